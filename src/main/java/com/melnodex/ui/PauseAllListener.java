/*
 * Positive button of the batch dialog in DownloadDetailFragment.onMoreClick; pauses every task of
 * the shown book through mediaInfo's bookId, so mediaInfo must be non-null.
 */
package com.melnodex.ui;

import android.content.DialogInterface;

import com.melnodex.download.DownloadManager;

final class PauseAllListener implements DialogInterface.OnClickListener
{
	private DownloadDetailFragment fragment;
	
	PauseAllListener(DownloadDetailFragment frag)
	{
		fragment = frag;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1)
	{
		// 暂停该书下的所有任务
		DownloadManager.getInstance().pauseBook(fragment.mediaInfo.bookId);
	}
}
