package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.prirara.imlibrary.IMService;
import com.prirara.ymlive.activity.MagicMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way a launcher and its user do: the manifest's launcher activity, then whatever it starts; a
 * permission request is answered as the user would (all allowed, unless {@link #allowPermissions} is false), and
 * when the front activity finishes the one below it comes back to the front. Robolectric runs no bound service, so
 * the runner hands a binding to the app's IMService the binder that service gives, as the system would.
 */
final class AppRunner {
    Activity front;
    boolean allowPermissions = true;
    private final Deque<Activity> below = new ArrayDeque<>();
    private Object answered;
    private final Deque<ActivityController<? extends Activity>> started = new ArrayDeque<>();

    AppRunner() {
        try {
            TestAccounts.freshProcess(); // a launch starts a new process: no app-wide state from earlier tests
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
                Robolectric.buildService(IMService.class).create().get().onBind(new Intent(app, IMService.class)));
    }

    Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        front = start(intent);
        return front;
    }

    /** Starts one screen directly (an explicit intent, as the app starts it) as the front, instead of the launcher. */
    Activity open(Class<? extends Activity> type) {
        front = start(new Intent(RuntimeEnvironment.getApplication(), type));
        return front;
    }

    /** Opens the main screen's mine tab (logged in) and one of its items; returns the screen the item opens. */
    Activity openFromMineTab(int item) throws InterruptedException {
        front = start(new Intent(RuntimeEnvironment.getApplication(), MagicMainActivity.class));
        followWithClock(1500);
        click(front, R.id.mRadioButtonMe);
        click(front, item);
        return followWithClock(1500);
    }

    /** The user taps a view of the front screen; the screen of the given type must come up, and is returned. */
    Activity clickThrough(int id, Class<? extends Activity> expected) throws InterruptedException {
        Activity from = front;
        click(front, id);
        Activity next = followWithClock(1500);
        if (next == from || !expected.isInstance(next)) {
            throw new AssertionError(expected.getSimpleName() + " expected, " + next + " in front");
        }
        return next;
    }

    /** Lets the main looper and the background work run for up to the given time, following started activities. */
    Activity follow(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            answerPermissionRequest();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                below.push(front);
                front = start(next);
            } else if (front.isFinishing() && !below.isEmpty()) {
                front = below.pop();
            }
        }
        return front;
    }

    /**
     * Follows like {@link #follow} until an activity of the given type is started, and returns its intent without
     * starting that activity (null if none is started in time).
     */
    Intent followUntilStarted(Class<? extends Activity> type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            answerPermissionRequest();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            } else if (next != null && next.getComponent() != null) {
                below.push(front);
                front = start(next);
            } else if (front.isFinishing() && !below.isEmpty()) {
                front = below.pop();
            }
        }
        return null;
    }

    private void answerPermissionRequest() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The user leaves the app: each activity this runner started and that is still there is destroyed, newest first. */
    void close() {
        while (!started.isEmpty()) {
            ActivityController<? extends Activity> controller = started.pop();
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            started.push(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the screen shows: the visible views with an id or a text, indented by depth. */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // a view id with no resource name
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Follows the app like {@link #follow} while the main looper's clock moves on, so frames and delayed posts run. */
    Activity followWithClock(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 200) {
            follow(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return follow(100);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static TextView textView(View root, String text) {
        for (View v : views(root, TextView.class)) {
            if (v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The list row (the item view) showing the text on the activity's screen. */
    static View row(Activity activity, String text) {
        View view = textView(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        return (View) view.getParent();
    }

    /** Clicks what shows the text (or its nearest ancestor that takes clicks), e.g. an item of a dialog's list. */
    static void clickText(View root, String text) {
        List<String> texts = new ArrayList<>();
        View item = null;
        for (View v : views(root, TextView.class)) {
            texts.add(((TextView) v).getText().toString());
            item = item == null && text.contentEquals(((TextView) v).getText()) ? v : item;
        }
        if (item == null) {
            throw new AssertionError("no \"" + text + "\" among " + texts);
        }
        while (!item.hasOnClickListeners() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    static List<View> views(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
