/*
 * Robolectric tests of the first screens. They cover SplashActivity's timed hand-off, the
 * permission check before StartingActivity's start and my-notes buttons, its popup menu with
 * share, rate and privacy, its exit dialog, and PrivacyActivity. Permissions are granted through
 * the application shadow before the activity is built. Started screens are read back from the
 * activity shadow's queue, where nextScreen skips intents that name no component. Dialog buttons
 * are clicked and the main looper idled so their listeners run before each check.
 */
package com.renrevia.voicenotestext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The splash, the start screen with its menu, and the privacy screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {
    private static final String STORE_LINK = "http://play.google.com/store/apps/details?id=com.renrevia.voicenotestext";

    /**
     * Grants exactly the permissions named, before setup. A call with no arguments grants none.
     */
    private StartingActivity startingActivity(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(StartingActivity.class).setup().get();
    }

    /**
     * Returns the class name of the first started intent that names a component, or null when no
     * such intent is queued. Each call consumes every intent it reads.
     */
    private static String nextScreen(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Skips the system's permission request, which names no screen of the app.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensStartScreenAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms nothing has started, and the next 100 ms, reaching 3000 ms, starts
        // StartingActivity. So the delay lies in (2900, 3000] ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartingActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startAndMyNotesOpenWithBothPermissions() {
        StartingActivity activity = startingActivity(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(VoiceNotesActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.btn_mynotes).performClick();
        assertEquals(MyNotesActivity.class.getName(), nextScreen(activity));
        // With both permissions held, no permission request is made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void onlyTheMissingPermissionIsRequestedAndItsAnswerDecides() {
        // Storage is granted and audio is not, so the request names only RECORD_AUDIO and no
        // screen opens until an answer arrives.
        StartingActivity activity = startingActivity(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertNull(nextScreen(activity));

        // The answer is fed in by hand with the request's own code. A denial shows the toast and
        // opens nothing. A grant that follows the my-notes tap opens MyNotesActivity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(activity));

        activity.findViewById(R.id.btn_mynotes).performClick();
        request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MyNotesActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void menuSharesRatesAndOpensPrivacy() {
        StartingActivity activity = startingActivity();
        activity.findViewById(R.id.privacyview).performClick();
        // The popup's buttons are reached through its content view. Share starts a chooser whose
        // wrapped text contains the app name and the store link, and it also closes the popup.
        activity.popupWindow.getContentView().findViewById(R.id.sharingapp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(activity.getString(R.string.app_name)) && text.contains(STORE_LINK));
        assertFalse(activity.popupWindow.isShowing());

        activity.findViewById(R.id.privacyview).performClick();
        activity.popupWindow.getContentView().findViewById(R.id.ratingapp).performClick();
        // The rating dialog opens with its remind-me text gone. Rate now starts a view intent for
        // the store link and dismisses the dialog.
        assertTrue(activity.ratingDialog.isShowing());
        assertEquals(View.GONE, activity.remindMeText.getVisibility());
        activity.rateNowText.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_LINK, store.getDataString());
        assertFalse(activity.ratingDialog.isShowing());

        activity.findViewById(R.id.privacyview).performClick();
        activity.popupWindow.getContentView().findViewById(R.id.privacyapps).performClick();
        assertEquals(PrivacyActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void privacyScreenShowsPolicyAndBackCloses() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The policy is a page shipped in the app's assets and loaded by file URL. The back button
        // finishes the activity.
        assertEquals("file:///android_asset/pp_policy.html", shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id.btn_Back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        StartingActivity activity = startingActivity();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure to exit?", shadowOf(dialog).getMessage().toString());
        // Answering no leaves the activity running. The dialog is then looked up again after the
        // second back press, and answering yes finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
