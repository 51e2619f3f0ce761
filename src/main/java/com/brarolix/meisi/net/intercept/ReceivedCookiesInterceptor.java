/*
 * Stores the first Set-Cookie header of each response under "mycookie", overwriting the previous
 * value, and passes the response on unchanged.
 */
package com.brarolix.meisi.net.intercept;

import com.brarolix.common.util.SPUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        // 这里获取请求返回的cookie
        List<String> list = originalResponse.headers("Set-Cookie");
        if (list != null && !list.isEmpty()) {
            //缓存cookie，以便下次提交
            SPUtil.getInstance().put("mycookie", originalResponse.headers("Set-Cookie").get(0));
        }
        return originalResponse;
    }
}
