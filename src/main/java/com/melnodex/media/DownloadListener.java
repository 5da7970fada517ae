/*
 * Tracks the download of the chapter PlayerEngine is playing and drives the engine from it, as a
 * listener registered on the download observer queue. Each callback first drops events for other
 * tracks or books. It then writes the engine's shared byte counters (downloadedBytes, totalLength,
 * playPosition), which ProgressTask and seekTo read. Playback starts here once enough bytes lie
 * ahead of playPosition, or when the download completes. A failure is reported through handleError
 * only while the engine is still buffering or preparing.
 */
package com.melnodex.media;

import com.melnodex.b.model.DownloadBean;
import com.melnodex.download.DownloadManager;
import com.melnodex.download.DownloadStatus;
import com.melnodex.listener.ContentListener;
import com.melnodex.util.log.Logger;

/**
 * 下载监听器
 */
final class DownloadListener implements ContentListener {
    private PlayerEngine engine;
    
    DownloadListener(PlayerEngine engine) {
        this.engine = engine;
    }
    
    @Override
    public final void onListChanged(int id) {
        // An id of -1 matches any book; otherwise only the playing book's id passes.
        if (engine.playItem == null || !(id == -1 || engine.playItem.getBookId() == id))
            return;
        int chpId = engine.playItem.getTrackId();
        DownloadBean mDown = DownloadManager.getInstance().getTaskEntry(chpId);
        if (mDown != null && mDown.status == DownloadStatus.FAILED) {
            engine.downloading = false;
            // Once the engine has moved past buffering or preparing, a failed download is not
            // reported here.
            if (engine.state == PlayState.BUFFERING || engine.state == PlayState.PREPAREING) {
                engine.handleError(mDown.errorCode, mDown.errorCode.toString());
            }
        }
    }
    
    @Override
    public final void onFileLength(DownloadBean task, int fileLength) {
        if (engine.playItem == null || task.chapterId != engine.playItem.getTrackId())
            return;
        engine.totalLength = fileLength;
        Logger.warn(PlayerEngine.TAG, "FILELENGTH:" + fileLength);
        PlayerEngine.setBufferThreshold(task.bitrate);
        if (engine.seekTarget != 0) {
            // Estimates the byte offset of the pending seek from the bitrate, treated as kbit/s
            // with a default of 48: bitrate 64 and seekTarget 30,000 ms give 65,536 × 30,000 /
            // 8,000 = 245,760 bytes.
            engine.playPosition = (long) ((task.bitrate == 0 ? 48 : task.bitrate) << 10) * engine.seekTarget / 8000L;
        }
    }
    
    @Override
    public final void onStatusChanged(DownloadBean mDown, DownloadStatus downState) {
        if (engine.playItem == null || mDown.chapterId != engine.playItem.getTrackId())
            return;
        if(engine.playItem == null || mDown == null || mDown.chapterId != engine.playItem.getTrackId()){
            return;
        }
        if (downState == DownloadStatus.COMPELETED) {
            engine.downloadComplete = true;
            engine.downloading = false;
            
            // If streaming never began, the finished file plays from the pending seek; otherwise
            // the seek target goes to the player as a new piece.
            if (!engine.innerPlayStarted) {
                String realPath = PlayerEngine.pickPlayablePath(mDown);
                if (realPath != null) {
                    Logger.warn(PlayerEngine.TAG, "compeleted:" + engine.seekTarget);
                    engine.innerPlay(realPath, (int) engine.seekTarget);
                    engine.seekTarget = 0;
                    engine.bufferedPosition = mDown.fileLength;
                }
            } else {
                engine.streamBuffer.addNextPiece((int) engine.seekTarget);
                engine.seekTarget = 0;
            }
            
            // The whole file is now present, so both counts in the progress event equal its
            // length.
            engine.totalLength = mDown.fileLength;
            engine.downloadedBytes = mDown.fileLength;
            engine.notifyProgress(engine.downloadedBytes, engine.downloadedBytes);
        } else if (downState == DownloadStatus.FAILED) {
            engine.downloading = false;
            if (engine.state == PlayState.BUFFERING || engine.state == PlayState.PREPAREING) {
                engine.handleError(mDown.errorCode, mDown.errorCode.toString());
            }
        }
    }
    
    @Override
    public final void onProgress(DownloadBean mDown, int progress) {
        if (engine.playItem == null || mDown.chapterId != engine.playItem.getTrackId())
            return;
        
        engine.downloading = true;
        engine.downloadedBytes = mDown.downLength;
        
        // Progress is reported only once a total length is known.
        if (engine.totalLength != 0) {
            Logger.debug("\u7f13\u5b58", "\u7f13\u5b58\u8fdb\u5ea6\uff1a" + progress);
            Logger.debug("\u7f13\u5b58", "\t\t\u603b\u5927\u5c0f\uff1a" + mDown.fileLength);
            Logger.debug("\u7f13\u5b58", "\t\t\u4e0b\u8f7d\u5927\u5c0f\uff1a" + engine.downloadedBytes);
            engine.notifyProgress(mDown.fileLength, engine.downloadedBytes);
        }
        
        // Playback starts only when more than bufferThreshold bytes lie beyond playPosition;
        // innerPlay sets innerPlayStarted, so later progress calls skip this.
        if (!engine.innerPlayStarted && (engine.downloadedBytes - engine.playPosition) > PlayerEngine.bufferThreshold) {
            engine.innerPlay(mDown.filePath, (int) engine.seekTarget);
            engine.seekTarget = 0;
            engine.bufferedPosition = engine.downloadedBytes;
        }
    }
}
