/*
 * Lets the user pick up to num JPEG or PNG images from the media store, or take a new photo, and
 * returns the picks to the caller. onCreate reads the earlier picks and the limit from the intent
 * extras. A worker thread then queries the media store and posts the rows to MyHandler, which
 * fills the grid adapter on the UI thread. The grid reports every pick change through
 * showCheckImg, and the strip reports removals through notifyShowAdapterUpdateData and
 * updateTextNum. A camera shot triggers a media scan and a fresh query.
 */
package com.tencent.qcloud.tim.uikit.picselect;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolix.meisi.view.picselect.ImageVO;
import com.tencent.qcloud.tim.uikit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicSelectActivity extends AppCompatActivity {

    //获取系统所有图片
    private ArrayList<ImageVO> allImages;
    private RecyclerView photoCheckShow = null;
    private RecyclerView haveCheckRv;
    private PicShowAdapter showAdapter;
    private MyHandler handler;
    private TextView tvCheckNumber;

    private AlreadyCheckPhotoAdapter mAlreadyCheckPhotoAdapter;

    private LinearLayout llCheckBtn; //选择完成按钮

    /**
     * Upper limit on picks, read from the "num" extra and shown as the counter's denominator.
     */
    private int num = 1; // 选择图片张数，默认1张
    /**
     * Picks made before this screen opened, from the "list" extra; they seed the grid's selection
     * when the grid adapter is first built.
     */
    private List<ImageVO> photoList;

    private String tempPath;
    public static final int CODE_FOR_TAKE_PIC = 3;

    public PicSelectActivity() {
        allImages= new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_checks);
        // Expects extras on the launching intent; a missing "num" falls back to 1.
        Bundle bundle = getIntent().getExtras();
        photoList = bundle.getParcelableArrayList("list");
        num = bundle.getInt("num",1);
        initView(savedInstanceState);
        initData();
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
        haveCheckRv = findViewById(R.id.have_check_rv);
        photoCheckShow = findViewById(R.id.photo_check_show);
        tvCheckNumber = findViewById(R.id.tv_check_number);
        tvCheckNumber.setText("(0/"+num+")");
        llCheckBtn = findViewById(R.id.ll_photo_check_state);
        llCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAdapter exists only after the first query result, so the button does nothing
                // before then. The result carries the picks under "list" with result code 10000.
                // Their order follows the pick map's iteration, not tap order.
                if (showAdapter!=null){
                    List<ImageVO> listData = showAdapter.getData();
                    Intent intent = getIntent();
                    intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) listData);
                    setResult(10000,intent);
                    finish();
                }
            }
        });

        findViewById(R.id.back_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Disabled until at least one image is picked; showCheckImg and updateTextNum switch it
        // afterward.
        llCheckBtn.setEnabled(false);
        // 四列
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The four grid columns match PicShowAdapter's cells, each sized to a quarter of the
        // screen width.
        photoCheckShow.setLayoutManager(manager);
        haveCheckRv.setLayoutManager(linearLayoutManager);
        // The camera shot's path outlives a recreation of this screen while the camera app is open.
        if (savedInstanceState != null) {
            tempPath = savedInstanceState.getString("tempPath");
        }
    }

    protected void initData() {
        // The handler is created here, on the UI thread, before the query thread starts, because
        // that thread posts its result to it.
        handler = new MyHandler();
        startGetImageThread();
    }

    // 加载图片
    private void startGetImageThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cursorAlbum();
            }
        }).start();
    }

    /**
     * Runs on the worker thread and builds one ImageVO per row, with its file path and media id,
     * newest modified first.
     */
    private void cursorAlbum() {
        Uri url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String key_Data = MediaStore.Images.Media.DATA;
        String key_DATE_MODIFIED = MediaStore.Images.Media.DATE_MODIFIED;
        String key_ID = MediaStore.Images.Media._ID;
        ContentResolver resolver = getContentResolver();
        // 只查询jpg和png的图片,按最新修改排序
        Cursor cursor = resolver.query(url, null,
                MediaStore.Images.Media.MIME_TYPE + "=\"image/jpeg\""+" or "+MediaStore.Images.Media.MIME_TYPE + "=\"image/png\"", null,
                key_DATE_MODIFIED + " desc");
        if (cursor != null) {
            // A new list is filled here; the handler puts it into allImages on the UI thread,
            // where the grid reads it.
            ArrayList<ImageVO> images = new ArrayList<>();
            while (cursor.moveToNext()) {
                ImageVO vo=new ImageVO();
                vo.setPath(cursor.getString(cursor.getColumnIndex(key_Data)));
                vo.setId(cursor.getInt(cursor.getColumnIndexOrThrow(key_ID)));
                images.add(vo);
            }
            cursor.close();
            // Message 0 carries the list to the handler; nothing is sent when the query returns
            // null.
            handler.obtainMessage(0, images).sendToTarget();
        }
    }

    /**
     * Called by the grid with a fresh list on every pick change. It builds the strip adapter on
     * first use, then updates the button and counter; for example, 2 picks with num 9 show
     * "(2/9)".
     */
    public void showCheckImg(List<ImageVO> list){
        if (mAlreadyCheckPhotoAdapter == null){
            mAlreadyCheckPhotoAdapter = new AlreadyCheckPhotoAdapter(this);
            mAlreadyCheckPhotoAdapter.setData(list);
            haveCheckRv.setAdapter(mAlreadyCheckPhotoAdapter);
        }else {
            mAlreadyCheckPhotoAdapter.setData(list);
            mAlreadyCheckPhotoAdapter.notifyDataSetChanged();
        }
        if (list.size() == 0){
            llCheckBtn.setEnabled(false);
        }else {
            llCheckBtn.setEnabled(true);
        }
        tvCheckNumber.setText("("+list.size()+"/"+num+")");
    }

    /**
     * Called when the strip drops an image: removes its id from the grid's picks and redraws the
     * grid so its check mark clears.
     */
    public void notifyShowAdapterUpdateData(ImageVO vo){
        if (showAdapter!=null){
            showAdapter.updateSelectData(vo);
            showAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same button and counter update as showCheckImg, used for the strip's removals, which change
     * only the count.
     */
    public void updateTextNum(int size) {
        if (size == 0){
            llCheckBtn.setEnabled(false);
        }else {
            llCheckBtn.setEnabled(true);
        }
        tvCheckNumber.setText("("+size+"/"+num+")");
    }


    /**
     * Tied to the UI thread's looper because it is created in initData during onCreate. Message 0
     * carries a query result; message 10 restarts the query after a photo.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Cleared first because the query runs again after a photo is taken.
                allImages.clear();
                allImages.addAll((List<ImageVO>) msg.obj);
                // On the first result the grid adapter is built and given the earlier picks and
                // the limit. Later results only swap in the refreshed list, so the adapter keeps
                // its current picks.
                if (showAdapter==null){
                    showAdapter = new PicShowAdapter(PicSelectActivity.this);
                    showAdapter.setData(allImages);
                    if (photoList!=null&&!photoList.isEmpty()){
                        showAdapter.setSelectData(photoList);
                    }
                    showAdapter.setNum(num);
                    photoCheckShow.setAdapter(showAdapter);
                }else {
                    showAdapter.setData(allImages);
                    showAdapter.notifyDataSetChanged();
                }
                // The strip shows the grid's current selection, also after a reload.
                if (photoList!=null&&!photoList.isEmpty()){
                    showCheckImg(showAdapter.getData());
                }

            }else if (msg.what == 10){
                startGetImageThread();
            }
        }

    }

    public void takePic() {
        File outDir = new File(Environment.getExternalStorageDirectory(), "/meisi/");
        if (!outDir.exists()) {
            outDir.mkdir();
        }
        File outFile = new File(outDir, System.currentTimeMillis() + ".png");
        //ACTION_IMAGE_CAPTURE直接调用相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this, "com.brarolix.meisi.fileProvider", outFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        }
        tempPath = outFile.getPath();
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CODE_FOR_TAKE_PIC);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempPath", tempPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera shot is handled. The broadcast asks the media scanner to index
        // the new file, and message 10, sent 500 ms later, reruns the query so the photo can
        // appear in the grid.
        if (requestCode == CODE_FOR_TAKE_PIC && resultCode == RESULT_OK){
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(tempPath)));
            sendBroadcast(intent);
            handler.sendEmptyMessageDelayed(10,500);
        }
    }
}
