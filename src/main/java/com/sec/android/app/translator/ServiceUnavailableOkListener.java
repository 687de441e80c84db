/*
 * Click handler for the OK button of DialogBaseFragment.ServiceUnavailableDialog. It keeps the
 * dialog and looks up its activity only when the button is clicked.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

/**
 * Closes the hosting DialogActivity. If the dialog has detached, getActivity is null and nothing
 * happens.
 */
class ServiceUnavailableOkListener
  implements DialogInterface.OnClickListener
{
  final DialogBaseFragment.ServiceUnavailableDialog owner;

  ServiceUnavailableOkListener(DialogBaseFragment.ServiceUnavailableDialog dialog)
  {
    owner = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The cast requires the dialog to be hosted by a DialogActivity; any other host would throw
    // ClassCastException here.
    DialogActivity activity = (DialogActivity)owner.getActivity();
    if (activity != null) {
      activity.finish();
    }
  }
}
