/*
 * Lets the user pick up to num images from the device's JPEG and PNG images, or take a new one
 * with the camera, and returns the picks to the caller. A worker thread queries MediaStore and
 * posts the result to MyHandler, which fills allImages and creates or refreshes PicShowAdapter for
 * the 4-column grid. PicShowAdapter owns the selection and pushes copies of it here through
 * showCheckImg, which feeds the AlreadyCheckPhotoAdapter strip. Removals made in the strip come
 * back through notifyShowAdapterUpdateData and updateTextNum. After a camera shot the file is
 * passed to the media scanner and the query runs again.
 */
package com.brarolix.meisi.view.picselect;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolix.common.util.UtilPermission;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 图片选择 RecyclerView实现
 */

public class PicSelectActivity extends BaseActivity implements UtilPermission.PermissionCallbacks {

    //关闭
    private ImageView close_img;
    //展示图片
    private RecyclerView photoCheckShow = null;
    //已选的
    private RecyclerView haveCheckRv;
    /**
     * Created on the first load, so it is null until the first image query returns; onClick and
     * notifyShowAdapterUpdateData check for that.
     */
    private PicShowAdapter showAdapter;
    private AlreadyCheckPhotoAdapter mAlreadyCheckPhotoAdapter;
    //数据源
    private ArrayList<ImageVO> allImages = new ArrayList<>();
    //完成按钮
    private TextView tvCheckNumber;
    //传入的已选图片
    private List<ImageVO> photoList;
    private LinearLayout llCheckBtn;
    //要求的图片总个数
    private int num = 1;
    private MyHandler handler;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pic_check;
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Images selected earlier, passed by the caller under "list"; if the key is absent this is
        // null and nothing starts selected.
        photoList = bundle.getParcelableArrayList("list");
        num = bundle.getInt("num", 1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setVisibility(View.GONE);
        haveCheckRv = (RecyclerView) findViewById(R.id.have_check_rv);
        photoCheckShow = (RecyclerView) findViewById(R.id.photo_check_show);
        close_img = (ImageView) findViewById(R.id.close_img);
        close_img.setOnClickListener(this);
        tvCheckNumber = (TextView) findViewById(R.id.tv_check_number);
        // With nothing selected yet the counter reads 0/num and both done controls stay disabled.
        tvCheckNumber.setText("完成(0/" + num + ")");
        llCheckBtn = (LinearLayout) findViewById(R.id.ll_photo_check_state);
        llCheckBtn.setOnClickListener(this);
        llCheckBtn.setEnabled(false);
        tvCheckNumber.setOnClickListener(this);
        tvCheckNumber.setEnabled(false);
        // Four columns, matching PicShowAdapter's cell size of one quarter of the screen width.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoCheckShow.setLayoutManager(manager);
        haveCheckRv.setLayoutManager(layoutManager);
        // The camera shot's path outlives a recreation of this screen while the camera app is open.
        if (savedInstanceState != null) {
            tempPath = savedInstanceState.getString("tempPath");
        }
    }

    @Override
    protected void initData() {
        // Created here on the UI thread so its messages are handled there, and before the thread
        // starts because cursorAlbum posts to it.
        handler = new MyHandler();
        startGetImageThread();
    }

