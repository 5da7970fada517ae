/*
 * Front for download tasks that passes every query and command to a TaskStore, turning chapters
 * into DownloadBean records on the way in. The shared instance comes from DDService. A manager
 * without a store does nothing on commands, returns null from queries and false from addItem. This
 * holds both before DDService is ready and after release, so release should be the last call.
 */
package com.melnodex.download;

import com.core.model.source.PlayableSource;
import com.melnodex.b.model.Chapter;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.service.DDService;
import com.melnodex.util.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DownloadManager
{
	private static String TAG = "DownloadManager";

	private TaskStore delegate;

	public DownloadManager(TaskStore ts)
	{
		this.delegate = ts;
	}

	/**
	 * Never returns null: if DDService has no manager yet, it logs a warning and returns a new
	 * manager without a store. That manager is not cached, so each early call gets a fresh one.
	 */
	public static DownloadManager getInstance()
	{
		DownloadManager dm = null;
		if (DDService.getDownloadManager() == null)
		{
			Logger.warn(TAG, "还没有初始化完，不应该调用这里");
			dm = new DownloadManager(null);
		}
		else
		{
			dm = DDService.getDownloadManager();
		}
		return dm;
	}

	public final List getAll()
	{
		return delegate == null ? null : delegate.queryAll();
	}

	public final List getTasks(int bookId)
	{
		return delegate == null ? null : delegate.queryByBook(bookId);
	}

	public final void addTask(PlayableSource ctx,DownloadBean newEntry)
	{
		// Null entries are dropped silently, but ctx is passed on unchecked, unlike addTasks and
		// addItem.
		if(newEntry == null)
			return ;
		if (delegate != null)
			delegate.save(ctx,newEntry);
	}
	

	/**
	 * 底层管加列表，一次写入
	 * @param ctx
	 * @param newEntry
	 */
	public final void addTasks(PlayableSource ctx,List<Chapter> newEntry)
	{
		// A null context or a null or empty list stores nothing. Otherwise each chapter becomes
		// one DownloadBean and the whole list goes to the store in one saveAll call, so three
		// chapters give one call with three beans.
		if(ctx == null || newEntry == null || newEntry.size() == 0)
			return ;
		List<DownloadBean> beans = new ArrayList<DownloadBean>();
		
		for(Chapter chapter : newEntry)
			beans.add(new DownloadBean(ctx,chapter));
		if(beans == null || beans.size() == 0)
			return ;
		if (delegate != null)
			delegate.saveAll(ctx,beans);
	}

	public final boolean addItem(PlayableSource ctx, Chapter newItem)
	{
		// Returns true only when the store's update reports success; null input or a missing store
		// gives false.
		if(ctx == null || newItem == null)
			return false;
		boolean ok = false;
		DownloadBean newEntry = new DownloadBean(ctx,newItem);
		if(newEntry == null)
			return false;
		if (delegate != null)
			ok = delegate.update(ctx, newEntry, true);
		return ok;
	}
	
	public final HashSet getTaskIds(int bookId)
	{
		return delegate == null ? null : delegate.queryIds(bookId);
	}

	public final void release()
	{
		// Clears the store's contents before dropping it, and a second release does nothing.
		if (delegate != null)
		{
			delegate.clearAll();
			delegate = null;
		}
	}

	public final DownloadBean getEntry(int id)
	{
		return delegate == null ? null : delegate.findById(id);
	}
	

	
	public final DownloadBean getTaskEntry(int id)
	{
		return delegate == null ? null : delegate.findAnyById(id);
	}

	public final void deleteTask(int id)
	{
		if (delegate != null)
			delegate.deleteTask(id);
	}

	public final void pauseTask(int id)
	{
		if (delegate != null)
			delegate.pauseTask(id);
	}

	public final void startTask(int id)
	{
		if (delegate != null)
			delegate.startTask(id);
	}

	public final void startBook(int id)
	{
		if (delegate != null)
			delegate.startBook(id);
	}

	public final void deleteBook(int id)
	{
		if (delegate != null)
			delegate.deleteBook(id);
	}

	public final void pauseBook(int id)
	{
		if (delegate != null)
			delegate.pauseBook(id);
	}
}
