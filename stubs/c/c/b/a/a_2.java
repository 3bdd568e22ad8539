// Stand-in for an image loader under its shrunken name: puts a drawable resource on an ImageView.
package c.c.b.a;

import android.content.Context;
import android.widget.ImageView;

public class a_2 {
    public static void a(Context context, int drawableId, ImageView view) {
        view.setImageDrawable(context.getDrawable(drawableId));
    }
}
