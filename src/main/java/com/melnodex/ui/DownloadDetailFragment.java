/*
 * Lists the download tasks of one book and lets the user control them. newInstance stores the book
 * id and title as arguments; onCreate reads them, loads the book from BookCache, creates the
 * adapter and registers a download observer; initViews binds the list and fills it from
 * DownloadManager. Row taps pause, resume or play a task, the action button deletes one, and the
 * title-bar more button offers batch actions, while the static update methods patch rows from task
 * changes.
 */
package com.melnodex.ui;

import com.melnodex.common.AppUtils;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.model.source.PlayableSource;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.b.loader.BookCache;
import com.melnodex.b.loader.BookLoader;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.FileUtils;
import com.melnodex.common.Messages;
import com.melnodex.common.RateLimiter;
import com.melnodex.common.UserActionTracker;
import com.melnodex.download.DownloadManager;
import com.melnodex.download.DownloadStatus;
import com.melnodex.download.base.BaseTitleFragment;
import com.melnodex.listener.ContentListener;
import com.melnodex.service.PlayerController;
import com.melnodex.tingshu.MainActivity;
import com.melnodex.tingshu.R;
import com.melnodex.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDetailFragment extends BaseTitleFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	DownloadAdapter adapter;
	
	ListView listView;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private ContentListener downloadObserver = new DownloadDetailListener(this);
	
	/**
	 * Looked up by bookId in onCreate; while it is null the three static update methods do
	 * nothing.
	 */
	PlayableSource mediaInfo;
	
	int bookId;
	
	final void refreshList()
	{
		// A null task list becomes an empty one because setItems does not accept null.
		List tasks = DownloadManager.getInstance().getTasks(bookId);
		
		if(tasks != null) {
			adapter.setItems(tasks);
			
		} else
			adapter.setItems(new ArrayList());
	}
	
	// 任务列表变化时刷新，-1 表示所有书
	static void onTaskListChanged(DownloadDetailFragment fragment, int changedBookId)
	{
		// Ignored before mediaInfo is set or when another book changed.
		if(fragment.mediaInfo != null && (fragment.bookId == changedBookId || changedBookId == -1)) {
			fragment.refreshList();
		}
	}
	
	static void onTaskProgress(DownloadDetailFragment fragment, DownloadBean task, int progress)
	{
		if(task != null && fragment.mediaInfo != null && fragment.bookId == task.bookId && fragment.adapter.getItems() != null) {
			// The adapter's own item at that index takes the passed sizes and progress, then the
			// whole list redraws.
			int index = fragment.indexOfTask(task.chapterId);
			
			if(index != -1) {
				DownloadBean item = (DownloadBean) fragment.adapter.getItem(index);
				item.fileLength = task.fileLength;
				item.downLength = task.downLength;
				item.progress = progress;
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
	
	static void onTaskStatusChanged(DownloadDetailFragment fragment, DownloadBean task, DownloadStatus status)
	{
		if(fragment.mediaInfo != null && fragment.bookId == task.bookId && fragment.adapter.getItems() != null) {
			int index = fragment.indexOfTask(task.chapterId);
			
			if(index != -1) {
				DownloadBean item = (DownloadBean) fragment.adapter.getItem(index);
				
				// Only completion changes the item: its length is copied and progress forced to
				// 100.
				if(status == DownloadStatus.COMPELETED) {
					item.fileLength = task.fileLength;
					item.progress = 100;
				}
				
				// 只刷新可见的那一项
				int firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
				int lastVisiblePosition = fragment.listView.getLastVisiblePosition();
				
				if(index >= firstVisiblePosition && index <= lastVisiblePosition) {
					try {
						// ListView children cover only visible rows, so the child index is the
						// offset from the first visible one: first 5 and index 7 give child 2,
						// which getView rebinds in place.
						View childView = fragment.listView.getChildAt(index - firstVisiblePosition);
						
						if(childView != null) {
							fragment.adapter.getView(index, childView, fragment.listView);
						}
					} catch (Exception e) {
						// A failed rebind is only logged.
						Logger.debug("DownloadDetailFragment", "更新进度失败");
					}
				}
			}
		}
	}
	
	private int indexOfTask(int chapterId)
	{
		// Callers treat -1 as no row with that chapter id.
		return AppUtils.indexOfMatch(adapter.getItems(), new IdMatcher(this, chapterId));
	}
	
	/**
	 * Arguments written here are read back in onCreate, so bookId and title must be set through this
	 * factory.
	 */
	public static DownloadDetailFragment newInstance(int bookId, String title)
	{
		DownloadDetailFragment detailFragment = new DownloadDetailFragment();
		
		Bundle bundle = new Bundle();
		bundle.putInt(Messages.idKey, bookId);
		bundle.putString(Messages.titleKey, title);
		detailFragment.setArguments(bundle);
		
		return detailFragment;
	}
	
	protected final int getLayoutId()
	{
		return R.layout.smarty_detail;
	}
	
	protected final void onBackButtonReady()
	{
		// Called by initViews right after the back button gets its listener.
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.back2);
	}
	
	protected final void onMoreButtonReady()
	{
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setImageResource(R.drawable.icon_titlebar_more);
	}
	
	protected final void onUserVisibleChanged(boolean visible)
	{
	}
	
	protected final void onBackClick()
	{
		AppUtils.goBack();
	}
	
	protected final void onMoreClick()
	{
		// Each batch action has its own dialog listener holding this fragment; PauseAllListener
		// pauses the whole book.
		new AlertDialog.Builder(MainActivity.getInstance())
			.setMessage("批量操作")
			
			// pause all
			.setPositiveButton("全部暂停", new PauseAllListener(this))
			
			// resume all
			.setNeutralButton("全部开始", new ConfirmClickListener(this))
			
			// remove all
			.setNegativeButton("全部删除", new SubscribeClickListener(this))
			.show();
	}
	
	public final void initViews(View rootView)
	{
		// Runs first so the title, back and more views exist and their hooks have fired.
		super.initViews(rootView);
		
		// adapter is created in onCreate, so onCreate must run before the view is built.
		adapter.setItemClickListener(this);
		
		listView = (ListView) rootView.findViewById(R.id.dynamic_pulltorefresh);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// 设置当前缓存列表下载状态视图
		refreshList();
		
	}
	
	/**
	 * Reads the arguments from newInstance and registers downloadObserver; onDestroy unregisters it.
	 */
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		bookId = getArguments().getInt(Messages.idKey);
		title = getArguments().getString(Messages.titleKey);
		mediaInfo = BookCache.getInstance().get(bookId);
		
		adapter = new DownloadAdapter(getActivity());
		
		// init is called before registering here, and again before unregistering in onDestroy.
		DispatchQueue.init();
		DispatchQueue.register(ThreadMode.OBSERVER_DOWNLOAD, downloadObserver);
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(v.getId()) {
		case R.id.btn_action:
			
			try {
				// Clicks the limiter refuses are dropped; the key string is the same one
				// onItemClick uses.
				if(RateLimiter.tryAcquire("DownloadDetailFragment", 1000)) {
					// 获取到点击项的 index
					int pos = (Integer) v.getTag();
					
					// 获取到对应 item 对象
					DownloadBean download = (DownloadBean) adapter.getItem(pos);
					
					// Deletion is by chapter id, then the list is reloaded from DownloadManager
					// instead of being edited in place.
					DownloadManager.getInstance().deleteTask(download.chapterId);
					
					refreshList();
				}
			} catch (final Exception e) {
				// Any exception, such as a missing tag, ends the click silently.
				break;
			}
			
		}
	}
	
	public final void onItemClick(AdapterView adapterView, View itemView, int position, long itemId)
	{
		DownloadBean download = (DownloadBean) adapter.getItem(position);
		DownloadStatus status = download.status;
		
		if(RateLimiter.tryAcquire("DownloadDetailFragment", 500)) {
			// The item's status is set locally right after each call, so the row's icon changes on
			// the redraw that follows.
			switch(status) {
			// waiting/downloading > paused
			case WAITING:
			case DOWNLODING:
				DownloadManager.getInstance().pauseTask(download.chapterId);
				download.status = DownloadStatus.PAUSE;
				adapter.notifyDataSetChanged();
				break;
				
				// on error or paused > reset to waiting
			case FAILED:
			case PAUSE:
				
				DownloadManager.getInstance().startTask(download.chapterId);
				download.status = DownloadStatus.WAITING;
				adapter.notifyDataSetChanged();
				break;
				
				// play by download status
			case COMPELETED:
				
				// A completed task is played unless it is already the playing track; tapping the
				// track that is playing does nothing.
				if(!PlayerController.getInstance().isPlaying()
						|| !PlayerController.getInstance().isCurrentTrack(download.chapterId)) {
					
					// play again
					final DownloadBean entry = DownloadManager.getInstance().getEntry(download.chapterId);
					String downloadPath = entry.downloadPath;
					
					// The downloaded file is checked; when it is missing, its path is shown as the
					// toast.
					boolean exists = FileUtils.exists(downloadPath);
					
					if (exists) {
						// The whole book from onCreate is loaded, and PlayCallback gets the entry
						// for this chapter.
						BookLoader.getInstance().load(mediaInfo, new PlayCallback(this, entry), true);
						UserActionTracker.trackAction(
								"play", mediaInfo.bookName, download.bookId,
								"download");
					} else {
						MessageHelper.showToast(downloadPath);
					}
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
	}
	
	@Override
	public final void onStop()
	{
		super.onStop();
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		
		DispatchQueue.init();
		// Pairs with the registration in onCreate, so the observer no longer reaches this fragment
		// once it is destroyed.
		DispatchQueue.unregister(ThreadMode.OBSERVER_DOWNLOAD, downloadObserver);
	}
}
