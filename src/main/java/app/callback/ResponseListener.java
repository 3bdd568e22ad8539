package app.callback;

import app.model.ConfigListener;

import org.json.JSONArray;

/** Receives every server reply, and the device info to upload once. */
public interface ResponseListener {
    void onDeviceInfo(JSONArray info);

    void onResponse(ConfigListener response);
}
