/*
 * Shows one feed post with its author, text, images and counters, plus a paged comment list where
 * the user can write, reply to, delete or report comments. initData starts three independent
 * requests: requestData fills feedDetail and the header views, getCommenData pages comments into
 * mAdapter, and readStory updates the read count. Their responses can arrive in any order. The
 * like, comment-count and navigation code reads feedDetail and guards against it being null until
 * the post has loaded. The keyboard listener, onItemClick, the comment-box click and recommend
 * share replayCommen, commentUserId and commenMap to track the reply target and keep one draft per
 * target, while EventBus messages bump the share count or reload the comments.
 */
package com.brarolix.meisi.ui.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.DateUtils;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.KeyboardUtil;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SizeUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.MissApplication;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.CommenResult;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.bean.ReadStoryResult;
import com.brarolix.meisi.bean.RecommendListResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.chat.ChatDetailActivity;
import com.brarolix.meisi.ui.chat.ReportActivity;
import com.brarolix.meisi.ui.circle.adapter.CommenAdapter;
import com.brarolix.meisi.ui.circle.dialog.PublishDialog;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.brarolix.meisi.util.ShareUtil;
import com.brarolix.meisi.view.button.ShineButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the load-more listener for refreshLayout and as the click and long-click listener for
 * comment rows; pull-to-refresh is switched off, so load-more is the only way to fetch further
 * pages.
 */
