/*
 * Loads images into ImageViews through Glide, sharing one set of request options that shows
 * img_def while loading and when a load fails.
 */
package com.tencent.qcloud.tim.uikit.picselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.R;

public class GlideUtil {

    private static RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.img_def)
            .error(R.drawable.img_def);

    public static void loadImg(Context context, String imgUrl, ImageView iv){
        Glide.with(context).load(imgUrl).apply(options).into(iv);
    }



    /**
     * Accepts any source Glide's load can take, such as a Uri or File; a String argument binds to
     * the String overload instead.
     */
    public static void loadImg(Context context, Object imgUrl, ImageView iv){
        Glide.with(context).load(imgUrl).apply(options).into(iv);
    }

    public static void loadImgByBitmap(Context context, Bitmap bitmap, ImageView iv){
        Glide.with(context).load(bitmap).apply(options).into(iv);
    }
}
