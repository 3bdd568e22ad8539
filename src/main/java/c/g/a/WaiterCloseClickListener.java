package c.g.a;

import android.app.Dialog;
import android.view.View;

import c.c.c.q;

/** The waiting dialog's close button: dismisses the dialog. */
public class WaiterCloseClickListener implements View.OnClickListener {
    public Dialog dialog;

    public WaiterCloseClickListener(q.b_2<?> listener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
