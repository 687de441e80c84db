/*
 * Positive button of SelectResultDialog. It passes the two flags kept by
 * SelectResultCheckedListener to sendResult.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.content.DialogInterface;

/**
 * Sends the source and target results as flagged in mCheckedItems. Does nothing if the right frame
 * holds another fragment type.
 */
class SelectResultSendListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.SelectResultDialog owner;

  SelectResultSendListener(DialogBaseFragment.SelectResultDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // SelectResultCheckedListener disables this button while both flags are false.
    Fragment fragment = owner.getFragmentManager().findFragmentById(R.id.right_frame);
    if ((fragment != null) && (fragment instanceof DialogBaseFragment)) {
      ((DialogBaseFragment)fragment).sendResult(owner.mCheckedItems[0], owner.mCheckedItems[1]);
    }
  }
}
