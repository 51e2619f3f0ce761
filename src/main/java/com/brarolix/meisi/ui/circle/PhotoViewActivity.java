/*
 * Shows a full-screen preview of ImageVO images, with a swipeable PhotoViewPager for the large
 * view and a horizontal thumbnail strip below it. The list and start index come from the launching
 * intent's "data" and "position" extras. initView and initData both read imageBeans, so
 * initBundleData must have filled it first. The pager, the strip, the tick icon and the counter
 * all share imageBeans and currentPosition: paging updates currentPosition, tapping a thumbnail
 * moves the pager, and the tick toggles defaultCheck on the current ImageVO. The confirm text
 * returns the ticked images and closes the screen.
 */
package com.brarolix.meisi.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.ui.circle.adapter.ChoosePhotoAdapter;
import com.brarolix.meisi.ui.circle.adapter.MyImageAdapter;
import com.brarolix.meisi.view.PhotoViewPager;
import com.brarolix.meisi.view.picselect.ImageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门用于预览图片的界面
 */
public class PhotoViewActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.title_back_tv)
    TextView titleBackTv;
    @BindView(R.id.view_pager)
    PhotoViewPager viewPager;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.check_img)
    ImageView checkImg;
    @BindView(R.id.num_tv)
    TextView numTv;
    /**
     * The same list backs both the pager and the thumbnail strip and holds the defaultCheck flags
     * the tick edits. It must be non-empty, because initData reads the entry at currentPosition.
     */
    private ArrayList<ImageVO> imageBeans;
    /**
     * Index of the page on screen. It is set first from the intent, then by onPageSelected, and
     * the tick click reads it to pick the ImageVO to toggle.
     */
    private int currentPosition;
    private ChoosePhotoAdapter adapter;
    private MyImageAdapter myImageAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_views;
    }

    @Override
    protected void initBundleData() {
        imageBeans = getIntent().getParcelableArrayListExtra("data");
        currentPosition = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).titleBar(R.id.top_view).statusBarColor(R.color.black).init();
        // Hides BaseActivity's titleBar, since this layout carries its own back text.
        titleBar.setVisibility(View.GONE);
        // Passing false hides the delete icon on every thumbnail.
        adapter = new ChoosePhotoAdapter(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PhotoViewActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dataRv.setLayoutManager(linearLayoutManager);
        dataRv.setAdapter(adapter);
        adapter.setNewData(imageBeans);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        myImageAdapter = new MyImageAdapter(imageBeans, this);
        viewPager.setAdapter(myImageAdapter);
        // Set without animation, so the screen opens straight on the chosen image, with its tick.
        viewPager.setCurrentItem(currentPosition, false);
        checkImg.setImageResource(imageBeans.get(currentPosition).isDefaultCheck() ? R.mipmap.icon_check : R.mipmap.image_no_chek);
        // The counter shows the page's place, not the number ticked: at currentPosition 2 of 5
        // images it reads 确定（3/5）.
        numTv.setText("确定（" + (currentPosition + 1) + "/" + imageBeans.size() + "）");
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //重新给当前位置赋值
                currentPosition = position;
                numTv.setText("确定（" + (currentPosition + 1) + "/" + imageBeans.size() + "）");
                if (imageBeans.get(currentPosition).isDefaultCheck()) {
                    checkImg.setImageResource(R.mipmap.icon_check);
                } else {
                    checkImg.setImageResource(R.mipmap.image_no_chek);
                }
            }
        });

    }

    @OnClick({R.id.title_back_tv, R.id.check_img, R.id.num_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_tv:
                finish();
                break;
            case R.id.check_img:
                // Toggles the flag on the shared ImageVO and swaps the icon to match, so paging
                // back to this image shows the same state.
                ImageVO imageVO = imageBeans.get(currentPosition);
                if (imageVO.isDefaultCheck()) {
                    imageVO.setDefaultCheck(false);
                    checkImg.setImageResource(R.mipmap.image_no_chek);
                } else {
                    imageVO.setDefaultCheck(true);
                    checkImg.setImageResource(R.mipmap.icon_check);
                }
                break;
            case R.id.num_tv:
                // Collects the ticked images in list order. The list is empty if nothing is
                // ticked.
                List<ImageVO> list = new ArrayList<>();
                for (ImageVO image : imageBeans) {
                    if (image.isDefaultCheck()) {
                        list.add(image);
                    }
                }
                // Reuses the launching intent, so the result also still carries its "data" and
                // "position" extras.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
                // The result code is RESULT_CANCELED, so a caller must read the "list" extra
                // without checking for RESULT_OK.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Animated jump. onPageSelected then updates currentPosition, the counter and the tick.
        viewPager.setCurrentItem(position, true);
    }
}
