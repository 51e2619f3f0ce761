/*
 * Backs the 4-column image grid: cell 0 is a camera tile that calls takePic on the activity, and
 * cell n shows image n-1 of the list set by setData, with a check mark when it is selected. The
 * selection lives in a LinkedHashMap keyed by image id, so images match across lists by id rather
 * than by object, and pick order is kept. Each tap toggles an image within the limit num and hands
 * a fresh copy of the selection to the activity's showCheckImg; getData gives the same kind of
 * copy for the result.
 */
package com.brarolix.meisi.view.picselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PicShowAdapter extends RecyclerView.Adapter<PicShowAdapter.ItemViewHolder> {

    private PicSelectActivity mActivity;
    private List<ImageVO> data;
    private SelectPicOnClickListener mSelectPicOnClickListener;
    private PhotoOnClickListener mPhotoOnClickListener;

    private int num = 1;


    /**
     * Keyed by ImageVO id; insertion order is the order in which images were picked or passed in.
     */
    private LinkedHashMap<Integer, ImageVO> selectData = new LinkedHashMap<>();

    public PicShowAdapter(PicSelectActivity activity) {
        this.mActivity = activity;
        this.mSelectPicOnClickListener = new SelectPicOnClickListener();
        this.mPhotoOnClickListener = new PhotoOnClickListener();
    }

    /**
     * Returns a new list, so callers may change it without touching the selection.
     */
    public List<ImageVO> getData() {
        List<ImageVO> result = new ArrayList<>();
        for (Map.Entry<Integer, ImageVO> entry : selectData.entrySet()) {
            result.add(entry.getValue());
        }
        return result;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Replaces the whole selection; a duplicate id keeps the last entry at the first one's
     * position.
     */
    public void setSelectData(List<ImageVO> data) {
        this.selectData.clear();
        for (int i = 0; i < data.size(); i++) {
            this.selectData.put(data.get(i).getId(), data.get(i));
        }
    }

    public void setData(List<ImageVO> data) {
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_pic_show_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Position 0 is always the camera tile, not an image.
        if (position == 0) {
            holder.ivContent.setImageResource(R.mipmap.photo_iv);
            holder.itemView.setOnClickListener(mPhotoOnClickListener);
            holder.pickOrNot.setVisibility(View.GONE);
            holder.ivContent.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            // Image cells are shifted by one for the camera tile: position 5 shows data index 4.
            ImageVO imageVO = data.get(position - 1);

            GlideUtil.loadRoundImage(mActivity, imageVO.getPath(), holder.ivContent);

            holder.pickOrNot.setVisibility(View.VISIBLE);

            holder.ivContent.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder.itemView.setTag(imageVO);
            holder.itemView.setOnClickListener(mSelectPicOnClickListener);

            // Looked up by id and stored on the view, so the click listener can tell at tap time
            // whether this cell was selected when it was bound.
            ImageVO selectedVo = selectData.get(imageVO.getId());
            holder.itemView.setTag(R.id.select_pic_id, selectedVo);

            if (selectedVo != null) {
                holder.pickOrNot.setImageResource(R.mipmap.picked_check);
                // 0x33000000 lays a translucent black overlay on selected images; 0x00000000
                // removes it.
                holder.ivContent.setColorFilter(0x33000000);
            } else {
                holder.pickOrNot.setImageResource(R.mipmap.image_no_chek);
                holder.ivContent.setColorFilter(0x00000000);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One more than the image count for the camera tile: 10 images give 11 cells, and with no
        // data there is still the camera cell.
        return data != null ? data.size() + 1 : 1;
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView pickOrNot;
        private ImageView ivContent;


        public ItemViewHolder(View itemView) {
            super(itemView);
            pickOrNot = itemView.findViewById(R.id.iv_pick_or_not);
            ivContent = itemView.findViewById(R.id.iv_content);

            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();

            // Square cells one quarter of the screen width wide, matching the grid's four columns.
            int size = width / 4;
            itemView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        }
    }

    private class SelectPicOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ImageVO imageVO = (ImageVO) view.getTag();
            ImageVO selectedVo = (ImageVO) view.getTag(R.id.select_pic_id);

            if (selectedVo != null) {
                selectData.remove(imageVO.getId());
                notifyDataSetChanged();
                mActivity.showCheckImg(getSelectList());
            } else {
                // 如果选择数量超过最大值则提示用户 停止添加
                if (selectData.size() <= num - 1) {
                    selectData.put(imageVO.getId(), imageVO);
                    notifyDataSetChanged();
                    mActivity.showCheckImg(getSelectList());
                } else {
                    mActivity.showToast("最多选择" + num + "张图片");
                }
            }
        }
    }

    private class PhotoOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            mActivity.takePic();
        }
    }

    private List<ImageVO> getSelectList() {
        List<ImageVO> result = new ArrayList<>();
        for (Map.Entry<Integer, ImageVO> entry : selectData.entrySet()) {
            result.add(entry.getValue());
        }
        return result;
    }


    public void updateSelectData(ImageVO vo) {
        selectData.remove(vo.getId());
    }
}
