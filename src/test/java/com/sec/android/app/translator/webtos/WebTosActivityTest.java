/*
 * Covers WebTosActivity beyond the first run. A per-test LocalTermsServer gets a mandatory terms
 * entry and an optional privacy entry for en-US, and Wi-Fi is added before each start. start()
 * launches the screen from a plain host activity for a result, builds it from the recorded intent,
 * then polls until the caller's condition holds. One test checks how a Korean country code splits
 * the server's entries into the checkbox list and the radio list; the other makes the terms server
 * unreachable and checks that the only way out cancels the screen.
 */
package com.sec.android.app.translator.webtos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.app.translator.R;
import com.sec.android.app.translator.SharedSetup;
import com.sec.android.app.translator.SharedSetup.LocalTermsServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.function.BooleanSupplier;

/** The terms screen's other cases (StartTest covers the first run from the launcher): Korean terms lists, no server. */
@RunWith(RobolectricTestRunner.class)
public class WebTosActivityTest {
    @Rule
    public final LocalTermsServer server = new LocalTermsServer();
    private Activity tos;

    @Before
    public void setUp() {
        // The boolean decides the list: the true entry ends up in the checkbox list and the false
        // one in the radio list.
        server.get().addTerms("en-US", "terms_and_conditions", "Terms and conditions", true, "<p>Terms</p>");
        server.get().addTerms("en-US", "privacy_policy", "Privacy policy", false, "<p>Privacy</p>");
        SharedSetup.addWifi(RuntimeEnvironment.getApplication());
    }

    /** Starts the screen as BaseTranslateFragment does (for result 300) and waits until it has loaded. */
    private void start(BooleanSupplier loaded) throws InterruptedException {
        Activity host = Robolectric.setupActivity(Activity.class);
        host.startActivityForResult(new Intent(host, WebTosActivity.class), 300);
        // Robolectric records the start without launching it, so the screen is built from the
        // recorded intent.
        tos = Robolectric.buildActivity(WebTosActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Polls up to 500 times with 10 ms sleeps, about 5 s, and returns even if the condition
        // never holds.
        for (int i = 0; i < 500 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void koreanDeviceListsServerTerms() throws Exception {
        // Overrides the country ISO code so the screen takes its Korean path.
        ShadowSystemProperties.override("ro.csc.countryiso_code", "KR");
        // Waits until the optional list has at least one row.
        start(() -> ((LinearLayout) tos.findViewById(R.id.disclaimer_radio_list_view)).getChildCount() > 0);
        LinearLayout mandatory = tos.findViewById(R.id.disclaimer_checkbox_list_view);
        LinearLayout optional = tos.findViewById(R.id.disclaimer_radio_list_view);
        assertEquals(1, mandatory.getChildCount());
        assertEquals("Terms and conditions", ((TextView) mandatory.getChildAt(0).findViewById(R.id.url_link)).getText().toString());
        assertEquals("Privacy policy", ((TextView) optional.getChildAt(0).findViewById(R.id.url_link)).getText().toString());
    }

    @Test
    public void unreachableServerOnlyOffersLeaving() throws Exception {
        // Points the terms request at a local port where nothing answers, so loading fails and an
        // alert is shown.
        System.setProperty("translator.terms.url", "http://127.0.0.1:1/getTermsVersion");
        start(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Clicking the dialog's positive button must end the screen with RESULT_CANCELED.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tos).getResultCode());
        assertTrue(tos.isFinishing());
    }
}
