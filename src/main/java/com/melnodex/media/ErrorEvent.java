/*
 * Delivers an ErrorCode posted by PlayerEngine.handleError to a PlaybackListener, passing it
 * through onPrepared on the player observer queue.
 */
package com.melnodex.media;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.PlaybackListener;

/**
 * 错误事件
 */
final class ErrorEvent extends MessageTask {
    private final ErrorCode error;
    
    ErrorEvent(PlayerEngine engine, ErrorCode error) {
        super();
        this.error = error;
    }
    
    @Override
    public final void processItem() {
        ((PlaybackListener) this.currentItem).onPrepared(error);
    }
}
