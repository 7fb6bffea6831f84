package net.dordavio.tennisscoreandcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Test helper: walks the app as a user does, following the intents each screen starts. */
final class AppFlow {
    private AppFlow() {
    }

    /** Starts InitialActivity as the launcher would and follows it to the focused menu. */
    static MenuForSmartphone startApp() {
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        return follow(initial, MenuForSmartphone.class);
    }

    /** Opens the screen that {@code from} started last, as the system would, and gives it focus. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        idle();
        return next;
    }

    /** As {@link #follow}, but the device turns before the screen's window first gains focus. */
    static <T extends Activity> ActivityController<T> followTurned(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        turn(c);
        c.windowFocusChanged(true);
        idle();
        return c;
    }

    /** Turns the device (portrait to landscape or back) and runs the screen's delayed re-layout. */
    static void turn(ActivityController<?> c) {
        Configuration config = new Configuration(c.get().getResources().getConfiguration());
        boolean land = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        config.orientation = land ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        int w = config.screenWidthDp;
        config.screenWidthDp = config.screenHeightDp;
        config.screenHeightDp = w;
        c.configurationChange(config);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Hands the result that {@code child} set back to {@code parent}, and closes the child. */
    static void finishTo(Activity child, Activity parent, Intent startedWith) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(startedWith, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id anywhere under {@code root}. */
    static void click(View root, int id) {
        View v = root.findViewById(id);
        v.performClick();
        idle();
    }

    /** The object at the end of this (private) field path from {@code owner}. */
    static Object field(Object owner, String... path) {
        try {
            for (String name : path) {
                Field field = owner.getClass().getDeclaredField(name);
                field.setAccessible(true);
                owner = field.get(owner);
            }
            return owner;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view under {@code root} of this type. */
    static View find(View root, Class<?> type) {
        return first(root, type::isInstance);
    }

    /** The first view under {@code root} whose text is {@code text}. */
    static View withText(View root, String text) {
        return first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static View first(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = first(g.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
