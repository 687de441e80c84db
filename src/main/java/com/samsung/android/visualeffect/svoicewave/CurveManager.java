/*
 * Produces an animated bar-height curve across a track 10000 units wide. Two lists of randomly
 * sized hump units scroll in opposite directions. Each getCurve call moves them by the elapsed
 * time, drops units that have left the track and appends new ones to close the gap. It then
 * samples both lists into per-bar arrays and merges them by maximum, scaled by a fade-in ratio
 * that start and stop control. Every call returns the same internal array.
 */
package com.samsung.android.visualeffect.svoicewave;

import com.samsung.android.visualeffect.svoicewave.catmullrom.CatmullRomSplineUtils;
import com.samsung.android.visualeffect.svoicewave.catmullrom.Point2D;

import java.util.ArrayList;
import java.util.Random;

public class CurveManager
{
	public final float mCurveWidth = 10000.0F;
	/**
	 * Hump height at each percent 0..99 of a unit's curve width, peaking near 100.
	 */
	float[] mReferenceCurve = null;
	private float[] mRightCurveValues = null;
	private float[] mLeftCurveValues = null;
	int mBarCount = 0;
	private final float mMaxCurve = 5000.0F;
	private final float mMinCurve = 500.0F;
	/**
	 * Track width per bar: 10000 / barCount, e.g. 100 for 100 bars.
	 */
	float mUnitWidth = 0.0F;
	private float mMoveSpeed = 0.8F;
	private final long mReadyMaxTime = 1000L;
	private long mReadyTime = 0L;

	private boolean mRunning = false;
	Random mRandom = new Random();
	private ArrayList mRightCurveUnits = new ArrayList();
	private ArrayList mLeftCurveUnits = new ArrayList();
	/**
	 * Interval in ms after which every live unit rerolls its bar ratios.
	 */
	private long mUpdateRatioMS = 200L;
	private long mAccumulatedTimeMS = 0L;

	public CurveManager(int barCount)
	{
		makeReferenceCurve();
		this.mBarCount = barCount;
		this.mUnitWidth = (10000.0F / barCount);
		this.mRightCurveValues = new float[barCount];
		this.mLeftCurveValues = new float[barCount];
		// mUnitWidth must already be set here, because each new unit sizes its ratio array by it.
		makeCurveUnits();
	}

	public void start()
	{
		this.mRunning = true;
		this.mReadyTime = 0L;
	}

	public void stop()
	{
		this.mRunning = false;
		this.mReadyTime = 1000L;
	}

	public float[] getCurve(long elapsedTime)
	{
		// Travel per call: e.g. 16 ms at speed 0.8 gives 25.6 track units.
		float distance = elapsedTime * 2.0F * this.mMoveSpeed;
		boolean needToUpdateRatio = false;
		this.mAccumulatedTimeMS += elapsedTime;
		if (this.mAccumulatedTimeMS >= this.mUpdateRatioMS)
		{
			needToUpdateRatio = true;
			this.mAccumulatedTimeMS = 0L;
		}
		for (int i = 0;  i < this.mRightCurveUnits.size(); i++)
		{
			// Stepping the index back after a removal keeps the element that slid into slot i from
			// being skipped.
			if (!((CurveUnit)this.mRightCurveUnits.get(i)).move(distance, needToUpdateRatio))
			{
				this.mRightCurveUnits.remove(i);
				i--;
			}
		}
		for (int j = 0; j < this.mLeftCurveUnits.size(); j++)
		{
			if (!((CurveUnit)this.mLeftCurveUnits.get(j)).move(distance, needToUpdateRatio))
			{
				this.mLeftCurveUnits.remove(j);
				j--;
			}
		}
		makeCurveUnits();
		int curX = 0;
		// Right units are appended moving leftwards, so the last one holds the lowest positions.
		// Walking backwards fills bars from x = 0 upwards, and each unit resumes at the bar index
		// the previous one returned.
		for (int k = this.mRightCurveUnits.size() - 1; (k >= 0) && (curX < this.mBarCount); k--)
		{
			CurveUnit curveUnit = (CurveUnit)this.mRightCurveUnits.get(k);
			curX = curveUnit.fillYValues(this.mRightCurveValues, curX);
		}
		curX = 0;
		for (int m = 0; (m < this.mLeftCurveUnits.size()) && (curX < this.mBarCount); m++)
		{
			CurveUnit curveUnit = (CurveUnit)this.mLeftCurveUnits.get(m);
			curX = curveUnit.fillYValues(this.mLeftCurveValues, curX);
		}
		float ratio;
		// Fade-in ratio: 0 while stopped, otherwise mReadyTime / 1000 until it reaches 1, e.g. 250
		// ms after start gives 0.25.
		if (this.mRunning)
		{
			if (this.mReadyTime < this.mReadyMaxTime)
			{
				this.mReadyTime += elapsedTime;
				if (this.mReadyTime >= this.mReadyMaxTime)
				{
					this.mReadyTime = this.mReadyMaxTime;
					ratio = 1.0F;
				}
				else
				{
					ratio = (float)this.mReadyTime / (float)this.mReadyMaxTime;
				}
			}
			else
			{
				ratio = 1.0F;
			}
		}
		else
		{
			ratio = 0.0F;
		}
		for (int n = 0; n < this.mBarCount; n++)
		{
			float leftValue = this.mLeftCurveValues[n];
			float rightValue = this.mRightCurveValues[n];
			// The result is max(left, right) * ratio; when ratio is 1 and right already wins, the
			// entry is left untouched.
			if (leftValue > rightValue)
			{
				this.mRightCurveValues[n] = (leftValue * ratio);
			}
			else if (ratio != 1.0F)
			{
				this.mRightCurveValues[n] = (rightValue * ratio);
			}
		}
		return this.mRightCurveValues;
	}

