/*
 * Walks the observer list in DispatchQueue.queues chosen by messageType's ordinal, calling
 * processItem once per observer with currentItem set. The walk runs inside a DispatchStack frame,
 * so list changes during it keep the cursor right.
 */
package com.melnodex.async;


import com.melnodex.common.MessageHelper;

import java.util.ArrayList;

/**
 * 通知抽象类，{@link DispatchQueue#queues}中对应类型列表里的每一项均为监听者，依次通知这些监听者
 * 
 * 
 */
public abstract class MessageTask implements Runnable {

	/**
	 * 通知类型
	 */
	public ThreadMode messageType = ThreadMode.OBSERVER_ID_RESERVE;

	protected Observer currentItem;

	public boolean needsNotify = false;

	/**
	 * 消息处理
	 */
	public abstract void processItem();

	protected final void notifyWaiter() {
		if (this.needsNotify) {
			synchronized (this) {
				this.notify();
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		int mode = this.messageType.ordinal();
		ArrayList<Observer> items = (ArrayList<Observer>) DispatchQueue.queues.get(mode);
		MessageHelper state = DispatchStack.acquire(mode, items.size());
		// A listener that throws still leaves the stack frame released.
		try {
			// The bound is read from the frame rather than items.size(), so DispatchStack
			// adjustments reach this loop.
			while (state.index < state.count) {
				this.currentItem = items.get(state.index);
				this.processItem();
				state.index++;
			}
		} finally {
			this.currentItem = null;
			DispatchStack.release();
		}
		// Reached only when no listener threw, since an exception leaves run through the finally
		// block.
		this.notifyWaiter();
	}
}
