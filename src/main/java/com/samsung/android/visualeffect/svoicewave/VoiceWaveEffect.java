/*
 * Draws a centred row of mNumUnits WavePoint bars whose heights follow incoming level arrays.
 * setWaveData queues each array on DataHandler, whose calStep call turns it into a step of 0 to 4
 * per unit in mCalStep. The invalidate that follows makes onDraw advance each inner point by the
 * elapsed time, mCurve's per-unit ratio and that step, then draw the units not hidden at the
 * edges. Points are built in onLayout once the size is known, so an earlier start only sets
 * mReadyToStart and onLayout repeats it. stop sends each point NO_WAVE and lets StopHandler redraw
 * mDownCnt more frames so the falling bars stay animated.
 */
package com.samsung.android.visualeffect.svoicewave;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

public class VoiceWaveEffect extends View {
    private static final String TAG = "VoiceWaveEffect";
    private static final String VERSION = "V20150930-01";

    /* Default Parameters */
    public static final int DEFAULT_UP_STEP=2, DEFAULT_DOWN_STEP=5;
    /**
     * Multiplies each data value, together with the edge filter, before getStrength turns it into
     * a step.
     */
    public static final float DEFAULT_GAIN=11.9f;
    public static final int DEFAULT_STAND_WIDTH=6, DEFAULT_INCREASE_WIDHT=22;
    /**
     * Chance that each inner unit takes its data value on a calStep call; the other units get 0.
     */
    public static final float DEFAULT_CHOICE_RATIO=0.1f;
    /* Members */
    private WavePoint[] mWavePoints=null;
    private CurveManager mCurve=null;

    private int mColor=0xFFFAFAFA;
    private int mUpStep= DEFAULT_UP_STEP, mDownStep= DEFAULT_DOWN_STEP;
    private float mGain= DEFAULT_GAIN, mChoiceRatio= DEFAULT_CHOICE_RATIO;
    private int mStandNum= DEFAULT_STAND_WIDTH, mIncreaseNum= DEFAULT_INCREASE_WIDHT;

    /**
     * Uptime of the previous onDraw. On the first frame the gap from 0 exceeds 1000 ms, so
     * WavePoint.progress uses its reference time instead.
     */
    private long previousTime = 0;
    /**
     * Wall-clock time of the previous calStep; 0 means there was none yet, so the first call sets
     * no mFPS_MS.
     */
    private long mPrevTime = 0;
    /**
     * 3000 divided by the milliseconds between the last two data arrays, so arrays 50 ms apart
     * give 60. stop and StopHandler use it as the delay in milliseconds between countdown redraws,
     * and it stays 0 until calStep has run twice.
     */
    double mFPS_MS=0;
    /**
     * Set by onLayout; start runs only after this is true.
     */
    private boolean mIsSetSize;
    private boolean mReadyToStart;

    private float mRadius;
    private float mGap;
    private float mAmplitudePX;
    private int mNumUnits;
    /**
     * Units hidden at each end; onDraw draws only indices mNumInvisibleUnits to mNumUnits -
     * mNumInvisibleUnits - 1.
     */
    private int mNumInvisibleUnits;
    /**
     * Per-unit weight from calculateFilter that fades toward both edges and multiplies the data in
     * calStep.
     */
    private float[] mFilter;
    /**
     * Step of 0 to 4 per unit, read by onDraw on every frame until the next array or stop replaces
     * it.
     */
    private int[] mCalStep;
    /**
     * Redraws left after stop; package-visible so StopHandler can count it down.
     */
    int mDownCnt;
    /**
     * calStep ignores data unless start has run after layout and stop has not run since.
     */
    private boolean mIsRunning;
    private Handler mDataHandler;
    /**
     * Package-visible because StopHandler reposts its countdown messages through this field.
     */
    Handler mStopHandler;

