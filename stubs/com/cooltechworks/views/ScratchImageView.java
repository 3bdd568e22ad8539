// Stand-in for the scratch image view widget: an ImageView under a grey cover that touch scratches away; it reports
// the share revealed (0..1) and, once, that everything is revealed.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import scratch.ScratchGrid;

public class ScratchImageView extends ImageView {
    private final ScratchGrid grid = new ScratchGrid();
    private IRevealListener listener;

    public ScratchImageView(Context context) {
        this(context, null);
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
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
        void onRevealPercentChangedListener(ScratchImageView view, float percent);

        void onRevealed(ScratchImageView view);
    }
}
