/*
 * Binds ImageVO items to thumbnail cells and loads each path as a rounded image. The showDel flag,
 * fixed at construction, picks one of two looks for every cell.
 */
package com.brarolix.meisi.ui.circle.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.view.picselect.ImageVO;

public class ChoosePhotoAdapter extends BaseQuickAdapter<ImageVO, BaseViewHolder> {
    /**
     * Set once per adapter; PhotoViewActivity passes false.
     */
    private boolean showDel;

    public ChoosePhotoAdapter(boolean showDel) {
        super(R.layout.recycler_photo_item);
        this.showDel = showDel;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageVO item) {
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        GlideUtil.loadRoundImage(mContext, item.getPath(), iv_photo);

        // The delete click is registered on every cell, but it reaches the item-child listener
        // only while the icon is visible.
        helper.addOnClickListener(R.id.iv_photo_delete);
        if (showDel) {
            helper.setBackgroundColor(R.id.left_view, Color.parseColor("#ffffff"));
            helper.setGone(R.id.iv_photo_delete, true);
        } else {
            helper.setGone(R.id.iv_photo_delete, false);
            helper.setBackgroundColor(R.id.left_view, Color.parseColor("#000000"));
        }

    }
}
