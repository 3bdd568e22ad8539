// Thin class under the shrunken name the app calls: a Volley request (hands on to com.android.volley.Request).
package c.c.c;

import com.android.volley.Request;

import java.util.Map;

public abstract class o<T> extends Request<T> {
    // retry policy that the queue (p.a) applies before adding the request
    public f_2 m;

    public o(int method, String url, q.a_2 errorListener) {
        super(method, url, error -> errorListener.a(new u(error)));
    }

    // POST parameters; requests override it
    public Map<String, String> d() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return d();
    }
}
