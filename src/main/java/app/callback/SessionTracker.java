package app.callback;

import app.model.SurveyPayload;

/** Told when the user has completed the survey. */
public interface SessionTracker {
    void onSurveyCompleted(SurveyPayload payload);
}
