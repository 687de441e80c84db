package com.sec.android.app.graphics;

/**
 * 不包含任何方法。
 */
public interface Marker {
}
