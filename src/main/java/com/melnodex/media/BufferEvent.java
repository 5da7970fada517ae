/*
 * Carries a pair of byte counts from PlayerEngine.notifyProgress to a PlaybackListener on the
 * player observer queue, calling onBufferProgress with them in the order given.
 */
package com.melnodex.media;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.PlaybackListener;

/**
 * 缓冲进度事件
 */
final class BufferEvent extends MessageTask {
    private final long bufferedA;
    private final long bufferedB;
    
    BufferEvent(PlayerEngine engine, long bufferedA, long downloadedBytes) {
        super();
        this.bufferedA = bufferedA;
        this.bufferedB = downloadedBytes;
    }
    
    @Override
    public final void processItem() {
        ((PlaybackListener) this.currentItem).onBufferProgress(bufferedA, bufferedB);
    }
}
