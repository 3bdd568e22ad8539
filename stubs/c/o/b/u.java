// Thin class under the shrunken name the app calls: loads an image URL into a view (hands on to com.squareup.picasso.Picasso).
package c.o.b;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class u {
    private String url;

    public static u a() {
        return new u();
    }

    public u a(String url) {
        this.url = url;
        return this;
    }

    public void a(ImageView view) {
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
