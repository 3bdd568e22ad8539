package app.callback;

/** Told when the survey page closes the overlay. */
public interface NetworkMonitor {
    void onSurveyClosed();
}
