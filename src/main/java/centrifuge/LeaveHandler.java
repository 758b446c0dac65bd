/*
 * Callback receiving a LeaveEvent along with the Subscription it concerns.
 */
package centrifuge;

public interface LeaveHandler
{
    public void onLeave(Subscription subscription, LeaveEvent event);
}
