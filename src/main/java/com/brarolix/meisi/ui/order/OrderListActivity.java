/*
 * Hosts four OrderListFragment pages in a ViewPager with a SlidingTabLayout on top. initBundleData
 * reads the starting page from the "tab" extra, and initView builds the pages, ties the tabs to
 * the pager and selects that page.
 */
package com.brarolix.meisi.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.brarolix.common.base.BaseViewPagerAdapter;
import com.brarolix.common.util.SizeUtil;
import com.brarolix.common.widget.flytab.SlidingTabLayout;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity {
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initBundleData() {
        // The value is used directly as a page index. The default 0 opens the first page, titled
        // "全部".
        tab = getIntent().getIntExtra("tab", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setLeftText("订单");
        // The status codes -1, 8, 3 and 6 must stay in the same order as titles. For example, page
        // 2 is newInstance(3) and appears under "待支付".
        allOrderFrag = OrderListFragment.newInstance(-1);
        waitReceiveFrag = OrderListFragment.newInstance(8);
        waitPayFrag = OrderListFragment.newInstance(3);
        waitSendFrag = OrderListFragment.newInstance(6);
        fragments.add(allOrderFrag);
        fragments.add(waitReceiveFrag);
        fragments.add(waitPayFrag);
        fragments.add(waitSendFrag);
        mViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(mViewPagerAdapter);
        tabLayout.setViewPager(viewPager);
        // With four pages, a limit of 4 covers all three neighbours of any page, so no page is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(tab);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab gets a quarter of the screen width; for a width of 1080 px that is 270 px,
            // with any fraction truncated by the cast.
            tabLayout.getTitleView(i).setWidth((int) (SizeUtil.getScreenWidth() * 1.0 / 4));
        }
    }

    @Override
    protected void initData() {

    }

    private BaseViewPagerAdapter mViewPagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private OrderListFragment allOrderFrag,waitSendFrag,waitPayFrag,waitReceiveFrag;
    private String[] titles = {"全部", "待收货", "待支付", "待发货"};
    private int tab;

}
