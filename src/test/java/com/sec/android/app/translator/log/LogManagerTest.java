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

import com.sec.spp.push.PushRegisterReceiver;
import com.sec.spp.push.dlc.writer.WriterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Usage logging: records reach the push app's writer only once registered, and only with READ_PHONE_STATE. */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LogManager.instance = null;
        WriterService.records.clear();
        PushRegisterReceiver.registered.clear();
        // The push app on the device: its registration receiver and its writer service.
        IntentFilter filter = new IntentFilter("com.sec.spp.push.REQUEST_REGISTER");
        filter.addAction("com.sec.spp.push.REQUEST_DEREGISTER");
        app.registerReceiver(new PushRegisterReceiver(), filter, Context.RECEIVER_EXPORTED);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.sec.spp.push", "com.sec.spp.push.dlc.writer.WriterService"),
                Robolectric.setupService(WriterService.class).onBind(null));
    }

    @After
    public void tearDown() {
        LogManager.getInstance().stopSender();
        LogManager.instance = null;
    }

    @Test
    public void recordsReachWriterAfterRegistrationOnlyWithPhonePermission() throws Exception {
        LogManager logs = LogManager.getInstance();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        logs.addSimpleLog("4000", "1101");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        logs.addSimpleLog("5000", "1101");
        logs.addBizLog("1000", "2201", "en-US", "fr-FR", "Hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WriterService.records.isEmpty());

        logs.requestRegister();
        for (int i = 0; i < 500 && WriterService.records.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<WriterService.Record> records = WriterService.records;
        assertEquals(2, records.size());
        WriterService.Record simple = records.get(0);
        assertEquals("717", simple.appId);
        assertEquals("biz", simple.tag);
        assertEquals("5000:1101", simple.activity);
        assertEquals("99.01.00", simple.version);
        assertEquals(DeviceInfo.getInfo(), simple.info);
        assertEquals("99.01.005000:11015000000", simple.signature);
        WriterService.Record biz = records.get(1);
        assertEquals("1000:2201", biz.activity);
        assertEquals(DeviceInfo.getInfo() + "¶en-US¶fr-FR¶Hello", biz.info);
    }
}
