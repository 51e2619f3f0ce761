/*
 * Screen for composing a post with a title, text, up to nine pictures and optional music, then
 * publishing it. Picking pictures goes through a permission check to PicSelectActivity; the
 * returned list replaces the grid, is compressed and then uploaded, and each upload's url is
 * written back onto its ImageVO. Music categories are fetched to open ChooseMusicDialog, while the
 * chosen audio reaches the shared param map through an EventBus event. publishFeed validates the
 * input, adds the text and picture urls to that same map and posts it; what follows success
 * depends on the type extra.
 */
package com.brarolix.meisi.ui.circle;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.IntentUtil;
import com.brarolix.common.util.UtilPermission;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.MusicCategoryBean;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.adapter.PicAdapter;
import com.brarolix.meisi.ui.circle.dialog.ChooseMusicDialog;
import com.brarolix.meisi.ui.circle.dialog.PublishSucessDialog;
import com.brarolix.meisi.ui.order.MakeOrderActivity;
import com.brarolix.meisi.util.LubanCompressUtil;
import com.brarolix.meisi.util.UploadUtil;
import com.brarolix.meisi.view.picselect.ImageVO;
import com.brarolix.meisi.view.picselect.PicSelectActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The views are assigned by AddCircleActivity_ViewBinding, which also routes clicks on four of
 * them to onViewClicked.
 */
public class AddCircleActivity extends BaseActivity implements UtilPermission.PermissionCallbacks, BaseQuickAdapter.OnItemChildClickListener {
    EditText circleContentEdit;
    TextView pageTitleTv;
    ImageView addIv;
    TextView addIconTv;
    EditText circleTitleEdit;
    RecyclerView dataRv;
    TextView addPicHint;
    TextView addPicTv;
    TextView enterBtn;
    TextView hint;
    NestedScrollView nesteScrollView;

