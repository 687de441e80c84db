/*
 * Attached to a ChargesWarningDialog view; its click changes nothing.
 * ChargesWarningConnectListener reads mCheckBoxDoNotShowAgain directly when the button is clicked.
 */
package com.sec.android.app.translator;

import android.view.View;

/**
 * Click listener with an empty body; the stored owner is never read here.
 */
class ChargesWarningCheckBoxListener
  implements View.OnClickListener
{
  final DialogBaseFragment.ChargesWarningDialog owner;

  ChargesWarningCheckBoxListener(DialogBaseFragment.ChargesWarningDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(View v) {}
}
