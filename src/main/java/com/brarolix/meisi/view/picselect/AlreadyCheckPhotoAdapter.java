/*
 * Shows the current selection in the activity's horizontal strip. Tapping an image drops it from
 * this adapter's list, then tells the activity to unselect it in the grid and to refresh the done
 * counter. The activity supplies the list through setData and builds it from the grid's selection.
 */
package com.brarolix.meisi.view.picselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;

import java.util.List;

/**
 * 多图选择
 */
public class AlreadyCheckPhotoAdapter extends RecyclerView.Adapter<AlreadyCheckPhotoAdapter.ItemViewHolder> {

    private PicSelectActivity mActivity;
    private List<ImageVO> data;

    public AlreadyCheckPhotoAdapter(PicSelectActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_photo_already_check_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        final ImageVO vo = data.get(position);

        GlideUtil.loadImg(mActivity, vo.getPath(), holder.ivPhotoCheck);
        holder.ivPhotoCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) drops the first element equal to the item at that position;
                // ImageVO does not override equals, so the match is by identity.
                data.remove(data.get(position));
                notifyDataSetChanged();
                // The grid keys its selection by id, so it is updated from vo rather than from
                // this list.
                mActivity.notifyShowAdapterUpdateData(vo);

                mActivity.updateTextNum(data.size());
            }
        });

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhotoCheck;
        private ImageView ivPhotoDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ivPhotoCheck = itemView.findViewById(R.id.iv_photo_check);
            ivPhotoDelete = itemView.findViewById(R.id.iv_photo_delete);

        }
    }

    public void setData(List<ImageVO> data) {
        this.data = data;
    }
}
