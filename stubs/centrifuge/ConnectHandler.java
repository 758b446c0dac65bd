// Stands in for the gomobile binding's centrifuge.ConnectHandler.
package centrifuge;

public interface ConnectHandler {
    void onConnect(Client client, ConnectEvent event);
}
