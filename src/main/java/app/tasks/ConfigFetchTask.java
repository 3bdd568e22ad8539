package app.tasks;

import android.app.Activity;
import android.content.SharedPreferences;

import app.callback.ConfigCallback;
import app.model.ServerConfig;
import app.overlay.SurveyHelper;

import java.util.UUID;

/**
 * Gets the advertising id, a UUID made once and kept in the library's preferences (ad tracking
 * off), and hands it to the listener on the UI thread.
 */
public class ConfigFetchTask {

    public final Activity activity;
    public final ConfigCallback listener;

    public ConfigFetchTask(Activity activity, ConfigCallback listener, boolean offerwall) {
        this.activity = activity;
        this.listener = listener;
    }

    public void execute() {
        SharedPreferences prefs = activity.getSharedPreferences(SurveyHelper.PREFS, Activity.MODE_PRIVATE);
        String id = prefs.getString("pollfish_pref_advertising_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("pollfish_pref_advertising_id", id).commit();
        }
        final ServerConfig session = new ServerConfig(id, false);
        SurveyHelper.postDelayed(activity, new Runnable() {
            public void run() {
                listener.onConfig(session);
            }
        }, 0);
    }
}
