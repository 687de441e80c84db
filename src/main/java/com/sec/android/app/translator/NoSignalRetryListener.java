/*
 * Retry button of a NetworkErrorDialog. The job to repeat is fixed when the listener is built and,
 * on click, goes to the DialogBaseFragment in R.id.right_frame, using the same job codes as
 * ChargesWarningConnectListener.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.content.DialogInterface;

/**
 * Reruns the job captured at construction. jobName 120 calls doVoiceInput and 121 calls
 * doTranslate; any other value does nothing.
 */
class NoSignalRetryListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.NetworkErrorDialog owner;
  private final int jobName;
  private final int jobParam;

  NoSignalRetryListener(DialogBaseFragment.NetworkErrorDialog dialog, int jobName, int jobParam)
  {
    owner = dialog;
    this.jobName = jobName;
    this.jobParam = jobParam;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // A detached dialog, or a right frame with no DialogBaseFragment, ends the click with no
    // retry.
    if (owner.getActivity() == null) {
      return;
    }
    Fragment f = owner.getFragmentManager().findFragmentById(R.id.right_frame);
    if ((f == null) || (!(f instanceof DialogBaseFragment))) {
      return;
    }
    DialogBaseFragment fragment = (DialogBaseFragment)f;
    switch (jobName)
    {
    case 120: 
      // jobParam passes through unchanged: jobName 121 with jobParam 110 calls doTranslate(110).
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
