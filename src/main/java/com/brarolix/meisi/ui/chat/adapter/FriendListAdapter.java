/*
 * Fills each row of a friend list from a TIMFriend's user profile: a round avatar, a display name
 * and a signature. The avatar is registered as a child click, so the list's item-child listener
 * receives taps on it.
 */
package com.brarolix.meisi.ui.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.friendship.TIMFriend;

public class FriendListAdapter extends BaseQuickAdapter<TIMFriend, BaseViewHolder> {

    public FriendListAdapter() {
        super(R.layout.item_friend_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TIMFriend item) {
        TIMUserProfile timUserProfile = item.getTimUserProfile();
        GlideUtil.loadCircleImage(mContext, timUserProfile.getFaceUrl(), (ImageView) helper.getView(R.id.head_im));
        // An empty or null nickname shows the account identifier instead.
        helper.setText(R.id.user_name_tv, TextUtils.isEmpty(timUserProfile.getNickName())?""+timUserProfile.getIdentifier():timUserProfile.getNickName());
        if (!TextUtils.isEmpty(timUserProfile.getSelfSignature())){
            helper.setText(R.id.sign_tv, timUserProfile.getSelfSignature());
        }else{
            helper.setText(R.id.sign_tv, "");
        }

        helper.addOnClickListener(R.id.head_im);
    }
}
