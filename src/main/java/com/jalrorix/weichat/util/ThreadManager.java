/*
 * Holds one app-wide cached thread pool: idle threads are reused and new ones are created on
 * demand with no upper limit.
 */
package com.jalrorix.weichat.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
