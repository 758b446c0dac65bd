/*
 * Java proxy for two presence counters, clients and users, stored as longs in the native object
 * behind refnum and accessed through native getters and setters. Equality compares both counters
 * by value, and hashCode boxes them into Long objects before hashing.
 */
package centrifuge;

import go.Seq;

public final class PresenceStats implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public PresenceStats() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    PresenceStats(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native long getNumClients();
    public final native void setNumClients(long v);

    public final native long getNumUsers();
    public final native void setNumUsers(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PresenceStats)) {
            return false;
        }
        // The counters are primitives, so they are compared with != rather than through equals;
        // NumClients is checked first.
        PresenceStats that = (PresenceStats)o;
        { long v1 = this.getNumClients(); long v2 = that.getNumClients(); if (v1 != v2) { return false; }}
        { long v1 = this.getNumUsers(); long v2 = that.getNumUsers(); if (v1 != v2) { return false; }}
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {this.getNumClients(), this.getNumUsers() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PresenceStats").append("{");
        // Example: 3 clients and 2 users give PresenceStats{NumClients:3,NumUsers:2,}.
        b.append("NumClients:").append(this.getNumClients()).append(",");
        b.append("NumUsers:").append(this.getNumUsers()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
