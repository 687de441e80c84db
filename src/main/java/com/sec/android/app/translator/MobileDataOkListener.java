/*
 * OK handler for a NetworkErrorDialog whose click changes nothing; it only keeps the dialog passed
 * to the constructor.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

/**
 * Button listener with no effect; the owner field is never read.
 */
class MobileDataOkListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.NetworkErrorDialog owner;

  MobileDataOkListener(DialogBaseFragment.NetworkErrorDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
