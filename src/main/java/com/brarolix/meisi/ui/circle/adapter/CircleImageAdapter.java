/*
 * Binds image strings to cells and loads each one through GlideUtil as a rounded, blurred image.
 */
package com.brarolix.meisi.ui.circle.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;

public class CircleImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CircleImageAdapter() {
        super(R.layout.item_circle_image);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        GlideUtil.loadRoundImageAndBlur(mContext,item, iv_photo);
        // The colour is parsed as ARGB, so the left_view background is fully transparent, unlike
        // the opaque backgrounds ChoosePhotoAdapter sets.
        helper.setBackgroundColor(R.id.left_view, Color.parseColor("#00000000"));
    }
}
