/*
 * Keeps SelectResultDialog's two-slot mCheckedItems in step with its checkboxes and enables the
 * positive button from it. SelectResultSendListener later reads the same array.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;
import android.widget.Button;

import com.sec.android.touchwiz.widget.TwCompoundButton;

class SelectResultCheckedListener
  implements TwCompoundButton.OnCheckedChangeListener
{
  final DialogBaseFragment.SelectResultDialog owner;

  SelectResultCheckedListener(DialogBaseFragment.SelectResultDialog dialog)
  {
    owner = dialog;
  }

  /**
   * Index 0 tracks the source checkbox. Every other id, not only the target one, writes index 1.
   */
  public void onCheckedChanged(TwCompoundButton buttonView, boolean isChecked)
  {
    if (buttonView.getId() == R.id.check_box_send_result_dialog_source) {
      owner.mCheckedItems[0] = isChecked;
    } else {
      owner.mCheckedItems[1] = isChecked;
    }
    // positive button is only enabled while at least one item is checked
    Button button = owner.mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // Example: unticking source while target is false gives [false, false] and disables the
    // button; ticking either one enables it again.
    if ((!owner.mCheckedItems[0]) && (!owner.mCheckedItems[1])) {
      button.setEnabled(false);
    } else {
      button.setEnabled(true);
    }
  }
}
