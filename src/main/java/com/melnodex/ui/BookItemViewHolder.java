/*
 * Holds one book row's views so getView looks them up only once per inflated row.
 */
package com.melnodex.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class BookItemViewHolder {
	TextView nameText, subtitleText, badgeText;
	ImageView downloadButton;
}
