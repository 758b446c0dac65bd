// Stands in for the Aliyun OSS Android SDK's OSSAsyncTask (not served): a running request that can be cancelled;
// a cancelled task reports nothing to its callback.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.atomic.AtomicInteger;

public class OSSAsyncTask<T> {

    private static final int RUNNING = 0, CANCELLED = 1, COMPLETED = 2;
    private final AtomicInteger state = new AtomicInteger(RUNNING);

    public void cancel() {
        state.compareAndSet(RUNNING, CANCELLED);
    }

    public boolean isCanceled() {
        return state.get() == CANCELLED;
    }

    public boolean isCompleted() {
        return state.get() == COMPLETED;
    }

    /** Marks the task done; false if it was cancelled before (its callback must then stay silent). */
    public boolean finish() {
        return state.compareAndSet(RUNNING, COMPLETED);
    }
}
