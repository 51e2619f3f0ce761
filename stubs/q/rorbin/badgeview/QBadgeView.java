// Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview; not served in a fitting form): a red bubble with a
// white number drawn in the target's parent overlay at the target's top-right corner. 0 hides it, over 99 shows
// "99+".
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private View mTarget;
    private String mText = "";

    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Badge bindTarget(View targetView) {
        mTarget = targetView;
        ((ViewGroup) targetView.getParent()).getOverlay().add(this);
        targetView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        });
        place();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mText = badgeNum <= 0 ? "" : badgeNum > 99 ? "99+" : String.valueOf(badgeNum);
        place();
        invalidate();
        return this;
    }

    /** A circle (a pill for longer numbers) centred a little inside the target's top-right corner. */
    private void place() {
        if (mTarget == null)
            return;
        int height = (int) (16 * mDensity);
        int width = Math.max(height, (int) (mPaint.measureText(mText) + 8 * mDensity));
        int right = mTarget.getRight() + width / 4;
        int top = mTarget.getTop() - height / 4;
        layout(right - width, top, right, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText.isEmpty())
            return;
        float radius = getHeight() / 2f;
        mPaint.setColor(Color.RED);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(mText, getWidth() / 2f, radius - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
