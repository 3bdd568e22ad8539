package app.core.util;

import android.app.Dialog;
import android.view.View;

import c.c.c.q;

/** The waiting dialog's close button: dismisses the dialog. */
public class ScratchCloseClickListener implements View.OnClickListener {
    public Dialog dialog;

    public ScratchCloseClickListener(q.b_2<?> listener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
