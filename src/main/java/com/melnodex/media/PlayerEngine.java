/*
 * Singleton audio player that plays a chapter through a MediaPlayerWrapper, either from a local
 * file or from a file that is still downloading. A DownloadListener and a once-a-second
 * ProgressTask both update the byte counters kept here. Playback starts, waits in BUFFERING or
 * loads another piece depending on whether downloadedBytes exceeds playPosition by more than
 * bufferThreshold. State changes, progress, buffer counts and errors reach listeners as events
 * posted to the player observer queue. togglePlay and the chapter-changing methods do nothing
 * until setBook or setPlaylist supplies a queue, and each new chapter first clears the per-track
 * fields through stopPlayback.
 */
package com.melnodex.media;

import com.melnodex.common.AppUtils;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.core.model.source.PlayableSource;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.b.db.DbManager;
import com.melnodex.b.loader.BookStore;
import com.melnodex.b.model.BookExtra;
import com.melnodex.b.model.BookStats;
import com.melnodex.b.model.Chapter;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.common.FileUtils;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.common.NotificationHelper;
import com.melnodex.common.PrefHelper;
import com.melnodex.common.StringUtils;
import com.melnodex.download.DownloadManager;
import com.melnodex.download.DownloadStatus;
import com.melnodex.download.TaskType;
import com.melnodex.listener.ContentListener;
import com.melnodex.util.log.Logger;
import com.melnodex.tingshu.MainActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放引擎
 */
public final class PlayerEngine implements PlaybackController {
    // ==================== 静态属性 ====================
    static String TAG = "\u64ad\u653e";
    /**
     * Starts at 5 * 96 << 10 = 491,520 bytes, the same value setBufferThreshold(0) produces. It is
     * static, so it carries over between tracks until setBufferSeconds or handleError changes it.
     */
    public static long bufferThreshold = 5 * 96 << 10; // 最小缓冲阈值
    /**
     * Set by AudioFocusListener when it pauses on focus loss, so that a later focus gain resumes
     * only that pause.
     */
    static boolean audioFocusPaused = false;
    
    // ==================== 核心组件 ====================
    PlaybackQueue playItem;          // 播放队列
    /**
     * handleError sets ERROR directly and posts an ErrorEvent instead of a StateChangeEvent; other
     * transitions go through setState.
     */
    PlayState state = PlayState.STOPPED;  // 播放状态
    MediaPlayerWrapper streamBuffer;  // 流缓冲器
    
    // ==================== 播放状态标志 ====================
    boolean innerPlayStarted;        // 内部播放已启动
    /**
     * ProgressTask loads a new piece only while this is true; resetState clears it.
     */
    boolean fileReady;               // 文件已准备
    boolean downloading;             // 正在下载
    boolean downloadComplete;        // 下载完成
    
    // ==================== 播放位置跟踪 ====================
    long playPosition;               // 当前播放位置(字节)
    long downloadedBytes;            // 已下载字节数
    long totalLength;                // 文件总长度
    /**
     * Byte count last handed to the player; seekTo seeks in place only below this minus
     * bufferThreshold.
     */
    long bufferedPosition;           // 已缓冲位置
    /**
     * A pending start or seek offset in milliseconds, zeroed once innerPlay or a new piece has
     * used it.
     */
    long seekTarget;                 // seek目标位置
    
    // ==================== 定时器 ====================
    private Timer progressTimer;
    private TimerTask progressTimerTask;
    
    // ==================== 重试机制 ====================
    int retryCount = 0;              // 播放层重试次数
    /**
     * Private, so only resetState clears it; once it passes 10, loadNextSegment gives up.
     */
    private int segmentRetryCount = 0; // 片段级别重试次数
    
    // ==================== 回调处理器 ====================
    private PlayerCallback segmentCallback = new PlayerCallback(this);
    /**
     * Registered on the download observer queue by the constructor and removed by release.
     */
    private ContentListener downloadListener = new DownloadListener(this);
    
    // ==================== 音频焦点 ====================
    private AudioFocusListener audioFocusListener;
    private AudioManager audioManager;
    
    // ==================== 单例 ====================
    private static PlayerEngine instance = null;
    
    private PlayerEngine() {
        streamBuffer = new MediaPlayerWrapper(segmentCallback);
        DispatchQueue.getInstance().register(ThreadMode.OBSERVER_DOWNLOAD, downloadListener);
    }
    
