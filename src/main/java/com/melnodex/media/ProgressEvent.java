/*
 * Posts a playback position to a PlaybackListener through onProgress, together with the engine's
 * duration as computed when the event is processed rather than when it was posted.
 */
package com.melnodex.media;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.PlaybackListener;

/**
 * 进度事件
 */
final class ProgressEvent extends MessageTask {
    private final int position;
    private PlayerEngine engine;
    
    ProgressEvent(PlayerEngine engine, int position) {
        this.engine = engine;
        this.position = position;
    }
    
    @Override
    public final void processItem() {
        ((PlaybackListener) this.currentItem).onProgress(engine.getDuration(), position);
    }
}
