/*
 * Java proxy for a native hub object created through __NewSubscriptionEventHub. It exposes no
 * fields or operations of its own beyond the Seq.Proxy reference handling.
 */
package centrifuge;

import go.Seq;

public final class SubscriptionEventHub implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public SubscriptionEventHub() {
        this.refnum = __NewSubscriptionEventHub();
        Seq.trackGoRef(refnum, this);
    }

    SubscriptionEventHub(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * With nothing compared, any two hubs are equal, and hashCode is always 1, the hash of an
     * empty array.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SubscriptionEventHub)) {
            return false;
        }
        SubscriptionEventHub that = (SubscriptionEventHub)o;
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SubscriptionEventHub").append("{");
        return b.append("}").toString();
    }

    private static native int __NewSubscriptionEventHub();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
