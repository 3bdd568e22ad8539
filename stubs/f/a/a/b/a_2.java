// Stand-in for the scratch card layout's listener under its shrunken name: progress, first scratch, scratched past the threshold.
package f.a.a.b;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

public interface a_2 {
    // share of the cover scratched, in percent
    void a(ScratchCardLayout layout, int percent);

    // completed: scratched past the threshold
    void f();

    // started: the first scratch
    void g();
}
