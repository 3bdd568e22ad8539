package app.callback;

import app.model.TrackingEvent;

import java.util.HashMap;

/** The session cache of values and sent events, with its ready flag and pending counter. */
public interface RequestCache {
    void put(String key, String value);

    void sendEvent(TrackingEvent event);

    void remove(String key);

    void setReady();

    HashMap<String, String> getCache();

    void addPending(int pending);

    void decrementPending();
}
