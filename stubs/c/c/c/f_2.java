// Thin class under the shrunken name the app calls: a Volley retry policy (hands on to com.android.volley.DefaultRetryPolicy).
package c.c.c;

import com.android.volley.DefaultRetryPolicy;

public class f_2 extends DefaultRetryPolicy {
    public f_2(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
