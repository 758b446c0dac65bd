/*
 * Callback taking a Client and the MessageEvent passed with it.
 */
package centrifuge;

public interface MessageHandler
{
    public void onMessage(Client client, MessageEvent event);
}
