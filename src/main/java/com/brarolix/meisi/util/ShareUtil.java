/*
 * Shares content to WeChat through the Umeng share SDK and records shares of a feed on the server.
 * shareWX and shareWXrandom send a mini-program card with a fixed title, description and
 * thumbnail. They differ in the query of the page path and in whether the share is counted.
 * shareWXCircle posts a snapshot of a view to WeChat Moments. addShareNum calls the addShareNum
 * API for a feed and, on success, posts an EventBus SHARE_ADD event carrying the feed id.
 */
package com.brarolix.meisi.util;

import android.graphics.Bitmap;
import android.view.View;

import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ShareUtil {

    public static void shareWX(BaseActivity context,int feedId){
        // The page path set below carries the current user's id as recommendId plus the feed id,
        // so user 42 sharing feed 7 gives ...?recommendId=42&feedId=7.
        UMMin umMin = new UMMin("http://h5.app.example/message/leaving");
        //兼容低版本的网页链接
        // 小程序消息封面图片
        umMin.setThumb(new UMImage(context, R.mipmap.share_img));
        //小程序消息title
        umMin.setTitle("你一来TA的世界便春暖花开，看看TA给你的瓶中信吧。");
        //小程序消息描述
        umMin.setDescription("你一来TA的世界便春暖花开，看看TA给你的瓶中信吧。");
        // 小程序页面路径
        umMin.setPath("/pages/goods/goodsDetail/goodsDetail?recommendId="+ UserManager.getUserId().longValue()+"&feedId="+ feedId);
        //小程序原始id,在微信平台查询
        umMin.setUserName("YOUR_MINIPROGRAM_ID");
        //分享小程序消息
        new ShareAction(context).withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtil.e("分享onStart");
                        // The share is counted as soon as it starts, before the user completes or
                        // cancels it, so onResult, onError and onCancel add nothing.
                        addShareNum(context,feedId);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    public static void shareWXrandom(BaseActivity activity,int recommendId){
        // Same card as shareWX, but the path carries only the given recommendId and the share is
        // never counted on the server.
        UMMin umMin = new UMMin("http://h5.app.example/message/leaving");
        //兼容低版本的网页链接
        // 小程序消息封面图片
        umMin.setThumb(new UMImage(activity, R.mipmap.share_img));
        //小程序消息title
        umMin.setTitle("你一来TA的世界便春暖花开，看看TA给你的瓶中信吧。");
        //小程序消息描述
        umMin.setDescription("你一来TA的世界便春暖花开，看看TA给你的瓶中信吧。");
        // 小程序页面路径
        umMin.setPath("/pages/goods/goodsDetail/goodsDetail?recommendId="+ recommendId);
        //小程序原始id,在微信平台查询
        umMin.setUserName("YOUR_MINIPROGRAM_ID");
        //分享小程序消息
        new ShareAction(activity).withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtil.e("分享onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }


    public static void shareWXCircle(BaseActivity context,int feedId,View view){
        // Renders the view into a bitmap scaled to 0.7 of its size, which becomes the shared
        // image.
        Bitmap bitmap= QMUIDrawableHelper.createBitmapFromView(view, 0.7f);
        UMImage image = new UMImage(context,bitmap);

        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("Miss").setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Unlike shareWX, this share is counted only when the SDK reports a result, not
                // when it starts.
                addShareNum(context,feedId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).withMedia(image).share();
    }


    /**
     * 增加留言分享次数
     */
    public static void addShareNum(BaseActivity baseActivity,int feedId){
        // Request parameters; feedId is sent as its decimal string.
        TreeMap<String, String> parameter = new TreeMap<>();
        parameter.put("feedId",feedId+"");
        // On success other screens learn of the new share through EventBus; error keeps only
        // BaseObserver's default handling.
        BaseObserver baseObserver = new BaseObserver<BaseResult>(baseActivity, 4) {
            @Override
            public void success(BaseResult baseBean) {
                super.success(baseBean);
                EventBusBean eventBusBean = new EventBusBean(EventBusBean.SHARE_ADD);
                eventBusBean.setFeedId(feedId);
                EventBus.getDefault().post(eventBusBean);
            }

            @Override
            public void error(BaseResult baseBean) {
                super.error(baseBean);
            }
        };
        // The observer joins the activity's mDisposable before subscribing, which ties the request
        // to that container.
        baseActivity.mDisposable.add(baseObserver);
        // The request runs on the IO scheduler and its result arrives on the main thread, where
        // success posts the event.
        UtilRetrofit.getInstance().create(Api.class).addShareNum(parameter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }
}
