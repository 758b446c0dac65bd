/*
 * Java proxy for a subscription success event with two flags, resubscribed and recovered, kept as
 * booleans in the native object behind refnum and reached through native accessors. equals
 * compares the flags directly, hashCode boxes them to Boolean before hashing, and toString prints
 * both.
 */
package centrifuge;

import go.Seq;

public final class SubscribeSuccessEvent implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public SubscribeSuccessEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Wraps an existing refnum, registering the proxy with Seq without allocating.
     */
    SubscribeSuccessEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native boolean getResubscribed();
    public final native void setResubscribed(boolean v);

    public final native boolean getRecovered();
    public final native void setRecovered(boolean v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SubscribeSuccessEvent)) {
            return false;
        }
        // Resubscribed is compared before Recovered, and the first differing flag returns false.
        SubscribeSuccessEvent that = (SubscribeSuccessEvent)o;
        { boolean v1 = this.getResubscribed(); boolean v2 = that.getResubscribed(); if (v1 != v2) { return false; }}
        { boolean v1 = this.getRecovered(); boolean v2 = that.getRecovered(); if (v1 != v2) { return false; }}
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {this.getResubscribed(), this.getRecovered() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SubscribeSuccessEvent").append("{");
        // Example: resubscribed true and recovered false give
        // SubscribeSuccessEvent{Resubscribed:true,Recovered:false,}.
        b.append("Resubscribed:").append(this.getResubscribed()).append(",");
        b.append("Recovered:").append(this.getRecovered()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
