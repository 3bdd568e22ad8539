// Helper shared by the scratch widget stand-ins (com.cooltechworks.views.Scratch*View, ScratchCardLayout): a coarse
// grid over the view that records which cells touch has scratched (brush of 1.5 cells, interpolated along the path).
package scratch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.Arrays;

public class ScratchGrid {
    public static final int N = 20;
    private static final float BRUSH = 1.5f;
    private final boolean[] scratched = new boolean[N * N];
    private int count;
    private boolean revealed;
    private float lastX, lastY;

    // marks what a touch event scratches on a w x h view; true when new cells were scratched
    public boolean touch(MotionEvent event, int w, int h) {
        if (w <= 0 || h <= 0) {
            return false;
        }
        int before = count;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX() * N / w;
            lastY = event.getY() * N / h;
            brush(lastX, lastY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getHistorySize(); i++) {
                stroke(event.getHistoricalX(i) * N / w, event.getHistoricalY(i) * N / h);
            }
            stroke(event.getX() * N / w, event.getY() * N / h);
        }
        return count > before;
    }

    private void stroke(float x, float y) {
        float dx = x - lastX, dy = y - lastY;
        int steps = (int) Math.ceil(Math.hypot(dx, dy) * 2);
        for (int i = 1; i <= steps; i++) {
            brush(lastX + dx * i / steps, lastY + dy * i / steps);
        }
        lastX = x;
        lastY = y;
    }

    private void brush(float x, float y) {
        for (int row = Math.max(0, (int) (y - BRUSH)); row <= Math.min(N - 1, (int) (y + BRUSH)); row++) {
            for (int col = Math.max(0, (int) (x - BRUSH)); col <= Math.min(N - 1, (int) (x + BRUSH)); col++) {
                float cx = col + 0.5f - x, cy = row + 0.5f - y;
                if (cx * cx + cy * cy <= BRUSH * BRUSH && !scratched[row * N + col]) {
                    scratched[row * N + col] = true;
                    count++;
                }
            }
        }
    }

    // share of the cells scratched, 0..1
    public float fraction() {
        return count / (float) (N * N);
    }

    // true once: the first time every cell is scratched
    public boolean fullOnce() {
        boolean first = count == N * N && !revealed;
        revealed |= first;
        return first;
    }

    // draws the cells not yet scratched as a grey cover
    public void drawCover(Canvas canvas, int w, int h) {
        Paint grey = new Paint();
        grey.setColor(Color.GRAY);
        canvas.drawPath(cover(w, h), grey);
    }

    public void fill(boolean value) {
        Arrays.fill(scratched, value);
        count = value ? N * N : 0;
    }

    // the cells not yet scratched, on a w x h view
    public Path cover(int w, int h) {
        Path path = new Path();
        for (int i = 0; i < N * N; i++) {
            if (!scratched[i]) {
                int col = i % N, row = i / N;
                path.addRect(col * w / (float) N, row * h / (float) N, (col + 1) * w / (float) N, (row + 1) * h / (float) N, Path.Direction.CW);
            }
        }
        return path;
    }
}
