/*
 * Feeds the horizontal strip of already chosen images in PicSelectActivity, one thumbnail per
 * entry of the list given to setData. Tapping a thumbnail removes it from that list and redraws
 * the strip. It then tells the activity, so the grid clears that pick and the counter and done
 * button follow the new count.
 */
package com.tencent.qcloud.tim.uikit.picselect;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarolix.meisi.view.picselect.ImageVO;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class AlreadyCheckPhotoAdapter extends RecyclerView.Adapter<AlreadyCheckPhotoAdapter.ItemViewHolder> {

    private List<ImageVO> data;

    private PicSelectActivity mActivity;

    public AlreadyCheckPhotoAdapter(PicSelectActivity mActivity) {
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_photo_already_check_items, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final ImageVO vo = data.get(position);
        GlideUtil.loadImg(mActivity, vo.getPath(),holder.ivPhotoCheck);

        holder.ivPhotoCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the list shrinks before updateTextNum reads its size. The
                // grid is told by image through notifyShowAdapterUpdateData, since this list is a
                // separate ArrayList built by PicShowAdapter.getSelectList and does not hold the
                // grid's picks.
                data.remove(data.get(position));
                notifyDataSetChanged();
                mActivity.notifyShowAdapterUpdateData(vo);
                mActivity.updateTextNum(data.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a list.
        return data == null ? 0 : data.size();
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhotoCheck,ivPhotoDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ivPhotoCheck = itemView.findViewById(R.id.iv_photo_check);
            ivPhotoDelete = itemView.findViewById(R.id.iv_photo_delete);
        }
    }

    /**
     * The reference is stored as given, so removals made here change the caller's list object.
     */
    public void setData(List<ImageVO> data) {
        this.data = data;
    }
}
