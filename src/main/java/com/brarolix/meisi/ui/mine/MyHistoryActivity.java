/*
 * Shows three CircleListFragment pages in a ViewPager with a SlidingTabLayout header, one fragment
 * per entry of titles. Each fragment is created with a different first argument and the same
 * second one. The activity itself loads no data, so initBundleData and initData are empty.
 */
package com.brarolix.meisi.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.brarolix.common.base.BaseViewPagerAdapter;
import com.brarolix.common.widget.flytab.SlidingTabLayout;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.ui.circle.fragment.CircleListFragment;

import java.util.ArrayList;

public class MyHistoryActivity extends BaseActivity {
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    private BaseViewPagerAdapter mViewPagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"我浏览的", "我评论的", "我点赞的"};
    private CircleListFragment lookedList, myFollowList, thumbsList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_history;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        lookedList = CircleListFragment.newInstance("1", 1);
        myFollowList = CircleListFragment.newInstance("2", 1);
        thumbsList = CircleListFragment.newInstance("3", 1);

        // Add order lines up with the titles array passed to the adapter below.
        fragments.add(lookedList);
        fragments.add(myFollowList);
        fragments.add(thumbsList);
        mViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(mViewPagerAdapter);
        tabLayout.setViewPager(viewPager);
        // With only three pages, a limit of 3 keeps every fragment alive when switching tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initData() {

    }

}
