package com.sec.android.app.translator.webtos;

import android.widget.TextView;

/**
 * Kept as the row tag so recycled rows skip findViewById.
 */
class OptionalViewHolder
{

    TextView urlLink;

    OptionalViewHolder()
    {
    }
}
