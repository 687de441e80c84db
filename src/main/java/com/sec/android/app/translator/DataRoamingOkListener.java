/*
 * OK handler for a NetworkErrorDialog that does nothing when clicked; it only keeps the dialog
 * passed to the constructor.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

/**
 * Empty onClick; the held owner is not used here.
 */
class DataRoamingOkListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.NetworkErrorDialog owner;

  DataRoamingOkListener(DialogBaseFragment.NetworkErrorDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
