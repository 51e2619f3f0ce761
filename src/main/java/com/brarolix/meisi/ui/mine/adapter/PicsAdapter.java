/*
 * Grid adapter for picking up to num images. It lists the ImageVO paths in result and, while fewer
 * than num are chosen, appends an add tile at the end. Tapping the add tile fires
 * SelectPicCallBackListener so the host can open its picker and later hand back a list through
 * setResult. Tapping a delete badge removes that image from the same list and refreshes the grid.
 * Each tile is made square from the screen width and margin when its holder is created.
 */
package com.brarolix.meisi.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.view.picselect.ImageVO;

import java.util.List;

public class PicsAdapter extends RecyclerView.Adapter<PicsAdapter.ItemViewHolder> {

    private List<ImageVO> result;
    private SelectPicCallBackListener mCallBackListener;
    private BaseActivity mActivity;
    private SelectPicOnClickListener mSelectPicOnClickListener;
    private DeleteOnClickListener mDeleteOnClickListener;
    private ShowImageOnClickListener mShowImageOnClickListener;
    /**
     * Margin taken off each side of the screen width when sizing tiles. It must be set before
     * holders are created, because ItemViewHolder reads it only in its constructor.
     */
    private int margin = 0;//横向间距
    private int num = 9; //可添加图片张数

    public List<ImageVO> getResult() {
        return result;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setCallBackListener(SelectPicCallBackListener callBackListener) {
        this.mCallBackListener = callBackListener;
    }

    public PicsAdapter(BaseActivity activity) {
        mActivity = activity;
        mSelectPicOnClickListener = new SelectPicOnClickListener();
        mDeleteOnClickListener = new DeleteOnClickListener();
        mShowImageOnClickListener = new ShowImageOnClickListener();
    }

    @Override
    public PicsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_pic_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Full list: every position is an image, so no add tile is bound.
        if (result != null && result.size() == num) {
            GlideUtil.loadImg(mActivity, result.get(position).getPath(), holder.ivPhoto);
            holder.ivPhotoDelete.setVisibility(View.VISIBLE);
            // The tag stores the adapter position so DeleteOnClickListener knows which entry to
            // remove.
            holder.ivPhotoDelete.setTag(position);
            holder.ivPhotoDelete.setOnClickListener(mDeleteOnClickListener);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(mShowImageOnClickListener);

        } else if (position == getItemCount() - 1) {
            holder.ivPhoto.setImageResource(R.mipmap.img_add);
            holder.ivPhotoDelete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(mSelectPicOnClickListener);

        } else {
            //显示删除按钮
            holder.ivPhotoDelete.setVisibility(View.VISIBLE);
            holder.ivPhotoDelete.setTag(position);
            holder.ivPhotoDelete.setOnClickListener(mDeleteOnClickListener);
            GlideUtil.loadImg(mActivity, result.get(position).getPath(), holder.ivPhoto);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(mShowImageOnClickListener);
        }
    }

    /**
     * With num 9: a null result gives 1 (the add tile only), 3 images give 4, and 9 images give 9
     * with no add tile.
     */
    @Override
    public int getItemCount() {
        if (result != null) {
            if (result.size() == num) {
                return result.size();
            }
            return result.size() + 1;
        }

        return 1;
    }

    /**
     * Stores the reference, not a copy, so deletes below change the caller's list. Nothing is
     * refreshed here, so the caller must call a notify method after setting it.
     */
    public void setResult(List<ImageVO> result) {
        this.result = result;
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhotoDelete;
        private ImageView ivPhoto;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivPhotoDelete = (ImageView) itemView.findViewById(R.id.iv_photo_delete);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);

            //宽高相等
            int width = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            int size = (width - margin * 2) / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            itemView.setLayoutParams(params);
        }
    }

    private class SelectPicOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mCallBackListener != null) {
                mCallBackListener.callback();
            }
        }
    }

    private class ShowImageOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    private class DeleteOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The position comes from the tag set during binding. notifyDataSetChanged rebinds
            // every tile, so the tags match the shifted list and the add tile returns once the
            // list drops below num.
            int p = (int) v.getTag();
            result.remove(p);
            notifyDataSetChanged();
        }
    }

    public interface SelectPicCallBackListener {
        void callback();
    }
}
