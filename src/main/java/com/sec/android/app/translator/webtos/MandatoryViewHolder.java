/*
 * Caches the row's link TextView in the view tag so recycled rows skip the lookup.
 */
package com.sec.android.app.translator.webtos;

import android.widget.TextView;

class MandatoryViewHolder
{
    TextView urlLink;

    MandatoryViewHolder()
    {
    }
}
