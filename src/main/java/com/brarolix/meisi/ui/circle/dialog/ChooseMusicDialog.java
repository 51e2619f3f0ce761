/*
 * Builds a tabbed picker of music categories passed in through the intent. Each category gets one
 * MusicListFragment, built from its id, and its name becomes the tab title. SlidingTabLayout binds
 * the titles and fragments to the ViewPager in one call. This activity loads nothing itself; all
 * loading and the choice of a track happen inside the fragments.
 */
package com.brarolix.meisi.ui.circle.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.brarolix.common.widget.flytab.SlidingTabLayout;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.bean.MusicCategoryBean;
import com.brarolix.meisi.ui.circle.fragment.MusicListFragment;

import java.util.ArrayList;

/**
 * Music picker: one tab of tracks per category of the "categoryList" extra. The chosen track goes back over
 * EventBus (event 10) from MusicListFragment, which then closes this screen.
 */
public class ChooseMusicDialog extends BaseActivity {
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    private ArrayList<MusicCategoryBean> categoryList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_music;
    }

    @Override
    protected void initBundleData() {
        // initView calls categoryList.size(). The extra must therefore be present, or opening the
        // screen fails there.
        categoryList = getIntent().getParcelableArrayListExtra("categoryList");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setLeftText("选择音乐");
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Fragments and titles are filled with the same index, so tab i shows category i. An empty
        // list gives a picker with no tabs.
        String[] titles = new String[categoryList.size()];
        for (int i = 0; i < categoryList.size(); i++) {
            // The category id is turned into a String because that is what the fragment factory
            // takes.
            fragments.add(MusicListFragment.newInstance(String.valueOf(categoryList.get(i).getId())));
            titles[i] = categoryList.get(i).getName();
        }
        tabLayout.setViewPager(viewPager, titles, this, fragments);
    }

    @Override
    protected void initData() {

    }
}
