/*
 * Stand-in for the youyi view SDK's background runner: a thread pool; a task that throws ends
 * only itself.
 */
package com.youyi.yyviewsdklibrary.Dialog.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.submit(runnable);
    }
}
