/*
 * Turns each onIndexChanged event into a reload of the owning DownloadListFragment; only that
 * callback is overridden here.
 */
package com.melnodex.ui;

import com.melnodex.listener.stub.AppEventListenerAdapter;

//收到 onIndexChanged 时刷新 DownloadListFragment 的列表
final class DownloadListObserver extends AppEventListenerAdapter {

	private DownloadListFragment owner;

	DownloadListObserver(
			DownloadListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onIndexChanged(int paramInt) {
		// The index value is ignored; the whole list reloads.
		this.owner.reloadList();
	}
}
