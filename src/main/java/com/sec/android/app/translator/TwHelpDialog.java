/*
 * Full-window help dialog that sits over its owner activity and decides, touch by touch, whether
 * each touch reaches that activity. TwTouchPunchView marks touches inside its hit area by OR-ing
 * PUNCH_EVENT_FLAG into the event's edge flags. onTouchEvent reads that mark and latches it in
 * fPunchEvent for the rest of the gesture. In TOUCH_OPAQUE mode only marked touches are forwarded
 * and the rest get a toast, while TOUCH_TRANSPARENT forwards everything. The setLayoutMargin
 * methods position the hand pointer, punch view and text frame, and they need the layout with
 * those ids to be set already, since they cast and use the found views.
 */
package com.sec.android.app.translator;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * TwHelpDialog is the Dialog to show the theme UX like as HelpDialog.
 *
 * @see TwHelpAnimatedDialog
 */
public class TwHelpDialog extends Dialog {

    /** Touch events will be transparent (Clicks will be passed to origin activity) */
    public static final int TOUCH_TRANSPARENT = 100;
    /** Touch events will be dispatched according to the HitRect of TwTouchPunchView */
    public static final int TOUCH_OPAQUE = 101;
    /**
     * Any value other than TOUCH_OPAQUE behaves as transparent in onTouchEvent.
     */
    private int mTouchTransparencyMode = TOUCH_TRANSPARENT;
    /**
     * Built once in the constructor and reused, so repeated wrong taps show the same toast again.
     */
    private Toast mWrongInputToast = null;
    private boolean mShowWrongInputToast = true;
    /**
     * Set from the first marked event of a gesture until an up, a cancel or another ending action
     * arrives. Moves after a punched down are therefore forwarded even if they leave the hit area.
     */
    private boolean fPunchEvent = false;

    /**
     * Initializes a new TwHelpDialog with a context.
     *
     * @param context The context of an application.
     */
    public TwHelpDialog(Context context) {
        super(context, R.style.TwHelpDialogTheme);
        // Not focusable, so key input stays with the window behind. ALT_FOCUSABLE_IM is set
        // through setFlags with itself as the mask, which changes only that bit.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM ,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mTouchTransparencyMode = TOUCH_TRANSPARENT;
        mWrongInputToast = Toast.makeText(context, R.string.wrong_input_toast, Toast.LENGTH_SHORT);
        mShowWrongInputToast = true;
        fPunchEvent = false;
    }

