// Stands in for the Universal Tween Engine 6.3.3 (aurelienribon.tweenengine; not served): a small working
// replacement with only the members the project calls. Quartic easing (t^4), slow at both ends for INOUT.
package aurelienribon.tweenengine.equations;

import aurelienribon.tweenengine.TweenEquation;

public abstract class Quart extends TweenEquation {
    public static final Quart IN = new Quart() {
        @Override
        public float compute(float t) {
            return t * t * t * t;
        }
    };

    public static final Quart OUT = new Quart() {
        @Override
        public float compute(float t) {
            float u = t - 1;
            return -(u * u * u * u - 1);
        }
    };

    public static final Quart INOUT = new Quart() {
        @Override
        public float compute(float t) {
            if (t < 0.5f) {
                return 8 * t * t * t * t;
            }
            float u = t - 1;
            return 1 - 8 * u * u * u * u;
        }
    };
}
