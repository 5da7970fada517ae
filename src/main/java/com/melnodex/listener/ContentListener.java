package com.melnodex.listener;

import com.melnodex.async.Observer;

import com.melnodex.b.model.DownloadBean;
import com.melnodex.download.DownloadStatus;

/**
 * Extends Observer so that MessageTask can walk it in the DispatchQueue lists.
 */
public interface ContentListener extends Observer {

	public void onStatusChanged(DownloadBean task, DownloadStatus status);

	public void onFileLength(DownloadBean task, int fileLength);

	public void onProgress(DownloadBean task, int progress);

	public void onListChanged(int bookId);

}
