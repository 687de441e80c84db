/*
 * Help dialog that plays a guide sequence on a hand pointer and a text frame once it is attached
 * to the window. init loads four animations and links their listeners into a chain: the pointer's
 * show animation ends in a fade, each fade ends in a flash, and each flash end lowers
 * mAnimationCount and starts another fade until the count reaches zero. The count is reset to
 * ANIMATION_COUNT when the show animation starts, so every show or restart replays the full chain.
 * stopAnimation hides both views, and reStartAnimaion brings back only the pointer.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * TwHelpAnimatedDialog is the Dialog with animation to show the theme UX HelpDialog.
 *
 * @see TwHelpDialog
 */
public class TwHelpAnimatedDialog extends TwHelpDialog {

    /**
     * Read again from the layout by onAttachedToWindow, stopAnimation and reStartAnimaion rather
     * than cached once.
     */
    private View mGoalAnimationView;
    private View mGoalAnimationViewTextFrame;

    private Animation mShowAnimation;
    private Animation mShowAnimationTextFrame;
    private Animation mFadingAnimation;
    private Animation mFlashingAnimation;
    private static final int ANIMATION_COUNT = 2;
    /**
     * Flash cycles left. With ANIMATION_COUNT 2 the pointer runs show, fade, flash, fade, flash
     * and then stops.
     */
    private int mAnimationCount = 0;
    /**
     * Kept so onBackPressed can reach the activity the dialog was built with.
     */
    private Context mContext = null;
     /*
    * Initializes a new TwHelpAnimatedDialog with a context.
    * @param context
    * The context of an application.
    */
    public TwHelpAnimatedDialog(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    /**
    * Initializes a new TwHelpAnimatedDialog with a context and a theme.
    * @param context
    * The context of an application.
    * @param theme
    */
    public TwHelpAnimatedDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init(context);
    }

    /**
     * Like the public constructors, this one calls init, so the animations, their
     * listeners and the window flags are set up here.
     */
    protected TwHelpAnimatedDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init(context);
    }
    @Override
    public void onBackPressed() {
        // When built with a PhrasesActivity, this leaves that activity's help mode before the
        // default Dialog back handling runs.
        if (mContext != null) {
            if (mContext instanceof PhrasesActivity) {
                ((PhrasesActivity) mContext).setHelpMode(false);
            }
        }
        super.onBackPressed();
    }
    /**
     * Starts the guide animations once the dialog is attached to the window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Either view may be missing from the layout, and each is animated only if found, but both
        // show animations are started in any case.
        mGoalAnimationView = findViewById(R.id.guide_hand_pointer);
        mGoalAnimationViewTextFrame = findViewById(R.id.guide_frame_layout);
        if (null != mGoalAnimationView) {
            mGoalAnimationView.startAnimation(mShowAnimation);
        }
        if (null != mGoalAnimationViewTextFrame) {
            mGoalAnimationViewTextFrame.startAnimation(mShowAnimationTextFrame);
        }
        mShowAnimation.start();
        mShowAnimationTextFrame.start();
    }

    private void init(Context context) {
        // The listener fields are set by field initializers, which run right after super(...)
        // returns and before init, so these setAnimationListener calls receive non-null listeners.
        mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.point_animation_show);
        mShowAnimation.setAnimationListener(mShowAnimationListener);
        mShowAnimationTextFrame = AnimationUtils.loadAnimation(context, R.anim.point_animation_show_frame);
        mShowAnimationTextFrame.setAnimationListener(mShowAnimationTextFrameListener);
        mFadingAnimation = AnimationUtils.loadAnimation(context, R.anim.point_animation_fading);
        mFadingAnimation.setAnimationListener(mFadingAnimationListener);
        mFlashingAnimation = AnimationUtils.loadAnimation(context, R.anim.point_animation_flashing);
        mFlashingAnimation.setAnimationListener(mFlashingAnimationListener);
        // Adds full screen. NOT_FOCUSABLE is also set by the TwHelpDialog constructor.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private Animation.AnimationListener mFadingAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The fade has finished, so the pointer flashes next, and the flash listener decides
            // whether to loop again.
            mGoalAnimationView.startAnimation(mFlashingAnimation);
        }
    };

    private Animation.AnimationListener mFlashingAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Traced from 2: the first flash end leaves 1 and starts another fade. The second
            // leaves 0 and clears the pointer's animation, which ends the chain.
            mAnimationCount -= 1;
            if (mAnimationCount > 0) {
                mGoalAnimationView.startAnimation(mFadingAnimation);
            } else {
                mGoalAnimationView.setAnimation(null);
            }
        }
    };

    private Animation.AnimationListener mShowAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // The count is reset here rather than in the constructor, so reStartAnimaion also gets
            // the full two cycles.
            mAnimationCount = ANIMATION_COUNT;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only the pointer goes on to fade and flash; the text frame stops after its show
            // animation.
            mGoalAnimationView.startAnimation(mFadingAnimation);
        }
    };


    private Animation.AnimationListener mShowAnimationTextFrameListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }
    };
    /**
     * Clears and hides both views with GONE, so they take no layout space. A later reStartAnimaion
     * makes only the pointer visible again.
     */
    public void stopAnimation() {
        mGoalAnimationView = findViewById(R.id.guide_hand_pointer);
        if (null != mGoalAnimationView) {
            mGoalAnimationView.setAnimation(null);
            mGoalAnimationView.setVisibility(View.GONE);
        }
        mGoalAnimationViewTextFrame = findViewById(R.id.guide_frame_layout);
        if (null != mGoalAnimationViewTextFrame) {
            mGoalAnimationViewTextFrame.setAnimation(null);
            mGoalAnimationViewTextFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the pointer chain from the show animation. The text frame keeps whatever visibility
     * stopAnimation left it.
     */
    public void reStartAnimaion() {
        mGoalAnimationView = findViewById(R.id.guide_hand_pointer);
        if (null != mGoalAnimationView) {
            mGoalAnimationView.startAnimation(mShowAnimation);
            mGoalAnimationView.setVisibility(View.VISIBLE);
        }
        mShowAnimation.start();
    }
}
