/*
 * Shows a user's profile header and, in two tabs, that user's letters and posts, with actions to
 * report, chat, or open the user's current post. For the signed-in user, header data comes from
 * UserManager and the tabs are built at once in initView. For anyone else, getUserInfo loads the
 * profile and builds the tabs only after a non-null reply. An AppBar offset listener fades the
 * toolbar color in as the header collapses, and the click handlers read the shared userId and
 * loginResult.
 */
package com.brarolix.meisi.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.base.BaseViewPagerAdapter;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.common.widget.flytab.SlidingTabLayout;
import com.brarolix.meisi.MissApplication;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.chat.ChatDetailActivity;
import com.brarolix.meisi.ui.chat.ReportActivity;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.circle.CircleDetailNewActivity;
import com.brarolix.meisi.ui.circle.fragment.CircleListFragment;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.TreeMap;

public class PersonalDetailActivity extends BaseActivity {

    Toolbar toolbar;
    ImageView ivBg;
    TextView userNameTv;
    TextView signTv;
    TextView bottomTv;
    ImageView talkImg;
    /**
     * Tab labels, replaced for the user's own profile before init passes them to the adapter.
     */
    private String[] titles = new String[]{"TA的信", "TA的动态"};
    private LoginResult loginResult;
    private BaseViewPagerAdapter mViewPagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();


    /**
     * Both are created by init with types "1" and "2" and the same userId.
     */
    private CircleListFragment lettersList, momentsList;
    /**
     * Starts from the intent extra, and is also forced to true when userId matches the signed-in
     * user's id.
     */
    private boolean isSelf = false;
    private String userId;//用户ID

