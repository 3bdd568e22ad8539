/*
 * Drives the app's start path in Robolectric against the backend server: Splash routing by
 * maintenance notice, version notice, connectivity and stored sign-in; the sign-in screen;
 * MainActivity's notice, user details, news list, navigation and exit dialog; and
 * News_description's reading reward. Each test begins with servers(), which resets the backend
 * data. Screens are either built directly or reached through Screens.follow, which waits for the
 * intent a screen started and builds the activity from it. State shared across screens lives in
 * the user_session preferences, which tests read through prefs() or fill through
 * TestSupport.signIn.
 */
package com.elbezo.collfixespro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import server.BackendServer;
import server.StandInServers;

/** Splash and its routing, sign-in, the main screen, a news article; with their rules. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Captured when the test instance is created. JUnit makes a new instance for each test, so
     * tearDown can restore whatever default was in force before the bn_BD locale set by the
     * cooldown test.
     */
    private final Locale locale = Locale.getDefault();
    private BackendServer backend;

    @Before
    public void setUp() {
        // The reset gives every test the same seeded data, so notices, failed paths and cooldowns
        // set on backend apply to known defaults.
        TestSupport.servers();
        backend = StandInServers.backend();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private static SharedPreferences prefs() {
        // The same file TestSupport.signIn writes, so tests can see what the app stored: links,
        // app data, the logged_in flag and the seen-notice flag.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    private static AlertDialog alert() {
        // Robolectric keeps the most recent AlertDialog across all activities in a test, so this
        // may return one from an earlier screen, or null if none was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a null message into the text "null", so a contains check fails
        // instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void newUserStartsAtSplashSignsInAndSeesCoins() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Google_Sigin signIn = Screens.follow(Google_Sigin.class);
        // Splash has already advanced its progress bar and stored the telegram link; app_data is
        // waited for instead, because it may be stored after the sign-in screen opens.
        assertTrue(splash.progressBar.getProgress() > 0);
        assertEquals("https://newsfeed.example/telegram", prefs().getString("telegrame", null));
        assertTrue(TestSupport.waitFor(() -> prefs().getString("app_data", "").contains("Collfixes Pro")));

        signIn.emailText.setText(TestSupport.EMAIL);
        signIn.passwordText.setText(TestSupport.PASSWORD);
        signIn.findViewById(R.id.signin).performClick();
        // Asserted without waiting, so the sign-in click stores logged_in before MainActivity is
        // followed.
        assertTrue(prefs().getBoolean("logged_in", false));
        MainActivity main = Screens.follow(MainActivity.class);
        // 250 is the seeded balance for EMAIL; the other tests read the same value through
        // backend.points.
        assertTrue(TestSupport.waitFor(() -> "250".contentEquals(main.coinsText.getText())));
    }

    @Test
    public void splashRoutesByMaintenanceVersionAndSignIn() {
        backend.setNotice("maintan", "1");
        Robolectric.buildActivity(Splash.class).setup();
        assertTrue(TestSupport.waitFor(() -> alert() != null && message(alert()).contains("Maintenance")));
        // In maintenance mode Splash shows the alert and starts no other screen, so the
        // application's started-activity queue stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        backend.setNotice("maintan", "0");
        // The update alert's positive button opens the APK link in a browser. Its negative button
        // goes on to Login_Activity, because no user is signed in yet.
        backend.setNotice("version", "1");
        Robolectric.buildActivity(Splash.class).setup();
        assertTrue(TestSupport.waitFor(() -> message(alert()).contains("New Version")));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://newsfeed.example/download/collfixespro.apk", Screens.browser().getDataString());
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.follow(Login_Activity.class);

        // With version set to "2" no update alert blocks routing, and the stored credentials send
        // Splash straight to MainActivity.
        backend.setNotice("version", "2");
        TestSupport.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        Robolectric.buildActivity(Splash.class).setup();
        Screens.follow(MainActivity.class);
    }

    @Test
    public void splashWarnsWhenOffline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes Splash's connectivity check fail. The toast is asserted
        // without waiting, so it is shown during setup.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals("Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainShowsUserNewsNoticeAndExit() {
        MainActivity main = Screens.main(TestSupport.EMAIL, TestSupport.PASSWORD);
        // The notice appears on the first start. Its positive button opens the telegram link and
        // stores save_message, which the second start at the end of this test relies on.
        assertTrue(message(alert()).contains("Taskora"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://newsfeed.example/telegram", Screens.browser().getDataString());
        assertTrue(prefs().getBoolean("save_message", false));

        // Waits until every news item has a row. The RecyclerView used here builds one child per
        // item, so the child count equals the list size once binding is done.
        assertTrue(TestSupport.waitFor(() -> "250".contentEquals(main.coinsText.getText())
                && main.recyclerView.getChildCount() == main.newsItems.size() && !main.newsItems.isEmpty()));
        assertEquals("Ayesha Khan", main.userPrefs.getUserName());
        TextView firstTitle = main.recyclerView.getChildAt(0).findViewById(R.id.title);
        assertEquals("City library opens a new reading hall", firstTitle.getText().toString());
        main.findViewById(R.id.newsid).performClick();
        assertEquals("City library opens a new reading hall", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.taskid).performClick();
        Screens.follow(Task_Main.class);
        main.findViewById(R.id.profileid).performClick();
        Screens.follow(Profile_Activity.class);

        // Back shows an exit alert. Its negative button leads to the rating dialog, which only
        // appears after the looper is idled.
        main.onBackPressed();
        assertTrue(message(alert()).contains("Exit"));
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);

        // a second start: the notice was seen, no dialog again
        Screens.main(TestSupport.EMAIL, TestSupport.PASSWORD);
        // save_message suppresses the notice. The latest alert may still be the earlier exit
        // dialog, so only the absence of the Taskora text is checked.
        assertFalse(message(alert()).contains("Taskora"));
    }

    @Test
    public void blockedUserAndWrongPasswordAreTurnedAway() {
        Screens.main("blocked@example.com", "pass456");
        assertTrue(TestSupport.waitFor(() -> message(alert()).contains("Blocked")));

        MainActivity main = Screens.main(TestSupport.EMAIL, "wrong");
        assertTrue(TestSupport.waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", main.coinsText.getText().toString());
    }

    @Test
    public void newsTapShowsArticleAndPaysReadingAndBonus() {
        MainActivity main = Screens.main(TestSupport.EMAIL, TestSupport.PASSWORD);
        assertTrue(TestSupport.waitFor(() -> main.recyclerView.getChildCount() > 1));
        main.recyclerView.getChildAt(1).performClick();
        Intent opened = Screens.opened(News_description.class);
        // The row starts the article with FLAG_ACTIVITY_NEW_TASK, so the intent is checked before
        // the activity is built from it.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        News_description news = Robolectric.buildActivity(News_description.class, opened).setup().get();
        WebView web = news.findViewById(R.id.webviewid);
        // The WebView gets the item's html through loadData, not a URL.
        assertEquals(main.newsItems.get(1).html, shadowOf(web).getLastLoadData().data);

        assertTrue(TestSupport.waitFor(() -> message(alert()).contains("Ayesha Khan")));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The alert naming the user comes from the article screen. Its positive button sends a
        // request that the backend records with way newsplayc.
        assertTrue(TestSupport.waitFor(() -> "newsplayc".equals(backend.lastWay())));

        // 41 s of fake time runs the reading countdown to its end, which claims Read_news: the
        // balance goes from 250 to 275, a 25-point reward.
        shadowOf(news.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(TestSupport.waitFor(() -> backend.points(TestSupport.EMAIL) == 275));
        assertEquals("Read_news", backend.lastWay());
        // The claim token starts with today's date as yyyy-MM-dd; substring(0, 10) takes exactly
        // those ten characters.
        assertEquals(TestSupport.today(), backend.lastToken().substring(0, 10));
        assertTrue(TestSupport.waitFor(() -> "275".contentEquals(news.coinsText.getText())));
    }

    @Test
    public void failedRequestsCloseTheLoadingDialogAndAreShown() {
        // Both paths answer 503. The loading dialog must still close, and the Volley ServerError
        // text is toasted.
        backend.fail("/api/user_details.php", "/news/api/v1/news.php");
        MainActivity main = Screens.main(TestSupport.EMAIL, TestSupport.PASSWORD);
        assertTrue(TestSupport.waitFor(() -> !main.loadingDialog.isShowing()
                && TestSupport.SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void newsCountdownStopsWhenTheScreenIsGoneAndAFailedClaimIsShown() {
        TestSupport.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        backend.fail("/api/add_points.php");
        ActivityController<News_description> left = Robolectric.buildActivity(News_description.class).setup();
        News_description stays = Robolectric.buildActivity(News_description.class).setup().get();
        // Both countdowns must exist before one screen is destroyed, so that destroying it is what
        // stops its timer.
        assertTrue(TestSupport.waitFor(() -> left.get().countdownTimer != null && stays.countdownTimer != null));
        left.pause().stop().destroy();
        shadowOf(stays.getMainLooper()).idleFor(Duration.ofSeconds(41));
        // Only the surviving screen reaches "00". The destroyed one keeps the text it had when it
        // stopped, and the surviving screen's claim hits the failing add_points path, which shows
        // the error toast.
        assertEquals("00", stays.timerText.getText().toString());
        assertFalse("00".contentEquals(left.get().timerText.getText()));
        assertTrue(TestSupport.waitFor(() -> TestSupport.SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void newsOnCoolDownAndFromBangladeshIsRefused() {
        TestSupport.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        backend.setCoolDown(TestSupport.EMAIL, "Read_news");
        News_description news = Robolectric.buildActivity(News_description.class).setup().get();
        // With Read_news on cooldown, the screen toasts the remaining time as 00:mm:ss, and
        // running the timer out pays nothing, so points stay at 250.
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("00:\\d\\d:\\d\\d")));
        shadowOf(news.getMainLooper()).idleFor(Duration.ofSeconds(41));
        Screens.idle();
        assertEquals(250, backend.points(TestSupport.EMAIL));

        // A bn_BD default locale makes the screen refuse with a country alert. notice keeps that
        // dialog so it can be checked after its positive button dismisses it.
        Locale.setDefault(new Locale("bn", "BD"));
        Robolectric.buildActivity(News_description.class).setup();
        Dialog notice = alert();
        assertTrue(message(alert()).contains("available on your Country"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(notice.isShowing());
    }
}
