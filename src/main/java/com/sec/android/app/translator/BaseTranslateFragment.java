/*
 * Abstract base for translator screens: it keeps translation state, gates use behind a terms
 * screen and runtime permissions, runs each translation as a TranslateTask, stores results in
 * history and drives text-to-speech readout, while subclasses supply the text fields and buttons
 * through the abstract hooks. onCreate restores saved state, prunes old sent provider rows and
 * registers two receivers that onDestroy unregisters. onResume either starts the terms activity or
 * calls resumePending. startTranslation checks data and permissions before runTranslateTask, and
 * dialog or permission callbacks resume through storeJobType and storeJobDirection. speak,
 * stopSpeak and TtsCallbackListener share speakMode, isSpeaking and the readout buttons.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.app.translator.dialog.NetworkErrorListener;
import com.sec.android.app.translator.dialog.NetworkErrorManager;
import com.sec.android.app.translator.dialog.PermissionDialog;
import com.sec.android.app.translator.dialog.PermissionUtils;
import com.sec.android.app.translator.log.LogManager;
import com.sec.android.app.translator.webtos.TermsUtils;
import com.sec.android.app.translator.webtos.WebTosActivity;
import com.sec.translator.Translator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public abstract class BaseTranslateFragment extends BaseFragment {

    protected LanguagePreferences languageTable;
    protected SharedPreferences preferences;
    protected boolean isTranslating;
    protected boolean storeEnabled;
    protected boolean alreadyTranslated;
    protected long translationId = -1;
    /**
     * 2000 means no readout. speak stores its type here, and turnOnReadoutButtons enables the
     * source button for 2001 and the target button for 2002, so stopSpeak and a -1004 speak result
     * both reset it to 2000.
     */
    protected int speakMode = 2000;
    protected TtsHelper ttsEngine;
    protected String sourceText = "";
    protected String sourceLanguage;
    protected String targetLanguage;
    protected AsyncTask translateTask;
    protected TranslatorDatabase historyDatabase;
    protected ProgressDialog progressDialog;
    protected ProgressDialog cancelDialog;
    /**
     * One Translator shared by every TranslateRequest; onCreate creates it, onDestroy cancels it
     * if it is still executing, and cancelTranslation checks whether it is cancelling.
     */
    protected Translator translateCanceller = null;
    protected int cancelProgress;
    /**
     * Direction 200 translates the source field and any other value translates the target field;
     * the value is saved across recreation and reused by resumePending.
     */
    protected int translateDirection = 200;
    protected String translatedSourceLanguage = "";
    protected String translatedTargetLanguage = "";
    protected String resultSourceText = "";
    protected String resultTargetText = "";
    protected boolean isSpeaking = false;
    protected NetworkErrorManager permissionDialogManager;
    protected int translateMode = 1;
    /**
     * True while the terms activity launched from onResume is pending, so later resumes do not
     * start it again; onActivityResult clears it, and it survives recreation through the saved
     * Bundle.
     */
    boolean startTermsActivity;
    boolean termsAccepted;
    protected boolean inputLocked;
    protected String pendingText;
    protected boolean pendingReadout;
    protected boolean autoSpeak;
    protected boolean ttsReady;
    protected boolean readoutEnabled;
    protected String pendingLanguage;
    protected TranslateFragmentHandler handler;
    /**
     * storeJobDirection and storeJobType remember the job that a dialog or permission request
     * interrupted, so onRequestPermissionsResult and retryTranslate can continue it; both are
     * saved in the Bundle.
     */
    protected int storeJobDirection;
    protected int storeJobType;
    Toast toast;


    protected TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);

    protected StateListener ttsListener = new TtsCallbackListener(this);


    protected NetworkErrorListener permissionCallback = new PermissionCallbackImpl(this);
    BroadcastReceiver packageReceiver = new PackageReplacedReceiver2(this);
    BroadcastReceiver installReceiver = new InstallCompleteReceiver2(this);
    /**
     * Set only by closeTranslator; it stops onResume from relaunching the terms screen while the
     * activity finishes, and isClosing reports it.
     */
    private boolean finishRequested;

    @Override
    public void onCreate(Bundle remains) {

        super.onCreate(remains);
        Log.d("Translator", "onCreate:" + this);

        // Created before any task so every request built by runTranslateTask gets the same cancel
        // handle.
        translateCanceller = new Translator();

        ttsEngine = new TtsHelper(getActivity(), ttsListener);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        startTermsActivity = false;
        termsAccepted = preferences.getBoolean("key_terms_translator", false);

        permissionDialogManager = NetworkErrorManager.getInstance();


        // State is restored only on recreation; restoring isTranslating here lets resumePending
        // restart a translation that was running when the state was saved.
        if (remains != null) {

            alreadyTranslated = remains.getBoolean("already_translated");
            isTranslating = remains.getBoolean("translating");
            translateDirection = remains.getInt("tanslated_direction");
            translatedSourceLanguage = remains.getString("translated_source_language");
            translatedTargetLanguage = remains.getString("translated_target_language");
            startTermsActivity = remains.getBoolean("start_terms_activity");
            // If the network error dialog survived recreation, showPermissionDialog is called
            // again with the saved job, so storeJobType and storeJobDirection are restored and
            // this instance's permissionCallback is passed to the manager.
            Fragment fragment = getFragmentManager().findFragmentByTag("NetworkErrorDialog");
            if ((fragment != null) && (fragment instanceof DialogFragment)) {
                Log.d("Translator", "NetworkErrorDialog is exist.");
                showPermissionDialog(remains.getInt("store_job_type"),
                        remains.getInt("store_job_direction"));
            }

        }


        languageTable = new LanguagePreferences(getActivity());
        handler = new TranslateFragmentHandler(this);


        historyDatabase = new TranslatorDatabase(getActivity());

        // Rows flagged sent=1 are read with their id and time stamp so stale ones can be removed
        // one at a time.
        Cursor resultCursor = getActivity().getContentResolver()
                .query(
                        Uri.parse("content://com.sec.android.app.translator.provider/data"),
                        new String[]{
                                "_id", "time_stamp"
                        }, "sent=?",
                        new String[]{"1"}, null);

        // Delete sent entries that are older than one hour
        if (resultCursor != null) {
            while (resultCursor.moveToNext()) {
                String rowId = resultCursor.getString(0);
                long timestamp = resultCursor.getLong(1);

                // createdTime is now minus one hour. With now at 10:00, a row stamped 08:30 is
                // before 09:00 and is deleted, while one stamped 09:30 stays.
                Calendar createdTime = Calendar.getInstance();
                createdTime.getTime();
                createdTime.add(Calendar.HOUR_OF_DAY, -1);
                Calendar compareTime = Calendar.getInstance();
                compareTime.setTimeInMillis(timestamp);

                if (compareTime.before(createdTime)) {
                    // Each delete has its own try, so one failing row does not stop the loop over
                    // the rest.
                    try {
                        getActivity().getContentResolver().delete(
                                Uri.parse("content://com.sec.android.app.translator.provider/data/"
                                        + rowId), null, null);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            resultCursor.close();
        }

        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle(R.string.app_name);
        }

        setHasOptionsMenu(true);

        // The package info is read only to log the version name; a missing package just prints the
        // stack trace.
        PackageInfo pInfo = null;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(
                    "com.sec.android.app.translator", 0);
            Log.d("Translator", "Translator version is " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both receivers are registered against the activity here and must stay paired with the
        // two unregisterReceiver calls in onDestroy.
        IntentFilter packageIntent = new IntentFilter();
        packageIntent.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageIntent.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver, packageIntent);
        getActivity().registerReceiver(installReceiver, new IntentFilter("com.samsung.SMT.intent.action.INSTALL_COMPLETE"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Translator", "onResume:" + this);
        // Re-read on every resume because the terms activity may have changed the preference while
        // this fragment was paused.
        termsAccepted = preferences.getBoolean("key_terms_translator", false);

        // When voice sync is enabled, TermsUtils decides acceptance and overrides the preference
        // value.
        if (DeviceUtils.isVoiceSyncEnabled()) {
            termsAccepted = TermsUtils.isTosAccepted(this.getActivity());
            Log.d("Translator", "PLM is enabled. Tos Accept status is " + termsAccepted);
        }
        if (!termsAccepted) {
            // The terms screen is launched only once per pending request and never while closing;
            // request code 300 is handled in onActivityResult.
            if (!startTermsActivity && !finishRequested) {
                Intent terms = new Intent(this.getActivity(), WebTosActivity.class);
                startActivityForResult(terms, 300);
                startTermsActivity = true;
            }
            // Without accepted terms, pending work and the readout buttons are left untouched
            // until a later resume.
            return;

        }
        resumePending();
        turnOnReadoutButtons();

    }

    @Override
    public void onPause() {
        stopSpeak();
        // Message 2 is dropped so it cannot fire while paused; speech is already stopped above,
        // and audio focus is released below.
        handler.removeMessages(2);
        if (ttsEngine != null) {
            ttsEngine.setKeepFocus(false);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Queued handler messages are removed first so none runs against the fragment during
        // teardown.
        cancelPendingMessages();
        if (historyDatabase != null) {

            historyDatabase.close();
        }
        if (ttsEngine != null) {
            ttsEngine.setKeepFocus(false);
        }
        // A running task has its progress dialog dismissed and the shared Translator cancelled,
        // and then gets cancel(true), which may interrupt the worker thread.
        if (translateTask != null && translateTask.getStatus() == AsyncTask.Status.RUNNING) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (translateCanceller != null && translateCanceller.isExecuting()) {
                translateCanceller.cancel();
            }
            translateTask.cancel(true);
        }
        getActivity().unregisterReceiver(packageReceiver);
        getActivity().unregisterReceiver(installReceiver);
        // stopSpeak runs before shutdown so the readout buttons are turned off while the engine
        // still exists; the field is then nulled, so later stopSpeak calls return 0.
        if (ttsEngine != null) {
            stopSpeak();
            ttsEngine.shutdown();
            ttsEngine = null;
        }


        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 300:
                // Clearing the flag lets a later onResume launch the terms screen again if the
                // terms are still not accepted.
                startTermsActivity = false;
                if (resultCode == Activity.RESULT_CANCELED) {
                    // Terms activity was canceled; close the translator.
                    closeTranslator();
                }
                return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            // 3002 is the request code used by startTranslation.
            case 3002:
                // On success the translation resumes with the direction saved in startTranslation.
                if (PermissionUtils.allGranted(grantResults)) {
                    // All required permissions have been granted
                    runTranslateTask(storeJobDirection);
                } else {
                    // shouldShowRequestPermissionRationale is false when the user has chosen not
                    // to be asked again, and only then is the settings dialog shown; only the
                    // first permission in the result is checked.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            permissions[0])) {
                        PermissionDialog dialog = PermissionDialog
                                .create(3002);
                        PermissionDialog.setListener(null);
                        dialog.show(getFragmentManager(), "PermissionSettingsDialog");
                    }
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);

        out.putBoolean("already_translated", alreadyTranslated);
        out.putInt("tanslated_direction", translateDirection);
        out.putString("translated_source_language", translatedSourceLanguage);
        out.putString("translated_target_language", translatedTargetLanguage);
        out.putInt("store_job_type", storeJobType);
        out.putInt("store_job_direction", storeJobDirection);
        // A task that is still running is recorded as translating, so the recreated fragment
        // restarts it through resumePending.
        if (translateTask != null && translateTask.getStatus() == AsyncTask.Status.RUNNING) {
            isTranslating = true;
        }
        out.putBoolean("translating", isTranslating);
        out.putBoolean("start_terms_activity", startTermsActivity);

    }

    public void closeTranslator() {
        cancelPendingMessages();
        if (ttsEngine != null) {
            ttsEngine.setKeepFocus(false);
        }
        // Set before finish so an onResume that may still follow does not relaunch the terms
        // screen.
        finishRequested = true;
        getActivity().finish();
    }

    @Override
    public boolean canHandleBack() {
        // While speaking, Back only stops speech and is reported as handled; otherwise the caller
        // handles Back.
        if (isSpeaking) {
            stopSpeak();
            return true;
        }
        return false;
    }

    public String getSourceLanguage() {
        // Defaults lazily to en-US when no source was set; getTargetLanguage defaults to ko-KR the
        // same way.
        if (sourceLanguage == null) {
            sourceLanguage = "en-US";
        }
        return sourceLanguage;
    }

    public void setSourceLanguage(String code) {
        sourceLanguage = code;
        // Changing either language re-validates the pair and may replace the target.
        checkOutputLanguage();
    }

    public String getTargetLanguage() {
        if (targetLanguage == null) {
            targetLanguage = "ko-KR";
        }
        return targetLanguage;
    }

    public void setTargetLanguage(String code) {
        targetLanguage = code;
        checkOutputLanguage();
    }

    public int getTranslateDirection() {
        return translateDirection;
    }

    public void setAutoSpeak(boolean status) {
        autoSpeak = status;
    }

    public void startTranslation(int direction) {
        // Data connectivity is checked before permissions; with no data, only a toast is shown.
        if (DeviceUtils.isDataConnected()) {

            // Saved so onRequestPermissionsResult can resume the same direction after the user
            // answers.
            storeJobDirection = direction;

            if (!PermissionUtils.isRuntimePermissionSupported()) {
                Log.d("Translator",
                        "Requested permissions are granted at install time below M and are always available at runtime.");
                runTranslateTask(direction);
                return;
            }

            if (PermissionUtils
                    .hasPermissions(getActivity(), TranslatorConstants.PHONE_PERMISSIONS)) {

                // Permission has already been granted
                Log.i("Translator", "TRANSLATE permission has already been granted. "
                        + "Displaying camera preview.");

                runTranslateTask(direction);

            } else {

                // Permission has not been granted yet. Request it directly.
                Log.i("Translator", "TRANSLATE permission has NOT been granted. Requesting permission.");

                // Only the permissions not yet held are requested; a rationale is logged but not
                // shown.
                ArrayList<String> permissionListNeedsToBeRequested = new ArrayList<>();

                for (String permission : TranslatorConstants.PHONE_PERMISSIONS) {
                    if (!PermissionUtils.hasPermission(getActivity(), permission)) {
                        permissionListNeedsToBeRequested.add(permission);

                        if (shouldShowRequestPermissionRationale(permission)) {
                            Log.i("Translator", permission
                                    + " : Displaying translate permission rationale to provide "
                                    + "additional context.");
                        }
                    }
                }

                requestPermissions(permissionListNeedsToBeRequested.toArray(
                        new String[permissionListNeedsToBeRequested.size()]),
                        3002);

            }
        } else {
            // The message checks no-telephony devices first, then the China case, then falls back
            // to the generic one; nothing is shown if the activity is gone.
            TranslatorBaseActivity parent = (TranslatorBaseActivity) getActivity();

            if (parent != null) {
                if (!parent.hasTelephony() && !DeviceUtils.isDataConnected()) {
                    Toast.makeText(getActivity(),
                            getString(R.string.error_message_no_network_for_non_phone),
                            Toast.LENGTH_LONG).show();
                } else if (DeviceUtils.isChina()) {
                    Toast.makeText(getActivity(),
                            getString(R.string.error_message_no_network_china),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(),
                            getString(R.string.error_message_no_network),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    protected void runTranslateTask(int direction) {
        // A second request while a task runs is ignored with a warning rather than queued.
        if (translateTask != null && translateTask.getStatus() == AsyncTask.Status.RUNNING) {
            Log.w("Translator", "TranslateTask is already running.");
        } else {
            String inputText;

            if (direction == 200) {
                inputText = getSourceText();
            } else {
                inputText = getTargetText();
            }

            // An empty field goes to the onEmptyInput hook, which does nothing by default.
            if (inputText.isEmpty()) {
                onEmptyInput(direction);
            } else {
                int inputLength = inputText.length();
                inputText = inputText.trim();
                int newLength = inputText.length();
                // Trimmed text is written back only when trimming changed it: "  hi " has length
                // 5, trims to "hi" of length 2, and replaces the field text.
                if (newLength != inputLength) {
                    if (direction == 200) {
                        setSourceText(inputText);
                    } else {
                        setTargetText(inputText);
                    }
                }
                // The request carries the direction, the trimmed text, both language codes and the
                // shared canceller; TranslateTask delivers the outcome.
                translateTask = new TranslateTask(this)
                        .execute(
                                new TranslateRequest(this, direction, inputText,
                                        getSourceLanguage(), getTargetLanguage(),
                                        translateCanceller));
                // Cleared so this task's result is treated as new; the business log records the
                // language pair and the input text.
                alreadyTranslated = false;
                LogManager.getInstance()
                        .addBizLog("1000", "2201",
                                getSourceLanguage(), getTargetLanguage(), inputText);

                // Any ongoing readout is stopped once the new task has started.
                stopSpeak();
            }
        }
    }

    protected void onEmptyInput(int direction) {
    }

    /**
     * Handler message 0; a hook for subclasses that does nothing by default.
     */
    protected void showResult() {
    }

    /**
     * Handler message 4; a hook for subclasses that does nothing by default.
     */
    protected void switchAutoLanguageByTyping() {
    }

    public void cancelTranslation() {
        // The wait dialog is shown only while the Translator reports it is cancelling and the
        // screen is not closing; the user cannot cancel it, and cancelProgress restarts at 0.
        if (!isClosing() && translateCanceller != null && translateCanceller.isCanceling()) {
            Log.w("Translator", "Translate isCanceling = true.");
            cancelDialog = ProgressDialog.show(getActivity(), "",
                    getString(R.string.cancelling_please_wait), true, false, null);
            cancelDialog.setCanceledOnTouchOutside(false);
            cancelProgress = 0;
        }

    }

    public void dismissCancelDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }

    protected void speak(String language, String text, int type) {
        Log.d("Translator", "doSpeak : " + type);
        // Null, empty or whitespace-only text is ignored without touching the current speech.
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        // The current speech is stopped first. A -1 result, logged as the engine installing, shows
        // a warning and replaces the helper with a fresh TtsHelper, and nothing is spoken.
        if (stopSpeak() == -1) {
            Log.d("Translator", this + " :: TTS is istalling");
            ttsEngine.shutdown();
            UnableToPlayDialog
                    .newInstance(getActivity().getApplicationContext())
                    .show(getFragmentManager(), "InstallingTTSWarningDialog");
            ttsEngine = new TtsHelper(getActivity(), ttsListener);
            return;
        } else if (ttsEngine.isReady()) {
            speakMode = type;
            int rc = ttsEngine.speak(language, text, false);
            // On -1004, speakMode returns to idle and the download dialog is offered for that
            // language; the event below is still logged.
            if (rc == -1004) {
                speakMode = 2000;
                DownloadTtsDialog.newInstance(getActivity().getApplicationContext(), language)
                        .show(getFragmentManager(), "DownloadTTSLinkDialog");
            }
            // Type 2001 logs event 2121 and any other type logs 2122, each with the current
            // language pair.
            if (type == 2001) {
                LogManager.getInstance().addEventLog("1000",
                        "2121", getSourceLanguage(),
                        getTargetLanguage());
            } else {
                LogManager.getInstance().addEventLog("1000",
                        "2122", getSourceLanguage(),
                        getTargetLanguage());
            }
        }
    }

    /**
     * Resets speakMode and isSpeaking, turns both readout buttons off, and returns the helper's
     * stopSpeaking result, or 0 when no helper exists; speak treats -1 as a signal to rebuild the
     * helper.
     */
    protected int stopSpeak() {
        Log.i("Translator", "cancelSpeak");
        speakMode = 2000;
        isSpeaking = false;
        int result = ttsEngine != null ? ttsEngine.stopSpeaking() : 0;
        turnOffReadoutButtons();
        return result;
    }

    protected void saveResult(TranslateRequest request) {

        // The last result is always kept in these fields, even when no history row is written.
        translateDirection = request.direction;
        translatedSourceLanguage = request.sourceLang;
        translatedTargetLanguage = request.targetLang;
        resultSourceText = request.originalText;
        resultTargetText = request.translatedText;

        // A history row is written only when storeEnabled is false and the pair passes
        // isLanguagePairSupported.
        if (!storeEnabled) {
            if (!isLanguagePairSupported(translatedSourceLanguage, translatedTargetLanguage)) {
                return;
            }

            ContentValues contentValues = new ContentValues();
            // For direction 200 the request fields map straight to the columns; for any other
            // direction the language and text pairs are swapped between the source and target
            // columns.
            if (request.direction == 200) {

                contentValues.put("sourcelang", request.sourceLang);
                contentValues.put("sourcetext", request.originalText);
                contentValues.put("targetlang", request.targetLang);
                contentValues.put("targettext", request.translatedText);
            } else {
                contentValues.put("sourcelang", request.targetLang);
                contentValues.put("sourcetext", request.translatedText);
                contentValues.put("targetlang", request.sourceLang);
                contentValues.put("targettext", request.originalText);

            }


            historyDatabase.addHistory(contentValues);
            // After storing, the orientation lock is released and the options menu is rebuilt.
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Returns true when the current pair is valid; otherwise it picks a new target, shows it, and
     * returns false.
     */
    protected boolean checkOutputLanguage() {

        String sourceLanguage2 = getSourceLanguage();
        String targetLanguage2 = getTargetLanguage();

        // An "unknown" source accepts any target.
        if (sourceLanguage2.equals("unknown")) {
            return true;
        }

        LanguagePreferences languagePreferences = new LanguagePreferences(getActivity());
        String[][] languages = languagePreferences.getLanguages();

        // Each languages row is read as a source and target pair and must match both codes
        // exactly.
        for (int i = 0; i < languages.length; i++) {
            if (languages[i][0].equals(sourceLanguage2) && languages[i][1].equals(targetLanguage2)) {
                return true;
            }
        }

        Toast.makeText(getActivity(), getString(R.string.error_message_set_output_language_again),
                Toast.LENGTH_LONG).show();

        // The display names of all targets allowed for this source are sorted and the first is
        // chosen; with "German" and "English" as the choices, "English" wins.
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < languages.length; i++) {
            if (languages[i][0].equals(sourceLanguage2)) {
                list.add(languagePreferences.toDisplayName(
                        languages[i][1]));
            }
        }

        String[] values = new String[list.size()];
        list.toArray(values);

        Arrays.sort(values);
        String language = values[0];

        // setTargetLanguage runs this check again on the new target; showTargetText receives the
        // display name, not the code.
        setTargetLanguage(languagePreferences.toLanguageCode(language));

        showTargetText(language);
        return false;
    }

    /**
     * Same lookup as checkOutputLanguage but with no toast and no change to the target; saveResult
     * uses it to decide whether to write history.
     */
    protected boolean isLanguagePairSupported(String source, String target) {
        if (source.equals("unknown")) {
            return true;
        }
        LanguagePreferences prefs = new LanguagePreferences(getActivity());
        String[][] languages = prefs.getLanguages();

        for (int i = 0; i < languages.length; i++) {
            if (languages[i][0].equals(source) && languages[i][1].equals(target)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Returns the next code in display-name order, with auto-detect removed; after the last comes
     * the first. If that code equals the current source, it recurses once more to skip it.
     */
    protected String getNextLanguage(String language) {
        // Sorting happens on display names, so the cycle follows name order; each name is
        // converted to its code afterwards.
        String[] tempLang = getResources().getStringArray(R.array.languages);
        Arrays.sort(tempLang);
        ArrayList<String> allLanguages = new ArrayList<String>();

        for (int i = 0; i < tempLang.length; i++) {
            allLanguages.add(tempLang[i]);
        }
        // The auto-detect entry is removed by its display name before the conversion to codes.
        allLanguages.remove(getString(R.string.auto_detect));
        for (int i = 0; i < allLanguages.size(); i++) {
            allLanguages.set(i, languageTable.toLanguageCode(allLanguages.get(i)));
        }
        // With three codes and language at index 2, next is (2 + 1) % 3 = 0, the first code; a
        // language not in the list gives index -1, so next is also 0.
        int index = allLanguages.indexOf(language);
        String candidate = null;
        int next = (index + 1) % allLanguages.size();
        if (getSourceLanguage().equals(allLanguages.get(next))) {
            candidate = getNextLanguage(allLanguages.get(next));
        } else {
            candidate = allLanguages.get(next);
        }

        return candidate;
    }

    protected String normalizeLanguageCode(String code) {
        // Maps short codes to full ones, so "ch" becomes "zh-CN" and "en_UK" becomes "en-GB"; any
        // other code is returned unchanged.
        if (code.equals("en")) {
            code = "en-US";
        } else if (code.equals("ch")) {
            code = "zh-CN";
        } else if (code.equals("ja")) {
            code = "ja-JP";
        } else if (code.equals("ko")) {
            code = "ko-KR";
        } else if (code.equals("en_UK")) {
            code = "en-GB";
        }

        return code;
    }

    protected boolean isClosing() {
        return finishRequested;
    }

    protected boolean isSupportedLanguage(String code) {

        // Null or empty codes are rejected; "unknown" and eleven fixed codes are accepted.
        if (code == null || code.isEmpty()) {
            return false;
        }

        if (code.equals("unknown")
                || code.equals("ko-KR")
                || code.equals("en-US")
                || code.equals("en-GB")
                || code.equals("zh-CN")
                || code.equals("ja-JP")
                || code.equals("fr-FR")
                || code.equals("es-ES")
                || code.equals("de-DE")
                || code.equals("it-IT")
                || code.equals("pt-BR")
                || code.equals("ru-RU")) {
            return true;
        }
        return false;
    }
    void resumePending() {
        // A pending readout takes priority over a pending translation.
        if (pendingReadout) {
            // Message 1 is sent after 250 ms with the direction in arg1 only when
            // showPermissionDialog returns true; type 100 is stored so that accepting charges
            // later restarts translation.
            if (showPermissionDialog(100, translateDirection)) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = translateDirection;
                handler.sendMessageDelayed(msg, 250L);
            }

            // Cleared in either case, so the readout is attempted only once.
            pendingReadout = false;

        } else if (isTranslating) {
            // Restarts a translation that was running when the state was saved, then clears the
            // flag.
            startTranslation(translateDirection);
            isTranslating = false;
        }
    }

    protected Locale toLocale(String code) {
        Locale retval = null;
        // The argument is converted with toLanguageCode first; a code with no match returns null.
        String langCode = new LanguagePreferences(getActivity()).toLanguageCode(code);

        if (langCode.equals("ko-KR")) {
            retval = Locale.KOREA;
        } else if (langCode.equals("en-US")) {
            retval = Locale.US;
        } else if (langCode.equals("en-GB")) {
            retval = Locale.UK;
        } else if (langCode.equals("zh-CN")) {
            retval = Locale.CHINA;
        } else if (langCode.equals("ja-JP")) {
            retval = Locale.JAPAN;
        } else if (langCode.equals("fr-FR")) {
            retval = Locale.FRANCE;
        } else if (langCode.equals("es-ES")) {
            // Locale has no constants for Spanish, Brazilian Portuguese or Russian, so these are
            // built from language and country.
            retval = new Locale("es", "ES");
        } else if (langCode.equals("de-DE")) {
            retval = Locale.GERMANY;
        } else if (langCode.equals("it-IT")) {
            retval = Locale.ITALY;
        } else if (langCode.equals("pt-BR")) {
            retval = new Locale("pt", "BR");
        } else if (langCode.equals("ru-RU")) {
            retval = new Locale("ru", "RU");
        }
        return retval;
    }


    /**
     * Hooks each subclass implements for its own views; runTranslateTask uses the text getters and
     * setters, and turnOnReadoutButtons and turnOffReadoutButtons use the readout and button
     * hooks.
     */
    protected abstract void onTranslateResult(TranslateRequest result);

    protected abstract void onSpeakStateChanged(boolean isSpeaking);

    protected abstract void onTranslateStateChanged(int state);

    public abstract void showTargetText(String text);

    public abstract void showSourceText(String text);

    protected abstract void setTargetText(String text);

    protected abstract String getSourceText();

    protected abstract String getTargetText();

    protected abstract void setSourceText(String text);

    protected abstract void enableSourceReadout();

    protected abstract void disableSourceReadout();

    protected abstract void enableTargetReadout();

    protected abstract void disableTargetReadout();

    protected abstract void enableButtons();

    protected abstract void updateButtons();


    /**
     * Removes handler codes 0 to 4 so nothing queued runs after closeTranslator or onDestroy.
     */
    protected void cancelPendingMessages() {
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
    }

    /**
     * The job is stored before the dialog shows so that permissionCallback.onChargesAccepted can
     * retry it; the result is whatever the manager returns.
     */
    protected boolean showPermissionDialog(int type, int direction) {
        storeJobType = type;
        storeJobDirection = direction;
        return permissionDialogManager
                .showNetworkErrorDialog(getFragmentManager(), permissionCallback);
    }

    void turnOnReadoutButtons() {
        Log.i("Translator", "turnonReadoutButtons : " + speakMode);
        // The readout button matching speakMode is enabled; with no helper, or with mode 2000,
        // both buttons are turned off.
        if (ttsEngine != null) {
            if (speakMode == 2001) {
                enableSourceReadout();
            } else if (speakMode == 2002) {
                enableTargetReadout();
            } else {
                turnOffReadoutButtons();
            }
        } else {
            turnOffReadoutButtons();
        }

        // The other buttons are enabled when a real translated source language is known or the
        // current source is not "unknown"; updateButtons runs in every case.
        if ((translatedSourceLanguage != null &&
             !translatedSourceLanguage.equals("unknown") && !translatedSourceLanguage
                .isEmpty()) ||
            !getSourceLanguage().equals("unknown")) {
            enableButtons();
        }

        updateButtons();
    }

    /**
     * TtsCallbackListener.onAudioFocusLost calls this directly, not through runOnUiThread.
     */
    synchronized void turnOffReadoutButtons() {
        Log.i("Translator", "turnoffReadoutButtons : " + speakMode);
        disableSourceReadout();
        disableTargetReadout();
    }

    protected void retryTranslate(int type) {
        // Only type 100 restarts translation with the stored direction; other types are ignored.
        switch (type) {
            case 100:
                startTranslation(storeJobDirection);
                break;
            default:
                break;
        }
    }

}
