/*
 * Keeps one static observer list per ThreadMode, indexed by ordinal, and mirrors each register and
 * unregister into DispatchStack counts. post hands a MessageTask, wrapped with a captured stack
 * trace, to the App handler to run later. notifyObservers runs the task at once on the main
 * thread; from other threads it posts a SyncCallWrapper and blocks on the task's monitor for up to
 * 10 seconds.
 */
package com.melnodex.async;

import android.os.Looper;

import com.melnodex.tingshu.App;
import com.melnodex.util.log.Logger;

import java.util.ArrayList;

/**
 * Holds one observer list per ThreadMode and runs MessageTasks over them on the main thread.
 */
public final class DispatchQueue {

	/**
	 * Filled in the static block with one inner list per ThreadMode value, so every mode.ordinal()
	 * is a valid index.
	 */
	static final ArrayList<ArrayList<Observer>> queues = new ArrayList<ArrayList<Observer>>();
	private static final DispatchQueue instance = new DispatchQueue();

	static {
		for (int i = 0; i < ThreadMode.values().length; i++) {
			queues.add(new ArrayList<Observer>());
		}
	}

	public static DispatchQueue getInstance() {
		return instance;
	}

	public static DispatchQueue init() {
		return instance;
	}

	public static void register(ThreadMode mode, Observer observer) {
		queues.get(mode.ordinal()).add(observer);
		DispatchStack.incrementCountFor(mode.ordinal());
	}

	public static void unregister(ThreadMode mode, Observer observer) {
		// indexOf compares with equals and only the first match is removed, so an observer
		// registered twice needs two calls.
		int index = queues.get(mode.ordinal()).indexOf(observer);
		if (index >= 0) {
			queues.get(mode.ordinal()).remove(index);
			DispatchStack.decrementCountFor(mode.ordinal(), index);
		}
	}

	public static void addObserver(ThreadMode mode, Observer observer) {
		register(mode, observer);
	}

	public static void removeObserver(ThreadMode mode, Observer observer) {
		unregister(mode, observer);
	}

	/** Runs the task later on the main thread. */
	public void post(MessageTask task) {
		App.getHandler().post(new AsyncCallWrapper(this, task, Logger.captureStackTrace()));
	}

	public void post(ThreadMode mode, MessageTask task) {
		task.messageType = mode;
		post(task);
	}

	/** Runs the task on the main thread and returns once it has run. */
	public void notifyObservers(ThreadMode mode, MessageTask task) {
		task.messageType = mode;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
			return;
		}
		task.needsNotify = true;
		// The post happens while holding the task's monitor, so main-thread code that synchronizes
		// on task gets it only once wait releases it.
		synchronized (task) {
			App.getHandler().post(new SyncCallWrapper(this, task, Logger.captureStackTrace()));
			try {
				// Returns after 10 s even if the task has not run yet.
				task.wait(10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void dispatch(ThreadMode mode, MessageTask task) {
		notifyObservers(mode, task);
	}
}
