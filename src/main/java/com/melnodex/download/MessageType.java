package com.melnodex.download;

/**
 * Kind of message a DownloadTask sends to DownloadHandler; the ordinal is Message.what.
 */
enum MessageType {
	STATE_CHANGED, PROGRESS_REPORT, FILELENGTH_REPORT, ERROR
}
