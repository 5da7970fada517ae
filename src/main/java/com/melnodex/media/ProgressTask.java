/*
 * Timer task that PlayerEngine schedules every second while playing or preparing. During playback
 * it copies the player position into the queue, posts it, converts it to a byte position for the
 * buffer checks and saves the history at a limited rate. On every run it also leaves BUFFERING or
 * SEEKING once more than bufferThreshold bytes lie beyond playPosition and fileReady is set.
 */
package com.melnodex.media;

import com.melnodex.b.loader.BookStore;
import com.melnodex.b.model.BookStats;
import com.melnodex.common.RateLimiter;
import com.melnodex.util.log.Logger;

import java.util.TimerTask;

/**
 * 播放进度定时任务
 */
final class ProgressTask extends TimerTask {
    private PlayerEngine engine;
    
    ProgressTask(PlayerEngine engine) {
        super();
        this.engine = engine;
    }
    
    @Override
    public final void run() {
        // 更新播放进度
        if (engine.state == PlayState.PLAYING) {
            int k = engine.streamBuffer.getCurrentPosition();
            // A zero position is skipped so the queue keeps its last position.
            if (k == 0) return;
            
            engine.playItem.position = k;
            engine.seekBufferedTo(engine.playItem.position);
            
            // 计算播放字节位置
            double percent;
            if (engine.getDuration() == 0) {
                percent = engine.playItem == null ? 0 : engine.playItem.position * 24576 / 100;
            } else {
                percent = 100.0 * engine.playItem.position / engine.getDuration();
            }
            // With a known duration, 150,000 of 600,000 ms in a 10,000,000-byte file gives a
            // percent of 25 and a playPosition of 25 × 10,000,000 / 100 = 2,500,000 bytes.
            engine.playPosition = (long) (percent * engine.totalLength / 100);
            
            // 定时保存播放记录
            if (RateLimiter.tryAcquire(PlayerEngine.TAG, 1000 * 60)) {
                if (engine.playItem != null) {
                    BookStats stats = engine.playItem.buildPlayInfo();
                    Logger.debug(PlayerEngine.TAG, "update play pos:" + stats.position + "__" + stats.position);
                    BookStore.getInstance().updateHistoryPos(stats.bookId, stats.position);
                }
            }
        }
        
        // 检查是否需要加载下一个文件片段
        if (!((engine.downloadedBytes - engine.playPosition) > PlayerEngine.bufferThreshold) || !engine.fileReady) {
            return;
        }
        
        // Leaving BUFFERING continues with a new piece from its start; leaving SEEKING uses the
        // pending seekTarget and then clears it.
        if (engine.state == PlayState.BUFFERING) {
            engine.setState(PlayState.PREPAREING);
            engine.streamBuffer.addNextPieceAtStart();
            engine.bufferedPosition = engine.downloadedBytes;
            Logger.debug("\u64ad\u653e", "\u52a0\u8f7d\u4e0b\u4e00\u4e2a\u6587\u4ef6\u7247\u6bb5!!!!!!!!!!!!!!!!");
        } else if (engine.state == PlayState.SEEKING) {
            engine.setState(PlayState.PREPAREING);
            engine.streamBuffer.addNextPiece((int) engine.seekTarget);
            engine.seekTarget = 0;
            engine.bufferedPosition = engine.downloadedBytes;
            Logger.debug("\u64ad\u653e", "seek \u5b8c\u6210\uff0c\u52a0\u8f7d\u4e0b\u4e00\u4e2a\u6587\u4ef6\u7247\u6bb5!!!!!!!!!!!!!!!!");
        }
    }
}
