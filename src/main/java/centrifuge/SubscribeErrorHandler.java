/*
 * Callback taking a SubscribeErrorEvent and the Subscription it concerns.
 */
package centrifuge;

public interface SubscribeErrorHandler
{
    public void onSubscribeError(Subscription subscription, SubscribeErrorEvent event);
}
