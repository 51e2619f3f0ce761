package com.brarolix.meisi.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * The home screen after login: its tabs are shown and hidden under the bottom bar.
 */
public class MainActivity extends BaseActivity {

    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private int current = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        titleBar.setVisibility(View.GONE);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_circle),
                findViewById(R.id.tab_chat), findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        select(0);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    private Fragment newFragment(int index) {
        return null;
    }

    private void select(int index) {
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
        }
        Fragment fragment = fragments[index];
        if (fragment == null || index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        transaction.commit();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.parseColor("#6510FF") : Color.parseColor("#999999"));
        }
    }
}
