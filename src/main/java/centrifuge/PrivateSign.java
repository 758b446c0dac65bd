/*
 * Java proxy for one token string held in the native object behind refnum, read or written through
 * native getToken and setToken. Either constructor links the proxy to its native object through
 * Seq.trackGoRef.
 */
package centrifuge;

import go.Seq;

public final class PrivateSign implements Seq.Proxy
{
    static { Centrifuge.touch(); }

    private final int refnum;

    public PrivateSign() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    PrivateSign(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native String getToken();
    public final native void setToken(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PrivateSign)) {
            return false;
        }
        PrivateSign that = (PrivateSign)o;
        Object v1Token = this.getToken();
        Object v2Token = that.getToken();
        // A null token equals only another null token; otherwise String.equals decides.
        if (v1Token == null) { if (v2Token != null) { return false; }} else if (!v1Token.equals(v2Token)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {this.getToken() });
    }

    /**
     * For token abc the output is PrivateSign{Token:abc,}; a null token prints as Token:null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PrivateSign").append("{");
        b.append("Token:").append(this.getToken()).append(",");
        return b.append("}").toString();
    }

    private static native int __New();

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
}
