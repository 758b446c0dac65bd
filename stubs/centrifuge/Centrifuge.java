// Stands in for the package class of the gomobile binding of centrifuge-mobile (the Go client of Centrifugo v2).
// The Go runtime (go.Seq + native libgojni.so) can't be had, so the client it hands out is the small Java client in
// this folder (Client), which connects to the IM server over a WebSocket.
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
        return new Client(url, config);
    }
}
