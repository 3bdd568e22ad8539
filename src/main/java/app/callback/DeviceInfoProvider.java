package app.callback;

/** Told when the survey page has loaded in the overlay. */
public interface DeviceInfoProvider {
    void onSurveyOpened();
}
