package com.melnodex.listener;

import android.support.v4.b.b;

/**
 * Extends b so it can be stored in the DispatchQueue listener lists.
 */
public interface AppEventListener  extends b{
	public void onIndexChanged(int index);

	public void onMessage(String msg);

	public void onStateChanged(boolean isOpen);
	
	public void onComplete();
}
