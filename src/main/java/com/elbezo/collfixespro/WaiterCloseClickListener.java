package com.elbezo.collfixespro;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;

/** The close button of the waiting dialog (Scart_Unlock, Scratch, Scartch_Card): dismisses the dialog. */
public class WaiterCloseClickListener implements View.OnClickListener {
    public Dialog dialog;

    public WaiterCloseClickListener(Response.Listener<?> listener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