public class CircleDetailNewActivity extends BaseActivity implements OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    ImageView mailImg;
    ConstraintLayout lookMailCon;
    TextView titleTv;
    ImageView headerImg;
    TextView userNameTv;
    ConstraintLayout shareCon;
    TextView jubaoImg;
    ImageView backImg;
    TextView contentTv;
    LinearLayout imgsLin;
    TextView settingTv;
    TextView commonTv;
    TextView dianzanTv;
    ShineButton shineBtn;
    TextView shareTv;
    ConstraintLayout dianzanCon;
    RecyclerView dataRv;
    SmartRefreshLayout refreshLayout;
    ConstraintLayout recommendCon;
    ConstraintLayout recommendHintCon;
    ImageView talkImg;
    EditText commenEdit1;
    TextView commenText;

    /**
     * Read from the "feedId" extra, and 0 when that extra is absent; every request made on this
     * screen is keyed by it.
     */
    private int feedId;
    /**
     * Null until requestData succeeds; the like, comment and delete callbacks then change its
     * counters in place, so the shown numbers update without a refetch.
     */
    FeedListResult.ContentBean feedDetail;
    private CommenAdapter mAdapter;
    /**
     * Next comment page to request, counting from 1; it advances only after a non-null page
     * arrives and is reset to 1 to reload the list from the top.
     */
    private int page = 1;
    /**
     * User id sent as commentUserId when replying; 0 means a top-level comment and keeps that
     * field out of the request.
     */
    private int commentUserId;
    private boolean showKeyBoard;
    /**
     * Comment being replied to, or null for a top-level comment; it is kept after sending, so
     * later sends reply to the same comment until the comment-box prompt is tapped.
     */
    private RecommendListResult.ContentBean replayCommen;
    /**
     * Unsent drafts keyed by the id of the comment being replied to, with -1 for a top-level
     * comment; an empty string marks a draft that was already sent.
     */
    Map<Integer, String> commenMap = new HashMap<>();
    private int feedType = 0;

    @Override
    protected void initBundleData() {
        feedId = getIntent().getIntExtra("feedId", 0);
        // When true, initData opens the keyboard shortly after the screen starts.
        showKeyBoard = getIntent().getBooleanExtra("showKeyBoard", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Balanced by the unregister in onDestroy, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        titleBar.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        dataRv.setLayoutManager(manager);
        mAdapter = new CommenAdapter((BaseActivity) context);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        dataRv.addItemDecoration(RecyclerviewDivider.newDrawableDivider().setColorResource(R.color.coloreaeaea, false).setSizeDp(0.5f).setStartSkipCount(1));
        dataRv.setAdapter(mAdapter);
        refreshLayout.setOnLoadMoreListener(this);
        // Only load-more stays active here; a full reload happens by resetting page in
        // onGetMessage.
        refreshLayout.setEnableRefresh(false);
        // 键盘弹出时恢复草稿，收起时保存草稿
        KeyboardUtil.registerSoftInputChangedListener(getWindow(), new KeyboardUtil.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Key for the top-level draft; recommend clears this same -1 key after a
                // successful send.
                int needKey = -1;
                // A positive height means the keyboard is showing, so the input bar replaces the
                // hint bar and the draft for the current target is restored.
                if (height > 0) {
                    recommendCon.setVisibility(View.VISIBLE);
                    recommendHintCon.setVisibility(View.GONE);

                    for (Map.Entry<Integer, String> entry : commenMap.entrySet()) {
                        LogUtil.e(entry.getKey() + "====" + entry.getValue());
                    }
                    String hintDraft;
                    if (replayCommen != null) {
                        hintDraft = commenMap.get(replayCommen.getId());
                    } else {
                        hintDraft = commenMap.get(needKey);
                    }
                    // A missing or empty draft leaves the field untouched, and a "" left behind by
                    // a successful send is skipped the same way.
                    if (!TextUtils.isEmpty(hintDraft)) {
                        commenEdit1.setText(hintDraft);
                        // Places the cursor after the restored text, so typing continues at the
                        // end.
                        Selection.setSelection(commenEdit1.getText(), hintDraft.length());
                    }
                } else {
                    recommendCon.setVisibility(View.GONE);
                    recommendHintCon.setVisibility(View.VISIBLE);
                    // On hide, the text is stored under the reply target's key and the field is
                    // then cleared, so the text survives only in commenMap. Example: typing "hi"
                    // while replying to comment 42 and closing the keyboard stores 42 -> "hi", and
                    // reopening the keyboard with the same target puts "hi" back.
                    String content = commenEdit1.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        if (replayCommen != null) {
                            commenMap.put(replayCommen.getId(), content);
                        } else {
                            commenMap.put(needKey, content);
                        }
                    }
                    commenEdit1.setText("");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The three calls run independently, so their callbacks can finish in any order.
        requestData();
        getCommenData(4);
        readStory(feedId);
        if (showKeyBoard) {
            // Showing the keyboard after 500 ms fires the soft-input listener, which restores any
            // top-level draft into the focused field.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showSoftInput(CircleDetailNewActivity.this);
                    commenEdit1.setFocusable(true);
                    commenEdit1.setFocusableInTouchMode(true);
                    commenEdit1.requestFocus();
                }
            }, 500);
        }
    }

    /**
     * Fetches the post and fills the header, counters and image list; on success it also stores
     * the result in feedDetail for later handlers.
     */
    private void requestData() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("feedId", feedId);
        BaseObserver<BaseResult<FeedListResult.ContentBean>> baseObserver = new BaseObserver<BaseResult<FeedListResult.ContentBean>>(this, 13) {
            @Override
            public void success(BaseResult<FeedListResult.ContentBean> result) {
                super.success(result);
                FeedListResult.ContentBean content = result.getData();
                if (content != null) {
                    // The story entry is shown only for type 2 posts that report a story; it is
                    // never hidden again here.
                    if (content.getType() == 2 && content.getHaveStory() == 1) {
                        lookMailCon.setVisibility(View.VISIBLE);
                    }
                    feedDetail = content;
                    // Type 2 posts leave the title hidden.
                    if (content.getType() != 2) {
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv.setText(content.getTitle());
                    }
                    GlideUtil.loadCircleImage(context, content.getHeadImg(), headerImg);
                    userNameTv.setText(content.getNickname());
                    // Sex values 1 and 2 get their own icons; any other value falls back to a
                    // third icon.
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
                    // Type 1 posts show the share controls, hide the report entry, and show the
                    // chat entry only when relation is 2; every other type shows the report entry
                    // instead.
                    if (content.getType() == 1) {
                        shareTv.setVisibility(View.VISIBLE);
                        shareCon.setVisibility(View.VISIBLE);
                        if (content.getRelation() == 2) {
                            talkImg.setVisibility(View.VISIBLE);
                        }
                        jubaoImg.setVisibility(View.GONE);
                    } else {
                        jubaoImg.setVisibility(View.VISIBLE);
                    }
                    contentTv.setText(content.getContent());
                    commonTv.setText(content.getCommentNum() + "");
                    dianzanTv.setText(content.getFabulousNum() + "");
                    // The read count shown here may be overwritten by readStory's result,
                    // depending on which response arrives last.
                    settingTv.setText(content.getReadNum() + "");
                    shareTv.setText(content.getShareNum() + "");
                    if (content.getIsFabulous() == 1) {
                        shineBtn.setChecked(true);
                    } else {
                        shineBtn.setChecked(false);
                    }
                    // Clears earlier images so the container holds only this response's images.
                    imgsLin.removeAllViews();
                    if (content.getImgList() != null && content.getImgList().size() > 0) {
                        for (String imgUrl : content.getImgList()) {
                            // Each ImageView is added to imgsLin right away in list order and
                            // sized later, when its bitmap arrives, so the images follow the URL
                            // list whatever order they load in.
                            final ImageView imageView = new ImageView(CircleDetailNewActivity.this);
                            Glide.with(CircleDetailNewActivity.this).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    double itemWidth = resource.getWidth();
                                    double itemHeight = resource.getHeight();
                                    // Width is the screen width minus 40dp, and height keeps the
                                    // bitmap's aspect ratio. Example: an 800x600 bitmap on a
                                    // 1080px screen where 40dp is 120px gives 960 wide and 960 *
                                    // 600 / 800 = 720 high.
                                    int picWeith = SizeUtil.getScreenWidth() - SizeUtil.dp2px(40);
                                    int picHeight = (int) (picWeith * (itemHeight / itemWidth));
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWeith, picHeight);
                                    params.topMargin = SizeUtil.dp2px(10);
                                    imageView.setLayoutParams(params);
                                    imageView.setImageBitmap(resource);
                                }
                            });
                            imgsLin.addView(imageView);

                        }
                    }
                }
            }

            @Override
            public void error(BaseResult<FeedListResult.ContentBean> result) {
                super.error(result);
            }
        };
        mDisposable.add(baseObserver);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views are updated; the observer is kept in mDisposable alongside the others.
        UtilRetrofit.getInstance().create(Api.class).feedInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * 获取评论数据
     */
    private void getCommenData(int code) {
        // Fetches page number page with 10 comments; page 1 replaces the adapter's list and later
        // pages append to it. The code is passed to BaseObserver unchanged: 4 from initData, 6 for
        // paging and reloads.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("pageIndex", page);
        params.put("pageSize", 10);
        params.put("feedId", feedId);
        BaseObserver<BaseResult<RecommendListResult>> baseObserver = new BaseObserver<BaseResult<RecommendListResult>>(CircleDetailNewActivity.this, code) {
            @Override
            public void success(BaseResult<RecommendListResult> result) {
                super.success(result);
                RecommendListResult commentBean = result.getData();
                refreshLayout.finishRefresh();
                if (commentBean != null && commentBean.getContent() != null) {
                    // On the first page, load-more is re-enabled, then turned off again when the
                    // list comes back empty.
                    if (page == 1) {
                        refreshLayout.setEnableLoadMore(true);
                        mAdapter.setNewData(commentBean.getContent());
                        if (commentBean.getContent() != null && commentBean.getContent().isEmpty()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        mAdapter.addData(commentBean.getContent());
                    }
                    // More pages remain while the server's recordCount exceeds the rows held. For
                    // example, a recordCount of 25 leaves more to load after 10 and then 20 rows,
                    // and paging ends once the third page brings the total to 25. Rows added by
                    // recommend or removed by a delete also change this size.
                    if (commentBean.getRecordCount() > mAdapter.getData().size()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // A null body skips this step, so the next load-more requests the same page
                    // again.
                    page++;
                }

            }

            @Override
            public void error(BaseResult<RecommendListResult> result) {
                super.error(result);
                // Ends both indicators as failed so that the user can trigger another load.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).getUserComment(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * Click dispatcher keyed on view id; the entries that use the post return early while
     * feedDetail is still null.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.header_img:
            case R.id.user_name_tv:
                if (feedDetail == null) {
                    return;
                }
                // The avatar and the name both open the author's profile with isSelf false;
                // look_mail_con opens the same screen with the same extras.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelf", false);
                bundle.putString("userId", feedDetail.getUserId() + "");
                intent(PersonalDetailActivity.class, bundle);
                break;
            case R.id.jubao_img:
                if (feedDetail == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("feedId", feedDetail.getId());
                // Post reports pass type 2 together with the post's own type, while comment
                // reports in onItemLongClick pass type 3 and a commenId instead.
                bundle.putInt("type", 2);
                bundle.putInt("feedType", feedDetail.getType());
                bundle.putString("userId", feedDetail.getUserId() + "");
                intent(ReportActivity.class, bundle);
                break;
            case R.id.look_mail_con:
                if (feedDetail == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putBoolean("isSelf", false);
                bundle.putString("userId", feedDetail.getUserId() + "");
                intent(PersonalDetailActivity.class, bundle);
                break;
            case R.id.recommend_hint_con:
                if (feedDetail == null) {
                    return;
                }
                // Switches the target back to a top-level comment, so the keyboard listener now
                // restores the -1 draft.
                commentUserId = 0;
                replayCommen = null;
                commenEdit1.setHint("输入评论");
                KeyboardUtil.showSoftInput(commenEdit1);
                commenEdit1.requestFocus();
                break;
            case R.id.send_recommend_tv1:
                String inputContent = commenEdit1.getText().toString();
                // Empty input is stopped here, before any request is made.
                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入您的评论");
                    return;
                }
                recommend(inputContent);
                break;
            case R.id.share_tv:
                ShareUtil.shareWX(this, feedId);
                break;
            case R.id.shine_btn:
                if (feedDetail == null) {
                    return;
                }
                // feedPraise repeats the null check and shows a toast when it fails.
                feedPraise();
                break;
            case R.id.talk_img:
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(feedDetail.getUserId() + "");
                chatInfo.setChatName(feedDetail.getNickname());
                // The intent is started from the application context rather than from this
                // activity, which Android allows only together with FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(MissApplication.instance(), ChatDetailActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                MissApplication.instance().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the current value of page, which the previous successful load has already
        // advanced.
        getCommenData(6);
    }


    /**
     * 发表评论
     */
    private void recommend(String inputContent) {
        // Sends the typed text as a new comment, or as a reply when commentUserId is set, then
        // shows the comment locally without reloading the list.
        TreeMap<String, Object> params = new TreeMap<>();
        if (commentUserId > 0) {
            params.put("commentUserId", commentUserId);
        }
        params.put("feedId", feedId);
        params.put("content", inputContent);
        BaseObserver<BaseResult<CommenResult>> baseObserver = new BaseObserver<BaseResult<CommenResult>>(CircleDetailNewActivity.this, 13) {
            @Override
            public void success(BaseResult<CommenResult> result) {
                super.success(result);
                showToast("发表成功");
                // Overwrites the sent target's draft with "", so the keyboard listener no longer
                // restores it.
                if (replayCommen != null) {
                    commenMap.put(replayCommen.getId(), "");
                } else {
                    commenMap.put(-1, "");
                }
                // Builds the row from the logged-in user's profile and the id returned by the
                // server, and dates it today in yyyy-MM-dd form.
                RecommendListResult.ContentBean bean = new RecommendListResult.ContentBean();
                LoginResult loginResult = UserManager.getUserResult();
                bean.setNickname(loginResult.getNickname());
                bean.setUserImg(loginResult.getHeadImg());
                bean.setId(result.getData().getCommentId());
                bean.setCreatedTimeStr(DateUtils.date2String(new Date(), new SimpleDateFormat("yyyy-MM-dd")));
                bean.setContent(inputContent);
                bean.setUserSex(loginResult.getSex());
                // Goes through a string to turn the stored user id into an int.
                bean.setUserId(Integer.valueOf(UserManager.getUserId() + ""));
                if (commentUserId > 0 && replayCommen != null) {
                    // Only replies carry the nickname of the comment being replied to.
                    bean.setCommentNickname(replayCommen.getNickname());
                }
                // Inserted at position 0, so the new comment appears first whatever order the
                // server uses.
                mAdapter.addData(0, bean);
                // The count shown is bumped locally instead of being refetched; with the detail not
                // loaded, its load shows the count instead.
                if (feedDetail != null) {
                    feedDetail.setCommentNum(feedDetail.getCommentNum() + 1);
                    commonTv.setText(feedDetail.getCommentNum() + "");
                }
                // Clearing the field here means the hide listener finds no text and does not save
                // the sent text as a draft again.
                commenEdit1.setText("");
            }

            @Override
            public void error(BaseResult<CommenResult> result) {
                super.error(result);
            }
        };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).addComment(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Makes the tapped comment the reply target; the hint shows its nickname, and the keyboard
        // listener then restores that comment's draft.
        replayCommen = mAdapter.getItem(position);
        commentUserId = replayCommen.getUserId();
        KeyboardUtil.showSoftInput(commenEdit1);
        commenEdit1.setHint("回复 " + mAdapter.getItem(position).getNickname() + "：");
        commenEdit1.requestFocus();

    }

    /**
     * 读取
     */
    public void readStory(int feeid) {
        // Reports the post as read and shows the read count the server returns; the feeid
        // argument, not the feedId field, keys the request.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("feedId", feeid);
        BaseObserver<BaseResult<ReadStoryResult>> baseObserver = new BaseObserver<BaseResult<ReadStoryResult>>(CircleDetailNewActivity.this, 4) {
            @Override
            public void success(BaseResult<ReadStoryResult> result) {
                super.success(result);
                if (result.getData() != null) {
                    settingTv.setText(result.getData().getReadNum() + "");
                }
            }

            @Override
            public void error(BaseResult<ReadStoryResult> result) {
                super.error(result);
            }
        };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).readStory(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_circle_detail_new;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Compares the logged-in user's id with the comment author's id to choose between the
        // delete dialog and the report dialog.
        int userId = Integer.valueOf(UserManager.getUserId().toString());
        RecommendListResult.ContentBean item = mAdapter.getItem(position);
        final PublishDialog dialog = new PublishDialog(this);
        dialog.show();
        if (userId == item.getUserId()) {
            dialog.setContent("是否删除该评论？");
            dialog.hideTitle();
            dialog.setSure("删除");
            dialog.setEnsureClic(new PublishDialog.EnSureClickLis() {
                @Override
                public void onEnsureClic() {
                    dialog.dismiss();
                    // The delete request sends both ids as strings.
                    final TreeMap<String, String> params = new TreeMap<>();
                    params.put("feedId", "" + feedId);
                    params.put("id", "" + item.getId());
                    BaseObserver<BaseResult<ReadStoryResult>> baseObserver = new BaseObserver<BaseResult<ReadStoryResult>>(CircleDetailNewActivity.this, 13) {
                        @Override
                        public void success(BaseResult<ReadStoryResult> result) {
                            super.success(result);
                            // Removes the row at the position captured when the long press
                            // happened, then lowers the shown comment count by one.
                            mAdapter.remove(position);
                            if (feedDetail != null) {
                                feedDetail.setCommentNum(feedDetail.getCommentNum() - 1);
                                commonTv.setText(feedDetail.getCommentNum() + "");
                            }
                        }

                        @Override
                        public void error(BaseResult<ReadStoryResult> result) {
                            super.error(result);
                        }
                    };
                    mDisposable.add(baseObserver);
                    UtilRetrofit.getInstance().create(Api.class).deleteCommen(params).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
                }
            });
        } else {
            dialog.setContent("是否举报该评论？");
            dialog.setSure("举报");
            dialog.hideTitle();
            dialog.setEnsureClic(new PublishDialog.EnSureClickLis() {
                @Override
                public void onEnsureClic() {
                    Bundle bundle = new Bundle();
                    // Comment reports use type 3 and the commenId key, unlike post reports sent
                    // from onViewClicked.
                    bundle.putInt("commenId", item.getId());
                    bundle.putInt("type", 3);
                    bundle.putString("userId", "" + item.getUserId());
                    intent(ReportActivity.class, bundle);
                    dialog.dismiss();
                }
            });
        }
        // Returning true marks the long click as handled.
        return true;
    }

    /*
     * 点赞 / 取消点赞
     */
    private void feedPraise() {
        if (feedDetail == null) {
            showToast("数据加载中");
            return;
        }
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("feedId", feedDetail.getId());
        // The type sent depends on the current like state: 2 when the post is not yet liked, and
        // -1 when it is liked.
        if (feedDetail.getIsFabulous() == 0) {
            params.put("type", 2);
        } else {
            params.put("type", -1);
        }
        BaseObserver<BaseResult> baseObserver = new BaseObserver<BaseResult>(this, 4) {
            @Override
            public void success(BaseResult result) {
                super.success(result);
                // On success, isFabulous flips and the like count moves by one in the matching
                // direction; for example, 5 while unliked becomes 6 while liked.
                if (feedDetail.getIsFabulous() == 0) {
                    shineBtn.setChecked(true);
                    feedDetail.setIsFabulous(1);
                    feedDetail.setFabulousNum(feedDetail.getFabulousNum() + 1);
                } else {
                    shineBtn.setChecked(false);
                    feedDetail.setIsFabulous(0);
                    feedDetail.setFabulousNum(feedDetail.getFabulousNum() - 1);
                }
                dianzanTv.setText(feedDetail.getFabulousNum() + "");
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
                // isFabulous is unchanged on failure, so the button is set back to the state it
                // still records.
                if (feedDetail.getIsFabulous() == 0) {
                    shineBtn.setChecked(false);
                } else {
                    shineBtn.setChecked(true);
                }
            }
        };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).feedPraise(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * 分享成功及刷新评论的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean bean) {
        LogUtil.e("收到通知么么哒");
        // Only share events for this post count. The new value is the shown text parsed as a
        // number plus one, and a non-numeric text is caught and left as it is.
        if (bean.getEvent() == EventBusBean.SHARE_ADD) {
            if (bean.getFeedId() == feedId) {
                try {
                    int currentShare = Integer.valueOf(shareTv.getText().toString());
                    shareTv.setText((currentShare + 1) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (bean.getEvent() == EventBusBean.REPORT_SUC) {
            // After a report succeeds, the comments reload from page 1, and setNewData replaces
            // the whole list.
            page = 1;
            getCommenData(6);
        }
    }

}
