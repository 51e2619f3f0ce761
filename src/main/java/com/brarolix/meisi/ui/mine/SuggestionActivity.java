/*
 * Complaint and suggestion screen: the user picks one report type from server-loaded tags, types
 * text and attaches images. initData loads the types, and the tag adapter and click listener keep
 * one type checked and mirror it in reportType. The image grid's add callback checks camera and
 * storage permissions, then opens PicSelectActivity. The returned list is shown, compressed and
 * uploaded, and the uploaded URLs are written into the ImageVO objects handed back by compression.
 * Submit sends whatever url each selected ImageVO holds at that moment.
 */
package com.brarolix.meisi.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.IntentUtil;
import com.brarolix.common.util.UtilPermission;
import com.brarolix.common.widget.flowlayout.FlowLayout;
import com.brarolix.common.widget.flowlayout.TagAdapter;
import com.brarolix.common.widget.flowlayout.TagFlowLayout;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.ReportTypeBean;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.mine.adapter.PicsAdapter;
import com.brarolix.meisi.util.LubanCompressUtil;
import com.brarolix.meisi.util.UploadUtil;
import com.brarolix.meisi.view.picselect.ImageVO;
import com.brarolix.meisi.view.picselect.PicSelectActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 说明: 投诉和建议
 */
public class SuggestionActivity extends BaseActivity implements UtilPermission.PermissionCallbacks {


    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    /**
     * Type of the checked tag; it stays null until the type list loads with at least one entry or
     * a tag is tapped.
     */
    private String reportType;
    /**
     * Holds the selected images: its result list is given to the picker, shown in the grid and
     * read by submit.
     */
    private PicsAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .titleBar(R.id.top_view)
                .keyboardEnable(false)
                .init();
        // Three columns for the image thumbnails.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        dataRv.setLayoutManager(layoutManager);
        mAdapter = new PicsAdapter(this);
        dataRv.setAdapter(mAdapter);
        // The adapter calls back when the user wants to add pictures, and that request goes
        // through the permission check first.
        mAdapter.setCallBackListener(new PicsAdapter.SelectPicCallBackListener() {
            @Override
            public void callback() {
                checkPremisstionPhoto();
            }
        });
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initData() {
        getTypeList();
    }

