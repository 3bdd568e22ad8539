package app.callback;

/** Told when the user is not eligible for a survey. */
public interface PreferenceStore {
    void onUserNotEligible();
}
