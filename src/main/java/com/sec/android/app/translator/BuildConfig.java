package com.sec.android.app.translator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