    private void startGetImageThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                cursorAlbum();
            }
        }).start();

    }

    /**
     * Runs on a worker thread and fills a new list, newest modified first, JPEG and PNG only; the
     * handler puts it into allImages on the UI thread, where the grid reads it.
     */
    private void cursorAlbum() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor mCursor = getContentResolver().query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=\"image/jpeg\" or " + MediaStore.Images.Media.MIME_TYPE + "=\"image/png\"",
                null, MediaStore.Images.Media.DATE_MODIFIED + " desc");

        if (mCursor != null) {
            ArrayList<ImageVO> images = new ArrayList<>();
            while (mCursor.moveToNext()) {
                ImageVO vo = new ImageVO();
                vo.setPath(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                // The _ID becomes the key that PicShowAdapter uses to tell whether an image is
                // selected.
                vo.setId(mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                images.add(vo);
            }

            mCursor.close();
            // Message 0 carries the list to the handler; with a null cursor no message is sent
            // and the grid stays empty.
            handler.obtainMessage(0, images).sendToTarget();
        }
    }

    /**
     * Path of the file the camera is asked to write; onActivityResult hands it to the media
     * scanner.
     */
    private String tempPath;

    public void takePic() {
        // All three permissions are needed; otherwise they are requested with code 999, and
        // onPermissionGranted calls this method again.
        if (UtilPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File folder = new File(Environment.getExternalStorageDirectory(), "/meisi/");
            if (!folder.exists()) {
                folder.mkdir();
            }
            File photo = new File(folder, System.currentTimeMillis() + ".png");


            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.brarolix.meisi" + ".fileProvider", photo));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            }
            // Recorded before launching so the result handler knows which file to scan.
            tempPath = photo.getPath();
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, CODE_FOR_TAKE_PIC);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
        }
    }

    public static final int CODE_FOR_TAKE_PIC = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed shot leaves the grid unchanged.
        if (requestCode == CODE_FOR_TAKE_PIC && resultCode == RESULT_OK) {
            // The broadcast asks the media scanner to index the new file so the MediaStore query
            // can find it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(tempPath));
            intent.setData(uri);
            sendBroadcast(intent);
            // Message 10 restarts the image query after 500 ms, giving the scan that long before
            // the list is reloaded.
            handler.sendEmptyMessageDelayed(10, 500);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempPath", tempPath);
    }

    /**
     * Called by PicShowAdapter with a fresh copy of its selection each time it changes; the strip
     * adapter is created on the first call and reused after that.
     */
    public void showCheckImg(List<ImageVO> list) {
        if (mAlreadyCheckPhotoAdapter == null) {
            mAlreadyCheckPhotoAdapter = new AlreadyCheckPhotoAdapter(PicSelectActivity.this);
            mAlreadyCheckPhotoAdapter.setData(list);
            haveCheckRv.setAdapter(mAlreadyCheckPhotoAdapter);
        } else {
            mAlreadyCheckPhotoAdapter.setData(list);
            mAlreadyCheckPhotoAdapter.notifyDataSetChanged();
        }
        // An empty selection disables both done controls; for example, 2 picks with num 9 enable
        // them and show 完成(2/9).
        if (list.size() == 0) {
            llCheckBtn.setEnabled(false);
            tvCheckNumber.setEnabled(false);
        } else {
            llCheckBtn.setEnabled(true);
            tvCheckNumber.setEnabled(true);
        }
        tvCheckNumber.setText("完成(" + list.size() + "/" + num + ")");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_img:
                finish();
                break;
            case R.id.tv_check_number:
                // Before the first load there is no selection to return, so the tap does nothing.
                if (showAdapter == null)
                    break;
                // Reuses the launching Intent, so the caller's "list" extra is replaced by the
                // current selection in pick order.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) showAdapter.getData());
                setResult(RESULT_CANCELED, intent);
                finish();
                break;

        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // 999 is the request code takePic uses, so a grant resumes the shot.
        if (requestCode == 999) {
            takePic();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {

    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 carries a new image list from cursorAlbum; message 10 is the delayed
            // rescan after a camera shot.
            if (msg.what == 0) {
                // Cleared before refilling, because a rescan after taking a photo runs the query
                // again.
                allImages.clear();
                allImages.addAll((List<ImageVO>) msg.obj);
                if (showAdapter == null) {
                    showAdapter = new PicShowAdapter(PicSelectActivity.this);
                    showAdapter.setData(allImages);
                    // The caller's selection is applied only when the adapter is first made, so a
                    // rescan keeps the user's later changes.
                    if (photoList != null && !photoList.isEmpty()) {
                        showAdapter.setSelectData(photoList);
                    }
                    showAdapter.setNum(num);
                    photoCheckShow.setAdapter(showAdapter);
                } else {
                    showAdapter.setData(allImages);
                    showAdapter.notifyDataSetChanged();
                }
                // This runs on every refresh, so the strip shows the grid's current selection.
                if (photoList != null && !photoList.isEmpty()) {
                    showCheckImg(showAdapter.getData());
                }
            } else if (msg.what == 10) {
                startGetImageThread();
            }
        }
    }

    /**
     * Called by the strip when an image is removed there; the grid drops it from its selection by
     * id and redraws so its check mark clears.
     */
    public void notifyShowAdapterUpdateData(ImageVO vo) {
        if (showAdapter != null) {
            showAdapter.updateSelectData(vo);
            showAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counterpart of showCheckImg for removals made in the strip, which has already updated its
     * own list.
     */
    public void updateTextNum(int size) {
        if (size == 0) {
            tvCheckNumber.setEnabled(false);
            llCheckBtn.setEnabled(false);
        } else {
            llCheckBtn.setEnabled(true);
            tvCheckNumber.setEnabled(true);
        }
        tvCheckNumber.setText("完成(" + size + "/" + num + ")");

    }
}