    public VoiceWaveEffect(Context context, int unitNum, float amplitudePx, float radius, float gap) {
        super(context);
        Log.i(TAG, "Constructed Voice Wave Effect : "+VERSION);

        mReadyToStart = false;
        mIsSetSize = false;

        mDataHandler = new DataHandler(this);
        mStopHandler = new StopHandler(this);

        mNumUnits = unitNum;
        mAmplitudePX = amplitudePx;
        mRadius = radius;
        mGap = gap;
        // Starts at the center index, which hides every unit. With 9 units it is 5, so onDraw's
        // range of 5 to 3 is empty until setVisibileStep widens it.
        mNumInvisibleUnits = getCenterIndex(mNumUnits);
        mFilter = new float[mNumUnits];
        mCalStep = new int[mNumUnits];
        mIsRunning = false;

        // Must follow the mFilter allocation, since calculateFilter returns early when mFilter is
        // null.
        calculateFilter();
        mCurve = new CurveManager(mNumUnits);

        Log.i(TAG, "Number of Uints = " + mNumUnits + "/ Amplitude = " + mAmplitudePX);
        Log.i(TAG, "Radius = " + mRadius + "/ Gap = " + mGap + "/ Num Invisible Unit = " + mNumInvisibleUnits);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWavePoints != null) {
            long now = SystemClock.uptimeMillis();
            long delayTime = now - previousTime;
            previousTime = now;

            int min = mNumInvisibleUnits, max = mNumUnits - min - 1;
            // Fetched once per frame and indexed by unit, so it must hold a value for each inner
            // unit.
            float[] curveRatio = mCurve.getCurve(delayTime);
            for (int i = 0; i < mNumUnits; i++) {
                // The first and last units are never advanced, so they keep height 0; hidden units
                // are advanced too.
                if (i > 0 && i < mNumUnits -1) mWavePoints[i].progress(delayTime, curveRatio[i], mCalStep[i]);
                if (i < min || i > max) continue;
                mWavePoints[i].draw(canvas);
            }
        }
    }

    /**
     * With 9 units the center is 5, so a value of 2 hides 3 units per end and draws indices 3 to
     * 5; results above the center or below 0 are clamped.
     */
    public void setVisibileStep(int value) {
        int centerIndex = getCenterIndex(mNumUnits);
        mNumInvisibleUnits = centerIndex - (value);
        if (mNumInvisibleUnits > centerIndex) {
            mNumInvisibleUnits = centerIndex;
            Log.e(TAG, "# Visiblle Item is set negative, set = " + centerIndex);
        }
        else if (mNumInvisibleUnits < 0) {
            mNumInvisibleUnits = 0;
            Log.e(TAG, "# Visiblle Item is set too many, set = " + centerIndex);
        }
        invalidate();
    }

    /** get PCM data and convert step(0~4) data **/
    public void setWaveData(float[] data) {
        Message msg = new Message();
        msg.obj = data;
        mDataHandler.sendMessage(msg);
    }

    final void calStep(float[] data)
    {
        // Data arriving before layout or while stopped is dropped.
        if (mWavePoints == null || !mIsRunning) return;

        long curTime = System.currentTimeMillis();
        if (mPrevTime != 0){
            mFPS_MS = (curTime - mPrevTime);
            mFPS_MS = 3000.0 / mFPS_MS;
        }
        mPrevTime = curTime;

        // A short array is dropped whole, after the timing above has been updated.
        if (data.length < mNumUnits) {
            Log.e(TAG, "Less data : " + (data.length) + " / " + (mNumUnits));
            return;
        }

        // Index 0 and the last index stay 0 unless a neighbour spreads into them.
        for (int i = 0; i < mNumUnits; i++) mCalStep[i]=0;
        for (int i = 1; i < mNumUnits - 1; i++) {
            float temp;
            // Math.random() is always below 1, so a ratio of 1 samples every inner unit.
            if (Math.random() > mChoiceRatio)
                temp = 0;
            else
                temp=mGain * data[i] * mFilter[i];

            int s0 = WavePoint.getStrength(temp);
            // Only raises a unit, so a larger step already spread from a neighbour is kept.
            if (s0 > mCalStep[i]) {
                mCalStep[i]=s0;
                if (s0 > 2) {
                    temp = s0;
                    // A peak above 2 spreads to two units on each side, one lower per unit and
                    // never lowering a larger value: 4 gives 3 then 2, and 3 gives 2 then 1. The
                    // left walk stops before index 0.
                    for (int j = i-1; j > 0; j--) {
                        if (j < i-2 || temp <= 1) break;
                        if (temp-- > mCalStep[j]) {
                            mCalStep[j] = (int) temp;
                        }
                    }
                    temp = s0;
                    for (int j = i+1; j < mNumUnits; j++) {
                        if (j > i+2 || temp <= 1) break;
                        if (temp-- > mCalStep[j]) {
                            mCalStep[j] = (int) temp;
                        }
                    }
                }
            }
        }
        // When three steps in a row are equal and nonzero, the middle one moves by one: down from
        // 4, up from 1, and either way at 2 or 3. So 3, 3, 3 becomes 3, 2, 3 or 3, 4, 3, and the
        // extra i++ skips the right neighbour.
        for (int i = 1; i < mNumUnits - 1; i++) {
            if (mCalStep[i] > 0 && mCalStep[i] == mCalStep[i-1] && mCalStep[i] == mCalStep[i+1]) {
                if (mCalStep[i] >= 4) mCalStep[i]--;
                else if (mCalStep[i] <= 1) mCalStep[i]++;
                else {
                    if (Math.random() > 0.5) mCalStep[i]--;
                    else mCalStep[i]++;
                }
                i++;
            }
        }
    }

    /** start effect **/
    public void start() {
        // Before the first layout there are no points, so the request is stored and onLayout calls
        // start again.
        if (!mIsSetSize) {
            Log.e(TAG, "Not ready to start!!!");
            mReadyToStart = true;
        }
        else {
            mIsRunning = true;
            mCurve.start();
        }
    }

    /** stop effect **/
    public void stop() {
        mIsRunning = false;
        // The curve is stopped even when no points exist yet.
        mCurve.stop();
        if (mWavePoints == null) return;

        for (int i = 0; i < mNumUnits; i++) {
            // A full reference interval, a base ratio of 0 and NO_WAVE set each point falling
            // toward 0, or keep it flat if it is already at 0.
            mWavePoints[i].progress(WavePoint.getReferenceTime(), 0, WavePoint.NO_WAVE);
            mCalStep[i] = 0;
        }
        // With the default down step of 5 this gives 15 countdown redraws.
        mDownCnt=mDownStep*3;
        invalidate();
        if (mStopHandler != null) {
            Log.d(TAG, "Stop!, last FPS = "+mFPS_MS);
            // First countdown message; StopHandler reposts the rest.
            mStopHandler.sendEmptyMessageDelayed(0, (long) mFPS_MS);
        }
    }

    /** clean handler callback **/
    public void release() {
        // A null token removes every pending message and callback, which ends both queued data and
        // the countdown.
        mDataHandler.removeCallbacksAndMessages(null);
        mStopHandler.removeCallbacksAndMessages(null);
    }

    private void createWaves() {
        // Points are built once, so later size changes do not move them. They copy mColor, mUpStep
        // and mDownStep at this moment.
        if (mWavePoints == null) {
            Log.d(TAG, "Create Wave Objects");
            mWavePoints = new WavePoint[mNumUnits];
            // Example: a width of 400 with 9 units, radius 4 and gap 10 gives a row 152 wide, a
            // margin of 124 and a step of 18, so the centers run from 128 to 272.
            float horizontalMargin = (getWidth() - (mNumUnits * mRadius * 2 + (mNumUnits - 1) * mGap)) / 2;
            float itemSpace = mRadius * 2 + mGap;
            float startX = horizontalMargin + mRadius;
            int posY = getHeight() / 2;
            for (int i = 0; i < mNumUnits; i++) {
                WavePoint pt = new WavePoint(startX + (itemSpace * i), posY,
                        mRadius, mAmplitudePX, mUpStep, mDownStep, mColor);
                mWavePoints[i] = pt;
            }
        }
    }

    /* color should have AlphaRGB format */
    public void setItemColor(int color) {
        // Only read when the points are built in createWaves.
        mColor = color;
        Log.i(TAG, "Set Color = " + String.format("%X", mColor));
    }

    /* moveUpStepCount and moveDownStepCount should be equal or bigger than 1 */
    public void setSteps(int moveUpSpeed, int moveDownSpeed) {
        // Values below 1 reach the points as 1 but are stored here as given.
        mUpStep = moveUpSpeed;
        mDownStep = moveDownSpeed;
        if (mWavePoints != null) {
            for (int i = 0; i < mNumUnits; i++) {
                mWavePoints[i].setSteps(moveUpSpeed, moveDownSpeed);
            }
        }
        Log.i(TAG, "Set Step : up / down = " + mUpStep + " / " + mDownStep);
    }

    /* default gain = 11.9 */
    public void setGain(float gain) {
        mGain = gain;
        Log.i(TAG, "Set Gain = " + mGain);
    }

    public void setChoiceRatio(float ratio) {
        if (ratio <= 0.0f || ratio > 1.0f) return; // ratio range (0~1]
        mChoiceRatio=ratio;
        Log.i(TAG, "Set ChoiceRatio = " + mChoiceRatio);
    }

    public void setBand(int standNum, int increaseNum) {
        mStandNum = standNum;
        mIncreaseNum = increaseNum;
        // The filter is rebuilt at once, so the next calStep uses the new band.
        calculateFilter();
        Log.i(TAG, "Set Band = " + mStandNum + " / " + mIncreaseNum);
    }

    public void setParams(int color, int increase, int decrease, float gain, int standNum, int increaseNum, float choiceRatio) {
        setItemColor(color);
        setSteps(increase, decrease);
        setGain(gain);
        setBand(standNum, increaseNum);
        // Applied last; an out-of-range ratio is skipped silently while the other settings still
        // take effect.
        setChoiceRatio(choiceRatio);
        Log.i(TAG, "Color = " + mColor + "/ upStep = " + mUpStep + "/ downStep = " + mDownStep + "/ Gain = " + mGain);
    }

    private int getCenterIndex(float totalCount) {
        // The float parameter keeps the halving exact before rounding up, so both 9 and 10 units
        // give 5.
        int center = (int) Math.ceil(totalCount / 2);
        return center;
    }

    /**
     * Gives mStandNum zeros at each edge, a linear ramp of mIncreaseNum values, then 1. Example: 9
     * units, stand 1, increase 2 give 0, 1/3, 2/3, 1, 1, 1, 2/3, 1/3, 0. With fewer units than
     * mStandNum + mIncreaseNum, the zeros and the ramp stop at the last unit.
     */
    private void calculateFilter() {
        if (mFilter == null) return;
        int i=0;
        for (; i < mStandNum && i < mNumUnits; i++) {
            mFilter[i] = 0;
        }
        for (; i < mStandNum + mIncreaseNum && i < mNumUnits; i++) {
            mFilter[i] = (i - mStandNum + 1);
            mFilter[i] = mFilter[i] / (mIncreaseNum + 1);
        }
        for (; i < mNumUnits - (mStandNum+mIncreaseNum); i++) {
            mFilter[i] = 1f;
        }
        // With fewer than 2 × (mStandNum + mIncreaseNum) units, the flat loop is skipped and the
        // falling ramp starts where the rising one stopped. For example, 5 units with stand 1 and
        // increase 2 give 0, 1/3, 2/3, 2/3, 0.
        for (int j=i; i < mNumUnits - mStandNum; i++) {
            mFilter[i] = 1f - (float) (i-j+1) / (mIncreaseNum + 1);
        }
        for (; i < mNumUnits; i++) {
            mFilter[i] = 0f;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "onLayout : size is " + getWidth() + ", " + getHeight());
        // Marks the size as known and builds the points on the first pass; a start made before
        // then runs now.
        mIsSetSize = true;
        if (mWavePoints == null) createWaves();
        if (mReadyToStart) {
            mReadyToStart = false;
            start();
        }
    }
}
