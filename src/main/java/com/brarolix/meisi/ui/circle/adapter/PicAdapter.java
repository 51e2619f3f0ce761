package com.brarolix.meisi.ui.circle.adapter;

import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.view.picselect.ImageVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Grid of the chosen local pictures, each with a delete icon reported as a child click.
 */
public class PicAdapter extends BaseQuickAdapter<ImageVO, BaseViewHolder> {

    public PicAdapter() {
        super(R.layout.item_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageVO item) {
        GlideUtil.loadImg(mContext, item.getPath(), helper.getView(R.id.iv_photo));
        // The adapter removes nothing itself. The owner's child-click listener, matching this id,
        // must do the removal.
        helper.addOnClickListener(R.id.iv_photo_delete);
    }
}
