/*
 * Result handler for a history row load: it starts playback at the row's saved chapter and
 * position, or logs under the HistoryFragment tag.
 */
package com.melnodex.ui;

import com.melnodex.b.model.BookStats;
import com.melnodex.b.model.ChapterList;
import com.melnodex.common.MessageHelper;
import com.melnodex.service.PlayerController;
import com.melnodex.util.callback.ResultCallback;
import com.melnodex.util.log.Logger;

//播放 回调
final class HistoryPlayCallback implements ResultCallback {
	private final BookStats episode;

	HistoryPlayCallback(HistoryFragment paramHistoryFragment,
			BookStats episode) {
		this.episode = episode;
	}

	@Override
	public final void acceptObject(Object response) {
		ChapterList localChapterList = (ChapterList) response;
		// A null or empty chapter list is logged and dropped, so nothing plays and no toast
		// appears.
		if ((localChapterList == null) || (localChapterList.size() <= 0)) {
			Logger.warn("HistoryFragment", "Empty list");
			return;
		}
		// Resumes at the saved chapterId and position rather than at the start of the list.
		PlayerController.getInstance().playByChapterId(this.episode,
				localChapterList, this.episode.chapterId, this.episode.position);
		MessageHelper.showToast("开始播放啦:)");
	}

	@Override
	public final void acceptString(String paramString) {
		Logger.warn("HistoryFragment", paramString);
	}
}