    SlidingTabLayout tablayout;
    ViewPager viewpager;
    AppBarLayout appbar;
    /**
     * Page index selected once the pager has its adapter; defaults to 0.
     */
    private int tab = 0;

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            isSelf = intent.getBooleanExtra("isSelf", false);
            userId = intent.getStringExtra("userId");
            tab = intent.getIntExtra("tab", 0);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        titleBar.setVisibility(View.GONE);
        // The signed-in id is turned into a String with "" +, so a null userId never matches and
        // isSelf keeps the extra's value.
        if (TextUtils.equals(userId, "" + UserManager.getUserId())) {
            isSelf = true;
        }
        // The user's own profile builds the tabs right away and hides bottomTv; other users' tabs
        // wait for getUserInfo. setAvatorChange runs in both cases.
        if (isSelf) {
            titles = new String[]{"我的瓶中信", "我的动态"};
            bottomTv.setVisibility(View.GONE);
            init();
        }
        setAvatorChange();
    }

    /**
     * Order matters here. The adapter needs the fragment list and titles, setCurrentItem has no
     * pages before setAdapter, and SlidingTabLayout reads its tabs from the pager, so setViewPager
     * comes last.
     */
    private void init() {
        lettersList = CircleListFragment.newInstance("1", 2);
        lettersList.setUserId(userId);
        momentsList = CircleListFragment.newInstance("2", 2);
        momentsList.setUserId(userId);
        fragments.add(lettersList);
        fragments.add(momentsList);
        mViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(mViewPagerAdapter);
        viewpager.setCurrentItem(tab);
        tablayout.setViewPager(viewpager);
    }


    @Override
    protected void initData() {
        // On the user's own profile loginResult stays null, so the chat button's handler returns
        // without opening a chat.
        if (isSelf) {//自己直接刷新UI
            LoginResult userResult = UserManager.getUserResult();
            if (userResult != null) {
                updateHeadInfo(userResult);
            }
        } else {//获取用户信息
            getUserInfo();
        }
    }

    /**
     * Asks the info endpoint for userId. A non-null reply is kept in loginResult and fills the
     * header, userId is replaced by the reply's id, and the tabs are built with that id. A null
     * payload builds no tabs.
     */
    private void getUserInfo() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("id", userId);
        BaseObserver<BaseResult<LoginResult>> infoObserver = new BaseObserver<BaseResult<LoginResult>>(this, 11) {
            @Override
            public void success(BaseResult<LoginResult> baseResult) {
                LoginResult data = baseResult.getData();
                if (data != null) {
                    loginResult = data;
                    updateHeadInfo(data);
                    userId = "" + data.getId();
                    init();
                }
            }

            @Override
            public void error(BaseResult<LoginResult> baseResult) {
                super.error(baseResult);
            }
        };
        mDisposable.add(infoObserver);
        UtilRetrofit.getInstance().create(Api.class)
                .info(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infoObserver);
    }

    /**
     * relation 2 shows the chat button, and any other value hides it. Sex 1 and 2 get the boy and
     * girl icons; any other value falls to the default icon.
     */
    private void updateHeadInfo(LoginResult result) {
        if (result.getRelation() == 2) {
            talkImg.setVisibility(View.VISIBLE);
        } else {
            talkImg.setVisibility(View.GONE);
        }
        GlideUtil.loadImg(context, result.getHeadImg(), ivBg);
        userNameTv.setText(result.getNickname());
        signTv.setText(result.getAutograph());
        switch (result.getSex()) {
            case 1:
                UiUtil.setTextDrawable(context, userNameTv, R.mipmap.icon_boy, 3);
                break;
            case 2:
                UiUtil.setTextDrawable(context, userNameTv, R.mipmap.icon_girl, 3);
                break;
            default:
                UiUtil.setTextDrawable(context, userNameTv, R.mipmap.icon_fabuloused, -1);
                break;
        }
    }

    // 随 AppBar 折叠程度改变标题栏背景透明度
    private void setAvatorChange() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // percent is the collapsed fraction: offset 0 gives 0, and an offset of minus the
                // full range gives 1. For example, offset -150 with a range of 300 gives 0.5.
                float percent = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(changeAlpha(Color.parseColor("#1B223C"), percent));
            }
        });
    }

    /**
     * Keeps red, green and blue and scales only alpha. For the opaque toolbar color (alpha 255)
     * and fraction 0.5, alpha becomes (int) 127.5 = 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Click handler for the header's views, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_tv://返回
                onBackPressed();
                break;
            case R.id.bottom_tv:
                getNewFeed();
                break;
            case R.id.more_tv: {//举报
                // The report screen gets this profile's userId and type 1.
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                bundle.putInt("type", 1);
                intent(ReportActivity.class, bundle);
                break;
            }
            case R.id.talk_img: {//私聊
                // loginResult is set only by getUserInfo, so chat opens only after another user's
                // profile has loaded.
                if (loginResult == null) {
                    return;
                }
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(userId);
                chatInfo.setChatName(loginResult.getNickname());
                // Started from the application context, which is not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                Intent intent = new Intent(MissApplication.instance(), ChatDetailActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MissApplication.instance().startActivity(intent);
                break;
            }
        }
    }

    /**
     * Requests the user's current feed with type 1. On a non-null reply it passes feedId to
     * CircleDetailNewActivity when the feed belongs to the signed-in user, and to CircleActivity
     * otherwise.
     */
    private void getNewFeed() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("type", 1);
        BaseObserver<BaseResult<FeedListResult.ContentBean>> feedObserver = new BaseObserver<BaseResult<FeedListResult.ContentBean>>(this, 13) {
            @Override
            public void success(BaseResult<FeedListResult.ContentBean> baseResult) {
                super.success(baseResult);
                FeedListResult.ContentBean data = baseResult.getData();
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("feedId", data.getId());
                    // Both ids are compared as strings built with "" +.
                    if (TextUtils.equals("" + data.getUserId(), "" + UserManager.getUserId())) {
                        intent(CircleDetailNewActivity.class, bundle);
                    } else {
                        intent(CircleActivity.class, bundle);
                    }
                }
            }

            @Override
            public void error(BaseResult<FeedListResult.ContentBean> baseResult) {
                super.error(baseResult);
            }
        };
        mDisposable.add(feedObserver);
        UtilRetrofit.getInstance().create(Api.class)
                .feedCurrentInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedObserver);
    }


}
