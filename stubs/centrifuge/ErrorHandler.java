// Stands in for the gomobile binding's centrifuge.ErrorHandler.
package centrifuge;

public interface ErrorHandler {
    void onError(Client client, ErrorEvent event);
}
