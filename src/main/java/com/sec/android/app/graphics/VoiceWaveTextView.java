/*
 * A text view for recognized speech that notifies its AsrAnimCallback listeners whenever new text
 * is set, and can be masked by another view's pixels. setASRText sets the text, posts a sizing
 * runnable and calls showAsrAnim on each listener. scheduleAutoHide posts a scroll runnable and
 * restarts a delayed handler message. draw either draws normally, or renders offscreen and keeps
 * only the pixels covered by the mask view's drawing.
 */
package com.sec.android.app.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VoiceWaveTextView extends TextView {
	final String TAG = VoiceWaveTextView.class.getName();
	private final int resetDelay = 1000; // ms
	Handler handler;
	private View maskView;
	List listeners;

	public VoiceWaveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		handler = new TextMessageHandler(this);

		this.setVerticalScrollBarEnabled(false);
		listeners = new ArrayList();
	}

	public void addListener(AsrAnimCallback l) {
		listeners.add(l);
	}

	public void setASRText(CharSequence s) {
		setText(s);
		post(new TextSizeRunnable(this));

		if (listeners != null) {
			// The unchecked cast relies on addListener only accepting AsrAnimCallback values.
			for (AsrAnimCallback l : (List<AsrAnimCallback>) listeners) {
				l.showAsrAnim();
			}
		}
	}

	public void setMaskView(View view) {
		maskView = view;
	}

	public void hide() {
		this.setVisibility(GONE);
	}

	public void scheduleAutoHide() {
		post(new ScrollRunnable(this));
		// message 18 is handled by the text message handler
		handler.removeMessages(18);
		handler.sendEmptyMessageDelayed(18, resetDelay);
	}

	@Override
	public void draw(Canvas canvas) {
		if (maskView == null) {
			super.draw(canvas);
		} else {
			// Until the mask view is laid out, nothing is drawn for this frame, not even the text.
			if (maskView.getWidth() == 0) {
				Log.d(TAG, "mask view is not ready");
			} else {
				Bitmap bmpMask = null;
				Bitmap bmp = null;
				bmp = Bitmap.createBitmap(getWidth(), getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas transparentSummaryCanvas = new Canvas(bmp);
				super.draw(transparentSummaryCanvas);
				bmpMask = Bitmap.createBitmap(maskView.getWidth(),
						maskView.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas maskCanvas = new Canvas(bmpMask);
				maskView.draw(maskCanvas);
				Paint paint = new Paint();
				// DST_IN keeps the already drawn text only where the mask bitmap has alpha.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

				int[] myLoc = new int[2];
				this.getLocationOnScreen(myLoc);
				int[] maskLoc = new int[2];
				maskView.getLocationOnScreen(maskLoc);

				// The offset is the difference in screen positions: a mask at x 100 and text at x
				// 40 draws the mask at 60.
				transparentSummaryCanvas.drawBitmap(bmpMask, maskLoc[0]
						- myLoc[0], maskLoc[1] - myLoc[1], paint);
				paint.setXfermode(null);
				bmpMask.recycle();
				Paint paintDrawingSummary = new Paint();
				paintDrawingSummary.setColor(0xFFFAFAFA);
				canvas.drawBitmap(bmp, 0, 0, paintDrawingSummary);

				// Two bitmaps are allocated and recycled on every masked draw.
				bmp.recycle();
			}
		}
	}
}
