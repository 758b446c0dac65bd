/*
 * Callback that returns a String for a PrivateSubEvent, or throws.
 */
package centrifuge;

public interface PrivateSubHandler
{
    public String onPrivateSub(Client client, PrivateSubEvent event) throws Exception;
}
