/*
 * Handles the OK button of DialogBaseFragment.SignInDialog by choosing one of two paths. When the
 * com.osp.app.signin package is present, it opens the system add-account settings for that account
 * type. It then tells the DialogBaseFragment in R.id.right_frame to suppress its sign-in dialog
 * and schedule the reset of that flag. When the package is absent, it shows a
 * ServiceUnavailableDialog under the tag ServiceUnavailable, whose own OK listener finishes the
 * activity.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

class SignInOkListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.SignInDialog owner;

  SignInOkListener(DialogBaseFragment.SignInDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    DialogActivity activity = (DialogActivity)owner.getActivity();
    // A detached dialog has no activity to get a package manager from, so the click is ignored.
    if (activity == null) {
      return;
    }
    // The path depends on whether com.osp.app.signin is installed. getApplicationInfo throws when
    // it is not.
    boolean samsungAppsAPP = true;
    try
    {
      activity.getPackageManager().getApplicationInfo("com.osp.app.signin", 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      samsungAppsAPP = false;
    }
    if (samsungAppsAPP)
    {
      Intent intent = new Intent("android.settings.ADD_ACCOUNT_SETTINGS");
      // Limits the add-account screen to that single account type.
      intent.putExtra("account_types", new String[] { "com.osp.app.signin" });
      // FLAG_ACTIVITY_NEW_DOCUMENT opens the settings screen as its own document task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      owner.startActivity(intent);
      Fragment f = owner.getFragmentManager().findFragmentById(R.id.right_frame);
      // Only a DialogBaseFragment in the right frame carries the flag; an empty frame or another
      // fragment type is left alone.
      if ((f != null) && (f instanceof DialogBaseFragment))
      {
        DialogBaseFragment fragment = (DialogBaseFragment)f;
        // Suppresses the sign-in dialog until the delayed message resets the flag.
        fragment.setDoNotDisplaySigninDialog(true);
        fragment.sendDelayedMsgForResetDoNotDisplaySigninPopupFlag();
      }
    }
    else
    {
      // The tag check stops repeated clicks from stacking a second ServiceUnavailable dialog.
      Fragment prev = owner.getFragmentManager().findFragmentByTag("ServiceUnavailable");
      if (prev == null)
      {
        FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
        // DialogFragment.show commits the transaction itself, so no separate commit follows.
        DialogBaseFragment.ServiceUnavailableDialog.newInstance().show(ft, "ServiceUnavailable");
      }
    }
  }
}
