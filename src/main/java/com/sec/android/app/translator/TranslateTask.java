/*
 * Runs one translation in the background behind a cancellable progress dialog. onPreExecute shows
 * the dialog on the owner fragment. doInBackground calls translate, which picks the text and
 * language pair by direction, calls the translator and writes the outcome back into the same
 * request. onPostExecute hands that request to showResult, which shows the result or a toast for
 * the error. The progress dialog is a field of the owner, and showResult and onCancelled null it
 * once they dismiss it.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.sec.translator.Translator;

public class TranslateTask extends AsyncTask<TranslateRequest, Integer, TranslateRequest> {

    final BaseTranslateFragment owner;

    /**
     * Reset in onPreExecute and set by TaskCancelListener; while it is true, showResult does
     * nothing.
     */
    protected boolean cancelled;

    protected TranslateTask(BaseTranslateFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        cancelled = false;

        // The dialog is cancelable and has TaskCancelListener attached, but it ignores outside
        // touches, so only the back key cancels it.
        owner.progressDialog = ProgressDialog.show(
                owner.getActivity(), "", owner.getString(R.string.translating), true, true,
                new TaskCancelListener(this));
        owner.progressDialog.setCanceledOnTouchOutside(false);
    }

    protected TranslateRequest translate(TranslateRequest... reqs) {
        // Translation is successful if the error field of the result is null.
        TranslateRequest req = reqs[0];

        String text;
        String source;
        String target;
        // For direction 201 the roles swap: translatedText is translated from targetLang into
        // sourceLang.
        if (req.direction == 200) {
            text = req.originalText;
            source = req.sourceLang;
            target = req.targetLang;
        } else {
            text = req.translatedText;
            source = req.targetLang;
            target = req.sourceLang;
        }

        // Only lengths and language codes are logged, not the text.
        if (req.originalText != null) {
            Log.v("Translator","input length=" + text.length() + ", " + source + "->" + target);
        }

        // Only en-GB and pt-BR are mapped to server codes; other codes are sent unchanged.
        if (source.equals("en-GB") || source.equals("pt-BR")) {
            source = owner.languageTable.toServerCode(source);
        }
        if (target.equals("en-GB") || target.equals("pt-BR")) {
            target = owner.languageTable.toServerCode(target);
        }

        Translator translator = req.translator;

        String[] result;

        // storeEnabled selects the HTML call; both calls take the same arguments.
        if (owner.storeEnabled) {
            result = translator.translateHtml(text, source, target,
                    owner.pendingLanguage, String.valueOf(owner.translateMode),
                    owner.getActivity().getApplicationContext());
        } else {
            result = translator.translateText(text, source, target,
                    owner.pendingLanguage, String.valueOf(owner.translateMode),
                    owner.getActivity().getApplicationContext());
        }

        // result[0] is the output text, result[1] the detected language and result[2] an error
        // code or null. When the source was unknown, the detected code is stored, with en-UK and
        // pt-PT mapped back to locale codes.
        if (result != null && result[1] != null && req.sourceLang.equals("unknown")) {
            if (result[1].equals("en-UK") || result[1].equals("pt-PT")) {
                req.sourceLang = owner.languageTable.toLocaleCode(result[1]);
            } else {
                req.sourceLang = result[1];
            }
        }

        // On success the trimmed text goes into the field opposite the input; for example,
        // direction 200 fills translatedText.
        if (result != null && result[2] == null) {
            if (req.direction == 200) {
                req.translatedText = result[0].trim();
            } else {
                req.originalText = result[0].trim();
            }
            req.errorCode = 0;
            Log.v("Translator", "output length=" + result[0].trim().length());
        } else if (result != null && result[2] != null) {
            // The error string is parsed into the numeric errorCode that showResult switches on.
            req.errorCode = Integer.valueOf(result[2]);
        } else {
            // -1 marks no result at all; showResult then shows the generic error followed by (-1).
            req.errorCode = -1;
        }
        return req;
    }

    protected void showResult(TranslateRequest request) {
        Activity activity = owner.getActivity();
        // Results are handled only while the progress dialog is still set; it is nulled here, so a
        // later call does nothing.
        if (!cancelled && activity != null && !activity.isFinishing()) {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
                owner.progressDialog = null;

                owner.alreadyTranslated = true;
                owner.isTranslating = false;
                
                if (request.errorCode == 0) {
                    owner.onTranslateResult(request);
                    owner.saveResult(request);
                    
                } else {
                    Log.e("Translator", "errorCode=" + request.errorCode);
                    // A failure passes the request direction to onTranslateStateChanged before the
                    // toast.
                    owner.onTranslateStateChanged(request.direction);
                    if (!cancelled) {

                        String errorMsg;
                        int duration = Toast.LENGTH_SHORT;
                        switch (request.errorCode) {
                            case 1004: {
                                errorMsg = owner.getString(R.string.error_server_error);
                                break;
                            }
                            case 1009: {
                                errorMsg = owner.getString(R.string.error_unexpected_exception);
                                break;
                            }
                            case 1003: {
                                errorMsg = owner.getString(R.string.error_message_network_error);
                                break;
                            }
                            case 1007: {
                                errorMsg = owner.getString(R.string.error_unauthorized_account);
                                break;
                            }
                            // Unsupported language. If the default fragment is allowed, the source
                            // is auto detect and the detected code is supported, the toast names
                            // the detected language on a line of its own and stays longer.
                            // Otherwise it shows only the message.
                            case 1002: {
                                if (((DialogActivity) owner.getActivity()).allowsDefaultFragment()
                                        && owner.getSourceLanguage().equals("unknown")) {
                                    if (request.sourceLang == "unknown"
                                            || !owner.isSupportedLanguage(request.sourceLang)) {

                                        errorMsg = owner
                                                .getString(R.string.error_detected_language_is_not_supported);
                                    } else {
                                        String lineSeperator = System.getProperty("line.separator");
                                        errorMsg = 
                                                owner.getString(R.string.detect_language)
                                                + " : "
                                                + owner.languageTable.toDisplayName(request.sourceLang)
                                                + lineSeperator
                                                + owner.getString(R.string.error_detected_language_is_not_supported);
                                        duration = Toast.LENGTH_LONG;
                                    }
                                } else {
                                    errorMsg = owner
                                            .getString(R.string.error_detected_language_is_not_supported);
                                }
                                break;
                            }
                            // Any other code shows the generic message followed by the code in
                            // parentheses.
                            default: {
                                errorMsg = owner.getString(R.string.error_unknown_error) + "("
                                        + request.errorCode + ")";
                            }
                        }
                        Toast.makeText(owner.getActivity(),
                                errorMsg, duration).show();
                    }
                }
            }
        }
    }

    @Override
    protected TranslateRequest doInBackground(
            TranslateRequest... params) {
        return translate(params);
    }

    @Override
    protected void onPostExecute(TranslateRequest result) {
        showResult(result);
    }
    
    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so it only closes the progress
     * dialog.
     */
    @Override
    protected void onCancelled() {
        Log.v("Translator", "TransaltorTask : onCanceled");
        Activity activity = owner.getActivity();
        if ((activity != null && !activity.isFinishing()) && owner.progressDialog != null) {            
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
    }
}
