/*
 * A set of view references (layouts, check boxes, image and text views, a button) grouped in one
 * object with no logic; callers read and set the package-visible fields directly, and each starts
 * null.
 */
package com.sec.android.app.translator;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListItemHolder {
    RelativeLayout rootLayout;
    LinearLayout contentLayout;
    CheckBox selectionCheckBox;
    ImageView iconView;
    TextView primaryText;
    TextView secondaryText;
    ImageButton actionButton;
    TextView titleText;
    TextView detailText;
    CheckBox checkBox;
    TextView sourceView, targetView;
    ImageView divider;
}