	/**
	 * The control points rise from 0 at x 0 to 100 at x 50 and fall back to 0 at x 100, with the
	 * outer two shaping the ends. The spline points are resampled at integer x, and both ends are
	 * pinned to 0.
	 */
	private void makeReferenceCurve()
	{
		ArrayList<Point2D> controlPoints = new ArrayList<Point2D>();
		controlPoints.add(new Point2D(-50.0F, -100.0F));
		controlPoints.add(new Point2D(0.0F, 0.0F));
		controlPoints.add(new Point2D(50.0F, 100.0F));
		controlPoints.add(new Point2D(100.0F, 0.0F));
		controlPoints.add(new Point2D(150.0F, -100.0F));

		Point2D[] subdividePoint = CatmullRomSplineUtils.subdividePoints(controlPoints.toArray(new Point2D[controlPoints.size()]), 49);
		this.mReferenceCurve = new float[100];
		this.mReferenceCurve[0] = 0.0F;
		int tempi = 1;
		// When a subdivided point reaches or passes the next integer x, that entry takes the
		// point's y or a value interpolated from the preceding point.
		for (int tempj = 49; tempj <= 98; tempj++)
		{
			float tempf = subdividePoint[tempj].getX();
			if (tempf == tempi)
			{
				this.mReferenceCurve[tempi] = subdividePoint[tempj].getY();
				tempi++;
				continue;
			}
			if (!(tempf > tempi))
				continue;
			this.mReferenceCurve[tempi] = getYValue(subdividePoint[(tempj-1)].getX(), subdividePoint[(tempj-1)].getY(), tempf, subdividePoint[tempj].getY(), tempi);
			tempi++;
		}
		int tempj = 98;
		while (tempi < 99)
		{
			float tempf = subdividePoint[tempj].getX();
			if (tempf == tempi)
			{
				this.mReferenceCurve[tempi] = subdividePoint[tempj].getY();
				tempi++;
			}
			else if (tempf > tempi)
			{
				this.mReferenceCurve[tempi] = getYValue(subdividePoint[(tempj-1)].getX(), subdividePoint[(tempj-1)].getY(), tempf, subdividePoint[tempj].getY(), tempi);
				tempi++;
			}
			tempj++;
		}
		this.mReferenceCurve[99] = 0.0F;
	}

	/**
	 * Each list is extended until it spans the track. Right units grow leftwards from 10000 until
	 * a start falls to 0 or below, and left units grow rightwards from 0 until an end reaches
	 * 10000.
	 */
	private void makeCurveUnits()
	{
		int tempi = this.mRightCurveUnits.size();
		float tempf1 = 0;
		if (tempi > 0)
			tempf1 = ((CurveUnit)this.mRightCurveUnits.get(tempi - 1)).getEndPosition();
		else
			tempf1 = 10000.0F;
		while (tempf1 > 0.0F)
		{
			CurveUnit curveUnit = new CurveUnit(this, true, tempf1);
			tempf1 = curveUnit.getEndPosition();
			this.mRightCurveUnits.add(curveUnit);
		}
		tempi = this.mLeftCurveUnits.size();
		float tempf2 = 0;
		if (tempi > 0)
			tempf2 = ((CurveUnit)this.mLeftCurveUnits.get(tempi - 1)).getEndPosition();
		else
			tempf2 = 0;
		
		while (tempf2 < 10000.0F)
		{
			CurveUnit curveUnit = new CurveUnit(this, false, tempf2);
			tempf2 = curveUnit.getEndPosition();
			this.mLeftCurveUnits.add(curveUnit);
		}
	}

