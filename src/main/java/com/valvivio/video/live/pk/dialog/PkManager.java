/*
 * Keeps one process-wide heartbeat that, while it runs, sends the current PK flag to the server
 * every few seconds. startTimer subscribes to a repeating interval whose ticks arrive on the main
 * thread, and each tick fires one GET request carrying isPk. setPk changes the flag that the next
 * tick reads. stopTimer cancels requests still in progress and ends the interval.
 */
package com.valvivio.video.live.pk.dialog;

import app.api.ApiUrls;
import common.net.http.HttpClient;
import common.net.http.callback.HttpCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PkManager {

    private Disposable timerDisposable;
    /**
     * Read each time a request is built, so a change through setPk shows up in the next heartbeat.
     */
    private boolean isPk;

    /**
     * Seconds between heartbeats. It is read only when startTimer runs, so changing it later does
     * not affect a timer that is already running.
     */
    private long intervalSeconds = 5;

    private static volatile PkManager instance;

    private PkManager() {

    }

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock keeps two threads from each creating one.
     */
    public static PkManager getInstance() {
        if (instance == null) {
            synchronized (PkManager.class) {
                if (instance == null) {
                    instance = new PkManager();
                }
            }
        }
        return instance;
    }

    // Reports to the server whether a PK is currently running
    private void sendHeartbeat() {
        ((GetRequest) HttpClient.get(ApiUrls.PK_STATUS_UPDATE)
                .tag(this)
                .retryCount(0))
                .params("isPk", isPk)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
    }


    /**
     * With this one-period form of interval, the first tick also waits a full period. At 5
     * seconds, heartbeats go out about 5, 10 and 15 seconds after the call.
     */
    public void startTimer() {
        // Negative values fall back to 5. Zero is not replaced.
        if (intervalSeconds < 0) {
            intervalSeconds = 5;
        }
        Observable.interval(intervalSeconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        timerDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        sendHeartbeat();
                    }

                    @Override
                    public void onError(Throwable throwable) {}

                    @Override
                    public void onComplete() { }
                });
    }

    public void stopTimer() {
        try {
            // Heartbeat requests are tagged with this instance, so cancelling by that tag drops
            // any request still in flight before the interval is stopped.
            HttpClient.getInstance().cancelTag(this);
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIntervalSeconds(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public void setPk(boolean pk) {
        this.isPk = pk;
    }
}
