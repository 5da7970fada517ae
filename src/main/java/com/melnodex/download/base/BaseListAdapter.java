/*
 * Holds the rows, the host Activity and a row click listener for subclasses, which must supply
 * getView; while the list is null getCount reports 0 and getItem returns null, and an item id is
 * just its position.
 */
package com.melnodex.download.base;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter
{	
	/**
	 * Activity, context/host
	 */
	protected Activity activity;
	
	/**
	 * 列表项点击事件 listener
	 */
	protected View.OnClickListener itemClickListener;
	
	/**
	 * Holds multiple download item.
	 */
	protected List items;
	
	public BaseListAdapter(Activity baseActivity)
	{
		activity = baseActivity;
	}
	
	/**
	 * @return the items
	 */
	public final List getItems()
	{
		return items;
	}
	
	public final void setItemClickListener(View.OnClickListener clickListener)
	{
		itemClickListener = clickListener;
	}
	
	public final void setItems(List items)
	{
		// items must not be null here, since size() is called on it before the refresh
		// notification.
		this.items = items;
		items.size();
		notifyDataSetChanged();
	}
	
	public final void refresh()
	{
		notifyDataSetChanged();
	}
	
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}
	
	public final Object getItem(int index)
	{
		return items == null ? null : items.get(index);
	}
	
	public final long getItemId(int id)
	{
		return id;
	}
}
