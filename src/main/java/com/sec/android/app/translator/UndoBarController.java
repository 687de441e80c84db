/*
 * Builds a row inside the given bar view, with a stretching message text and an Undo button, and
 * drives it with one hide Runnable posted on that view. showUndoBar stores the token, sets the
 * text and starts a 5-second timer. The button hands the stored token to onUndo, and the timer
 * calls onHideUndoBar. hideUndoBar cancels the timer, hides the bar and clears the token, so each
 * shown token reaches the listener through at most one of those two calls.
 */
package com.sec.android.app.translator;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The undo bar under the history list. It shows a message with an Undo button for a while. The
 * listener hears onUndo when the button is pressed, or onHideUndoBar when the bar goes away
 * without it.
 */
public class UndoBarController {

    public interface UndoListener {
        void onUndo(Parcelable token);

        void onHideUndoBar();
    }

    /**
     * Milliseconds the bar stays visible after each showUndoBar call.
     */
    private static final int HIDE_DELAY = 5000;

    private final View mBarView;
    private final TextView mMessageView;
    private final UndoListener mListener;
    private Parcelable mUndoToken;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideUndoBar();
            mListener.onHideUndoBar();
        }
    };

    public UndoBarController(View undoBar, UndoListener listener) {
        mBarView = undoBar;
        mListener = listener;
        LinearLayout row = new LinearLayout(undoBar.getContext());
        mMessageView = new TextView(undoBar.getContext());
        // Width 0 with weight 1 lets the message fill whatever width the button leaves.
        row.addView(mMessageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(undoBar.getContext());
        button.setText(R.string.undo);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read before hideUndoBar nulls it, so onUndo gets the token that was
                // shown.
                Parcelable token = mUndoToken;
                hideUndoBar();
                mListener.onUndo(token);
            }
        });
        row.addView(button);
        ((ViewGroup) undoBar).addView(row);
        // The bar starts hidden and without a token until the first showUndoBar.
        hideUndoBar();
    }

    public void showUndoBar(boolean immediate, CharSequence message, Parcelable undoToken) {
        mUndoToken = undoToken;
        mMessageView.setText(message);
        // Removing the pending post first means a second show within 5 s restarts the timer,
        // instead of the older post hiding the new message early.
        mBarView.removeCallbacks(mHideRunnable);
        mBarView.postDelayed(mHideRunnable, HIDE_DELAY);
        mBarView.setVisibility(View.VISIBLE);
    }

    private void hideUndoBar() {
        // Cancelling here keeps the timer from firing onHideUndoBar after an undo has already been
        // reported.
        mBarView.removeCallbacks(mHideRunnable);
        mBarView.setVisibility(View.GONE);
        mUndoToken = null;
    }
}
