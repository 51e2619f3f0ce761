/*
 * Binds comment entries (RecommendListResult.ContentBean) to rows with avatar, name and sex icon,
 * time and text. A comment that has a commentNickname is shown as a styled reply line. Tapping the
 * avatar opens PersonalDetailActivity for that row's user.
 */
package com.brarolix.meisi.ui.circle.adapter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.bean.RecommendListResult;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;

public class CommenAdapter extends BaseQuickAdapter<RecommendListResult.ContentBean, BaseViewHolder> {
    private BaseActivity baseActivity;

    public CommenAdapter(BaseActivity activity) {
        super(R.layout.item_commen_adapter);
        this.baseActivity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendListResult.ContentBean item) {
        ImageView headImg=helper.getView(R.id.head_im);
        GlideUtil.loadCircleImage(mContext,item.getUserImg(),headImg);
        // The handler is set again on each bind so it opens this row's user. userId is passed as a
        // string and isSelf as false.
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putBoolean("isSelf",false);
                LogUtil.e(item.getUserId()+"=======");
                bundle.putString("userId",""+item.getUserId());
                baseActivity.intent(PersonalDetailActivity.class,bundle);
            }
        });

        TextView contentTv=helper.getView(R.id.commen_content_tv);
        // An empty or null commentNickname means a plain comment, shown as raw text.
        if(TextUtils.isEmpty(item.getCommentNickname())){
            contentTv.setText(item.getContent());
        }else{
            // Builds a grey 回复, the nickname in blue, a grey colon, then the content. The nickname
            // and content are HTML-escaped first, so a name such as a<b> shows as text instead of
            // opening a tag.
            contentTv.setText(Html.fromHtml("<font color='#999999'>回复&nbsp;</font>"+"<font color='#527FFF'>"+TextUtils.htmlEncode(item.getCommentNickname())+"</font>"+"<font color='#999999'>："+"</font>"+(item.getContent()==null?null:TextUtils.htmlEncode(item.getContent()))));
        }
        helper.setText(R.id.time_tv,item.getCreatedTimeStr());
        TextView userNameTv = helper.getView(R.id.user_name_tv);
        userNameTv.setText(item.getNickname());
        // Sex 1 and 2 get their own icons; every other value takes the default branch.
        switch (item.getUserSex()) {
            default:
                UiUtil.setTextDrawable(mContext, userNameTv, R.mipmap.icon_fabuloused, -1);
                break;
            case 1:
                UiUtil.setTextDrawable(mContext, userNameTv, R.mipmap.icon_boy, 3);
                break;
            case 2:
                UiUtil.setTextDrawable(mContext, userNameTv, R.mipmap.icon_girl, 3);
                break;
        }



    }
}
