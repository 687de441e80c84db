/*
 * Screen that asks the speech recognizer to erase the user's voice data on the server.
 * requestDataWipe registers this activity for PDSS callbacks, starts the wipe and sends message 0
 * to EraseDataHandler. It also queues a what = 2 message holding the server-error text to fire
 * after 30 seconds. The onPdsWipe and onPdsError callbacks post what = 2 results to the same
 * handler. finish unregisters the callbacks and removes any pending 0 and 2 messages; it also
 * nulls the recognizer and handler, so later calls post nothing.
 */
package com.sec.android.app.translator;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.vsf.SpeechRecognizer;
import com.samsung.vsf.util.PLMUtils.PdssCallbacks;
import com.sec.android.app.translator.dialog.NetworkErrorListener;
import com.sec.android.app.translator.dialog.NetworkErrorManager;
import com.sec.android.app.translator.log.LogManager;

public class SettingsEraseDataActivity extends TranslatorBaseActivity implements PdssCallbacks{


	Button removeButton;
	TextView eraseDataText;
	SharedPreferences preferences;
	ProgressDialog progressDialog;
	private EraseDataHandler eraseHandler = null;
	NetworkErrorManager settingsStore;
	private SpeechRecognizer speechRecognizer;
    protected NetworkErrorListener pdsCallback = new EraseDataTosActionListener(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings_erase_voice_data);

		eraseDataText = (TextView) findViewById(R.id.text_view_erase_voice_data);
		removeButton = (Button)findViewById(R.id.button_remove_voice_data);

        getActionBar().setTitle(R.string.erase_voice_data);

        getActionBar().setTitle(R.string.erase_voice_data);
        // Shared NetworkErrorManager instance.
        settingsStore = NetworkErrorManager.getInstance();
		SpeechRecognizer.Config config = new SpeechRecognizer.Config();
		// Built from the application context with a default Config.
		speechRecognizer =  SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), config);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
        eraseHandler = new EraseDataHandler(this);
		removeButton.setOnClickListener(new EraseDataClickListener(this));
		
		// Records a simple usage log entry each time the screen is created.
		LogManager.getInstance().addSimpleLog("5001", "1101");
    }

    @Override
	public void onResume() {
		// Rebuilt on every resume from string resources: an intro paragraph, then four
		// bullet-prefixed items, separated by blank lines.
		String mShowString = getResources().getString(R.string.erase_voice_data_n66)+"\n\n"+
		"\u25CF  " + getResources().getString(R.string.erase_voice_data_n66_s_voice) + "\n\n" +
		"\u25CF  " + getResources().getString(R.string.erase_voice_data_n66_s_translator) +  "\n\n" +
		"\u25CF  " + getResources().getString(R.string.erase_voice_data_n66_voice_memo) + "\n\n" +
		"\u25CF  " + getResources().getString(R.string.erase_voice_data_n66_car_mode);
		eraseDataText.setText(mShowString);
		removeButton.setText(R.string.erase_voice_data);

		super.onResume();
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	// Up calls finish() directly, so the callback and message cleanup in finish runs.
        	finish();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
    public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
    }

	@Override
    public void finish() {

        // Unregisters so the recognizer stops delivering PDSS callbacks to this closing activity.
        if (speechRecognizer != null) {
            speechRecognizer.unregisterPDSSCallbacks();
        }
        speechRecognizer = null;
        if (eraseHandler != null) {
            // Drops the queued start message and any pending result, including the 30-second
            // timeout, so none reaches the handler after the screen closes.
            eraseHandler.removeMessages(0);
            eraseHandler.removeMessages(2);
        }
        // With the handler null, the callback methods skip posting.
        eraseHandler = null;
        super.finish();
        overridePendingTransition(R.anim.activity_select_fade_in, R.anim.activity_select_fade_out);
    }

	/**
	 * Open and close results are ignored; only the wipe and error callbacks produce messages.
	 */
	@Override
    public void onPdsClose(boolean success) {

    }

	@Override
    public void onPdsError() {
        // Reports failure through the same what = 2 path as a failed wipe, with arg1 = 0.
        if (eraseHandler != null) {
            Message msg = eraseHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = 0;
            msg.obj = this.getApplicationContext().getResources().getString(R.string.error_message_failed);
            eraseHandler.sendMessage(msg);
        }
    }

	@Override
    public void onPdsOpen(boolean success) {

    }

	/**
	 * Wipe result uses what = 2 with arg1 = 1 and the "done" text in obj on success, otherwise
	 * arg1 = 0 and the failure text as in onPdsError.
	 */
	@Override
    public void onPdsWipe(boolean success) {
        if (eraseHandler != null) {
            Message msg = eraseHandler.obtainMessage();
            msg.what = 2;
            msg.obj = this.getApplicationContext().getResources().getString(success ? R.string.done : R.string.error_message_failed);
            msg.arg1 = success ? 1 : 0;
            eraseHandler.sendMessage(msg);
        }
	}


	public void requestDataWipe() {
        Log.i("Translator", " PLM ::  perform pds wipe All");
        // After finish has nulled the recognizer, a request does nothing.
        if (speechRecognizer == null) {
            return;
        }
		// Registered before the request so the wipe result can reach onPdsWipe.
		speechRecognizer.registerPDSSCallbacks(this);
		speechRecognizer.requestServerDataWipe();
        if (eraseHandler != null) {
            // Message 0 goes out at once, before the result arrives.
            eraseHandler.sendEmptyMessage(0);
            Message msg = eraseHandler.obtainMessage();
            msg.what = 2;
            msg.obj = this.getApplicationContext().getResources().getString(R.string.error_server_error);
            // Fallback after 30000 ms: if still queued, the handler receives what = 2 with the
            // server-error text. arg1 is not set here, so it is 0, as in the failure case.
            eraseHandler.sendMessageDelayed(msg, 30000);
        }
    }

}
