/*
 * Supplies a soulplanet planet view with feed posts: one tag view per post, showing the nickname
 * and an image picked by position, plus a popularity weight. The list is held by reference and may
 * be null, which is reported as zero items. setData replaces the list and notifies the view.
 */
package com.brarolix.meisi.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.meisi.R;
import com.brarolix.meisi.bean.FeedListResult;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Random;

import me.haowen.soulplanet.adapter.PlanetAdapter;

public class StarSeaAdapter extends PlanetAdapter {

    private List<FeedListResult.ContentBean> data;

    public StarSeaAdapter(List<FeedListResult.ContentBean> data) {
        this.data = data;
    }


    public void setData(List<FeedListResult.ContentBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<FeedListResult.ContentBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The weight cycles with position from 0 to 9, e.g. position 23 gives 3; it does not depend on
     * the post.
     */
    @Override
    public int getPopularity(int pos) {
        return pos % 10;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor) {
    }

    @Override
    public View getView(Context context, int pos, ViewGroup container) {
        FeedListResult.ContentBean listBean = data.get(pos);
        // A fresh view is inflated on each call with no parent, so each position gets its own
        // unattached view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_star_sea, null);
        TextView nameTv = view.findViewById(R.id.name_tv);
        nameTv.setText(listBean.getNickname());

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // Even positions get botton2 and odd multiples of five (5, 15, ...) get botton3; other
        // positions, such as 7, keep the image set in item_star_sea.
        if (pos % 2 == 0) {
            imageView.setImageResource(R.mipmap.botton2);
        } else if (pos % 5 == 0) {
            imageView.setImageResource(R.mipmap.botton3);
        } else if (pos % 8 == 0) {
            imageView.setImageResource(R.mipmap.botton4);
        } else if (pos % 10 == 0) {
            imageView.setImageResource(R.mipmap.botton5);
        }

        return view;
    }

    private String getRandomNick() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        int length = random.nextInt(12) + 1;
        for (int i = 0; i < length; i++) {
            sb.append(getRandomSingleCharacter());
        }
        return sb.toString();
    }

    // 随机生成一个 GBK 编码的汉字
    private String getRandomSingleCharacter() {
        Random random = new Random();
        int high = Math.abs(random.nextInt(39)) + 176;
        int low = Math.abs(random.nextInt(93)) + 161;
        byte[] bytes = {Integer.valueOf(high).byteValue(), Integer.valueOf(low).byteValue()};
        String str;
        try {
            str = new String(bytes, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Indexes the list directly, so data must be non-null and pos must be within its size.
     */
    @Override
    public FeedListResult.ContentBean  getItem(int pos) {
        return data.get(pos);
    }
}
