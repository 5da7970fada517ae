/*
 * Forwards an old and new PlayState pair from PlayerEngine to a PlaybackListener through
 * onTrackChanged. The pair may differ from the engine's stored state, since setState reports
 * BUFFERING when it stores SEEKING.
 */
package com.melnodex.media;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.PlaybackListener;

/**
 * 状态改变事件
 */
final class StateChangeEvent extends MessageTask {
    private final PlayState fromState;
    private final PlayState toState;
    
    StateChangeEvent(PlayerEngine engine, PlayState oldState, PlayState newState) {
        super();
        this.fromState = oldState;
        this.toState = newState;
    }
    
    @Override
    public final void processItem() {
        ((PlaybackListener) this.currentItem).onTrackChanged(fromState, toState);
    }
}
