/*
 * Binds image strings to square grid cells and loads each one plain or blurred, chosen once per
 * adapter by needBlur.
 */
package com.brarolix.meisi.ui.circle.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;

public class ImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int itemWidth;
    private int needBlur;//0 不需要模糊  1需要模糊

    public ImageListAdapter(int itemWidth,int needBlur) {
        super(R.layout.item_image);
        this.itemWidth = itemWidth;
        this.needBlur=needBlur;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageIm = helper.getView(R.id.image_im);
        // Replaces the cell's layout params with an itemWidth square on each bind, so every cell
        // is the same size.
        imageIm.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        // Only exactly 1 blurs. CircleListAdapter passes the entry type here, so every type other
        // than 1 loads plain.
        if(needBlur==1){
            GlideUtil.loadBlurImage(item,imageIm);
        }else{
            GlideUtil.loadImg(mContext,item,imageIm);
        }
    }
}
