// Stands in for the gomobile binding's centrifuge.DisconnectHandler.
package centrifuge;

public interface DisconnectHandler {
    void onDisconnect(Client client, DisconnectEvent event);
}
