package com.melnodex.listener;

import android.support.v4.b.b;

import com.melnodex.b.model.DownloadBean;
import com.melnodex.download.DownloadStatus;

/**
 * Extends b so that MessageTask can walk it in the DispatchQueue lists.
 */
public interface ContentListener extends b {

	public void onItemUpdated(DownloadBean book, DownloadStatus status);

	public void onItemAdded(DownloadBean book, int type);

	public void onItemRemoved(DownloadBean book, int type);

	public void onCategoryChanged(int type);

}
