/*
 * Sends real broadcasts through the Robolectric application, then idles the main looper so the
 * matching receiver runs before its effect is checked. The cases are relaunch after the app's own
 * update, a new TtsHelper when the engine package is replaced, the engine's install-complete
 * broadcast being logged, and keyboard extras reaching MainFragment fields. Tests that call
 * mainFragment first need the main screen to exist for their receiver to be heard.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;

/** The app's broadcast receivers, each reached by the broadcast that starts it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** An engine whose package was replaced has lost its binding: its calls fail. */
    @Implements(TextToSpeech.class)
    public static class ReplacedEngine extends ShadowTextToSpeech {
        /**
         * Only stop is overridden to fail; the Config on replacedEngineGetsNewTtsHelper applies it
         * to that test alone.
         */
        @Implementation
        protected int stop() {
            return TextToSpeech.ERROR;
        }
    }

    @Before
    public void setUp() {
        SharedSetup.acceptTerms(app);
    }

    private MainFragment mainFragment() {
        // Builds a fresh MainActivity on every call, so each test gets its own fragment.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        return (MainFragment) main.getFragmentManager().findFragmentById(R.id.right_frame);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper; idling runs the receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateRelaunchesOnlyWithMarkerFile() throws Exception {
        // Without the marker file the update broadcast starts nothing.
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        File files = new File(UpdateApkReceiver.getFilesPath(app));
        // Makes the files directory if needed, then the marker; createNewFile returns false if the
        // file already exists, which fails the assertion.
        assertTrue((files.isDirectory() || files.mkdirs()) && new File(files, ".trancsli").createNewFile());
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ReplacedEngine.class)
    public void replacedEngineGetsNewTtsHelper() {
        MainFragment fragment = mainFragment();
        TtsHelper before = fragment.ttsEngine;
        // The package: URI names the engine's package, which the fragment must react to by
        // swapping its TtsHelper.
        send(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.samsung.SMT")));
        assertNotSame(before, fragment.ttsEngine);
    }

    @Test
    public void engineInstallCompleteIsHeard() {
        mainFragment();
        send(new Intent("com.samsung.SMT.intent.action.INSTALL_COMPLETE"));
        // The receiver is proven to run only by its entry in the Translator log tag.
        assertTrue(ShadowLog.getLogsForTag("Translator").stream()
                .anyMatch(l -> l.msg.contains("InstallCompleteReceiver2")));
    }

    @Test
    public void keyboardInfoReachesMainScreen() {
        MainFragment fragment = mainFragment();
        send(new Intent("ResponseAxT9Info").putExtra("AxT9IME.isVisibleWindow", true)
                .putExtra("AxT9IME.isMovableKeypad", true));
        // Both extras were sent as true, so both fields must have been copied from the intent.
        assertTrue(fragment.axT9Visible && fragment.axT9Movable);
    }
}
