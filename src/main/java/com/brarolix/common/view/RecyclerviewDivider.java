/*
 * Reserves and paints divider bands for a RecyclerView. getItemOffsets sets the space around each
 * child, and onDraw calls that same method for every child so it fills exactly the reserved areas.
 * The settings are plain fields set through chained setters before the decoration is added. A
 * non-zero colour resource wins over the raw colour and is resolved again on each draw.
 */
package com.brarolix.common.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarolix.common.util.SizeUtil;

/**
 * A divider of one colour and size, set up fluently. In a vertical list it sits above each item
 * from position startSkipCount on (setMarginLeftDp insets its left end); with drawLast true the
 * last item gets one below it too. In a grid it sits above each row from row startSkipCount on and
 * between the columns, the gap shared so every column keeps the same width.
 */
public class RecyclerviewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private int colorRes;
    /**
     * Transparent by default: with no colour set, onDraw draws nothing, but the offsets are still
     * reserved.
     */
    private int color = Color.TRANSPARENT;
    private boolean drawLast;
    /**
     * Divider thickness in px; 0 makes every offset zero and skips drawing.
     */
    private int size;
    private int marginLeft;
    private int startSkipCount;

    public static RecyclerviewDivider newDrawableDivider() {
        return new RecyclerviewDivider();
    }

    public RecyclerviewDivider setColorResource(@ColorRes int colorRes, boolean drawLast) {
        this.colorRes = colorRes;
        this.drawLast = drawLast;
        return this;
    }

    public RecyclerviewDivider setColor(@ColorInt int color, boolean drawLast) {
        // Clearing colorRes lets the raw colour take effect, because onDraw prefers a non-zero
        // resource.
        this.colorRes = 0;
        this.color = color;
        this.drawLast = drawLast;
        return this;
    }

    public RecyclerviewDivider setSizeDp(float sizeDp) {
        this.size = SizeUtil.dp2px(sizeDp);
        return this;
    }

    public RecyclerviewDivider setMarginLeftDp(float marginLeftDp) {
        this.marginLeft = SizeUtil.dp2px(marginLeftDp);
        return this;
    }

    public RecyclerviewDivider setStartSkipCount(int startSkipCount) {
        this.startSkipCount = startSkipCount;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // A list counts as a single column, so column is always 0 and row equals the position.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        int row = position / spanCount;
        int count = state.getItemCount();
        // With size 9 and 3 spans, columns get left/right of 0/6, 3/3 and 6/0. Each column gives
        // up 6px, so the widths stay equal, and neighbouring gaps add up to 9.
        outRect.left = column * size / spanCount;
        outRect.right = size - (column + 1) * size / spanCount;
        outRect.top = row >= startSkipCount ? size : 0;
        // This is the index of the last row, e.g. 7 items in 3 spans gives row 2, so every item in
        // that row gets the bottom band.
        outRect.bottom = drawLast && row == (count - 1) / spanCount ? size : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        paint.setColor(colorRes != 0 ? ContextCompat.getColor(parent.getContext(), colorRes) : color);
        // Nothing is painted when the band has no thickness or no alpha.
        if (size == 0 || Color.alpha(paint.getColor()) == 0) {
            return;
        }
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager;
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // In a list the band runs across the parent between its paddings, moved in by
            // marginLeft; in a grid it follows the child's own edges.
            int left = grid ? child.getLeft() - lp.leftMargin : parent.getPaddingLeft() + marginLeft;
            int right = grid ? child.getRight() + lp.rightMargin : parent.getWidth() - parent.getPaddingRight();
            // There are four bands, above, below, left and right, each as thick as its offset; a
            // zero offset draws an empty rect. The side bands reach through the top and bottom
            // offsets, so the corners are filled too.
            c.drawRect(left, top - offsets.top, right, top, paint);
            c.drawRect(left, bottom, right, bottom + offsets.bottom, paint);
            c.drawRect(left - offsets.left, top - offsets.top, left, bottom + offsets.bottom, paint);
            c.drawRect(right, top - offsets.top, right + offsets.right, bottom + offsets.bottom, paint);
        }
    }
}
