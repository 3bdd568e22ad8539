package app.tasks;

import android.app.Activity;

import app.callback.RequestCache;
import app.model.TrackingEvent;
import app.overlay.SurveyHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POSTs an event (name, value) to baseUrl + "/v2/device/event" off the UI thread, then, on the UI
 * thread, removes it from the cache and lowers the pending counter.
 */
public class EventSendTask {

    /** The survey server of the last overlay made (set by OverlayFactory.createOverlay). */
    public static String baseUrl;

    public final TrackingEvent event;
    public final Activity activity;
    public final RequestCache cache;

    public EventSendTask(TrackingEvent event, Activity activity, RequestCache cache) {
        this.event = event;
        this.activity = activity;
        this.cache = cache;
    }

    public void executeTask() {
        final Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("name", event.name);
        form.put("value", event.value);
        final String url = baseUrl + "/v2/device/event";
        new Thread(new Runnable() {
            public void run() {
                DeviceApiTask.post(activity, url, DeviceApiTask.encode(form));
                SurveyHelper.postDelayed(activity, new Runnable() {
                    public void run() {
                        cache.remove(event.name);
                        cache.decrementPending();
                    }
                }, 0);
            }
        }).start();
    }
}
