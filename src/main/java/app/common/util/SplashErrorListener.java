/*
 * Volley error callback for the Splash app-data request: it shows the error in a short toast and
 * logs it at verbose level under "tag".
 */
package app.common.util;

import android.util.Log;
import android.widget.Toast;

import com.elbezo.collfixespro.Splash;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Splash's app-data error: shown as loadConfig's error listener shows it. */
public class SplashErrorListener implements Response.ErrorListener {
    public Splash splash;

    public SplashErrorListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // "" + error turns the error into its toString text, or "null" if error is null.
        Toast.makeText(splash.getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
        Log.v("tag", "err" + error);
    }
}
