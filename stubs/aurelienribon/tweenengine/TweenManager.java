// Stands in for the Universal Tween Engine 6.3.3 (aurelienribon.tweenengine; not served): a small working
// replacement with only the members the project calls. Runs the started tweens: each update moves all of them forward and drops the finished ones.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.List;

public class TweenManager {
    private final List<BaseTween<?>> objects = new ArrayList<>();

    public synchronized TweenManager add(BaseTween<?> tween) {
        if (!objects.contains(tween)) {
            objects.add(tween);
        }
        return this;
    }

    public void update(float delta) {
        List<BaseTween<?>> running;
        synchronized (this) {
            running = new ArrayList<>(objects);
        }
        for (BaseTween<?> tween : running) {
            tween.update(delta);
        }
        synchronized (this) {
            for (int i = objects.size() - 1; i >= 0; i--) {
                if (objects.get(i).isFinished()) {
                    objects.remove(i);
                }
            }
        }
    }

    public synchronized int size() {
        return objects.size();
    }

    public synchronized void killAll() {
        for (BaseTween<?> tween : objects) {
            tween.kill();
        }
        objects.clear();
    }
}
