package com.sec.android.app.translator;

import android.view.View;

/**
 * Click listener with an empty body; the stored owner is never read here.
 */
class DialogBaseFragment$ChargesWarningDialog$1
  implements View.OnClickListener
{
  final DialogBaseFragment.ChargesWarningDialog owner;

  DialogBaseFragment$ChargesWarningDialog$1(DialogBaseFragment.ChargesWarningDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(View v) {}
}
