/*
 * Dialog handler that deletes the detail screen's book downloads, tells OBSERVER_APP observers,
 * and returns to the previous screen.
 */
package com.melnodex.ui;

import android.content.DialogInterface;
import com.melnodex.common.AppUtils;

import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.download.DownloadManager;

//对话框按钮的点击监听器
final class SubscribeClickListener implements
		DialogInterface.OnClickListener {
	private DownloadDetailFragment owner;

	SubscribeClickListener(DownloadDetailFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// Deletion runs before the notification, so observers are told only after deleteBook
		// returns; which button was clicked is not checked.
		DownloadManager.getInstance().deleteBook(this.owner.mediaInfo.bookId);
		//通知 OBSERVER_APP 的观察者
		DispatchQueue.getInstance().notifyObservers(
				ThreadMode.OBSERVER_APP,
				new ActionCallback(this));
		AppUtils.goBack();
	}
}
