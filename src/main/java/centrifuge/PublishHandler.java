/*
 * Callback taking a PublishEvent and the Subscription it belongs to.
 */
package centrifuge;

public interface PublishHandler
{
    public void onPublish(Subscription subscription, PublishEvent event);
}
