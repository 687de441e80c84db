/*
 * View click handler for a SelectResultDialog whose click changes nothing; it only keeps the
 * dialog it was built with.
 */
package com.sec.android.app.translator;

import android.view.View;

/**
 * View click listener with an empty body; owner is unused here.
 */
class SelectResultClickListener
  implements View.OnClickListener
{
  final DialogBaseFragment.SelectResultDialog owner;

  SelectResultClickListener(DialogBaseFragment.SelectResultDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(View v) {}
}
