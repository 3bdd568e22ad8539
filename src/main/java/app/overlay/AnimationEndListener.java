/*
 * Animation listener that runs when an animation ends: it can hide the view, it turns the view's
 * sound effects back on, and it reattaches a click listener on a later pass of the thread's
 * message loop.
 */
package app.overlay;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {

    public final boolean hideView;
    public final View view;
    public final View.OnClickListener clickListener;

    public AnimationEndListener(boolean hideView, View view, View.OnClickListener clickListener) {
        this.hideView = hideView;
        this.view = view;
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // INVISIBLE keeps the view's layout space, unlike GONE.
        if (this.hideView) {
            this.view.setVisibility(View.INVISIBLE);
        }

        this.view.setSoundEffectsEnabled(true);
        // new Handler() binds to the calling thread's Looper, which for animation callbacks is the
        // UI thread, so posting defers setting the listener until the current message has been
        // handled.
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                view.setOnClickListener(clickListener);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
