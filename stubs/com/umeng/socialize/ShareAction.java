// Stand-in for the UMeng share SDK's ShareAction (a share service; not rebuilt): there is no WeChat here, so
// share() does what the SDK does then: it tells the listener the share started and then that it was cancelled.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
            callback.onCancel(platform);
        }
    }
}
