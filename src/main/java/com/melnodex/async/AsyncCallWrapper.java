/*
 * Runs a MessageTask, reports any Throwable through MessageHelper.ensureCondition with the stack
 * captured where the call was queued, then logs the run if it was slow.
 */
package com.melnodex.async;

import com.melnodex.tingshu.App;
import com.melnodex.common.MessageHelper;
import com.melnodex.util.log.Logger;

final class AsyncCallWrapper implements Runnable {

	private final MessageTask task;
	private final String sourceStack;

	AsyncCallWrapper(DispatchQueue queue, MessageTask task, String sourceStack) {
		this.task = task;
		this.sourceStack = sourceStack;
	}

	@Override
	public final void run() {
		long currentTime = System.currentTimeMillis();
		try {
			this.task.run();
		} catch (Throwable e) {
			MessageHelper
					.ensureCondition(false,
							"异步调用崩溃，崩溃栈信息为：\r\n"
									+ MessageHelper.stackTraceToString(e)
									+ "\r\n异步调用来源栈信息：\r\n" + sourceStack);
		}

		long timeCost = System.currentTimeMillis() - currentTime;
		//如果消息执行超时，则记录日志
		if (timeCost > 150L && Thread.currentThread().getId() == App.getThreadId()) {
			Logger.error("MessageManager", sourceStack);
			Logger.error("MessageManager", "消息执行超时，time=" + timeCost);
		}
	}
}
