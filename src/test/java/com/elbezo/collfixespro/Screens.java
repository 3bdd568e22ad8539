package com.elbezo.collfixespro;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/** Steps shared by the app-flow tests: follow what a screen starts, tap a button by its text, scratch a view. */
final class Screens {
    private Screens() {
    }

    /** Waits for a started activity the predicate accepts (those before it are passed over). */
    static Intent started(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (wanted.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static Intent browser() {
        return started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
    }

    static Intent opened(Class<?> screen) {
        Intent intent = started(i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
        assertNotNull(screen.getSimpleName() + " was not opened", intent);
        return intent;
    }

    /** Waits for the screen to be started and brings it up with that intent. */
    static <T extends Activity> T follow(Class<T> screen) {
        return Robolectric.buildActivity(screen, opened(screen)).setup().get();
    }

    /** Splash as Android starts it, for a signed-in user, then the MainActivity it opens. */
    static MainActivity main(String email, String password) {
        TestSupport.signIn(email, password);
        Robolectric.buildActivity(Splash.class).setup();
        return follow(MainActivity.class);
    }

    static Task_Main tasks() {
        main(TestSupport.EMAIL, TestSupport.PASSWORD).findViewById(R.id.taskid).performClick();
        return follow(Task_Main.class);
    }

    /** Taps the view showing this text (the buttons whose android:onClick names a handler). */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, view);
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags a finger row by row over the whole view. */
    static void scratch(View view) {
        int w = view.getWidth(), h = view.getHeight();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int row = 0; row <= 20; row++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, row * h / 20f, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w, row * h / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, h, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
