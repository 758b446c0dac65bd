/*
 * Runs a live video screen that asks for microphone, camera and storage permissions in turn and
 * finishes the activity if any is refused. It starts the shared engine thread once the camera is
 * allowed. The engine thread is created lazily under the instance lock, so every getter shares one
 * instance and may start it. onCreate also builds the accelerometer (started in onResume, stopped
 * in onPause), runs onLayoutReady once after the first layout, and starts a network check every 3
 * seconds that calls onNetworkFailed after three failures in a row.
 */
package com.valvivio.video.activity.live;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.sytato.call.engine.EngineThread;
import app.sytato.call.engine.PlayerHandler;
import app.sytato.call.engine.SessionHandler;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.live.st.beauty.utils.Accelerometer;

import io.agora.rtc.RtcEngine;

public abstract class BaseLiveSoloActivity extends BaseActivity {

    /**
     * Counts consecutive failed network checks; any successful check resets it to 0.
     */
    private int retryCount = 0;

    private WeakHandler<BaseLiveSoloActivity> messageHandler;

    private EngineThread engineThread;

    private Accelerometer accelerometer;

    protected abstract void onReleaseResources();

    protected abstract void onLayoutReady();

    /**
     * When a permission is already held, requestPermission returns true and the chain moves
     * straight on; for CAMERA that also starts the engine thread.
     */
    private boolean checkPermissions() {
        // One permission at a time; onRequestPermissionsResult continues the chain.
        return requestPermission(Manifest.permission.RECORD_AUDIO, 2)
                && requestPermission(Manifest.permission.CAMERA, 3)
                && requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }

    protected final SessionHandler getSessionHandler() {
        return getEngineThread().getSessionHandler();
    }

    /**
     * quit and then join wait until the engine thread has ended. An interrupt is only logged, and
     * the field is cleared either way, so a later getEngineThread builds a fresh thread.
     */
    public synchronized void stopEngineThread() {
        if (engineThread == null) {
            return;
        }
        engineThread.quit();
        try {
            engineThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        engineThread = null;
    }

    /**
     * Posts a message 3 seconds later with what 1 when the network is up and 2 when it is not, and
     * shows a toast on failure; handleMessage reads these codes.
     */
    private void checkNetwork() {
        Message message = Message.obtain();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            message.what = 2;
            ToastUtils.show(getApplicationContext(), "网络不可用");
        } else {
            message.what = 1;
        }
        messageHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * Returns true only when the permission is already granted; otherwise it asks the system and
     * returns false, and the answer arrives in onRequestPermissionsResult with the same request
     * code.
     */
    public boolean requestPermission(final String permission, final int requestCode) {
        boolean result = true;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            result = false;
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

        } else {
            if (Manifest.permission.CAMERA.equals(permission)) {
                startEngineThread();
            }
        }

        return result;
    }

    protected final PlayerHandler getPlayerHandler() {
        return getEngineThread().getPlayerHandler();
    }

    /**
     * Any caller, including the handler getters, starts the engine here if none exists, even
     * before permissions are answered.
     */
    public synchronized EngineThread getEngineThread() {
        if (engineThread == null)
            startEngineThread();

        return engineThread;
    }

    /**
     * The null check makes repeat calls harmless, so the several starting points still give one
     * thread; init runs on the caller's thread after start.
     */
    public synchronized void startEngineThread() {
        if (engineThread == null) {
            engineThread = new EngineThread(getApplicationContext(), 1);
            engineThread.start();

            engineThread.init();
        }
    }

    protected RtcEngine getRtcEngine() {
        return getEngineThread().getRtcEngine();
    }

    protected final EngineThread getEngineHandle() {
        return getEngineThread();
    }

    public abstract void onNetworkFailed();

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what == 1: network available; anything else counts as a failed check
        if (msg.what == 1) {
            retryCount = 0;
            checkNetwork();
        } else {
            // Example: three failed checks in a row raise retryCount to 1, 2 and then 3, which
            // calls onNetworkFailed and clears the queue so polling stops; a success in between
            // resets the count.
            retryCount++;
            if (retryCount >= 3) {
                onNetworkFailed();
                messageHandler.removeCallbacksAndMessages(null);
            } else {
                checkNetwork();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkPermissions();
        accelerometer = new Accelerometer(getApplicationContext());
        final View v = findViewById(android.R.id.content);
        // Removing the listener inside its first callback makes onLayoutReady run exactly once,
        // after the content view has been laid out.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onLayoutReady();
            }
        });
        // Must exist before checkNetwork, which posts through it.
        messageHandler = new WeakHandler<>(this);
        checkNetwork();
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs while the engine thread still exists; removing queued messages
        // afterwards ends the network polling.
        onReleaseResources();

        stopEngineThread();
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        accelerometer.stop();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String permissions[], @NonNull final int[] grantResults) {

        // Codes 2, 3 and 4 match the microphone, camera and storage requests; an empty result
        // array counts as a denial and finishes the activity.
        switch (requestCode) {
            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.CAMERA, 3);
                } else {
                    finish();
                }

                break;
            }
            case 3: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The engine starts while storage is still pending; a later storage denial
                    // finishes the activity, and onDestroy then stops the thread.
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                    startEngineThread();
                } else {
                    finish();
                }

                break;
            }

            case 4: {

                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }

                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        accelerometer.start();
    }
}
