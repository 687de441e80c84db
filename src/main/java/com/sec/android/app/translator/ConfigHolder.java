/*
 * Keeps one ActivityCollector, built at class initialization and shared statically.
 */
package com.sec.android.app.translator;

class ConfigHolder {
    static final ActivityCollector instance = new ActivityCollector();
}
