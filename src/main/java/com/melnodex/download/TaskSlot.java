/*
 * Holds at most one DownloadTask with its status, which starts as PAUSE, and stops and empties it
 * in one step.
 */
package com.melnodex.download;

final class TaskSlot
{
	private DownloadStatus state = DownloadStatus.PAUSE;
	private DownloadTask task;

	public TaskSlot()
	{
	}

	public TaskSlot(DownloadTask task, DownloadStatus state)
	{
		this.state = state;
		this.task = task;
	}

	public final int getTaskId()
	{
		// An empty slot reports id 0.
		return task != null ? (task.getId()) : 0;
	}

	public final DownloadTask getTask()
	{
		return task;
	}

	/**
	 * 释放当前控制槽
	 */
	public final void release()
	{
		if (task != null)
		{
			// A WAITING task is stopped with pauseForWaiting, any other with pause(true); the slot
			// then ends empty and in PAUSE.
			if (state == DownloadStatus.WAITING)
			{
				task.pauseForWaiting();
			}
			else
			{
				task.pause(true);
			}
		}
		state = DownloadStatus.PAUSE;
		task = null;
	}

	public final boolean hasTask()
	{
		return task != null;
	}
}
