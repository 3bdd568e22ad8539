/*
 * Volley success callback for the Splash app-data request; it stores the whole JSON reply as text
 * in Splash's session preferences.
 */
package app.common.util;

import com.elbezo.collfixespro.Splash;

import com.android.volley.Response;

import org.json.JSONObject;

/** Splash's app-data reply: kept in the session preferences under "app_data". */
public class SplashResponseListener implements Response.Listener<JSONObject> {
    public Splash splash;

    public SplashResponseListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onResponse(JSONObject response) {
        // commit writes synchronously, and each reply overwrites the previous "app_data" value, so
        // only the latest reply is kept.
        splash.session.getEditor().putString("app_data", response.toString()).commit();
    }
}
