/*
 * Runs the batch download once the user confirms. It queues the chapters in one page range of the
 * fragment's adapter, shows a toast and logs a download action. It then reloads the adapter's
 * selection from the download manager and redraws.
 */
package com.melnodex.ui;

import com.melnodex.common.ConfirmCallback;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.Messages;
import com.melnodex.common.UserActionTracker;
import com.melnodex.b.model.Chapter;
import com.melnodex.download.DownloadManager;

import java.util.List;

final class BatchDownloadConfirmCallback implements ConfirmCallback {
	private BatchDownloadFragment fragment;

	private final int start, end;

	BatchDownloadConfirmCallback(BatchDownloadFragment fragment, int start,
			int end) {
		this.fragment = fragment;
		this.start = start;
		this.end = end;
	}

	@Override
	public void onConfirm() {
		List<Chapter> batch = fragment.adapter.getPageItems(start, end);
		DownloadManager.getInstance().addTasks(fragment.book, batch);
		MessageHelper.showToast(Messages.startDownloadSuffix);
		UserActionTracker.trackAction("download", fragment.book.catName,
				fragment.book.bookId, "" + fragment.request.secondary);

		// Re-reading the task ids marks every queued chapter as selected, including chapters
		// queued earlier, not just this batch.
		fragment.adapter.selectedIds = DownloadManager.getInstance().getTaskIds(fragment.book.bookId);
		fragment.adapter.refresh();
	}

}
