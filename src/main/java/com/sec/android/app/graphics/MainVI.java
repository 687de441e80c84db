/*
 * Hosts the voice input panel: a wave view, a bar image, a thinking indicator, an idle button and
 * an ASR text view, all found in onFinishInflate. Clicks on these views go to the hosting
 * VoiceInputActivity. start records the panel's bottom margin, starts a margin slide and a fade,
 * and then moves to WAVE. setState applies per-state view changes, forwards the state to the wave
 * view and runs that state's animation. ASR text callbacks toggle asrActive and the idle button's
 * visibility. The static savedBottomMargin is shared by all instances.
 */
package com.sec.android.app.graphics;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sec.android.app.translator.R;
import com.sec.android.app.translator.VoiceInputActivity;

import java.util.ArrayList;

public class MainVI extends RelativeLayout implements View.OnClickListener,
		AsrAnimCallback {

	private final String TAG = MainVI.class.getName();

	VoiceWaveVI waveView;
	private ImageView barView;
	private DoubleArcProgress thinkingView;
	private VoiceWaveTextView asrTextView;
	ImageButton idleButton;

	/**
	 * Both are created in animateState: idleAnimator runs from the saved bottom margin down to 0,
	 * and scaleAnimator runs from 0 to 1.
	 */
	ValueAnimator idleAnimator, scaleAnimator;
	private ValueAnimator cancelAnimator;

	/**
	 * Last state accepted by setState, which is separate from the wave view's own state that
	 * getWaveState returns.
	 */
	WaveState state = WaveState.INIT;

	private Context context;
	/**
	 * Because it is static, every instance shares it. It is only captured while it is 0, so a
	 * panel whose margin is really 0 is re-read on each call.
	 */
	private static int savedBottomMargin = 0;
	/**
	 * showAsrAnim sets it and hideAsrAnim clears it. While it is true, applyStateViews skips
	 * startWave for INIT.
	 */
	private boolean asrActive = false;

	public MainVI(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// the hosting context is expected to implement Marker
		Marker ctx = (Marker) context;
	}

	/**
	 * The raw list holds the idle button, bar and thinking view, in that order. The entries are
	 * null before onFinishInflate runs.
	 */
	public ArrayList getAllDecorView() {
		ArrayList list = new ArrayList();

		list.add(idleButton);
		list.add(barView);
		list.add(thinkingView);

		return list;
	}

	public void setPanelColorBlue(boolean isBlue) {
		waveView.setPanelColorBlue(isBlue);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		idleButton = (ImageButton) findViewById(R.id.btn_idle_kitkat);
		waveView = (VoiceWaveVI) findViewById(R.id.wave_layout);
		barView = (ImageView) findViewById(R.id.bar_rectangle);
		thinkingView = (DoubleArcProgress) findViewById(R.id.thinking_view);
		asrTextView = (VoiceWaveTextView) findViewById(R.id.asr_text);
		// Registering here makes every setASRText call reach showAsrAnim on this panel.
		asrTextView.addListener(this);
		idleButton.setVisibility(View.GONE);
		idleButton.setOnClickListener(this);
		barView.setOnClickListener(this);
		thinkingView.setOnClickListener(this);
	}

	public void start() {
		if (savedBottomMargin == 0) {
			// LayoutParams here is RelativeLayout.LayoutParams, so the cast needs a RelativeLayout
			// parent.
			savedBottomMargin = ((LayoutParams) getLayoutParams()).bottomMargin;
		}
		cancelAnimators();

		// If state is already WAVE, setState returns early and only this entry animation runs.
		animateState(true, WaveState.INIT);
		setWaveState(WaveState.WAVE);
	}

	private void setState(WaveState state) {

		// Repeating the current state does nothing, so its animations are not restarted.
		if (state.equals(this.state)) {
			return;
		}

		this.state = state;
		if (savedBottomMargin == 0) {
			savedBottomMargin = ((LayoutParams) getLayoutParams()).bottomMargin;
		}

		// Entering WAVE keeps the margin slide and scale animators started by start() running.
		if (!WaveState.WAVE.equals(state)) {
			cancelAnimators();
		}
		applyStateViews(state);
		waveView.transitionTo(state);
		// PROGRESS and STRING have no animation step.
		switch (state) {
		case INIT:
			// With in set to false, animateState snaps alpha to 1 and the margin to 0 instead of
			// animating them.
			animateState(false, WaveState.INIT);
			break;
		case WAVE:
			// frombottom set to false runs the idle button's scale animators from 1 down to 0.
			animateIdleButton(true, false);
			break;
		}
	}

	private void applyStateViews(WaveState state) {
		switch (state) {
		case WAVE:
			hideIdleButton();
			showStringView();
			startWave();
			break;
		case INIT:
			stopWave();
			showStringView();
			if (!asrActive) {
				startWave();
			}
			break;
		case PROGRESS:
			hideIdleButton();
			stopWave();
			// startWave only calls hideAsrText, so PROGRESS stops the effects and hides the ASR
			// text.
			startWave();
			break;
		case STRING:
			hideIdleButton();
			stopWave();
			showStringView();
			break;
		}
	}

	private void hideIdleButton() {
		idleButton.setVisibility(View.GONE);
	}

	private void startWave() {
		waveView.hideAsrText();
	}

	private void stopWave() {
		waveView.stopEffects();
	}

	private void showStringView() {
		waveView.hideThinking();
	}

	public void setString(CharSequence string) {
		waveView.setString(string);
	}

	public void setWaveData(float[] values) {
		waveView.setWaveData(values);
	}

	/**
	 * Cancels any running animators, passes state to the wave view, and then either animates the
	 * entry (in) or snaps to the final values.
	 */
	public void animateState(boolean in, WaveState state) {
		cancelAnimators();
		waveView.setState(state);
		if (in) {
			// A margin of 120 slides from 120 to 0 over 400 ms. With a margin of 0 no slide is
			// made, and because idleAnimator was nulled by cancelAnimators it stays null.
			if (savedBottomMargin != 0) {
				idleAnimator = ValueAnimator.ofInt(savedBottomMargin, 0);
				idleAnimator.setDuration(400);
				idleAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f,
						0.0f, 1.0f));
				idleAnimator.addUpdateListener(new BottomMarginListener(this));
				idleAnimator.addListener(new ClearMarginListener(this));
			}

			scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
			scaleAnimator.setDuration(333);
			scaleAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f,
					0.2f, 1.0f));
			scaleAnimator.addUpdateListener(new AlphaListener(this));
			scaleAnimator.addListener(new AlphaResetListener(this));
			if (idleAnimator != null) {
				idleAnimator.start();
			}
			scaleAnimator.start();
		} else {
			waveView.setAlpha(1.0f);
			idleButton.setAlpha(1.0f);
			((LayoutParams) this.getLayoutParams()).bottomMargin = 0;
			this.requestLayout();
		}

		// These run regardless of asrActive, so the conditional block below sets the same
		// visibility again.
		waveView.setVisibility(View.VISIBLE);
		idleButton.setVisibility(View.VISIBLE);

		if (context != null) {
			// If asr is active, do not set visible waveView & btnIdle.
			if (!asrActive) {
				waveView.setVisibility(View.VISIBLE);
				idleButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * When in is true, frombottom shows the button and scales it from 0 to 1; otherwise it scales
	 * from 1 to 0. Both run 450 ms with different curves per axis. When in is false, the method
	 * snaps instead: frombottom decides between fully visible and GONE.
	 */
	public void animateIdleButton(boolean in, boolean frombottom) {
		if (in) {
			ValueAnimator scaleXAnim, scaleYAnim;
			if (frombottom) {
				idleButton.setVisibility(View.VISIBLE);
				scaleXAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
				scaleYAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
			} else {
				scaleXAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
				scaleYAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
			}
			scaleXAnim.setDuration(450);
			scaleXAnim.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.0f,
					1.0f));
			scaleXAnim.addUpdateListener(new ScaleAlphaListener(this));
			scaleXAnim.addListener(new VisibilityEndListener(this));
			scaleXAnim.start();

			scaleYAnim.setDuration(450);
			scaleYAnim.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f,
					1.0f));
			scaleYAnim.addUpdateListener(new ValueSinkListener(this));
			scaleYAnim.addListener(new IdleScaleEnd(this));
			scaleYAnim.start();
		} else {
			idleButton.setAlpha(frombottom ? 1.0f : 0.0f);
			idleButton.setScaleX(1.0f);
			idleButton.setScaleY(1.0f);
			idleButton.setVisibility(frombottom ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * This can differ from this.state, which setState keeps separately.
	 */
	public WaveState getWaveState() {
		return waveView.getState();
	}

	public void setWaveState(WaveState s) {
		Log.d(TAG, "setState : " + s);
		setState(s);
	}

	/**
	 * Nulling each animator after cancelling it lets animateState's null check see only animators
	 * created in the current call.
	 */
	private void cancelAnimators() {
		if (idleAnimator != null) {
			idleAnimator.cancel();
			idleAnimator = null;
		}
		if (scaleAnimator != null) {
			scaleAnimator.cancel();
			scaleAnimator = null;
		}
		if (cancelAnimator != null) {
			cancelAnimator.cancel();
			cancelAnimator = null;
		}
	}

	public void postLayoutUpdate() {
		// Posting to waveView's queue runs the runnable after the current pass on the UI thread.
		waveView.post(new InvalidateRunnable(this));
	}

	@Override
	public void onClick(View view) {
		// Each branch casts context to VoiceInputActivity, which fails if the host is a different
		// type.
		if (view.getId() == R.id.btn_idle_kitkat) {
			if (context != null) {
				((VoiceInputActivity) context).onWaveCleared();
			}
		} else if (view.getId() == R.id.bar_rectangle) {
			if (context != null) {
				((VoiceInputActivity) context).onStopRequested();
			}
		} else if (view.getId() == R.id.thinking_view) {
			if (context != null) {
				((VoiceInputActivity) context).onWaveStopped();
			}
		}

	}

	@Override
	public void showAsrAnim() {
		asrActive = true;
		if (idleButton != null) {
			idleButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideAsrAnim() {
		asrActive = false;
		Log.d(TAG, "MainVI::onAsrTextRemoved : " + state);
		// Only INIT or STRING lead back to INIT. When the state is already INIT, setState returns
		// early and only the button's visibility is restored.
		if (WaveState.INIT.equals(state) || WaveState.STRING.equals(state)) {
			setState(WaveState.INIT);
			if (idleButton != null) {
				idleButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
