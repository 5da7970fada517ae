package com.melnodex.listener;

import android.support.v4.b.b;

import com.melnodex.media.ErrorCode;
import com.melnodex.media.PlayState;

/**
 * Extends b so instances can sit in the DispatchQueue lists.
 */
public interface PlaybackListener extends b {
	
	public void onTrackChanged(PlayState curInfo,PlayState preInfo);

	public void onPrepared(ErrorCode error);
	
	public void onBufferProgress(long total, long current);
	
	public void onProgress(long total, long played);
}
