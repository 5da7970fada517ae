/*
 * Caches a category row's name view so getView looks it up once per inflated row.
 */
package com.melnodex.ui;

import android.widget.TextView;

final class CategoryViewHolder {
	TextView nameText;
}
