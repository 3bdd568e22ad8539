// Thin class under the shrunken name the app calls: makes a Volley request queue (hands on to com.android.volley.toolbox.Volley).
package c.a.a;

import android.content.Context;

import c.c.c.p;
import com.android.volley.toolbox.Volley;

public class n_2 {
    public static p e(Context context) {
        return new p(Volley.newRequestQueue(context));
    }
}
