/*
 * Draws a spinning progress indicator from two pairs of round-capped arcs, where the arcs in each
 * pair sit 180 degrees apart inside one square bounds. Two ArcState objects hold the color, start
 * angle and sweep that onDraw reads, and onDraw paints arcB first so arcA lands on top. A looping
 * one-second animator and a 166 ms state animator pass their updates to listener objects built
 * with this view. appear and disappear set an AnimPhase and restart the state animator, while
 * setSize and onLayout keep the arc bounds centered.
 */
package com.sec.android.app.graphics;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

@SuppressLint("NewApi")
public class DoubleArcProgress extends View {
	int colorPrimary = 0xD9FFFFFF;
	int colorSecondary = 0x73FFFFFF;
	/**
	 * One rectangle is shared by all four arcs. initView makes it 84 px square, and setSize and
	 * centerArc later resize and move it.
	 */
	private RectF arcBounds = new RectF();
	private Paint arcPaint = new Paint();
	ArcState arcA = new ArcState(this);
	ArcState arcB = new ArcState(this);

	ValueAnimator spinAnimator;
	private ValueAnimator stateAnimator;

	private ProgressFadeListener stateListener;
	private ArcSweepListener spinListener;

	/**
	 * initView sets it to STOP, and appear or disappear set it just before the state animator
	 * starts.
	 */
	AnimPhase state; // which animation state is on ...

	/**
	 * true restores the initial pair of values and false selects another pair. onDraw itself reads
	 * only the ArcState colors.
	 */
	public void setPanelColorBlue(boolean isBlue) {

		if (isBlue) {
			colorPrimary = 0xD9FFFFFF;
			colorSecondary = 0x73FFFFFF;
		} else {
			colorPrimary = 0xD951B0D3;
			colorSecondary = 0x7351B0D3;
		}

	}

	/**
	 * Plays the appear animation after the given delay
	 * 
	 * @param delay
	 */
	public void appear(long delay) {
		// end() jumps a running animation to its final value and fires its end callback while
		// state still names the old phase.
		if (stateAnimator.isRunning()) {
			stateAnimator.end();
		}
		// Starting from zero scale and zero alpha keeps the view invisible while it waits out the
		// start delay.
		setScaleX(0.0f);
		setScaleY(0.0f);
		setAlpha(0.0f);
		state = AnimPhase.APPEAR;
		stateAnimator.setStartDelay(delay);
		stateAnimator.start();

	}

	/**
	 * Plays the disappear animation without delay
	 */
	public void disappear() {
		if (stateAnimator.isRunning()) {
			stateAnimator.end();
		}
		state = AnimPhase.DISAPPEAR;
		// Without this reset, a delay left by an earlier appear call would still apply to the
		// animator.
		stateAnimator.setStartDelay(0);
		stateAnimator.start();
	}

	/**
	 * Sets the arc bounds to the given size, inset by 5 px, and centers them
	 */
	public void setSize(float size) {
		// A size of 100 gives bounds from 5 to 95. The 10 px stroke extends 5 px outside the
		// rectangle, so the inset keeps it inside the size.
		arcBounds.set(5, 5, size - 5, size - 5);
		centerArc();
	}

	private void initView() {
		state = AnimPhase.STOP;
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		// Half of this width falls outside arcBounds, which is why setSize insets by 5.
		arcPaint.setStrokeWidth(10);
		arcPaint.setAntiAlias(true);
		arcBounds.set(0, 0, 84, 84);
		spinListener = new ArcSweepListener(this);
		spinAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
		spinAnimator.setDuration(1000);
		spinAnimator.addUpdateListener(spinListener);
		spinAnimator.addListener(spinListener);
		// The spin repeats until something stops or cancels spinAnimator.
		spinAnimator.setRepeatCount(ValueAnimator.INFINITE);

		stateListener = new ProgressFadeListener(this);

		stateAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
		stateAnimator.setDuration(166);
		stateAnimator.addUpdateListener(stateListener);
		stateAnimator.addListener(stateListener);
		stateAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f,
				1.0f));
	}

	private void centerArc() {
		// With a view 200 px wide and 84 px bounds, the new left is (200 - 84) * 0.5 = 58.
		float newLeft = (getWidth() - arcBounds.width()) * 0.5f;
		float newTop = (getHeight() - arcBounds.height()) * 0.5f;
		arcBounds.offsetTo(newLeft, newTop);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// getWidth is 0 before the first layout, so centering in setSize can give a negative
		// origin, such as -45 for 90 px bounds. A changed layout corrects it here.
		if (changed) {
			centerArc();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A single Paint is shared, so its color is switched before each pair is drawn.
		arcPaint.setColor(arcB.color);
		canvas.drawArc(arcBounds, arcB.sweepStart, arcB.sweepAngle, false,
				arcPaint);
		// The second arc of the pair has the same sweep, shifted half a turn.
		canvas.drawArc(arcBounds, 180 + arcB.sweepStart, arcB.sweepAngle,
				false, arcPaint);
		arcPaint.setColor(arcA.color);
		canvas.drawArc(arcBounds, arcA.sweepStart, arcA.sweepAngle, false,
				arcPaint);
		canvas.drawArc(arcBounds, 180 + arcA.sweepStart, arcA.sweepAngle,
				false, arcPaint);
	}

	/**
	 * Constructor
	 * 
	 */
	public DoubleArcProgress(Context context) {
		super(context);
		// appear and disappear use stateAnimator without a null check, so each constructor must
		// run initView.
		initView();
	}

	// This constructor is used by the LayoutInflator
	public DoubleArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DoubleArcProgress(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		initView();
	}

	public DoubleArcProgress(Context context, AttributeSet attrs, int style,
			int resId) {
		super(context, attrs, style, resId);
		initView();
	}

}
