/*
 * Positive button of a ChargesWarningDialog. It finds the DialogBaseFragment in R.id.right_frame,
 * writes the show-again preference chosen by type, then resumes the voice input or translation
 * fixed at construction. Each dialog needs its own instance, since type and job cannot change.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.content.DialogInterface;

/**
 * Saves the do-not-show-again choice for one warning type, then runs the job that was held back.
 */
class ChargesWarningConnectListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.ChargesWarningDialog owner;
  /**
   * 0 writes setShowChargesWarningDialogPreference, 1 the roaming one and 2 the connect-via-WLAN
   * one.
   */
  private final int type;
  /**
   * Same job codes as NoSignalRetryListener; jobParam goes to doVoiceInput or doTranslate
   * unchanged.
   */
  private final int jobName;
  private final int jobParam;

  ChargesWarningConnectListener(DialogBaseFragment.ChargesWarningDialog dialog, int type, int jobName, int jobParam)
  {
    owner = dialog;
    this.type = type;
    this.jobName = jobName;
    this.jobParam = jobParam;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // With no activity attached there is no fragment manager, so nothing is saved or run.
    if (owner.getActivity() == null) {
      return;
    }
    // An empty right frame or another fragment type ends the click before anything is saved or
    // run.
    Fragment f = owner.getFragmentManager().findFragmentById(R.id.right_frame);
    if ((f == null) || (!(f instanceof DialogBaseFragment))) {
      return;
    }
    DialogBaseFragment fragment = (DialogBaseFragment)f;
    // The saved preference is the inverse of the checkbox. Type 2 is stored only on Chinese
    // models, and other types store nothing.
    switch (type)
    {
    case 0: 
      // Example: a ticked box saves false, and an unticked one saves true.
      fragment.setShowChargesWarningDialogPreference(!owner.mCheckBoxDoNotShowAgain.isChecked());
      break;
    case 1: 
      fragment.setShowRoamingChargesWarningDialogPreference(!owner.mCheckBoxDoNotShowAgain.isChecked());
      break;
    case 2: 
      if (DeviceInfo.isChineseModel()) {
        fragment.setShowConnectViaWlanWarningDialogPreference(!owner.mCheckBoxDoNotShowAgain.isChecked());
      }
      break;
    default:
      break;
    }
    // Runs after the preference is saved. A jobName other than 120 or 121 starts no job.
    switch (jobName)
    {
    case 120: 
      fragment.doVoiceInput(jobParam);
      break;
    case 121: 
      fragment.doTranslate(jobParam);
      break;
    default:
      break;
    }
  }
}
