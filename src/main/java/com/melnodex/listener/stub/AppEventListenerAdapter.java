/*
 * Empty bodies for every AppEventListener callback, so subclasses override only the ones they
 * need; onComplete is final and cannot be overridden.
 */
package com.melnodex.listener.stub;

import com.melnodex.listener.AppEventListener;

public class AppEventListenerAdapter implements AppEventListener{

	@Override
	public void onIndexChanged(int index) {
		
	}

	@Override
	public void onSettingChanged(String key) {
		
	}

	@Override
	public final void onComplete() {
		
	}

	@Override
	public void onStateChanged(boolean isOpen) {
		
	}

}
