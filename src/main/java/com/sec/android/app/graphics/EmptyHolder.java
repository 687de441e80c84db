package com.sec.android.app.graphics;

/**
 * Package-private class with no fields or methods; it declares only the type.
 */
class EmptyHolder {
}
