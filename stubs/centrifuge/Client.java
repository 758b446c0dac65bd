// Stands in for the gomobile binding's centrifuge.Client. Centrifuge.new_ never hands one out (no Go runtime here);
// the type exists for IMService and the binding's handler interfaces. It keeps what it's given and refuses to connect.
package centrifuge;

public final class Client {
    private final String url;
    private final Config config;
    private String token;
    private ConnectHandler connectHandler;
    private DisconnectHandler disconnectHandler;
    private ErrorHandler errorHandler;

    Client(String url, Config config) {
        this.url = url;
        this.config = config;
    }

    public void onConnect(ConnectHandler handler) {
        connectHandler = handler;
    }

    public void onDisconnect(DisconnectHandler handler) {
        disconnectHandler = handler;
    }

    public void onError(ErrorHandler handler) {
        errorHandler = handler;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Subscription newSubscription(String channel) throws Exception {
        throw notAvailable();
    }

    public void connect() throws Exception {
        throw notAvailable();
    }

    public void disconnect() throws Exception {
    }

    public void close() throws Exception {
    }

    private Exception notAvailable() {
        return new Exception("centrifuge: the Go client library (libgojni) is not part of this build (" + url + ")");
    }
}
