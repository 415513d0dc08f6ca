package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared executors: a background pool and one that posts to the main looper.
 */
public enum TaskExecutor {
    INSTANCE;

    /** Same singleton under the lowercase name some callers use. */
    public static final TaskExecutor instance = INSTANCE;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile Executor mainThread;

    public Executor getExecutor() {
        return executor;
    }

    public Executor mainThread() {
        if (mainThread == null) {
            synchronized (this) {
                if (mainThread == null) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    mainThread = new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    };
                }
            }
        }
        return mainThread;
    }
}
