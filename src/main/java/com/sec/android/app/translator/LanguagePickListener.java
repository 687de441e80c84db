/*
 * List click handler of a LanguageDialog. It maps the picked name to a code through
 * LanguageHelper, applies it to the source or target side of the right-frame DialogBaseFragment,
 * advances the help guide, translates when mAutoTranslate is set, and dismisses the dialog.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.content.DialogInterface;

class LanguagePickListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.LanguageDialog owner;
  private final LanguageHelper languageHelper;

  LanguagePickListener(DialogBaseFragment.LanguageDialog dialog, LanguageHelper helper)
  {
    owner = dialog;
    languageHelper = helper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The host must be a DialogActivity: any other type makes this cast throw, while null passes
    // through to the check below.
    DialogActivity activity = (DialogActivity)owner.getActivity();
    // Picks made after the dialog is paused or detached are ignored, so the language stays
    // unchanged.
    if ((activity == null) || (!owner.isResumed())) {
      return;
    }
    Fragment fragment = owner.getActivity().getFragmentManager().findFragmentById(R.id.right_frame);
    if ((fragment == null) || (!(fragment instanceof DialogBaseFragment))) {
      return;
    }
    DialogBaseFragment f = (DialogBaseFragment)fragment;
    // which indexes mLanguageArray directly, so the list items must be in the same order as the
    // array.
    String langName = owner.mLanguageArray[which];
    String langCode = languageHelper.getLanguageCodeByLanguageName(langName);
    // jobParam stays 110 for the target side and becomes 111 for the source side.
    int jobParam = 110;
    if (owner.mType == 0)
    {
      jobParam = 111;
      f.setSourceLanguage(langCode);
      // The name is read back from the stored code, not taken from langName, so the button shows
      // what setSourceLanguage kept.
      String lang = languageHelper.getLanguageNameByLanguageCode(f.getSourceLanguage());
      f.setSourceLanguageButtonName(lang);
      // Readout is disabled only when the chosen code is "unknown".
      boolean readoutEnabled = !"unknown".equals(langCode);
      f.mImageButtonReadoutSource.setEnabled(readoutEnabled);
      if (f.isHelpMode())
      {
        // Here the step is shown before it is stored, the reverse of HelpLanguageCancelListener.
        f.showHelpGuideStep(3);
        f.setHelpDialogStep(3);
      }
    }
    else
    {
      f.setTargetLanguage(langCode);
      String lang = languageHelper.getLanguageNameByLanguageCode(f.getTargetLanguage());
      f.setTargetLanguageButtonName(lang);
      if (f.isHelpMode())
      {
        f.showHelpGuideStep(5);
        f.setHelpDialogStep(5);
      }
    }
    // Translation starts only when checkNetworkState returns true. Example: a source pick outside
    // module mode calls checkNetworkState(121, 111), then doTranslate(111).
    if (owner.mAutoTranslate)
    {
      // In translator module mode the job always uses 110, whichever side was changed.
      if (activity.isTranslatorModuleMode())
      {
        if (f.checkNetworkState(121, 110)) {
          f.doTranslate(110);
        }
      }
      else if (f.checkNetworkState(121, jobParam)) {
        f.doTranslate(jobParam);
      }
    }
    // Dismissed only while showing, so a dialog that is already gone is not dismissed again.
    if (owner.mDialog.isShowing()) {
      owner.dismiss();
    }
  }
}
