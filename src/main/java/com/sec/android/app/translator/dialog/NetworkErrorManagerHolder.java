/*
 * Creates the single NetworkErrorManager on first access, which loads its preferences.
 */
package com.sec.android.app.translator.dialog;

class NetworkErrorManagerHolder {
    static final NetworkErrorManager instance = new NetworkErrorManager();
}