	public void setMoveSpeed(float speed)
	{
		// Non-positive speeds are ignored, keeping the previous value.
		if (speed > 0.0F)
			this.mMoveSpeed = speed;
	}

	public void setUpdateRatio(long update)
	{
		this.mUpdateRatioMS = update;
	}

	/**
	 * Evaluates the line through two points at x, e.g. (0,0) and (2,4) at x 1 gives 2.
	 */
	final float getYValue(float beginX, float beginY, float endX, float endY, float x)
	{
		float slope = (endY - beginY) / (endX - beginX);
		return slope * x + (beginY - slope * beginX);
	}

	/**
	 * One scrolling segment: a hump of mCurveArea followed by a gap of mEmptyArea, both drawn from
	 * 500 to 5000.
	 */
	static class CurveUnit
	{
		final CurveManager owner;
		private boolean mRight = false;
		private float mCurveArea;
		private float mEmptyArea;
		private float mStartPosition;
		private float[] mRatio;

		public CurveUnit(CurveManager owner, boolean flag, float startPosition)
		{
			this.owner = owner;
			this.mRight = flag;
			mCurveArea = owner.mRandom.nextFloat() * 4500.0F + 500.0F;
			mEmptyArea = owner.mRandom.nextFloat() * 4500.0F + 500.0F;
			if (mRight)
			{
				mStartPosition = (startPosition - (mCurveArea + mEmptyArea));
			}
			else
			{
				mStartPosition = startPosition;
			}
			// One ratio per bar-width step of the hump, e.g. 2500 / 100 gives 26 entries. calY's
			// index stays inside because its offset is less than mCurveArea.
			mRatio = new float[1 + (int)(mCurveArea / owner.mUnitWidth)];
			calRatio();
		}

		private void calRatio()
		{
			int tempLength = mRatio.length;

			for (int i = 0; i < tempLength; i++)
			{
				// About 20% of steps get full height, 20% get 0.8 and the rest are hidden.
				float chance = owner.mRandom.nextFloat();
				if (chance > 0.8F)
				{
					mRatio[i] = 1.0F;
				}
				else if (chance > 0.6F)
				{
					mRatio[i] = 0.8F;
				}
				else
					mRatio[i] = 0.0F;
			}
		}

		public boolean move(float distance, boolean updateRatio)
		{
			if (mRight)
			{
				mStartPosition += distance;
				// A right unit is dropped once its start passes the right edge, a left unit once
				// its end passes 0.
				if (mStartPosition > 10000.0F)
					return false;
			}
			else
			{
				mStartPosition -= distance;
				if (mStartPosition + mCurveArea + mEmptyArea < 0.0F)
					return false;
			}

			if (updateRatio)
				calRatio();

			return true;
		}

		public float getEndPosition()
		{
			if (mRight)
				return this.mStartPosition;

			return mStartPosition + mCurveArea + mEmptyArea;
		}

		public int fillYValues(float[] values, int start)
		{
			int i = start;
			// Writes bars until x reaches the unit's end and returns the next bar index.
			for (float x = i * owner.mUnitWidth; (x < mStartPosition + mCurveArea + mEmptyArea) && (i < owner.mBarCount); i++, x += owner.mUnitWidth)
			{
				values[i] = calY(x);
			}
			return i;
		}

		private float calY(float x)
		{
			float offset = x - mStartPosition;

			if ((offset <= 0.0F) || !(offset < mCurveArea))
				return 0.0F;
			int unit = (int)(offset / owner.mUnitWidth);
			if (mRatio[unit] == 0.0F)
			{
				return 0.0F;
			}
			// The percent across the hump picks a reference slot and is interpolated toward the
			// next one, with slot 99 falling to 0 at 100. For example, offset 1000 in a 2000 hump
			// gives percent 50 and a height near the ratio after dividing by 100.
			float percent = offset / mCurveArea * 100.0F;
			int slot = (int)percent;

			float y = 0.0F;
			if (slot == 99)
				y = owner.getYValue(slot, owner.mReferenceCurve[slot], 100.0F, 0.0F, percent) / 100.0F * mRatio[unit]; 
			else
				y = owner.getYValue(slot, owner.mReferenceCurve[slot], slot + 1, owner.mReferenceCurve[slot + 1], percent) / 100.0F * mRatio[unit];

			return y;

		}
	}
}
