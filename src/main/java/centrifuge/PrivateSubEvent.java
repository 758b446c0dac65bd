/*
 * Java proxy for an event naming a client ID and a channel, both strings kept in the native object
 * behind refnum. The getters and setters are native, and equals, hashCode and toString all build
 * on them, so each call reads the current native values.
 */
package centrifuge;

import go.Seq;

public final class PrivateSubEvent implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public PrivateSubEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Adopts a refnum issued elsewhere instead of allocating through __New; the proxy is still
     * registered with Seq.
     */
    PrivateSubEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native String getClientID();
    public final native void setClientID(String v);

    public final native String getChannel();
    public final native void setChannel(String v);

    /**
     * Returns false on null or another type, then compares ClientID before Channel, treating two
     * nulls as a match.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PrivateSubEvent)) {
            return false;
        }
        PrivateSubEvent that = (PrivateSubEvent)o;
        Object v1ClientID = this.getClientID();
        Object v2ClientID = that.getClientID();
        if (v1ClientID == null) { if (v2ClientID != null) { return false; }} else if (!v1ClientID.equals(v2ClientID)) { return false; }
        Object v1Channel = this.getChannel();
        Object v2Channel = that.getChannel();
        if (v1Channel == null) { if (v2Channel != null) { return false; }} else if (!v1Channel.equals(v2Channel)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        // The hash depends on both strings in order, so swapping the ClientID and Channel values
        // generally changes it.
        return java.util.Arrays.hashCode(new Object[] {this.getClientID(), this.getChannel() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PrivateSubEvent").append("{");
        b.append("ClientID:").append(this.getClientID()).append(",");
        b.append("Channel:").append(this.getChannel()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
