// Stand-in for the UMeng share SDK's media.UMMin (a WeChat mini-program card; nothing is sent anywhere here).
package com.umeng.socialize.media;

public class UMMin {

    public UMMin(String webUrl) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
