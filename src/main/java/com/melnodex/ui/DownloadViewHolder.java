/*
 * Holds one download row's views; DownloadAdapter stores it as the row's tag so recycled rows skip
 * the findViewById lookups.
 */
package com.melnodex.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadViewHolder
{
	// progress bar
	ProgressBar progressBar;
	
	// 状态图标
	ImageView statusIcon;
	
	// 任务名
	TextView titleView;
	
	// 进度信息
	TextView progressText;
	
	// 操作按钮
	ImageView actionButton;
	
	DownloadViewHolder()
	{
		super();
	}
}
