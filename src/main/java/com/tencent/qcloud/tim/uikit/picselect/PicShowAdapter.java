/*
 * Shows every queried image in the four-column grid and keeps the user's picks in a map from image
 * id to image, capped at the limit set through setNum. Each bind stores the image and its picked
 * entry, or null, as view tags. The shared click listener reads these tags to toggle the pick,
 * then hands a fresh list of picks to the activity's showCheckImg. The strip drops picks through
 * updateSelectData, and getData supplies the picks for the activity's result.
 */
package com.tencent.qcloud.tim.uikit.picselect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarolix.meisi.view.picselect.ImageVO;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PicShowAdapter extends RecyclerView.Adapter<PicShowAdapter.ItemViewHolder> {

    private List<ImageVO> data;
    private PicSelectActivity mActivity;
    /**
     * Limit on picks, 1 until setNum is called.
     */
    private int num = 1;

    private PicShowAdapter.SelectPicOnClickListener mSelectPicOnClickListener;
    private PicShowAdapter.PhotoOnClickListener mPhotoOnClickListener;

    /**
     * Picks keyed by image id, so an image picked or preloaded twice appears once; getData returns
     * them in HashMap iteration order.
     */
    private HashMap<Integer, ImageVO> selectData = new HashMap<>();  //已选

    public PicShowAdapter(PicSelectActivity mActivity) {
        this.mActivity = mActivity;
        mSelectPicOnClickListener = new SelectPicOnClickListener();
        mPhotoOnClickListener = new PhotoOnClickListener();
    }

    public List<ImageVO> getData() {
        List<ImageVO> list = new ArrayList<>();

        Iterator<Map.Entry<Integer, ImageVO>> it = selectData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ImageVO> entry = it.next();
            list.add(entry.getValue());
        }
        return list;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Replaces all picks; for duplicate ids the last entry in the list wins.
     */
    public void setSelectData(List<ImageVO> data) {
        selectData.clear();
        for (int i = 0; i < data.size(); i++){
            selectData.put(data.get(i).getId(),data.get(i));
        }
    }

    public void setData(List<ImageVO> data) {
        this.data = data;
    }

    @Override
    public PicShowAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_pic_show_items, parent, false);
        return new PicShowAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PicShowAdapter.ItemViewHolder holder, int position) {
        final ImageVO vo = data.get(position);
        GlideUtil.loadImg(mActivity, vo.getPath(), holder.ivContent);
        holder.pickOrNot.setVisibility(View.VISIBLE);
        holder.ivContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both tags are rewritten on every bind because recycled views keep the previous image's
        // tags. The click listener takes the image from the plain tag and its pick state from
        // select_pic_id.
        holder.itemView.setTag(vo);
        holder.itemView.setOnClickListener(mSelectPicOnClickListener);
        ImageVO selectedVo = selectData.get(vo.getId());
        holder.itemView.setTag(R.id.select_pic_id,selectedVo);
        if (selectedVo != null){
            holder.pickOrNot.setImageResource(R.drawable.picked_check);
            // Picked cells get a translucent black tint (alpha 0x33, about 20%). Unpicked ones get
            // a fully transparent filter, which clears any tint left on a recycled view.
            holder.ivContent.setColorFilter(0x33000000);
        }else {
            holder.pickOrNot.setImageResource(R.drawable.image_no_chek);
            holder.ivContent.setColorFilter(0x000000);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    private List<ImageVO> getSelectList() {
        List<ImageVO> list = new ArrayList<>();
        Iterator<Map.Entry<Integer, ImageVO>> it = selectData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ImageVO> entry = it.next();
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Called by the activity when the strip drops an image; the caller redraws the grid.
     */
    public void updateSelectData(ImageVO vo) {
        selectData.remove(vo.getId());
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView pickOrNot, ivContent;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            pickOrNot = itemView.findViewById(R.id.iv_pick_or_not);
            ivContent = itemView.findViewById(R.id.iv_content);
            // Each cell is a square a quarter of the screen width, matching the four-column grid;
            // for example, 1080 px wide gives 270 by 270.
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int size = width / 4;
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(size, size);
            itemView.setLayoutParams(param);
        }
    }

    private class SelectPicOnClickListener implements View.OnClickListener {


        public void onClick(View v) {
            ImageVO vo = (ImageVO) v.getTag();
            ImageVO selectedVo = (ImageVO) v.getTag(R.id.select_pic_id);
            // A non-null pick tag means the cell was picked at its last bind, so this tap unpicks
            // it.
            if (selectedVo != null){
                selectData.remove(vo.getId());
                notifyDataSetChanged();
                mActivity.showCheckImg(getSelectList());
            }else {
                // size <= num - 1 means fewer than num picks. For example, with num 9, eight picks
                // allow a ninth, and nine picks show the limit toast.
                if (selectData.size() <= (num - 1)){
                    selectData.put(vo.getId(),vo);
                    notifyDataSetChanged();
                    mActivity.showCheckImg(getSelectList());
                }else {
                    ToastUtils.makeText("最多选择" + num +"张图片").show();
                }
            }
        }
    }

    private class PhotoOnClickListener implements View.OnClickListener {


        public void onClick(View v) {
            mActivity.takePic();
        }
    }
}
