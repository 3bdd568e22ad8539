// Stand-in for the scratch card layout's listener: first scratch, progress, scratched past the threshold.
package dev.skymansandy.scratchcardlayout.listener;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

public interface ScratchListener {
    // started: the first scratch
    void onScratchStarted();

    // share of the cover scratched, in percent
    void onScratchProgress(ScratchCardLayout scratchCardLayout, int atLeastScratchedPercent);

    // completed: scratched past the threshold
    void onScratchComplete();
}
