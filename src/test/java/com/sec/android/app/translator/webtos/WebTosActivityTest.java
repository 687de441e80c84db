package com.sec.android.app.translator.webtos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.app.translator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.function.BooleanSupplier;

import server.terms.TermsServer;

/** The terms screen's other cases (StartTest covers the first run from the launcher): Korean terms lists, no server. */
@RunWith(RobolectricTestRunner.class)
public class WebTosActivityTest {
    private TermsServer server;
    private Activity tos;

    @Before
    public void setUp() throws Exception {
        server = new TermsServer();
        server.addTerms("en-US", "terms_and_conditions", "Terms and conditions", true, "<p>Terms</p>");
        server.addTerms("en-US", "privacy_policy", "Privacy policy", false, "<p>Privacy</p>");
        System.setProperty("translator.terms.url", server.getUrl());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("translator.terms.url");
    }

    /** Starts the screen as BaseTranslateFragment does (for result 300) and waits until it has loaded. */
    private void start(BooleanSupplier loaded) throws InterruptedException {
        Activity host = Robolectric.setupActivity(Activity.class);
        host.startActivityForResult(new Intent(host, WebTosActivity.class), 300);
        tos = Robolectric.buildActivity(WebTosActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 500 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void koreanDeviceListsServerTerms() throws Exception {
        ShadowSystemProperties.override("ro.csc.countryiso_code", "KR");
        start(() -> ((LinearLayout) tos.findViewById(R.id.disclaimer_radio_list_view)).getChildCount() > 0);
        LinearLayout mandatory = tos.findViewById(R.id.disclaimer_checkbox_list_view);
        LinearLayout optional = tos.findViewById(R.id.disclaimer_radio_list_view);
        assertEquals(1, mandatory.getChildCount());
        assertEquals("Terms and conditions", ((TextView) mandatory.getChildAt(0).findViewById(R.id.url_link)).getText().toString());
        assertEquals("Privacy policy", ((TextView) optional.getChildAt(0).findViewById(R.id.url_link)).getText().toString());
    }

    @Test
    public void unreachableServerOnlyOffersLeaving() throws Exception {
        System.setProperty("translator.terms.url", "http://127.0.0.1:1/getTermsVersion");
        start(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tos).getResultCode());
        assertTrue(tos.isFinishing());
    }
}
