/*
 * Draws a circular progress ring with two arcs: a full background circle, then a progress arc
 * starting at twelve o'clock and running clockwise. setProgress stores the value, asks for a
 * redraw and calls the listener when the value is exactly 100. setRingProgressColor recolours only
 * the progress arc.
 */
package cm.rakta.battryalaram.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cm.rakta.battryalaram.R;

/**
 * A ring that shows a progress of 0 to 100: a background ring, and over it an arc from the top,
 * clockwise, in the progress colour.
 */
public class Rakta_RingProgressBar extends View {

    public interface OnProgressListener {
        void progressToComplete();
    }

    /**
     * Progress maps onto the circle as progress / MAX × 360 degrees.
     */
    private static final int MAX = 100;
    private int progress = 0;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnProgressListener listener;

    public Rakta_RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels; e.g. at density 2.0 both strokes are 24 px wide.
        float width = 12 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(getResources().getColor(R.color.battrey_background));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(getResources().getColor(R.color.battrey_full));
    }

    /**
     * No clamping: values below 0 or above 100 are stored and drawn as given. The listener fires
     * on every call with exactly 100, even when the value was already 100, and only after
     * invalidate has been requested.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        if (this.progress == MAX && listener != null) {
            listener.progressToComplete();
        }
    }

    public void setRingProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting the oval by half the stroke width keeps
        // the whole ring inside the view's bounds.
        float inset = ringPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is twelve o'clock; e.g. progress 25 sweeps 360 × 25 / 100 = 90 degrees, a
        // quarter turn.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
