// Stand-in for the scratch image view widget: an ImageView under a grey cover that touch scratches away; it reports
// the share revealed (0..1) and, once, that everything is revealed.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import scratch.ScratchGrid;

public class ScratchImageView extends ImageView {
    private final ScratchGrid grid = new ScratchGrid();
    private final Paint cover = new Paint();
    private b_2 listener;
    private boolean revealed;

    public ScratchImageView(Context context) {
        this(context, null);
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.GRAY);
    }

    public void setRevealListener(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (grid.touch(event, getWidth(), getHeight())) {
            invalidate();
            boolean all = grid.fraction() == 1 && !revealed;
            revealed |= all;
            if (listener != null) {
                listener.a(this, grid.fraction());
                if (all) {
                    listener.a(this);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(grid.cover(getWidth(), getHeight()), cover);
    }

    public interface b_2 {
        void a(ScratchImageView view, float percent);

        void a(ScratchImageView view);
    }
}
