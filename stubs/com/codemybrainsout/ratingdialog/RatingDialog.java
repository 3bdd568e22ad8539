// Stand-in for the rate-the-app dialog library (not served as a jar), built in code: icon, title, five stars and two
// buttons that dismiss; stars at or above the threshold open the store URL, fewer show a feedback form whose text
// goes to the form listener.
package com.codemybrainsout.ratingdialog;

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

public class RatingDialog extends Dialog {
    public RatingDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        LinearLayout main = column(context);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(builder.drawable);
        main.addView(icon);
        main.addView(text(context, builder.title, builder.titleTextColor));
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        main.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, builder.positiveText, builder.positiveTextColor, v -> dismiss()));
        buttons.addView(button(context, builder.negativeText, builder.negativeTextColor, v -> dismiss()));
        main.addView(buttons);

        LinearLayout form = column(context);
        form.setVisibility(View.GONE);
        form.addView(text(context, builder.formTitle, builder.titleTextColor));
        EditText input = new EditText(context);
        input.setHint(builder.feedbackFormHint);
        form.addView(input);
        LinearLayout formButtons = new LinearLayout(context);
        formButtons.addView(button(context, builder.submitText, builder.positiveTextColor, v -> {
            // Any text is submitted, even an empty box, and the form listener is called without a
            // null check; the library refuses empty feedback.
            builder.ratingDialogFormListener.onFormSubmitted(input.getText().toString());
            dismiss();
        }));
        formButtons.addView(button(context, builder.cancelText, builder.negativeTextColor, v -> dismiss()));
        form.addView(formButtons);

        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating >= builder.threshold) {
                // Opens exactly the URL given to the builder, which is null if unset; the
                // library's builder defaults to the app's own store page.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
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

    public static class Builder {
        private final Context context;
        private Drawable drawable;
        private float threshold;
        private String title;
        private int titleTextColor;
        private String positiveText;
        private String negativeText;
        private int positiveTextColor;
        private int negativeTextColor;
        private String formTitle;
        private String feedbackFormHint;
        private String submitText;
        private String cancelText;
        private String playstoreUrl;
        private RatingDialogFormListener ratingDialogFormListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder positiveButtonText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeButtonText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder positiveButtonTextColor(int positiveTextColor) {
            this.positiveTextColor = positiveTextColor;
            return this;
        }

        public Builder negativeButtonTextColor(int negativeTextColor) {
            this.negativeTextColor = negativeTextColor;
            return this;
        }

        public Builder formTitle(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public Builder formHint(String feedbackFormHint) {
            this.feedbackFormHint = feedbackFormHint;
            return this;
        }

        public Builder formSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder formCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder playstoreUrl(String playstoreUrl) {
            this.playstoreUrl = playstoreUrl;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener ratingDialogFormListener) {
            this.ratingDialogFormListener = ratingDialogFormListener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }

        // receives the feedback form's text
        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }
    }
}
