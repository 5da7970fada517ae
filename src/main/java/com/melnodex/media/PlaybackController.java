package com.melnodex.media;

/**
 * 播放控制接口
 * 
 */
public interface PlaybackController {

	/**
	 * 播放下一个
	 */
	boolean playNext();

	/**
	 * 播放上一个
	 */
	boolean playPrevious();

	/** 获取当前播放进度 */
	int getPosition();

	/**
	 * 是否正在播放
	 */
	boolean isPlaying();

	/** 保存播放记录并释放 */
	void release();

	/**
	 * 设置播放列表
	 * 
	 * @param book
	 */
	void setPlaylist(PlaybackQueue book);
	
	/** 获取播放列表 */
	PlaybackQueue getPlaylist();

	/**
	 * 切换图书
	 * 
	 * @param playlist
	 */
	void setBook(PlaybackQueue playlist);

	/**
	 * 跳转到指定毫秒
	 * @param millis
	 */
	boolean seekTo(int millis);

	/** 暂停或继续播放 */
	void togglePlay();
	
	/**
	 * 获取当前曲目时长，毫秒
	 */
	int getDuration();
}
