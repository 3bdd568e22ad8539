package app.callback;

/** Stored and passed on by SurveyController; nothing is called on it. */
public interface RequestFactory {
}
