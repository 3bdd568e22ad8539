// Stand-in for the scratch card layout widget: a FrameLayout whose children sit under a cover drawable that touch
// scratches away (while enabled); it reports the first scratch, the percent scratched and, once, 90 % scratched.
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;
import scratch.ScratchGrid;

public class ScratchCardLayout extends FrameLayout {
    /**
     * The completion point is fixed at 90 % here, while the library lets it be set in the layout
     * or in code.
     */
    private static final float THRESHOLD = 0.9f;
    private final ScratchGrid grid = new ScratchGrid();
    private ScratchListener listener;
    private boolean scratchEnabled = true;
    private boolean started, completed;
    private Drawable cover;

    public ScratchCardLayout(Context context) {
        super(context);
    }

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        // Layout attributes such as the cover drawable and brush width are ignored here, unlike
        // the library; only setScratchDrawable gives a cover.
        super(context, attrs);
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    public void setScratchEnabled(boolean enabled) {
        scratchEnabled = enabled;
    }

    public void setScratchDrawable(Drawable drawable) {
        cover = drawable;
        invalidate();
    }

    // reveals the whole card
    public void revealScratch() {
        grid.fill(true);
        invalidate();
    }

    // puts the cover back and forgets what was scratched
    public void resetScratch() {
        grid.fill(false);
        started = false;
        completed = false;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scratchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchEnabled) {
            return false;
        }
        if (grid.touch(event, getWidth(), getHeight())) {
            invalidate();
            boolean first = !started;
            boolean done = !completed && grid.fraction() >= THRESHOLD;
            started = true;
            completed |= done;
            if (listener != null) {
                if (first) {
                    listener.onScratchStarted();
                }
                listener.onScratchProgress(this, (int) (grid.fraction() * 100));
                if (done) {
                    listener.onScratchComplete();
                }
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (cover != null) {
            canvas.save();
            canvas.clipPath(grid.cover(getWidth(), getHeight()));
            cover.setBounds(0, 0, getWidth(), getHeight());
            cover.draw(canvas);
            canvas.restore();
        }
    }
}
