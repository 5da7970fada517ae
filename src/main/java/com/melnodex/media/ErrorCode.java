/*
 * Enum of failure kinds; reordering constants changes their ordinal values.
 */
package com.melnodex.media;

/**
 * Causes of download and playback errors.
 */
public enum ErrorCode {
	/**
	 * Names mix cases, so valueOf lookups must match exactly.
	 */
	NETWORK_UNAVAILABLE, Not_Enough_Space, PARAM_ERROR, File_NotFound, FILE_IO_ERROR, OPEN_CONNECTION_ERROR,
	PROTOCOL_ERROR, UNKOWN_FILE_LENGTH, GET_NETSTREAM_ERROR, DOWNLOAD_IO_ERROR, DOWNLOAD_WEB_ERROR,
	MediaPlayer_Error, RETRY_FAILED, FileType_NotSupported, SD_Error
}