    /**
     * Synchronized so that concurrent first calls create a single engine.
     */
    public static synchronized PlayerEngine getInstance() {
        if (instance == null) {
            instance = new PlayerEngine();
        }
        return instance;
    }
    
    // ==================== 工具方法 ====================
    
    /** 获取实际播放路径 */
    static String pickPlayablePath(DownloadBean mDown) {
        // Prefers the file at downloadPath over filePath, and returns null when neither exists.
        String realPath = null;
        if (FileUtils.exists(mDown.downloadPath)) {
            realPath = mDown.downloadPath;
        } else if (FileUtils.exists(mDown.filePath)) {
            realPath = mDown.filePath;
        }
        return realPath;
    }
    
    /** 通知缓冲进度 */
    void notifyProgress(long total, long downloaded) {
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_PLAYER,
                new BufferEvent(this, total, downloaded));
    }
    
    // ==================== 播放控制 ====================
    
    void innerPlay(String path, int millis) {
        // These checks run before innerPlayStarted is set, so after a File_NotFound later download
        // callbacks can still try to start playback.
        Logger.debug(TAG, "InnerPlay");
        if (!FileUtils.exists(path)) {
            handleError(ErrorCode.File_NotFound, null);
            return;
        }
        if (streamBuffer == null) {
            handleError(ErrorCode.MediaPlayer_Error, null);
            return;
        }
        // Set before the thread starts so DownloadListener does not start a second player for this
        // track; the wrapper's play call then runs on the new thread, off the caller's.
        innerPlayStarted = true;
        PlayerThread thread = new PlayerThread(this, path, millis);
        thread.setName("Player Thread");
        thread.start();
        savePlayRecord();
    }
    
    /**
     * 处理播放错误
     * @return true 表示已按错误处理，false 表示下载中暂时忽略
     */
    boolean handleError(ErrorCode error, String err_string) {
        // While downloading, player errors are taken as too little data: the threshold doubles
        // (for example 491,520 to 983,040 bytes), or is capped at totalLength once it reaches it,
        // and the caller keeps waiting.
        if ((error == ErrorCode.MediaPlayer_Error || error == ErrorCode.RETRY_FAILED) && downloading) {
            // 下载中的缓冲区不足忽略，继续等待
            if (bufferThreshold >= totalLength && totalLength != 0) {
                bufferThreshold = totalLength;
            } else {
                bufferThreshold = bufferThreshold << 1;
            }
            return false;
        }
        
        stopProgressTimer();
        Logger.debug(TAG, "\u64ad\u653e\u5931\u8d25\uff1a" + error.toString());
        // Sets ERROR without setState, so no StateChangeEvent is posted; listeners learn of it
        // from the ErrorEvent.
        state = PlayState.ERROR;
        savePlayRecord();
        
        if (StringUtils.isEmpty(err_string)) {
            AppUtils.logEventWithValue("Play", error.toString());
        } else {
            AppUtils.logEventWithValue("Play", err_string);
        }
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_PLAYER, new ErrorEvent(this, error));
        return true;
    }
    
    /**
     * Plays a file that is fully present: its size becomes both the total and the buffered length,
     * and downloadComplete lets the track end advance to the next chapter. Any exception,
     * including one from innerPlay, is reported as FileType_NotSupported.
     */
    private void playChapter(Chapter chapter, int millis) {
        try {
            if (chapter == null || !FileUtils.exists(chapter.localPath)) {
                handleError(ErrorCode.File_NotFound, null);
            } else {
                totalLength = FileUtils.getFileSize(chapter.localPath);
                bufferedPosition = totalLength;
                notifyProgress(bufferedPosition, bufferedPosition);
                downloadComplete = true;
                innerPlay(chapter.localPath, millis);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ErrorCode.FileType_NotSupported, null);
        }
    }
    
    /**
     * Picks the playback route for a chapter: local book, completed download, partial file with
     * enough data, or BUFFERING, which queues the download. millis is raised to the position
     * stored in PrefHelper under the book id when that is later.
     */
    private void startChapter(Chapter chapter, int millis) {
        if (chapter == null) {
            AppUtils.logEventWithValue("Play", "Chapter Null");
            return;
        }
        NotificationHelper.showNotification(playItem.getBookUrl(), playItem.getTrackTitle(), playItem.getBookName());
        int position = (int) PrefHelper.getLong("" + playItem.getBookId(), 0);
        if (position > millis) {
            millis = position;
        }

        // Audio focus is requested only while MainActivity exists, and the manager and listener
        // are reused across chapters; a refusal is only logged and playback goes on.
        if (Build.VERSION.SDK_INT >= 8 && MainActivity.getInstance() != null) {
            if (null == audioManager) {
                audioManager = (AudioManager) MainActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
            }
            if (null == audioFocusListener) {
                audioFocusListener = new AudioFocusListener(this);
            }
            int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager
                    .AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.debug("playhah", "\u8bf7\u6c42\u7126\u70b9\u5931\u8d25. " + result);
            } else {
                Logger.warn("playhah", "\u7ade\u4e89\u8d44\u6e90\u8bf7\u6c42\u7126\u70b9\u7ed3\u679c." + result);
            }
        }

        // 3 为本地书籍
        if(playItem.getBookState() == 3) {
            playChapter(chapter, millis);
            AppUtils.logEvent("PlayLocalCount");
            return;
        }

        DownloadBean entry = DownloadManager.getInstance().getTaskEntry(chapter.chapterId);
        if (entry == null) {
            // With no download entry the start offset is kept as seekTarget, for DownloadListener
            // to use when data arrives.
            seekTarget = millis;
        } else {
            BookExtra dir = DbManager.getInstance().getDirByBook(entry.bookId);
            setBufferThreshold(entry.bitrate);

            if (entry.status == DownloadStatus.COMPELETED) {
                // A completed download plays from whichever copy pickPlayablePath finds; a null
                // path makes playChapter report File_NotFound.
                chapter.localPath = pickPlayablePath(entry);
                playChapter(chapter, millis);
                return;
            }

            if (!StringUtils.isEmpty(entry.filePath) && FileUtils.exists(entry.filePath)) {
                downloadedBytes = FileUtils.getFileSize(entry.filePath);
                totalLength = entry.fileLength;
                if (entry.duration != 0)
                    playPosition = (long) millis * totalLength / entry.duration / 1000;
                bufferedPosition = downloadedBytes;

                // With enough data ahead it plays and resumes the download; otherwise it waits in
                // BUFFERING, which also queues the download.
                if (downloadedBytes - playPosition > bufferThreshold) {
                    innerPlay(entry.filePath, millis);
                    DownloadManager.getInstance().addTask(dir, entry);
                    notifyProgress(totalLength, downloadedBytes);
                } else {
                    setState(PlayState.BUFFERING);
                }
                return;
            }
        }
        // Reached when there is no entry or no partial file on disk; setState queues the download.
        setState(PlayState.BUFFERING);
    }
    
    /**
     * The threshold becomes ten times bitrate << 10 bytes, with 0 read as 48: bitrate 128 gives
     * 131,072 × 10 = 1,310,720 bytes.
     */
    static void setBufferThreshold(int bitrate) {
        if (bitrate == 0)
            bitrate = 48;
        bufferThreshold = (bitrate << 10) * 10;
    }
    
    // ==================== 定时器管理 ====================
    
    private synchronized void startProgressTimer() {
        // Schedules only when the timer or the task was missing, so a running timer never gets a
        // second task. A java.util.Timer cannot reuse a cancelled timer or task, which is why
        // stopProgressTimer nulls both.
        if (progressTimer == null || progressTimerTask == null) {
            if (progressTimer == null) {
                progressTimer = new Timer();
            }
            if (progressTimerTask == null) {
                progressTimerTask = new ProgressTask(this);
            }

            if (progressTimer != null && progressTimerTask != null) {
                // Runs ProgressTask at once and then every 1000 ms.
                progressTimer.schedule(progressTimerTask, 0, 1000);
            }
        }
    }
    
    private synchronized void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
    }
    
    // ==================== 状态管理 ====================
    
    void setState(PlayState state) {
        Logger.debug(TAG, "\u64ad\u653e\u72b6\u6001\u6539\u53d8\uff1a" + state.toString());
        // The end counts as real when the player position is within 10 s of getDuration, or is 0
        // while not seeking. Only with the download complete does it move on to the next chapter;
        // otherwise it tries another segment and reports RETRY_FAILED if that is refused.
        if (state == PlayState.TRACKEND) {
            // 判断真实结束
            int position = streamBuffer.getCurrentPosition();
            int duration = getDuration();
            Logger.verbose(TAG, "isRealComplete, position:" + position + " duration:" + duration);
            // For example, a position of 595,000 ms against a duration of 600,000 ms differs by
            // 5,000, which is under 10,000, so the track counts as finished.
            boolean isRealComplete = Math.abs(position - duration) < 10 * 1000 || (position == 0 && this.state != PlayState.SEEKING);
            
            if (downloadComplete && isRealComplete) {
                Logger.debug(TAG, "\u64ad\u653e\u5b8c\u6bd5\uff0c\u4e0b\u4e00\u9996");
                setState(PlayState.COMPLETED);
                // The next chapter's start sets its own state; TRACKEND stays only after the last.
                if (playNext()) {
                    return;
                }
            } else {
                // 尝试加载下一个片段，失败则报错
                if (!loadNextSegment()) {
                    handleError(ErrorCode.RETRY_FAILED, null);
                }
            }
        } else if (state == PlayState.PLAYING) {
            startProgressTimer();
        } else if (state == PlayState.BUFFERING || state == PlayState.SEEKING) {
            PlayableSource book = playItem.getBook();
            DownloadBean entry = playItem.getCurrentTrackInfo();
            // When offline, handleError sets ERROR and the requested state is not stored.
            boolean notNetwork = !NetworkStateReceiver.isConnectedNow();
            if (notNetwork) {
                handleError(ErrorCode.NETWORK_UNAVAILABLE, null);
                return;
            }
            DownloadManager.getInstance().addTask(book, entry);
            // Listeners are told BUFFERING even for SEEKING, while the field keeps the requested
            // state; the early return skips the general notification below.
            notifyStateChange(this.state, PlayState.BUFFERING);
            this.state = state;
            return;
        } else if (state == PlayState.PREPAREING) {
            startProgressTimer();
        } else if (state == PlayState.STOPPED) {
            stopProgressTimer();
        }
        // Listeners receive the previous state together with the new one, so the field is written
        // only after posting.
        notifyStateChange(this.state, state);
        this.state = state;
    }
    
    private void notifyStateChange(PlayState oldState, PlayState newState) {
        Logger.debug(TAG, "\u72b6\u6001\u6539\u53d8\uff1a" + newState.toString());
        StateChangeEvent event = new StateChangeEvent(this, oldState, newState);
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_PLAYER, event);
    }
    
    /**
     * 加载下一个片段
     * @return false 表示重试次数已用尽或无法继续
     */
    final boolean loadNextSegment() {
        // Both counters rise on every call, so the third call since retryCount was last cleared
        // fails, as does the eleventh since resetState.
        retryCount++;
        segmentRetryCount++;
        
        // 限制总重试次数
        if (retryCount > 2 || segmentRetryCount > 10) {
            return false;
        }
        
        // 检查是否还有未播放的数据
        if (downloadedBytes - playPosition > PlayerEngine.bufferThreshold) {
            // 有足够的数据，需要添加下一个文件片段
            if (streamBuffer.getCurrentPosition() == 0) {
                // At player position 0 the new piece gets the queue's position; otherwise
                // addNextPieceAtStart is used.
                streamBuffer.addNextPiece(playItem.position);
            } else {
                streamBuffer.addNextPieceAtStart();
            }
            bufferedPosition = downloadedBytes;
            Logger.debug(TAG, "\u52a0\u8f7d\u4e0b\u4e00\u4e2a\u6587\u4ef6\u7247\u6bb5!!!!!!!!!!!!!!!!");
            return true;
        }
        
        // 没有足够的数据
        if (downloadComplete || state == PlayState.SEEKING || state == PlayState.BUFFERING) {
            return false;
        }
        
        // 等待下载
        setState(PlayState.BUFFERING);
        Logger.debug(TAG, "\u4e0b\u8f7d\u5931\u8d25\u8fc7\uff0c\u518d\u91cd\u8bd5");
        return true;
    }
    
    // ==================== 播放记录管理 ====================
    
    private void savePlayRecord() {
        if (playItem != null) {
            BookStats info = playItem.buildPlayInfo();
            Logger.warn(TAG, "save recent:" + info.position + "__" + info.chapterId);
            BookStore.getInstance().saveHistory(info);
        }
    }
    
    /**
     * Clears every per-track field; playItem, state, bufferThreshold and the timer are kept.
     */
    private void resetState() {
        innerPlayStarted = false;
        fileReady = false;
        downloadedBytes = 0;
        totalLength = 0;
        playPosition = 0;
        seekTarget = 0;
        bufferedPosition = 0;
        downloadComplete = false;
        downloading = false;
        retryCount = 0;
        segmentRetryCount = 0;
    }
    
    /**
     * Stops the wrapper and posts STOPPED, which also stops the progress timer, then clears the
     * per-track fields.
     */
    private void stopPlayback() {
        if (streamBuffer != null) {
            streamBuffer.stop();
            setState(PlayState.STOPPED);
        }
        
        resetState();
        
        // 删除临时文件
        if (playItem != null) {
            DownloadBean downTask = DownloadManager.getInstance().getEntry(playItem.getTrackId());
            // filePath is deleted only for a completed CAndD task whose downloadPath still exists,
            // so pickPlayablePath can still find the completed copy.
            if (downTask != null && downTask.status == DownloadStatus.COMPELETED
                    && downTask.taskType == TaskType.CAndD && FileUtils.exists(downTask.downloadPath)) {
                Logger.debug(TAG, "\u64ad\u5b8c\u5c31\u5220!!!!!!!!");
                FileUtils.deleteRecursively(downTask.filePath);
            }
        }
    }
    
    // ==================== PlaybackController 接口实现 ====================
    
    @Override
    public final void setPlaylist(PlaybackQueue queue) {
        // A null queue is ignored and the current playlist is kept.
        if (queue == null) {
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("stack", Logger.captureStackTrace());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        playItem = queue;
        // For books other than local ones (state 3), the queue position becomes the pending seek
        // and the byte counts come from any existing download entry.
        if (queue.getBookState() != 3) {
            seekTarget = queue.position;
            DownloadBean mDown = DownloadManager.getInstance().getTaskEntry(queue.getTrackId());
            if (mDown != null) {
                downloadedBytes = mDown.downLength;
                totalLength = mDown.fileLength;
            }
        }
        // Posts the position to listeners without starting playback.
        seekBufferedTo(playItem.position);
    }
    
    @Override
    public final boolean seekTo(int millis) {
        // Fails before a data length is known, or while stopped or in error.
        if (totalLength == 0 || state == PlayState.STOPPED || state == PlayState.ERROR) {
            return false;
        }
        if (streamBuffer == null) {
            return false;
        }

        Logger.debug(TAG, "seek Time: " + millis);
        long time = millis;
        int totalTime = getDuration();
        // Maps the time to a byte offset by proportion: 300,000 ms of 600,000 in a 10,000,000-byte
        // file gives 5,000,000.
        long pos = (long) ((double) time / totalTime * totalLength);
        boolean ret = true;
    
        // Seeks inside the player when the target lies more than bufferThreshold below
        // bufferedPosition, or when the whole file is buffered; the time is capped at getDuration.
        if (pos < bufferedPosition - bufferThreshold || bufferedPosition == totalLength) {
            millis = Math.min(millis, getDuration());
            streamBuffer.seekTo(millis);
            Logger.debug("\u64ad\u653e", "seek__\u6210\u529f");
        } else if (pos < downloadedBytes - bufferThreshold) {
            stopProgressTimer();
            streamBuffer.pause();
            streamBuffer.addNextPiece(millis);
            bufferedPosition = downloadedBytes;
            seekBufferedTo(millis);
            Logger.debug("\u64ad\u653e", "seek__\u64ad\u653e\u4e0b\u4e00\u4e2a\u7247\u6bb5");
        } else if (pos < totalLength) {
            streamBuffer.pause();
            setState(PlayState.SEEKING);
            seekTarget = millis;
            playPosition = pos;
        } else {
            Logger.debug("\u64ad\u653e", "seek \u5931\u8d25" + pos);
            ret = false;
        }
        return ret;
    }
    
    @Override
    public final PlaybackQueue getPlaylist() {
        return playItem;
    }
    
    /**
     * Only posts a ProgressEvent with the position; the player itself is not moved.
     */
    public final void seekBufferedTo(int position) {
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_PLAYER,
                new ProgressEvent(this, position));
    }
    
    @Override
    public final void setBook(PlaybackQueue entry) {
        if (entry == null)
            return;
        // Stops and clears the previous track first; the play record is saved only when switching
        // to another book, and before playItem is replaced.
        stopPlayback();
        if(playItem != null && playItem.getBookId() != entry.getBookId()) {
            savePlayRecord();
        }
        playItem = entry;
        setState(PlayState.PREPAREING);
        Chapter chp = playItem.getCurrentTrack();
        if (chp != null) {
            startChapter(chp, entry.position);
        }
    }
    
    @Override
    public final int getPosition() {
        // Reports the queue's position, which ProgressTask keeps in step with the player; the
        // player's own position is used only without a queue.
        return playItem != null ? playItem.position : streamBuffer.getCurrentPosition();
    }
    
    @Override
    public final boolean playNext() {
        Logger.debug(TAG, "\u4e0b\u4e00\u9996");
        stopPlayback();
        boolean nextValid;
        // playNext stops playback even at the last chapter and returns false, while playPrevious
        // checks first and leaves playback alone.
        if (playItem != null && playItem.isLast() == false) {
            Chapter chp = playItem.next();
            setState(PlayState.PREPAREING);
            startChapter(chp, 0);
            nextValid = true;
        } else {
            nextValid = false;
            Logger.debug(TAG, "\u6700\u540e\u4e00\u9996");
        }
        return nextValid;
    }
    
    @Override
    public final boolean playPrevious() {
        Logger.debug(TAG, "\u4e0a\u4e00\u9996");
        if (playItem != null && !playItem.isFirst()) {
            stopPlayback();
            Chapter chp = playItem.previous();
            setState(PlayState.PREPAREING);
            startChapter(chp, 0);
            return true;
        }
        return false;
    }
    
    @Override
    public final void togglePlay() {
        if (playItem == null)
            return;
        // STOPPED restarts at the queue position, TRACKEND and ERROR restart at 0, and any other
        // state tries to resume the wrapper, restarting at 0 when it refuses.
        if (state == PlayState.PLAYING) {
            streamBuffer.pause();
            setState(PlayState.PAUSED);
        } else if (state == PlayState.STOPPED) {
            resetState();
            startChapter(playItem.getCurrentTrack(), playItem.position);
        } else if (state == PlayState.TRACKEND || state == PlayState.ERROR) {
            resetState();
            startChapter(playItem.getCurrentTrack(), 0);
        } else if (!streamBuffer.resume()) {
            resetState();
            startChapter(playItem.getCurrentTrack(), 0);
        }
    }
    
    public final void pause() {
        if (state == PlayState.PLAYING) {
            streamBuffer.pause();
            setState(PlayState.PAUSED);
        }
    }
    
    @Override
    public final boolean isPlaying() {
        return state == PlayState.PLAYING;
    }
    
    @Override
    public final void release() {
        // Saves the record and unregisters the download listener; the singleton and its player
        // remain.
        savePlayRecord();
        DispatchQueue.getInstance().unregister(ThreadMode.OBSERVER_DOWNLOAD, downloadListener);
    }
    
    @Override
    public final int getDuration() {
        // Combines the player's duration with the chapter's, which is stored in seconds. A player
        // value above 3 hours (10,800,000 ms) is discarded. When both exist, the player's value
        // wins unless the chapter's exceeds it by more than 120,000 ms: 600,000 against 590,000
        // gives 590,000, and against 400,000 gives 600,000. If either is 0 the other is returned,
        // and without a queue or chapter the result is 0.
        int fileDuration = 0;
        try {
            fileDuration = streamBuffer.getDuration();
        } catch (Exception ex) {
            // ignore
        }
        if (fileDuration > 3 * 60 * 60 * 1000L) {
            fileDuration = 0;
        }
        int infoDuration = 0;
        if (playItem != null) {
            Chapter chp = playItem.getCurrentTrack();
            if (chp != null) {
                infoDuration = chp.duration * 1000;
                if (infoDuration != 0 && fileDuration != 0) {
                    if (infoDuration - fileDuration <= 120 * 1000) {
                        infoDuration = fileDuration;
                    }
                } else {
                    infoDuration += fileDuration;
                }
            }
        }
        return infoDuration;
    }
}
