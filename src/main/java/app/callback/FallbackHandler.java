package app.callback;

/** Told when no survey is available or a request failed. */
public interface FallbackHandler {
    void onFallback();
}
