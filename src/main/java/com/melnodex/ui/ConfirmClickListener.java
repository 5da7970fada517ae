package com.melnodex.ui;

import android.content.DialogInterface;

import com.melnodex.download.DownloadManager;

//对话框按钮的点击监听器
final class ConfirmClickListener implements
		DialogInterface.OnClickListener {
	private DownloadDetailFragment owner;

	ConfirmClickListener(DownloadDetailFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// The button index is not checked, so every click that reaches this listener starts the
		// tasks of the owner's book.
		DownloadManager.getInstance()
				.startBook(this.owner.mediaInfo.bookId);
	}
}
