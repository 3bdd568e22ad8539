// Thin class under the shrunken name the app calls: a Volley error (carries the com.android.volley.VolleyError).
package c.c.c;

import com.android.volley.VolleyError;

public class u extends Exception {
    public u(VolleyError cause) {
        super(cause);
    }

    @Override
    public String toString() {
        return String.valueOf(getCause());
    }
}