    private void getTypeList() {

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", 2);
        BaseObserver<BaseResult<List<ReportTypeBean>>> typeObserver = new BaseObserver<BaseResult<List<ReportTypeBean>>>(this, 13) {
            @Override
            public void success(BaseResult<List<ReportTypeBean>> result) {
                super.success(result);
                final List<ReportTypeBean> list = result.getData();
                // The first entry is checked by default, so a type is set even if the user never
                // taps a tag.
                if (list != null && !list.isEmpty()) {
                    list.get(0).setChecked(true);
                    reportType = list.get(0).getType();
                }
                // Checked tags get the bg_btn background and others bg_btn_border; redraws after
                // notifyDataChanged pick up changed flags.
                tagFlowLayout.setAdapter(new TagAdapter<ReportTypeBean>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, ReportTypeBean bean) {
                        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.view_text, null);
                        if (bean.isChecked()) {
                            view.setBackgroundResource(R.drawable.bg_btn);
                        } else {
                            view.setBackgroundResource(R.drawable.bg_btn_border);
                        }
                        view.setText(bean.getContent());
                        return view;
                    }
                });
                //点击选中
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // list is the captured final list, the same one the adapter draws from, so
                        // flag changes here show on the next redraw.
                        ReportTypeBean bean = list.get(position);
                        // Tapping the already checked tag changes nothing. Tapping another tag
                        // unchecks all, checks it, stores its type and redraws. For example, with
                        // three tags and the first checked, tapping position 2 leaves only
                        // position 2 checked and reportType set to its type.
                        if (bean.isChecked()) {
                            return true;
                        }
                        for (ReportTypeBean typeBean : list) {
                            typeBean.setChecked(false);
                        }
                        bean.setChecked(true);
                        reportType = bean.getType();
                        tagFlowLayout.getAdapter().notifyDataChanged();
                        return true;
                    }
                });
            }

            @Override
            public void error(BaseResult<List<ReportTypeBean>> result) {
                super.error(result);
            }
        };
        mDisposable.add(typeObserver);
        UtilRetrofit.getInstance().create(Api.class)
                .reportTypeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(typeObserver);
    }

    /**
     * Validates the text, collects image URLs and posts type, content and imgList; on success it
     * thanks the user and closes.
     */
    @OnClick(R.id.submit_tv)
    public void onViewClicked() {
        List<String> list = new ArrayList<>();
        // The text is trimmed, so spaces-only input counts as empty and stops the submit with a
        // toast.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入您的建议");
            return;
        }
        // Adds each selected image's getUrl as it stands, without checking its value.
        if (mAdapter != null && mAdapter.getResult() != null) {
            for (ImageVO imageVO : mAdapter.getResult()) {
                list.add(imageVO.getUrl());
            }
        }
        TreeMap<String, Object> map = new TreeMap<>();
        // reportType is still null here if the type list has not loaded.
        map.put("type", reportType);
        map.put("content", content);
        map.put("imgList", list);
        BaseObserver<BaseResult> suggestionObserver = new BaseObserver<BaseResult>(this, 13) {
            @Override
            public void success(BaseResult result) {
                super.success(result);
                showToast("谢谢您的建议");
                finish();
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
            }
        };
        mDisposable.add(suggestionObserver);
        UtilRetrofit.getInstance().create(Api.class)
                .suggestion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suggestionObserver);
    }

    /**
     * All three permissions must be held; otherwise a request with code 999 is made, and the
     * picker opens later from onPermissionGranted.
     */
    public void checkPremisstionPhoto() {
        if (UtilPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            toPhotoCheck();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, @NonNull List<String> perms) {
//        权限被允许时都会走这里 ，所以此处将权限码做一个判断
        if (requestCode == 999) {
            toPhotoCheck();
        }
    }

    /**
     * Denial does nothing, so the picker stays closed.
     */
    @Override
    public void onPermissionDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
//        交给 UtilPermission 分发授权结果
        UtilPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void toPhotoCheck() {
        Bundle bundle = new Bundle();
        // Passes 9 under num, and the current selection under list when it is non-empty.
        bundle.putInt("num", 9);
        if (mAdapter != null && mAdapter.getResult() != null && !mAdapter.getResult().isEmpty()) {
            // The cast requires getResult to return an ArrayList; any other List type throws
            // ClassCastException.
            bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) mAdapter.getResult());
        }
        // Request code 0; onActivityResult does not check the request code.
        IntentUtil.intentResultDIYLeftToRight(this, PicSelectActivity.class, bundle, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从图库中加载
        if (resultCode == RESULT_CANCELED && data != null) {
            List<ImageVO> list = data.getParcelableArrayListExtra("list");
            // The returned list replaces the adapter's whole selection, even when it is null.
            mAdapter.setResult(list);
            mAdapter.notifyDataSetChanged();
            // Only a non-empty list goes on to compression and upload.
            if (list != null && !list.isEmpty()) {
                compress(list);
            }

        }
    }

    /**
     * Compression then upload: the callback's compressed list is passed on to uploadImg.
     */
    private void compress(final List<ImageVO> imgs) {
        LubanCompressUtil.getInstance().compress(this, imgs, new LubanCompressUtil.CompressCallback() {
            @Override
            public void compressCallback(List<ImageVO> list) {
                uploadImg(list);
            }
        });

    }

    private void uploadImg(final List<ImageVO> imgs) {
        // Files go under images/suggestion/, and the callback gets URLs keyed by compressed file
        // path.
        UploadUtil.getInstance().uploadImage(this, imgs, "images/suggestion/", new UploadUtil.UploadCallback() {
            @Override
            public void uploadCallback(ConcurrentSkipListMap<String, String> urlMap) {
                // For each image, a non-empty url from before this step marks it as net, then the
                // url is replaced by the map entry for its compress path, or null if the path is
                // absent. getCompressPath must be non-null, since ConcurrentSkipListMap.get throws
                // NullPointerException on a null key.
                for (ImageVO imageVO : imgs) {
                    if (!TextUtils.isEmpty(imageVO.getUrl())) {
                        imageVO.setNet(true);
                    }
                    imageVO.setUrl(urlMap.get(imageVO.getCompressPath()));
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }
}
