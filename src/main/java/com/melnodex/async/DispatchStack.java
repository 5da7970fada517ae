/*
 * Keeps one MessageHelper frame per active nested dispatch, reusing pooled objects so nothing is
 * allocated until nesting outgrows the pool. acquire pushes a frame and release pops it, so the
 * two must pair; the count helpers adjust every active frame walking a type whose list changes
 * mid-walk.
 */
package com.melnodex.async;

import com.melnodex.common.MessageHelper;
import com.melnodex.util.log.Logger;

import java.util.ArrayList;

/**
 * 用于处理通知调用函数零垃圾分配的类，为同步、异步通知专门提供的状态机
 * 
 * 使用栈进行嵌套通知状态的控制
 * 
 */
public final class DispatchStack {

	private static int nestingLevel = 0;
	private static ArrayList statePool = new ArrayList(2);

	static {
		for (int i = 0; i < 2; i++) {
			statePool.add(new MessageHelper());
		}
	}

	public static MessageHelper acquire(int observer, int count) {
		// 池中状态对象不够当前嵌套层次时新建
		MessageHelper state;
		// A third nested acquire finds nestingLevel 2 equal to pool size 2, so it adds a frame and
		// logs depth 3.
		if (nestingLevel == statePool.size()) {
			state = new MessageHelper();
			statePool.add(state);
			Logger.error("MessageManager", "同步通知嵌套达到" + (nestingLevel + 1)
					+ "层");
		} else {
			state = (MessageHelper) statePool.get(nestingLevel);
		}

		state.ownerType = observer;
		state.index = 0;
		state.count = count;
		nestingLevel++;
		return state;
	}

	public static void release() {
		nestingLevel--;
	}

	public static void incrementCountFor(int observer) {
		MessageHelper stackState;
		for (int i = 0; i < nestingLevel; i++) {
			stackState = (MessageHelper) statePool.get(i);
			// Extending count lets an observer appended during the walk still be reached.
			if (stackState.ownerType == observer) {
				stackState.count++;
			}
		}
	}

	public static void decrementCountFor(int observer, int removeIndex) {
		MessageHelper state;
		for (int i = 0; i < nestingLevel; i++) {
			state = (MessageHelper) statePool.get(i);
			if (state.ownerType == observer) {
				state.count--;
				// A removal at or before the cursor steps it back: walking at index 2, removing
				// item 1 sets index 1, and the walker's increment then lands on the item that
				// moved from 3 to 2.
				if (removeIndex <= state.index) {
					state.index--;
				}
			}
		}
	}
}
