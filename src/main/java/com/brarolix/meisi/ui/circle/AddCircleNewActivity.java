/*
 * Composes and sends a post of the kind given by the "type" intent extra, with a title, body text,
 * up to nine picked photos and an optional piece of music. The title-bar button calls publish(),
 * which validates the input and, for kinds 1 and 3, asks for confirmation through PublishDialog
 * before publishing(). publishing() either compresses and uploads the photos
 * (compressAndUploadImgs, then uploadImg) or goes straight to publishFeed(), which fills the
 * shared param map and posts it to feedPublish. The selected photos live only in
 * choosePhotoAdapter and are replaced from the picker's result in onActivityResult. The chosen
 * music arrives as an EventBus event and is kept in param until the delete-music button clears it.
 */
package com.brarolix.meisi.ui.circle;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.KeyboardUtil;
import com.brarolix.common.util.UtilPermission;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.MusicCategoryBean;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.adapter.ChoosePhotoAdapter;
import com.brarolix.meisi.ui.circle.dialog.ChooseMusicDialog;
import com.brarolix.meisi.ui.circle.dialog.PublishDialog;
import com.brarolix.meisi.ui.order.MakeOrderActivity;
import com.brarolix.meisi.util.KeyboardUtils;
import com.brarolix.meisi.util.LubanCompressUtil;
import com.brarolix.meisi.util.UploadUtil;
import com.brarolix.meisi.view.picselect.ImageVO;
import com.brarolix.meisi.view.picselect.PicSelectActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 发布
 */
