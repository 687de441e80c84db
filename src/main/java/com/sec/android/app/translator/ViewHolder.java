/*
 * Plain container for the widgets of one list row, exposed through getter and setter pairs. Fields
 * are package-private, so code in this package can also read or assign them directly. Each field
 * stays null until assigned, and nothing here inflates or checks views.
 */
package com.sec.android.app.translator;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.touchwiz.widget.TwCheckBox;

public class ViewHolder {
    RelativeLayout relativeLayoutGroupListItem;
    LinearLayout linearLayoutView;
    TextView textViewSourceText;
    TextView textViewTargetText;
    /**
     * The starred box is a CustomCheckBox while checkBoxChecked is a TouchWiz TwCheckBox, so the
     * two setters take different types and cannot be swapped.
     */
    CustomCheckBox checkBoxStarred;
    ImageButton imageButtonReadout;
    /**
     * The child language and child text views share this holder with the group fields, and any
     * field a row does not set stays null.
     */
    TextView textViewChildLanguage;
    TextView textViewChildText;
    TwCheckBox checkBoxChecked;
    ImageView indicator;

    /**
     * Accessors return and store references exactly as given, with no null checks.
     */
    public RelativeLayout getRelativeLayoutGroupListItem() {
        return relativeLayoutGroupListItem;
    }
    public void setRelativeLayoutGroupListItem(RelativeLayout relativeLayoutGroupListItem) {
        this.relativeLayoutGroupListItem = relativeLayoutGroupListItem;
    }
    public LinearLayout getLinearLayoutView() {
        return linearLayoutView;
    }
    public void setLinearLayoutView(LinearLayout linearLayoutView) {
        this.linearLayoutView = linearLayoutView;
    }
    public TextView getTextViewSourceText() {
        return textViewSourceText;
    }
    public void setTextViewSourceText(TextView textViewSourceText) {
        this.textViewSourceText = textViewSourceText;
    }
    public TextView getTextViewTargetText() {
        return textViewTargetText;
    }
    public void setTextViewTargetText(TextView textViewTargetText) {
        this.textViewTargetText = textViewTargetText;
    }
    public  CustomCheckBox getCheckBoxStarred() {
        return checkBoxStarred;
    }
    public void setCheckBoxStarred(CustomCheckBox checkBoxStarred) {
        this.checkBoxStarred = checkBoxStarred;
    }
    public ImageButton getImageButtonReadout() {
        return imageButtonReadout;
    }
    public void setImageButtonReadout(ImageButton imageButtonReadout) {
        this.imageButtonReadout = imageButtonReadout;
    }
    public TextView getTextViewChildLanguage() {
        return textViewChildLanguage;
    }
    public void setTextViewChildLanguage(TextView textViewChildLanguage) {
        this.textViewChildLanguage = textViewChildLanguage;
    }
    public TextView getTextViewChildText() {
        return textViewChildText;
    }
    public void setTextViewChildText(TextView textViewChildText) {
        this.textViewChildText = textViewChildText;
    }
    public TwCheckBox getCheckBoxChecked() {
        return checkBoxChecked;
    }
    public void setCheckBoxChecked(TwCheckBox checkBoxChecked) {
        this.checkBoxChecked = checkBoxChecked;
    }
    public ImageView getIndicator() {
        return indicator;
    }
    public void setIndicator(ImageView indicator) {
        this.indicator = indicator;
    }

    /**
     * Unlike the other fields it has no getter or setter, so it is reached only by direct field
     * access within the package.
     */
    ImageView dividerView;
}
