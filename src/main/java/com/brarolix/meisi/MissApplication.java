package com.brarolix.meisi;

import android.app.Application;

import com.brarolix.common.util.Utils;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.net.SPCookieJar;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.greenrobot.eventbus.EventBus;

public class MissApplication extends Application {

    private static MissApplication instance;

    public static final SPCookieJar cookieJar = new SPCookieJar();

    public static MissApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ConversationManagerKit.getInstance().addUnreadWatcher(new ConversationManagerKit.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {
                EventBus.getDefault().post(new EventBusBean(EventBusBean.REFRESH_UNREAD_NUM, count));
            }
        });
    }
}
