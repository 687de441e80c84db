package com.sec.android.app.translator;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes the hosting activity. Nothing happens if the dialog is already detached.
 */
class DialogBaseFragment$NetworkErrorDialog$1
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.NetworkErrorDialog owner;

  DialogBaseFragment$NetworkErrorDialog$1(DialogBaseFragment.NetworkErrorDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Activity activity = owner.getActivity();
    if (activity != null) {
      activity.finish();
    }
  }
}
