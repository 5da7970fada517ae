package com.melnodex.listener;

import com.melnodex.async.Observer;

import com.melnodex.b.model.DownloadBean;
import com.melnodex.download.DownloadStatus;

/**
 * Extends Observer so that MessageTask can walk it in the DispatchQueue lists.
 */
public interface ContentListener extends Observer {

	public void onItemUpdated(DownloadBean book, DownloadStatus status);

	public void onItemAdded(DownloadBean book, int type);

	public void onItemRemoved(DownloadBean book, int type);

	public void onCategoryChanged(int type);

}
