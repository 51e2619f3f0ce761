/*
 * Shows one circle feed post: it loads the post by the id from the launching intent, then fills in
 * the author, counters, text and images. It switches which panels show from the post's type, the
 * viewer's relation value and whether a purchase was recorded. Comments, likes, read counts and
 * cart additions each go through their own API call, observed on the main thread, and their
 * success handlers update both the cached feedDetail and the matching text. Most taps depend on
 * feedDetail, which stays null until the first load returns. onResume can mark the post as paid
 * and reload it, and an EventBus message closes the cart dialog opened after adding to cart.
 */
package com.brarolix.meisi.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SPUtil;
import com.brarolix.common.util.SizeUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.meisi.MissApplication;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.ReadStoryResult;
import com.brarolix.meisi.bean.ShoppingCarResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.chat.ChatDetailActivity;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.brarolix.meisi.ui.order.dialog.ShoppingCarDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.TreeMap;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleDetailActivity extends BaseActivity {


    @BindView(R.id.recommend_con)
    ConstraintLayout recommendCon;
    @BindView(R.id.talk_btn)
    QMUIRoundButton talkBtn;
    @BindView(R.id.bottom_con)
    ConstraintLayout bottomCon;
    @BindView(R.id.no_buy_con)
    ConstraintLayout noBuyCon;
    @BindView(R.id.circle_detail_con)
    ConstraintLayout circleDetailCon;
    /**
     * Post id taken from the intent; it is used for the first detail request and, in some paths,
     * for readStory instead of feedDetail's own id.
     */
    private int feedId;
    @BindView(R.id.head_im)
    ImageView headIm;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.circle_content_tv)
    TextView circleContentTv;
    @BindView(R.id.imgs_lin)
    LinearLayout imgsLin;
    @BindView(R.id.common_tv)
    TextView commonTv;
    @BindView(R.id.dianzan_tv)
    TextView dianzanTv;
    @BindView(R.id.setting_tv)
    TextView settingTv;
    @BindView(R.id.group)
    Group goneGroup;
    @BindView(R.id.shopping_car_tv)
    TextView shoppingCarIm;
    /**
     * Null until the first successful detail response with data; the guards in recommend,
     * onViewClicked and feedPraise all test this field.
     */
    private FeedListResult.ContentBean feedDetail;
    private ShoppingCarDialog shoppingDialog;
    @BindView(R.id.recommend_edit)
    EditText recommendEdit;
    /**
     * When true, requestData hides the bottom bar and comment bar after all other visibility
     * choices, so this flag wins over type, relation and payed.
     */
    private boolean isFromCustom;
    /**
     * Set only in onResume when a stored user id matches the post's author; once true it stays
     * true for the rest of this activity.
     */
    private boolean payed;

    @Override
    protected void initBundleData() {
        // A missing extra gives 0, and that 0 is then sent as the feedId of the detail request.
        feedId = getIntent().getIntExtra("feedId", 0);
        isFromCustom = getIntent().getBooleanExtra("isFromCustom", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).keyboardEnable(false).titleBar(R.id.top_view).init();
        // Registration is needed for onGetMessage to receive events and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        recommendEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //  按下的如果是回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // The keyboard is hidden before the text is checked, so it closes even when
                    // the input turns out to be empty.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    String comment = recommendEdit.getText().toString();

                    if (TextUtils.isEmpty(comment)) {
                        // 输入内容为空要求用户输入
                        showToast("请输入您的评论");
                        // Empty input consumes the key event; the non-empty path instead falls
                        // through to return false, so the event still reaches the default
                        // handling.
                        return true;
                    }
                    //  输入的内容不为空，处理界面请求
                    recommend(comment);
                }
                return false;
            }
        });
    }

    private void recommend(String content) {
        // The comment is sent for the loaded detail, so before it arrives only a loading message
        // shows, as for a like.
        if (feedDetail == null) {
            showToast("数据加载中");
            return;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", feedDetail.getId());
        map.put("content", content);
        BaseObserver<BaseResult> ob = new BaseObserver<BaseResult>(this, 13) {
            @Override
            public void success(BaseResult respose) {
                super.success(respose);
                showToast("发表成功");
                // The count is bumped locally instead of reloading the post, e.g. a shown 4
                // becomes 5.
                feedDetail.setCommentNum(feedDetail.getCommentNum() + 1);
                commonTv.setText(feedDetail.getCommentNum() + "");
                // The input is cleared only on success, so a failed send leaves the typed text in
                // place.
                recommendEdit.setText("");
            }

            @Override
            public void error(BaseResult respose) {
                super.error(respose);
            }
        };
        mDisposable.add(ob);

        UtilRetrofit.getInstance().create(Api.class).addComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ob);
    }

    @Override
    protected void initData() {
        requestData();
    }

    /**
     * Called from initData and again from onResume after a matching purchase; each run rebuilds
     * the image list, so reloading does not duplicate images.
     */
    private void requestData() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", feedId);
        BaseObserver<BaseResult<FeedListResult.ContentBean>> ob = new BaseObserver<BaseResult<FeedListResult.ContentBean>>(this, 13) {
            @Override
            public void success(BaseResult<FeedListResult.ContentBean> respose) {
                super.success(respose);
                FeedListResult.ContentBean content = respose.getData();
                if (content != null) {
                    // A response without data leaves feedDetail and every view as they were.
                    feedDetail = content;
                    titleTv.setText(content.getTitle());
                    GlideUtil.loadCircleImage(context, content.getHeadImg(), headIm);
                    userNameTv.setText(content.getNickname());
                    // Sex 1 shows the boy icon, 2 the girl icon, and any other value falls to the
                    // default icon with -1 as the last argument.
                    switch (content.getSex()) {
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
                    commonTv.setText(content.getCommentNum() + "");
                    dianzanTv.setText(content.getFabulousNum() + "");
                    settingTv.setText(content.getReadNum() + "");
                    // Only 1 shows the filled like icon; feedPraise, by contrast, treats 0 as not
                    // liked and any other value as liked.
                    if (content.getIsFabulous() == 1) {
                        UiUtil.setTextDrawable(context, dianzanTv, R.mipmap.icon_fabuloused, 1);
                    } else {
                        UiUtil.setTextDrawable(context, dianzanTv, R.mipmap.icon_fabulous, 1);
                    }

                    // Type 1 posts are gated: relation 0 shows the not-bought panel, relations 1
                    // and 2 show goneGroup, and only payed opens the full content.
                    if (content.getType() == 1) {
                        if (content.getRelation() == 1) {
                            talkBtn.setVisibility(View.GONE);
                            goneGroup.setVisibility(View.VISIBLE);
                            noBuyCon.setVisibility(View.GONE);
                        } else if (content.getRelation() == 2) {
                            talkBtn.setVisibility(View.GONE);
                            noBuyCon.setVisibility(View.GONE);
                            goneGroup.setVisibility(View.VISIBLE);
                        } else if (content.getRelation() == 0) {
                            talkBtn.setVisibility(View.GONE);
                            noBuyCon.setVisibility(View.VISIBLE);
                            goneGroup.setVisibility(View.GONE);
                        }
                        // Runs after the relation branch, so a recorded purchase overrides it,
                        // opens every content panel and records a read of the post.
                        if (payed) {
                            goneGroup.setVisibility(View.GONE);
                            circleDetailCon.setVisibility(View.VISIBLE);
                            bottomCon.setVisibility(View.VISIBLE);
                            talkBtn.setVisibility(View.VISIBLE);
                            noBuyCon.setVisibility(View.GONE);
                            recommendCon.setVisibility(View.VISIBLE);
                            readStory(feedDetail.getId());
                        }
                    } else {
                        // Non-type-1 posts are opened at once, and the read is recorded with the
                        // intent's feedId rather than the id in the response.
                        readStory(feedId);
                        circleDetailCon.setVisibility(View.VISIBLE);
                        talkBtn.setVisibility(View.GONE);
                        recommendCon.setVisibility(View.VISIBLE);

                    }
                    // Cleared before adding, so a second requestData call replaces the images
                    // instead of appending them.
                    imgsLin.removeAllViews();
                    circleContentTv.setText(content.getContent());
                    if (content.getImgList() != null && content.getImgList().size() > 0) {
                        for (String imgUrl : content.getImgList()) {
                            ImageView imageView = new ImageView(CircleDetailActivity.this);
                            // Each ImageView is added right away with default size and only sized
                            // when its bitmap arrives, so the views keep the list order even if
                            // downloads finish out of order.
                            Glide.with(CircleDetailActivity.this)
                                    .asBitmap()
                                    .load(imgUrl)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                           int bmWith= bitmap.getWidth();
                                           int bmHeight= bitmap.getHeight();
                                           // The image fills the screen width minus 25dp and keeps
                                           // the bitmap's aspect ratio; e.g. 1005px wide for an
                                           // 800x600 bitmap gives (int)(1005 * 0.75) = 753px tall.
                                           int width=SizeUtil.getScreenWidth()-SizeUtil.dp2px(25);
                                           int height= (int) (width*(bmHeight/(bmWith*1.0)));
                                           LinearLayout.LayoutParams linearParams= new LinearLayout.LayoutParams(width,height);
                                            linearParams.topMargin=SizeUtil.dp2px(10);
                                            imageView.setLayoutParams(linearParams);
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    });
                            imgsLin.addView(imageView);
                        }
                    }

                    if (isFromCustom) {
                        bottomCon.setVisibility(View.GONE);
                        recommendCon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(BaseResult<FeedListResult.ContentBean> respose) {
                super.error(respose);
            }
        };
        mDisposable.add(ob);

        UtilRetrofit.getInstance().create(Api.class).feedInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ob);
    }


    @OnClick({R.id.shopping_car_tv, R.id.talk_btn, R.id.dianzan_tv, R.id.common_tv, R.id.look_detail_tv, R.id.head_im,
            R.id.user_name_tv, R.id.agin_buy_tv, R.id.send_recommend_tv,R.id.chat_btn})
    public void onViewClicked(View view) {
        // Every tap here but look_detail_tv reads the loaded detail, so before it arrives they only
        // show a loading message.
        if (feedDetail == null && view.getId() != R.id.look_detail_tv) {
            showToast("数据加载中");
            return;
        }
        switch (view.getId()) {
            // Both this button and shopping_car_tv add the author's item to the cart through the
            // same call.
            case R.id.agin_buy_tv:
                addCart();
                break;
            case R.id.chat_btn:
            case R.id.talk_btn:
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(feedDetail.getUserId() + "");
                chatInfo.setChatName(feedDetail.getNickname());
                // The chat screen is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added below.
                Intent chatIntent = new Intent(MissApplication.instance(), ChatDetailActivity.class);
                chatIntent.putExtra("chatInfo", chatInfo);
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MissApplication.instance().startActivity(chatIntent);
                break;
            case R.id.common_tv:

                // The comment screen gets the post id and author fields from the loaded detail;
                // sex goes as the raw int from the response.
                Bundle bundle = new Bundle();
                bundle.putInt("feedId", feedDetail.getId());
                bundle.putString("title", feedDetail.getTitle());
                bundle.putString("headImg", feedDetail.getHeadImg());
                bundle.putString("userName", feedDetail.getNickname());
                bundle.putInt("sex", feedDetail.getSex());
                intent(CommenDetailActivity.class, bundle);
                break;
            case R.id.dianzan_tv:
                feedPraise();
                break;
            case R.id.user_name_tv:
            case R.id.head_im:
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isSelf", false);
                LogUtil.e(feedDetail.getUserId() + "=======");
                mBundle.putString("userId", feedDetail.getUserId() + "");
                intent(PersonalDetailActivity.class, mBundle);
                break;
            // Uses only the intent's feedId and view fields, which is why the null guard above
            // lets this tap through; it opens the content panels and records a read without
            // checking relation or payment.
            case R.id.look_detail_tv:
                goneGroup.setVisibility(View.GONE);
                circleDetailCon.setVisibility(View.VISIBLE);
                bottomCon.setVisibility(View.VISIBLE);
                talkBtn.setVisibility(View.VISIBLE);
                recommendCon.setVisibility(View.VISIBLE);
                readStory(feedId);
                break;
            case R.id.send_recommend_tv:
                String comment = recommendEdit.getText().toString();
                if (!TextUtils.isEmpty(comment)) {
                    //  输入的内容不为空，处理界面请求
                    recommend(comment);
                } else {
                    // 输入内容为空要求用户输入
                    showToast("请输入您的评论");
                }
                break;
            case R.id.shopping_car_tv:
                addCart();
                break;
        }
    }

    private void feedPraise() {
        // Likes need the loaded detail for the feed id and current state; onViewClicked already
        // checks it, so this guard matters only if the method is called from somewhere else.
        if (feedDetail == null) {
            showToast("数据加载中");
            return;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", feedDetail.getId());
        // The type sent depends on the current like state; on success the state flips and the
        // count moves by one, e.g. 10 liked becomes 9, 10 not liked becomes 11.
        if (feedDetail.getIsFabulous() == 0) {
            map.put("type", 2);
        } else {
            map.put("type", -1);
        }
        BaseObserver<BaseResult> ob = new BaseObserver<BaseResult>(this, 13) {
            @Override
            public void success(BaseResult respose) {
                super.success(respose);
                if (feedDetail.getIsFabulous() == 0) {
                    feedDetail.setIsFabulous(1);
                    UiUtil.setTextDrawable(context, dianzanTv, R.mipmap.icon_fabuloused, 1);
                    feedDetail.setFabulousNum(feedDetail.getFabulousNum() + 1);
                } else {
                    feedDetail.setIsFabulous(0);
                    UiUtil.setTextDrawable(context, dianzanTv, R.mipmap.icon_fabulous, 1);
                    feedDetail.setFabulousNum(feedDetail.getFabulousNum() - 1);
                }
                dianzanTv.setText(feedDetail.getFabulousNum() + "");
            }

            @Override
            public void error(BaseResult respose) {
                super.error(respose);
            }
        };
        mDisposable.add(ob);

        UtilRetrofit.getInstance().create(Api.class).feedPraise(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ob);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is a JSON array of user ids; if any equals the post author's id, the
        // post is marked paid and requested again.
        String feedUserIdsJson = SPUtil.getInstance().getString("feedUserIds");
        if (!TextUtils.isEmpty(feedUserIdsJson)) {
            Gson gson = new Gson();
            List<Integer> ids = gson.fromJson(feedUserIdsJson, new TypeToken<List<Integer>>(){}.getType());
            if (ids != null) {
                for (Integer id : ids) {
                    // On the first resume the detail request has usually not returned yet, so
                    // feedDetail is null and no id can match.
                    if (feedDetail != null && feedDetail.getUserId() == id.intValue()) {
                        payed = true;
                        requestData();
                        break;
                    }
                }
            }
            // The key is cleared whether or not a match was found, so each stored list is checked
            // by one resume only.
            SPUtil.getInstance().put("feedUserIds", "");
        }
    }

    /**
     * Reads feedDetail without its own null check, so callers must only reach it once the detail
     * is loaded, as onViewClicked ensures.
     */
    private void addCart() {
        TreeMap<String, Object> map = new TreeMap<>();
        // The request always adds one unit of product 1, tied to the post's author through
        // feedUserId.
        map.put("amount", 1);
        map.put("feedUserId", feedDetail.getUserId());
        map.put("productId", 1);
        BaseObserver<BaseResult<ShoppingCarResult>> ob = new BaseObserver<BaseResult<ShoppingCarResult>>(this, 13) {
            @Override
            public void success(BaseResult<ShoppingCarResult> respose) {
                super.success(respose);
                // A new dialog is built on each success and the field keeps only the latest, which
                // is the one onGetMessage can dismiss.
                shoppingDialog = new ShoppingCarDialog(CircleDetailActivity.this);
                shoppingDialog.show();
            }

            @Override
            public void error(BaseResult<ShoppingCarResult> respose) {
                super.error(respose);
            }
        };
        mDisposable.add(ob);

        UtilRetrofit.getInstance().create(Api.class).addCart(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ob);
    }

    /**
     * Records a read of the given post; on success the returned read count replaces the number
     * shown from the detail response.
     */
    public void readStory(int feedId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", feedId);
        BaseObserver<BaseResult<ReadStoryResult>> ob = new BaseObserver<BaseResult<ReadStoryResult>>(this, 4) {
            @Override
            public void success(BaseResult<ReadStoryResult> respose) {
                super.success(respose);
                if (respose.getData() != null) {
                    // A response without data leaves the read count that requestData set.
                    settingTv.setText(respose.getData().getReadNum() + "");
                }
            }

            @Override
            public void error(BaseResult<ReadStoryResult> respose) {
                super.error(respose);
            }
        };
        mDisposable.add(ob);
        UtilRetrofit.getInstance().create(Api.class).readStory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ob);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean event) {
        // Only CLOSE_SHOPPING_CAR is handled; any other event is ignored here.
        switch (event.getEvent()) {
            case EventBusBean.CLOSE_SHOPPING_CAR:
                // The dialog is null until the first successful addCart, and dismiss is skipped
                // when it is already closed.
                if (shoppingDialog != null && shoppingDialog.isShowing()) {
                    shoppingDialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in initView, so the bus stops delivering events
        // to this activity after destroy.
        EventBus.getDefault().unregister(this);
    }
}
