package com.elbezo.collfixespro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import app.core.helpers.UserSession;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;
import server.StandInServers;

/** The scratch card, the unlock video, the scratch images, the spin wheel; with their rules. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        TestSupport.servers();
        backend = StandInServers.backend();
    }

    /** The last shown dialog that is still up and holds this view. */
    private static Dialog dialogWith(int id) {
        // A one-element array lets the lambda passed to waitFor store its match.
        Dialog[] found = new Dialog[1];
        TestSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Later dialogs in the shown list overwrite earlier matches, so the most recently
                // shown one that is still up wins.
                found[0] = d.isShowing() && d.findViewById(id) != null ? d : found[0];
            }
            return found[0] != null;
        });
        // If this is still null, waitFor gave up without a match, and the test fails here.
        assertNotNull(found[0]);
        return found[0];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The waiting dialog shows the time left; its close button dismisses it. */
    private static void closeWaitingDialog() {
        Dialog waiting = dialogWith(R.id.closid);
        // Three two-digit fields before " Left", for example "01:59:30 Left".
        assertTrue(text(waiting, R.id.timer).matches("\\d\\d:\\d\\d:\\d\\d Left"));
        waiting.findViewById(R.id.closid).performClick();
        assertFalse(waiting.isShowing());
    }

    @Test
    public void scratchingTheCardPaysThePrize() {
        // The user starts from the tasks screen and has 250 coins, as the coin view shows once it
        // has loaded.
        Screens.tap(Screens.tasks(), "Scratch");
        Scratch scratch = Screens.follow(Scratch.class);
        assertTrue(TestSupport.waitFor(() -> "250".contentEquals(scratch.coinView.getText())));
        // The screen also shows an alert with this message, and the points view shows the prize
        // amount before any scratching.
        assertEquals(" Read the news today and get a bonus.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(scratch.prizeAmount, scratch.pointsView.getText().toString());

        Screens.scratch(scratch.scratchLayout);
        // Scratching toasts the prize, and the backend records the claim under the way "scratch"
        // and adds prizeValue to the 250 coins.
        assertEquals("You Won " + scratch.prizeAmount + " Coin ", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.waitFor(() -> "scratch".equals(backend.lastWay())));
        assertEquals(250 + scratch.prizeValue, backend.points(TestSupport.EMAIL));
        // A finished scratch leads to the waiting dialog with its countdown.
        closeWaitingDialog();
    }

    @Test
    public void unlockVideoOpensTheScratchImagesThatReveal() {
        TestSupport.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        Scart_Unlock unlock = Robolectric.buildActivity(Scart_Unlock.class).setup().get();
        // Tapping the unlock button opens a dialog that holds the video button.
        Screens.tap(unlock, "Unlock card");
        Dialog dialog = dialogWith(R.id.vidoeid);
        dialog.findViewById(R.id.vidoeid).performClick();
        // The click dismisses that dialog at once and puts a rewarded video ad on the activity.
        assertFalse(dialog.isShowing());
        assertNotNull(unlock.rewardedVideoAd);
        // Scartch_Card is the next activity started.
        Scartch_Card card = Screens.follow(Scartch_Card.class);

        Screens.scratch(card.findViewById(R.id.textview));
        // Scratching the text view alone reveals no prize; scratching the image does.
        assertEquals("Waiting for win ", ShadowToast.getTextOfLatestToast());
        Screens.scratch(card.findViewById(R.id.sample_image));
        String prize = ((TextView) card.findViewById(R.id.textview)).getText().toString();
        // One of three prize sizes is shown, and the same text is toasted.
        assertTrue(prize.matches("You Got (Small|Normal|Big) Prize"));
        assertEquals(prize, ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.waitFor(() -> "scratch".equals(backend.lastWay())));
        // The claim is recorded as "scratch", while the stored points read 250.
        assertEquals(250, backend.points(TestSupport.EMAIL));
    }

    @Test
    public void scratchScreensOnCoolDownWaitAndVpnIsRefused() {
        TestSupport.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        // With a cool-down set for "scratch", each of the two screens opens the waiting dialog
        // straight away.
        backend.setCoolDown(TestSupport.EMAIL, "scratch");
        Robolectric.buildActivity(Scart_Unlock.class).setup();
        closeWaitingDialog();
        Robolectric.buildActivity(Scartch_Card.class).setup();
        closeWaitingDialog();

        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Marking the active network as a VPN transport makes Scart_Unlock show an alert whose
        // message mentions vpn.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        Robolectric.buildActivity(Scart_Unlock.class).setup();
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("vpn"));
    }

    @Test
    public void spinWheelGivesSpinsTurnsAndPays() {
        Screens.tap(Screens.tasks(), "Spin");
        Spin_play spin = Screens.follow(Spin_play.class);
        assertTrue(TestSupport.waitFor(() -> "250".contentEquals(spin.coinsText.getText()) && spin.playButton.isClickable()));
        assertEquals("Available Spin : 0", spin.availableSpinText.getText().toString());

        // closing the dialog leaves the play button working
        spin.playButton.performClick();
        dialogWith(R.id.buttonid).findViewById(R.id.closeid).performClick();
        assertTrue(spin.playButton.isClickable());
        spin.playButton.performClick();
        Dialog more = dialogWith(R.id.buttonid);
        // The second dialog offers more spins and shows the location.
        assertEquals("Get More Spin", text(more, R.id.titleid));
        assertEquals("location :United States", text(more, R.id.location));
        more.findViewById(R.id.buttonid).performClick();
        // Sixty seconds of main-looper time let the delayed grant run, after which 10 spins are
        // available.
        shadowOf(spin.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Available Spin : 10", spin.availableSpinText.getText().toString());

        spin.playButton.performClick();
        Dialog win = dialogWith(R.id.doubleid);
        win.findViewById(R.id.doubleid).performClick();
        // One spin: available drops from 10 to 9, and completed rises from 0 to 1 of 10.
        assertEquals("Available Spin : 9", spin.availableSpinText.getText().toString());
        assertEquals("Spin Complete : 1/10", spin.completeSpinText.getText().toString());
        // Eight seconds of looper time let the delayed claim go out; it raises the balance from
        // 250 to 270 under the way "Spin_Play".
        shadowOf(spin.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(TestSupport.waitFor(() -> backend.points(TestSupport.EMAIL) == 270));
        assertEquals("Spin_Play", backend.lastWay());
        closeWaitingDialog();
        // After the waiting dialog, the play button shows the remaining time, ending in " Left".
        assertTrue(spin.playButton.getText().toString().endsWith(" Left"));

        // Rate opens a RatingDialog; Share starts a chooser that wraps a text intent whose text
        // ends with the app's package id.
        Screens.tap(spin, "Rate");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        Screens.tap(spin, "Share");
        Intent share = Screens.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("id=com.elbezo.collfixespro"));
    }

    @Test
    public void failedRequestsCloseTheLoadingDialogAndAreShown() {
        TestSupport.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        // Each status call fails, so every screen closes its loading or progress dialog and shows
        // one toast, four in all.
        backend.fail("/api/status.php", "/api/profile.php", "/api/spin_status.php");
        Scratch scratch = Robolectric.buildActivity(Scratch.class).setup().get();
        Scartch_Card card = Robolectric.buildActivity(Scartch_Card.class).setup().get();
        Spin_play spin = Robolectric.buildActivity(Spin_play.class).setup().get();
        Scart_Unlock unlock = Robolectric.buildActivity(Scart_Unlock.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> !scratch.loadingDialog.isShowing() && !card.loadingDialog.isShowing()
                && !spin.progressDialog.isShowing() && !unlock.progressDialog.isShowing()
                && ShadowToast.shownToastCount() == 4));

        // claims that fail after the prize was shown are shown too
        backend.fail("/api/claim.php", "/api/spin_result.php");
        Scratch paying = Robolectric.buildActivity(Scratch.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "250".contentEquals(paying.coinView.getText())));
        Screens.scratch(paying.scratchLayout);
        assertTrue(TestSupport.waitFor(() -> TestSupport.SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast())));
        Scartch_Card paid = Robolectric.buildActivity(Scartch_Card.class).setup().get();
        Screens.scratch(paid.findViewById(R.id.sample_image));
        assertTrue(TestSupport.waitFor(() -> TestSupport.SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast())));

        // Reset so that the SERVER_ERROR toast left by the scratch claims cannot satisfy the spin
        // check.
        ShadowToast.reset();
        // One spin is added through UserSession before the screen opens, so the play button has a
        // spin to use.
        new UserSession(RuntimeEnvironment.getApplication()).addAvailableSpin(1);
        Spin_play spinning = Robolectric.buildActivity(Spin_play.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> spinning.playButton.isClickable()));
        spinning.playButton.performClick();
        dialogWith(R.id.doubleid).findViewById(R.id.doubleid).performClick();
        // Eight seconds of looper time send the spin claim, which fails.
        shadowOf(spinning.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(TestSupport.waitFor(() -> TestSupport.SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void spinCountersResetAtTheSpinLimit() {
        TestSupport.signIn(TestSupport.EMAIL, TestSupport.PASSWORD);
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        // Three spins available and nine of ten completed, set before the screen reads them.
        session.addAvailableSpin(3);
        session.addCompletedSpin(9);
        Spin_play spin = Robolectric.buildActivity(Spin_play.class).setup().get();
        assertEquals("Spin Complete : 9/10", spin.completeSpinText.getText().toString());
        assertTrue(TestSupport.waitFor(() -> spin.playButton.isClickable()));

        spin.playButton.performClick();
        dialogWith(R.id.doubleid).findViewById(R.id.doubleid).performClick();
        // Reaching ten completed spins resets the count to 0/10, while available drops from 3 to
        // 2.
        assertEquals("Available Spin : 2", spin.availableSpinText.getText().toString());
        assertEquals("Spin Complete : 0/10", spin.completeSpinText.getText().toString());
        // This last spin is claimed under the way "spinplayc", and the points stay at 250.
        assertTrue(TestSupport.waitFor(() -> "spinplayc".equals(backend.lastWay())));
        assertEquals(250, backend.points(TestSupport.EMAIL));
    }
}
