// Thin class under the shrunken name the app calls: a Volley request queue (hands on to com.android.volley.RequestQueue).
package c.c.c;

import com.android.volley.RequestQueue;

public class p {
    private final RequestQueue queue;

    public p(RequestQueue queue) {
        this.queue = queue;
    }

    public void a(o<?> request) {
        if (request.m != null) {
            request.setRetryPolicy(request.m);
        }
        queue.add(request);
    }
}
