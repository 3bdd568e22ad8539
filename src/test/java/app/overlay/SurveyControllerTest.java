package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.callback.DeviceInfoProvider;
import app.callback.FallbackHandler;
import app.callback.NetworkMonitor;
import app.callback.RequestCache;
import app.callback.SdkAdapter;
import app.callback.SessionTracker;
import app.demographics.DemographicData;
import app.demographics.TargetingParams;
import app.model.ConfigListener;
import app.model.SurveyPayload;
import app.model.TrackingEvent;
import app.presenter.OverlayPresenter;
import app.view.OverlayView;

import com.elbezo.collfixespro.TestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServers;

/** The survey library used as a caller uses it, and the rules SurveyController states. */
@RunWith(RobolectricTestRunner.class)
public class SurveyControllerTest {
    /**
     * Base URL passed to working controllers; REGISTER is the register endpoint that the response
     * tests pretend to answer from.
     */
    static final String URL = "https://wss.pollfish.com";
    static final String KEY = "a1b2c3d4-collfixes-survey-key";
    static final String REGISTER = URL + "/v2/device/register";
    /**
     * Preference holding how many requests are queued; entries are stored under this name plus an
     * index, so the first one is QUEUE + "_0".
     */
    static final String QUEUE = "pollfish_pref_queue";

    /** An activity that implements the listeners the library tells. */
    public static class Host extends Activity implements FallbackHandler, SdkAdapter,
            SessionTracker, DeviceInfoProvider, NetworkMonitor {
        final List<String> heard = new ArrayList<>();
        /**
         * Last payload handed to onSurveyReceived, read back for its cpa and its content.
         */
        SurveyPayload payload;

        public void onFallback() { heard.add("fallback"); }
        public void onSurveyReceived(SurveyPayload p) { payload = p; heard.add("received"); }
        public void onSurveyCompleted(SurveyPayload p) { heard.add("completed"); }
        public void onSurveyOpened() { heard.add("opened"); }
        public void onSurveyClosed() { heard.add("closed"); }
    }

    Host host;
    /**
     * One presenter per test; the start test checks that the controller hands its overlay to
     * presenter.view.
     */
    OverlayPresenter presenter = new OverlayPresenter();
    final List<String> fieldHeard = new ArrayList<>();
    /**
     * Passed to the controller as its fallback handler; it is told only when the activity itself
     * is not a FallbackHandler, as responsesAreDispatchedByUrlAndCode shows.
     */
    final FallbackHandler field = () -> fieldHeard.add("fallback");

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist before start.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * Only the activity, the base URL and the simulate flag vary; the key, the presenter and the
     * field fallback are the same in every test.
     */
    SurveyController controller(Activity activity, String baseUrl, boolean simulate) {
        return new SurveyController(activity, KEY, false, TargetingParams.BOTTOM_RIGHT, 50, false,
                presenter, null, field, null, null, null, null, null, baseUrl, -1, null, null, -1,
                simulate, false, new DemographicData(), false);
    }

    int received() {
        return Collections.frequency(host.heard, "received");
    }

    static int count(String path) {
        return Collections.frequency(StandInServers.survey().calls(), path);
    }

