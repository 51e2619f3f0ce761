/*
 * Shows a list of tracks, each row with a cover, a title and a play or pause control. Taps on
 * "use", play and pause are reported as child clicks rather than row clicks. The row follows each
 * item's isPlay flag, so a caller changes the flag and refreshes the row to swap the buttons.
 */
package com.brarolix.meisi.ui.circle.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.bean.MusicListResult;

/**
 * One track: cover, title, a play button while it is not playing, a pause/resume button while it is, and "使用".
 */
public class MusicListAdapter extends BaseQuickAdapter<MusicListResult.ContentBean, BaseViewHolder> {

    public MusicListAdapter() {
        super(R.layout.item_music_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicListResult.ContentBean item) {
        GlideUtil.loadRoundImage(mContext, item.getImgUrl(), (ImageView) helper.getView(R.id.music_img));
        helper.setText(R.id.music_name_tv, item.getTitle());
        // setGone shows the view when its flag is true. Because of that, exactly one of play and
        // pause is visible: play while the track is idle, pause while it plays.
        helper.setGone(R.id.music_play, !item.isPlay());
        helper.setGone(R.id.music_stop, item.isPlay());
        // The icon is set again on every bind, so a recycled row does not carry over an icon
        // changed elsewhere.
        helper.setImageResource(R.id.music_stop, R.mipmap.music_stop);
        helper.addOnClickListener(R.id.use_tv);
        helper.addOnClickListener(R.id.music_play);
        helper.addOnClickListener(R.id.music_stop);
    }
}
