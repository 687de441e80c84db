/*
 * Positive button of a DisclaimerDialog. It finds the DialogBaseFragment in R.id.right_frame,
 * writes the preference first and replays the speak button click second.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.content.DialogInterface;

/**
 * Accepting the disclaimer stores the preference as true and replays the speak button click for
 * the side given by mType.
 */
class DisclaimerAcceptListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.DisclaimerDialog owner;

  DisclaimerAcceptListener(DialogBaseFragment.DisclaimerDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // A detached dialog returns with nothing saved and no click replayed.
    if (owner.getActivity() == null) {
      return;
    }
    Fragment fragment = owner.getFragmentManager().findFragmentById(R.id.right_frame);
    if ((fragment == null) || (!(fragment instanceof DialogBaseFragment))) {
      return;
    }
    DialogBaseFragment f = (DialogBaseFragment)fragment;
    f.setShowDisclaimerDialogPreference(true);
    // mType 0 selects the source button; any other value selects the target button.
    if (owner.mType == 0) {
      // callOnClick calls the button's attached OnClickListener directly, with no touch event and
      // no click sound.
      f.mCustomSpeakButtonSource.getButton().callOnClick();
    } else {
      f.mCustomSpeakButtonTarget.getButton().callOnClick();
    }
  }
}
