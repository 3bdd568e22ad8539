// Stand-in for the scratch text view widget: a TextView under a grey cover that touch scratches away; it reports
// the share revealed (0..1) and, once, that everything is revealed.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import scratch.ScratchGrid;

public class ScratchTextView extends TextView {
    private final ScratchGrid grid = new ScratchGrid();
    private IRevealListener listener;

    public ScratchTextView(Context context) {
        this(context, null);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (grid.touch(event, getWidth(), getHeight())) {
            invalidate();
            boolean all = grid.fullOnce();
            if (listener != null) {
                listener.onRevealPercentChangedListener(this, grid.fraction());
                if (all) {
                    listener.onRevealed(this);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cover is plain grey grid cells here, where the library tiles its own scratch pattern
        // image.
        grid.drawCover(canvas, getWidth(), getHeight());
    }

    public interface IRevealListener {
        void onRevealPercentChangedListener(ScratchTextView view, float percent);

        void onRevealed(ScratchTextView view);
    }
}
