package com.melnodex.listener;

import com.melnodex.async.Observer;

/**
 * Extends Observer so it can be stored in the DispatchQueue listener lists.
 */
public interface AppEventListener  extends Observer{
	public void onIndexChanged(int index);

	public void onSettingChanged(String key);

	public void onStateChanged(boolean isOpen);
	
	public void onComplete();
}
