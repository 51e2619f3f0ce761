// Stand-in for the UMeng share SDK's bean.SHARE_MEDIA (the platforms the app shares to).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
