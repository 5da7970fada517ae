/*
 * Dispatch task for DispatchQueue observers; processItem needs currentItem set to an
 * AppEventListener, otherwise the cast throws ClassCastException.
 */
package com.melnodex.ui;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.AppEventListener;

//对每个观察者调用 onIndexChanged(1)
final class ActionCallback extends MessageTask {
	ActionCallback(SubscribeClickListener paramSubscribeClickListener) {
	}

	@Override
	public final void processItem() {
		AppEventListener appEventListener= (AppEventListener) this.currentItem;
		appEventListener.onIndexChanged(1);
	}
}
