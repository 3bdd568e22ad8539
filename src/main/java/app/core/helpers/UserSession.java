/*
 * Wraps one private SharedPreferences file, "user_session", with typed getters that fall back to
 * defaults (empty string, false, 0 or "A") when a key is missing. Any number of instances may
 * exist; they all read and write the same file, so a value written through one is seen through the
 * others.
 */
package app.core.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The signed-in user's stored state: credentials, the values Splash and MainActivity keep,
 * the spin counters and the math-quiz turn, all in the "user_session" preferences.
 */
public class UserSession {
    public SharedPreferences prefs;

    public UserSession(Context context) {
        prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Each call starts a new Editor, so changes must be chained on one editor and committed; two
     * getEditor() calls do not share pending changes.
     */
    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public boolean isSignedIn() {
        return prefs.getBoolean("logged_in", false);
    }

    public void setTaskEnabled(boolean enabled) {
        getEditor().putBoolean("task_on_of", enabled).commit();
    }

    public String getNoticeUrl() {
        return prefs.getString("telegrame", "");
    }

    public String getWebsiteUrl() {
        return prefs.getString("save_site_link", "");
    }

    public String getBonusMessage() {
        return prefs.getString("bonus_notich", "");
    }

    public String getStartAppId() {
        return prefs.getString("strappsid", "");
    }

    public String getUserName() {
        return prefs.getString("savename", "");
    }

    /** The device locale's country name in English, e.g. "Bangladesh". */
    public String getLocation() {
        // Builds a locale from the country code alone to get that country's English name; if the
        // default locale has no country, the code is empty and the result is an empty string.
        return new Locale("", Locale.getDefault().getCountry()).getDisplayCountry(Locale.ENGLISH);
    }

    /** The check-in reward. */
    public String getClaimPoints() {
        // Fixed, not read from preferences.
        return "10";
    }

    public int getAvailableSpin() {
        return prefs.getInt("available_spin", 0);
    }

    public int getCompletedSpin() {
        return prefs.getInt("completed_spin", 0);
    }

    /**
     * Reads the current count and writes count plus delta in one commit; with 3 stored,
     * addAvailableSpin(-1) stores 2. No lower bound is applied.
     */
    public void addAvailableSpin(int delta) {
        getEditor().putInt("available_spin", getAvailableSpin() + delta).commit();
    }

    public void addCompletedSpin(int delta) {
        getEditor().putInt("completed_spin", getCompletedSpin() + delta).commit();
    }

    public String getMathQuiz() {
        // "A" when no quiz turn has been saved yet.
        return prefs.getString("save_math_quiz", "A");
    }
}
