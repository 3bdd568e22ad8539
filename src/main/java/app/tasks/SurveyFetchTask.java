/*
 * Posts a single requestSurvey call to the main looper with no delay, so the listener runs on the
 * UI thread after the current message finishes, even when executeTask is itself called on the UI
 * thread.
 */
package app.tasks;

import android.app.Activity;

import app.callback.SurveyListener;
import app.overlay.SurveyHelper;

/** A reply announced a survey: asks for it on the UI thread. */
public class SurveyFetchTask {

    public final Activity activity;
    public final SurveyListener surveyListener;

    public SurveyFetchTask(String surveyData, Activity activity, SurveyListener surveyListener) {
        this.activity = activity;
        this.surveyListener = surveyListener;
    }

    public void executeTask() {
        SurveyHelper.postDelayed(activity, new Runnable() {
            public void run() {
                surveyListener.requestSurvey();
            }
        }, 0);
    }
}
