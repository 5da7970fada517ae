package com.melnodex.ui;

import com.melnodex.b.model.DownloadBean;
import com.melnodex.download.DownloadStatus;
import com.melnodex.listener.ContentListener;

//把内容变化转发给 DownloadDetailFragment
final class PlayerListener implements ContentListener {
	private DownloadDetailFragment owner;

	PlayerListener(DownloadDetailFragment paramDownloadDetailFragment) {
		this.owner = paramDownloadDetailFragment;
	}

	@Override
	public final void onListChanged(int paramInt) {
		DownloadDetailFragment.onTaskListChanged(owner, paramInt);
	}

	/**
	 * Additions are ignored. The fragment hears only about category changes, removals and updates.
	 */
	@Override
	public final void onFileLength(DownloadBean paramMediaInfo, int paramInt) {

	}

	@Override
	public final void onProgress(DownloadBean paramMediaInfo, int paramInt) {
		// Null removals are dropped. Otherwise the removed bean's own progress is passed along
		// with it.
		if (paramMediaInfo != null) {
			DownloadDetailFragment.onTaskProgress(owner,
					paramMediaInfo, paramMediaInfo.progress);
		}
	}

	@Override
	public final void onStatusChanged(DownloadBean paramMediaInfo,
			DownloadStatus paramDownloadStatus) {
		DownloadDetailFragment.onTaskStatusChanged(owner,
				paramMediaInfo, paramDownloadStatus);
	}
}