public class AddCircleNewActivity extends BaseActivity implements UtilPermission.PermissionCallbacks, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Holds the selected photos; publish validation, upload, the keyboard listener and the picker
     * launch all read this adapter's data as the single photo list.
     */
    private ChoosePhotoAdapter choosePhotoAdapter;
    @BindView(R.id.page_title_hint)
    TextView pageTitleHint;
    @BindView(R.id.circle_title_edit)
    EditText circleTitleEdit;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.circle_content_edit)
    EditText circleContentEdit;
    @BindView(R.id.music_name_con)
    ConstraintLayout musicNameCon;
    @BindView(R.id.music_content_con)
    ConstraintLayout musicContentCon;
    @BindView(R.id.choose_photo_rv)
    RecyclerView choosePhotoRv;
    @BindView(R.id.music_con)
    ConstraintLayout musicCon;
    @BindView(R.id.photos_con)
    ConstraintLayout photosCon;
    @BindView(R.id.music_img)
    ImageView musicImg;
    @BindView(R.id.music_name_tv)
    TextView musicNameTv;

    /**
     * 1  写信装瓶
     * 2  记录心情
     * 3  为TA定制表白瓶
     */
    private int type;
    /**
     * Replaced by every showHintDialog call; the ensure listeners dismiss whichever dialog this
     * field holds when they run.
     */
    private PublishDialog dialog;
    /**
     * Request body for feedPublish; it outlives a single publish, so audioId and audioUrl set by
     * the music picker stay until cleared, while feedImages is set again or removed by every
     * publish.
     */
    private TreeMap<String, Object> param = new TreeMap<>();

    @Override
    protected void initBundleData() {
        // Missing extra gives 0, for which initHintByType sets no texts and publish() ends after
        // validation without sending anything.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_circle_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // keyboardEnable lets the bar library adjust the layout when the soft keyboard opens, so
        // the edit fields stay visible.
        immersionBar.titleBar(R.id.top_view).keyboardEnable(true).init();

        // Needed for onGetMessage to receive the music choice; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        TextView rightCtv = titleBar.getRightCtv();
        // Reads type, so the intent extra must already be loaded by initBundleData.
        initHintByType();

        rightCtv.setTextColor(getResources().getColor(R.color.white));
        rightCtv.setBackgroundResource(R.drawable.bg_juxing);
        // The true flag is passed straight to ChoosePhotoAdapter; its item clicks open the viewer
        // and its delete child clicks remove a photo.
        choosePhotoAdapter = new ChoosePhotoAdapter(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        choosePhotoAdapter.setOnItemChildClickListener(this);
        choosePhotoAdapter.setOnItemClickListener(this);
        choosePhotoRv.setLayoutManager(manager);
        choosePhotoRv.setAdapter(choosePhotoAdapter);

        initKeyboard();


        // Replaces any click listener the title bar had on its right text with publishing for this
        // screen.
        titleBar.getRightCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /**
     * Validates input and chooses the route by type: kinds 1 and 3 go through a confirmation
     * dialog, kind 2 publishes at once.
     */
    private void publish() {
        String title = circleTitleEdit.getText().toString().trim();
        String content = circleContentEdit.getText().toString().trim();


        // Only kinds 1 and 3 require a title, because kind 2 hides the title field in
        // initHintByType.
        if ((type == 1 || type == 3) && TextUtils.isEmpty(title)) {
            showToast("请输入标题");
            return;
        }


        // A post needs body text or at least one photo; for example empty text with two photos
        // passes, empty text with none stops here.
        if (TextUtils.isEmpty(content) && (choosePhotoAdapter.getData() == null || choosePhotoAdapter.getData().isEmpty())) {
            showToast("请输入故事内容或图片");
            return;
        }

        switch (type) {
            case 1:
                showHintDialog(1);
                break;
            case 2:
                publishing();
                break;
            case 3:
                showHintDialog(3);
                break;
        }
    }

    /**
     * Builds and shows a new PublishDialog and sets its texts and ensure action by the given kind.
     * Kinds 1 and 3 are confirmations whose ensure button starts publishing(); kinds 2 and 4 are
     * one-button notices whose button closes the dialog and finishes the activity.
     */
    private void showHintDialog(int popDialogType) {
        dialog = new PublishDialog(this);
        dialog.show();
        switch (popDialogType) {
            case 1:
                // Kind 1 keeps the dialog's own texts and only wires the ensure button to
                // publishing.
                dialog.setEnsureClic(new PublishDialog.EnSureClickLis() {
                    @Override
                    public void onEnsureClic() {
                        dialog.dismiss();
                        publishing();
                    }
                });

                break;
            // Shown by publishFeed after a successful kind 1 post; cancel and title are hidden so
            // the only way out is the button that finishes the screen.
            case 2:
                dialog.setTitle("");
                dialog.setContent("您的信我们收到了~MISS会尽快审核，制作您的专属MISS精酿瓶。静待那个有缘人开启它吧~");
                dialog.setSure("好的");
                dialog.hideTitle();
                dialog.hideCancle();
                dialog.setEnsureClic(new PublishDialog.EnSureClickLis() {
                    @Override
                    public void onEnsureClic() {
                        dialog.dismiss();
                        AddCircleNewActivity.this.finish();
                    }
                });
                break;

            case 3:
                dialog.setContent(" 落款了吗？留下你的名字让TA感动一下。确定装瓶后MISS会尽快定制，送到您的TA手上");
                dialog.setEnsureClic(new PublishDialog.EnSureClickLis() {
                    @Override
                    public void onEnsureClic() {
                        dialog.dismiss();
                        publishing();
                    }
                });
                break;
            case 4:
                dialog.setTitle("");
                dialog.setContent("Ah，您的信我们收到了~MISS会尽快订制，送到您的TA手上");
                dialog.setSure("好的");
                dialog.hideCancle();
                dialog.hideTitle();
                dialog.setEnsureClic(new PublishDialog.EnSureClickLis() {
                    @Override
                    public void onEnsureClic() {
                        dialog.dismiss();
                        AddCircleNewActivity.this.finish();
                    }
                });
                break;

        }
    }


    /**
     * Photos must be uploaded first so publishFeed can send their URLs; with no photos it sends a
     * post without feedImages.
     */
    private void publishing() {

        if (choosePhotoAdapter.getData() != null && !choosePhotoAdapter.getData().isEmpty()) {
            compressAndUploadImgs(choosePhotoAdapter.getData());
        } else {
            publishFeed(null);
        }
    }

    /**
     * Compresses the selected images without a progress dialog and hands the compressed list to
     * uploadImg in the callback.
     */
    private void compressAndUploadImgs(List<ImageVO> images) {

        LubanCompressUtil.getInstance().compressNoDialog(this, images, new LubanCompressUtil.CompressCallback() {
            @Override
            public void compressCallback(List<ImageVO> listImgCompress) {
                uploadImg(listImgCompress);
            }
        });
    }


    /**
     * Uploads the compressed images under the given remote folder and receives a map of results.
     */
    private void uploadImg(List<ImageVO> listImgCompress) {

        UploadUtil.getInstance().uploadImage(AddCircleNewActivity.this, listImgCompress, "images/share/product/", new UploadUtil.UploadCallback() {
            @Override
            public void uploadCallback(ConcurrentSkipListMap<String, String> map) {

                // The skip-list map iterates in key order, so the URLs are collected in the order
                // of their keys, not of arrival.
                List<String> list = new ArrayList<>();
                Set set = map.entrySet();
                for (Iterator it = set.iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    list.add((String) entry.getValue());
                }
                // Aborts when fewer URLs came back than photos are selected: with 3 photos and 2
                // URLs, 2 < 3 shows the toast and nothing is posted.
                if (list.size() < choosePhotoAdapter.getData().size()) {
                    showToast("图片上传失败，请重新上传");
                    return;
                }
                publishFeed(list);
            }
        });
    }

    /**
     * Fills param with type, title, content and optional image URLs, then posts it; audioId and
     * audioUrl already in param are sent as they stand.
     */
    private void publishFeed(List<String> list) {

        String title = circleTitleEdit.getText().toString().trim();
        String content = circleContentEdit.getText().toString().trim();

        // Re-read on every call so param always carries the current kind together with the freshly
        // trimmed title and content.
        param.put("type", type);
        // An empty or null list removes any earlier feedImages entry from param.
        if (list != null && !list.isEmpty()) {
            param.put("feedImages", list);
        } else {
            param.remove("feedImages");
        }
        param.put("title", title);
        param.put("content", content);

        // On success the result's data is used as the new feed id.
        BaseObserver<BaseResult<Integer>> observer = new BaseObserver<BaseResult<Integer>>(this, 13) {
            @Override
            public void success(BaseResult<Integer> data) {
                super.success(data);
                // Kind 3 hands the new feed id and type to MakeOrderActivity and closes this
                // screen.
                if (type == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putInt("feedId", data.getData());
                    intent(MakeOrderActivity.class, bundle);
                    finish();
                } else if (type == 1) {

                    // Kind 1 stays open behind the notice dialog, which finishes the activity when
                    // confirmed.
                    showHintDialog(2);
                } else {
                    showToast("发表成功");
                    finish();
                }
            }

            @Override
            public void error(BaseResult<Integer> data) {
                super.error(data);
            }
        };
        // Registered in mDisposable so the request can be disposed together with the activity's
        // other subscriptions.
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).feedPublish(param).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
    }

    /**
     * Hides the photo strip and music panel while the keyboard is up and brings each back only if
     * it has content. The delayed call then opens the keyboard 300 ms after initView.
     */
    private void initKeyboard() {
        KeyboardUtil.registerSoftInputChangedListener(this, new KeyboardUtil.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the soft keyboard is showing.
                if (height > 0) {
                    choosePhotoRv.setVisibility(View.GONE);
                    musicContentCon.setVisibility(View.GONE);
                } else {
                    // audioUrl is set to an empty string by the delete-music button, so a deleted
                    // track keeps the panel hidden here.
                    if (!TextUtils.isEmpty((String) param.get("audioUrl"))) {
                        musicContentCon.setVisibility(View.VISIBLE);
                    }
                    if (choosePhotoAdapter.getData() != null && !choosePhotoAdapter.getData().isEmpty()) {
                        choosePhotoRv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showSoftInput(AddCircleNewActivity.this);
            }
        }, 300);
    }

    @Override
    protected void initData() {

    }

    /**
     * Sets the button label, page hint and field hints for kinds 1 to 3 and focuses the field the
     * user should fill first; kind 2 hides the title field and its divider line.
     */
    private void initHintByType() {
        switch (type) {
            case 1:
                titleBar.setRightText("装瓶");
                pageTitleHint.setText("写一封信装进瓶里");
                circleTitleEdit.setHint("来个有趣的标题，生活需要仪式感");
                circleContentEdit.setHint("把你的故事，或者你要对有缘人的话写下来吧~~~");
                circleTitleEdit.requestFocus();
                break;
            case 2:
                titleBar.setRightText("提交");
                pageTitleHint.setText("记录这一刻");
                circleContentEdit.setHint("记录这一刻，为你也为懂你的人。 ");
                circleTitleEdit.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                circleContentEdit.requestFocus();
                break;
            case 3:
                titleBar.setRightText("装瓶");
                pageTitleHint.setText("为TA定制一个表白瓶");
                circleTitleEdit.setHint("纸短情长，来个有仪式感的标题吧");
                circleContentEdit.setHint("\t\t见字如晤，有一些藏在心里很久的话，还有一些已经错过了的，都写在这封信里吧。记得留你的名字让TA感动一下哦。");
                circleTitleEdit.requestFocus();
                break;
        }
    }


    /**
     * Click handler for the music row, photos row and delete-music button, wired by the generated
     * binding class.
     */
    @OnClick({R.id.music_con, R.id.photos_con, R.id.del_music})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.music_con:
                initMusicCategory();
                break;
            case R.id.photos_con:
                checkPremisstionPhoto();
                break;
            case R.id.del_music:
                // Empty strings rather than removal, so later publishes send blank audio values
                // and the keyboard listener sees an empty audioUrl.
                param.put("audioId", "");
                param.put("audioUrl", "");
                musicContentCon.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Loads the music categories and opens ChooseMusicDialog with them under request code 11.
     */
    private void initMusicCategory() {
        BaseObserver<BaseResult<ArrayList<MusicCategoryBean>>> observer = new BaseObserver<BaseResult<ArrayList<MusicCategoryBean>>>(this, 13) {
            @Override
            public void success(BaseResult<ArrayList<MusicCategoryBean>> datas) {
                super.success(datas);
                ArrayList<MusicCategoryBean> musicCategoryList = datas.getData();
                // A null or empty category list opens nothing, so the music row click has no
                // visible effect.
                if (musicCategoryList != null && musicCategoryList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("categoryList", musicCategoryList);
                    intentBundleForResult(ChooseMusicDialog.class, bundle, 11);
                }
            }

            @Override
            public void error(BaseResult<ArrayList<MusicCategoryBean>> datas) {
                super.error(datas);
            }
        };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).audioCategoryList().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
    }

    /**
     * Handles CHOOSE_AUDIO events on the main thread: shows the music panel, sets name and cover,
     * and stores audioId and audioUrl in param for the next publish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean event) {
        if (event.getEvent() == EventBusBean.CHOOSE_AUDIO && event != null) {
            musicContentCon.setVisibility(View.VISIBLE);
            musicNameTv.setText(event.getMusicName());
            param.put("audioId", event.getAudioId());
            param.put("audioUrl", event.getData());
            GlideUtil.loadCircleImage(AddCircleNewActivity.this, event.getMusicImgUrl(), musicImg);
        }
    }

    /**
     * Opens the photo picker at once when camera and storage permissions are held; otherwise asks
     * for them with request code 999.
     */
    public void checkPremisstionPhoto() {

        if (UtilPermission.hasPermissions(this,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            toPhotoCheck();
        } else {
            requestPermissions(
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    999);
        }
    }

    private void toPhotoCheck() {
        Bundle bundle = new Bundle();
        // At most nine photos may be selected.
        bundle.putInt("num", 9);
        if (choosePhotoAdapter != null && choosePhotoAdapter.getData() != null && !choosePhotoAdapter.getData().isEmpty()) {
            // Passing the current selection lets the picker start from it; its result then
            // replaces the whole list in onActivityResult.
            bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) choosePhotoAdapter.getData());
        }
        intentBundleForResultBottomToTop(PicSelectActivity.class, bundle, 0);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to UtilPermission with this activity as the callback;
        // onPermissionGranted and onPermissionDenied below are those callbacks.
        UtilPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // 999 matches the request made in checkPremisstionPhoto, so a grant there continues to the
        // picker; a denial does nothing.
        if (requestCode == 999) {
            toPhotoCheck();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {

    }

    /**
     * Replaces the selected photos with the "list" extra and shows or hides the strip to match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any screen started from here
        // that returns RESULT_CANCELED with data feeds this branch.
        switch (resultCode) {
            case RESULT_CANCELED:
                if (data != null) {
                    List<ImageVO> photoList = data.getParcelableArrayListExtra("list");
                    // A missing "list" extra gives null here, which the following check treats
                    // like an empty selection and hides the strip.
                    choosePhotoAdapter.setNewData(photoList);
                    if (photoList != null && !photoList.isEmpty()) {
                        choosePhotoRv.setVisibility(View.VISIBLE);
                    } else {
                        choosePhotoRv.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Opens PhotoViewActivity on the tapped photo with the whole selection, request code 100.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArrayList<ImageVO> imgs = (ArrayList<ImageVO>) choosePhotoAdapter.getData();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", imgs);
        bundle.putInt("position", position);
        intentBundleForResult(PhotoViewActivity.class, bundle, 100);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete icon removes a photo; when the last one goes the strip is hidden so an
        // empty row is not left showing.
        if (view.getId() == R.id.iv_photo_delete) {
            adapter.remove(position);
            if (adapter.getData() == null || adapter.getData().isEmpty()) {
                choosePhotoRv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes the EventBus registration and the keyboard listener set up in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
    }
}
