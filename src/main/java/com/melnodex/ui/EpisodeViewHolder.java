/*
 * Row views EpisodeAdapter looks up once and stores as the row tag.
 */
package com.melnodex.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class EpisodeViewHolder {
	TextView title;
	TextView	duration;
	ImageView cover;
}
