/*
 * Checks the path from LogManager to the push app's writer service. setUp resets the singleton and
 * the static record lists, registers PushRegisterReceiver for the register and deregister actions,
 * and binds WriterService under the push app's component name so that a bindService call reaches
 * it. Records added before requestRegister are not written; after registration only the record
 * made while READ_PHONE_STATE was granted arrives. The second test runs a real translation through
 * MainActivity and waits for the record it produces.
 */
package com.sec.android.app.translator.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.sec.android.app.translator.MainActivity;
import com.sec.android.app.translator.R;
import com.sec.android.app.translator.SharedSetup;
import com.sec.translator.stub.TranslationServer;

import com.sec.spp.push.PushRegisterReceiver;
import com.sec.spp.push.dlc.writer.WriterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.util.List;

/** Usage logging: records reach the push app's writer only once registered, and only with READ_PHONE_STATE. */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton gives each test a fresh LogManager, and the static lists are
        // emptied so that earlier tests leave nothing behind.
        LogManager.instance = null;
        WriterService.records.clear();
        PushRegisterReceiver.registered.clear();
        // The push app on the device: its registration receiver and its writer service.
        IntentFilter filter = new IntentFilter("com.sec.spp.push.REQUEST_REGISTER");
        filter.addAction("com.sec.spp.push.REQUEST_DEREGISTER");
        app.registerReceiver(new PushRegisterReceiver(), filter, Context.RECEIVER_EXPORTED);
        // Robolectric answers bindService for this component with the binder of a set-up
        // WriterService, so whatever the sender writes lands in WriterService.records.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.sec.spp.push", "com.sec.spp.push.dlc.writer.WriterService"),
                Robolectric.setupService(WriterService.class).onBind(null));
    }

    @After
    public void tearDown() {
        // Stops the sender before the singleton is dropped, so it does not keep running into the
        // next test.
        LogManager.getInstance().stopSender();
        LogManager.instance = null;
    }

    @Test
    public void recordsReachWriterAfterRegistrationOnlyWithPhonePermission() throws Exception {
        LogManager logs = LogManager.getInstance();
        // The first record is made without the permission and must not arrive; the second, made
        // after granting, must arrive.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        logs.addSimpleLog("4000", "1101");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        logs.addSimpleLog("5000", "1101");
        shadowOf(Looper.getMainLooper()).idle();
        // Even after idling, nothing is written before registration.
        assertTrue(WriterService.records.isEmpty());

        logs.requestRegister();
        // Allows up to about 5 s for the registration round trip and the sender's write.
        for (int i = 0; i < 500 && WriterService.records.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<WriterService.Record> records = WriterService.records;
        assertEquals(1, records.size());
        WriterService.Record simple = records.get(0);
        assertEquals("717", simple.appId);
        assertEquals("biz", simple.tag);
        // The activity field joins the two addSimpleLog arguments with a colon, so "5000" and
        // "1101" give "5000:1101".
        assertEquals("5000:1101", simple.activity);
        assertEquals("99.01.00", simple.version);
        assertEquals(DeviceInfo.getInfo(), simple.info);
        assertEquals("99.01.005000:11015000000", simple.signature);
    }
    @Test
    public void aTranslationOnTheMainScreenIsLoggedAfterItsLaunchRegisters() throws Exception {
        TranslationServer server = SharedSetup.pointAt(new TranslationServer(0).start());
        try {
            SharedSetup.acceptTerms(app, "en-US", "fr-FR");
            SharedSetup.grantRequestedPermissions(app);
            SharedSetup.useWifi(app);
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            // Tapping the source panel opens the typing field, and idling lets it appear before
            // text is set into it.
            main.findViewById(R.id.edit_text_source).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) main.findViewById(R.id.edit_text_type)).setText("Hello");
            main.findViewById(R.id.image_button_translate).performClick();
            WriterService.Record biz = null;
            // Idles in 100 ms steps so that the sender's timer advances. Over up to 500 rounds it
            // keeps the last record whose activity is "1000:2201".
            for (int i = 0; i < 500 && biz == null; i++) { // the sender polls every 3 s
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
                // The list is read under its own monitor while the writer may still be adding to
                // it.
                synchronized (WriterService.records) {
                    for (WriterService.Record r : WriterService.records) {
                        biz = "1000:2201".equals(r.activity) ? r : biz;
                    }
                }
            }
            assertEquals("717", biz.appId);
            // The translation record's info is the device info followed by the source language,
            // target language and source text, each placed after a ¶ separator.
            assertEquals(DeviceInfo.getInfo() + "¶en-US¶fr-FR¶Hello", biz.info);
        } finally {
            server.stop();
        }
    }
}
