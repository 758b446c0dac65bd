/*
 * Java proxy for a leave event carrying client, user, connection info and channel info. All four
 * are stored in the native object behind refnum and reached only through native getters and
 * setters. Construction either allocates that object via __New or adopts a given refnum, and both
 * paths register the proxy with Seq so the pair stays linked. The value methods re-read all four
 * fields through the getters, in the same order, each time they run.
 */
package centrifuge;

import go.Seq;

public final class LeaveEvent implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    /**
     * Identifies the native object; it is set once in a constructor and passed on by incRefnum.
     */
    private final int refnum;

    public LeaveEvent() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Package-private: wraps a refnum supplied from within the package rather than creating one.
     */
    LeaveEvent(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native String getClient();
    public final native void setClient(String v);

    public final native String getUser();
    public final native void setUser(String v);

    public final native byte[] getConnInfo();
    public final native void setConnInfo(byte[] v);

    public final native byte[] getChanInfo();
    public final native void setChanInfo(byte[] v);

    /**
     * Fields are compared in the order Client, User, ConnInfo, ChanInfo, and the first mismatch
     * returns false without reading the rest.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof LeaveEvent)) {
            return false;
        }
        LeaveEvent that = (LeaveEvent)o;
        Object v1Client = this.getClient();
        Object v2Client = that.getClient();
        if (v1Client == null) { if (v2Client != null) { return false; }} else if (!v1Client.equals(v2Client)) { return false; }
        Object v1User = this.getUser();
        Object v2User = that.getUser();
        if (v1User == null) { if (v2User != null) { return false; }} else if (!v1User.equals(v2User)) { return false; }
        Object v1ConnInfo = this.getConnInfo();
        Object v2ConnInfo = that.getConnInfo();
        if (v1ConnInfo == null) { if (v2ConnInfo != null) { return false; }} else if (!v1ConnInfo.equals(v2ConnInfo)) { return false; }
        Object v1ChanInfo = this.getChanInfo();
        Object v2ChanInfo = that.getChanInfo();
        if (v1ChanInfo == null) { if (v2ChanInfo != null) { return false; }} else if (!v1ChanInfo.equals(v2ChanInfo)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {this.getClient(), this.getUser(), this.getConnInfo(), this.getChanInfo() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("LeaveEvent").append("{");
        b.append("Client:").append(this.getClient()).append(",");
        b.append("User:").append(this.getUser()).append(",");
        b.append("ConnInfo:").append(this.getConnInfo()).append(",");
        b.append("ChanInfo:").append(this.getChanInfo()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
