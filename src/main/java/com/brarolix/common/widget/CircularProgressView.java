/*
 * Custom View that draws two arcs on the same oval: a full faint track and a round-capped arc
 * whose sweep follows the progress. setProgress clamps the value and invalidates the view, and
 * onDraw works out the oval from the current size and padding each time.
 */
package com.brarolix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brarolix.common.util.SizeUtil;

/**
 * A ring with an arc over it from the top, clockwise, for a progress of 0..100.
 */
public class CircularProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share the 4dp stroke; onDraw reads that width back to inset the oval.
        int stroke = SizeUtil.dp2px(4);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33999999"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#8B6CFF"));
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = progressPaint.getStrokeWidth() / 2;
        // The largest square inside the padding, centred along the longer axis.
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2;
        // The oval is inset by half the stroke so the stroke stays inside the square rather than
        // being clipped at the view's edges.
        oval.set(left + half, top + half, left + diameter - half, top + diameter - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starting at -90 degrees puts the start at the top; progress 25 sweeps 90 degrees, ending
        // on the right. Float division keeps small progress values from rounding to no arc.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
    }
}
