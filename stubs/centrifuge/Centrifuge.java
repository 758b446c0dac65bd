// Stands in for the package class of the gomobile binding of centrifuge-mobile (Go Centrifugo v2 client).
// The Go runtime (go.Seq + native libgojni.so) can't be had, so this is the seam: creating a client fails with an
// Exception saying so, and IMService (which catches it) stays disconnected. Nothing is connected or faked.
package centrifuge;

public abstract class Centrifuge {

    private Centrifuge() {
    }

    /** The binding calls this to make sure the Go library is loaded; there is none to load here. */
    public static void touch() {
    }

    public static Config defaultConfig() {
        return new Config();
    }

    public static Client new_(String url, Config config) throws Exception {
        throw new Exception("centrifuge: the Go client library (libgojni) is not part of this build; not connecting to " + url);
    }
}
