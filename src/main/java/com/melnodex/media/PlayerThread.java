/*
 * Runs the wrapper's play call for one path on its own thread; the third argument, which innerPlay
 * passes as its start time in milliseconds, is handed through unchanged.
 */
package com.melnodex.media;

/**
 * 播放线程
 */
final class PlayerThread extends Thread {
    private final String path;
    private PlayerEngine engine;
    private final int chapterIndex;
    
    PlayerThread(PlayerEngine engine, String path, int chapterIndex) {
        super();
        this.engine = engine;
        this.path = path;
        this.chapterIndex = chapterIndex;
    }
    
    @Override
    public final void run() {
        engine.streamBuffer.play(path, chapterIndex);
    }
}
