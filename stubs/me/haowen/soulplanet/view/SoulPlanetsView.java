// Stand-in for SoulPlanet's SoulPlanetsView (me.haowen.soulplanet.view; not served in a fitting form): lays the
// adapter's views out evenly on a sphere that slowly turns; nearer views are larger, more opaque and on top.
// Tapping a view tells the OnTagClickListener its position.
package me.haowen.soulplanet.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import me.haowen.soulplanet.adapter.PlanetAdapter;

public class SoulPlanetsView extends ViewGroup {

    private PlanetAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    /** Each child's point on the unit sphere: x, y, z. */
    private float[][] mPoints = new float[0][];
    private float mAngle;
    private ValueAnimator mRotation;

    public SoulPlanetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PlanetAdapter adapter) {
        mAdapter = adapter;
        adapter.setOnDataSetChangeListener(new PlanetAdapter.OnDataSetChangeListener() {
            @Override
            public void onChange() {
                reload();
            }
        });
        reload();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /** Re-reads the adapter; the views are spread on the sphere by the golden angle. */
    private void reload() {
        removeAllViews();
        int count = mAdapter.getCount();
        mPoints = new float[count][];
        for (int i = 0; i < count; i++) {
            final int position = i;
            View view = mAdapter.getView(getContext(), i, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null)
                        mOnTagClickListener.onItemClick(SoulPlanetsView.this, v, position);
                }
            });
            int popularity = mAdapter.getPopularity(i);
            mAdapter.onThemeColorChanged(view, Color.rgb(255, 255 - popularity * 12, 255 - popularity * 20));
            addView(view);
            float y = 1 - 2 * (i + 0.5f) / count;
            float r = (float) Math.sqrt(1 - y * y);
            double phi = i * Math.PI * (3 - Math.sqrt(5));
            mPoints[i] = new float[]{(float) Math.cos(phi) * r, y, (float) Math.sin(phi) * r, 1 + popularity * 0.02f};
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren();
    }

    /** Turns the sphere by mAngle round the vertical axis and puts each child at its projected point. */
    private void placeChildren() {
        float cos = (float) Math.cos(mAngle);
        float sin = (float) Math.sin(mAngle);
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++)
            maxChild = Math.max(maxChild, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
        float radius = Math.max(0, Math.min(getWidth(), getHeight()) - maxChild) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] p = mPoints[i];
            float x = p[0] * cos + p[2] * sin;
            float z = p[2] * cos - p[0] * sin;
            int cx = (int) (getWidth() / 2f + x * radius);
            int cy = (int) (getHeight() / 2f + p[1] * radius);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
            float scale = (0.6f + 0.4f * (z + 1) / 2) * p[3];
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(0.3f + 0.7f * (z + 1) / 2);
            ViewCompat.setTranslationZ(child, z);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRotation = ValueAnimator.ofFloat(0, (float) (2 * Math.PI)).setDuration(60000);
        mRotation.setRepeatCount(ValueAnimator.INFINITE);
        mRotation.setInterpolator(new LinearInterpolator());
        mRotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (float) animation.getAnimatedValue();
                placeChildren();
            }
        });
        mRotation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mRotation.cancel();
        super.onDetachedFromWindow();
    }

    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }
}
