/*
 * Later button of a NetworkErrorDialog; clicking changes nothing, so the held-back job is not
 * retried.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

/**
 * Listener that does nothing on click; owner is unread.
 */
class NoSignalLaterListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.NetworkErrorDialog owner;

  NoSignalLaterListener(DialogBaseFragment.NetworkErrorDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
