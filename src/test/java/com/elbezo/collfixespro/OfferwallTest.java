/*
 * Checks that Offerwall, built fresh after the servers are reset, shows its progress dialog until
 * the survey server replies and then closes it. With a survey available, the only survey call is
 * the device registration and no toast appears. Without one, the dialog is closed and a
 * not-available toast is shown instead.
 */
package com.elbezo.collfixespro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServers;

/** The offer wall runs a survey session against the survey stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

    @Test
    public void receivedSurveyDismissesTheLoadingDialog() {
        TestSupport.servers();
        Offerwall offerwall = Robolectric.buildActivity(Offerwall.class).setup().get();
        assertTrue(offerwall.progressDialog.isShowing());

        // waitFor idles the main looper in 50 ms fake-time steps, so the survey reply's callback
        // can run and dismiss the dialog.
        assertTrue(TestSupport.waitFor(() -> !offerwall.progressDialog.isShowing()));
        assertEquals(List.of("/v2/device/register"), StandInServers.survey().calls());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSurveyShowsTheNotAvailableToast() {
        TestSupport.servers();
        // Set after servers(), because its reset would otherwise restore the server's default
        // survey data.
        StandInServers.survey().setSurveyAvailable(false);
        Offerwall offerwall = Robolectric.buildActivity(Offerwall.class).setup().get();

        assertTrue(TestSupport.waitFor(() ->
                "This Offwe Not Available at this moment !".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(offerwall.progressDialog.isShowing());
    }
}
