/*
 * Shows the app's privacy policy from a bundled HTML asset in a WebView, with a back icon that
 * closes the screen.
 */
package com.renrevia.voicenotestext;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class PrivacyActivity extends Activity implements View.OnClickListener
{
    WebView webView;
    ImageView backButton;

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onClick(View view)
    {
        // Only the back icon uses this listener; it goes through onBackPressed, which just
        // finishes.
        switch (view.getId()){
            case R.id.btn_Back:
                onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_activity);

        backButton = findViewById(R.id.btn_Back);
        webView = findViewById(R.id.wvprivacy);
        webView.loadUrl("file:///android_asset/pp_policy.html");

        backButton.setOnClickListener(PrivacyActivity.this);

    }
}
