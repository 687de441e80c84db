package com.sec.android.app.graphics;

import android.view.animation.PathInterpolator;

/**
 * PathInterpolator fixed to control points (0.33, 0) and (0.1, 1).
 */
public class SearchItem extends PathInterpolator {
    public SearchItem() {
        super(0.33f, 0.0f, 0.1f, 1f);
    }
}
