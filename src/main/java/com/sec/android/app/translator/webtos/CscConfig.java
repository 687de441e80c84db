/*
 * Process-wide singleton created when the class loads. getProperty reads any key through
 * SystemProperties, with null as the default.
 */
package com.sec.android.app.translator.webtos;

import android.os.SystemProperties;

/**
 * Reads the device's customization values (country ISO code, product name) from the system
 * properties. An unset or empty property gives null.
 */
public class CscConfig {
    private static final CscConfig instance = new CscConfig();

    public static CscConfig getInstance() {
        return instance;
    }

    public String getProperty(String key) {
        // Each call reads the property again; nothing is cached.
        return SystemProperties.get(key, null);
    }
}
