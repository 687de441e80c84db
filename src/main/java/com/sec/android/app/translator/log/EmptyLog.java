/*
 * Declares a package-private class with no members, so it carries no behavior.
 */
package com.sec.android.app.translator.log;

class EmptyLog {
}
