/*
 * Starts the local translation and terms servers, registers the push registration receiver and
 * binds its log writer service, grants the requested permissions, then follows the package's
 * launch intent through each activity the app starts until none is started. The last activity's
 * decor view is printed as an indented tree and then drawn at 1080×1920 into a PNG. Both servers
 * are stopped in the finally block, whether the launch succeeds or fails.
 */
package com.sec.android.app.translator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.spp.push.PushRegisterReceiver;
import com.sec.spp.push.dlc.writer.WriterService;
import com.sec.translator.stub.TranslationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.terms.TermsServer;

/**
 * The start command (README): starts the local servers from stubs/ and the push app's stand-in, then does the host's part of a launch: the
 * launcher intent of the manifest, TranslatorApplication created by the host, the permissions the app asks for
 * granted, the activity resumed (and each activity the app starts in turn). Prints the visible screen and saves a
 * picture of it as target/screen.png. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        TranslationServer translation = SharedSetup.pointAt(new TranslationServer(0).start());
        TermsServer terms = new TermsServer();
        terms.load(new File("stubs/server/terms/terms.tsv"));
        // Set before any activity is built, so code that reads this property during the launch
        // sees this server's URL.
        System.setProperty("translator.terms.url", terms.getUrl());
        // What the user says into the voice input (the recogniser stand-in's setting); -Dvsf.utterance=... changes it.
        System.setProperty("vsf.utterance", System.getProperty("vsf.utterance", "Where is my cat"));
        // The try starts only after both servers are running, so the finally block always has two
        // started servers to stop.
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The push app on the device (stubs/): its registration receiver and its log writer service.
            IntentFilter push = new IntentFilter("com.sec.spp.push.REQUEST_REGISTER");
            push.addAction("com.sec.spp.push.REQUEST_DEREGISTER");
            // RECEIVER_EXPORTED lets the registration broadcasts reach the receiver from outside
            // the app's own package.
            app.registerReceiver(new PushRegisterReceiver(), push, Context.RECEIVER_EXPORTED);
            // Every bindService call for this component name now gets the binder of a
            // WriterService created in this process.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName("com.sec.spp.push", "com.sec.spp.push.dlc.writer.WriterService"),
                    Robolectric.setupService(WriterService.class).onBind(null));
            // Granted before the first activity is built, so permission checks made during its
            // onCreate already pass.
            SharedSetup.grantRequestedPermissions(app);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            // Ends when nothing more is started, or when the started intent has no explicit
            // component, since only a named class can be built.
            while (intent != null && intent.getComponent() != null) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs create, start, postCreate, resume and makes the window visible, as
                // the host would for a real launch.
                activity = Robolectric.buildActivity(type, intent).setup().get();
                // Idling, waiting 1.5 s of real time for background work, then idling again runs
                // the callbacks that work posted back to the main thread.
                ShadowLooper.idleMainLooper();
                Thread.sleep(1500);
                ShadowLooper.idleMainLooper();
                // Takes the next intent the activity started; null ends the loop, leaving the last
                // activity built as the visible screen.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // The decor view includes the action bar and window frame as well as the content, so
            // both are printed and drawn.
            View root = activity.getWindow().getDecorView();
            System.out.println("Visible screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
            print(root, "  ");
            // Measure and layout must run before draw; an unlaid view has zero size and would draw
            // nothing into the bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // mkdirs makes sure target exists, so FileOutputStream does not fail when the build
            // has not created it yet.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            translation.stop();
            terms.stop();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : safeName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Ids made at runtime have no resource entry, so getResourceEntryName throws a
     * RuntimeException; returning an empty name treats such a view like one with no id.
     */
    private static String safeName(View view) {
        try {
            return "@" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
