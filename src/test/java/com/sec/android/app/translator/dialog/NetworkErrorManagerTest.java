/*
 * Robolectric tests for the singleton gate that decides whether a network job may run:
 * showNetworkErrorDialog returns true to let it go ahead, or shows a dialog and reports the user's
 * choice through the listener. setNetwork fakes telephony, airplane mode, data roaming and the
 * active network on the test activity. gate runs the check, confirms the return value matches
 * whether a dialog appeared, and hands back that dialog. The do-not-show-again choice outlives a
 * test, so tearDown turns the charges message back on after each one.
 */
package com.sec.android.app.translator.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sec.android.app.translator.MainActivity;
import com.sec.android.app.translator.R;
import com.sec.android.app.translator.SharedSetup;
import com.sec.translator.stub.TranslationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/** The gate before a network job: one dialog per network state, and the charges warning. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorManagerTest {
    /**
     * Listener callbacks in the order they arrive; tests compare the whole list after a click.
     */
    private final List<String> calls = new ArrayList<>();
    private final NetworkErrorListener job = new NetworkErrorListener() {
        public void onRetry() { calls.add("retry"); }
        public void onDismissed() { calls.add("dismissed"); }
        public void onChargesAccepted() { calls.add("accepted"); }
        public void onChargesDeclined() { calls.add("declined"); }
    };
    /**
     * The China test replaces it with an activity built after the country override.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        NetworkErrorManager.setShowAdditionalChargesMsg(true);
    }

    /**
     * dataRoaming is the global setting (0 off, 1 on) and is separate from the roaming flag on the
     * NetworkInfo itself.
     */
    private void setNetwork(boolean telephony, boolean airplane, NetworkInfo active, int dataRoaming) {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, telephony);
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, airplane ? 1 : 0);
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.DATA_ROAMING, dataRoaming);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
    }

    private static NetworkInfo mobile(boolean connected, boolean roaming) {
        // connected sets both the detailed state and the is-connected flag; roaming is set on the
        // info afterwards.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, connected);
        info.setRoaming(roaming);
        return info;
    }

    /** Runs the gate; returns the dialog it shows, or null when the job may go ahead. */
    private AlertDialog gate() {
        // The previous latest dialog is kept so that a new one can be told apart by identity.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        boolean go = NetworkErrorManager.getInstance().showNetworkErrorDialog(activity.getFragmentManager(), job);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // true must mean no new dialog and false must mean a new one was shown.
        assertEquals(go, shown == before);
        return go ? null : shown;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachNetworkStateShowsItsDialogAndOkRetries() {
        // Each row is telephony, airplane mode, active network, data-roaming setting and expected
        // message. For example, the third row is a connected mobile network that is roaming while
        // the data-roaming setting is 0, giving the roaming-disabled message. The last row has no
        // telephony and no network, giving the non-phone message.
        Object[][] states = {
                {true, true, mobile(true, false), 0, R.string.message_flight_mode_is_enabled},
                {true, false, mobile(false, false), 0, R.string.message_mobile_data_is_disabled},
                {true, false, mobile(true, true), 0, R.string.message_data_roaming_is_disabled},
                {false, false, null, 0, R.string.message_no_signal_found_for_non_phone},
        };
        for (Object[] state : states) {
            setNetwork((Boolean) state[0], (Boolean) state[1], (NetworkInfo) state[2], (Integer) state[3]);
            AlertDialog dialog = gate();
            assertEquals(activity.getString((Integer) state[4]), shadowOf(dialog).getMessage().toString());
            // Cleared so that only the callback from this row's click is compared.
            calls.clear();
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(List.of("retry"), calls);
        }
    }

    @Test
    public void acceptingChargesWarningLetsTheTranslationRunAndDoNotShowAgainSticks() throws Exception {
        // Starts a private server and points the app at it; finally stops it even when an
        // assertion fails.
        TranslationServer server = SharedSetup.pointAt(new TranslationServer(0).start());
        try {
            // Connected mobile and not roaming, so the gate shows the charges warning rather than
            // an error dialog.
            setNetwork(true, false, mobile(true, false), 0);
            SharedSetup.acceptTerms(activity, "en-US", "fr-FR");
            SharedSetup.grantPhonePermissions(activity.getApplication());
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            ((TextView) main.findViewById(R.id.edit_text_source)).setText("Where is my cat");
            main.findViewById(R.id.image_button_translate_source).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.additional_charges_msg),
                    ((TextView) dialog.findViewById(R.id.text_view_charges_warning_message)).getText().toString());
            TextView target = main.findViewById(R.id.edit_text_target);
            ((CheckBox) dialog.findViewById(R.id.check_box_charges_warning_do_not_show_again)).setChecked(true);
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            // Up to 100 rounds of 50 ms, running the looper each time, until the translation lands
            // in the target field.
            for (int i = 0; i < 100 && target.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Où est mon chat", target.getText().toString());
            // With do-not-show-again ticked and the warning accepted, the gate now lets the job go
            // at once.
            assertSame(null, gate());
        } finally {
            server.stop();
        }
    }

    @Test
    public void roamingChargesWarningDeclinedKeepsShowing() {
        // Roaming with the data-roaming setting on leads to the roaming charges warning.
        setNetwork(true, false, mobile(true, true), 1);
        AlertDialog dialog = gate();
        assertEquals(activity.getString(R.string.message_roaming_extra_charges),
                ((TextView) dialog.findViewById(R.id.text_view_charges_warning_message)).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("declined"), calls);
        // Declining does not store the choice, so the gate shows the warning again on the next
        // call.
        click(gate(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("declined", "declined"), calls);
    }

    @Test
    public void chinaTicksDoNotShowAgainOnlyWhenTheWarningOpens() {
        // Set before the activity is built so that the dialog sees the CN country code.
        ShadowSystemProperties.override("ro.csc.countryiso_code", "CN");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        setNetwork(true, false, mobile(true, true), 1);
        AlertDialog dialog = gate();
        CheckBox box = dialog.findViewById(R.id.check_box_charges_warning_do_not_show_again);
        // With CN the box is ticked as the warning opens.
        assertTrue(box.isChecked());
        box.setChecked(false);
        // A pause and resume leave the user's untick in place; the box is ticked only when the
        // warning opens.
        controller.pause().resume();
        assertFalse(box.isChecked());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Accepted with the box unticked, so the next gate shows the warning again.
        assertNotNull(gate());
    }
}
