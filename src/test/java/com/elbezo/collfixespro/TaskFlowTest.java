/*
 * Drives Task_Main's daily check-in, the profile, the leaderboard and the screens their buttons
 * open, against a backend that is reset before each test. The check-in runs in a fixed order: the
 * watch-ads button becomes clickable only after 5 s of fake time following the points load, and
 * only when no checking cooldown is set. A click toasts Checking Successful, and the claim is paid
 * 10 s later. Screens are reached through Screens.tasks, which signs in and taps through
 * MainActivity, or are built directly after TestSupport.signIn. backend.fail makes chosen paths
 * fail, and each failure shows as the Volley ServerError toast.
 */
package com.elbezo.collfixespro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;
import server.StandInServers;

/** The task screen and its check-in, the profile, the leaderboard, the title screens. */
@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        TestSupport.servers();
        backend = StandInServers.backend();
    }

    /**
     * Works on any view tree, whether a list row or a window's decor view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(Class<? extends android.app.Activity> screen) {
        // Waits until the screen is started, builds it from that intent and reads its title view.
        return text(Screens.follow(screen).getWindow().getDecorView(), R.id.title);
    }

    @Test
    public void checkInPaysAfterTheAdAndTheTimer() {
        Task_Main task = Screens.tasks();
        assertEquals("Finish your daily tasks to earn coins.", task.noticeText.getText().toString());
        assertTrue(TestSupport.waitFor(() -> "250".contentEquals(task.pointsText.getText())));
        // The 5 s idle makes the watch-ads button clickable before it is clicked.
        shadowOf(task.getMainLooper()).idleFor(Duration.ofSeconds(5));

        task.findViewById(R.id.watchads).performClick();
        assertTrue(TestSupport.waitFor(() -> "Checking Successful".equals(ShadowToast.getTextOfLatestToast())));
        // Right after the toast the balance is still 250, because the claim waits for the 10 s
        // timer.
        assertEquals(250, backend.points(TestSupport.EMAIL));
        shadowOf(task.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After the timer the claim adds 10 (250 becomes 260) and is recorded with way checking
        // and a token dated today.
        assertTrue(TestSupport.waitFor(() -> "260".contentEquals(task.pointsText.getText())));
        assertEquals(260, backend.points(TestSupport.EMAIL));
        assertEquals("checking", backend.lastWay());
        assertEquals(TestSupport.today(), backend.lastToken().substring(0, 10));
        // Once claimed, the button reads Not Now and stops taking clicks.
        assertEquals("Not Now", task.watchAdsButton.getText().toString());
        assertFalse(task.watchAdsButton.isClickable());
    }

    @Test
    public void watchAdsOpensOnlyAfterFiveSecondsAndOnlyWhenClaimable() {
        TestSupport.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        Task_Main task = Robolectric.buildActivity(Task_Main.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "250".contentEquals(task.pointsText.getText())));
        assertFalse(task.watchAdsButton.isClickable());
        shadowOf(task.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(task.watchAdsButton.isClickable());

        // A checking cooldown sets Not Now as soon as the points load and keeps the button
        // unclickable even after 5 s.
        backend.setCoolDown(TestSupport.EMAIL, "checking");
        Task_Main cooling = Robolectric.buildActivity(Task_Main.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "Not Now".contentEquals(cooling.watchAdsButton.getText())));
        shadowOf(cooling.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(cooling.watchAdsButton.isClickable());
    }

    @Test
    public void failedRequestsCloseTheLoadingDialogAndAreShown() {
        TestSupport.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        backend.fail("/api/points.php", "/api/profile.php", "/api/top_users.php");
        Task_Main task = Robolectric.buildActivity(Task_Main.class).setup().get();
        Profile_Activity profile = Robolectric.buildActivity(Profile_Activity.class).setup().get();
        Top_Quizer top = Robolectric.buildActivity(Top_Quizer.class).setup().get();
        // Each of the three screens makes one failing request, and every failure closes that
        // screen's dialog and adds one toast. Tapping Top joins then makes a fourth failing
        // request.
        assertTrue(TestSupport.waitFor(() -> !task.loadingDialog.isShowing() && !profile.progressDialog.isShowing()
                && !top.loadingDialog.isShowing() && ShadowToast.shownToastCount() == 3));
        Screens.tap(top, "Top joins");
        assertTrue(TestSupport.waitFor(() -> !top.loadingDialog.isShowing() && ShadowToast.shownToastCount() == 4));
        assertEquals(TestSupport.SERVER_ERROR, ShadowToast.getTextOfLatestToast());

        // the check-in's claim fails after "Checking Successful": the user is told
        backend.fail("/api/claim.php");
        // A fresh screen whose check-in toast still succeeds, but whose claim, sent after the 10 s
        // timer, hits the failing claim path.
        Task_Main claiming = Robolectric.buildActivity(Task_Main.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "250".contentEquals(claiming.pointsText.getText())));
        claiming.findViewById(R.id.watchads).performClick();
        assertTrue(TestSupport.waitFor(() -> "Checking Successful".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(claiming.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(TestSupport.waitFor(() -> TestSupport.SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void profileShowsUserPanelsAndLinks() {
        Task_Main task = Screens.tasks();
        task.findViewById(R.id.profileid).performClick();
        Profile_Activity profile = Screens.follow(Profile_Activity.class);
        assertTrue(TestSupport.waitFor(() -> "Ayesha Khan".contentEquals(profile.nameText.getText())));
        assertEquals("250 (Equal to \u09f3 2.50)", profile.coinText.getText().toString());

        // Notice swaps the about panel for the notice panel, and Back swaps them back.
        Screens.tap(profile, "Notice");
        assertEquals(View.VISIBLE, profile.noticeLayout.getVisibility());
        assertEquals(View.GONE, profile.aboutLayout.getVisibility());
        assertEquals("Finish your daily tasks to earn coins.", profile.noticeText.getText().toString());
        Screens.tap(profile, "Back");
        assertEquals(View.VISIBLE, profile.aboutLayout.getVisibility());

        // Each link button starts an ACTION_VIEW intent; browser() skips any other started
        // activities until it finds one.
        Screens.tap(profile, "How it works");
        assertEquals("https://newsfeed.example/how-to-work", Screens.browser().getDataString());
        Screens.tap(profile, "Contact");
        assertEquals("https://newsfeed.example/", Screens.browser().getDataString());
        Screens.tap(profile, "Facebook");
        assertEquals("https://web.facebook.com/example.page", Screens.browser().getDataString());
        Screens.tap(profile, "Rate us");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    }

    @Test
    public void titleScreensOpenFromTheirButtons() {
        Task_Main task = Screens.tasks();
        // tap finds buttons by their visible text, so renaming a button in a layout breaks these
        // lookups.
        Screens.tap(task, "Math quiz");
        assertEquals("Math Quiz", title(Addition_Math.class));
        Screens.tap(task, "Invite friends");
        assertEquals("Invite Friends", title(Invite_Activity.class));
        Screens.tap(task, "Offer wall");
        Screens.opened(Offerwall.class);

        Profile_Activity profile = Robolectric.buildActivity(Profile_Activity.class).setup().get();
        Screens.tap(profile, "Withdraw");
        assertEquals("Withdraw", title(Withdrow.class));
        Screens.tap(profile, "History");
        assertEquals("History", title(History.class));
        Screens.tap(profile, "Last win");
        assertEquals("Last Win", title(last_win.class));
    }

    @Test
    public void leaderboardListsByPointsAndByJoins() {
        Top_Quizer top = Robolectric.buildActivity(Top_Quizer.class).setup().get();
        // Four rows, one per seeded user, including the blocked account, which is ranked last by
        // points.
        assertTrue(TestSupport.waitFor(() -> top.pointsRecyclerView.getChildCount() == 4));
        View first = top.pointsRecyclerView.getChildAt(0);
        // Ranks start at #1 with the highest points, and the taka sign follows the number.
        assertEquals("Rank: #1", text(first, R.id.rank));
        assertEquals("Karim", text(first, R.id.name));
        assertEquals("900 \u09f3", text(first, R.id.points));
        assertEquals("Blocked User", text(top.pointsRecyclerView.getChildAt(3), R.id.name));

        Screens.tap(top, "Top joins");
        // Top joins shows the join list and loads it with its own request, which is why the rows
        // are waited for.
        assertEquals(View.VISIBLE, top.joinRecyclerView.getVisibility());
        assertTrue(TestSupport.waitFor(() -> top.joinRecyclerView.getChildCount() == 4));
        assertEquals("Nusrat Jahan", text(top.joinRecyclerView.getChildAt(0), R.id.name));
        assertEquals("20 \u09f3", text(top.joinRecyclerView.getChildAt(0), R.id.points));
    }
}