    private PicAdapter mAdapter;
    /**
     * Read once from the intent. Values 3 and 2 change the texts, and 3 and 1 change what follows
     * a successful publish; other values keep the layout's texts and close the screen on success.
     */
    private int type;//3 表白瓶
    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_circle;
    }

    @Override
    protected void initBundleData() {
        // A missing extra gives 0, which takes neither text branch in initView and simply finishes
        // after publishing.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        // Registered here and unregistered in onDestroy; onGetMessage receives events only while
        // registered.
        EventBus.getDefault().register(this);
        initEvent();
        ImmersionBar.with(this).
                titleBar(R.id.top_view)
                .init();
        // The picture grid has three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        dataRv.setLayoutManager(gridLayoutManager);
        mAdapter = new PicAdapter();
        dataRv.setAdapter(mAdapter);
        // Child clicks, such as the delete icon, come back to onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);

        if (type == 3){
            pageTitleTv.setText( "为TA定制一个表白瓶");
            circleTitleEdit.setHint( "来个标题，生活需要仪式感");
            circleContentEdit.setHint( "那些想对TA说的话是不是在心里藏了很久了？写下来吧，那些已经错过的或者不想错过的，就让MISS来帮你完成吧~");
            enterBtn.setText( "马上定制");
            hint.setText( "确定定制，您需要支付购买这瓶记录您心情的MISS精酿，记得输入TA的准确地址哦~");
        }else if (type == 2){
            pageTitleTv.setText( "记录这一刻");
            circleTitleEdit.setHint( "有意思的标题更吸引人哦~");
            circleContentEdit.setHint( "记录这一刻，为自己，也为那些懂你的人...");
        }
    }

    private void initEvent() {
        circleContentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the content field can scroll itself, the parent is asked not to intercept
                // touches, so the NestedScrollView does not take the drag; ACTION_UP hands touches
                // back. Returning false lets the EditText handle the event as usual.
                if (v.getId() == R.id.circle_content_edit) {
                    if (canVerticalScroll(circleContentEdit)) {
                        //自动出现的竖向滚动条
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Click target for the views wired in the binding class; addIv is bound to it too but matches
     * no case, so its clicks do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_icon_tv:
                initMusicCategory();
                break;
            case R.id.add_pic_tv:
                checkPremisstionPhoto();
                break;
            case R.id.enter_btn:
                publishFeed();
                break;
        }
    }

    /**
     * Lives as long as the activity, so entries such as audioId stay between attempts and are sent
     * with every later publish; feedImages is set again or removed on each one.
     */
    private TreeMap<String, Object> param = new TreeMap<>();

    private void publishFeed() {
        String title = circleTitleEdit.getText().toString().trim();
        String content = circleContentEdit.getText().toString().trim();
        // type is written on every attempt, before any validation.
        param.put("type", type);

        List<String> photoList = new ArrayList<>();
        // Urls are taken as they are now; a picture with no url yet (its upload not finished or
        // failed) stops the publish. With no pictures, an earlier attempt's list is dropped.
        if (mAdapter.getData() != null && !mAdapter.getData().isEmpty()){
            for (ImageVO imageVO : mAdapter.getData()) {
                if (TextUtils.isEmpty(imageVO.getUrl())){
                    showToast("图片还未上传完成");
                    return;
                }
                photoList.add(imageVO.getUrl());
            }
            // feedImages is stored before the title check, so an attempt rejected for its title
            // still leaves the list in param.
            param.put("feedImages", photoList);
        }else{
            param.remove("feedImages");
        }
        if (TextUtils.isEmpty(title)){
            showToast("请输入标题");
            return;
        }
        // A post needs a title plus text or at least one picture. A title with only pictures
        // passes; a title with neither is rejected.
        if (TextUtils.isEmpty(content) && photoList.isEmpty()){
            showToast("请输入故事内容或图片");
            return;
        }

        param.put("title", title);
        param.put("content", content);
        BaseObserver<BaseResult<Integer>> baseObserver = new BaseObserver<BaseResult<Integer>>(this, 13){
            @Override
            public void success(BaseResult<Integer> result) {
                super.success(result);
                // Type 3 opens MakeOrderActivity with the new feed id from the result data and
                // closes. Type 1 shows a dialog and stays open. Every other type closes.
                if (type == 3){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putInt("feedId", result.getData());
                    intent(MakeOrderActivity.class, bundle);
                    finish();
                }else if (type == 1){
                    new PublishSucessDialog(AddCircleActivity.this).show();
                }else{
                    finish();
                }
            }

            @Override
            public void error(BaseResult<Integer> result) {
                super.error(result);
            }
        };
        // The observer is kept in mDisposable from the base activity. The request runs on the io
        // scheduler and delivers on the main thread.
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class)
                .feedPublish(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Fetches the music categories and opens ChooseMusicDialog with them under request code 11
     * only when the list is non-empty; an empty or null list opens nothing. onActivityResult does
     * not check code 11, and the audio entries in param are set only by the CHOOSE_AUDIO event.
     */
    private void initMusicCategory() {
        BaseObserver<BaseResult<ArrayList<MusicCategoryBean>>> baseObserver = new BaseObserver<BaseResult<ArrayList<MusicCategoryBean>>>(this, 13){
            @Override
            public void success(BaseResult<ArrayList<MusicCategoryBean>> result) {
                super.success(result);
                ArrayList<MusicCategoryBean> musicCategoryBeans = result.getData();
                if (musicCategoryBeans != null && musicCategoryBeans.size() > 0){
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("categoryList", musicCategoryBeans);
                    intentBundleForResult(ChooseMusicDialog.class, bundle, 11);
                }
            }

            @Override
            public void error(BaseResult<ArrayList<MusicCategoryBean>> result) {
                super.error(result);
            }
        };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).audioCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    public void checkPremisstionPhoto(){
        // All three permissions must already be held to go straight to the picker. Otherwise they
        // are requested with code 999, and onPermissionGranted continues only for that code.
        if (UtilPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            toPhotoCheck();
        }else{
            requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    999);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code only, not the request code, so any result carrying a list
        // replaces the pictures.
        if (resultCode == RESULT_CANCELED) {
            // The picker's list comes back with RESULT_CANCELED and replaces the grid's data; only
            // a non-empty list is compressed and uploaded.
            if (data != null) {
                ArrayList<ImageVO> list = data.getParcelableArrayListExtra("list");
                mAdapter.setNewData(list);
                // The scroll is scheduled after the grid update; see scrollDelay.
                scrollDelay();
                if (list != null && !list.isEmpty()){
                    // Every picture in the returned list is compressed and uploaded again,
                    // including ones kept from an earlier pick.
                    compress(list);
                }
            }
        }
    }
    /**
     * Compresses the pictures, then passes the callback's list on to uploadImg.
     */
    private void compress(List<ImageVO> list) {
        LubanCompressUtil.getInstance().compress(this, list, new LubanCompressUtil.CompressCallback() {
            @Override
            public void compressCallback(List<ImageVO> list) {
                uploadImg(list);
            }
        });
    }

    /**
     * Uploads under the images/share/product/ folder. The callback's map is keyed by compressed
     * path, and its values become the pictures' urls.
     */
    private void uploadImg(final List<ImageVO> list) {
        UploadUtil.getInstance().uploadImage(this, list, "images/share/product/", new UploadUtil.UploadCallback() {
            @Override
            public void uploadCallback(ConcurrentSkipListMap<String, String> urlList) {
                for (ImageVO imageVO : list) {
                    // A picture that already carried a url is marked as net first. Every url is
                    // then replaced by the map entry for its compressed path, so a path absent
                    // from the map leaves url null, and publishFeed then shows its
                    // not-yet-uploaded toast.
                    if (!TextUtils.isEmpty(imageVO.getUrl())){
                        imageVO.setNet(true);
                    }
                    imageVO.setUrl(urlList.get(imageVO.getCompressPath()));
                }
                // Redraws the whole grid once the urls are written.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * interval with zero delay and take(1) emits a single 0 straight away and completes. The
     * mapped value is not used, and onComplete, on the main thread, scrolls the page down to the
     * grid's bottom edge. Passing through the schedulers puts the scroll on a later main-thread
     * turn than the setNewData call.
     */
    private void scrollDelay() {
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                nesteScrollView.smoothScrollTo(0, dataRv.getBottom());
            }
        };
        mDisposable.add(observer);
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 1 - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> list) {
        // Only the picker's request code continues; a denial is ignored.
        if (requestCode == 999)
            toPhotoCheck();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> list) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the results to UtilPermission with this activity as the callback target.
        UtilPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    private void toPhotoCheck(){
        Bundle bundle = new Bundle();
        // Allows up to 9 pictures; the current list is sent along when it is non-empty.
        bundle.putInt("num", 9);
        if (mAdapter != null && mAdapter.getData() != null && !mAdapter.getData().isEmpty())
            bundle.putParcelableArrayList("list", (ArrayList<ImageVO>) mAdapter.getData());
        // The result comes back to onActivityResult, which does not check the code 0 used here.
        IntentUtil.intentResultDIYLeftToRight(this, PicSelectActivity.class, bundle, 0);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean eventBusBean) {
        switch (eventBusBean.getEvent()) {
            case EventBusBean.CHOOSE_AUDIO://选择音乐
                param.put("audioId", eventBusBean.getAudioId());
                param.put("audioUrl", eventBusBean.getData());
                if (!TextUtils.isEmpty(eventBusBean.getMusicName())){
                    addIconTv.setText(eventBusBean.getMusicName());
                }else{
                    addIconTv.setText("音乐");
                }
                break;
        }
    }

    /**
     * scrollRange is the text layout's height minus the visible height inside the compound
     * padding. Example: layout 600, view 400 and paddings 20 and 20 give 240; scrollY 0 is below
     * 239, so the result is true. Text shorter than the view gives a negative range, such as -50:
     * scrollY 0 is neither above 0 nor below -51, so the result is false. A range of 0 is false
     * outright.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //减去height为控件的可视区域
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        return scrollRange != 0 && (scrollY > 0 || scrollY < scrollRange - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete icon is handled, and position indexes the adapter's data.
        switch (view.getId()){
            case R.id.iv_photo_delete:
                // Removing a picture changes only the grid; param still holds the old feedImages
                // until the next publish rebuilds or removes it.
                mAdapter.remove(position);
                break;
        }
    }
}
