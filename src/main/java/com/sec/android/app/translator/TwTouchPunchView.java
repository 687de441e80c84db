package com.sec.android.app.translator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * TwTouchPunchView is a special view which is provided to show the items in the kaleidoscopic
 * view and get an touch input.
 * It punches the touch event to the TouchEvent.EdgeFlag on its HiteRect.
 */
public class TwTouchPunchView extends View {

    /**
     * These are the values accepted for the shape attribute. Anything else, including a missing
     * value, is treated as a rectangle.
     */
    public static final String CIRCLE_SHAPE = "circle";
    public static final String RECTANGLE_SHAPE = "rectangle";

    /**
     * We are punching the touch event to the TouchEvent.EdgeFlag with TwTouchPunchView.PUNCH_EVENT_FLAG whenever the touch event comes on the HitRect
     */
    public static final int PUNCH_EVENT_FLAG = (1 << 7);

    /**
     * This is overwritten in the constructor by the styled attribute and may become null there.
     */
    private String mShape = "";
    private boolean mShapeShow = false;
    private Paint mBrush = null;
    private Rect mHitRect = new Rect();
    private float mRadius = 0;
    private boolean mInitialized = false;
    private Rect positionRect = new Rect();
    private Rect mGlobalRect = new Rect();

    public TwTouchPunchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 is read as the shape string and index 1 as the show flag, which defaults to
        // false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwTouchPunchView, defStyle, 0);
        mShape = a.getString(0);
        mShapeShow = a.getBoolean(1, false);
        a.recycle();

        mBrush = new Paint();
        // setAlpha replaces only the alpha byte, so the brush ends up white at alpha 150.
        mBrush.setColor(0x00FFFFFF);
        mBrush.setStyle(Paint.Style.FILL);
        mBrush.setAlpha(150);

        mInitialized = false;
    }

    public TwTouchPunchView(Context context) {
        this(context, null);
    }

    public TwTouchPunchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The event is tagged with PUNCH_EVENT_FLAG when it falls inside the shape. It is never
     * consumed, because the method returns false, so it keeps propagating. Nothing is tagged
     * before the first layout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventFlag = event.getEdgeFlags();
         //If the finger is inside the HitRect (determined by whether it is a circle or a rectangle)
        //! then punch the touch event to the TouchEvent.EdgeFlag
        if (mInitialized) {
            if ((mShape != null) && (mShape.equals(CIRCLE_SHAPE))) {
                // The centre is the translation plus half the hit size. A 200×100 hit rect gives a
                // centre at (tx+100, ty+50) and a radius of 50.
                double distance = Math.sqrt(
                        Math.pow(event.getX() - (getTranslationX() + (mHitRect.right - mHitRect.left) / 2.0f), 2)
                                + Math.pow(event.getY() - (getTranslationY() + (mHitRect.bottom - mHitRect.top) / 2.0f), 2));
                if (distance < mRadius) {
                    event.setEdgeFlags(eventFlag | PUNCH_EVENT_FLAG);
                }
            } else {
                // Here top holds the X translation and left the Y translation; positionRect is
                // built as (x, y, x+width, y+height).
                int top = (int) this.getTranslationX();
                int left = (int) this.getTranslationY();
                positionRect.set(top, left, top + (mHitRect.right - mHitRect.left), left + (mHitRect.bottom - mHitRect.top));
                if (positionRect.contains((int) event.getX(), (int) event.getY())) {
                    event.setEdgeFlags(eventFlag | PUNCH_EVENT_FLAG);
                }
            }
        }
        return false;
    }

    /**
     * Same tagging as onTouchEvent, but against the screen rect captured at layout. The circle
     * test measures from the centre of mGlobalRect, and the rectangle test uses
     * mGlobalRect itself.
     */
    public void processGlobalCoordinatesTouch(MotionEvent event) {

        int eventFlag = event.getEdgeFlags();
         //If the finger is inside the HitRect (determined by whether it is a circle or a rectangle)
        //! then punch the touch event to the TouchEvent.EdgeFlag
        if (mInitialized) {
            if ((mShape != null) && (mShape.equals(CIRCLE_SHAPE))) {
                double distance = Math.sqrt(
                        Math.pow(event.getX() - mGlobalRect.exactCenterX(), 2)
                                + Math.pow(event.getY() -
                                    mGlobalRect.exactCenterY(), 2));
                if (distance < mRadius) {
                    event.setEdgeFlags(eventFlag | PUNCH_EVENT_FLAG);
                }
            } else {
                if (mGlobalRect.contains((int) event.getX(), (int) event.getY())) {
                    event.setEdgeFlags(eventFlag | PUNCH_EVENT_FLAG);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shape is drawn only when the show attribute was true and layout has run at least
        // once.
        if (mInitialized && (mBrush != null) && mShapeShow) {
            if ((mShape != null) && (mShape.equals(CIRCLE_SHAPE))) {
                // The shape is drawn at the view's translation offset.
                canvas.drawCircle(getTranslationX() + (mHitRect.right - mHitRect.left) / 2.0f,
                                    getTranslationY() + (mHitRect.bottom - mHitRect.top) / 2.0f,
                                    mRadius, mBrush);
            } else {
                int top = (int) this.getTranslationX();
                int left = (int) this.getTranslationY();
                positionRect.set(top, left, top + (mHitRect.right - mHitRect.left),
                                            left + (mHitRect.bottom - mHitRect.top));
                canvas.drawRect(positionRect, mBrush);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds are recomputed on the first layout and on any size or position change.
        if (mInitialized == false || changed == true) {
            // mHitRect holds the parent-relative bounds of this view
            mHitRect.set(left, top, right, bottom);
            // The radius is half the shorter side: 300×200 gives 100.
            mRadius = mHitRect.right - mHitRect.left > mHitRect.bottom - mHitRect.top ?
                    (mHitRect.bottom - mHitRect.top) / 2.0f : (mHitRect.right - mHitRect.left) / 2.0f;


            // The screen position is sampled only here. If the view moves without a new layout,
            // mGlobalRect is not updated.
            int location[] = new int[2];
            getLocationOnScreen(location);
            mGlobalRect.set(location[0], location[1], location[0] + getWidth(),
                            location[1] + getHeight());

            // Until this is set, touch tagging and drawing do nothing.
            mInitialized = true;
            invalidate();
        }
    }
}
