/*
 * Cancel button of a LanguageDialog in help mode. It leaves the guide one step short of a pick:
 * source cancel gives 1 where a pick gives 3, and target cancel gives 3 where a pick gives 5.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;

/**
 * Acts only in help mode. It sets the help guide to step 1 for the source side, or step 3 for any
 * other mType.
 */
class HelpLanguageCancelListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.LanguageDialog owner;

  HelpLanguageCancelListener(DialogBaseFragment.LanguageDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Activity activity = owner.getActivity();
    if (activity == null) {
      return;
    }
    // Looks the fragment up through the activity's fragment manager, not the dialog's.
    Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.right_frame);
    DialogBaseFragment f = null;
    if ((fragment != null) && (fragment instanceof DialogBaseFragment)) {
      f = (DialogBaseFragment)fragment;
    }
    if ((f == null) || (!f.isHelpMode())) {
      return;
    }
    // The step is stored before it is shown, the reverse order of LanguagePickListener.
    int helpStep = owner.mType == 0 ? 1 : 3;
    f.setHelpDialogStep(helpStep);
    f.showHelpGuideStep(helpStep);
  }
}
