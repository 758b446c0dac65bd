// Stands in for the Universal Tween Engine 6.3.3 (aurelienribon.tweenengine; not served): a small working
// replacement with only the members the project calls. Animates up to a few float values of a target, read and written through the TweenAccessor registered for its
// class, from their current values to the given targets along an easing curve.
package aurelienribon.tweenengine;

import aurelienribon.tweenengine.equations.Linear;

import java.util.HashMap;
import java.util.Map;

public class Tween extends BaseTween<Tween> {
    private static final int MAX_VALUES = 8;
    private static final Map<Class<?>, TweenAccessor<?>> registeredAccessors = new HashMap<>();

    private Object target;
    private int type;
    private TweenAccessor<Object> accessor;
    private TweenEquation equation = Linear.INOUT;
    private final float[] startValues = new float[MAX_VALUES];
    private final float[] targetValues = new float[MAX_VALUES];
    private final float[] buffer = new float[MAX_VALUES];
    private int combinedAttrsCnt;

    public static void registerAccessor(Class<?> someClass, TweenAccessor<?> defaultAccessor) {
        synchronized (registeredAccessors) {
            registeredAccessors.put(someClass, defaultAccessor);
        }
    }

    @SuppressWarnings("unchecked")
    private static TweenAccessor<Object> accessorFor(Class<?> type) {
        synchronized (registeredAccessors) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                TweenAccessor<?> accessor = registeredAccessors.get(c);
                if (accessor != null) {
                    return (TweenAccessor<Object>) accessor;
                }
            }
        }
        return null;
    }

    /** A tween from the target's current values to the ones given to target(...), lasting duration. */
    public static Tween to(Object target, int tweenType, float duration) {
        Tween tween = new Tween();
        tween.target = target;
        tween.type = tweenType;
        tween.duration = duration;
        tween.accessor = target == null ? null : accessorFor(target.getClass());
        if (tween.accessor == null && target != null) {
            throw new IllegalArgumentException("No TweenAccessor was registered for " + target.getClass());
        }
        return tween;
    }

    public Tween target(float... values) {
        if (values.length > MAX_VALUES) {
            throw new IllegalArgumentException("At most " + MAX_VALUES + " values can be tweened");
        }
        System.arraycopy(values, 0, targetValues, 0, values.length);
        combinedAttrsCnt = values.length;
        return this;
    }

    public Tween ease(TweenEquation equation) {
        this.equation = equation;
        return this;
    }

    public Tween start(TweenManager manager) {
        manager.add(this);
        return this;
    }

    public Object getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void initializeValues() {
        if (target == null) {
            return;
        }
        int count = accessor.getValues(target, type, buffer);
        for (int i = 0; i < combinedAttrsCnt; i++) {
            startValues[i] = i < count ? buffer[i] : targetValues[i];
        }
    }

    @Override
    protected void updateValues(float progress) {
        if (target == null) {
            return;
        }
        float eased = equation.compute(progress);
        for (int i = 0; i < combinedAttrsCnt; i++) {
            buffer[i] = startValues[i] + eased * (targetValues[i] - startValues[i]);
        }
        accessor.setValues(target, type, buffer);
    }
}