    protected TwHelpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Delegates to the one-argument constructor, so the theme, window flags and toast are in
        // place before the cancel behaviour is applied.
        this(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    /**
     * Initializes a new TwHelpDialog with a context and a theme
     *
     * @param context
     * @param theme
     */
    public TwHelpDialog(Context context, int theme) {
        this(context);
    }

    public void setLayoutMargin(int left, int right, int top, int bottom) {
        final TwTouchPunchView punchView = (TwTouchPunchView) findViewById(R.id.guide_punch);
        final ImageView helpPointer = (ImageView) findViewById(R.id.guide_hand_pointer);
        FrameLayout frameHelp = (FrameLayout) findViewById(R.id.guide_frame_layout);

        // The pointer's params are cast to RelativeLayout.LayoutParams, so the pointer must sit in
        // a RelativeLayout or a ClassCastException is thrown.
        RelativeLayout.LayoutParams parmasHelp = (RelativeLayout.LayoutParams) helpPointer.getLayoutParams();
        parmasHelp.topMargin = top;
        parmasHelp.bottomMargin = bottom;
        parmasHelp.rightMargin = right;
        parmasHelp.leftMargin = left;

        helpPointer.setLayoutParams(parmasHelp);
        // The same params object, now with width MATCH_PARENT, is handed to the punch view, so the
        // pointer and punch view hold one shared LayoutParams instance and its margins.
        parmasHelp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        punchView.setLayoutParams(parmasHelp);

        parmasHelp = (RelativeLayout.LayoutParams) frameHelp.getLayoutParams();
        // Integer division: a right margin of 100 gives the text frame 20, and 4 gives 0.
        parmasHelp.rightMargin = right/5;
        frameHelp.setLayoutParams(parmasHelp);
    }

    public void setLayoutMarginDialogRight(int left, int right, int top, int bottom,int pRightMargin) {
        final TwTouchPunchView punchView = (TwTouchPunchView) findViewById(R.id.guide_punch);
        final ImageView helpPointer = (ImageView) findViewById(R.id.guide_hand_pointer);
        FrameLayout frameHelp = (FrameLayout) findViewById(R.id.guide_frame_layout);

        RelativeLayout.LayoutParams parmasHelp = (RelativeLayout.LayoutParams) helpPointer.getLayoutParams();
        parmasHelp.topMargin = top;
        parmasHelp.bottomMargin = bottom;
        parmasHelp.rightMargin = right;
        parmasHelp.leftMargin = left;

        // Unlike setLayoutMargin, the width is left as the pointer had it, and the frame's right
        // margin is taken directly from pRightMargin.
        punchView.setLayoutParams(parmasHelp);
        helpPointer.setLayoutParams(parmasHelp);

        parmasHelp = (RelativeLayout.LayoutParams) frameHelp.getLayoutParams();
        parmasHelp.rightMargin = pRightMargin;
        frameHelp.setLayoutParams(parmasHelp);
    }
    /**
     * Changes only the top and bottom margins; left and right keep their current values.
     */
    public void setLayoutMarginDialog(int top, int bottom) {
        final TwTouchPunchView punchView = (TwTouchPunchView) findViewById(R.id.guide_punch);
        final ImageView helpPointer = (ImageView) findViewById(R.id.guide_hand_pointer);

        RelativeLayout.LayoutParams parmasHelp = (RelativeLayout.LayoutParams) helpPointer.getLayoutParams();
        parmasHelp.topMargin = top;
        parmasHelp.bottomMargin = bottom;

        helpPointer.setLayoutParams(parmasHelp);
        parmasHelp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        punchView.setLayoutParams(parmasHelp);
    }
    /**
     * Same steps as setLayoutMargin, except that the frame's right margin is rightMarginFrame as
     * given instead of right/5.
     */
    public void setLayoutMarginPhrases(int left, int right, int top, int bottom,int rightMarginFrame) {
        final TwTouchPunchView punchView = (TwTouchPunchView) findViewById(R.id.guide_punch);
        final ImageView helpPointer = (ImageView) findViewById(R.id.guide_hand_pointer);
        FrameLayout frameHelp = (FrameLayout) findViewById(R.id.guide_frame_layout);

        RelativeLayout.LayoutParams parmasHelp = (RelativeLayout.LayoutParams) helpPointer.getLayoutParams();
        parmasHelp.topMargin = top;
        parmasHelp.bottomMargin = bottom;
        parmasHelp.rightMargin = right;
        parmasHelp.leftMargin = left;

        helpPointer.setLayoutParams(parmasHelp);
        parmasHelp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        punchView.setLayoutParams(parmasHelp);

        parmasHelp = (RelativeLayout.LayoutParams) frameHelp.getLayoutParams();
        parmasHelp.rightMargin = rightMarginFrame;
        frameHelp.setLayoutParams(parmasHelp);
    }
    /**
     * Writes only the top margin and leaves the other margins as they are.
     */
    public void setLayoutMarginPhrasesTop(int top) {
        final TwTouchPunchView punchView = (TwTouchPunchView) findViewById(R.id.guide_punch);
        final ImageView helpPointer = (ImageView) findViewById(R.id.guide_hand_pointer);

        RelativeLayout.LayoutParams parmasHelp = (RelativeLayout.LayoutParams) helpPointer.getLayoutParams();
        parmasHelp.topMargin = top;

        helpPointer.setLayoutParams(parmasHelp);
        parmasHelp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        punchView.setLayoutParams(parmasHelp);
    }

    public void setLayoutMarginBottom(int top, int bottom) {
        final TwTouchPunchView punchView = (TwTouchPunchView) findViewById(R.id.guide_punch);
        final ImageView helpPointer = (ImageView) findViewById(R.id.guide_hand_pointer);

        RelativeLayout.LayoutParams parmasHelp = (RelativeLayout.LayoutParams) helpPointer.getLayoutParams();
        parmasHelp.topMargin = top;

        helpPointer.setLayoutParams(parmasHelp);
        parmasHelp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        punchView.setLayoutParams(parmasHelp);
    }
    /**
     * Same margin updates as setLayoutMarginDialog: top and bottom, then full width for the punch
     * view.
     */
    public void setLayoutMarginLand(int top, int bottom) {
        final TwTouchPunchView punchView = (TwTouchPunchView) findViewById(R.id.guide_punch);
        final ImageView helpPointer = (ImageView) findViewById(R.id.guide_hand_pointer);

        RelativeLayout.LayoutParams parmasHelp = (RelativeLayout.LayoutParams) helpPointer.getLayoutParams();
        parmasHelp.topMargin = top;
        parmasHelp.bottomMargin = bottom;

        helpPointer.setLayoutParams(parmasHelp);
        parmasHelp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        punchView.setLayoutParams(parmasHelp);
    }
    public void setHelpText(String help) {
        // Looks up the bubble text on every call, so the layout must contain
        // help_tap_bubble_summary.
        final TextView textviewHelp = (TextView) findViewById(R.id.help_tap_bubble_summary);
        textviewHelp.setText(help);
    }

    /**
     * Set the TouchTransparencyMode
     *
     * @see #TOUCH_TRANSPARENT
     * @see #TOUCH_OPAQUE
     * @param touchTransparencyMode
     */
    public void setTouchTransparencyMode(int touchTransparencyMode) {
        // No range check is made; values other than the two constants fall through to the
        // transparent branch.
        mTouchTransparencyMode = touchTransparencyMode;
    }

    /** Returns the TouchTransparencyMode. */
    public int getTouchTransparencyMode () {
        return mTouchTransparencyMode;
    }

    /**
     * Read only in TOUCH_OPAQUE mode, for touches outside the punch area.
     */
    public void setShowWrongInputToast(boolean pShowWrongInputToast) {
        mShowWrongInputToast = pShowWrongInputToast;
    }

    public boolean getShowWrongInputToast() {
        return mShowWrongInputToast;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Edge flags carry the mark that TwTouchPunchView sets for touches inside its hit area.
        // Once seen, the latch stays set until the gesture ends.
        if ((event.getEdgeFlags() & TwTouchPunchView.PUNCH_EVENT_FLAG) == TwTouchPunchView.PUNCH_EVENT_FLAG) {
            fPunchEvent = true;
        }

        switch (mTouchTransparencyMode) {
            case TOUCH_OPAQUE:
                if (true == fPunchEvent) {
                    // The event is forwarded as it is, edge flag included, to the owner activity.
                    getOwnerActivity().dispatchTouchEvent(event);
                } else {
                    // Outside the punch area the touch is not forwarded, and the toast shows only
                    // if it is enabled and was created.
                    if (mShowWrongInputToast && (null != mWrongInputToast)) {
                        mWrongInputToast.show();
                    }
                }
                break;
            case TOUCH_TRANSPARENT:
            default:
                // Transparent and unrecognised modes pass every touch through.
                getOwnerActivity().dispatchTouchEvent(event);
        }

        // The latch is cleared only after forwarding, so the ending event is still treated as
        // punched. getAction() is compared whole, so any value other than exactly DOWN,
        // POINTER_DOWN or MOVE clears it.
        if ((event.getAction() == MotionEvent.ACTION_UP)
                || (event.getAction() == MotionEvent.ACTION_POINTER_UP)
                || (event.getAction() == MotionEvent.ACTION_CANCEL)
                || ((event.getAction() != MotionEvent.ACTION_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_POINTER_DOWN)
                        && (event.getAction() != MotionEvent.ACTION_MOVE))) {
            fPunchEvent = false;
        }
        // Always reports the touch as unhandled; forwarding has already been done by the explicit
        // dispatch above.
        return false;
    }
}
