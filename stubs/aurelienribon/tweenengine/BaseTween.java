// Stands in for the Universal Tween Engine 6.3.3 (aurelienribon.tweenengine; not served): a small working
// replacement with only the members the project calls. The time-keeping part of a tween: duration, elapsed time, callbacks and whether it has finished.
package aurelienribon.tweenengine;

public abstract class BaseTween<T> {
    protected float duration;
    protected float currentTime;
    protected boolean started;
    protected boolean finished;
    protected boolean killed;
    private TweenCallback callback;
    private int callbackTriggers = TweenCallback.COMPLETE;

    @SuppressWarnings("unchecked")
    public T setCallback(TweenCallback callback) {
        this.callback = callback;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCallbackTriggers(int flags) {
        this.callbackTriggers = flags;
        return (T) this;
    }

    public float getDuration() {
        return duration;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public boolean isFinished() {
        return finished || killed;
    }

    public void kill() {
        killed = true;
    }

    protected void callCallback(int type) {
        if (callback != null && (callbackTriggers & type) > 0) {
            callback.onEvent(type, this);
        }
    }

    /** Moves the tween forward by delta (in the units its duration was given in). */
    public void update(float delta) {
        if (isFinished()) {
            return;
        }
        if (!started) {
            started = true;
            initializeValues();
            callCallback(TweenCallback.BEGIN);
            callCallback(TweenCallback.START);
        }
        currentTime = Math.min(duration, currentTime + Math.max(0f, delta));
        updateValues(duration <= 0 ? 1f : currentTime / duration);
        if (currentTime >= duration) {
            finished = true;
            callCallback(TweenCallback.END);
            callCallback(TweenCallback.COMPLETE);
        }
    }

    protected abstract void initializeValues();

    protected abstract void updateValues(float progress);
}
