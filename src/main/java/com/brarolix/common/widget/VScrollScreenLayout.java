package com.brarolix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A vertical pager of screens: every child is as large as this layout and they are stacked one
 * below the other. A vertical swipe drags them and settles on the nearest screen, or on the next
 * or previous one after a fling. Taps still reach the children.
 */
public class VScrollScreenLayout extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY, lastY;
    private int downScrollY;
    private boolean dragging;

    public VScrollScreenLayout(Context context) {
        this(context, null);
    }

    public VScrollScreenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VScrollScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, top, r - l, top + b - t);
                top += b - t;
            }
        }
    }

    private int getPageCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragPastSlop(ev);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragPastSlop(event);
                if (dragging) {
                    int maxScroll = (getPageCount() - 1) * getHeight();
                    int scrollY = (int) (getScrollY() + lastY - event.getY());
                    scrollTo(0, Math.max(0, Math.min(scrollY, maxScroll)));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int page;
                if (velocity < -minFlingVelocity) {
                    page = downScrollY / getHeight() + 1;
                } else if (velocity > minFlingVelocity) {
                    page = (downScrollY + getHeight() - 1) / getHeight() - 1;
                } else {
                    page = Math.round(getScrollY() * 1f / getHeight());
                }
                scrollToPage(page);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A touch while the screens are still settling stops them and takes over the gesture, so its
     * end settles them again.
     */
    private void startGesture(MotionEvent event) {
        dragging = !scroller.isFinished();
        scroller.abortAnimation();
        downY = lastY = event.getY();
        downScrollY = getScrollY();
    }

    /** A move beyond the touch slop from where the finger went down starts a drag. */
    private void startDragPastSlop(MotionEvent event) {
        if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
            dragging = true;
            lastY = event.getY();
        }
    }

    private void scrollToPage(int page) {
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        int dy = page * getHeight() - getScrollY();
        scroller.startScroll(0, getScrollY(), 0, dy, Math.min(Math.abs(dy), 500) + 100);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
