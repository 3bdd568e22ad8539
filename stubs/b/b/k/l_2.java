// Stand-in for the AppCompat activity base under its shrunken name: a plain android.app.Activity with the
// toolbar-as-action-bar call, a small action bar wrapper and the default back behaviour the screens call.
package b.b.k;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class l_2 extends Activity {
    // default back: the screen finishes (never the overridden onBackPressed)
    public final Back e = new Back();

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public Bar s() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new Bar(bar);
    }

    public class Back {
        public void a() {
            finish();
        }
    }

    public static class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        public void c(boolean on) {
            bar.setDisplayHomeAsUpEnabled(on);
        }

        public void d(boolean on) {
            bar.setDisplayShowHomeEnabled(on);
        }

        public void e(boolean on) {
            bar.setHomeButtonEnabled(on);
        }
    }
}
