package com.melnodex.media;

/**
 * 播放控制接口
 * 
 */
public interface PlaybackController {

	/**
	 * 是否正在播放
	 */
	boolean isPlaying();

	/**
	 * 是否暂停
	 */
	boolean isPaused();

	/** 获取当前播放进度 */
	int getPosition();

	/**
	 * 是否有下一个
	 */
	boolean hasNext();

	/** 播放下一个 */
	void playNext();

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
	 * 跳转指定曲目开始播放
	 * @param index
	 */
	boolean skipTo(int index);

	/** 停止播放 */
	void stop();
	
	/**
	 * Returns the state as an int rather than a PlayState.
	 */
	int getPlayState();
}
