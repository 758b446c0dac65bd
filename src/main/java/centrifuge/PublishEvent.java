/*
 * Java proxy for a publish event with a UID, a payload and a ClientInfo. UID and Info live in the
 * native object behind refnum, but the payload is a plain Java field. Because data is not native,
 * a PublishEvent made by either constructor starts with a null payload until setData runs. equals,
 * hashCode and toString mix both kinds of fields.
 */
package centrifuge;

import go.Seq;

public final class PublishEvent implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public PublishEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    PublishEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native String getUID();
    public final native void setUID(String v);

    private byte[] data; // set by centrifuge.Client in stubs/ (no Go runtime here)
    /**
     * Returns the stored reference itself, so changes to the returned array show in this event.
     */
    public final byte[] getData() { return data; }
    /**
     * Stores the caller's array without copying; null is accepted.
     */
    public final void setData(byte[] v) { data = v; }

    public final native ClientInfo getInfo();
    public final native void setInfo(ClientInfo v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PublishEvent)) {
            return false;
        }
        PublishEvent that = (PublishEvent)o;
        Object v1UID = this.getUID();
        Object v2UID = that.getUID();
        if (v1UID == null) { if (v2UID != null) { return false; }} else if (!v1UID.equals(v2UID)) { return false; }
        // Data comes from the Java field, while UID and Info come through native calls.
        Object v1Data = this.getData();
        Object v2Data = that.getData();
        if (v1Data == null) { if (v2Data != null) { return false; }} else if (!v1Data.equals(v2Data)) { return false; }
        Object v1Info = this.getInfo();
        Object v2Info = that.getInfo();
        if (v1Info == null) { if (v2Info != null) { return false; }} else if (!v1Info.equals(v2Info)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {this.getUID(), this.getData(), this.getInfo() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PublishEvent").append("{");
        b.append("UID:").append(this.getUID()).append(",");
        b.append("Data:").append(this.getData()).append(",");
        b.append("Info:").append(this.getInfo()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
