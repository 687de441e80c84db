/*
 * Animates one bar of the wave: a dot that stretches vertically to one of four step heights and
 * falls back. The step heights are static and recomputed from the amplitude by each constructor
 * call, so all points share the amplitude of the last one built. The owner calls progress every
 * frame with the elapsed time, a base ratio and a strength. setBaseRatio and setStrength choose a
 * floor, a target and a velocity; the height then moves by velocity times elapsed over
 * referenceTime and, on reaching its target, turns to fall toward 0. getStrength maps a level to
 * the step index 0 to 4 that progress takes.
 */
package com.samsung.android.visualeffect.svoicewave;

import android.graphics.Canvas;
import android.graphics.Paint;

public class WavePoint {
    /**
     * Interval in milliseconds over which one velocity is applied in full; controlWaveSpeed scales
     * it into referenceTime.
     */
    private static final long referenceBaseTime = 60L;
    /**
     * Strength outside 0 to 4 that sends a moving point to 0 and leaves a flat one stopped.
     */
    public static int NO_WAVE = 100000;

    private static float stepIdleHeight = 0;
    private static float step1Height = 0;
    private static float step2Height = 0;
    private static float step3Height = 0;
    private static float step4Height = 0;
    private static float idleRatio = 0.1f;
    private static long referenceTime = referenceBaseTime;

    private Paint paint;
    private float posX = 0;
    private float posY = 0;
    private int moveUpStepCount = 0;
    private int moveDownStepCount = 0;
    private float baseHeight = 0;
    private float targetHeight = 0;
    private float currentHeight = 0;
    /**
     * Height change per referenceTime: positive when rising, negative when falling, 0 when
     * stopped.
     */
    private float velocity = 0;
    private float radius = 0;
    /**
     * Smallest speed in either direction, so a rise or fall never stalls.
     */
    private float minVelocity=0;

    public WavePoint(float posX, float posY, float radius, float amplitude, int increase, int decrease, int color) {
        this.posX = posX;
        this.posY = posY;
        this.radius = radius > 0 ? radius : 1;

        // Non-positive amplitudes fall back to 68, the scale the step fractions are written in,
        // giving heights 16, 33, 50 and 68.
        if (amplitude <= 0) amplitude = 68f;
        step4Height = amplitude;
        step3Height = 50f * amplitude / 68;
        step2Height = 33f * amplitude / 68;
        step1Height = 16f * amplitude / 68;
        stepIdleHeight = idleRatio * amplitude;
        setSteps(increase, decrease);
        int maxStep = moveUpStepCount > moveDownStepCount ? moveUpStepCount : moveDownStepCount;
        // Example: amplitude 68 with up 2 and down 5 gives 16 / 5 / 2 = 1.6.
        minVelocity=step1Height/maxStep/2;
        if (minVelocity < 0.1f) minVelocity=0.1f;

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width equals the diameter, so a drawn line's round caps match the idle dot.
        paint.setStrokeWidth(radius * 2);
    }

    public void setSteps(int increase, int decrease) {
        // Step counts divide every velocity, so they are kept at 1 or more.
        moveUpStepCount = increase > 0 ? increase : 1;
        moveDownStepCount = decrease > 0 ? decrease : 1;
    }

    public static void controlWaveSpeed(float speedRatio) {
        if (speedRatio > 0f) {
            // A ratio of 2 gives 120 ms, so each frame moves half as far; ratios of 0 or less are
            // ignored.
            referenceTime = (long) (referenceBaseTime * speedRatio);
        }
    }

    public static long getReferenceTime() {
        return referenceTime;
    }

    /* 0 ~ 1 , if more than 1, set 1 */
    public static int getStrength(float ratio) {
        // The level is squeezed into roughly idleRatio / 2 to 1 and compared with the midpoints
        // between neighbouring step heights, which are about 11.4, 24.5, 41.5 and 59 for amplitude
        // 68. Example: 0.5 becomes 0.525, a height of 35.7 and step 2; 0 stays below the first
        // midpoint and gives step 0.
        float newIdle = idleRatio / 2 + 0.00001f;
        ratio = (1.0f - newIdle) * ratio;
        if (ratio < 0) ratio = 0;
        ratio += newIdle;
        if (ratio > 1.0) ratio = 1.0f;

        float temp = ratio * step4Height;
        if (temp < (stepIdleHeight + step1Height) / 2) return 0;
        if (temp < (step1Height + step2Height) / 2) return 1;
        if (temp < (step2Height + step3Height) / 2) return 2;
        if (temp < (step3Height + step4Height) / 2) return 3;
        return 4;
    }

