package app.callback;

/** Asks for a survey (registers the device). */
public interface SurveyListener {
    void requestSurvey();
}
