/*
 * Draws a row of WaveBar units along the view's center line and turns arrays of input levels into
 * integer levels for those units. The context constructor configures 80 units and builds a weight
 * ramp that zeroes both ends. onLayout creates the bars once the size is known and marks the
 * effect ready; only after that does setWaveData accept data. setWaveData samples a random share
 * of the inputs, scales them, spreads peaks to neighbours, breaks up flat runs and passes the
 * levels to the bars. onDraw steps and draws them, and setVisibileStep hides units from both ends.
 */
package com.sec.android.app.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class VoiceWaveEffect extends View {
	private float amplitude, radius, gap;
	private int unitCount;
	/**
	 * hiddenUnits is the count hidden at each end, set by setVisibileStep.
	 */
	private int initialUnitCount, hiddenUnits, waveColor = 0xFFFAFAFA;
	private float[] weights;
	private float gain = 11.9f;
	/**
	 * choiceRatio is the chance that a unit takes its input value on an update; the rest get 0.
	 * With 0.1, about 8 of the 78 inner units are sampled.
	 */
	private float density, choiceRatio = 0.1f;
	/**
	 * The first and last rampLength units get weight 0, and the next rampWidth units ramp between
	 * 0 and 1.
	 */
	private int rampWidth = 22, rampLength = 6;
	private boolean waveReady, sized;
	int frameCount;
	private WaveBar[] waveUnits = null;
	private long lastUpdateMillis = 0;
	double updateRate = 0;
	private int unitSegments = 2;
	private int unitSteps = 5;
	Handler handler = new EffectHandler(this);

	public VoiceWaveEffect(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialUnitCount = 80;
		density = getResources().getDisplayMetrics().density;
		// Amplitude is 17 dp, radius 1 dp and gap 2 dp, converted to pixels through the display
		// density.
		configure(initialUnitCount, 17.0f * density, density,
				2.0f * density);
	}

	public VoiceWaveEffect(Context context, int unitCount, float amplitude,
			float radius, float gap) {
		super(context);
	}

	private void configure(int unitCount, float amplitude, float radius,
			float gap) {
		Log.d("VoiceWaveEffect", "Constructed Voice Wave Effect");
		sized = true;
		this.unitCount = unitCount;
		this.amplitude = amplitude;
		this.radius = radius;
		this.gap = gap;
		// weights must be sized before computeWeights, which writes every index.
		weights = new float[this.unitCount];
		waveReady = false;
		computeWeights();
		Log.i("VoiceWaveEffect", "Number of Uints = " + this.unitCount
				+ "/ Amplitude = " + this.amplitude);
		Log.i("VoiceWaveEffect", "Radius = " + this.radius + "/ Gap = "
				+ this.gap + "/ Num Invisible Unit = " + hiddenUnits);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (waveUnits != null) {
			// With 80 units and hiddenUnits at 10, this draws indices 10 to 69.
			int start = hiddenUnits;
			int end = unitCount - hiddenUnits;
			for (int i = start; i < end; i++) {
				waveUnits[i].step();
				waveUnits[i].draw(canvas);
			}
		}
	}

	public void setVisibileStep(int visibileItem) {
		// With 80 units, topItem is 40, so visibileItem 30 hides 10 units per end. A negative
		// visibileItem clamps the count to 40, which draws nothing, and more than 40 clamps it to
		// 0.
		int topItem = ceilHalf(unitCount);
		hiddenUnits = topItem - visibileItem;

		if (hiddenUnits > topItem) {
			hiddenUnits = topItem;
			Log.e("VoiceWaveEffect", "# Visiblle Item is set negative, set = "
					+ topItem);
		} else if (hiddenUnits < 0) {
			hiddenUnits = 0;
			Log.e("VoiceWaveEffect", "# Visiblle Item is set too many, set = "
					+ topItem);
		}

		invalidate();
	}

	public void setWaveData(float[] values) {
		long timestamp;
		int waveCount;

		// Data that arrives before onLayout has built the units is dropped.
		if (waveUnits == null || !waveReady) {
			return;
		}
		timestamp = System.currentTimeMillis();
		if (lastUpdateMillis != 0) {
			// The first call only records the time. Two calls in the same millisecond give
			// Infinity rather than an exception, because the division is done in double.
			updateRate = 3000.0 / (timestamp - lastUpdateMillis);
		}
		lastUpdateMillis = timestamp;

		// A shorter array is rejected after the timestamp has already been updated; entries beyond
		// unitCount are ignored.
		if (values.length < unitCount) {
			Log.e("VoiceWaveEffect", "Less data : " + values.length + " / "
					+ unitCount);
			return;
		}

		waveCount = unitCount;

		int deflect[] = new int[waveCount];
		for (int i = 0; i < waveCount; i++) {
			deflect[i] = 0;
		}
		float partialLevel;
		// The first and last units are never sampled, and the setLevel loop skips them too.
		for (int i = 1; i < waveCount - 1; i++) {
			if (Math.random() > choiceRatio) {
				partialLevel = 0;
			} else {
				partialLevel = values[i];
			}

			// Multiply weight to each micwave
			partialLevel = partialLevel * gain * weights[i];

			int centerDeflect = WaveBar.quantize(partialLevel);
			if (centerDeflect > deflect[i]) {
				deflect[i] = centerDeflect;
				// A level above 2 spills one less per step to up to two neighbours on each side,
				// never lowering a higher value. A 5 at index 10 gives index 9 a 4, index 8 a 3,
				// and the same on the right.
				if (centerDeflect > 2) {
					int level = centerDeflect;
					for (int j = i - 1; j > 0 && j >= i - 2 && level > 1; j--) {
						level--;
						if (level > deflect[j])
							deflect[j] = level;
					}
					level = centerDeflect;
					for (int j = i + 1; j < waveCount && j <= i + 2
							&& level > 1; j++) {
						level--;
						if (level > deflect[j])
							deflect[j] = level;
					}
				}
			}
		}
		// A positive level equal to both neighbours moves by one: 4 or more goes down, 1 goes up,
		// and 2 or 3 go either way at random. The extra i++ skips the next unit so two adjacent
		// units are not both changed.
		for (int i = 1; i < waveCount - 1; i++) {
			int level = deflect[i];
			if (level > 0 && level == deflect[i - 1] && level == deflect[i + 1]) {
				if (level >= 4) {
					deflect[i] = --level;
				} else if (level <= 1) {
					deflect[i] = ++level;
				} else if (Math.random() > 0.5) {
					deflect[i] = --level;
				} else {
					deflect[i] = ++level;
				}
				i++;
			}
		}

		for (int i = 1; i < waveCount - 1; i++) {
			waveUnits[i].setLevel(deflect[i]);
		}
	}

	private void createWaveUnits() {
		int centerY;
		float waveWidth, tmpWidth, centerX, centerStride;
		if (waveUnits == null) {
			Log.d("VoiceWaveEffect", "Create Wave Objects");
			waveUnits = new WaveBar[unitCount];
			tmpWidth = radius * 2.0f;
			// With radius 1, gap 2 and 80 units, the row is 2*80 + 79*2 = 318 px wide. centerX
			// centers it, and goes negative in views narrower than that.
			waveWidth = tmpWidth * unitCount + (unitCount - 1) * gap;
			centerX = (getWidth() - waveWidth) / 2 + radius;
			centerStride = tmpWidth + gap;
			centerY = getHeight() / 2;

			for (int i = 0; i < unitCount; i++) {
				WaveBar unit = new WaveBar(i * centerStride + centerX,
						centerY, radius, amplitude, unitSegments, unitSteps,
						waveColor);
				waveUnits[i] = unit;
			}
		}
	}

	/**
	 * Existing bars received the color when they were constructed, so this affects only bars
	 * created after the call.
	 */
	public void setItemColor(int color) {
		this.waveColor = color;
		Log.i("VoiceWaveEffect",
				"Set Color = " + String.format("%X", this.waveColor));
	}

	public void setGain(float gn) {
		this.gain = gn;
		Log.i("VoiceWaveEffect", "Set Gain = " + this.gain);
	}

	public void setChoiceRatio(float rt) {
		// Values of 0, below 0 or above 1 are ignored.
		if (rt > 0 && rt <= 1.0f) {
			this.choiceRatio = rt;
			Log.i("VoiceWaveEffect", "Set ChoiceRatio = " + this.choiceRatio);
		}
	}

	private int ceilHalf(float item) {
		return (int) Math.ceil(item / 2.0f);
	}

	/**
	 * With 80 units, indices 0 to 5 are 0 and 6 to 27 rise from 1/23 to 22/23. Indices 28 to 51
	 * are 1, 52 to 73 fall from 22/23 to 1/23, and 74 to 79 are 0.
	 */
	private void computeWeights() {
		if (weights == null) {
			return;
		}
		int part;
		for (part = 0; part < rampLength; part++) {
			weights[part] = 0;
		}
		for (; part < rampLength + rampWidth; part++) {
			weights[part] = (float) (part + 1 - rampLength) / (rampWidth + 1);
		}
		for (; part < (unitCount - (rampLength + rampWidth)); part++) {
			weights[part] = 1;
		}
		int fadeStart = part;
		for (; part < unitCount - rampLength; part++) {
			weights[part] = 1 - (float) (part - fadeStart + 1)
					/ (rampWidth + 1);
		}
		for (; part < unitCount; part++) {
			weights[part] = 0;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.d("VoiceWaveEffect", "onLayout : size is " + getWidth() + ", "
				+ getHeight());
		sized = true;
		// The bars are built only once, so later size changes do not reposition them.
		if (waveUnits == null) {
			createWaveUnits();
			waveReady = true;
		}
	}
}
