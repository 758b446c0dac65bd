/*
 * Callback taking an UnsubscribeEvent and the Subscription it concerns.
 */
package centrifuge;

public interface UnsubscribeHandler
{
    public void onUnsubscribe(Subscription subscription, UnsubscribeEvent event);
}
