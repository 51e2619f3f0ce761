/*
 * Robolectric tests of the chat screen, run against the ImServer fake and the app's API server:
 * messaging a friend, the system conversations, the "more" panel's send-wine and invite actions,
 * and the "our story" screen. user creates each account with its own mobile from a static counter
 * and remembers that mobile, so a test can log in again as the friend. chat logs into TUIKit as
 * the given user, then builds ChatDetailActivity with a C2C ChatInfo for the peer. lastChat keeps
 * the controller, so a test can destroy the screen.
 */
package com.brarolix.meisi.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.AliPayResult;
import com.brarolix.meisi.bean.CustomMessage;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.im.GenerateTestUserSig;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.AddCircleNewActivity;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.mine.PerfectUserInfoActivity;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.brarolix.server.MissServer;
import com.google.gson.Gson;
import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.brarolix.meisi.TestApp.api;
import static com.brarolix.meisi.TestApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a friend, send wine, invite to buy, our story. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailTest {

    /**
     * Shared by all tests in the class and never reset, so every user gets a new mobile: 1 gives
     * "13400000001".
     */
    private static int nextMobile = 1;
    /**
     * Maps a user id to the mobile it logged in with, for mobileOf.
     */
    private static final Map<Long, String> mobiles = new HashMap<>();
    /**
     * Set by each chat call, so it holds only the latest screen's controller.
     */
    private ActivityController<ChatDetailActivity> lastChat;

    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    @Test
    public void chatWithFriend() {
        LoginResult friend = user("阿月", true);
        LoginResult me = user("小林", true);
        ImServer.makeFriends(id(me), id(friend));
        ChatDetailActivity chat = chat(me, id(friend));
        View ourStory = chat.findViewById(R.id.our_story_tv);
        assertEquals(View.VISIBLE, ourStory.getVisibility());

        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("你好呀");
        chat.findViewById(R.id.send_btn).performClick();
        TestApp.waitUntil(() -> findText(chat.getWindow().getDecorView(), "你好呀") != null);
        // ImServer reads the friend's inbox from me; the sent text is there, unread once.
        assertEquals("你好呀", text(ImServer.getMessages(id(friend), id(me)).get(0)));
        assertEquals(1, ImServer.getUnread(id(friend), id(me)));

        ImServer.sendText(id(friend), id(me), "好久不见");
        TestApp.waitUntil(() -> findText(chat.getWindow().getDecorView(), "好久不见") != null);
        // A reply that arrives while the chat is open leaves me no unread messages from the
        // friend.
        assertEquals(0, ImServer.getUnread(id(me), id(friend)));

        // Two parents up from the text is the message row; its first child is tapped and must open
        // the friend's profile with isSelf false.
        View row = (View) findText(chat.getWindow().getDecorView(), "好久不见").getParent().getParent();
        ((ViewGroup) row).getChildAt(0).performClick();
        PersonalDetailActivity profile = TestApp.next(chat, PersonalDetailActivity.class);
        assertEquals(id(friend), profile.getIntent().getStringExtra("userId"));
        assertFalse(profile.getIntent().getBooleanExtra("isSelf", false));

        // The title bar's last child opens a report of type 1 about the friend.
        titleBarIcon(chat).performClick();
        ReportActivity report = TestApp.next(chat, ReportActivity.class);
        assertEquals(1, report.getIntent().getIntExtra("type", 0));
        assertEquals(id(friend), report.getIntent().getStringExtra("userId"));

        ourStory.performClick();
        OurStoryActivity story = TestApp.next(chat, OurStoryActivity.class);
        assertEquals(id(friend), story.getIntent().getStringExtra("friendId"));

        ((ViewGroup) chat.findViewById(R.id.chat_title_bar)).getChildAt(0).performClick();
        assertTrue(chat.isFinishing());
        lastChat.destroy();
    }

    @Test
    public void systemConversationsHaveNoInputAndNoProfiles() {
        LoginResult me = user("小周", true);
        // Both system conversation ids are checked the same way: no input bar, no title icon, no
        // story button, and a tap on the row's first child starts nothing.
        for (String id : new String[]{"system_message", "announcement"}) {
            ImServer.sendText(id, id(me), "欢迎来到MISS");
            ChatDetailActivity chat = chat(me, id);
            TestApp.waitUntil(() -> findText(chat.getWindow().getDecorView(), "欢迎来到MISS") != null);
            assertEquals(View.GONE, chat.findViewById(R.id.chat_input_layout).getVisibility());
            assertEquals(View.GONE, titleBarIcon(chat).getVisibility());
            assertEquals(View.GONE, chat.findViewById(R.id.our_story_tv).getVisibility());
            View row = (View) findText(chat.getWindow().getDecorView(), "欢迎来到MISS").getParent().getParent();
            ((ViewGroup) row).getChildAt(0).performClick();
            assertNull(shadowOf(chat).getNextStartedActivity());
        }
    }

    @Test
    public void sendWineOpensConfessionBottle() {
        LoginResult friend = user("阿青", true);
        LoginResult me = user("小吴", true);
        ImServer.makeFriends(id(me), id(friend));
        ChatDetailActivity chat = chat(me, id(friend));
        // The first "more" action, send wine, opens the editor as a confession bottle, type 3.
        moreAction(chat, 0).performClick();
        AddCircleNewActivity add = TestApp.next(chat, AddCircleNewActivity.class);
        assertEquals(3, add.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void sendWineWithIncompleteProfileAsksForItFirst() {
        LoginResult friend = user("阿白", true);
        // With an incomplete profile, the same action opens the profile form with type 3 instead.
        LoginResult me = user(null, false);
        ChatDetailActivity chat = chat(me, id(friend));
        moreAction(chat, 0).performClick();
        PerfectUserInfoActivity perfect = TestApp.next(chat, PerfectUserInfoActivity.class);
        assertEquals(3, perfect.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void inviteFriendToBuyMyWine() {
        LoginResult friend = user("阿红", true);
        LoginResult me = user("小陈", true);
        // The letter is published through the API; its returned id must come back in the invite.
        int letter = publish(1, "星河里的一封信");
        ImServer.makeFriends(id(me), id(friend));
        ChatDetailActivity chat = chat(me, id(friend));
        moreAction(chat, 1).performClick();
        TestApp.waitUntil(() -> !ImServer.getMessages(id(friend), id(me)).isEmpty());
        TIMCustomElem elem = (TIMCustomElem) ImServer.getMessages(id(friend), id(me)).get(0).getElement(0);
        // The invite is a custom element whose data is CustomMessage JSON: type "100", with the
        // letter id in userId.
        CustomMessage sent = new Gson().fromJson(new String(elem.getData()), CustomMessage.class);
        assertEquals("100", sent.getType());
        assertEquals(String.valueOf(letter), sent.getUserId());

        // Logging in again with the stored mobile switches the API session to the friend before
        // the friend's chat opens.
        TestApp.login(mobileOf(friend));
        ChatDetailActivity friendChat = chat(friend, id(me));
        TestApp.waitUntil(() -> friendChat.findViewById(R.id.look_tv) != null);
        ((View) friendChat.findViewById(R.id.look_tv).getParent()).performClick();
        CircleActivity circle = TestApp.next(friendChat, CircleActivity.class);
        assertEquals(letter, circle.getIntent().getIntExtra("feedId", 0));
    }

    @Test
    public void inviteWithoutOwnLetterOffersToWriteOne() {
        LoginResult friend = user("阿蓝", true);
        LoginResult me = user("小许", true);
        ChatDetailActivity chat = chat(me, id(friend));
        // Dialogs are cleared so that the latest one comes from this action.
        ShadowDialog.reset();
        moreAction(chat, 1).performClick();
        // The progress dialog shows first; the offer is the dialog with its 确定.
        View[] ok = new View[1];
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && (ok[0] = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")) != null);
        // With no own letter, nothing is sent to the friend; confirming opens the editor for a
        // letter, type 1.
        assertTrue(ImServer.getMessages(id(friend), id(me)).isEmpty());
        ok[0].performClick();
        AddCircleNewActivity add = TestApp.next(chat, AddCircleNewActivity.class);
        assertEquals(1, add.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void ourStoryIsPublishedToTheMoments() {
        LoginResult author = user("阿星", true);
        publish(1, "给远方的你");
        LoginResult me = user("小叶", true);
        // After buyBottleOf, the two users have met, so the story has a partner and a duration to
        // show.
        buyBottleOf(author);
        ChatDetailActivity chat = chat(me, id(author));
        tap(chat.findViewById(R.id.our_story_tv));
        OurStoryActivity story = TestApp.next(chat, OurStoryActivity.class);
        TextView from = story.findViewById(R.id.from_tv);
        TestApp.waitUntil(() -> from.getText().length() > 0);
        assertEquals("阿星写了一封信，投入了MISS星海", from.getText().toString());
        assertEquals("“给远方的你”", ((TextView) story.findViewById(R.id.title_tv)).getText().toString());
        // The duration reads "1天".
        assertEquals("1天", ((TextView) story.findViewById(R.id.dutation_tv)).getText().toString());

        ((EditText) story.findViewById(R.id.content_edit)).setText("一瓶酒的缘分");
        story.findViewById(R.id.share_btn).performClick();
        TestApp.waitUntil(() -> "已发布到引力场".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(story.isFinishing());
        FeedListResult.ContentBean mood = dynamics(me, 2).get(0);
        assertEquals("我和阿星的故事", mood.getTitle());
        assertEquals("一瓶酒的缘分", mood.getContent());
        // The published mood carries the title "我和阿星的故事" and 5 images.
        assertEquals(5, mood.getImgList().size());
    }

    @Test
    public void ourStoryNeedsTextAndAMeeting() {
        LoginResult friend = user("阿雨", true);
        LoginResult me = user("小宋", true);
        ImServer.makeFriends(id(me), id(friend));
        Intent intent = new Intent().putExtra("friendId", id(friend));
        OurStoryActivity story = Robolectric.buildActivity(OurStoryActivity.class, intent).setup().get();
        // Without a meeting, the story screen toasts on load; sharing with empty text is refused,
        // and no mood is published.
        TestApp.waitUntil(() -> "你们还没有共同的故事".equals(ShadowToast.getTextOfLatestToast()));
        story.findViewById(R.id.share_btn).performClick();
        assertEquals("请输入故事内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dynamics(me, 2).isEmpty());
    }

    // ---- helpers ----

    private static String id(LoginResult user) {
        return String.valueOf(user.getId());
    }

    private static String mobileOf(LoginResult user) {
        return mobiles.get(user.getId());
    }

    /** A new logged-in user; complete = with nickname, sex and head image, as the profile screen saves them. */
    private static LoginResult user(String nickname, boolean complete) {
        // %04d pads the counter to four digits, giving 11-digit mobiles.
        String mobile = String.format("1340000%04d", nextMobile++);
        LoginResult user = TestApp.login(mobile);
        if (complete) {
            TreeMap<String, Object> map = new TreeMap<>();
            map.put("nickname", nickname);
            map.put("sex", 1);
            // The head image URL is built from the mobile, so each user's URL differs; the update
            // must return code 0.
            map.put("headImg", UtilRetrofit.BASE_URL + "files/images/headImg/" + mobile + ".png");
            assertEquals(0, api().updateUser(map).blockingFirst().getCode());
            // A second login returns the updated profile. A user that isn't complete keeps the
            // first login, and the nickname is not sent.
            user = TestApp.login(mobile);
        }
        mobiles.put(user.getId(), mobile);
        return user;
    }

    private static int publish(int type, String title) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", type);
        map.put("title", title);
        // The content repeats the title; getData returns the new feed's id.
        map.put("content", title);
        return api().feedPublish(map).blockingFirst().getData();
    }

    /** The logged-in user buys the author's bottle and the order is paid: they meet and become friends. */
    private static void buyBottleOf(LoginResult author) {
        // One item of product 1 goes into the logged-in user's cart, tied to the author through
        // feedUserId.
        TreeMap<String, Object> cart = new TreeMap<>();
        cart.put("amount", 1);
        cart.put("feedUserId", author.getId());
        cart.put("productId", 1);
        api().addCart(cart).blockingFirst();
        TreeMap<String, Object> address = new TreeMap<>();
        address.put("name", "小叶");
        address.put("mobile", "13400009999");
        TreeMap<String, Object> order = new TreeMap<>();
        order.put("address", address);
        BaseResult<AliPayResult> created = api().createOrder(order).blockingFirst();
        // The order is created from that cart with a shipping address, then marked paid on the
        // server, which must report success.
        assertTrue(MissServer.markPaid(created.getData().getOrderSn()));
    }

    private static List<FeedListResult.ContentBean> dynamics(LoginResult user, int type) {
        TreeMap<String, Object> map = new TreeMap<>();
        // First page of up to 10 feeds of the given type, for the given user.
        map.put("pageIndex", 1);
        map.put("pageSize", 10);
        map.put("type", type);
        map.put("userId", user.getId());
        return api().userDynamic(map).blockingFirst().getData().getContent();
    }

    /** Logs into IM as the launch does and opens the chat screen as the chat list does. */
    private ChatDetailActivity chat(LoginResult me, String peer) {
        TUIKit.login(id(me), GenerateTestUserSig.genTestUserSig(id(me)), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                // A failed IM login fails the test.
                throw new AssertionError(desc);
            }
        });
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId(peer);
        // The chat name is set to the peer id.
        info.setChatName(peer);
        Intent intent = new Intent().putExtra("chatInfo", info);
        lastChat = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup();
        return lastChat.get();
    }

    private static View titleBarIcon(Activity chat) {
        ViewGroup bar = chat.findViewById(R.id.chat_title_bar);
        // The last child of the title bar, the right-hand icon.
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    /** Opens the input bar's "more" panel and gives its index-th action. */
    private static View moreAction(Activity chat, int index) {
        // The "more" panel must be opened before its group has children to index.
        chat.findViewById(R.id.more_btn).performClick();
        return ((ViewGroup) chat.findViewById(R.id.more_groups)).getChildAt(index);
    }

    /** A finger's tap: down and up at the same place. */
    private static void tap(View view) {
        // Both events are at (5, 5) in the view's coordinates; the up comes 50 ms after the down,
        // under one down time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static String text(TIMMessage msg) {
        // The message's first element must be text, or the cast fails.
        return ((TIMTextElem) msg.getElement(0)).getText();
    }
}
