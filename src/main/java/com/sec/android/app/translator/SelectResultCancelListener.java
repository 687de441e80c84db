/*
 * Cancel button of a SelectResultDialog; unlike SelectResultSendListener, it passes nothing on
 * when clicked.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

/**
 * Listener with an empty body; no result is sent from here.
 */
class SelectResultCancelListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.SelectResultDialog owner;

  SelectResultCancelListener(DialogBaseFragment.SelectResultDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
