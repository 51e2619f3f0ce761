/*
 * Robolectric tests, run with native graphics, of the settings area: the agreement web page, the
 * version line and update check, clearing the cache, logging out, and sending a suggestion with
 * pictures. setUp starts a server for each test; tearDown ends it and clears the
 * meisi.server.version property that the update test sets so that the check then reports 1.2.0. In
 * the logout test the test instance registers itself on EventBus, and onEvent then collects each
 * posted event code into events. Two helpers build a random-pixel PNG and download an uploaded
 * file, so the compressed and untouched uploads can be compared with the originals.
 */
package com.brarolix.meisi.ui.mine;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolix.common.util.SPUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.ui.home.dialog.VersionUpdateDialog;
import com.brarolix.meisi.ui.login.LoginActivity;
import com.brarolix.meisi.ui.login.WebViewActivity;
import com.brarolix.meisi.ui.mine.adapter.PicsAdapter;
import com.brarolix.meisi.view.picselect.ImageVO;
import com.brarolix.meisi.view.picselect.PicSelectActivity;
import com.brarolix.server.MissServer;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.brarolix.meisi.TestApp.api;
import static com.brarolix.meisi.ui.order.Shop.map;
import static com.brarolix.meisi.TestApp.tap;
import static com.brarolix.meisi.ui.order.Shop.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page, settings, log out, a suggestion with pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {

    /**
     * Filled only by onEvent, and only after the logout test registers this instance.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
        // Cleared so that tests run later see no newer server version.
        System.clearProperty("meisi.server.version");
    }

    @Subscribe
    public void onEvent(EventBusBean bean) {
        events.add(bean.getEvent());
    }

    @Test
    public void agreementOpensInWebView() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.xieyi).performClick();
        WebViewActivity web = TestApp.next(setting, WebViewActivity.class);
        // The title is read as the second child of the first child of the page's root layout, and
        // the loaded address comes from the WebView's shadow.
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("用户协议", ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("http://h5.portal.example/agreement/service",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void settingsShowVersionCheckForUpdateAndClearTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(Glide.getPhotoCacheDir(app), "cached.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 1536 × 1024 bytes is 1.5 MiB, which the settings screen shows as "1.5MB".
            out.write(new byte[1536 * 1024]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0.0", text(setting, R.id.version_code_tv));
        assertEquals("1.5MB", text(setting, R.id.cache_data_tv));

        setting.findViewById(R.id.check_update_con).performClick();
        // With no version property set, the update check finds nothing newer and only shows a
        // toast.
        TestApp.waitUntil(() -> "暂无新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Setting the property makes the next check offer 1.2.0, so the update dialog opens
        // instead.
        System.setProperty("meisi.server.version", "1.2.0");
        setting.findViewById(R.id.check_update_con).performClick();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        VersionUpdateDialog dialog = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("1.2.0"));
        dialog.getTvCancle().performClick();
        assertFalse(dialog.isShowing());

        setting.findViewById(R.id.clear_cache_con).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // The label and toast change at once, while the file is removed later, hence the wait for
        // its deletion.
        assertEquals("0MB", text(setting, R.id.cache_data_tv));
        TestApp.waitUntil(() -> !cached.exists());
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        long user = TestApp.login("13700000001").getId();
        // The IM SDK login is done by hand so that logout can be checked for clearing its user.
        TUIKit.login("" + user, "sig", new IUIKitCallBack() {
            public void onSuccess(Object data) {
            }

            public void onError(String module, int errCode, String errMsg) {
            }
        });
        assertEquals("" + user, TIMManager.getInstance().getLoginUser());
        EventBus.getDefault().register(this);
        // The valid session cookie is saved so it can be restored after the stale-session attempt.
        String cookie = SPUtil.getInstance().getString("mycookie");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // the server refuses (a stale session): the user stays signed in here
        SPUtil.getInstance().put("mycookie", "token=stale; Path=/");
        setting.findViewById(R.id.log_out_tv).performClick();
        TestApp.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertEquals(user, UserManager.getUserId().longValue());

        SPUtil.getInstance().put("mycookie", cookie);
        setting.findViewById(R.id.log_out_tv).performClick();
        LoginActivity login = TestApp.next(setting, LoginActivity.class);
        int flags = login.getIntent().getFlags();
        // Only the two flags are masked out, so the check passes whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(setting.isFinishing());
        assertEquals(0L, UserManager.getUserId().longValue());
        assertEquals("", SPUtil.getInstance().getString("mycookie"));
        assertNull(TIMManager.getInstance().getLoginUser());
        // Logging out posts STOP_MUSIC, which ends any background music.
        assertTrue(events.contains(EventBusBean.STOP_MUSIC));
        // the old session is over on the server
        SPUtil.getInstance().put("mycookie", cookie);
        assertEquals(401, api().myWallet(map()).blockingFirst().getCode());
    }

    @Test
    public void suggestionWithPicturesReachesTheServer() throws Exception {
        long user = TestApp.login("13700000002").getId();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front, so opening the picture picker needs no permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.recommend_tv).performClick();
        SuggestionActivity page = TestApp.next(setting, SuggestionActivity.class);
        ViewGroup tags = page.findViewById(R.id.tag_flow_layout);
        // The tags load from the server, and the second one is chosen for the suggestion.
        TestApp.waitUntil(() -> tags.getChildCount() == 4);
        tags.getChildAt(1).performClick();

        RecyclerView grid = page.findViewById(R.id.data_rv);
        // Before any picture is added the grid has one cell, and clicking it asks the picker for
        // up to 9 pictures.
        TestApp.waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PicSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(9, pick.intent.getIntExtra("num", 0));
        File big = picture(app, "big.png", 600), small = picture(app, "small.png", 40);
        ArrayList<ImageVO> picked = new ArrayList<>();
        for (File f : new File[]{big, small}) {
            picked.add(new ImageVO());
            picked.get(picked.size() - 1).setPath(f.getPath());
        }
        // The picker's result is faked with both files as picked images.
        shadowOf(page).receiveResult(pick.intent, 0, new Intent().putParcelableArrayListExtra("list", picked));
        PicsAdapter adapter = (PicsAdapter) grid.getAdapter();
        // Each picture gets its url once its upload finishes, and the grid then holds three cells
        // for two pictures.
        TestApp.waitUntil(() -> adapter.getResult().stream().allMatch(p -> p.getUrl() != null));
        assertEquals(3, adapter.getItemCount());

        tap(page.findViewById(R.id.submit_tv));
        // Submitting with empty text only shows a toast and sends nothing.
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.content_edit)).setText("希望可以按月份查看账单");
        page.findViewById(R.id.submit_tv).performClick();
        TestApp.waitUntil(page::isFinishing);
        assertEquals("谢谢您的建议", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> all = MissServer.suggestions();
        // The newest recorded suggestion is the one sent here; the chosen second tag arrives as
        // type "2".
        Map<String, Object> sent = all.get(all.size() - 1);
        assertEquals(user, ((Number) sent.get("userId")).longValue());
        assertEquals("2", sent.get("type"));
        assertEquals("希望可以按月份查看账单", sent.get("content"));
        JsonArray urls = (JsonArray) sent.get("imgList");
        assertEquals(2, urls.size());
        assertTrue(urls.get(0).getAsString().contains("/files/images/suggestion/"));
        byte[] compressed = fetch(urls.get(0).getAsString());
        // The large picture comes back re-encoded: smaller than the PNG and starting with the JPEG
        // start-of-image bytes FF D8.
        assertTrue(compressed.length < big.length() && compressed[0] == (byte) 0xFF && compressed[1] == (byte) 0xD8);
        // The small picture is uploaded byte for byte unchanged.
        assertArrayEquals(Files.readAllBytes(small.toPath()), fetch(urls.get(1).getAsString()));
    }

    /** A PNG of random pixels, side x side. */
    private static File picture(Application app, String name, int side) throws Exception {
        // Seeding with the side length makes each picture the same on every run, and random noise
        // keeps the 600-pixel PNG large.
        Random random = new Random(side);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        // The stream is closed by try-with-resources after all bytes are read.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
