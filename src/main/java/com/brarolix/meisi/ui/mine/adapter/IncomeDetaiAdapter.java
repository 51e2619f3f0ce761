/*
 * Binds one income record per row of a BaseQuickAdapter list using the item_income_detail layout:
 * avatar, nickname with a sex icon, feed title, amount, date and a share button. The activity
 * passed in is kept only so the share button can hand it to ShareUtil.shareWX.
 */
package com.brarolix.meisi.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.bean.IncomeDetailListResult;
import com.brarolix.meisi.util.ShareUtil;
import com.brarolix.meisi.util.StringUtil;

public class IncomeDetaiAdapter extends BaseQuickAdapter<IncomeDetailListResult.ContentBean, BaseViewHolder> {

    private BaseActivity baseActivity;

    public IncomeDetaiAdapter(BaseActivity baseActivity) {
        super(R.layout.item_income_detail);
        this.baseActivity = baseActivity;
    }

    /**
     * Called for each visible row, including recycled views, so every view is set on every call.
     * The click listener is replaced each time, so it always shares the feed of the current item.
     */
    @Override
    protected void convert(BaseViewHolder helper, IncomeDetailListResult.ContentBean item) {
        ImageView imageView = helper.getView(R.id.head_img);
        GlideUtil.loadCircleImage(mContext, item.getHeadImg(), imageView);

        //设置TextViewDrawable
        TextView name_tv = helper.getView(R.id.user_name_tv);
        name_tv.setText(item.getNickname());

        // The balance is turned into text, passed through StringUtil.fenByYuan, and shown after a
        // yuan sign and a space.
        helper.setText(R.id.feed_title_tv, item.getFeedTitle())
                .setText(R.id.money_tv, "¥ " + StringUtil.fenByYuan(item.getIncomeBalance() + ""))
                .setText(R.id.date_tv, item.getCreatedTimeStr());


        ((ImageView) helper.getView(R.id.share_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareWX(baseActivity, item.getFeedId());
            }
        });

        // Sex 1 picks the boy icon and sex 2 the girl icon, both with the argument 3. Any other
        // value gets icon_fabuloused with -1.
        switch (item.getSex()) {
            case 1: // boy
                UiUtil.setTextDrawable(mContext, name_tv, R.mipmap.icon_boy, 3);
                break;
            case 2: // girl
                UiUtil.setTextDrawable(mContext, name_tv, R.mipmap.icon_girl, 3);
                break;
            default:
                UiUtil.setTextDrawable(mContext, name_tv, R.mipmap.icon_fabuloused, -1);
                break;
        }
    }
}
