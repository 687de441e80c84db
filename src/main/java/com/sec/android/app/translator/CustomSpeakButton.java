/*
 * Wraps a button, icon and label into one speak control whose children are found after inflation
 * and then driven together. Click listeners, enabled state and content description are pushed down
 * to the children. setTranslated switches the icon tint and label colors between a translated and
 * a normal look. Every method that touches a child needs onFinishInflate to have run first, since
 * the child fields are null until then.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomSpeakButton extends RelativeLayout {
    private Button button;
    private ImageView icon;
    private RelativeLayout layoutSpeak;
    private TextView text;
    private boolean translated = false;

    public CustomSpeakButton(Context context) {
        super(context);
    }

    public CustomSpeakButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpeakButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.button = (Button) findViewById(R.id.button_speak_button);
        this.icon = (ImageView) findViewById(R.id.image_view_icon);
        this.text = (TextView) findViewById(R.id.text_view_text);
        this.layoutSpeak = (RelativeLayout) findViewById(R.id.layout_button_speak);
        // A TextView only scrolls a marquee while selected, so the label is marked selected once
        // here.
        this.text.setSelected(true);
        // Runs with translated still false and no color filter on the icon, so the guard in
        // setTranslated passes and the normal colors are applied at start.
        setTranslated(this.translated);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        this.icon.setOnClickListener(listener);
        this.text.setOnClickListener(listener);
        this.button.setOnClickListener(listener);
    }

    /**
     * Only the three children change; the layout's own enabled state is left as it was.
     */
    public void setEnabled(boolean enabled) {
        this.icon.setEnabled(enabled);
        this.text.setEnabled(enabled);
        this.button.setEnabled(enabled);
    }

    public void setContentDescription(CharSequence contentDescription) {
        this.button.setContentDescription(contentDescription);
        // The container's description is the given text with the button string appended directly,
        // with no separator added.
        this.layoutSpeak.setContentDescription(contentDescription + getResources().getString(R.string.button));
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Set after super.onMeasure, so the limit takes effect from the next measure pass.
        this.text.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.dialog_custom_speak_button_sub_text_max_width));
    }

    public Button getButton() {
        return this.button;
    }

    public void setText(CharSequence text) {
        this.text.setText(text);
    }

    public void setTranslated(boolean translated) {
        // Re-applies colors when the value changes or the icon has no filter yet. When the button
        // background is not shown, no filter is ever set, so every call repaints the label.
        if (this.translated != translated || this.icon.getColorFilter() == null) {
            this.translated = translated;
            if (translated) {
                if (DeviceUtils.isButtonBackgroundShown()) {
                    this.icon.setColorFilter(getResources().getColor(R.color.common_text_color_white, null));
                }
                this.text.setTextColor(getResources().getColorStateList(R.color.button_speak_translated_color, null));
                return;
            }
            if (DeviceUtils.isButtonBackgroundShown()) {
                this.icon.setColorFilter(getResources().getColor(R.color.translate_bg_color, null));
            }
            this.text.setTextColor(getResources().getColorStateList(R.color.button_speak_normal_color, null));
        }
    }

    public void applyDimensions() {
        int layoutWidthHeight = getResources().getDimensionPixelSize(R.dimen.dialog_custom_speak_button_height);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.layoutSpeak.getLayoutParams();
        params.width = layoutWidthHeight;
        params.height = layoutWidthHeight;
        this.layoutSpeak.setLayoutParams(params);
        int iconPadding = getResources().getDimensionPixelSize(R.dimen.dialog_custom_speak_button_icon_padding);
        this.icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    }

    /**
     * The language name shown as the label under the button.
     */
    public void setSubText(String subText) {
        setText(subText);
    }
}
