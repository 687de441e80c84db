/*
 * Static helpers and JUnit rules that the Robolectric tests of this package share. The two
 * ExternalResource rules start stub servers and publish their URLs in system properties
 * (translator.server, translator.terms.url) that the app reads. The other helpers write the
 * default SharedPreferences, the shadow ConnectivityManager and the granted permissions. The UI
 * helpers click views and then advance Robolectric's main looper with idle, so posted work runs
 * before the next step. translate chains typeAndTranslate, screen and awaitTranslation, and a
 * property set by a rule stays in force until after() or a test clears or overrides it.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sec.translator.stub.TranslationServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import server.terms.TermsServer;

/** Set-up the tests share: the local servers from stubs/, the accepted terms, Wi-Fi, permissions, the main looper. */
public final class SharedSetup {
    /**
     * The class only holds static helpers and nested rules, so it is never instantiated.
     */
    private SharedSetup() {
    }

    /** The local translation server of a test class (a @ClassRule); {@link #point()} sends the app to it. */
    public static class LocalTranslationServer extends ExternalResource {
        /**
         * Only set between before() and after(); get() returns null before the rule has run.
         */
        private TranslationServer server;

        @Override
        protected void before() throws Exception {
            // start() returns the started TranslationServer, which is kept for get(), point() and
            // after().
            server = new TranslationServer(0).start();
        }

        @Override
        protected void after() {
            // JUnit calls this once the class's tests are done, pass or fail; translator.server is
            // left set here and is cleared by the test class's own tearDown.
            server.stop();
        }

        public TranslationServer get() {
            return server;
        }

        /** Points translator.server at this server again (a test may point it elsewhere). */
        public void point() {
            // The rule is shared by a whole class, so each test calls this to undo a property that
            // an earlier test cleared or pointed at another server.
            pointAt(server);
        }
    }

    /** Points the app's translator.server setting at this server and returns it. */
    public static TranslationServer pointAt(TranslationServer server) {
        // The property is JVM-wide, so it holds for every activity built later until it is cleared
        // or set again; returning the server lets a caller start and point in one expression.
        System.setProperty("translator.server", server.getBaseUrl());
        return server;
    }

    /** A terms server of each test (a @Rule), set as translator.terms.url and cleared after the test. */
    public static class LocalTermsServer extends ExternalResource {
        private TermsServer server;

        @Override
        protected void before() throws Exception {
            // A new server for each test, so no test sees documents loaded by another.
            server = new TermsServer();
            // Set before the test body builds any activity, so the app already finds the URL when
            // it first starts.
            System.setProperty("translator.terms.url", server.getUrl());
        }

        @Override
        protected void after() {
            server.stop();
            // Cleared after stopping, so a later test class without this rule does not reach a
            // stopped server.
            System.clearProperty("translator.terms.url");
        }

        public TermsServer get() {
            return server;
        }
    }

    /** The user has accepted the terms (the default SharedPreferences). */
    public static void acceptTerms(Context context) {
        // Only key_terms_translator is written, so the language keys keep whatever they held.
        // commit() writes synchronously, so an activity built right after sees the value.
        terms(context).commit();
    }

    /** The user has accepted the terms and has this language pair. */
    public static void acceptTerms(Context context, String source, String target) {
        terms(context).putString("key_source_language", source).putString("key_target_language", target).commit();
    }

    private static SharedPreferences.Editor terms(Context context) {
        // Returns an uncommitted editor that callers must commit; they add their own keys to the
        // same edit so one commit writes everything.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_terms_translator", true);
    }

    /** A connected Wi-Fi network beside the active one, which stays ShadowConnectivityManager's default (mobile). */
    public static void addWifi(Context context) {
        // setNetworkInfo only registers the entry for TYPE_WIFI, and the active network is left
        // untouched.
        connectivity(context).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi());
    }

    /** A connected Wi-Fi network as the active one (setActiveNetworkInfo also sets it as the TYPE_WIFI network). */
    public static void useWifi(Context context) {
        connectivity(context).setActiveNetworkInfo(wifi());
    }

    private static NetworkInfo wifi() {
        // Arguments: detailed state CONNECTED, type TYPE_WIFI, subtype 0, available true, state
        // CONNECTED.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    private static ShadowConnectivityManager connectivity(Context context) {
        // Each call looks up the application's ConnectivityManager, so all helpers act on the same
        // shadow.
        return shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Grants every permission the manifest asks for. */
    public static void grantRequestedPermissions(Application app) throws PackageManager.NameNotFoundException {
        // requestedPermissions is read from the app's own package info, fetched with
        // GET_PERMISSIONS, so the list follows the manifest without naming each permission here.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Grants the permissions the translator asks for at start (not RECORD_AUDIO). */
    public static void grantPhonePermissions(Application app) {
        // RECORD_AUDIO and any other permission stay ungranted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper with the delayed messages of the next millis. */
    public static void idle(long millis) {
        // idleFor advances the looper's clock by millis and runs every message due by then,
        // including those posted with a delay inside that window; messages due later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a panel of the translator screen, types the text in the editor it opens and taps the editor's translate button. */
    public static void typeAndTranslate(Activity activity, int panel, String text) {
        // Each click is followed by idle(300), so the editor the panel opens is in place before it
        // is filled, and the translate click's posted work runs before returning. The translation
        // itself may still be running off the main thread.
        activity.findViewById(panel).performClick();
        idle(300);
        ((EditText) activity.findViewById(R.id.edit_text_type)).setText(text);
        activity.findViewById(R.id.image_button_translate).performClick();
        idle(300);
    }

    /** typeAndTranslate, then waits until the translation has shown its outcome. */
    public static void translate(Activity activity, int panel, String text) throws InterruptedException {
        typeAndTranslate(activity, panel, text);
        // screen idles once more before the fragment is looked up.
        awaitTranslation(screen(activity));
    }

    /** The translator screen's fragment, once the main looper has run what is queued. */
    public static MainFragment screen(Activity activity) {
        idle(300);
        // Cast to MainFragment, so this throws ClassCastException if another fragment holds
        // right_frame.
        return (MainFragment) activity.getFragmentManager().findFragmentById(R.id.right_frame);
    }

    /** Idles the main looper until the running translation has shown its outcome. */
    public static void awaitTranslation(MainFragment fragment) throws InterruptedException {
        // The translation finishes off the main thread and its outcome is delivered through the
        // main looper. Each round therefore sleeps for real, so the worker can progress, and then
        // idles, so its posted result runs. After at most 500 rounds, about 5 s of sleep, the
        // assertion fails.
        idle(300);
        for (int i = 0; i < 500 && fragment.progressDialog != null; i++) {
            Thread.sleep(10);
            idle(300);
        }
        assertTrue("translation still running", fragment.progressDialog == null);
    }

    /**
     * Touches the middle of a laid-out view as a user does: a down and an up dispatched to its window at the view's
     * place there, so a view drawn over it takes the touch. The click that the up posts runs with the main looper.
     */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates: a view at window offset (20, 100) that is 200
        // by 50 pixels is touched at (120, 125). A view of zero size gets its top-left corner.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Both events carry the same down time and event time, so the up follows the down at once,
        // as a tap.
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        // Dispatched to the root rather than to the view, so the window's normal hit test picks
        // the receiver.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
