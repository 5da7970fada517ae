/*
 * Holds the two child views of one paged-list row so PagedListAdapter can reuse them without
 * repeated lookups.
 */
package com.melnodex.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class PageViewHolder {
    ImageView checkedIcon;
    TextView rangeText;
}
