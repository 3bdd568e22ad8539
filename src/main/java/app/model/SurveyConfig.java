package app.model;

import android.app.Activity;

import app.demographics.TargetingParams;

import org.json.JSONArray;

/** The settings of one session, plus the advertising id and device info learnt on the way. */
public class SurveyConfig {

    public String apiKey;
    public boolean offerwall;
    public TargetingParams targeting;
    public int indentFromTop;
    public boolean debugMode;
    /** The advertising id (from ServerConfig.advertisingId). */
    public String advertisingId;
    /** The tracking flag (from ServerConfig.trackingEnabled). */
    public boolean trackingEnabled;
    public JSONArray deviceInfo;

    public SurveyConfig(Activity activity, String apiKey, boolean offerwall,
            TargetingParams targeting, int indentFromTop, boolean fullScreen,
            boolean debugMode) {
        this.apiKey = apiKey;
        this.offerwall = offerwall;
        this.targeting = targeting;
        this.indentFromTop = indentFromTop;
        this.debugMode = debugMode;
    }

    public JSONArray getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(JSONArray deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
