/*
 * Empty PlaybackListener implementation for subclasses to override selectively; onProgress is
 * final, so only onPrepared, onTrackChanged and onBufferProgress can be given behaviour.
 */
package com.melnodex.listener.stub;

import com.melnodex.listener.PlaybackListener;
import com.melnodex.media.ErrorCode;
import com.melnodex.media.PlayState;

public class PlaybackListenerAdapter  implements PlaybackListener{

	@Override
	public final void onProgress(long total, long played) {
		
	}

	@Override
	public void onPrepared(ErrorCode error) {
		
	}

	@Override
	public void onTrackChanged(PlayState curInfo, PlayState preInfo) {
		
	}

	@Override
	public void onBufferProgress(long total, long current) {
		
	}

}