    public void progress(long delayTime, float basePointRatio, int inputStrength) {
        setBaseRatio(basePointRatio);
        setStrength(inputStrength);

        long time = delayTime;
        // Gaps below 0 or above one second, as on the first frame, count as one reference
        // interval.
        if (delayTime < 0 || delayTime > 1000) time = referenceTime;

        // Example: 30 ms against the 60 ms reference moves half a velocity.
        float percent = (float) time / referenceTime;
        if (targetHeight != currentHeight) {
            // A target with no velocity is taken at once and the fall begins.
            if (velocity == 0) { // ended to move
                currentHeight = targetHeight;
                targetHeight = 0;
                setDownVelocity(-currentHeight / moveDownStepCount);
            }

            currentHeight += (velocity * percent);
            if (velocity > 0) { // go up
                // An overshooting rise is clamped to the target, then falls at a speed that
                // reaches 0 in moveDownStepCount intervals.
                if (currentHeight > targetHeight) {
                    currentHeight = targetHeight;
                    targetHeight = 0;
                    setDownVelocity(-currentHeight / moveDownStepCount);
                }
            } else { // go down
                if (currentHeight > 0) {
                    if (currentHeight < targetHeight) {
                        currentHeight = targetHeight;
                        targetHeight = 0;
                        setDownVelocity(-currentHeight / moveDownStepCount);
                    }
                } else {
                    currentHeight = 0;
                    targetHeight = 0;
                    stopMoving();
                }
            }
        } else if (currentHeight != 0) {
            // The target has been reached at a nonzero height, so the fall begins.
            currentHeight = targetHeight;
            targetHeight = 0;
            setDownVelocity(-currentHeight / moveDownStepCount);
        }

        // The base height is a floor under every movement.
        if (currentHeight < baseHeight) currentHeight = baseHeight;
    }

    public void draw(Canvas canvas) {
        if (currentHeight == 0) {
            canvas.drawCircle(posX, posY, radius, paint);
        }
        else {
            // A nonzero height is drawn as a round-capped vertical line reaching that far above
            // and below the center.
            canvas.drawLine(posX, posY - currentHeight - 0.001f, posX, posY + currentHeight + 0.001f, paint);
        }
    }

    private void setBaseRatio(float newRatio) {
        if (newRatio < 0) return;
        // stop passes 0, removing the floor; a negative ratio keeps the previous floor.
        baseHeight = stepIdleHeight * newRatio;
    }

    private void setStrength(int strength) {
        float newTarget;
        if (strength == NO_WAVE) {
            if (currentHeight == 0) {
                targetHeight = 0;
                stopMoving();
                return;
            }
            newTarget = 0;
        } else {
            switch (strength) {
                case 0: newTarget = 0; break;
                case 1: newTarget = step1Height; break;
                case 2: newTarget = step2Height; break;
                case 3: newTarget = step3Height; break;
                // Any value other than 0 to 3 and NO_WAVE, negatives included, means the top step.
                default: newTarget = step4Height; break;
            }
        }

        float dist = newTarget - currentHeight;
        float speed = 0;
        if (dist == 0) {
            targetHeight = currentHeight;
            stopMoving();
        } else if (dist > 0) { // need to go up
            // Example: rising from 0 to the top step of 68 with an up count of 2 gives 34 per
            // interval; a faster rise already under way is kept.
            speed = dist / moveUpStepCount;
            if (velocity < speed) setUpVelocity(speed);
            targetHeight = newTarget;
        } else if (velocity > 0 && currentHeight >= step1Height/2 &&
                currentHeight != step4Height && currentHeight != step3Height && currentHeight != step2Height
                && currentHeight != step1Height && currentHeight != stepIdleHeight) { // now going up
            // A lower target that arrives while still rising between step heights keeps the point
            // rising to the next step above instead of turning. At 40, between 33 and 50, the
            // target becomes 50.
            if (currentHeight > step3Height) targetHeight = step4Height;
            else if (currentHeight > step2Height) targetHeight = step3Height;
            else if (currentHeight > step1Height) targetHeight = step2Height;
            else if (currentHeight > stepIdleHeight) targetHeight = step1Height;
            else targetHeight = stepIdleHeight;
            dist = (targetHeight - currentHeight) / moveUpStepCount;

            if (velocity < dist) setUpVelocity(dist);
        } else { // need to go down
            // The fall reaches 0 in moveDownStepCount intervals; a faster fall already under way
            // is kept.
            speed = -currentHeight / moveDownStepCount;
            if (velocity > speed) setDownVelocity(speed);
            targetHeight = 0;
        }
    }

    private void stopMoving() {
        velocity = 0;
    }

    private void setUpVelocity(float speed) {
        if (speed < minVelocity) velocity = minVelocity;
        else velocity = speed;
    }

    private void setDownVelocity(float speed) {
        if (speed > -minVelocity) velocity = -minVelocity;
        else velocity = speed;
    }
}
