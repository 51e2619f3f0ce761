package com.brarolix.meisi.net;

import android.text.TextUtils;

import com.brarolix.common.util.SPUtil;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Sends back the session cookie that ReceivedCookiesInterceptor keeps under "mycookie", so the session outlives
 * the process; clear() ends it on logout.
 */
public class SPCookieJar implements CookieJar {

    /**
     * Left empty on purpose: ReceivedCookiesInterceptor stores the cookie, not the jar.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String value = SPUtil.getInstance().getString("mycookie");
        // Cookie.parse returns null for text it cannot read or whose domain doesn't match the url.
        // In that case no cookie is sent.
        Cookie cookie = TextUtils.isEmpty(value) ? null : Cookie.parse(url, value);
        return cookie == null ? Collections.<Cookie>emptyList() : Collections.singletonList(cookie);
    }

    public void clear() {
        // An empty value makes loadForRequest send no cookie.
        SPUtil.getInstance().put("mycookie", "");
    }
}
