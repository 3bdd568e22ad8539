package app.common.util;

import android.util.Log;
import android.widget.Toast;

import com.elbezo.collfixespro.Splash;

import c.c.c.q;
import c.c.c.u;

/** Splash's app-data error: shown as loadConfig's error listener shows it. */
public class SplashErrorListener implements q.a_2 {
    public Splash splash;

    public SplashErrorListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void a(u error) {
        Toast.makeText(splash.getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
        Log.v("tag", "err" + error);
    }
}
