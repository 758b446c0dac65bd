/*
 * Callback taking a SubscribeSuccessEvent and the Subscription it belongs to.
 */
package centrifuge;

public interface SubscribeSuccessHandler
{
    public void onSubscribeSuccess(Subscription subscription, SubscribeSuccessEvent event);
}
