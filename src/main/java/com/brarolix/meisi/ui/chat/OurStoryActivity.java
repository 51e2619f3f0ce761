/*
 * Shows the user's shared history with one friend and lets the user publish it as a feed post made
 * of screenshots. initBundleData reads friendId from the intent, and requestData fills up to four
 * sections from the first four entries of the server's story list. On share, the typed text is put
 * into contentTv, then five sections are rendered to bitmaps and saved as cache PNGs. Those PNGs
 * are uploaded, and publishFeed posts the returned URLs, closing the screen on success. The post
 * title uses friendName from the earlier story response.
 */
package com.brarolix.meisi.ui.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.DateUtils;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.UtilFile;
import com.brarolix.common.widget.CircleImageView;
import com.brarolix.common.widget.VScrollScreenLayout;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.OurStoryResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.util.UploadUtil;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 我们的故事
 */
public class OurStoryActivity extends BaseActivity {
    @BindView(R.id.vs_view)
    VScrollScreenLayout vsView;
    @BindView(R.id.root_con)
    ConstraintLayout rootCon;
    @BindView(R.id.dutation_tv)
    TextView dutationTv;
    @BindView(R.id.date_content_tv)
    TextView dateContentTv;
    @BindView(R.id.date_content_tv1)
    TextView dateContentTv1;
    @BindView(R.id.left_header)
    CircleImageView leftHeader;
    @BindView(R.id.open_tv)
    TextView openTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.date_right_tv1)
    TextView dateRightTv1;
    @BindView(R.id.title_hint_tv)
    TextView titleHintTv;
    @BindView(R.id.root_con1)
    ConstraintLayout rootCon1;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.from_tv)
    TextView fromTv;
    @BindView(R.id.date_content_tv2)
    TextView dateContentTv2;
    @BindView(R.id.root_con2)
    ConstraintLayout rootCon2;
    @BindView(R.id.root_con3)
    ConstraintLayout rootCon3;
    /**
     * Bound to share_con under the name shareCon5; it is the fifth section captured on share.
     */
    @BindView(R.id.share_con)
    ConstraintLayout shareCon5;
    @BindView(R.id.right_header)
    CircleImageView rightHeader;
    @BindView(R.id.contentEdit)
    EditText contentEdit;
    @BindView(R.id.share_btn)
    TextView shareBtn;
    /**
     * Read from the "friendId" intent extra and sent unchanged, or null if the extra is absent.
     */
    private String friendId;
    /**
     * Set only by a successful requestData; until then string concatenation makes the title
     * "我和null的故事".
     */
    private String friendName;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_our_story;
    }

    @Override
    protected void initBundleData() {
        friendId = getIntent().getStringExtra("friendId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        // The shared title bar is hidden, and this layout's own back view is handled in
        // onViewClicked.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void requestData() {
        TreeMap<String,Object> tree = new TreeMap<>();
        tree.put("friendId",friendId);

        BaseObserver<BaseResult<OurStoryResult>> observer = new
                BaseObserver<BaseResult<OurStoryResult>>(this,13){
                    @Override
                    public void success(BaseResult<OurStoryResult> result) {
                        super.success(result);
                        OurStoryResult data = result.getData();
                        // A response without data leaves every section as inflated.
                        if(data ==null){
                            return;
                        }
                        friendName = data.getFrientNickName();
                        List<OurStoryResult.StoryObjectListBean> storyObjectList = data.getStoryObjectList();
                        // Entries are used by index: 0 gives the first date and the "wrote a
                        // letter" line, 1 the meeting date, relative time and quote, 2 a date with
                        // relative time plus both avatars, and 3 a day count. A list of two
                        // entries fills only the first two sections.
                        if(storyObjectList !=null && !storyObjectList.isEmpty()){
                            OurStoryResult.StoryObjectListBean storyObjectListBean =  storyObjectList.get(0);
                            if(storyObjectListBean !=null){
                                dateContentTv.setText(DateUtils.formatBymills(storyObjectListBean.getOccurTime(),"yyyy.MM.dd"));
                                fromTv.setText(storyObjectListBean.getFriendNickName()+"写了一封信，投入了MISS星海");
                            }
                            if(storyObjectList.size()>1){
                                storyObjectListBean =  storyObjectList.get(1);
                                if(storyObjectListBean !=null){
                                    dateContentTv1.setText(DateUtils.formatBymills(storyObjectListBean.getOccurTime(),"yyyy.MM.dd"));
                                    dateRightTv1.setText(DateUtils.getFriendTime(storyObjectListBean.getOccurTime()));
                                    openTv.setText("我在茫茫星海中遇到了TA");
                                    titleHintTv.setText("TA的那句");
                                    // The entry's content is wrapped in Chinese quotation marks,
                                    // e.g. "你好" shows as “你好”.
                                    titleTv.setText("“"+storyObjectListBean.getContent()+"”");
                                }
                            }
                            if(storyObjectList.size()>2){
                                storyObjectListBean =  storyObjectList.get(2);
                                if(storyObjectListBean !=null){
                                    dateContentTv2.setText(DateUtils.formatBymills(storyObjectListBean.getOccurTime(),"yyyy.MM.dd")+DateUtils.getFriendTime(storyObjectListBean.getOccurTime()));
                                    // Both avatars load only when a third story entry exists.
                                    GlideUtil.loadImg(context,data.getUserHeadImg(),leftHeader);
                                    GlideUtil.loadImg(context,data.getFrientHeadImg(),rightHeader);
                                }
                            }
                            if(storyObjectList.size()>3){
                                storyObjectListBean =  storyObjectList.get(3);
                                if(storyObjectListBean !=null){
                                    // The fourth entry's content is shown as a day count, e.g.
                                    // content "100" shows "100天".
                                    dutationTv.setText(storyObjectListBean.getContent()+"天");
                                }
                            }
                        }
                    }

                    @Override
                    public void error(BaseResult<OurStoryResult> result) {
                        super.error(result);
                    }
                };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).ourStory(tree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * imgs are the uploaded image URLs, not local paths.
     */
    private void publishFeed(List<String>imgs,String content) {

        TreeMap<String,Object> tree = new TreeMap<>();
        // Built from friendName, which depends on requestData having already succeeded.
        String title = "我和"+friendName+"的故事";
        tree.put("type",2);
        tree.put("feedImages",imgs);
        tree.put("title",title);
        tree.put("content",content);
        BaseObserver<BaseResult<Integer>> observer = new BaseObserver<BaseResult<Integer>>(this, 13){
            @Override
            public void success(BaseResult<Integer> result) {
                super.success(result);
                showToast("已发布到引力场");
                // The screen closes only after the post succeeds; on error it stays open.
                finish();
            }

            @Override
            public void error(BaseResult<Integer> result) {
                super.error(result);
            }
        };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).feedPublish(tree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    @OnClick({R.id.back, R.id.share_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.share_btn:
                // Trimmed first, so input made only of whitespace gets the same prompt as empty
                // input.
                String content = contentEdit.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    showToast("请输入故事内容");
                    return;
                }
                // Set before capture so the typed story appears in the rendered images.
                contentTv.setText(content);
                List<String> imgs = new ArrayList<>();
                List<View>views = new ArrayList<>();
                views.add(rootCon);
                views.add(rootCon1);
                views.add(rootCon2);
                views.add(rootCon3);
                views.add(shareCon5);
                // Captures the sections in list order to share_0 through share_4. The recorded
                // path is the cache path plus "/share_" + i + ".png", e.g. share_2.png for
                // rootCon2.
                for (int i = 0; i < views.size(); i++) {
                    Bitmap bitmap = QMUIDrawableHelper.createBitmapFromView(views.get(i));
                    UtilFile.savePic(context,bitmap,"/share_"+i);
                    imgs.add(UtilFile.getCachePath(context)+"/share_"+i+".png");
                }
                // The callback receives only the successful uploads. Their URLs are collected in
                // the map's key order, and publishFeed is then called with whatever URLs arrived.
                UploadUtil.getInstance().uploadImageByPath(OurStoryActivity.this, imgs, "share", new UploadUtil.UploadCallback() {
                    @Override
                    public void uploadCallback(ConcurrentSkipListMap<String, String> succUrls) {
                        List<String> data = new ArrayList<>();
                        for (Map.Entry<String, String> entry: succUrls.entrySet()
                             ) {
                            data.add(entry.getValue());
                        }
                        publishFeed(data,content);
                    }
                });
                break;
        }
    }
}
