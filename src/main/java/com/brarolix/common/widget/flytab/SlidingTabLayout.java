package com.brarolix.common.widget.flytab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolix.common.base.BaseViewPagerAdapter;
import com.brarolix.common.util.SizeUtil;

import java.util.ArrayList;

/**
 * A strip of tabs over a ViewPager, one per page, titled by the adapter's getPageTitle. Tapping a
 * tab shows its page; the current tab's title is dark and bold with a short line under it that
 * follows the pager while it scrolls. Tabs share the width equally when they fit and scroll
 * sideways when they don't.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int UNSELECTED_COLOR = Color.parseColor("#999999");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Gives the pager an adapter of these fragments and titles, then shows it as above.
     */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        vp.setAdapter(new BaseViewPagerAdapter(fa.getSupportFragmentManager(), fragments, titles));
        setViewPager(vp);
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabsContainer.getChildAt(tab);
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = SizeUtil.dp2px(10);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = viewPager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getTabCount(); i++) {
            TextView tab = getTitleView(i);
            boolean selected = i == viewPager.getCurrentItem();
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null) {
            center += currentOffset * (next.getLeft() + next.getWidth() / 2f - center);
        }
        float halfWidth = SizeUtil.dp2px(10);
        canvas.drawRect(center - halfWidth, getHeight() - SizeUtil.dp2px(3), center + halfWidth, getHeight(), indicatorPaint);
    }
}
