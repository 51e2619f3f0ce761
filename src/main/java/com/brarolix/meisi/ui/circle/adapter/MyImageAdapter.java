/*
 * Builds the pages of a ViewPager from a list of local pictures. Each page is a new full-size
 * ImageView that Glide fills from the picture's path, scaled to fit. The ImageView itself serves
 * as the page key. destroyItem removes the view, so no page views are kept for reuse.
 */
package com.brarolix.meisi.ui.circle.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarolix.meisi.view.picselect.ImageVO;

import java.util.ArrayList;

/**
 * Pages of the picture preview: each picture's local path, whole, on the full page.
 */
public class MyImageAdapter extends PagerAdapter {
    private ArrayList<ImageVO> images;
    private Activity activity;

    public MyImageAdapter(ArrayList<ImageVO> images, Activity activity) {
        this.images = images;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide is tied to the activity, so the load stops with the activity's lifecycle.
        Glide.with(activity).load(images.get(position).getPath()).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object from instantiateItem is the view itself, so identity is the only test needed.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
