package app.presenter;

import app.callback.OverlayCallback;
import app.view.OverlayView;

/** Holds the overlay a controller made. */
public class OverlayPresenter implements OverlayCallback {

    public OverlayView view;

    public void attach(OverlayView view) {
        this.view = view;
    }
}
