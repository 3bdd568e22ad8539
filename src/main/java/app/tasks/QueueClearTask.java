/*
 * Deletes every queued-request entry from the survey library's preferences while holding the lock
 * DeviceApiTask.queue uses, so no entry is written mid-clear. The count key has no "_" suffix and
 * is left in place.
 */
package app.tasks;

import android.app.Activity;
import android.content.SharedPreferences;

import app.overlay.SurveyHelper;

/** Drops every queued request (the caller resets the counter). */
public class QueueClearTask {

    public final Activity activity;

    public QueueClearTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        synchronized (DeviceApiTask.class) {
            SharedPreferences prefs = activity.getSharedPreferences(SurveyHelper.PREFS, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Removals go to the editor, not to the map being iterated, and all take effect at the
            // single commit.
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith(DeviceApiTask.QUEUE + "_")) {
                    editor.remove(key);
                }
            }
            editor.commit();
        }
    }
}
