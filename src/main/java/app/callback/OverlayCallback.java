package app.callback;

/** The overlay callback a controller is built with; OverlayPresenter is its one implementation. */
public interface OverlayCallback {
}
