/*
 * Holds only a package-private, empty no-argument constructor.
 */
package com.sec.android.app.translator;

class EmptyMarker {
    EmptyMarker() {
    }
}
