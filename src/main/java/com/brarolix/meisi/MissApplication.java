package com.brarolix.meisi;

import android.app.Application;

import com.brarolix.common.util.Utils;
import com.brarolix.meisi.net.SPCookieJar;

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
    }
}
