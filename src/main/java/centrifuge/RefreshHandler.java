/*
 * Callback that returns a String for a Client, or throws Exception.
 */
package centrifuge;

public interface RefreshHandler
{
    public String onRefresh(Client client) throws Exception;
}
