/*
 * RelativeLayout that moves a voice input panel between idle, sound wave, thinking spinner and
 * recognized text. transitionTo picks a show method, which sets state, prepares its child views
 * and starts a fresh 0..1 waveAnimator with its own curve and duration; the update and end
 * listeners receive this view. The wave state adds two VoiceWaveEffect views that setWaveData
 * feeds under a lock and that releaseEffects or stopEffects remove. Child views are looked up in
 * onFinishInflate, and later methods depend on that lookup.
 */
package com.sec.android.app.graphics;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.visualeffect.svoicewave.VoiceWaveEffect;
import com.sec.android.app.translator.R;

public class VoiceWaveVI extends RelativeLayout implements AsrAnimCallback {
    private Context             context;
    private CharSequence        asrText;
    /**
     * Current visual state; the show methods and setState write it, and transitionTo returns it.
     */
    WaveState                   state               = WaveState.INIT;
    private RelativeLayout      barLayout;
    private ImageView           barRectangleView;
    private ImageView           asrAnimView;
    private DoubleArcProgress   thinkingView;
    VoiceWaveTextView           asrTextView;
    /**
     * One shared animator: startAnimation cancels the previous one before building the next, so
     * only one transition runs at a time.
     */
    ValueAnimator               waveAnimator;
    /**
     * The two waves exist together or not at all: createEffects adds both, and stopEffects and
     * releaseEffects remove both.
     */
    VoiceWaveEffect             foregroundWave      = null;
    VoiceWaveEffect             backgroundWave      = null;
    private int                 effectWidth;
    private int                 effectHeight;
    private float               density;
    private float               itemRadius;
    private float               itemGap;
    private float               itemStroke;
    /**
     * Items per wave; half of it, 25, is the visible step count of a fully shown wave.
     */
    private int                 itemCount           = 50;
    /**
     * Makes setWaveData wait while showWave creates the waves, so data never reaches a half-built
     * pair.
     */
    private Object              lock = new Object();

    float startProgress = 0.0f;
    float endProgress = 1.0f;

    /**
     * Chooses the colors of the waves and thinking view; the waves read it only when created, so a
     * later change leaves existing waves as they are.
     */
    private boolean panelColorBlue = false;

    public VoiceWaveVI(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Sizes are in dp: at density 2.0 the radius is 34 px, the gap 2.4 px and the stroke 4.8
        // px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        itemRadius = 17 * density;
        itemGap = 1.2f * density;
        itemStroke = 2.4f * density;
    }

    /**
     * Needs thinkingView from onFinishInflate; called earlier it throws NullPointerException.
     */
    public void setPanelColorBlue(boolean panelColorBlue) {
        this.panelColorBlue = panelColorBlue;
        thinkingView.setPanelColorBlue(this.panelColorBlue);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registering with asrTextView lets its handler call hideAsrAnim on this view.
        barLayout = findViewById(R.id.bar_layout);
        barRectangleView = findViewById(R.id.bar_rectangle);
        asrAnimView = findViewById(R.id.asr_anim_rectangle);
        thinkingView = findViewById(R.id.thinking_view);
        asrTextView = findViewById(R.id.asr_text);
        asrTextView.addListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Leaves a 10 dp inset on each side: width 400 px at density 2 gives effectWidth 360.
        int height = getHeight();
        int offset = (int) (10 * density);
        effectWidth = getWidth() - offset * 2;
        effectHeight = height - offset * 2;
    }

    /**
     * Only WAVE, PROGRESS and STRING start an animation; INIT changes nothing. STRING with no text
     * from setString runs the idle animation instead, so the returned state is INIT.
     */
    public WaveState transitionTo(WaveState newState) {
        switch (newState) {
            case INIT:
                break;
            case WAVE:
                showWave();
                break;
            case PROGRESS:
                showProgress();
                break;
            case STRING:
                if (asrText != null)
                    showString();
                else
                    showInit();
                break;
        }
        return state;
    }

    /**
     * Unlike transitionTo, sets the state at once with no animation, after cancelling the animator
     * and releasing both waves; only INIT also starts the thinking view's disappear.
     */
    public void setState(WaveState newState) {
        releaseEffects();
        switch (newState) {
            case INIT:
                resetThinking();
                break;
            default:
                break;
        }
        this.state = newState;
    }

    public WaveState getState() {
        return state;
    }

    public void setString(CharSequence string) {
        asrText = string;
    }

    /**
     * Stops and removes the waves without calling release or cancelling waveAnimator;
     * releaseEffects does the full teardown.
     */
    public void stopEffects() {
        if (foregroundWave != null) {
            foregroundWave.stop();
            removeView(foregroundWave);
            foregroundWave = null;
        }
        if (backgroundWave != null) {
            backgroundWave.stop();
            removeView(backgroundWave);
            backgroundWave = null;
        }
    }

    public void hideAsrText() {
        if (asrTextView != null)
            asrTextView.hide();
        if (asrAnimView != null)
            asrAnimView.setVisibility(GONE);
    }

