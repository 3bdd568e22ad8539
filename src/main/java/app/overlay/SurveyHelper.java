package app.overlay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import app.callback.DefaultCallback;
import app.callback.RequestCache;
import app.callback.SdkAdapter;
import app.model.SurveyConfig;
import app.model.SurveyPayload;

import java.util.HashMap;

import org.json.JSONObject;

/** The survey library's preferences, request parameters, reply parsing and UI-thread posting. */
public final class SurveyHelper {

    /** The library's own SharedPreferences file (queue counter and entries, advertising id). */
    public static final String PREFS = "pollfish_prefs";

    private SurveyHelper() {
    }

    public static int getPreferenceInt(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setPreferenceInt(Context context, String key, int value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /** The form parameters of a register request. */
    public static HashMap<String, String> buildParams(SurveyConfig config) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api_key", config.apiKey);
        params.put("device_id", config.advertisingId);
        params.put("tracking", String.valueOf(config.trackingEnabled));
        params.put("offerwall", String.valueOf(config.offerwall));
        params.put("position", String.valueOf(config.targeting));
        params.put("indent", String.valueOf(config.indentFromTop));
        params.put("debug", String.valueOf(config.debugMode));
        return params;
    }

    /**
     * Makes a payload from a register reply and tells the activity, when it is an SdkAdapter, that
     * a survey was received. Returns null when the body is not a survey.
     */
    public static SurveyPayload parseSurvey(String body, SurveyConfig config,
            DefaultCallback callback, RequestCache cache, Activity activity,
            boolean rewardSupported) {
        SurveyPayload payload = new SurveyPayload();
        try {
            JSONObject json = new JSONObject(body);
            payload.remoteContent = json.getString("content");
            payload.cpa = json.optInt("survey_price");
            payload.ir = json.optInt("survey_ir");
            payload.loi = json.optInt("survey_loi");
            payload.surveyClass = json.optString("survey_class");
        } catch (Exception e) {
            return null;
        }
        if (activity instanceof SdkAdapter) {
            ((SdkAdapter) activity).onSurveyReceived(payload);
        }
        return payload;
    }

    /** Runs the runnable on the UI thread after the delay. */
    public static void postDelayed(Activity activity, Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    /** True when the app holds the INTERNET permission. */
    public static boolean hasInternetPermission(Context context) {
        return context.getPackageManager().checkPermission(Manifest.permission.INTERNET,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
