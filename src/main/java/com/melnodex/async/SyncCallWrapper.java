/*
 * Runs a MessageTask for a synchronous cross-thread call, turning any Throwable into an
 * ensureCondition report carrying both the crash stack and the caller's stack.
 */
package com.melnodex.async;

import com.melnodex.common.MessageHelper;

final class SyncCallWrapper implements Runnable {

	private final MessageTask task;
	private final String sourceStack;

	SyncCallWrapper(DispatchQueue queue, MessageTask task, String sourceStack) {
		this.task = task;
		this.sourceStack = sourceStack;
	}

	@Override
	public final void run() {
		try {
			this.task.run();
		} catch (Throwable e) {
			MessageHelper
					.ensureCondition(false,
							"同步跨线程调用崩溃，崩溃栈信息为：\r\n"
									+ MessageHelper.stackTraceToString(e)
									+ "\r\n同步调用来源栈信息：\r\n" + sourceStack);
		}
	}
}
