package app.callback;

import app.model.SurveyPayload;

/** Told when a survey has been received and parsed. */
public interface SdkAdapter {
    void onSurveyReceived(SurveyPayload payload);
}
