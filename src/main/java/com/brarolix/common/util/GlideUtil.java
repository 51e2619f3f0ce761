/*
 * Static helpers, each starting one Glide request from a URL into an ImageView; they differ only
 * in the chain of transformations run between decoding and display.
 */
package com.brarolix.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading through Glide. Round images have 5dp corners; blurred ones go through the own
 * BlurTransformation. Transformed loads are center-cropped, plain loads follow the ImageView's
 * scale type.
 */
public class GlideUtil {

    /**
     * The radius is given in dp and turned into pixels with the system density on each load.
     */
    private static final float ROUND_RADIUS_DP = 5;

    public static void loadImg(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).into(iv);
    }

    public static void loadCircleImage(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).circleCrop().into(iv);
    }

    public static void loadRoundImage(Context context, String url, ImageView iv) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(SizeUtil.dp2px(ROUND_RADIUS_DP)))
                .into(iv);
    }

    /**
     * The blur runs after the crop and before the corners, so the rounded edge is cut from the
     * blurred image rather than being softened by the blur.
     */
    public static void loadRoundImageAndBlur(Context context, String url, ImageView iv) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new BlurTransformation(), new RoundedCorners(SizeUtil.dp2px(ROUND_RADIUS_DP)))
                .into(iv);
    }

    /**
     * The Context comes from the ImageView itself, so the request is tied to that view's context.
     */
    public static void loadBlurImage(String url, ImageView iv) {
        Glide.with(iv.getContext()).load(url).transform(new CenterCrop(), new BlurTransformation()).into(iv);
    }
}
