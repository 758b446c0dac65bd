// Stands in for the Universal Tween Engine 6.3.3 (aurelienribon.tweenengine; not served): a small working
// replacement with only the members the project calls. Told when a tween reaches one of the events it was set to report.
package aurelienribon.tweenengine;

public interface TweenCallback {
    int BEGIN = 0x01;
    int START = 0x02;
    int END = 0x04;
    int COMPLETE = 0x08;
    int ANY = 0xFF;

    void onEvent(int type, BaseTween<?> source);
}
