/*
 * Click handler for a NetworkErrorDialog button; clicking changes no state, and owner is only set
 * once in the constructor.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

/**
 * Button listener with an empty body; owner is stored only.
 */
class AirplaneModeOkListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.NetworkErrorDialog owner;

  AirplaneModeOkListener(DialogBaseFragment.NetworkErrorDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
