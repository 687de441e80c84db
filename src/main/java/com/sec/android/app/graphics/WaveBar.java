/*
 * One bar of a level meter: a vertical round-capped line centered on a point, or a dot when its
 * height is zero. quantize maps a 0..1 input to a step 0..4, setLevel turns a step into a target
 * height and a velocity, and each step call moves the height one frame toward the target, then
 * lets it fall back to 0 over stepsDown frames. draw only reads current, so nothing moves unless
 * step runs. The level thresholds are static, so the last bar constructed sets them for every bar
 * and for quantize.
 */
package com.sec.android.app.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

public class WaveBar {
    private float   centerX;
    private float   centerY;
    private float   radius;
    private Paint   paint;

    private int     stepsUp     = 0;
    private int     stepsDown   = 0;
    private float   target      = 0;
    private float   current     = 0;
    private float   velocity    = 0;

    /**
     * Sentinel for setLevel, checked before the 0..4 switch.
     */
    public static int silenceLevel   = 100000;  // level indicate silence status
    private static float levelMin   = (float) (0);
    private static float levelLow   = (float) (0);
    private static float levelMid   = (float) (0);
    private static float levelHigh  = (float) (0);
    private static float levelMax   = (float) (0);
    /**
     * levelMin is this fraction of levelMax: 10% of 68 gives 6.8.
     */
    private static float floorRatio = (float) (0.1);

    public WaveBar(float x, float y, float radius, float fsd, int stepsUp, int stepsDown, int lineColor) {
        centerX = x;
        centerY = y;
        this.radius = radius > 0 ? radius : 1;
        // fsd defaults to 68, and the levels are 16, 33 and 50 parts in 68 of it: fsd 136 gives
        // low 32, mid 66, high 100, max 136 and min 13.6.
        fsd     = fsd > 0 ? fsd : 68;
        levelMax = fsd;
        levelHigh = fsd * 50 / 68;
        levelMid = fsd * 33 / 68;
        levelLow = fsd * 16 / 68;
        levelMin = floorRatio * levelMax;

        setSteps(stepsUp, stepsDown);

        paint = new Paint();
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(radius * 2);
    }

    /**
     * Counts of zero or less become 1, so the divisions by stepsUp and stepsDown never divide by
     * zero.
     */
    public void setSteps(int stepsUp, int stepsDown) {
        this.stepsUp = stepsUp > 0 ? stepsUp : 1;
        this.stepsDown = stepsDown > 0 ? stepsDown : 1;
    }

    public static int quantize(float value) {
        // The offset lifts an input of 0 to 0.05001, and scaling by 1 - offset keeps an input of 1
        // at exactly 1.
        float offset = floorRatio / 2 + (float) (0.00001);      // let 0   -> floorRatio / 2
        value = value * (1 - offset);
        value = value < 0 ? 0 : value;
        value = offset + value;
        value = value > 1 ? 1 : value;
        value *= levelMax;
        // Each step boundary is the midpoint between neighbouring levels; with fsd 68 they are
        // 11.4, 24.5, 41.5 and 59. An input of 0.5 becomes 35.7, step 2, and an input of 0 becomes
        // 3.4, step 0. Every level scales with levelMax, so the step does not depend on fsd;
        // before any bar exists all levels are 0 and every input gives 4.
        return value < (levelMin + levelLow) / 2 ? 0 : value < (levelLow + levelMid) / 2 ? 1 : value < (levelMid + levelHigh) / 2 ? 2 : value < (levelHigh + levelMax) / 2 ? 3 : 4;
    }

    /**
     * Sets target and velocity but never moves current; step does the moving. Rising speed is only
     * raised and falling speed only lowered, so a faster motion already under way is kept.
     */
    public void setLevel(int level) {
        float target;
        if (level == silenceLevel) { // make fall directly to 0 when silence is detected
            if (current == 0) {      // easy case already reset to 0
                velocity = 0;
                this.target = 0;
                return;
            }
            // On silence the bar falls to 0 rather than to levelMin.
            target = 0;
        } else {
            switch (level) {
                case 0:
                    target = levelMin;
                    break;
                case 1:
                    target = levelLow;
                    break;
                case 2:
                    target = levelMid;
                    break;
                case 3:
                    target = levelHigh;
                    break;
                // Any value outside 0..3, negatives included, maps to levelMax.
                default:
                    target = levelMax;
                    break;
            }
            // At the lowest level add some randomness
            if (target <= levelMin) {
                if (Math.random() > 0.1) {   // with probability 90% set target to 0
                    target = 0;
                }
            }
        }

        float diff = target - current;
        if (diff == 0) {                              // easy case: current target, then just stop
            velocity = 0;
            this.target = target;
        } else if (diff > 0) {                        // positive trend: step up at least fast enough to reach the target
            // Example: current 0, target 33 and stepsUp 1 give velocity 33, so the next step
            // reaches the target.
            float v = diff / stepsUp;
            if (velocity < v)
                velocity = v;
            this.target = target;
        } else {                                      // negative trend
            // A drop that arrives while the bar is rising at or above half of levelLow does not
            // reverse it; the bar aims at the next level above current. With fsd 68, current 20
            // and step 0 give target 33, since 20 is above levelLow 16.
            if (velocity > 0 && current >= levelLow / 2) {   // this is if we currently steppingUP but neg trend detected
                if (current > levelHigh) this.target = levelMax;
                else if (current > levelMid) this.target = levelHigh;
                else if (current > levelLow) this.target = levelMid;
                else if (current > levelMin) this.target = levelLow;
                else this.target = levelMin;
                float v = (this.target - current) / stepsUp;
                if (velocity < v)
                    velocity = v;
            } else {
                // Otherwise the bar heads to 0 over stepsDown frames: current 30 and stepsDown 5
                // give velocity -6.
                float v = -current / stepsDown;
                if (velocity > v) {
                    velocity = v;
                }
                this.target = 0;
            }
        }
    }

    /**
     * Adds velocity to current once per call. Reaching or already holding the target turns the bar
     * toward 0 at target / stepsDown per frame; an overshoot is clamped to the target, and a fall
     * is clamped at 0.
     */
    public void step() {
        if (Float.compare(target, current) == 0) { 	// return to 0 slowly
            velocity = -target / stepsDown;			// during falling, every staired width divided to stepsDown steps
            target = 0;
        } else {
            current += velocity;
            if (velocity > 0) {
                // Example: current 30, velocity 6, target 33: the sum 36 is clamped to 33, and
                // with stepsDown 5 the bar then falls at 6.6 per frame.
                if (current > target) {
                    current = target;
                    velocity = -target / stepsDown;
                    target = 0;
                }
            } else {
                if (current < target) {
                    current = target;
                    if (current == 0) {
                        velocity = 0;
                        target = 0;
                    } else {
                        velocity = -current / stepsDown;
                        target = 0;
                    }
                } else if (current <= 0) {
                    current = 0;
                    velocity = 0;
                    target = 0;
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        if (current == 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        } else {
            canvas.drawLine(centerX, centerY - current - (float) 0.001, centerX, centerY + current + (float) 0.001, paint);
        }
    }
}
