/*
 * Sends background work to one shared cached thread pool.
 */
package com.melnodex.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread.
 */
public final class TaskExecutor {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * The priority argument is not read; every task goes to the same pool.
     */
    public static void execute(TaskPriority priority, Runnable task) {
        pool.execute(task);
    }
}
