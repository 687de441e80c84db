/*
 * Counterpart of DisclaimerAcceptListener: the same detach and right-frame checks guard the
 * lookup, but only the preference write follows.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.content.DialogInterface;

/**
 * Declining stores the disclaimer preference as false and clicks no speak button. Returns quietly
 * when detached or when the right frame holds another fragment type.
 */
class DisclaimerDeclineListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.DisclaimerDialog owner;

  DisclaimerDeclineListener(DialogBaseFragment.DisclaimerDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // getFragmentManager is used only after this check, because a detached dialog has no activity
    // to look fragments up in.
    if (owner.getActivity() == null) {
      return;
    }
    Fragment f = owner.getFragmentManager().findFragmentById(R.id.right_frame);
    if ((f == null) || (!(f instanceof DialogBaseFragment))) {
      return;
    }
    ((DialogBaseFragment)f).setShowDisclaimerDialogPreference(false);
  }
}
