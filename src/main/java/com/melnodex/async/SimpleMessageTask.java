/*
 * Runs processItem once, with no DispatchStack frame and no currentItem, then wakes any waiter.
 */
package com.melnodex.async;

/**
 * 单一消息处理，不遍历监听者列表，只执行一次{@link #processItem()}
 * 
 * 
 */
public abstract class SimpleMessageTask extends MessageTask {
	
	@Override
	public abstract void processItem();

	@Override
	public final void run(){
		processItem();
		this.notifyWaiter();
	}
}
