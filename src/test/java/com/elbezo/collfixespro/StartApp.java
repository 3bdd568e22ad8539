package com.elbezo.collfixespro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.core.helpers.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false): starts the
 * app from Splash against the server stand-ins, signs in and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        TestSupport.servers();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Activity signIn = Robolectric.buildActivity(Google_Sigin.class, next(splash)).setup().get();
        ((TextView) signIn.findViewById(R.id.email)).setText(TestSupport.EMAIL);
        ((TextView) signIn.findViewById(R.id.password)).setText(TestSupport.PASSWORD);
        signIn.findViewById(R.id.signin).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(signIn)).setup().get();
        // the user-details reply sets the coins and stores the name; the news reply fills the list
        TestSupport.waitFor(() -> !main.userPrefs.getUserName().isEmpty() && main.recyclerView.getChildCount() > 0);
        System.out.println("Coins: " + main.coinsText.getText() + "  User: " + main.userPrefs.getUserName());
        for (NewsItem item : main.newsItems) {
            System.out.println("News: " + item.title);
        }
    }

    /** Waits for the activity to start the next screen and returns its intent. */
    private static Intent next(Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
