package com.sec.android.app.translator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.touchwiz.widget.TwCheckBox;
import com.sec.android.touchwiz.widget.TwCompoundButton;
import com.sec.voiceservice.translatelib.Translate;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialogs find this fragment in R.id.right_frame to read languages, help mode and the handler, so
 * a different fragment there turns those lookups into no-ops.
 */
public class DialogBaseFragment extends TranslatorBaseFragment
        implements View.OnClickListener, CustomRelativeLayout.Listener {

    /**
     * NetworkErrorDialog.onDestroy uses this handler directly in help mode, so it must be set
     * while help mode is active.
     */
    protected DialogHandler mHandler;

    /**
     * 텍스트 번역을 하기 위한 변수들을 일원화 하기 위한 컨테이너 클래스
     */
    class TranslateItem {
        public int direction;
        public String sourceText;
        public String targetText;
        public String sourceLanguage;
        public String targetLanguage;
        public Translate translate;
        public int errorCode;

        /**
         * Only one of sourceText and targetText is filled and the other stays null. errorCode is
         * not set here, so it starts at 0.
         */
        public TranslateItem(int direction, String text, String sourceLanguage, String targetLanguage, Translate translate) {
            this.direction = direction;
            // 방향이 110이면 원문, 그 외에는 번역문으로 저장한다.
            if (direction == 110) {
                this.sourceText = text;
            } else {
                this.targetText = text;
            }
            this.sourceLanguage = sourceLanguage;
            this.targetLanguage = targetLanguage;
            this.translate = translate;
        }
    }


    /**
     * 네트워크를 사용할 수 없는 경우, 오류 다이얼로그를 보여주기 위해 생성된 다이얼로그 프래그먼트
     */
    public static class NetworkErrorDialog extends DialogFragment {
        private static final String KEY_DIALOG_JOB_NAME = "job";
        private static final String KEY_DIALOG_JOB_PARAM = "param";
        private static final String KEY_DIALOG_TYPE = "type";
        public static final int TYPE_NO_NETWORK = 0;
        public static final int TYPE_AIRPLANE_MODE = 1;
        public static final int TYPE_MOBILE_DATA = 2;
        public static final int TYPE_DATA_ROAMING = 3;
        public static final int TYPE_NO_SIGNAL = 4;

        /**
         * Arguments go in a Bundle so a fragment the system recreates through the no-argument
         * constructor still gets its type and job values.
         */
        static NetworkErrorDialog newInstance(int type, int jobName, int jobParam) {
            NetworkErrorDialog f = new NetworkErrorDialog();

            Bundle args = new Bundle();
            args.putInt(KEY_DIALOG_TYPE, type);
            args.putInt(KEY_DIALOG_JOB_NAME, jobName);
            args.putInt(KEY_DIALOG_JOB_PARAM, jobParam);

            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstance) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // A missing type key reads as 0, which is TYPE_NO_NETWORK.
            int type = getArguments().getInt(KEY_DIALOG_TYPE);
            final int jobName = getArguments().getInt(KEY_DIALOG_JOB_NAME);
            final int jobParam = getArguments().getInt(KEY_DIALOG_JOB_PARAM);
            // A type outside 0..4 leaves the builder with no title, message or buttons.
            switch (type) {
                case TYPE_NO_NETWORK:
                    builder.setTitle(android.R.string.dialog_alert_title);
                    TranslatorBaseActivity activity = (TranslatorBaseActivity) getActivity();
                    if (activity != null) {
                        // The message depends on device capability. If the activity is already
                        // detached, no message is set.
                        if (activity.isPhoneType() || activity.hasMobileDataFeature()) {
                            if (DeviceInfo.isChineseModel()) {
                                builder.setMessage(R.string.error_message_no_network_china);
                            } else {
                                builder.setMessage(R.string.error_message_no_network);
                            }
                        } else {
                            builder.setMessage(R.string.error_message_no_network_for_non_phone);
                        }
                    }

                    // Only the no-network case reports TRANSLATOR_DIALOG_ERROR. The other types
                    // report TRANSLATOR_DIALOG_CANCEL.
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((DialogBaseFragment.DialogFragmentListener) getActivity()).onFinishDialog(TRANSLATOR_DIALOG_ERROR);
                            dialog.dismiss();
                        }
                    });
                    break;
                case TYPE_AIRPLANE_MODE:
                    builder.setTitle(R.string.no_network_connection);
                    if (DeviceInfo.isChineseModel()) {
                        builder.setMessage(R.string.message_flight_mode_is_enabled_china);
                    } else {
                        builder.setMessage(R.string.message_flight_mode_is_enabled);
                    }

                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((DialogFragmentListener) getActivity()).onFinishDialog(TRANSLATOR_DIALOG_CANCEL);
                            dialog.dismiss();
                        }
                    });
                    break;
                case TYPE_MOBILE_DATA:
                    builder.setTitle(R.string.no_network_connection);
                    if (DeviceInfo.isChineseModel()) {
                        builder.setMessage(R.string.message_mobile_data_is_disabled_china);
                    } else {
                        builder.setMessage(R.string.message_mobile_data_is_disabled);
                    }
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((DialogFragmentListener) getActivity()).onFinishDialog(TRANSLATOR_DIALOG_CANCEL);
                            dialog.dismiss();
                        }
                    });
                    break;
                case TYPE_DATA_ROAMING:
                    builder.setTitle(R.string.no_network_connection);
                    if (DeviceInfo.isChineseModel()) {
                        builder.setMessage(R.string.message_data_roaming_is_disabled_china);
                    } else {
                        builder.setMessage(R.string.message_data_roaming_is_disabled);
                    }
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((DialogFragmentListener) getActivity()).onFinishDialog(TRANSLATOR_DIALOG_CANCEL);
                            dialog.dismiss();
                        }
                    });
                    break;
                case TYPE_NO_SIGNAL:
                    builder.setTitle(R.string.no_network_connection);
                    activity = (TranslatorBaseActivity) getActivity();
                    if (activity != null) {
                        if (activity.isPhoneType() || activity.hasMobileDataFeature()) {
                            builder.setMessage(R.string.message_no_signal_found);
                        } else {
                            if (DeviceInfo.isChineseModel()) {
                                builder.setMessage(R.string.message_no_signal_found_for_non_phone_china);
                            } else {
                                builder.setMessage(R.string.message_no_signal_found_for_non_phone);
                            }
                        }
                    }
                    builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((DialogFragmentListener) getActivity()).onFinishDialog(TRANSLATOR_DIALOG_CANCEL);
                            dialog.dismiss();
                        }
                    });
                    // Retry passes back the job name and parameter stored in the arguments, so
                    // they survive fragment recreation.
                    builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((DialogFragmentListener) getActivity()).onRetryTranslate(jobName, jobParam);
                            dialog.dismiss();
                        }
                    });
                    break;
            }
            return builder.create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            int type = getArguments().getInt(KEY_DIALOG_TYPE);
            // Only a cancelled no-network dialog closes the activity. Cancelling the other types
            // just dismisses the dialog.
            if (type == TYPE_NO_NETWORK) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        @Override
        public void onDestroy() {
            // The host fragment is looked up in R.id.right_frame. Closing this dialog in help mode
            // reschedules the handler's message 6.
            Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);
            if (f != null && f instanceof DialogBaseFragment) {
                // 도움말 모드에서는 핸들러 메시지 6을 0.4초 후에 다시 보낸다.
                DialogBaseFragment fragment = (DialogBaseFragment) f;
                if (fragment.isHelpMode()) {
                    // Pending copies are removed first, so at most one message 6 is queued after
                    // repeated dismissals.
                    fragment.mHandler.removeMessages(6);
                    fragment.mHandler.sendEmptyMessageDelayed(6, 400L);
                }
            }
            super.onDestroy();
        }
    }

    /**
     * 언어 선택 다이얼로그
     */
    public static class LanguageDialog extends DialogFragment {
        private static final String KEY_AUTO_TRANSLATE = "auto_translate";
        private static final String KEY_DIALOG_TYPE = "type";
        String[] mLanguageArray;
        int mType;
        boolean mAutoTranslate;
        AlertDialog mDialog;

        static LanguageDialog newInstance(int type, boolean autoTranslate) {
            LanguageDialog f = new LanguageDialog();

            Bundle args = new Bundle();
            args.putInt(KEY_DIALOG_TYPE, type);
            args.putBoolean(KEY_AUTO_TRANSLATE, autoTranslate);
            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DialogActivity activity = (DialogActivity) getActivity();
            // This dialog needs the DialogActivity host and the fragment in R.id.right_frame to
            // build its list, so it gives up if either is missing.
            if(activity == null) {
                return null;
            }

            Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);
            if (f == null || !(f instanceof DialogBaseFragment)) {
                return null;
            }
            DialogBaseFragment fragment = (DialogBaseFragment) f;

            // Type and the auto-translate flag are kept in fields because the click listener,
            // onResume and onCancel read them after creation.
            mType = getArguments().getInt(KEY_DIALOG_TYPE);
            mAutoTranslate = getArguments().getBoolean(KEY_AUTO_TRANSLATE);
            final LanguageHelper languageHelper = new LanguageHelper(activity);
            // 타입 0은 원본 언어, 그 외는 대상 언어 선택
            if (mType == 0) {
                String[] languages = getResources().getStringArray(R.array.languages);
                // The list is sorted before auto-detect is handled, so only the remaining names
                // follow alphabetical order.
                Arrays.sort(languages);
                ArrayList<String> languageArray = new ArrayList<String>();
                for (int i = 0; i < languages.length; i++) {
                    languageArray.add(languages[i]);
                }
                String autoDetectString = getString(R.string.auto_detect);
                // ArrayList.remove(Object) removes only the first matching entry.
                languageArray.remove(autoDetectString);
                if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
                    languageArray.add(0, autoDetectString);
                    // This sizing assumes R.array.languages holds the auto-detect string exactly
                    // once. Removing it and adding it back at index 0 keeps the count equal to
                    // languages.length, and auto-detect stays first instead of in sorted order.
                    mLanguageArray = new String[languages.length];
                    languageArray.toArray(mLanguageArray);
                } else {
                    // Without module mode, auto-detect is left out, so the list is one shorter
                    // than the resource array.
                    mLanguageArray = new String[languages.length - 1];
                    languageArray.toArray(mLanguageArray);
                }
            } else {
                String[][] supportedLanguages = languageHelper.getSupportedLanguage();
                ArrayList<String> targetLanguagesArray = new ArrayList<String>();
                String sourceLanguageCode = fragment.getSourceLanguage();
                // An "unknown" source offers every language except auto-detect as a target.
                // Otherwise only pairs whose element [0] equals the source code are offered,
                // mapped from element [1] to display names. With no matching pair the list is
                // empty.
                if (sourceLanguageCode.equals("unknown")) {
                    String[] languages = getResources().getStringArray(R.array.languages);
                    Arrays.sort(languages);
                    for (int i = 0; i < languages.length; i++) {
                        targetLanguagesArray.add(languages[i]);
                    }
                    String autoDetectString = getString(R.string.auto_detect);
                    targetLanguagesArray.remove(autoDetectString);
                } else {
                    for (int i = 0; i < supportedLanguages.length; i++) {
                        String[] array = supportedLanguages[i];
                        if (array[0].equals(sourceLanguageCode)) {
                            targetLanguagesArray.add(languageHelper.getLanguageNameByLanguageCode(array[1]));
                        }
                    }
                }

                mLanguageArray = new String[targetLanguagesArray.size()];
                targetLanguagesArray.toArray(mLanguageArray);
                // Target names are sorted after mapping because the pair table's order is not
                // alphabetical by display name.
                Arrays.sort(mLanguageArray);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // With -1 no row is checked when the dialog is built. onResume marks the current
            // language once the ListView exists.
            int checkedItem = -1;
            builder.setSingleChoiceItems(mLanguageArray, checkedItem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The clicked index refers to mLanguageArray, so the display name is turned
                    // back into a code before the listener gets it.
                    String languageName = mLanguageArray[item];
                    String languageCode;
                    if (mType == 0) {
                        languageCode = languageHelper.getLanguageCodeByLanguageName(languageName);
                        DialogFragmentListener listener = (DialogFragmentListener) getActivity();
                        listener.onSourceLanguageClicked(languageCode, mAutoTranslate);
                    } else {
                        languageCode = languageHelper.getLanguageCodeByLanguageName(languageName);
                        DialogFragmentListener listener = (DialogFragmentListener) getActivity();
                        listener.onTargetLanguageClicked(languageCode);
                    }
                    ((AlertDialog) dialog).getListView().clearAccessibilityFocus();
                    dialog.dismiss();
                }
            });
            builder.setTitle(R.string.change_language);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    DialogFragmentListener listener = (DialogFragmentListener) getActivity();
                    listener.onFinishDialog(TRANSLATOR_DIALOG_CANCEL);
                    dialog.dismiss();
                }
            });

            mDialog = builder.create();
            return mDialog;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mDialog != null) {
                ListView listView = mDialog.getListView();
                if (mLanguageArray != null) {
                    LanguageHelper languageHelper = new LanguageHelper(getActivity());
                    String currentLanguage;
                    // The host fragment can be replaced while the dialog is paused, so it is
                    // looked up again here.
                    Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);

                    if (f == null || !(f instanceof DialogBaseFragment)) {
                        return;
                    }
                    DialogBaseFragment fragment = (DialogBaseFragment) f;

                    if (mType == 0) {
                        currentLanguage = languageHelper.getLanguageNameByLanguageCode(fragment.getSourceLanguage());
                    } else {
                        currentLanguage = languageHelper.getLanguageNameByLanguageCode(fragment.getTargetLanguage());
                    }

                    // The match is by display name, so the current code is first converted to a
                    // name. If nothing matches, no row is checked.
                    for (int i = 0; i < mLanguageArray.length; i++) {
                        if (mLanguageArray[i].equals(currentLanguage)) {
                            listView.setItemChecked(i, true);
                            listView.setSelection(i);
                            break;
                        }
                    }
                }
                // The showing flag is raised only when the dialog exists. onDismiss and onDestroy
                // both clear it, and setting false twice has the same result as once.
                setLanguageDialog(true);
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Accessibility focus on the list is cleared when the configuration changes.
            if (mDialog != null && mDialog.getListView() != null) {
                mDialog.getListView().clearAccessibilityFocus();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            Activity activity = getActivity();
            if (activity != null) {
                DialogBaseFragment fragment = null;
                Fragment f = activity.getFragmentManager().findFragmentById(R.id.right_frame);
                if (f != null && f instanceof DialogBaseFragment) {
                    fragment = (DialogBaseFragment) f;
                }
                if (fragment != null && fragment.isHelpMode()) {
                    // In help mode, cancelling moves the guide to step 1 after the source dialog
                    // and to step 3 after the target dialog.
                    int next = (mType == 0) ? 1 : 3;
                    fragment.setHelpDialogStep(next);
                    fragment.showHelpGuideStep(next);
                }
            }
            // The help step is advanced before the base cancel handling runs.
            super.onCancel(dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            setLanguageDialog(false);
            super.onDismiss(dialog);
        }

        @Override
        public void onDestroy() {
            setLanguageDialog(false);
            super.onDestroy();
        }

        /**
         * The lookup goes through getFragmentManager, which can be null once the fragment is
         * detached, hence the check.
         */
        private void setLanguageDialog(boolean showing) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                Fragment f = fm.findFragmentById(R.id.right_frame);
                if (f != null && f instanceof DialogBaseFragment) {
                    ((DialogBaseFragment) f).setShowingLanguageDialogState(showing);
                }
            }
        }
    }

    /**
     * 붙여넣을 텍스트(원문/번역문)를 선택하는 다이얼로그 프래그먼트
     */
    public static class SelectResultDialog extends DialogFragment {
        private static final String KEY_CHECKED_ITEMS = "checked_items";
        private static final String KEY_SOURCE_TEXT = "source_text";
        private static final String KEY_TARGET_TEXT = "target_text";
        private static final String KEY_USE_SOURCE_AND_TARGET = "use_source_and_target";
        boolean[] mCheckedItems;
        AlertDialog mDialog;
        static SelectResultDialog newInstance(String sourceText, String targetText, boolean useSourceAndTarget) {
            SelectResultDialog f = new SelectResultDialog();

            Bundle args = new Bundle();
            args.putString(KEY_SOURCE_TEXT, sourceText);
            args.putString(KEY_TARGET_TEXT, targetText);
            args.putBoolean(KEY_USE_SOURCE_AND_TARGET, useSourceAndTarget);

            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String sourceText = getArguments().getString(KEY_SOURCE_TEXT);
            String targetText = getArguments().getString(KEY_TARGET_TEXT);
            boolean useSourceAndTarget = getArguments().getBoolean(KEY_USE_SOURCE_AND_TARGET);

            // Saved state wins over the argument default, so a recreated dialog keeps the user's
            // choices rather than resetting to the initial pair.
            if (savedInstanceState != null) {
                mCheckedItems = savedInstanceState.getBooleanArray(KEY_CHECKED_ITEMS);
            } else if (useSourceAndTarget) {
                // Index 0 is the source text and index 1 is the target text. Both this array and
                // the change listener use that mapping.
                mCheckedItems = new boolean[]{true, true};
            } else {
                // When source and target are not combined, the default is target only: {false,
                // true}.
                mCheckedItems = new boolean[]{false, true};
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.select_text_to_paste);

            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_send_result, null);
            TextView textViewSource = (TextView)view.findViewById(R.id.text_view_send_result_dialog_source);
            TwCheckBox checkBoxSource = (TwCheckBox)view.findViewById(R.id.check_box_send_result_dialog_source);
            TextView textViewTarget = (TextView)view.findViewById(R.id.text_view_send_result_dialog_target);
            TwCheckBox checkBoxTarget = (TwCheckBox)view.findViewById(R.id.check_box_send_result_dialog_target);

            textViewSource.setText(sourceText);
            textViewTarget.setText(targetText);

            checkBoxSource.setChecked(mCheckedItems[0]);
            checkBoxTarget.setChecked(mCheckedItems[1]);
            // The listeners are attached only after the initial setChecked calls, so restoring the
            // state fires no callback. That matters because mDialog is assigned only at the end of
            // this method, and the callback reads mDialog.getButton.
            checkBoxSource.setOnClickListener(mClickListener);
            checkBoxTarget.setOnClickListener(mClickListener);
            checkBoxSource.setOnCheckedChangeListener(mCheckedChangeListener);
            checkBoxTarget.setOnCheckedChangeListener(mCheckedChangeListener);

            builder.setView(view);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((DialogFragmentListener)getActivity()).onFinishDialog(TRANSLATOR_DIALOG_SEND_RESULT);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((DialogFragmentListener)getActivity()).onFinishDialog(TRANSLATOR_DIALOG_CANCEL);
                    dialog.dismiss();
                }
            });
            mDialog = builder.create();
            return mDialog;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // The checked flags are stored under KEY_CHECKED_ITEMS so onCreateDialog can read them
            // back before it falls back to the defaults.
            outState.putBooleanArray(KEY_CHECKED_ITEMS, mCheckedItems);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The initial checked state bypasses the change listener, so the positive button
            // starts enabled. This is where it is disabled when both boxes open unchecked, for
            // example after restoring {false, false}.
            if (!mCheckedItems[0] && !mCheckedItems[1]) {
                Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setEnabled(false);
            }
        }

        private View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 체크 상태 변경은 mCheckedChangeListener에서 처리한다.
            }
        };

        private TwCompoundButton.OnCheckedChangeListener mCheckedChangeListener = new TwCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(TwCompoundButton buttonView, boolean isChecked) {
                boolean status = false;
                int id = buttonView.getId();
                Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                switch (id) {
                    case R.id.check_box_send_result_dialog_source:
                        mCheckedItems[0] = isChecked;
                        status = isChecked;
                        break;
                    case R.id.check_box_send_result_dialog_target:
                        mCheckedItems[1] = isChecked;
                        status = isChecked;
                        break;
                }
                // A box that becomes checked always enables OK. Unchecking disables it only when
                // both entries are false, so OK stays usable while at least one text is selected.
                if (status) {
                    button.setEnabled(true);
                } else {
                    if (!mCheckedItems[0] && !mCheckedItems[1]) {
                        button.setEnabled(false);
                    }
                }
            }
        };
    }

    /**
     * 삼성 계정 로그인이 필요할 때 보여주는 다이얼로그 프래그먼트
     */
    public static class SignInDialog extends DialogFragment {
        static SignInDialog newInstance() {
            SignInDialog f = new SignInDialog();
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setMessage(getString(R.string.error_need_a_samsung_account));

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((DialogFragmentListener)getActivity()).onFinishDialog(TRANSLATOR_DIALOG_SIGN_IN);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((DialogFragmentListener)getActivity()).onFinishDialog(TRANSLATOR_DIALOG_CANCEL);
                    dialog.dismiss();
                }
            });
            return builder.create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                // Cancelling the sign-in dialog by back or outside touch closes the whole
                // activity, unlike the Cancel button, which only reports TRANSLATOR_DIALOG_CANCEL.
                activity.finish();
            }
        }

    }

    public static class ServiceUnavailableDialog extends DialogFragment {
        static ServiceUnavailableDialog newInstance() {
            ServiceUnavailableDialog f = new ServiceUnavailableDialog();
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setMessage(getString(R.string.error_message_service_unavailable_temporarily));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((DialogFragmentListener) getActivity()).onFinishDialog(TRANSLATOR_DIALOG_CANCEL);
                    dialog.dismiss();
                }
            });
            return builder.create();
        }
    }

    public static class DisclaimerDialog extends DialogFragment {
        private static final String KEY_DIALOG_TYPE = "type";
        int mType;
        static DisclaimerDialog newInstance(int type) {
            DisclaimerDialog f = new DisclaimerDialog();

            Bundle args = new Bundle();
            args.putInt(KEY_DIALOG_TYPE, type);

            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The type is kept in a field because both button listeners report it.
            mType = getArguments().getInt(KEY_DIALOG_TYPE);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.disclaimer_title);
            String text = getString(R.string.disclaimer_text);
            builder.setMessage(text);

            builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The shown flag is stored before the listener is told, so the listener
                    // already sees the disclaimer as accepted.
                    SettingPreference.setDisclaimerShown(getActivity(), true);
                    ((DialogFragmentListener) getActivity()).onFinishDialog(mType);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((DialogFragmentListener) getActivity()).onFinishDialog(mType | TRANSLATOR_DIALOG_DISCLAIMER_ONLY);
                    dialog.dismiss();
                }
            });
            return builder.create();
        }
    }
}
