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

    public native String channel();

    public native void subscribe() throws Exception;

    public native void unsubscribe() throws Exception;

    public native void publish(byte[] data) throws Exception;

    public native void onPublish(PublishHandler handler);

    public native void onJoin(JoinHandler handler);

    public native void onLeave(LeaveHandler handler);

    public native void onSubscribeSuccess(SubscribeSuccessHandler handler);

    public native void onSubscribeError(SubscribeErrorHandler handler);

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
