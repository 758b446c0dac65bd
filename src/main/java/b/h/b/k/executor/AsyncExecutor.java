/*
 * Lazily created singleton around a thread pool that runs each submitted Runnable. execute()
 * serialises submissions with a lock, and the static isMainThread compares the current looper with
 * the main one.
 */
package b.h.b.k.executor;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AsyncExecutor {

    private ExecutorService executor = null;
    private Lock lock;
    private static AsyncExecutor instance;

    private AsyncExecutor() {
        // No core threads, no upper bound, and a SynchronousQueue that holds nothing. Each task
        // goes to an idle thread or starts a new one, and idle threads end after 40 seconds.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                40L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
        lock = new ReentrantLock();
    }

    /**
     * Checks again inside the class lock so that concurrent first calls create one instance.
     */
    public static AsyncExecutor getInstance() {
        if (instance == null) {
            synchronized (AsyncExecutor.class) {
                if (instance == null) {
                    instance = new AsyncExecutor();
                }
            }
        }
        return instance;
    }

    public static boolean isMainThread() {
        // myLooper() returns null on a thread without a looper, which yields false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void execute(Runnable command) {
        // The lock is released in finally even if the pool rejects the task.
        lock.lock();
        try {
            if (executor != null) {
                executor.execute(command);
            }
        } finally {
            lock.unlock();
        }
    }
}
