/*
 * Shows one system announcement chosen by the "id" extra. initData fetches it by id, puts its
 * title in the title bar and renders its HTML content in a WebView wrapped in a mobile-friendly
 * page. If the server returns no data, the screen stays blank.
 */
package com.brarolix.meisi.ui.chat;

import android.os.Bundle;
import android.webkit.WebView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.SystemMessageResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

public class SystemMessageActivity extends BaseActivity {

    WebView webView;
    private int id;

    @Override
    protected void initBundleData() {
        // When the extra is missing the id is 0, and that 0 is still sent to the server.
        id = getIntent().getIntExtra("id", 0);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_message;
    }

    /**
     * Empty because the WebView is bound by SystemMessageActivity_ViewBinding and filled only once
     * the response arrives.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("id", id);
        BaseObserver<BaseResult<SystemMessageResult>> observer =
                new BaseObserver<BaseResult<SystemMessageResult>>(this, 13) {

                    @Override
                    public void success(BaseResult<SystemMessageResult> baseResult) {
                        super.success(baseResult);
                        SystemMessageResult data = baseResult.getData();
                        if (data != null) {
                            titleBar.setLeftText(data.getTitle());
                            // With a null base URL, relative links or image paths in the content
                            // have no base to resolve against.
                            webView.loadDataWithBaseURL(null, getHtmlData(data.getContent()), "text/html", "UTF-8", null);
                        }
                    }

                    @Override
                    public void error(BaseResult<SystemMessageResult> baseResult) {
                        super.error(baseResult);
                    }
                };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .announcement(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Wraps the server's HTML fragment in a full page: the viewport fits the page to the device
     * width and blocks zooming, and the style caps images at the page width so wide pictures scale
     * down instead of scrolling sideways.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }


}
