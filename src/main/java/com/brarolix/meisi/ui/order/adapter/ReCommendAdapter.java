/*
 * Renders feed user entries as recommendation rows with a circular avatar, the nickname and a
 * get_mail_btn whose taps go to the adapter's child-click listener. The nickname text also gets a
 * drawable chosen from the user's sex value.
 */
package com.brarolix.meisi.ui.order.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.bean.OrderDetailResult;

public class ReCommendAdapter extends BaseQuickAdapter<OrderDetailResult.FeedUserListBean, BaseViewHolder> {

    public ReCommendAdapter() {
        super(R.layout.item_recommend_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailResult.FeedUserListBean item) {
        GlideUtil.loadCircleImage(mContext, item.getHeadImg(), (ImageView) helper.getView(R.id.head_im));
        helper.setText(R.id.user_name_tv, item.getNickname())
                .addOnClickListener(R.id.get_mail_btn);

        TextView tv = helper.getView(R.id.user_name_tv);

        // Every branch sets a drawable, so a recycled row always replaces the previous user's
        // icon. Sex 1 uses icon_boy, 2 uses icon_girl, and any other value uses icon_fabuloused.
        switch (item.getSex()) {
            case 1:
                UiUtil.setTextDrawable(mContext, tv, R.mipmap.icon_boy, 3);
                break;
            case 2:
                UiUtil.setTextDrawable(mContext, tv, R.mipmap.icon_girl, 3);
                break;
            default://保密
                UiUtil.setTextDrawable(mContext, tv, R.mipmap.icon_fabuloused, -1);
                break;
        }
    }
}
