package com.melnodex.listener;

import com.melnodex.async.Observer;

import com.melnodex.media.ErrorCode;
import com.melnodex.media.PlayState;

/**
 * Extends Observer so instances can sit in the DispatchQueue lists.
 */
public interface PlaybackListener extends Observer {
	
	public void onTrackChanged(PlayState curInfo,PlayState preInfo);

	public void onPrepared(ErrorCode error);
	
	public void onBufferProgress(long total, long current);
	
	public void onProgress(long total, long played);
}
