// Stand-in for AppCompat's activity base (not served as a jar): a plain android.app.Activity with the
// toolbar-as-action-bar call, a small action bar wrapper and the default back behaviour the screens call.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    // default back: the screen finishes
    @Override
    public void onBackPressed() {
        finish();
    }
}
