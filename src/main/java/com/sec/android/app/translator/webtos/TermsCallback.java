/*
 * Receives a terms request outcome; LegalTermsTask passes false when the server reports no terms.
 */
package com.sec.android.app.translator.webtos;

public interface TermsCallback {
    void onTermsResult(boolean isResult);
}
