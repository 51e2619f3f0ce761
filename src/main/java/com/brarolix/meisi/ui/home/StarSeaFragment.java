/*
 * Home tab fragment that shows a floating 3D tag cloud of feed posts, a row of counters and a cart
 * badge, and plays a short avatar fly-in when the server reports recent meetings. Each time it
 * becomes visible it requests the cart count, the counters and up to 100 feed items, and starts a
 * looping icon animation. The sex filter popup and the event bus can both change the shown state
 * later: the filter reloads the counters and the feed, and bus events close the open dialogs or
 * set the badge. The event bus registration in initView is undone in onDestroy, and the badge in
 * qBadgeView is created by whichever path reports a number first and then reused.
 */
package com.brarolix.meisi.ui.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SizeUtil;
import com.brarolix.common.util.UtilPermission;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseFragment;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.HomeStatResult;
import com.brarolix.meisi.bean.ShoppingCarNumResult;
import com.brarolix.meisi.bean.ShoppingCarResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.circle.CircleDetailNewActivity;
import com.brarolix.meisi.ui.home.dialog.OpenWineNoralationDialog;
import com.brarolix.meisi.ui.home.dialog.OpenWineRalationDialog;
import com.brarolix.meisi.ui.home.dialog.ScanDialog;
import com.brarolix.meisi.ui.order.dialog.ShoppingCarDialog;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import me.haowen.soulplanet.view.SoulPlanetsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements the permission callbacks so the camera request made for the scan entry can open
 * ScanDialog once it is granted.
 */
public class StarSeaFragment extends BaseFragment implements UtilPermission.PermissionCallbacks {

