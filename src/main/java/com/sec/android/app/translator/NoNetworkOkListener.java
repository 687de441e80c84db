/*
 * OK button of a NetworkErrorDialog that closes the whole hosting activity, not just the dialog.
 * Unlike the retry listener, it looks up no right-frame fragment.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes the hosting activity. Nothing happens if the dialog is already detached.
 */
class NoNetworkOkListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.NetworkErrorDialog owner;

  NoNetworkOkListener(DialogBaseFragment.NetworkErrorDialog dialog)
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
