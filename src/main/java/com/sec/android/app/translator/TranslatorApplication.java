/*
 * Stores the application context in a static field when the process starts, so code without a
 * Context can get it from getAppContext.
 */
package com.sec.android.app.translator;

import android.app.Application;
import android.content.Context;

public class TranslatorApplication extends Application{

	private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