    @Test
    public void startReplacesThePriorOverlayRegistersAndHandsOnTheSurvey() {
        TestSupport.servers();
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        RelativeLayout prior = new RelativeLayout(host);
        // Planted under the tag the controller looks for, so start must detach it and put its own
        // overlay in its place.
        prior.setTag("pollfish_prior_overlay");
        decor.addView(prior);
        SurveyController c = controller(host, URL, false);
        c.start();

        assertNull(prior.getParent());
        assertSame(c.overlay, decor.findViewWithTag("pollfish_prior_overlay"));
        assertSame(c.overlay, presenter.view);
        // The new overlay starts hidden and becomes visible only once a survey has been received
        // and shown.
        assertEquals(View.INVISIBLE, c.overlay.getVisibility());
        assertTrue(TestSupport.waitFor(() -> received() == 1));
        assertTrue(c.requested);
        assertEquals(KEY, c.config.apiKey);
        // 36 characters is the length of a UUID string in its hyphenated form.
        assertEquals(36, c.config.advertisingId.length());
        // Exactly one request, the register, reaches the survey server during start.
        assertEquals(List.of("/v2/device/register"), StandInServers.survey().calls());
        assertEquals(30, host.payload.cpa);
        assertTrue(host.payload.remoteContent.contains("FINISH SURVEY"));
        // the received survey is shown in the overlay
        assertTrue(TestSupport.waitFor(() -> c.overlay.getVisibility() == View.VISIBLE));
        // The overlay's first child is the WebView, loaded with the payload's content as its data.
        assertEquals(host.payload.remoteContent,
                shadowOf((WebView) c.overlay.getChildAt(0)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void simulateModeUsesTheFixedConfigAndTheCannedSurvey() {
        // The survey arrives during start itself, since the asserts below read host.heard without
        // waiting.
        SurveyController c = controller(host, URL, true);
        c.start();

        // The advertising id is the fixed simulate value, not a generated one.
        assertEquals("9369716a-f384-407b-407b-b41f-f4a985721179", c.config.advertisingId);
        assertTrue(c.ready && c.requested);
        assertEquals(List.of("received"), host.heard);
        assertEquals(30, host.payload.cpa);
        assertTrue(host.payload.remoteContent.contains("Native.setSurveyCompleted()"));
        assertNotNull(c.overlay.getParent());
    }

    @Test
    public void queueIsResentBelowTenAndClearedFromTen() {
        TestSupport.servers();
        // A register that can't be sent: the fallback is told and the request is queued.
        controller(host, "https://127.0.0.1:1", false).start();
        assertTrue(TestSupport.waitFor(() -> host.heard.contains("fallback")));
        assertEquals(1, SurveyHelper.getPreferenceInt(host, QUEUE));

        // 9 queued: QueueTask resends the entry (it fails again and is queued again), then registers.
        SurveyHelper.setPreferenceInt(host, QUEUE, 9);
        controller(host, URL, false).start();
        assertTrue(TestSupport.waitFor(() -> received() == 1));
        assertEquals(1, SurveyHelper.getPreferenceInt(host, QUEUE));

        // 10 queued: the queue is dropped unsent, the counter is 0 and the device registers.
        SurveyHelper.setPreferenceInt(host, QUEUE, 10);
        controller(host, URL, false).start();
        assertTrue(TestSupport.waitFor(() -> received() == 2));
        assertEquals(0, SurveyHelper.getPreferenceInt(host, QUEUE));
        assertFalse(host.getSharedPreferences(SurveyHelper.PREFS, 0).contains(QUEUE + "_0"));
        // The survey server saw only the two registers from the URL runs and no request for the
        // queued entry.
        assertEquals(List.of("/v2/device/register", "/v2/device/register"),
                StandInServers.survey().calls());
        // A single fallback: the resend that failed in the second run did not tell the host again.
        assertEquals(List.of("fallback", "received", "received"), host.heard);
    }

    /**
     * Builds a response with the given code, URL, failed flag, reward flag and survey flag; the
     * other fields are fixed.
     */
    static ConfigListener reply(int code, String url, boolean failed, boolean reward,
            boolean hasSurvey) {
        return new ConfigListener(code, "", url, failed, null, reward, hasSurvey, "device", "format", false);
    }

    @Test
    public void responsesAreDispatchedByUrlAndCode() {
        TestSupport.servers();
        SurveyController c = controller(host, URL, false);
        c.start();
        assertTrue(TestSupport.waitFor(() -> received() == 1));
        host.heard.clear();

        // 204 from register with rewards: device data forwarded, and the activity (not the field)
        // is the fallback.
        c.responseListener.onResponse(reply(204, REGISTER, false, true, false));
        assertEquals(List.of("fallback"), host.heard);
        // Forwarding the device data shows up as one call to the info path.
        assertTrue(TestSupport.waitFor(() -> count("/v2/device/info") == 1));
        // 406 from register, and any code from another URL: no fallback.
        c.responseListener.onResponse(reply(406, REGISTER, false, false, false));
        c.responseListener.onResponse(reply(500, URL + "/v2/device/info", false, false, false));
        // A null response is ignored without throwing and tells no one.
        c.responseListener.onResponse(null);
        assertEquals(List.of("fallback"), host.heard);
        // A survey announced by a non-register 200: fetched, so the device registers again.
        c.responseListener.onResponse(reply(200, URL + "/v2/device/info", false, false, true));
        assertTrue(TestSupport.waitFor(() -> received() == 1));
        // Two registers: the one from start and the one this announced survey caused.
        assertEquals(2, count("/v2/device/register"));
        // A failed request: fallback.
        c.responseListener.onResponse(reply(0, REGISTER, true, false, false));
        assertEquals(List.of("fallback", "received", "fallback"), host.heard);
        // The host is a FallbackHandler, so the field was never used.
        assertTrue(fieldHeard.isEmpty());

        // An activity that is no FallbackHandler: the field is told.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        SurveyController other = controller(plain, URL, false);
        // A 204 register reply without rewards still tells the fallback, here the field.
        other.responseListener.onResponse(reply(204, REGISTER, false, false, false));
        other.responseListener.onResponse(reply(0, REGISTER, true, false, false));
        assertEquals(List.of("fallback", "fallback"), fieldHeard);
    }

    @Test
    public void deviceInfoGoesOutOnceAndSentEventsLeaveTheCache() throws Exception {
        TestSupport.servers();
        SurveyController c = controller(host, URL, false);
        c.start();
        assertTrue(TestSupport.waitFor(() -> received() == 1));
        JSONArray first = new JSONArray("[1]");
        c.responseListener.onDeviceInfo(first);
        c.responseListener.onDeviceInfo(new JSONArray("[2]"));
        // Only the first device info is kept; the second call leaves the stored array unchanged.
        assertSame(first, c.config.getDeviceInfo());

        RequestCache cache = c.requestCache;
        cache.setReady();
        cache.addPending(1);
        cache.sendEvent(new TrackingEvent("survey_opened", "1"));
        // Before sending, the event is cached under its name with a leading dot, holding its
        // value.
        assertEquals("1", c.cache.get(".survey_opened"));
        assertTrue(TestSupport.waitFor(() -> cache.getCache() != null && count("/v2/device/info") > 0));
        // Once sent, the event's key leaves the cache, and the server has received one event call
        // and one info call.
        assertFalse(c.cache.containsKey(".survey_opened"));
        assertEquals(1, count("/v2/device/event"));
        assertEquals(1, count("/v2/device/info"));
    }

    @Test
    public void getCacheFollowsReadyRequestedAndPending() {
        SurveyController c = controller(host, URL, true);
        RequestCache cache = c.requestCache;
        cache.put("a", "1");
        // Not ready yet: getCache gives null even though an entry was put.
        assertNull(cache.getCache());
        cache.setReady();
        // Ready but not yet requested: still null, until start sets requested.
        assertNull(cache.getCache());
        c.start();

        cache.put(null, "skipped");
        cache.put("x", "kept");
        cache.remove("x");
        // The null key was dropped, and the entry put before ready is still there.
        assertEquals(Map.of("a", "1", "x", "kept"), cache.getCache());
        cache.addPending(1);
        // A pending request hides the cache again.
        assertNull(cache.getCache());
        cache.decrementPending();
        cache.decrementPending();
        // Two decrements from 1 stop at 0 instead of going negative.
        assertEquals(0, c.pendingRequests);
        assertEquals(2, cache.getCache().size());
        cache.addPending(-1);
        // After addPending(-1) the cache reads as empty, and the next decrement leaves the count
        // at 0.
        assertTrue(cache.getCache().isEmpty());
        cache.decrementPending();
        assertEquals(0, c.pendingRequests);
    }

    @Test
    public void scheduleShowShowsTheSurveyAndThePageDrivesTheListeners() {
        SurveyController c = controller(host, URL, true);
        c.start();
        c.scheduleShow(null);
        // A null payload sets a timer rather than showing anything.
        assertNotNull(c.timer);
        c.scheduleShow(host.payload);
        // A real payload cancels the timer and resets retryCount to 0.
        assertNull(c.timer);
        assertEquals(0, c.retryCount);
        // Showing is posted to the main looper, so the overlay stays hidden until the looper
        // idles.
        assertEquals(View.INVISIBLE, c.overlay.getVisibility());
        ShadowLooper.idleMainLooper();

        OverlayView overlay = c.overlay;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        WebView web = (WebView) overlay.getChildAt(0);
        assertEquals(host.payload.remoteContent, shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The page reaches the controller through the JavaScript interface named Native; each
        // bridge call below maps to one Host callback.
        OverlayView.NativeBridge bridge =
                (OverlayView.NativeBridge) shadowOf(web).getJavascriptInterface("Native");
        bridge.webViewLoaded();
        bridge.setSurveyCompleted();
        bridge.close();
        assertTrue(TestSupport.waitFor(() -> overlay.getVisibility() == View.INVISIBLE));
        assertEquals(List.of("received", "opened", "completed", "closed"), host.heard);
    }

    @Test
    public void demographicKeysAndClickRestoringListeners() {
        DemographicData data = new DemographicData();
        // The yearOfBirth field is the key "year_of_birth".
        data.put(data.yearOfBirth, "1984");
        assertEquals("1984", data.get("year_of_birth"));

        View view = new View(host);
        view.setSoundEffectsEnabled(false);
        // true hides the view; the click listener comes back only after a post to the main looper
        // runs, so it is absent until the looper idles.
        new AnimationEndListener(true, view, v -> { }).onAnimationEnd(null);
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertTrue(view.isSoundEffectsEnabled());
        assertFalse(view.hasOnClickListeners());
        ShadowLooper.idleMainLooper();
        assertTrue(view.hasOnClickListeners());

        View shown = new View(host);
        // false shows the view, and a null listener is accepted.
        new AnimationEndListener(false, shown, null).onAnimationEnd(null);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Restoring with a null listener clears the listener set earlier.
        new RestoreClickRunnable(view, null).run();
        assertFalse(view.hasOnClickListeners());
    }
}
