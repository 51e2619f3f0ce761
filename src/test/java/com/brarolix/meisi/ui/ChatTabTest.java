package com.brarolix.meisi.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.AliPayResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.im.GenerateTestUserSig;
import com.brarolix.meisi.ui.chat.ChatDetailActivity;
import com.brarolix.meisi.ui.chat.FriendActivity;
import com.brarolix.meisi.ui.chat.SystemMessageActivity;
import com.brarolix.server.MissServer;
import com.google.gson.JsonObject;
import com.tencent.imsdk.ImServer;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.TreeMap;

import static com.brarolix.meisi.TestApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Conversations, friends, announcements and the chat tab's unread badge. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    /** Logs the user into the backend, then into IM as the start path does; answers the user's id. */
    static String loginWithIm(String mobile) {
        // The backend login comes first because its user id is also the IM identity the signature
        // is generated for.
        String id = String.valueOf(TestApp.login(mobile).getId());
        // An IM login error becomes an AssertionError instead of being ignored; success needs no
        // action.
        TUIKit.login(id, GenerateTestUserSig.genTestUserSig(id), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        return id;
    }

    /** The row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // Only the child views attached now are searched, so a row not laid out yet counts as
        // missing; the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String badge(MainActivity main) {
        // Reads the badge text through reflection on the private unreadBadge field; an empty
        // string means no unread count is shown.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(main, "unreadBadge"), "mText");
    }

    static MainActivity chatTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_chat).performClick();
        // The conversation list exists only once the tab switch has built it.
        TestApp.waitUntil(() -> main.findViewById(R.id.conversation_list) != null);
        return main;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void messageRaisesBadgeReadingClearsItAndConversationIsDeleted() {
        // The friend logs in first and the user last, so the screens below belong to the user.
        String friend = String.valueOf(TestApp.login("13600000012").getId());
        String me = loginWithIm("13600000011");
        MainActivity main = chatTab();
        RecyclerView list = main.findViewById(R.id.conversation_list);
        assertEquals("", badge(main));

        ImServer.sendText(friend, me, "你好");
        // The badge and the row update separately, so both are awaited before the click.
        TestApp.waitUntil(() -> "1".equals(badge(main)) && row(list, friend) != null);
        row(list, friend).performClick();
        ChatDetailActivity chat = TestApp.next(main, ChatDetailActivity.class);
        assertEquals(friend, ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId());
        // Opening the conversation is what brings the unread count back to none.
        TestApp.waitUntil(() -> "".equals(badge(main)));

        row(list, friend).performLongClick();
        // the menu closes by itself after ten seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(popup().isShowing());
        // A second long click reopens the menu that closed on its own.
        row(list, friend).performLongClick();
        ListView menu = popup().getContentView().findViewById(R.id.pop_menu_list);
        assertEquals("删除聊天", ((TextView) menu.getAdapter().getView(0, null, menu)).getText().toString());
        menu.performItemClick(null, 0, 0);
        // The deletion is already on the IM server when the click returns; only the list's refresh
        // is awaited.
        assertFalse(ImServer.getConversations(me).contains(friend));
        TestApp.waitUntil(() -> row(list, friend) == null);
    }

    @Test
    public void announcementOpensItsPageAndNeitherItNorSystemMessagesCanBeDeleted() {
        String me = loginWithIm("13600000013");
        int id = MissServer.addAnnouncement("新酒上市", "<p>春天的第一瓶酒</p>");
        ImServer.sendText("system_message", me, "欢迎");
        MainActivity main = chatTab();
        RecyclerView list = main.findViewById(R.id.conversation_list);
        TestApp.waitUntil(() -> row(list, "announcement") != null && row(list, "system_message") != null);

        row(list, "announcement").performLongClick();
        row(list, "system_message").performLongClick();
        // getLatestPopupWindow covers the whole application, so null here also needs that no popup
        // was shown earlier in this test.
        assertNull(popup());

        row(list, "announcement").performClick();
        SystemMessageActivity page = TestApp.next(main, SystemMessageActivity.class);
        assertEquals(id, page.getIntent().getIntExtra("id", 0));
        // Opening the announcement marks it read at once, with no wait.
        assertEquals(0, ImServer.getUnread(me, "announcement"));
        TestApp.waitUntil(() -> findText(page.getWindow().getDecorView(), "新酒上市") != null);
        WebView web = page.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>春天的第一瓶酒</p>"));

        // an id the server doesn't know
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class).putExtra("id", 9999);
        Robolectric.buildActivity(SystemMessageActivity.class, unknown).setup();
        TestApp.waitUntil(() -> "公告不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void friendListOpensChatAndDeletesFriend() {
        Api api = TestApp.api();
        String friend = String.valueOf(TestApp.login("13600000015").getId());
        TreeMap<String, Object> name = new TreeMap<>();
        name.put("nickname", "阿云");
        api.updateUser(name).blockingFirst();
        TreeMap<String, Object> letter = new TreeMap<>();
        letter.put("type", 1);
        letter.put("title", "第一封信");
        letter.put("content", "你好");
        // A code of 0 means the publish succeeded.
        assertEquals(0, api.feedPublish(letter).blockingFirst().getCode());
        String me = loginWithIm("13600000014");
        TreeMap<String, Object> cart = new TreeMap<>();
        cart.put("amount", 1);
        cart.put("feedUserId", friend);
        cart.put("productId", 1);
        // The user buys the friend's wine and the order is marked paid before the friend list is
        // opened, which is then expected to list the friend.
        api.addCart(cart).blockingFirst();
        TreeMap<String, Object> order = new TreeMap<>();
        JsonObject address = new JsonObject();
        address.addProperty("name", "张三");
        order.put("address", address);
        order.put("useBalance", 0);
        order.put("onlinePlat", 1);
        BaseResult<AliPayResult> created = api.createOrder(order).blockingFirst();
        assertTrue(MissServer.markPaid(created.getData().getOrderSn()));
        ImServer.sendText(friend, me, "谢谢你买我的酒");

        MainActivity main = chatTab();
        TestApp.waitUntil(() -> main.findViewById(R.id.friend_tv).isShown());
        main.findViewById(R.id.friend_tv).performClick();
        FriendActivity friends = TestApp.next(main, FriendActivity.class);
        RecyclerView list = ((ContactListView) friends.findViewById(R.id.contact_listview)).getRv();
        TestApp.waitUntil(() -> row(list, "阿云") != null);
        row(list, "阿云").performClick();
        // The chat screen is checked from the started intent only; it is not built here.
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());

        row(list, "阿云").performLongClick();
        TestApp.waitUntil(() -> popup() != null && popup().isShowing());
        findText(popup().getContentView(), "删除好友").performClick();
        TestApp.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ImServer.getFriends(me).contains(friend));
        assertFalse(ImServer.getConversations(me).contains(friend));
        TreeMap<String, Object> info = new TreeMap<>();
        info.put("id", friend);
        // After the deletion the backend reports relation 0 for the friend.
        assertEquals(0, api.info(info).blockingFirst().getData().getRelation());
        TestApp.waitUntil(() -> row(list, "阿云") == null);
    }
}
