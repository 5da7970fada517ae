/*
 * Plays a downloaded chapter once its chapter list loads, using the owner's mediaInfo as read at
 * callback time and the track's chapterId.
 */
package com.melnodex.ui;

import com.melnodex.b.model.ChapterList;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.service.PlayerController;
import com.melnodex.util.callback.ResultCallback;

//播放 回调
final class PlayCallback implements ResultCallback {
	private DownloadDetailFragment owner;
	private final DownloadBean track;

	PlayCallback(DownloadDetailFragment fragment,
			DownloadBean track) {
		this.owner = fragment;
		this.track = track;
	}

	@Override
	public final void acceptObject(Object response) {
		ChapterList paramChapterList1 = (ChapterList) response;
		PlayerController.getInstance().play(this.owner.mediaInfo, paramChapterList1,
				this.track.chapterId);
	}

	@Override
	public final void acceptString(String paramString) {
	}
}
