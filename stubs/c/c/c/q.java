// Thin class under the shrunken name the app calls: the Volley response listeners (as com.android.volley.Response's).
package c.c.c;

public class q {
    // response listener
    public interface b_2<T> {
        void a(T response);
    }

    // error listener
    public interface a_2 {
        void a(u error);
    }
}
