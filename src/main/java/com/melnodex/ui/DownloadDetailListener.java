package com.melnodex.ui;

import com.melnodex.b.model.DownloadBean;
import com.melnodex.download.DownloadStatus;
import com.melnodex.listener.ContentListener;

//把内容变化转发给 DownloadDetailFragment
final class DownloadDetailListener implements ContentListener {
	private DownloadDetailFragment owner;

	DownloadDetailListener(DownloadDetailFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onListChanged(int bookId) {
		DownloadDetailFragment.onTaskListChanged(owner, bookId);
	}

	/**
	 * File lengths are ignored. The fragment hears only about list changes, progress and status.
	 */
	@Override
	public final void onFileLength(DownloadBean task, int fileLength) {

	}

	@Override
	public final void onProgress(DownloadBean task, int progress) {
		// Null tasks are dropped. Otherwise the task's own progress is passed along with it.
		if (task != null) {
			DownloadDetailFragment.onTaskProgress(owner,
					task, task.progress);
		}
	}

	@Override
	public final void onStatusChanged(DownloadBean task,
			DownloadStatus status) {
		DownloadDetailFragment.onTaskStatusChanged(owner,
				task, status);
	}
}
