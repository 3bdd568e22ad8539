package com.elbezo.collfixespro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import server.StandInServers;

/** Shared by the Robolectric tests: the server stand-ins, a signed-in user and a bounded wait. */
public final class TestSupport {
    public static final String EMAIL = "ayesha@example.com";
    public static final String PASSWORD = "pass123";

    private TestSupport() {
    }

    /** Starts the stand-ins once per JVM and resets their data for the next test. */
    public static void servers() {
        StandInServers.start();
        StandInServers.reset();
    }

    /** Stores the credentials as the sign-in screen does. */
    public static void signIn(String email, String password) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit()
                .putString("email", email).putString("password", password)
                .putBoolean("logged_in", true).commit();
    }

    /** What the screens send as a volley error when the backend answers 503. */
    public static final String SERVER_ERROR = "com.android.volley.ServerError";

    /** Today as the date part of the token that a claim sends. */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Runs the main looper, with the fake clock moving, until the condition holds or 10 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }
}
