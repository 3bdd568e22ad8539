/*
 * Static helpers for the survey overlay view. One looks up an overlay left in a root view under a
 * fixed tag, one detaches an overlay from its parent, and one builds a new OverlayView and adds it
 * at full size to a container. createOverlay also sets EventSendTask's static base URL, a field
 * shared across calls rather than held per overlay.
 */
package support.overlay;

import android.app.Activity;
import android.view.ViewGroup;

import app.callback.DeviceInfoProvider;
import app.callback.FallbackHandler;
import app.callback.NetworkMonitor;
import app.callback.PreferenceStore;
import app.callback.RequestCache;
import app.callback.RequestFactory;
import app.callback.ResponseListener;
import app.callback.SdkAdapter;
import app.callback.SessionTracker;
import app.model.SurveyConfig;
import app.tasks.EventSendTask;
import app.view.OverlayView;

/** Finds, removes and makes the survey overlay. */
public final class OverlayFactory {

    private OverlayFactory() {
    }

    /** The overlay an earlier run left in the view tree, or null. */
    public static OverlayView createOverlayView(ViewGroup rootView) {
        // findViewWithTag searches the whole subtree of rootView; no match gives null, and so does
        // a tagged view that is not an OverlayView.
        Object prior = rootView.findViewWithTag("pollfish_prior_overlay");
        return prior instanceof OverlayView ? (OverlayView) prior : null;
    }

    public static void removeOverlay(OverlayView overlay) {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        // An overlay that was never added, or was already removed, has no parent and is left
        // alone.
        if (parent != null) {
            parent.removeView(overlay);
        }
    }

    /** Adds a new hidden overlay to the container, or to the activity's decor view without one. */
    public static OverlayView createOverlay(Activity activity, SurveyConfig config,
            boolean refresh, ResponseListener responseListener, RequestCache requestCache,
            DeviceInfoProvider tracker, PreferenceStore preferences, SessionTracker analytics,
            SdkAdapter adapter, FallbackHandler fallback, RequestFactory requestFactory,
            NetworkMonitor networkMonitor, String baseUrl, int platformId, String deviceId,
            ViewGroup container, int sessionId, boolean simulate, boolean showDialog,
            boolean debugMode) {
        EventSendTask.baseUrl = baseUrl;
        // With a null container the overlay goes into the window's decor view, so it covers the
        // whole window.
        ViewGroup parent = container != null ? container
                : (ViewGroup) activity.getWindow().getDecorView();
        OverlayView overlay = new OverlayView(activity);
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }
}
