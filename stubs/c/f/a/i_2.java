// Stand-in for a rate-the-app dialog under its shrunken name, built in code: icon, title, five stars and two buttons
// that dismiss; stars at or above the threshold open the store URL, fewer show a feedback form whose text goes to t.
package c.f.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class i_2 extends Dialog {
    public i_2(a_2 builder) {
        super(builder.context);
        Context context = builder.context;
        LinearLayout main = column(context);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(builder.v);
        main.addView(icon);
        main.addView(text(context, builder.b, builder.l));
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        main.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, builder.c_4, builder.j, v -> dismiss()));
        buttons.addView(button(context, builder.d, builder.k, v -> dismiss()));
        main.addView(buttons);

        LinearLayout form = column(context);
        form.setVisibility(View.GONE);
        form.addView(text(context, builder.f, builder.l));
        EditText input = new EditText(context);
        input.setHint(builder.i);
        form.addView(input);
        LinearLayout formButtons = new LinearLayout(context);
        formButtons.addView(button(context, builder.g, builder.j, v -> {
            builder.t.a(input.getText().toString());
            dismiss();
        }));
        formButtons.addView(button(context, builder.h, builder.k, v -> dismiss()));
        form.addView(formButtons);

        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating >= builder.x) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.e)));
                dismiss();
            } else if (rating > 0) {
                main.setVisibility(View.GONE);
                form.setVisibility(View.VISIBLE);
            }
        });
        LinearLayout root = column(context);
        root.addView(main);
        root.addView(form);
        setContentView(root);
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private static TextView text(Context context, String text, int colourRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(context.getColor(colourRes));
        return view;
    }

    private static Button button(Context context, String text, int colourRes, View.OnClickListener click) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(context.getColor(colourRes));
        button.setOnClickListener(click);
        return button;
    }

    // the builder: the callers set its fields, then a() builds the dialog
    public static class a_2 {
        private final Context context;
        public Drawable v;
        public float x;
        public String b;
        public int l;
        public String c_4;
        public String d;
        public int j;
        public int k;
        public String f;
        public String i;
        public String g;
        public String h;
        public String e;
        public a_3 t;

        public a_2(Context context) {
            this.context = context;
        }

        public i_2 a() {
            return new i_2(this);
        }

        // receives the feedback form's text
        public interface a_3 {
            void a(String feedback);
        }
    }
}
