/*
 * Shows one feed, chosen by the feedId extra, with its author, counters and up to three images,
 * and picks one of three layout groups for the viewer. requestData loads the feed and, on success,
 * chains to getFreeTimes. That second call sets the group visibility whenever requestData has not
 * already settled it. Taps lead to add-to-cart, a free opening, a praise toggle, sharing, chat,
 * the author's profile or detail screens, and all of them are ignored until feedDetail has loaded.
 * onResume reads a stored JSON list of user ids and, if it holds this feed's author, marks the
 * feed paid and reloads. EventBus messages close the cart dialog, add one to the share count or
 * jump to the detail screen.
 */
package com.brarolix.meisi.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SPUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.meisi.MissApplication;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.GetFreeTimesResult;
import com.brarolix.meisi.bean.ShoppingCarResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.chat.ChatDetailActivity;
import com.brarolix.meisi.ui.circle.adapter.CircleImageAdapter;
import com.brarolix.meisi.ui.circle.dialog.PublishDialog;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.brarolix.meisi.ui.order.dialog.OpenMailDialog;
import com.brarolix.meisi.ui.order.dialog.ShoppingCarDialog;
import com.brarolix.meisi.util.ShareUtil;
import com.brarolix.meisi.view.button.ShineButton;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleActivity extends BaseActivity {


    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.share_tv)
    TextView shareTv;
    @BindView(R.id.common_tv)
    TextView commonTv;
    @BindView(R.id.dianzan_tv)
    TextView dianzanTv;
    @BindView(R.id.setting_tv)
    TextView settingTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.user_header_img)
    ImageView userHeaderImg;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.shine_btn)
    ShineButton shineBtn;
    @BindView(R.id.talk_tv)
    TextView talkTv;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.get_friend_tv)
    TextView getFriendTv;
    @BindView(R.id.content_hint_tv)
    TextView contentHintTv;
    @BindView(R.id.friend_group)
    Group friendGroup;
    @BindView(R.id.no_friend_group)
    Group noFriendGroup;
    @BindView(R.id.free_open_tv)
    TextView freeOpenTv;
    @BindView(R.id.noFriendFreeGroup)
    Group noFriendFreeGroup;
    @BindView(R.id.bottom_hint_tv)
    TextView bottomHintTv;

    /**
     * Read from the "feedId" extra, 0 when absent. It is sent to feedInfo and used to match
     * SHARE_ADD events and share links.
     */
    private int feedId;
    private int friendState;
    private boolean isFromCustom;


    private CircleImageAdapter adapter;
    /**
     * Stays null until the first successful feedInfo reply carries data. onViewClicked ignores
     * every tap while it is null, and getFreeTimes reads the relation from it.
     */
    private FeedListResult.ContentBean feedDetail;
    /**
     * Set to true only in onResume, and nothing in this class sets it back. Once true, requestData
     * forces the friend layout and getFreeTimes leaves the groups alone.
     */
    private boolean payed;
    /**
     * Holds the cart dialog most recently opened by addCart, so that a CLOSE_SHOPPING_CAR event
     * can dismiss it.
     */
    private ShoppingCarDialog shoppingDialog;
    /**
     * Remaining free openings from the last getFreeTimes reply, and 0 before that reply arrives.
     * Taps check it to choose between showFreeDialog (when above 0) and addCart.
     */
    private int freeTimes = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_circle;
    }

    @Override
    protected void initBundleData() {
        feedId = getIntent().getIntExtra("feedId", 0);
        isFromCustom = getIntent().getBooleanExtra("isFromCustom", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy. It lets onGetMessage receive
        // events for as long as this screen exists.
        ImmersionBar.with(this).init();
        EventBus.getDefault().register(this);
        titleBar.setVisibility(View.GONE);
        // The immersive bar lets content draw under the status bar. The back button's top margin
        // is set to the bar height so that the button sits just below it.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backImg.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        backImg.setLayoutParams(layoutParams);
        // The image list scrolls sideways, and requestData fills it with at most three images.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dataRv.setLayoutManager(layoutManager);
        adapter = new CircleImageAdapter();
        dataRv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void requestData() {
        // This dialog is not removed when this request succeeds with data. It stays up until
        // getFreeTimes, started from the success callback, replies. On an error or an answer with no
        // data it is removed directly.
        showProgressDialogNoCancle();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("feedId", feedId);
        // feedInfo reply handler. It fills every view from the feed and starts getFreeTimes, which
        // needs feedDetail to be set first.
        BaseObserver<BaseResult<FeedListResult.ContentBean>> observer = new BaseObserver<BaseResult<FeedListResult.ContentBean>>(this, 8) {
            @Override
            public void success(BaseResult<FeedListResult.ContentBean> result) {
                super.success(result);
                FeedListResult.ContentBean data = result.getData();
                // A reply with no data leaves every view and feedDetail unchanged. In that case
                // only the progress dialog is removed.
                if (data != null) {
                    feedDetail = data;
                    getFreeTimes();
                    // The title is shown wrapped in typographic quotation marks.
                    titleTv.setText("“" + data.getTitle() + "”");
                    GlideUtil.loadCircleImage(context, data.getHeadImg(), userHeaderImg);
                    userNameTv.setText(data.getNickname());
                    // Sex 1 and 2 each get their own icon beside the name with padding 3. Any
                    // other value, 0 included, gets the fabulous icon with -1.
                    switch (data.getSex()) {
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
                    // Each counter is turned to text by joining it with an empty string, for
                    // example 12 becomes "12".
                    commonTv.setText("" + data.getCommentNum());
                    dianzanTv.setText("" + data.getFabulousNum());
                    settingTv.setText("" + data.getReadNum());
                    shareTv.setText("" + data.getShareNum());
                    // isFabulous 1 means the viewer has already praised the feed. Any other value
                    // shows the button unchecked.
                    if (data.getIsFabulous() == 1) {
                        shineBtn.setChecked(true);
                    } else {
                        shineBtn.setChecked(false);
                    }
                    // A null or empty list leaves the adapter with whatever it held before. Lists
                    // longer than three are cut to their first three, so 5 images give indices 0
                    // to 2.
                    if (data.getImgList() != null && !data.getImgList().isEmpty()) {
                        List<String> imgList = data.getImgList();
                        if (data.getImgList().size() > 3) {
                            imgList = data.getImgList().subList(0, 3);
                        }
                        adapter.setNewData(imgList);
                    }


                    // When relation is 2 or the feed is paid, this block fixes the group
                    // visibility. Otherwise the visibility is set later in getFreeTimes, once the
                    // free count is known.
                    if (data.getType() == 1) {
                        // Relation 2 shows the friend group at once. Other relations only set the
                        // hint texts here and leave the group choice to getFreeTimes.
                        if (data.getRelation() == 2) {
                            friendGroup.setVisibility(View.VISIBLE);
                            noFriendFreeGroup.setVisibility(View.GONE);
                            noFriendGroup.setVisibility(View.GONE);
                            contentHintTv.setText("您一来，TA的世界便春暖花开~\n去看看TA吧，一句我懂便不负所有期待~");
                            bottomHintTv.setText("支付开启即可查看TA给你写的信，与TA畅聊，同时TA为你准备的这瓶经典艾乐精酿啤酒和信件也会寄到您的手中举杯相望，小酌轻谈是不是更有feel？");
                        } else {
                            contentHintTv.setText(" 酒瓶里住着一个渴望被了解的灵魂");
                            bottomHintTv.setText("支付开启即可查看TA给你写的信，与TA畅聊，同时TA为你准备的这瓶经典艾乐精酿啤酒和信件也会寄到您的手中举杯相望，小酌轻谈是不是更有feel？");
                        }
                        //  这里判断是否已经支付
                        if (payed) {
                            friendGroup.setVisibility(View.VISIBLE);
                            noFriendFreeGroup.setVisibility(View.GONE);
                            noFriendGroup.setVisibility(View.GONE);
                            contentHintTv.setText("您一来，TA的世界便春暖花开~\n去看看TA吧，一句我懂便不负所有期待~");
                            bottomHintTv.setText("支付开启即可查看TA给你写的信，与TA畅聊，同时TA为你准备的这瓶经典艾乐精酿啤酒和信件也会寄到您的手中举杯相望，小酌轻谈是不是更有feel？");
                        }
                    }
                } else {
                    removeProgressDialog();
                }
            }

            @Override
            public void error(BaseResult<FeedListResult.ContentBean> result) {
                super.error(result);
                removeProgressDialog();
            }
        };
        mDisposable.add(observer);
        Observable<BaseResult<FeedListResult.ContentBean>> observable = UtilRetrofit.getInstance().create(Api.class).feedInfo(treeMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    private void getFreeTimes() {
        // The map is sent empty, so the free-count request carries no parameters from this screen.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        BaseObserver<BaseResult<GetFreeTimesResult>> observer = new BaseObserver<BaseResult<GetFreeTimesResult>>(this, 8) {
            @Override
            public void success(BaseResult<GetFreeTimesResult> result) {
                // Both callbacks remove the progress dialog that requestData opened. This ends the
                // loading state begun for the feed request.
                removeProgressDialog();
                super.success(result);
                GetFreeTimesResult data = result.getData();
                if (data != null) {
                    freeTimes = data.getUserCorkscrewCount();
                    // The groups are switched only when relation is not 2 and the feed is not
                    // paid, leaving the relation-2 or paid layout from requestData alone. Exactly
                    // one of the three groups is left visible.
                    if (feedDetail.getRelation() != 2 && !payed) {
                        // A positive count shows the free-open group with the count in its text,
                        // for example 2 shows "2次免费开启". A count of 0 or less shows the plain
                        // no-friend group instead.
                        if (freeTimes > 0) {
                            freeOpenTv.setText(freeTimes + "次免费开启");
                            friendGroup.setVisibility(View.GONE);
                            noFriendFreeGroup.setVisibility(View.VISIBLE);
                            noFriendGroup.setVisibility(View.GONE);
                        } else {
                            friendGroup.setVisibility(View.GONE);
                            noFriendFreeGroup.setVisibility(View.GONE);
                            noFriendGroup.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void error(BaseResult<GetFreeTimesResult> result) {
                removeProgressDialog();
                super.error(result);
            }
        };
        mDisposable.add(observer);
        Observable<BaseResult<GetFreeTimesResult>> observable = UtilRetrofit.getInstance().create(Api.class).freeTimes(treeMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    @OnClick({R.id.back_img, R.id.setting_tv,
            R.id.go_open_tv, R.id.go_buy_tv, R.id.shine_btn,
            R.id.get_friend_tv, R.id.share_tv, R.id.talk_tv, R.id.user_header_img,
            R.id.user_name_tv, R.id.common_tv, R.id.content_hint_tv, R.id.free_open_tv})
    public void onViewClicked(View view) {
        // Taps that arrive before the feed has loaded do nothing, so every branch below may use
        // feedDetail without a null check.
        if (feedDetail == null) {
            return;
        }
        switch (view.getId()) {
            // go_open_tv, go_buy_tv and get_friend_tv all add the product to the cart.
            case R.id.go_open_tv:
                addCart();
                break;
            case R.id.go_buy_tv:
                addCart();
                break;
            case R.id.shine_btn:
                feedPraise();
                break;
            case R.id.back_img:
                finish();
                break;
            case R.id.free_open_tv:
                showFreeDialog();
                break;
            case R.id.share_tv:
                ShareUtil.shareWX(CircleActivity.this, feedId);
                break;
            // For any relation other than 0 the hint opens the detail screen. For relation 0 it
            // offers a free opening when freeTimes is above 0, and otherwise adds to the cart.
            case R.id.content_hint_tv:
                if (feedDetail.getRelation() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("feedId", feedDetail.getId());
                    intent(CircleDetailNewActivity.class, bundle);
                } else {
                    if (freeTimes > 0) {
                        showFreeDialog();
                    } else {
                        addCart();
                    }
                }
                break;
            // Relation 0 opens the comment screen and passes the feed's title, avatar, name and
            // sex with it. Any other relation opens the detail screen with only the id.
            case R.id.common_tv:
                if (feedDetail.getRelation() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("feedId", feedDetail.getId());
                    bundle.putString("title", feedDetail.getTitle());
                    bundle.putString("headImg", feedDetail.getHeadImg());
                    bundle.putString("userName", feedDetail.getNickname());
                    bundle.putInt("sex", feedDetail.getSex());
                    intent(CommenDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("feedId", feedDetail.getId());
                    intent(CircleDetailNewActivity.class, bundle);
                }
                break;
            // Follows the same rule as content_hint_tv, but the detail screen gets the feedId
            // extra instead of feedDetail's id.
            case R.id.setting_tv:
                if (feedDetail.getRelation() == 0) {
                    if (freeTimes > 0) {
                        showFreeDialog();
                    } else {
                        addCart();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("feedId", feedId);
                    intent(CircleDetailNewActivity.class, bundle);
                }
                break;
            case R.id.get_friend_tv:
                addCart();
                break;
            case R.id.talk_tv:
                //点击聊天
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(feedDetail.getUserId() + "");
                chatInfo.setChatName(feedDetail.getNickname());
                // The chat screen is started from the application context rather than this
                // activity. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
                // from a non-activity context.
                Intent intent = new Intent(MissApplication.instance(), ChatDetailActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MissApplication.instance().startActivity(intent);
                break;
            case R.id.user_header_img:
            case R.id.user_name_tv:
                // The profile screen is opened for another user, so isSelf is false and the author
                // id is passed as a string.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelf", false);
                LogUtil.e(feedDetail.getUserId() + "=======");
                bundle.putString("userId", feedDetail.getUserId() + "");
                intent(PersonalDetailActivity.class, bundle);
                break;
        }
    }

    private void showFreeDialog() {
        final PublishDialog dialog = new PublishDialog(this);
        dialog.show();
        dialog.hideTitle();
        dialog.setSure("马上看信");
        dialog.setContent("您还有" + freeTimes + "次免费开启，开启可看TA的信，跟TA畅聊，实物啤酒不作配送");
        // Confirming starts openFreeTime and closes this dialog straight away, without waiting for
        // the server reply.
        dialog.setEnsureClic(new PublishDialog.EnSureClickLis() {
            @Override
            public void onEnsureClic() {
                openFreeTime();
                dialog.dismiss();
            }
        });
    }

    private void openFreeTime() {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The free opening is tied to both the feed id and its author id. A successful reply shows
        // the mail dialog for feedDetail.
        treeMap.put("feedId", feedDetail.getId());
        treeMap.put("userId", feedDetail.getUserId());
        BaseObserver<BaseResult> observer = new BaseObserver<BaseResult>(this, 13) {
            @Override
            public void success(BaseResult result) {
                super.success(result);
                new OpenMailDialog(CircleActivity.this, feedDetail, false).show();
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
            }
        };
        mDisposable.add(observer);
        Observable<BaseResult> observable = UtilRetrofit.getInstance().create(Api.class).openFreeTime(treeMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    private void feedPraise() {
        if (feedDetail == null) {
            showToast("数据加载中");
            return;
        }
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("feedId", feedDetail.getId());
        // The request type comes from the current state: 2 when the feed is not praised, -1 when
        // it is already praised.
        if (feedDetail.getIsFabulous() == 0) {
            treeMap.put("type", 2);
        } else {
            treeMap.put("type", -1);
        }
        BaseObserver<BaseResult> observer = new BaseObserver<BaseResult>(this, 4) {
            @Override
            public void success(BaseResult result) {
                // Success flips both the stored flag and the count. For example, count 10 with
                // isFabulous 0 becomes 11 with isFabulous 1, and the new count is shown.
                super.success(result);
                if (feedDetail.getIsFabulous() == 0) {
                    shineBtn.setChecked(true);
                    feedDetail.setIsFabulous(1);
                    feedDetail.setFabulousNum(feedDetail.getFabulousNum() + 1);
                } else {
                    shineBtn.setChecked(false);
                    feedDetail.setIsFabulous(0);
                    feedDetail.setFabulousNum(feedDetail.getFabulousNum() - 1);
                }
                dianzanTv.setText("" + feedDetail.getFabulousNum());
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
                // isFabulous is unchanged on failure, so the button is set back to match it.
                if (feedDetail.getIsFabulous() == 0) {
                    shineBtn.setChecked(false);
                } else {
                    shineBtn.setChecked(true);
                }
            }
        };
        mDisposable.add(observer);
        Observable<BaseResult> observable = UtilRetrofit.getInstance().create(Api.class).feedPraise(treeMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    private void addCart() {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Always adds one unit of product 1 for this feed's author. A successful reply opens a new
        // cart dialog and keeps it in shoppingDialog.
        treeMap.put("amount", 1);
        treeMap.put("feedUserId", feedDetail.getUserId());
        treeMap.put("productId", 1);
        BaseObserver<BaseResult<ShoppingCarResult>> observer = new BaseObserver<BaseResult<ShoppingCarResult>>(this, 13) {
            @Override
            public void success(BaseResult<ShoppingCarResult> result) {
                super.success(result);
                shoppingDialog = new ShoppingCarDialog(CircleActivity.this);
                shoppingDialog.show();
            }

            @Override
            public void error(BaseResult<ShoppingCarResult> result) {
                super.error(result);
            }
        };
        mDisposable.add(observer);
        Observable<BaseResult<ShoppingCarResult>> observable = UtilRetrofit.getInstance().create(Api.class).addCart(treeMap);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("111111111111111111=====");
        // The stored value is a JSON array of author ids, for example "[5,9]". An empty or missing
        // value skips the whole check.
        String feedUserIdsJson = SPUtil.getInstance().getString("feedUserIds");
        if (!TextUtils.isEmpty(feedUserIdsJson)) {
            List<Integer> feedUserIds = new Gson().fromJson(feedUserIdsJson, new TypeToken<List<Integer>>() {
            }.getType());
            if (feedUserIds != null) {
                for (Integer feedUserId : feedUserIds) {
                    // A match needs feedDetail to be loaded. On a resume before the first reply,
                    // nothing matches, yet the key is still cleared below.
                    if (feedDetail != null && feedDetail.getUserId() == feedUserId) {
                        payed = true;
                        LogUtil.e(feedUserId + "=====");
                        // Reloading makes requestData apply the paid layout now that payed is
                        // true. The loop stops at the first match.
                        requestData();
                        break;
                    }
                }
            }
            // The list is cleared whether or not an id matched, so each stored list is consumed by
            // only one resume.
            SPUtil.getInstance().put("feedUserIds", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean bean) {
        if (bean.getEvent() == EventBusBean.CLOSE_SHOPPING_CAR) {
            if (shoppingDialog != null && shoppingDialog.isShowing()) {
                shoppingDialog.dismiss();
            }
        } else if (bean.getEvent() == EventBusBean.SHARE_ADD) {
            // Only share events for this screen's feed count. The shown number is read back from
            // the text and raised by one, for example "7" becomes "8". If the text does not parse,
            // the error is caught and printed, and the text stays as it was.
            if (bean.getFeedId() == feedId) {
                try {
                    int shareNum = Integer.valueOf(shareTv.getText().toString());
                    shareTv.setText("" + (shareNum + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (bean.getEvent() == EventBusBean.INTENT_FEED_DETAIL) {
            // Opens the detail screen for this feed and closes this screen, so going back does not
            // return here.
            Bundle bundle = new Bundle();
            bundle.putInt("feedId", feedId);
            intent(CircleDetailNewActivity.class, bundle);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus subscription started in initView, so that no event reaches
        // onGetMessage after this screen is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
