/*
 * Returns false on long press so the list's registered context menu can still open; the fragment
 * argument is not stored.
 */
package com.melnodex.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChapterItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	ChapterItemLongClickListener(ChapterListFragment fragment) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

}
