package app.callback;

/** Handed on to SurveyHelper.parseSurvey; it has no methods to implement. */
public interface DefaultCallback {
}
