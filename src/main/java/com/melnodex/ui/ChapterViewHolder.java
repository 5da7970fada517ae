/*
 * Caches a chapter row's title, playing icon and download button views.
 */
package com.melnodex.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ChapterViewHolder {
	TextView nameText;
	ImageView playingIcon;
	ImageView downloadButton;
}
