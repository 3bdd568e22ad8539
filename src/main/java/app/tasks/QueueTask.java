/*
 * On a background thread, takes every queued request out of preferences in one locked step, posts
 * each one again, then asks for a survey on the UI thread. Because entries are removed and the
 * counter reset before resending, a request that fails again goes back through DeviceApiTask.queue
 * at a fresh index starting from 0. The survey is requested whether or not the resends succeed.
 */
package app.tasks;

import android.app.Activity;
import android.content.SharedPreferences;

import app.callback.ResponseListener;
import app.callback.SurveyListener;
import app.model.SurveyConfig;
import app.overlay.SurveyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Off the UI thread, resends the queued requests (one that fails again is queued again), then asks
 * for a survey on the UI thread.
 */
public class QueueTask {

    public final SurveyListener surveyListener;
    public final Activity activity;

    public QueueTask(SurveyConfig config, ResponseListener responseListener,
            SurveyListener surveyListener, Activity activity) {
        this.surveyListener = surveyListener;
        this.activity = activity;
    }

    public void executeTask() {
        new Thread(new Runnable() {
            public void run() {
                for (String entry : takeQueued()) {
                    // Each entry is stored as url, a newline, then the form body; the URL holds no
                    // newline, so the first one marks the split. For "h/x\na=1&b=2" the url is
                    // "h/x" and the body "a=1&b=2".
                    int cut = entry.indexOf('\n');
                    // post blocks, so entries are resent one after another, each able to wait up
                    // to the 10-second connect and read timeouts.
                    DeviceApiTask.post(activity, entry.substring(0, cut), entry.substring(cut + 1));
                }
                SurveyHelper.postDelayed(activity, new Runnable() {
                    public void run() {
                        surveyListener.requestSurvey();
                    }
                }, 0);
            }
        }).start();
    }

    /** Removes the queued entries and returns them; the counter goes back to 0. */
    private List<String> takeQueued() {
        List<String> entries = new ArrayList<String>();
        // With no activity there are no preferences to read, so nothing is resent.
        if (activity == null) {
            return entries;
        }
        // Same lock as DeviceApiTask.queue, so a request queued concurrently is either taken here
        // or written after the counter reset, not lost in between.
        synchronized (DeviceApiTask.class) {
            SharedPreferences prefs = activity.getSharedPreferences(SurveyHelper.PREFS, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            int count = SurveyHelper.getPreferenceInt(activity, DeviceApiTask.QUEUE);
            // Walks indexes 0 to count-1 and skips missing ones; with count 3 and only _0 and _2
            // present, two entries are returned.
            for (int i = 0; i < count; i++) {
                String entry = prefs.getString(DeviceApiTask.QUEUE + "_" + i, null);
                if (entry != null) {
                    entries.add(entry);
                    editor.remove(DeviceApiTask.QUEUE + "_" + i);
                }
            }
            // The removals and the counter reset land in one commit.
            editor.putInt(DeviceApiTask.QUEUE, 0).commit();
        }
        return entries;
    }
}