    @BindView(R.id.data_1)
    TextView data1;
    @BindView(R.id.data_2)
    TextView data2;
    @BindView(R.id.data_3)
    TextView data3;
    @BindView(R.id.soulPlanetsView)
    SoulPlanetsView soulPlanetView;
    @BindView(R.id.shopping_car_im)
    ImageView shoppingCarIm;
    @BindView(R.id.look_star_sea_tv)
    TextView lookStarSeaTv;
    @BindView(R.id.random_open_tv)
    TextView randomOpenTv;
    @BindView(R.id.anim_img)
    ImageView animImg;
    @BindView(R.id.anim_img1)
    ImageView animImg1;
    @BindView(R.id.logo_img)
    ImageView logoImg;
    /**
     * The adapter behind the tag cloud; requestData fills it, and the tag click handler reads
     * items from it by position.
     */
    private StarSeaAdapter mStarSeaAdapter;
    private OpenWineNoralationDialog dialog;
    private ShoppingCarDialog shoppingDialog;
    /**
     * Holds whichever stage of animImg1's flight is current, because the end listener swaps in the
     * second stage; onDestroy strips listeners from the stage held here.
     */
    private ObjectAnimator mAnimator1;
    /**
     * Same role as mAnimator1, for animImg's flight.
     */
    private ObjectAnimator mAnimator;
    @BindView(R.id.send_anim_im)
    ImageView sendAnimIm;
    @BindView(R.id.meet_number_tv)
    TextView meetNumberTv;
    @BindView(R.id.choose_sex_tv)
    TextView chooseSexTv;
    /**
     * Sex filter taken from the popup position: 0 is the first entry (all) and sends no filter,
     * while 1 or 2 is sent to the server as the "sex" parameter.
     */
    private int sex = 0;
    private QMUIListPopup mListPopup;
    /**
     * Recent meetings from the last stats response; ballAnim reads the pair of avatars from it.
     */
    private List<HomeStatResult.RecentMettingBean> mRecentMettingBeans;
    private int index = 0;
    /**
     * Position in mRecentMettingBeans that ballAnim shows; it starts at 0, so the first meeting is
     * used.
     */
    private int meetIndex = 0;
    /**
     * Cart badge bound to shoppingCarIm; it is built lazily in three places, each checking for
     * null so that the badge is bound only once.
     */
    private Badge qBadgeView;
    /**
     * Last cart amount reported by getShoppingCarNum.
     */
    private int carNum = 0;
    OpenWineRalationDialog relationDialog;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_star_sea;
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        soulPlanetView.setAdapter(new StarSeaAdapter(null));
        // mStarSeaAdapter is the adapter installed last, so the positions passed to the click
        // handler and the data set by requestData refer to the same list.
        mStarSeaAdapter = new StarSeaAdapter(null);
        soulPlanetView.setAdapter(mStarSeaAdapter);
        soulPlanetView.setOnTagClickListener(new SoulPlanetsView.OnTagClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // position comes from the tag cloud and indexes mStarSeaAdapter's current data.
                FeedListResult.ContentBean contentBean = mStarSeaAdapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putInt("feedId", contentBean.getId());
                // Both ids are turned into strings before comparing, so the numeric types don't
                // matter; for example feed user 42 and logged-in user 42 give "42" and "42", and
                // the post opens in CircleDetailNewActivity, while any other author opens
                // CircleActivity.
                if(TextUtils.equals("" + contentBean.getUserId(),""+UserManager.getUserId())){
                    mActivity.intent(CircleDetailNewActivity.class,bundle);
                }else{
                    mActivity.intent(CircleActivity.class,bundle);
                }

            }
        });

        // Needed for onGetMessage to receive events; onDestroy unregisters the fragment.
        EventBus.getDefault().register(this);
        shoppingCarIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.e("eeeeeeeeeeeeeee");
                // A new dialog is built on every tap, and the field keeps the latest one so that a
                // CLOSE_SHOPPING_CAR event can dismiss it.
                shoppingDialog = new ShoppingCarDialog(mActivity);
                shoppingDialog.show();

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onLazyLoadOnce() {
        super.onLazyLoadOnce();

    }

    /**
     * Fetches the counters and recent meetings, fills the four number views and, if at least one
     * meeting came back, starts the avatar animation; it runs on each visibility change and after
     * each filter change.
     */
    private void getHomeStat() {

        BaseObserver<BaseResult<HomeStatResult>> observer = new BaseObserver<BaseResult<HomeStatResult>>(this, 4) {

            @Override
            public void success(BaseResult<HomeStatResult> data) {
                super.success(data);
                HomeStatResult result = data.getData();
                if (result != null) {
                    data1.setText(result.getPublishNum() + "");
                    data2.setText(result.getPassNum() + "");
                    data3.setText(result.getProductingNum() + "");
                    meetNumberTv.setText(result.getTodayMettingNum() + "");
                    // The list is kept in a field because ballAnim reads it rather than taking it
                    // as an argument.
                    mRecentMettingBeans = result.getRecentMetting();
                    // The empty check guards ballAnim, which calls get(meetIndex) with no bounds
                    // check of its own.
                    if (mRecentMettingBeans != null && !mRecentMettingBeans.isEmpty()) {
                        ballAnim();
                    }
                }
            }

            @Override
            public void error(BaseResult<HomeStatResult> data) {
                super.error(data);

            }
        };
        // The observer is added to the host activity's mDisposable together with the other
        // requests made from this fragment.
        mActivity.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .homeStat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing listeners from the current animator means its onAnimationEnd no longer runs, so
        // a first stage that is still running cannot build and start a second stage after the
        // fragment is gone.
        if (mAnimator1 != null) {
            mAnimator1.removeAllListeners();
        }
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the two avatars of the current meeting and, on a countdown tick, flies them from the
     * parent's origin to a point near logoImg and then around a set of arcs, after which each one
     * is hidden. Requires mRecentMettingBeans to hold an element at meetIndex.
     */
    public void ballAnim() {

        HomeStatResult.RecentMettingBean metting = mRecentMettingBeans.get(meetIndex);
        // animImg shows the friend's avatar and animImg1 shows the user's own avatar.
        GlideUtil.loadCircleImage(getActivity(), metting.getFriendHeadImg(), animImg);

        GlideUtil.loadCircleImage(getActivity(), metting.getUserHeadImg(), animImg1);
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(@NonNull Long value) {
                LogUtil.d("剩余时间" + value + "秒");
                // the first countdown tick starts the avatar animation
                if (value == 4) {
                    animImg.setVisibility(View.VISIBLE);
                    animImg1.setVisibility(View.VISIBLE);
                    // logoImg's bounds are read when the tick arrives rather than when ballAnim is
                    // called, and the effectively final locals are captured by the nested
                    // listeners below.
                    int left = logoImg.getLeft();
                    int right = logoImg.getRight();
                    int top = logoImg.getTop();
                    int bottom = logoImg.getBottom();
                    // The path has no moveTo, so it starts at (0,0); animating View.X and View.Y
                    // along it moves animImg1 from the parent's top-left corner to 20dp right and
                    // 65dp below logoImg's top-left.
                    Path path1 = new Path();
                    path1.lineTo(left + SizeUtil.dp2px(20), top + SizeUtil.dp2px(65));
                    mAnimator1 = ObjectAnimator.ofFloat(animImg1, View.X, View.Y, path1);
                    mAnimator1.setDuration(1000);
                    // The listener is added after start() and still receives the end event,
                    // because the end is reported later on the main thread.
                    mAnimator1.start();
                    mAnimator1.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // addArc adds each arc as a new contour beginning at its own start
                            // point. With 3 px per dp, left 0, top 100, bottom 900 and a 1080 px
                            // screen, the first rectangle is (48, 190, 540, 450), and the arc
                            // starts at 180 degrees and sweeps 200 degrees clockwise.
                            Path path2 = new Path();
                            path2.addArc(new RectF(left + SizeUtil.dp2px(16), top + SizeUtil.dp2px(30), SizeUtil.getScreenWidth() / 2, bottom / 2), 180, 200);
                            // A sweep of -360 traces a full circle counter-clockwise in the right
                            // half, between the screen's midpoint and 40dp inside logoImg's right
                            // edge.
                            path2.addArc(new RectF(SizeUtil.getScreenWidth() / 2, top + SizeUtil.dp2px(45), right - SizeUtil.dp2px(40), bottom / 2 + SizeUtil.dp2px(30)), 180, -360);

                            path2.addArc(new RectF(left + SizeUtil.dp2px(16), top + SizeUtil.dp2px(30), SizeUtil.getScreenWidth() / 2, bottom / 2 + SizeUtil.dp2px(30)), 20, 180);

                            // These three arcs repeat the three above, so the figure is traced
                            // twice during the 7 second flight.
                            path2.addArc(new RectF(left + SizeUtil.dp2px(16), top + SizeUtil.dp2px(30), SizeUtil.getScreenWidth() / 2, bottom / 2), 180, 200);
                            path2.addArc(new RectF(SizeUtil.getScreenWidth() / 2, top + SizeUtil.dp2px(45), right - SizeUtil.dp2px(40), bottom / 2 + SizeUtil.dp2px(30)), 180, -360);

                            path2.addArc(new RectF(left + SizeUtil.dp2px(16), top + SizeUtil.dp2px(30), SizeUtil.getScreenWidth() / 2, bottom / 2 + SizeUtil.dp2px(30)), 20, 180);

                            // The reassignment makes onDestroy act on this second stage once it
                            // has started.
                            mAnimator1 = ObjectAnimator.ofFloat(animImg1, View.X, View.Y, path2);
                            mAnimator1.setDuration(7000);
                            mAnimator1.start();
                            mAnimator1.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The view is hidden only if the bound field is still set when
                                    // the flight ends.
                                    if (animImg1 != null) {
                                        animImg1.setVisibility(View.INVISIBLE);
                                    }

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    // animImg stops 15dp higher than animImg1 and takes 200 ms longer to arrive,
                    // so the two avatars reach the arcs at different points and times.
                    Path path = new Path();
                    path.lineTo(left + SizeUtil.dp2px(20), top + SizeUtil.dp2px(50));
                    mAnimator = ObjectAnimator.ofFloat(animImg, View.X, View.Y, path);
                    mAnimator.setDuration(1200);
                    mAnimator.start();
                    mAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Same arc figure as animImg1's second stage, so both avatars follow
                            // one route.
                            Path path2 = new Path();
                            path2.addArc(new RectF(left + SizeUtil.dp2px(16), top + SizeUtil.dp2px(30), SizeUtil.getScreenWidth() / 2, bottom / 2), 180, 200);

                            path2.addArc(new RectF(SizeUtil.getScreenWidth() / 2, top + SizeUtil.dp2px(45), right - SizeUtil.dp2px(40), bottom / 2 + SizeUtil.dp2px(30)), 180, -360);


                            path2.addArc(new RectF(left + SizeUtil.dp2px(16), top + SizeUtil.dp2px(30), SizeUtil.getScreenWidth() / 2, bottom / 2 + SizeUtil.dp2px(30)), 20, 180);

                            path2.addArc(new RectF(left + SizeUtil.dp2px(16), top + SizeUtil.dp2px(30), SizeUtil.getScreenWidth() / 2, bottom / 2), 180, 200);

                            path2.addArc(new RectF(SizeUtil.getScreenWidth() / 2, top + SizeUtil.dp2px(45), right - SizeUtil.dp2px(40), bottom / 2 + SizeUtil.dp2px(30)), 180, -360);

                            path2.addArc(new RectF(left + SizeUtil.dp2px(16), top + SizeUtil.dp2px(30), SizeUtil.getScreenWidth() / 2, bottom / 2 + SizeUtil.dp2px(30)), 20, 180);

                            mAnimator = ObjectAnimator.ofFloat(animImg, View.X, View.Y, path2);
                            // 6.5 seconds here against 7 seconds for animImg1, so this avatar
                            // finishes the route first.
                            mAnimator.setDuration(6500);
                            mAnimator.start();
                            mAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Hidden at the end so the avatar is gone until the next run;
                                    // the null check matches animImg1's.
                                    if (animImg != null) {
                                        animImg.setVisibility(View.INVISIBLE);
                                    }

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };
        // Collected like the network observers, so the countdown can be disposed with the
        // activity's other subscriptions.
        mActivity.mDisposable.add(observer);
        // interval(0, 1 s) emits 0, 1, 2, 3 before take(4) completes the stream, and the map turns
        // these into 5, 4, 3, 2; the value == 4 branch therefore fires once, on the second tick,
        // about one second after subscribing.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(4)//循环次数
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        // For example, the tick aLong = 1 gives 5 - 1 = 4, which is the value that
                        // starts the flight.
                        return 5 - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        LogUtil.d("开始了");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * The code argument is passed through to BaseObserver unchanged.
     */
    private void requestData(int code) {
        // Always asks for 100 feed items starting from feed id 1; the TreeMap keeps the keys in
        // sorted order when they are iterated.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("startFeedId", 1);
        params.put("pageSize", 100);
        // With sex 0 the key is left out, so the server applies no sex filter.
        if (sex != 0) {
            params.put("sex", sex);

        }
        BaseObserver<BaseResult<List<FeedListResult.ContentBean>>> observer = new BaseObserver<BaseResult<List<FeedListResult.ContentBean>>>(StarSeaFragment.this, code) {
            @Override
            public void success(BaseResult<List<FeedListResult.ContentBean>> data) {
                super.success(data);
                List<FeedListResult.ContentBean> result = data.getData();
                if (result != null) {
                    // The adapter's data is replaced only when the server returns a list; a null
                    // result leaves the previous tags on screen.
                    mStarSeaAdapter.setData(result);
                }
            }

            @Override
            public void error(BaseResult<List<FeedListResult.ContentBean>> data) {
                super.error(data);
            }
        };
        mActivity.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .homeFeedList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * One handler for the four buttons in the header area, dispatched by view id.
     */
    @OnClick({R.id.choose_sex_tv, R.id.look_star_sea_tv, R.id.random_open_tv,R.id.scan_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_sex_tv:
                LogUtil.e("dddddddddddd");
                // The popup is built on the first tap and reused afterwards, so the settings below
                // are applied to the same instance on every tap.
                initListPopupIfNeed();
                mListPopup.setAnimStyle(2);
                mListPopup.setPreferredDirection(1);
                mListPopup.setPositionOffsetYWhenBottom(-20);
                mListPopup.show(chooseSexTv);

                break;
            case R.id.look_star_sea_tv:
                mActivity.intent(StarSeaActivity.class);

                break;
            case R.id.random_open_tv:
               // Adds one unit to the cart with feed user 0; the success path then opens the cart
               // dialog.
               addCart(0);

                break;
            case R.id.scan_tv:

                // Scanning needs the camera. Without the permission, the request result comes back
                // through onRequestPermissionsResult, and the dialog opens in onPermissionGranted
                // instead of here.
                if (!UtilPermission.hasPermission(getActivity(), android.Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 10);
                } else {
                    ScanDialog mScanDialog = new ScanDialog(mActivity);
                    mScanDialog.show();
                }


                break;
            default:
                break;
        }
    }


    /**
     * Makes sendAnimIm rise by one parent height while fading out and shrinking to half size
     * around its center, repeating every 3 seconds without end.
     */
    public void createAnim() {


        // true makes the three child animations share the set's interpolator, so they move in
        // step.
        AnimationSet set = new AnimationSet(true);


//平移
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, -1f);


        translateAnimation.setDuration(3000);
        // Each child repeats on its own because of INFINITE; the loop stops only when
        // onInvisibleToUser clears the view's animation.
        translateAnimation.setRepeatCount(Animation.INFINITE);


//渐变
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);


//放大缩小
        Animation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);


//添加到组合动画
        set.addAnimation(alphaAnimation);
        set.addAnimation(translateAnimation);
        set.addAnimation(scaleAnimation);


//开始
        sendAnimIm.startAnimation(set);
    }

    /**
     * Clears any view animation still attached to the three images when the tab is hidden; the
     * exception is caught and printed so that hiding the tab does not crash the app.
     */
    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        try {
            if (sendAnimIm.getAnimation() != null) {
                sendAnimIm.clearAnimation();
            }
            if (animImg.getAnimation() != null) {
                animImg.clearAnimation();
            }
            if (animImg1.getAnimation() != null) {
                animImg1.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each time the tab becomes visible, the cart count, the counters and the feed are requested
     * again and the send icon loop restarts; startAnimation replaces any animation already running
     * on sendAnimIm.
     */
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        getShoppingCarNum();
        createAnim();
        getHomeStat();
        requestData(13);


    }

    /**
     * Builds the sex filter popup on the first call only; later calls return at once and reuse
     * mListPopup.
     */
    private void initListPopupIfNeed() {

        if (mListPopup == null) {

            // The position of each entry becomes the sex value, so the order of this array sets
            // the codes sent to the server: 0, 1 and 2.
            String[] listItems = new String[]{

                    "全部",
                    "仅看男神",
                    "仅看女神",


            };

            List<String> data = new ArrayList<>();
            Collections.addAll(data, listItems);

            ArrayAdapter adapter = new ArrayAdapter<>(mActivity, R.layout.simple_list_item, data);
            // The popup uses the app's simple_list_item layout through a plain ArrayAdapter over
            // the three labels.
            mListPopup = new QMUIListPopup(mActivity, 2, adapter);
            mListPopup.create(QMUIDisplayHelper.dp2px(mActivity, 120), QMUIDisplayHelper.dp2px(mActivity, 200), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // data is the effectively final list captured above, so position indexes the
                    // same labels shown in the popup.
                    chooseSexTv.setText(data.get(position));

                    mListPopup.dismiss();

                    // Stored before the reloads so that requestData reads the new filter; choosing
                    // the third entry sets sex to 2, and the request then carries sex = 2.
                    sex = position;

                    // Both the counters and the tag cloud are reloaded for the new filter.
                    getHomeStat();
                    requestData(4);
                }
            });

            mListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

        }

    }

    /**
     * Posts a one-unit add to the cart for product 1 with the given feed user, then updates the
     * badge from the returned count and opens a new cart dialog.
     */
    private void addCart( int feedUserId) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("amount", 1);
        params.put("feedUserId", feedUserId);
        params.put("productId", 1);


        // This observer is built with the activity rather than the fragment, unlike the other
        // requests in this file.
        BaseObserver<BaseResult<ShoppingCarResult>> observer = new BaseObserver<BaseResult<ShoppingCarResult>>(mActivity, 13) {
            @Override
            public void success(BaseResult<ShoppingCarResult> data) {
                super.success(data);
                if (data.getData() != null) {
                    LogUtil.e("data.getData().getCount()" + data.getData().getCount());

                    // The badge number is the total count in the response, so repeated adds raise
                    // it even without a fresh cart query.
                    if (qBadgeView == null) {
                        qBadgeView = new QBadgeView(mActivity)
                                .bindTarget(shoppingCarIm)
                                .setBadgeNumber(data.getData().getCount());
                    } else {
                        qBadgeView.setBadgeNumber(data.getData().getCount());
                    }
                    // The dialog is kept in shoppingDialog so that a CLOSE_SHOPPING_CAR event can
                    // dismiss it.
                    shoppingDialog = new ShoppingCarDialog(mActivity);
                    shoppingDialog.show();

                }

            }

            @Override
            public void error(BaseResult<ShoppingCarResult> data) {
                super.error(data);
            }
        };
        mActivity.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .addCart(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Opens the scanner for any granted request, without checking requestCode against the 10 used
     * for the camera request.
     */
    @Override
    public void onPermissionGranted(int requestCode, @NonNull List<String> perms) {
        ScanDialog mScanDialog = new ScanDialog(mActivity);
        mScanDialog.show();
    }

    @Override
    public void onPermissionDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Passes the system result to UtilPermission with this fragment as the callback target, so
     * that the granted and denied callbacks above can run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to UtilPermission
        UtilPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Fetches the current cart amount and shows it on the badge, creating the badge if no other
     * path has done so yet.
     */
    private void getShoppingCarNum() {
        BaseObserver<BaseResult<ShoppingCarNumResult>> observer = new BaseObserver<BaseResult<ShoppingCarNumResult>>(this, 13) {
            @Override
            public void success(BaseResult<ShoppingCarNumResult> data) {
                super.success(data);
                if (data.getData() != null) {
                    // The amount is also kept in carNum before the badge is set.
                    carNum = data.getData().getAmount();
                    LogUtil.e("eeeeeeeeeeeee" + carNum);
                    if (qBadgeView == null) {
                        qBadgeView = new QBadgeView(mActivity)
                                .bindTarget(shoppingCarIm)
                                .setBadgeNumber(carNum);
                    } else {
                        qBadgeView.setBadgeNumber(carNum);
                    }

                }

            }

            @Override
            public void error(BaseResult<ShoppingCarNumResult> data) {
                super.error(data);


            }
        };
        mActivity.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .getShoppingCarNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Delivered on the main thread, so the dialogs and the badge can be touched directly; the
     * handler receives events only while the initView registration is in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean busBean) {
        // A close event dismisses every cart-related dialog that has been created, checking each
        // one, and for the two wrapper dialogs their inner dialog, for null first.
        if (busBean.getEvent() == EventBusBean.CLOSE_SHOPPING_CAR) {
            LogUtil.e("关闭购物车 ");
            if(shoppingDialog!=null){
                shoppingDialog.dismiss();
            }

            if(dialog!=null){
                if(dialog.getDialog()!=null){
                    dialog.getDialog().dismiss();
                }
            }

            if(relationDialog!=null){
                if(relationDialog.getDialog()!=null){
                    relationDialog.getDialog().dismiss();
                }
            }


        }else if(busBean.getEvent() == EventBusBean.REFRESH_SHOPPING_CAR){
            // A refresh event sets the badge to the number carried by the event rather than asking
            // the server again.
            if(qBadgeView == null){
                qBadgeView = new QBadgeView(mActivity)
                        .bindTarget(shoppingCarIm)
                        .setBadgeNumber(busBean.getNum());
            }else{
                qBadgeView.setBadgeNumber(busBean.getNum());
            }
        }



    }


}
