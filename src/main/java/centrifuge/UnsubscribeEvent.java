/*
 * Java proxy for an unsubscribe event that has no readable fields. It only holds the refnum of its
 * native object and registers with Seq on construction.
 */
package centrifuge;

import go.Seq;

public final class UnsubscribeEvent implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public UnsubscribeEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    UnsubscribeEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof UnsubscribeEvent)) {
            return false;
        }
        UnsubscribeEvent that = (UnsubscribeEvent)o;
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    /**
     * Always yields the text UnsubscribeEvent{}, since there are no fields to print.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UnsubscribeEvent").append("{");
        return b.append("}").toString();
    }

    private static native int __New();

    /**
     * Satisfies Seq.Proxy by adding a reference for refnum through Seq and returning it.
     */
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
