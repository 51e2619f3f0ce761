package com.brarolix.meisi.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.ui.chat.ChatFragment;
import com.brarolix.meisi.ui.circle.CircleFragment;
import com.brarolix.meisi.ui.home.StarSeaFragment;
import com.brarolix.meisi.ui.mine.MineFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * The home screen after login: its tabs are shown and hidden under the bottom bar, the chat tab with the count of
 * unread messages (event 15).
 */
public class MainActivity extends BaseActivity {

    /**
     * One slot per tab, built on first select and then kept, so a tab keeps its state while
     * hidden.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * Stays -1 until the first select, so that call has nothing to hide.
     */
    private int current = -1;
    private QBadgeView unreadBadge;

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
        unreadBadge = new QBadgeView(this);
        unreadBadge.bindTarget(tabs[2]);
        // Seeds the badge before any event 15 arrives.
        unreadBadge.setBadgeNumber(ConversationManagerKit.getInstance().getUnreadTotal());
        select(0);
    }

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy. EventBus throws if the same object is registered
        // twice.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean busBean) {
        if (busBean.getEvent() == EventBusBean.REFRESH_UNREAD_NUM) {
            unreadBadge.setBadgeNumber(busBean.getNum());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A view maps to a tab by its position in tabs, and that order must match newFragment's
        // cases.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new StarSeaFragment();
            case 1:
                return new CircleFragment();
            case 2:
                return new ChatFragment();
            default:
                // Every index past 2 builds a MineFragment.
                return new MineFragment();
        }
    }

    private void select(int index) {
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
        }
        Fragment fragment = fragments[index];
        // Reselecting the current tab does nothing beyond creating the fragment if it is missing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old tab is hidden, not removed, so its views and state survive.
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        // A fragment is added on its first show and shown afterwards. Adding it a second time
        // would throw.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        // commit applies the switch asynchronously, and it throws if called after the activity has
        // saved its state.
        transaction.commit();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets the accent color and the rest get grey.
            tabs[i].setTextColor(i == index ? Color.parseColor("#6510FF") : Color.parseColor("#999999"));
        }
    }
}
