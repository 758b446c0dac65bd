// Stands in for the gomobile runtime class go.Seq (from the centrifuge-mobile AAR), which the generated
// centrifuge binding (src/main/java/centrifuge) calls to track Go object references. The real one loads the
// native Go library libgojni.so, which can't be had here: the client behind the binding is the Java one in
// stubs/centrifuge (Client), so no Go object is ever created and these reference counts stay unused.
package go;

public final class Seq {

    private Seq() {
    }

    /** A Java object that proxies a Go object identified by its reference number. */
    public interface Proxy {
        int incRefnum();
    }

    public static void trackGoRef(int refnum, Proxy obj) {
    }

    public static void incGoRef(int refnum, Proxy obj) {
    }
}
