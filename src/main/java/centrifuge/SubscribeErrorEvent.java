/*
 * Java proxy for a subscription error carrying one message string in the native object behind
 * refnum, accessed through native getError and setError. The two constructors either create that
 * object with __New or adopt a given refnum, and both register with Seq.
 */
package centrifuge;

import go.Seq;

public final class SubscribeErrorEvent implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public SubscribeErrorEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    SubscribeErrorEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native String getError();
    public final native void setError(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SubscribeErrorEvent)) {
            return false;
        }
        SubscribeErrorEvent that = (SubscribeErrorEvent)o;
        Object v1Error = this.getError();
        Object v2Error = that.getError();
        // A null error equals only another null; otherwise the strings must match exactly.
        if (v1Error == null) { if (v2Error != null) { return false; }} else if (!v1Error.equals(v2Error)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {this.getError() });
    }

    /**
     * Example: the error denied gives SubscribeErrorEvent{Error:denied,}; a null error prints as
     * Error:null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SubscribeErrorEvent").append("{");
        b.append("Error:").append(this.getError()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
