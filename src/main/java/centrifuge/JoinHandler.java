/*
 * Callback taking a JoinEvent and the Subscription it concerns.
 */
package centrifuge;

public interface JoinHandler
{
    public void onJoin(Subscription subscription, JoinEvent event);
}
