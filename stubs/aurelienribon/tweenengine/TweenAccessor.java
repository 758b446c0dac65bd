// Stands in for the Universal Tween Engine 6.3.3 (aurelienribon.tweenengine; not served): a small working
// replacement with only the members the project calls. Reads and writes the animated values of a target type.
package aurelienribon.tweenengine;

public interface TweenAccessor<T> {
    /** Fills returnValues with the current values for tweenType; returns how many were written. */
    int getValues(T target, int tweenType, float[] returnValues);

    void setValues(T target, int tweenType, float[] newValues);
}
