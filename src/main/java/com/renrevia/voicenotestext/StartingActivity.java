/*
 * Home screen that leads to recording (VoiceNotesActivity), saved notes (MyNotesActivity),
 * sharing, rating and the privacy page. onClick is the single handler for the main buttons and for
 * the items of the popup menu it builds, so popup taps come back through it. On Android 6.0 and
 * later, both note screens first pass checkPermissions, which requests missing permissions with
 * request code 1 or 2. onRequestPermissionsResult maps that code back to the screen to open. An
 * interstitial is preloaded in onCreate, reloaded after each close, and shown only when the
 * recording screen is started from onClick.
 */
package com.renrevia.voicenotestext;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renrevia.voicenotestext.Util.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class StartingActivity extends Activity implements View.OnClickListener {
    InterstitialAd interstitialAd;
    /**
     * Created anew on each showRatingDialog call and kept as a field so the rate-now listener can
     * dismiss it.
     */
    Dialog ratingDialog;
    TextView remindMeText, rateNowText;
    /**
     * Set when the privacy icon is tapped. The share, rate and privacy cases dismiss it, which
     * relies on those items being reachable only from inside this popup.
     */
    PopupWindow popupWindow;
    ImageView privacyViewIcon;
    LinearLayout startButton, myNotesButton;
    MyTextView sharingAppText, ratingAppText, privacyAppsText;
    private AdView adView;

    /**
     * Builds an untitled dialog with a transparent window background, so the layout's own shape is
     * what shows. Rate now closes the dialog and opens the store listing. The remind-me option is
     * hidden, so rating is the only action offered.
     */
    private void showRatingDialog() {
        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ratingDialog.setContentView(R.layout.rating_layout);

        remindMeText = ratingDialog.findViewById(R.id.remindmedi);
        rateNowText = ratingDialog.findViewById(R.id.rate_nowdi);
        rateNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingDialog.dismiss();
                openStoreListing();
            }
        });
        remindMeText.setVisibility(View.GONE);
        ratingDialog.show();
    }

    /**
     * Collects whichever of write-storage and record-audio are not yet granted, in that order, and
     * requests them together under reqCode. Returns true only when both are already granted. A
     * false return means a system prompt is pending and the answer arrives in
     * onRequestPermissionsResult; for example, if only audio is missing, the request has one
     * element.
     */
    boolean checkPermissions(int reqCode) {
        int recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (recordPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!permissions.isEmpty()) {
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), reqCode);
            return false;
        }
        return true;
    }

    /**
     * Opens the store page for this package through ACTION_VIEW, building the URL from
     * getPackageName.
     */
    public void openStoreListing() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    /**
     * Back does not exit directly: it asks for confirmation, and only Yes finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };

        final AlertDialog d = new AlertDialog.Builder(this)
                .setMessage("Are you sure to exit?")
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener)
                .show();
        // Text sizes and colors are applied after show(), because the message view and buttons are
        // looked up from the displayed dialog.
        TextView textView = d.findViewById(android.R.id.message);
        TextView button1 = d.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView button2 = d.getButton(DialogInterface.BUTTON_NEGATIVE);
        textView.setTextSize(18);
        button2.setTextSize(16);
        button1.setTextSize(16);
        button1.setTextColor(Color.parseColor("#880E4F"));
        button2.setTextColor(Color.parseColor("#880E4F"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // Runtime permissions apply from API 23. If checkPermissions returns false,
                // nothing starts here, and request code 1 lets the result callback open
                // VoiceNotesActivity once permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermissions(1)) {
                        break;
                    }
                    // The interstitial is shown right after the next screen starts, but only if it
                    // has already loaded; otherwise the miss is logged and navigation goes ahead
                    // regardless.
                    startActivity(new Intent(this, VoiceNotesActivity.class));
                    //Show Advertisement
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                } else {
                    // Below API 23 permissions are granted at install, so the screen opens
                    // directly.
                    startActivity(new Intent(this, VoiceNotesActivity.class));
                    //Show Advertisement
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
                break;

            case R.id.btn_mynotes:
                // Same gate using request code 2, which the result callback maps to
                // MyNotesActivity; no ad is shown on this path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermissions(2)) {
                        break;
                    }
                    startActivity(new Intent(this, MyNotesActivity.class));
                } else {
                    startActivity(new Intent(this, MyNotesActivity.class));
                }
                break;

            case R.id.privacyview:
                // A new popup is built on each tap, and its three items are wired to this same
                // onClick.
                popupWindow = new PopupWindow(this);
                // A non-null background together with setOutsideTouchable lets a touch outside
                // close the popup, and setFocusable lets back dismiss it as well.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                View pop = getLayoutInflater().inflate(R.layout.privacyitem, null);
                popupWindow.setContentView(pop);

                sharingAppText = pop.findViewById(R.id.sharingapp);
                ratingAppText = pop.findViewById(R.id.ratingapp);
                privacyAppsText = pop.findViewById(R.id.privacyapps);

                ratingAppText.setOnClickListener(StartingActivity.this);
                sharingAppText.setOnClickListener(StartingActivity.this);
                privacyAppsText.setOnClickListener(StartingActivity.this);

                popupWindow.setFocusable(true);
                popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                // Anchored below the tapped icon and shifted 20 pixels down.
                popupWindow.showAsDropDown(view, 0, 20);
                break;

            case R.id.sharingapp:
                // A plain-text invitation with the app name and the store link, offered through a
                // chooser.
                Intent sharingApp = new Intent(Intent.ACTION_SEND);
                sharingApp.setType("text/plain");
                sharingApp.putExtra(Intent.EXTRA_TEXT, "Try this awesome application " + (getResources().getString(R.string.app_name)) + " .click the link to download now " + "http://play.google.com/store/apps/details?id=" + getPackageName());

                Intent intent = Intent.createChooser(sharingApp, "Share using");
                startActivity(intent);
                popupWindow.dismiss();
                break;

            case R.id.ratingapp:
                showRatingDialog();
                // The popup closes only after the rating dialog has been requested, so the two
                // never need to coordinate.
                popupWindow.dismiss();
                break;

            case R.id.privacyapps:
                Intent privacyActivity = new Intent(this, PrivacyActivity.class);
                startActivity(privacyActivity);
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starting_activity);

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

        //Initialize the BANNER ADS
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //Buttons to open different activities
        startButton = findViewById(R.id.btn_start);
        myNotesButton = findViewById(R.id.btn_mynotes);
        privacyViewIcon = findViewById(R.id.privacyview);
        // All three controls share this activity's onClick, which branches on the view id.
        startButton.setOnClickListener(this);
        privacyViewIcon.setOnClickListener(this);
        myNotesButton.setOnClickListener(this);

    }

    /**
     * Request codes come from checkPermissions: 1 opens VoiceNotesActivity and 2 opens
     * MyNotesActivity, with no ad shown on this path. An empty results array, which the system
     * delivers when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] results) {
        //using switch case to add many request permissions
        if (results != null && results.length > 0) {
            switch (reqCode) {

                case 1:
                    if (results.length > 0) {
                        // More than one result means both permissions were missing when the
                        // request was made.
                        if (results.length > 1) {
                            // Index 0 is write storage when both were requested; both must be
                            // granted.
                            boolean write_permission = results[0] == PackageManager.PERMISSION_GRANTED;
                            boolean record_permission = results[1] == PackageManager.PERMISSION_GRANTED;

                            if (write_permission && record_permission) {
                                //Move to new Activity
                                startActivity(new Intent(this, VoiceNotesActivity.class));
                            } else {
                                // On a denial the user stays on this screen with a toast and must
                                // tap again to be asked.
                                Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                            }

                        } else if (results.length > 0) {
                            // A single result is for the one permission that was missing, so
                            // granting it alone is enough.
                            boolean granted = results[0] == PackageManager.PERMISSION_GRANTED;
                            if (granted) {
                                //Move to new Activity
                                startActivity(new Intent(this, VoiceNotesActivity.class));
                            } else {
                                Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                case 2:
                    if (results.length > 0) {
                        if (results.length > 1) {
                            // Same order as case 1: index 0 is write storage and index 1 is record
                            // audio, and both must be granted.
                            boolean write_permission = results[0] == PackageManager.PERMISSION_GRANTED;
                            boolean record_permission = results[1] == PackageManager.PERMISSION_GRANTED;

                            if (write_permission && record_permission) {
                                //Move to new Activity
                                startActivity(new Intent(this, MyNotesActivity.class));
                            } else {
                                Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                            }
                        } else if (results.length > 0) {
                            // With a single result, the only missing permission decides whether
                            // the notes screen opens.
                            boolean granted = results[0] == PackageManager.PERMISSION_GRANTED;
                            if (granted) {
                                //Move to new Activity
                                startActivity(new Intent(this, MyNotesActivity.class));
                            } else {
                                Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
            }
        }
    }
}
