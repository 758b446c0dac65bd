/*
 * Runs one process-wide periodic poll against the live API while a login session exists, and turns
 * one specific error reply into an EventBus event. startPolling subscribes to an RxJava interval.
 * On each tick it checks the cached session ID and, if one is present, calls fetchConfigString; an
 * empty session ID makes that tick call stopPolling instead. The polling flag and the disposable
 * both guard against a second subscription. stopPolling clears both while the subscription is
 * still live, so a later startPolling can subscribe again.
 */
package app.sytato.call;

import android.text.TextUtils;

import app.api.ApiCallback;
import app.api.LiveApiClient;

import com.prirara.networklibrary.cache.LoginCache;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CallStatusPoller {
    /**
     * Double-checked locking singleton; volatile makes other threads see a fully constructed
     * instance.
     */
    private static volatile CallStatusPoller instance;
    private LoginCache accountManager;
    private boolean polling;
    private Disposable disposable;

    private CallStatusPoller() {
        accountManager = new LoginCache(YZBApplication.getInstance().getApplicationContext());
    }

    public static CallStatusPoller getInstance() {
        if (instance == null) {
            synchronized (CallStatusPoller.class) {
                if (instance == null) {
                    instance = new CallStatusPoller();
                }
            }
        }
        return instance;
    }

    /**
     * The first tick fires at once and then every `second` seconds, e.g. second = 5 gives ticks at
     * 0, 5 and 10 s. Observable.interval emits on RxJava's computation scheduler, so accept runs
     * off the main thread.
     */
    public void startPolling(int second) {
        if (polling) {
            return;
        }
        if (disposable != null) return;
        polling = true;
        disposable = Observable.interval(0, second, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (TextUtils.isEmpty(accountManager.getSessionId())) {
                            stopPolling();
                            return;
                        }
                        LiveApiClient.getInstance(YZBApplication.getInstance()).fetchConfigString(new ApiCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onFailure(String msg) {

                            }

                            @Override
                            public void onError(String code) {
                                super.onError(code);
                                // super.onError runs first for every code; only this exact code
                                // string posts EventBusMessage(22) to subscribers of the default
                                // bus.
                                if ("E_SOLO_ANCHOR_OFFLINE".equals(code)) {
                                    EventBus.getDefault().post(new EventBusMessage(22));
                                }
                            }
                        });
                    }
                });
    }

    public void stopPolling() {
        polling = false;
        if (disposable == null || disposable.isDisposed()) return;
        disposable.dispose();
        disposable = null;
    }
}
