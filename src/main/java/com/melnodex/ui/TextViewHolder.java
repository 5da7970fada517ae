/*
 * Caches the single text view of a StringListAdapter row so recycled rows skip findViewById.
 */
package com.melnodex.ui;

import android.widget.TextView;

final class TextViewHolder {
    TextView text;
}
