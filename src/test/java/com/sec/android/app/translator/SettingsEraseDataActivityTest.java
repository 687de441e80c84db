/*
 * Opens SettingsEraseDataActivity, taps the remove-voice-data button and checks which dialog
 * stands between the tap and the wipe for each connection state. On Wi-Fi a progress dialog shows
 * and the activity finishes. On Robolectric's default mobile network a charges warning holds the
 * wipe until accepted. With no active network a dialog appears whose positive button does not
 * start it. idle(1000) gives a started wipe time to finish, so an activity still not finishing
 * afterwards shows the wipe was held.
 */
package com.sec.android.app.translator;

import static com.sec.android.app.translator.SharedSetup.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Erasing the voice data that the recogniser's server keeps, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEraseDataActivityTest {

    private SettingsEraseDataActivity clickErase() {
        SettingsEraseDataActivity activity = Robolectric.setupActivity(SettingsEraseDataActivity.class);
        activity.findViewById(R.id.button_remove_voice_data).performClick();
        // The click's work is queued, so idling is needed before any dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eraseOnWifiShowsProgressThenFinishesWhenWiped() {
        SharedSetup.addWifi(RuntimeEnvironment.getApplication());
        SettingsEraseDataActivity activity = clickErase();
        // On Wi-Fi the first dialog after the click is the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idle(1000);
        assertTrue(activity.isFinishing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void onMobileDataTheChargesWarningHoldsTheWipeUntilAccepted() {
        SettingsEraseDataActivity activity = clickErase();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // Waiting here shows that no wipe starts while the warning is unanswered.
        idle(1000);
        assertFalse(activity.isFinishing());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutADataConnectionTheNetworkDialogHoldsTheWipe() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no data connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        SettingsEraseDataActivity activity = clickErase();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_no_signal_found_for_non_phone), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        // Accepting this dialog does not start a wipe, so the activity stays open.
        assertFalse(activity.isFinishing());
    }
}
