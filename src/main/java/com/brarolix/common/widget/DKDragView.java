/*
 * Handles the whole touch gesture itself. Down records the raw finger position and the view's
 * current position. Move switches to dragging once the finger has gone past the touch slop, then
 * places the view at its start plus the finger's offset, clamped inside the parent. Up without a
 * drag counts as a click, which notifies the listener through performClick.
 */
package com.brarolix.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A floating text view the finger can drag anywhere inside its parent. A touch that does not move
 * beyond the touch slop is a click, reported to onDragViewClickListener.onClick().
 */
public class DKDragView extends AppCompatTextView {

    public interface onDragViewClickListener {
        void onClick();
    }

    private onDragViewClickListener listener;
    private final int touchSlop;
    /**
     * Raw screen coordinates are used because the view moves under the finger, which would shift
     * event-local coordinates.
     */
    private float downRawX, downRawY, startX, startY;
    private boolean dragging;

    public DKDragView(Context context) {
        this(context, null);
    }

    public DKDragView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DKDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragViewClickListener(onDragViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                // Consuming the down event is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a slop of 16, dx 10 and dy 10 give about 14.1, so it is not yet a drag;
                // once set, dragging stays on until the next down.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Clamped to the parent, e.g. a 1000px parent and a 200px view cap x at 800,
                    // and negative positions become 0.
                    setX(Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture neither clicks nor moves the view any further.
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The superclass runs any OnClickListener and its accessibility handling before the drag
        // listener is told.
        super.performClick();
        if (listener != null) {
            listener.onClick();
        }
        return true;
    }
}
