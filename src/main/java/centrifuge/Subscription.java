/*
 * Java handle for a channel subscription that mixes Java-side and native members. subscribe,
 * unsubscribe and publish forward to the Client in the client field, passing this subscription.
 * onPublish, onSubscribeSuccess and onSubscribeError each store one handler in a field. The join,
 * leave and unsubscribe handlers and the presence and history queries are native calls on refnum's
 * object.
 */
package centrifuge;

import go.Seq;

public final class Subscription implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public Subscription() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    Subscription(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    // The Go side of these calls is centrifuge.Client in stubs/ (a Java client: no Go runtime here).
    Client client;
    /**
     * These fields are package-private and nothing in this class sets them, so channel() returns
     * null until code in the package assigns it.
     */
    String channel;
    PublishHandler publishHandler;
    SubscribeSuccessHandler subscribeSuccessHandler;
    SubscribeErrorHandler subscribeErrorHandler;

    public String channel() { return channel; }

    /**
     * Needs client set first; with a null client the call throws NullPointerException.
     */
    public void subscribe() throws Exception { client.subscribe(this); }

    public void unsubscribe() throws Exception { client.unsubscribe(this); }

    public void publish(byte[] data) throws Exception { client.publish(this, data); }

    /**
     * Keeps a single handler: a later call replaces the earlier one, and null clears it.
     */
    public void onPublish(PublishHandler handler) { publishHandler = handler; }

    public native void onJoin(JoinHandler handler);

    public native void onLeave(LeaveHandler handler);

    public void onSubscribeSuccess(SubscribeSuccessHandler handler) { subscribeSuccessHandler = handler; }

    public void onSubscribeError(SubscribeErrorHandler handler) { subscribeErrorHandler = handler; }

    public native void onUnsubscribe(UnsubscribeHandler handler);

    public native PresenceData presence() throws Exception;

    public native PresenceStats presenceStats() throws Exception;

    public native HistoryData history() throws Exception;

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Subscription)) {
            return false;
        }
        Subscription that = (Subscription)o;
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Subscription").append("{");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
