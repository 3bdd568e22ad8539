/*
 * Runnable that sets the stored click listener back on its view when run; a null listener clears
 * clicks instead.
 */
package app.overlay;

import android.view.View;

public final class RestoreClickRunnable implements Runnable {

    public final View view;
    public final View.OnClickListener clickListener;

    public RestoreClickRunnable(View view, View.OnClickListener clickListener) {
        this.view = view;
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        this.view.setOnClickListener(this.clickListener);
    }
}
