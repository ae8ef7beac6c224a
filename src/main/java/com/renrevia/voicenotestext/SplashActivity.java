package com.renrevia.voicenotestext;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import jaygoo.widget.wlv.WaveLineView;

public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {
    InterstitialAd interstitialAd;
    WaveLineView waveLineView;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.id_app));
        // Initialize the Interstitial ADS
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.id_full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        waveLineView = findViewById(R.id.waveLineView);
        // Starts the wave animation; stopAnim() in run() is called before finish.
        waveLineView.startAnim();

        // After 3000 ms, opens StartingActivity and shows the interstitial only if it has loaded
        // within that time; otherwise nothing is shown beyond a log line.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The handler runs on the main thread and is removed in onDestroy, so it does not
                // fire after the user leaves with back or the screen is rotated.
                Intent intent = new Intent(SplashActivity.this, StartingActivity.class);
                startActivity(intent);
                waveLineView.stopAnim();
                finish();

                //Show Advertisement
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
