// Stands in for the Universal Tween Engine 6.3.3 (aurelienribon.tweenengine; not served): a small working
// replacement with only the members the project calls. An easing curve: maps linear progress 0..1 to eased progress.
package aurelienribon.tweenengine;

public abstract class TweenEquation {
    public abstract float compute(float t);
}
