/*
 * Click handler for the cancel button of DialogBaseFragment.SignInDialog. It keeps the dialog so
 * that the current activity is fetched at click time.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancelling sign-in finishes the hosting activity. This is a no-op once the dialog is detached.
 */
class SignInCancelListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.SignInDialog owner;

  SignInCancelListener(DialogBaseFragment.SignInDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Unlike the OK path, no cast to DialogActivity is made, so any host activity is finished.
    Activity activity = owner.getActivity();
    if (activity != null) {
      activity.finish();
    }
  }
}
