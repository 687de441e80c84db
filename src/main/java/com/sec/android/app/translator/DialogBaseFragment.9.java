package com.sec.android.app.translator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;
import com.sec.voiceservice.translatelib.Translate;

public class DialogBaseFragment extends TranslatorBaseFragment implements View.OnClickListener,
        CustomRelativeLayout.Listener {

    protected String mClientID;
    private String mTranslatedSourceLanguage = "";
    private int mTranslationEngineType = 1;

    protected DialogHandler mHandler;
    protected CustomEditText mEditTextSourceText;
    protected CustomEditText mEditTextTargetText;

    protected ImageButton mImageButtonReadoutSource;

    protected WebView mWebViewSourceText;
    protected WebView mWebViewTargetText;

    // whether the current text is HTML
    private boolean mIsHtmlSourceText;

    private boolean mIsTranslating;
    protected boolean mIsAlreadyTranslated;

    private Translate mTranslate = null;
    private ProgressDialog mProgressDialog;

    private LanguageHelper mLanguageHelper;

    /**
     * Carries one request and its result through the task. direction decides which text field is
     * input and which is output, and errorCode is 0 on success.
     */
    class TranslateItem {
        public String sourceText;
        public String targetText;
        public String sourceLanguage;
        public String targetLanguage;
        public int direction;
        public int errorCode;
        public Translate translate;

        public TranslateItem(int direction, String text, String srcLanguage,
                String destLanguage, Translate translate) {
            this.direction = direction;
            // direction 110: the given text is the source text, otherwise it is the target text
            if (this.direction == 110) {
                this.sourceText = text;
            } else {
                this.targetText = text;
            }

            this.sourceLanguage = srcLanguage;
            this.targetLanguage = destLanguage;
            this.translate = translate;
        }
    }

    /**
     * Runs one translation off the UI thread and applies the result to the text field or WebView
     * on the opposite side. The progress dialog is open from onPreExecute until onPostExecute or
     * onCancelled.
     */
    private class TranslateTask extends AsyncTask<TranslateItem, Void, TranslateItem> {
        private boolean mIsUserCanceled;

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.translating), true, true,
                    new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface arg0) {
                            // A cancel only counts while the Translate call is running.
                            // mIsUserCanceled then stops the error toast that the failed result
                            // would otherwise show.
                            if (mTranslate != null && mTranslate.isExecuting()) {
                                Log.v("Translator", "User want to cancel");
                                mIsUserCanceled = true;
                                mTranslate.cancel();
                                showCancellingProgressDialog();
                                // Message 5 is sent to mHandler 250 ms after the cancelling dialog
                                // appears.
                                mHandler.sendEmptyMessageDelayed(5, 250L);
                            }
                        }
                    });
            // Only the back key can cancel, because a touch outside the dialog does nothing.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected TranslateItem doInBackground(TranslateItem... contents) {
            TranslateItem content = contents[0];
            String text;
            String srcLang;
            String destLang;

            // For any direction other than 110, the target-side text is translated back into the
            // source language, so both language codes swap roles.
            if (content.direction == 110) {
                text = content.sourceText;
                srcLang = content.sourceLanguage;
                destLang = content.targetLanguage;
            } else {
                text = content.targetText;
                srcLang = content.targetLanguage;
                destLang = content.sourceLanguage;
            }

            String result[] = null;
            if (content.sourceText != null) {
                Log.v("Translator", "input length=" + text.length() + ", " + srcLang + "->" + destLang);
            }

            if (srcLang.equals("en-GB") || srcLang.equals("pt-BR")) {
                srcLang = mLanguageHelper.getSamsungServerLanguageCode(srcLang);
            }

            if (destLang.equals("en-GB") || destLang.equals("pt-BR")) {
                destLang = mLanguageHelper.getSamsungServerLanguageCode(destLang);
            }

            Translate translator = content.translate;
            if (mIsHtmlSourceText) {
                result = translator.executeHTML(text, srcLang, destLang, mClientID,
                        String.valueOf(mTranslationEngineType), getActivity().getApplicationContext());
            } else {
                result = translator.execute(text, srcLang, destLang, mClientID,
                        String.valueOf(mTranslationEngineType), getActivity().getApplicationContext());
            }

            // result[0]: translated text, result[1]: detected source language, result[2]: error code
            if (result != null && result[1] != null
                    && content.sourceLanguage.equals("unknown")) {

                // Map server-specific language codes back to the app's language codes.
                if (result[1].equals("en-UK")
                        || result[1].equals("pt-PT")) {
                    // Detection is written back only when the request asked for "unknown". A
                    // source language the caller chose is never overwritten.
                    content.sourceLanguage = mLanguageHelper.getTranslatorLanguageCode(result[1]);
                } else {
                    content.sourceLanguage = result[1];
                }
            }

            // Success means result[2] is null. result[0] is trimmed and written to the side
            // opposite the input, so a 110 request fills targetText and any other direction fills
            // sourceText.
            if (result != null && result[2] == null) {
                if (content.direction == 110) {
                    content.targetText = result[0].trim();
                } else {
                    content.sourceText = result[0].trim();
                }
                content.errorCode = 0;
                Log.v("Translator", "output length=" + result[0].trim().length());
            } else {
                if (result != null && result[2] != null) {
                    // result[2] must be a decimal string, because Integer.valueOf throws on
                    // anything else. A null result array becomes -1, which ends up in the
                    // unknown-error toast.
                    content.errorCode = Integer.valueOf(result[2]).intValue();
                } else {
                    content.errorCode = -1;
                }
            }
            return content;
        }

        @Override
        protected void onPostExecute(TranslateItem result) {
            String resultString = "";

            // This returns before any UI change when the task was cancelled, the activity is
            // finishing, or the dialog is already gone (onCancelled sets it to null). In those
            // cases mIsTranslating and mIsAlreadyTranslated keep their old values.
            if (isCancelled() || getActivity().isFinishing() || mProgressDialog == null) {
                return;
            }

            mProgressDialog.dismiss();
            mProgressDialog = null;
            // Both flags are updated before the error code is checked, so a failed translation
            // also counts as finished.
            mIsAlreadyTranslated = true;
            mIsTranslating = false;

            if (result.errorCode == 0) {

                // When the activity is in module mode and the source language is auto-detected,
                // source readout is enabled only for a supported detected language. In every other
                // case it is always enabled.
                if (((DialogActivity) getActivity()).isTranslatorModuleMode() && getSourceLanguage().equals("unknown")) {
                    if (result.sourceLanguage != "unknown"
                            && isSupportedLanguageCode(result.sourceLanguage)) {
                        int Y_OFFSET = 0;
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.detect_language) + " : " + mLanguageHelper.getLanguageNameByLanguageCode(result.sourceLanguage), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, Y_OFFSET);
                        toast.show();

                        mImageButtonReadoutSource.setEnabled(true);
                    } else {
                        mImageButtonReadoutSource.setEnabled(false);
                    }
                } else {
                    mImageButtonReadoutSource.setEnabled(true);
                }

                if (mIsHtmlSourceText) {
                    // rich text case
                    if (result.direction == 110) {
                        mWebViewTargetText.setVerticalScrollBarEnabled(true);
                        mWebViewTargetText.setHorizontalScrollBarEnabled(true);
                        // The result is rendered as HTML with no base URL and drawn with a
                        // software layer.
                        mWebViewTargetText.loadDataWithBaseURL(null, result.targetText, "text/html", "utf-8", null);
                        mWebViewTargetText.setBackgroundColor(getResources().getColor(R.color.output_bg));
                        mWebViewTargetText.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                    } else {
                        mWebViewSourceText.loadDataWithBaseURL(null, result.sourceText, "text/html", "utf-8", null);
                        mWebViewSourceText.setBackgroundColor(Color.WHITE);
                        mWebViewSourceText.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                    }
                }

                // Plain-text results keep a length cap of at least 20000, raised to the result's
                // own length so setText is not cut short. For example, a 25000-char result gets
                // LengthFilter(25000) and a 500-char result gets LengthFilter(20000). HTML results
                // drop all filters.
                if (result.direction == 110) {
                    int resultStringSize = result.targetText.length();
                    if (mIsHtmlSourceText) {
                        mEditTextTargetText.setFilters(new InputFilter[] {});
                    } else if (resultStringSize > 20000) {
                        mEditTextTargetText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(resultStringSize) });
                    } else {
                        mEditTextTargetText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000) });
                    }

                    mEditTextTargetText.setText(result.targetText);
                    // This puts the caret after the last character of the new text.
                    mEditTextTargetText.setSelection(mEditTextTargetText.getText().length());
                } else {
                    int resultStringSize = result.sourceText.length();
                    if (mIsHtmlSourceText) {
                        mEditTextSourceText.setFilters(new InputFilter[] {});
                    } else if (resultStringSize > 20000) {
                        mEditTextSourceText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(resultStringSize) });
                    } else {
                        mEditTextSourceText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000) });
                    }

                    mEditTextSourceText.setText(result.sourceText);
                    mEditTextSourceText.setSelection(mEditTextSourceText.getText().length());
                }

                doTranslationSuccess(result);
            } else {
                Log.e("Translator", "errorCode=" + result.errorCode);

                // A failed auto-detect clears the detected language and disables source readout.
                if (((DialogActivity) getActivity()).isTranslatorModuleMode() && getSourceLanguage().equals("unknown")) {
                    mTranslatedSourceLanguage = "";
                    mImageButtonReadoutSource.setEnabled(false);
                }

                if (mIsHtmlSourceText) {
                    // rich text case
                    if (result.direction == 110) {
                        // An empty document replaces any previous HTML result, and the length
                        // filter is removed.
                        mWebViewTargetText.loadData("<html><body></body></html>", "text/html", null);
                        mEditTextTargetText.setFilters(new InputFilter[] {});
                    } else {
                        mWebViewSourceText.loadData("<html><body></body></html>", "text/html", null);
                        mEditTextSourceText.setFilters(new InputFilter[] {});
                    }
                } else {
                    if (result.direction == 110) {
                        mEditTextTargetText.setText("");
                        // In plain-text mode the output field is emptied and its cap goes back to
                        // 20000.
                        mEditTextTargetText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000) });
                    } else {
                        mEditTextSourceText.setText("");
                        mEditTextSourceText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000) });
                    }
                }
                if (!mIsUserCanceled) {
                    int duration = Toast.LENGTH_SHORT;
                    switch (result.errorCode) {
                        case 1004:
                            resultString = getString(R.string.error_server_error);
                            break;
                        case 1003:
                            resultString = getString(R.string.error_message_network_error);
                            break;
                        case 1007:
                            resultString = getString(R.string.error_unauthorized_account);
                            break;
                        case 1009:
                            resultString = getString(R.string.error_unexpected_exception);
                            break;
                        case 1002:
                            // For an unsupported-language error in auto-detect mode, the detected
                            // language name is added on its own line when it is supported. The
                            // toast then stays up longer.
                            if (((DialogActivity) getActivity()).isTranslatorModuleMode() && getSourceLanguage().equals("unknown")) {
                                if (result.sourceLanguage != "unknown"
                                        && isSupportedLanguageCode(result.sourceLanguage)) {
                                    duration = Toast.LENGTH_LONG;
                                    String ls = System.getProperty("line.separator");
                                    resultString = getString(R.string.detect_language) + " : "
                                            + mLanguageHelper.getLanguageNameByLanguageCode(result.sourceLanguage) + ls
                                            + getString(R.string.error_detected_language_is_not_supported);
                                } else {
                                    resultString = getString(R.string.error_detected_language_is_not_supported);
                                }
                            } else {
                                resultString = getString(R.string.error_detected_language_is_not_supported);
                            }
                            break;
                        case 1001:
                            // no sign-in account: open the add-account settings
                            Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                            intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { "com.osp.app.signin" });
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            startActivity(intent);
                            // This suppresses the sign-in dialog and schedules the message that
                            // clears the flag again.
                            setDoNotDisplaySigninDialog(true);
                            sendDelayedMsgForResetDoNotDisplaySigninPopupFlag();
                            break;
                        default:
                            resultString = getString(R.string.error_unknown_error);
                            break;
                    }

                    Toast.makeText(getActivity(), resultString, duration).show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            Log.v("Translator", "onCanceled");

            Activity activity = getActivity();
            // The dialog is dismissed only while the activity is alive and not finishing.
            if (activity != null && !activity.isFinishing()) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }

    class TtsItem {
        public String language;
        public String text;
        public int type;

        public TtsItem(String language, String text, int type) {
            this.language = language;
            this.text = text;
            this.type = type;
        }
    }
}
