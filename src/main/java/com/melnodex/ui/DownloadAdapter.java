/*
 * Binds each DownloadBean row: title, a progress line in megabytes and percent, a progress bar,
 * and a status icon and title color chosen by task status. Rows are recycled through
 * DownloadViewHolder, and the action button carries the row position for the host's click handler.
 */
package com.melnodex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.b.model.DownloadBean;
import com.melnodex.tingshu.R;
import com.melnodex.download.base.BaseListAdapter;

import java.util.Locale;

public final class DownloadAdapter extends BaseListAdapter
{
	public DownloadAdapter(Activity activity)
	{
		super(activity);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		DownloadViewHolder holder;
		
		if(convertView == null) {
			// 获取元素并对元素各个组成部分的引用进行缓存
			convertView = activity.getLayoutInflater().inflate(R.layout.card_download_task, null);
			
			holder = new DownloadViewHolder();
			
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.progressText = (TextView) convertView.findViewById(R.id.tv_progress);
			
			holder.actionButton = (ImageView) convertView.findViewById(R.id.btn_action);
			// The listener is attached only when a row is first inflated, so setItemClickListener
			// must be called before the list draws.
			holder.actionButton.setOnClickListener(itemClickListener);
			
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
			
			convertView.setTag(holder);
		} else
			holder = (DownloadViewHolder) convertView.getTag();
		
		// Reset on every bind, since a recycled row may have shown another position;
		// DownloadDetailFragment.onClick reads it back.
		holder.actionButton.setTag(Integer.valueOf(position)); // for click event
		
		DownloadBean task = (DownloadBean) getItem(position);
		
		holder.titleView.setText(task.name);
		
		TextView progressText = holder.progressText; 
		
		// 已下载大小 = 文件大小 * 进度百分比 / 100，单位 MB
		long fileLength = task.fileLength;
		// progress is a percent, so dividing by 104857600 (1048576 times 100) gives megabytes: 50
		// percent of 2097152 bytes gives 1.00, the size line gives 2.00, and the text reads 1.00M
		// / 2.00M with 50%.
		String downloaded = String.format("%.2f", task.progress * fileLength / 1.048576E08);
		
		String size = String.format("%.2f", fileLength / 1048576.0D);
		
		progressText.setText(String.format(Locale.CHINA, "进度信息：%sM / %sM\t%d%%", downloaded, size, task.progress));
		
		// set progress bar
		holder.progressBar.setProgress(task.progress);
		// Made visible on every bind because the completed case hides it and the view may be
		// reused.
		holder.progressBar.setVisibility(View.VISIBLE);
		
		switch(task.status) {
		case PAUSE:
			holder.titleView.setTextColor(Color.parseColor("#333333"));
			holder.statusIcon.setImageResource(R.drawable.ic_common_play);
			break;
			
		case FAILED:
			holder.titleView.setTextColor(Color.parseColor("#ff9900"));
			holder.statusIcon.setImageResource(R.drawable.ic_common_error);
			break;
			
		case WAITING:
			holder.titleView.setTextColor(Color.parseColor("#333333"));
			holder.statusIcon.setImageResource(R.drawable.ic_common_waiting);
			break;
			
		case COMPELETED:
			// Clears any icon left from the view's earlier use.
			holder.statusIcon.setImageBitmap(null);
			holder.titleView.setTextColor(Color.parseColor("#333333"));
			holder.progressBar.setVisibility(View.GONE); // gone the progress bar
			break;
			
		case DOWNLODING:
			holder.titleView.setTextColor(Color.parseColor("#333333"));
			holder.statusIcon.setImageResource(R.drawable.ic_common_stop);
			break;
			
		default:
			break;
		}
		
		return convertView;
	}
}
