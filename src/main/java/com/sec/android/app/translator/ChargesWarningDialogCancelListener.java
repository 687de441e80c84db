/*
 * Cancel button of a ChargesWarningDialog. Unlike ChargesWarningConnectListener it saves no
 * preference and starts no job, so the held-back voice input or translation does not run.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

/**
 * Dialog button listener whose onClick does nothing; owner is kept but unread.
 */
class ChargesWarningDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.ChargesWarningDialog owner;

  ChargesWarningDialogCancelListener(DialogBaseFragment.ChargesWarningDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
