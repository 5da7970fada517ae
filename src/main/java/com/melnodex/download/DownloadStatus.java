package com.melnodex.download;

/**
 * State of a chapter download; the ordinal is stored in DLStatus.
 */
public enum DownloadStatus {
	WAITING, DOWNLODING, PAUSE, FAILED, COMPELETED, DELET
}
