/*
 * Accepts a DownloadBean whose chapterId equals the id given at construction; other object types
 * make test throw ClassCastException.
 */
package com.melnodex.ui;

import com.melnodex.b.model.DownloadBean;
import com.melnodex.util.callback.ResultFilter;

//按章节 id 匹配 DownloadBean
final class IdMatcher implements ResultFilter {
	private final int targetId;

	IdMatcher(DownloadDetailFragment fragment, int id) {
		this.targetId = id;
	}

	@Override
	public final boolean test(Object paramObject) {
		return ((DownloadBean) paramObject).chapterId == this.targetId;
	}
}
