// Stand-in for QMUI 1.x's QMUIPopup (com.qmuiteam.qmui.widget.popup; not served for the support library): a popup
// window in a rounded white box, shown above or below an anchor view, centred on it horizontally.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow around a white rounded box. show measures the box, centres it on the anchor
 * within the screen width, and places it above or below the anchor with the stored offsets. The
 * library also draws an arrow pointing at the anchor, which this stub does not.
 */
public class QMUIPopup {

    public static final int DIRECTION_TOP = 0;
    public static final int ANIM_GROW_FROM_CENTER = 3;

    protected final Context mContext;
    private final PopupWindow mWindow;
    private final FrameLayout mRoot;
    private int mPreferredDirection;
    private int mAnimStyle;
    private int mOffsetYWhenTop;
    private int mOffsetYWhenBottom;

    public QMUIPopup(Context context, int preferredDirection) {
        mContext = context;
        mPreferredDirection = preferredDirection;
        mRoot = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.LTGRAY);
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        mRoot.setBackgroundDrawable(background);
        mWindow = new PopupWindow(context);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setContentView(mRoot);
    }

    public ViewGroup.LayoutParams generateLayoutParam(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public void setContentView(View view) {
        mRoot.removeAllViews();
        mRoot.addView(view);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    public void setPreferredDirection(int preferredDirection) {
        mPreferredDirection = preferredDirection;
    }

    public void setPositionOffsetYWhenTop(int offsetYWhenTop) {
        mOffsetYWhenTop = offsetYWhenTop;
    }

    public void setPositionOffsetYWhenBottom(int offsetYWhenBottom) {
        mOffsetYWhenBottom = offsetYWhenBottom;
    }

    /** Above the anchor when DIRECTION_TOP and there is room, otherwise below it unless it does not fit there. */
    public void show(View anchor) {
        mRoot.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mRoot.getMeasuredWidth();
        int height = mRoot.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int x = Math.max(0, Math.min(location[0] + (anchor.getWidth() - width) / 2, metrics.widthPixels - width));
        boolean above = mPreferredDirection == DIRECTION_TOP ? location[1] >= height
                : location[1] + anchor.getHeight() + height > metrics.heightPixels;
        int y = above ? location[1] - height + mOffsetYWhenTop : location[1] + anchor.getHeight() + mOffsetYWhenBottom;
        // Platform dialog and toast animations take the place of the library's own grow
        // animations.
        mWindow.setAnimationStyle(mAnimStyle == ANIM_GROW_FROM_CENTER ? android.R.style.Animation_Dialog : android.R.style.Animation_Toast);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