    public void releaseEffects() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        if (foregroundWave != null) {
            foregroundWave.stop();
            foregroundWave.release();
            removeView(foregroundWave);
            foregroundWave = null;
        }
        if (backgroundWave != null) {
            backgroundWave.stop();
            backgroundWave.release();
            removeView(backgroundWave);
            backgroundWave = null;
        }
    }

    /**
     * Both waves get the same array; with no waves it does nothing.
     */
    public void setWaveData(float[] data) {
        synchronized (lock) {
            if (foregroundWave != null) {
                foregroundWave.setWaveData(data);
            }
            if (backgroundWave != null) {
                backgroundWave.setWaveData(data);
            }
        }
    }

    /**
     * Creates the waves if missing, then runs a 450 ms ease-out transition.
     */
    private void showWave() {
        synchronized (lock) {
            state = WaveState.WAVE;
            createEffects();

            TimeInterpolator easeOutInterpolator = new PathInterpolator(0.33f, 0.0f, 0.0f, 1.0f);
            startAnimation(easeOutInterpolator, 450);
            waveAnimator.start();
        }
    }

    /**
     * The spinner appears over 166 ms while the 433 ms transition runs.
     */
    private void showProgress() {
        state = WaveState.PROGRESS;
        showThinking();

        TimeInterpolator easeOutInterpolator = new PathInterpolator(0.33f, 0.0f, 0.2f, 1f);
        startAnimation(easeOutInterpolator, 433);
        waveAnimator.start();
    }

    /**
     * Starts the spinner's disappear, then shows the ASR text at alpha 0 with barLayout as its
     * mask.
     */
    private void showString() {
        state = WaveState.STRING;
        resetThinking();

        float alpha = 0.0f;
        View background = barLayout;
        showAsrText(alpha, background);

        TimeInterpolator easeOutInterpolator = new PathInterpolator(0.33f, 0.0f, 0.0f, 1f);
        startAnimation(easeOutInterpolator, 450);
        waveAnimator.start();
    }

    /**
     * Shortest transition, 166 ms.
     */
    private void showInit() {
        state = WaveState.INIT;
        resetThinking();

        TimeInterpolator easeOutInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1f);
        startAnimation(easeOutInterpolator, 166);
        waveAnimator.start();
    }

    /**
     * Builds but does not start the animator; each caller calls start() right after. Cancelling a
     * running one first sends its listeners cancel and end before the new transition begins.
     */
    private void startAnimation(TimeInterpolator interpolator, long duration) {
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(duration);
        waveAnimator.setInterpolator(interpolator);
        waveAnimator.addUpdateListener(new WaveUpdateListener(this));
        waveAnimator.addListener(new WaveAnimatorListener(this));
    }

    /**
     * Checks only foregroundWave, since the two are created and removed together. The background
     * is added first so the foreground draws above it, and both share one centered, full-width
     * LayoutParams.
     */
    private void createEffects() {
        if (foregroundWave == null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);

            backgroundWave = new VoiceWaveEffect(context, itemCount, itemRadius, itemGap, itemStroke);
            backgroundWave.setLayoutParams(lp);
            if (panelColorBlue) {
                backgroundWave.setItemColor(getContext().getColor(R.color.wave_point_white_bg_color));
            } else {
                backgroundWave.setItemColor(getContext().getColor(R.color.wave_point_blue_bg_color));
            }
            // itemCount / 2 is integer division before ceil, so 50 gives 25 and 51 also gives 25.
            backgroundWave.setVisibileStep((int) Math.ceil(itemCount / 2));
            backgroundWave.setSteps(1, 5);
            backgroundWave.setGain(20);
            addView(backgroundWave);

            foregroundWave = new VoiceWaveEffect(context, itemCount, itemRadius, itemGap, itemStroke);
            foregroundWave.setLayoutParams(lp);
            if (panelColorBlue) {
                foregroundWave.setItemColor(getContext().getColor(R.color.common_bg_color));
            } else {
                foregroundWave.setItemColor(getContext().getColor(R.color.translate_bg_color));
            }
            foregroundWave.setVisibileStep((int) Math.ceil(itemCount / 2));
            foregroundWave.setSteps(1, 5);
            foregroundWave.setGain(10);
            addView(foregroundWave);

            foregroundWave.addOnLayoutChangeListener(new ForegroundLayoutChangeListener(this));
            backgroundWave.addOnLayoutChangeListener(new BackgroundLayoutChangeListener(this));
        }
    }

    /**
     * The text starts at the given alpha; here showString passes 0.
     */
    private void showAsrText(float alpha, View background) {
        asrTextView.setVisibility(View.VISIBLE);
        asrTextView.setAlpha(alpha);
        asrTextView.setMaskView(background);
        asrTextView.setASRText(asrText);
    }

    /**
     * 24 dp spinner, brought in front of its siblings before its 166 ms appear.
     */
    private void showThinking() {
        thinkingView.setSize(24 * density);
        thinkingView.setVisibility(VISIBLE);
        thinkingView.bringToFront();
        thinkingView.appear(166);
    }

    /**
     * The null checks let hideThinking and resetThinking run before inflation.
     */
    public void hideThinking() {
        if (thinkingView != null)
            thinkingView.setVisibility(GONE);
    }

    public void resetThinking() {
        if (thinkingView != null) {
            thinkingView.disappear();
        }
    }

    /**
     * Shrinks the visible step count along with the fade: alpha 0.5 gives ceil(50 × 0.5 / 2) = 13
     * steps, alpha 1 gives 25.
     */
    void applyAlpha(float alpha) {
        if (foregroundWave != null) {
            int steps = (int) Math.ceil(itemCount * alpha / 2);
            foregroundWave.setAlpha(alpha);
            foregroundWave.setVisibileStep(steps);
        }
    }

    /**
     * Brings the ASR animation above its siblings when shown.
     */
    @Override
    public void showAsrAnim() {
        if (asrAnimView != null) {
            asrAnimView.setVisibility(View.VISIBLE);
            asrAnimView.bringToFront();
        }
    }

    @Override
    public void hideAsrAnim() {
        if (asrAnimView != null) {
            asrAnimView.setVisibility(GONE);
        }
    }
}
