/*
 * Shows a hover popup on list rows holding the full text of each of the row's source and target
 * text views whose isEllipsis() is true. setHoverPopupStyle registers this object as the popup's
 * listener, so each hover calls onSetContentView. That method stores the row's two text views in
 * shared fields, sizes the text by orientation, and builds the content with makeHoverText. Because
 * makeHoverText reads those fields, it must run after the lookup.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HoverPopupWindow;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListHoverController implements HoverPopupWindow.HoverPopupListener {

    private Context mContext;
    private TextView mSourceTextView;
    private TextView mTargetTextView;

    public ListHoverController(Context context) {
	mContext = context;
    }

    public void setHoverPopupStyle(View view) {
	view.setHoverPopupType(3);
	view.getHoverPopupWindow(1).setContent(
		R.layout.list_item_hover_content);
	view.getHoverPopupWindow(1)
		.setPopupGravity(12337);
	view.getHoverPopupWindow(1).setFHGuideLineEnabled(true);
	view.getHoverPopupWindow(1).setHoverPopupListener(this);

    }

    @Override
    public boolean onSetContentView(View parentView, HoverPopupWindow hpw) {
	// Returns false without setting content when the popup content or its text view is missing.
	boolean result = false;
	LinearLayout hoverLinearLayout = (LinearLayout) hpw.getContent();
	if (hoverLinearLayout != null) {
	    TextView hoverTextView = (TextView) hoverLinearLayout
		    .findViewById(R.id.list_item_hover_content_text);
	    if (hoverTextView != null) {
		// These fields are overwritten on each hover, so one controller can serve every row.
		mSourceTextView = (TextView) parentView.findViewById(R.id.text_view_source_text_at_listitem);
		mTargetTextView = (TextView) parentView.findViewById(R.id.text_view_target_text_at_listitem);
		setHoverTextWidth(hoverTextView);
		hpw.setContent(makeHoverText(hoverTextView, parentView));
		result = true;
	    }

	}
	
	return result;
    }

    private void setHoverTextWidth(TextView hoverTextView) {

	android.view.ViewGroup.LayoutParams layoutParam = hoverTextView
		.getLayoutParams();
	// Any orientation other than landscape gets the portrait width; the text view must already
	// have layout params.
	if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    layoutParam.width = mContext.getResources()
		    .getDimensionPixelSize(
			    R.dimen.list_item_finger_hover_popup_width_landscape);

	} else {
	    layoutParam.width = mContext.getResources()
		    .getDimensionPixelSize(
			    R.dimen.list_item_finger_hover_popup_width_portrait);
	}

	hoverTextView.setLayoutParams(layoutParam);

    }

    private StringBuffer makeHoverText(TextView fingerTextView, View headerView) {
	StringBuffer hoverText = new StringBuffer();

	if (mSourceTextView != null && mSourceTextView.isEllipsis()) {
	    CharSequence temp = mSourceTextView.getText();
	    if (temp != null) {
		hoverText.append(temp.toString());

	    }
	}

	// A newline separates the texts only when both are ellipsized, giving source, newline, target.
	// With neither ellipsized, the empty buffer is still returned and set as content while the
	// text view keeps its old text.
	if (mTargetTextView != null && mTargetTextView.isEllipsis()) {
	    CharSequence temp = mTargetTextView.getText();
	    if (mSourceTextView != null && mSourceTextView.isEllipsis()) {
		hoverText.append("\n");
	    }
	    if (temp != null) {
		hoverText.append(temp.toString());
	    }
	}

	if (mSourceTextView != null && mSourceTextView.isEllipsis()) {
	    if (fingerTextView != null) {
		fingerTextView.setText(hoverText);
	    }
	} else if (mTargetTextView != null && mTargetTextView.isEllipsis()) {
	    if (fingerTextView != null) {
		fingerTextView.setText(hoverText);
	    }
	}

	return hoverText;
    }

}
