/*
 * Java proxy for a message event holding one byte-array payload in the native object behind
 * refnum, read and written through native getData and setData. The public constructor allocates
 * that object, and the package-private one adopts an existing refnum.
 */
package centrifuge;

import go.Seq;

public final class MessageEvent implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public MessageEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    MessageEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native byte[] getData();
    public final native void setData(byte[] v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MessageEvent)) {
            return false;
        }
        MessageEvent that = (MessageEvent)o;
        Object v1Data = this.getData();
        Object v2Data = that.getData();
        if (v1Data == null) { if (v2Data != null) { return false; }} else if (!v1Data.equals(v2Data)) { return false; }
        return true;
    }

    /**
     * The hash is taken over a one-element array holding the current payload, which is read again
     * on each call.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {this.getData() });
    }

    /**
     * Output has the shape MessageEvent{Data:<value>,}, with a comma after the last field.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MessageEvent").append("{");
        b.append("Data:").append(this.getData()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
