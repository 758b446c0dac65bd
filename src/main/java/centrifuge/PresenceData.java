/*
 * Java proxy over a native list of ClientInfo entries: numItems gives the count and itemAt fetches
 * one entry by index. Both are native calls on the object behind refnum.
 */
package centrifuge;

import go.Seq;

public final class PresenceData implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public PresenceData() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    PresenceData(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public native long numItems();

    public native ClientInfo itemAt(long index);

    /**
     * No fields take part, so any two PresenceData objects are equal, and hashCode always returns
     * 1, the value Arrays.hashCode gives an empty array.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PresenceData)) {
            return false;
        }
        PresenceData that = (PresenceData)o;
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PresenceData").append("{");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
