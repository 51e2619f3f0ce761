/*
 * Drives the letter teaser under Robolectric against the test backend and holds the static helpers
 * that FeedDetailJobsTest imports. setUp has an author publish one titled letter with one image,
 * then logs in the reader, so the teaser acts as the reader on the author's letter. The helpers
 * create users, feeds and comments through the app's Api, read feeds and counts back from the
 * server, and find dialogs and visible text. Tests tap the teaser's bars and dialogs, follow the
 * activities it starts, and compare screen with server, some after steering the backend's next
 * answer or the reader's free count first.
 */
package com.brarolix.meisi.ui.circle;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.common.util.SPUtil;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.ui.chat.ChatDetailActivity;
import com.brarolix.meisi.ui.circle.dialog.PublishDialog;
import com.brarolix.meisi.ui.order.PaySucActivity;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.brarolix.meisi.ui.order.dialog.OpenMailDialog;
import com.brarolix.meisi.ui.order.dialog.ShoppingCarDialog;
import com.brarolix.meisi.view.button.ShineButton;
import com.brarolix.server.MissServer;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A letter's teaser, open it with a free corkscrew, buy the author's bottle (and the letter unlocked once
 * paid), its comment list, share.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterJobsTest {

    /** The next unused test mobile (1310000xxxx): the backend keeps its users for the whole test JVM. */
    private static int nextMobile = 0;

    private String authorMobile;
    private String readerMobile;
    private LoginResult author;
    private LoginResult reader;
    private int letter;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        authorMobile = mobile();
        readerMobile = mobile();
        author = user(authorMobile, "写信人" + authorMobile.substring(7), 2);
        // Published while the author is logged in; the reader's user() runs after it so the
        // screens act as the reader.
        letter = publish(1, "给远方的你", "这是一封只有开瓶人能读的信", "http://127.0.0.1/files/a.png");
        reader = user(readerMobile, "读信人" + readerMobile.substring(7), 1);
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    /** The moment between two taps: ButterKnife takes one click until the main looper has run again. */
    static void pause() {
        // The condition holds at once, so only the wait itself matters, not any state.
        TestApp.waitUntil(() -> true);
    }

    static synchronized String mobile() {
        // The counter is padded to at least four digits: the first call gives "13100000000", the
        // second "13100000001"; from 10000 on the result grows past eleven digits.
        return String.format("1310000%04d", nextMobile++);
    }

    /** Logs a user in through the app's Api and names them as the profile screen does. */
    static LoginResult user(String mobile, String nickname, int sex) {
        // The first login makes this mobile the acting user so the update below applies to it.
        TestApp.login(mobile);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("nickname", nickname);
        map.put("sex", sex);
        TestApp.api().updateUser(map).blockingFirst();
        // The result of a second login, taken after the update, is returned, and this user is left
        // as the one acting.
        return TestApp.login(mobile);
    }

    /** Publishes a feed as the logged-in user through the app's Api. */
    static int publish(int type, String title, String content, String... images) {
        TreeMap<String, Object> map = new TreeMap<>();
        // type and title go through as given; title may be null, as FeedDetailJobsTest's moment
        // has none.
        map.put("type", type);
        map.put("title", title);
        map.put("content", content);
        map.put("feedImages", Arrays.asList(images));
        return TestApp.api().feedPublish(map).blockingFirst().getData();
    }

    /** The feed as the logged-in user's server sees it. */
    static FeedListResult.ContentBean feed(int feedId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", feedId);
        // Per-user fields such as isFabulous reflect whoever is logged in, which is the reader in
        // these tests.
        return TestApp.api().feedInfo(map).blockingFirst().getData();
    }

    static String text(android.app.Activity activity, int id) {
        // A view that is not a TextView ends in a ClassCastException; an EditText passes, as
        // FeedDetailJobsTest reads the comment edit this way.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog of this type to show (a loading dialog may come and go after it). */
    static <T extends Dialog> T dialog(Class<T> type) {
        // The lambda cannot assign a local, so the match leaves through this list; the check adds
        // one dialog and returns true in the same pass, so get(0) below is that match.
        List<T> found = new ArrayList<>();
        TestApp.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // isShowing skips dialogs that were shown and later dismissed, such as a cart
                // dialog closed by an earlier step.
                if (type.isInstance(d) && d.isShowing()) {
                    found.add(type.cast(d));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** Whether a view under root shows this text. */
    static boolean shows(View root, String text) {
        // A TextView with exactly this text counts only if isShown, that is, it and its ancestors
        // are visible and attached; a hidden match returns false here and the parent goes on with
        // its other children.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private CircleActivity teaser() {
        Intent intent = new Intent().putExtra("feedId", letter);
        CircleActivity teaser = Robolectric.buildActivity(CircleActivity.class, intent).setup().get();
        // Loaded when one of the bottom bars (set by the free count) is laid out.
        TestApp.waitUntil(() -> text(teaser, R.id.title_tv).contains("给远方的你") && (teaser.findViewById(R.id.go_open_tv).isShown()
                || teaser.findViewById(R.id.free_open_tv).isShown() || teaser.findViewById(R.id.talk_tv).isShown()));
        return teaser;
    }

    @Test
    public void teaserShowsTheLetterLikesItAndOpensTheAuthor() {
        CircleActivity teaser = teaser();
        // The title is shown inside curly quotes, which is why teaser() waits with contains while
        // this checks the exact text.
        assertEquals("“给远方的你”", text(teaser, R.id.title_tv));
        assertEquals(author.getNickname(), text(teaser, R.id.user_name_tv));
        assertEquals("0", text(teaser, R.id.dianzan_tv));
        // A new reader starts with one free opening, so the free bar and the buy button show and
        // the go-open bar does not.
        assertEquals("1次免费开启", text(teaser, R.id.free_open_tv));
        assertTrue(teaser.findViewById(R.id.free_open_tv).isShown());
        assertTrue(teaser.findViewById(R.id.go_buy_tv).isShown());
        assertTrue(!teaser.findViewById(R.id.go_open_tv).isShown());

        teaser.findViewById(R.id.shine_btn).performClick();
        TestApp.waitUntil(() -> text(teaser, R.id.dianzan_tv).equals("1"));
        // The like reaches the server: isFabulous for the reader and a fabulousNum of one.
        assertEquals(1, feed(letter).getIsFabulous());
        assertEquals(1, feed(letter).getFabulousNum());

        teaser.findViewById(R.id.user_name_tv).performClick();
        // Tapping the name starts the profile with the author's id as a string userId extra.
        Intent profile = shadowOf(teaser).getNextStartedActivity();
        assertEquals(PersonalDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(author.getId()), profile.getStringExtra("userId"));
    }

    @Test
    public void freeCorkscrewOpensTheLetterToRead() {
        CircleActivity teaser = teaser();
        // The free opening first asks for confirmation in a PublishDialog; confirming brings the
        // opened dialog, whose look button appears once ready.
        teaser.findViewById(R.id.free_open_tv).performClick();
        PublishDialog ask = dialog(PublishDialog.class);
        ask.findViewById(R.id.tv_sure).performClick();
        OpenMailDialog opened = dialog(OpenMailDialog.class);
        TestApp.waitUntil(() -> opened.findViewById(R.id.look_btn).isShown());
        opened.findViewById(R.id.look_btn).performClick();
        CircleDetailNewActivity detail = TestApp.next(teaser, CircleDetailNewActivity.class);
        TestApp.waitUntil(() -> text(detail, R.id.content_tv).equals("这是一封只有开瓶人能读的信"));
        assertEquals(0, freeTimes());
    }

    private static int freeTimes() {
        return TestApp.api().freeTimes(new TreeMap<>()).blockingFirst().getData().getUserCorkscrewCount();
    }

    @Test
    public void buyingTheAuthorsBottlePutsItInTheCart() {
        CircleActivity teaser = teaser();
        teaser.findViewById(R.id.go_buy_tv).performClick();
        ShoppingCarDialog cart = dialog(ShoppingCarDialog.class);
        // The cart's views live in the dialog window's decor view, so the search starts there.
        TestApp.waitUntil(() -> shows(cart.getWindow().getDecorView(), "来自" + author.getNickname() + "的信"));
        assertEquals(1, TestApp.api().infoCart().blockingFirst().getData().getCount());
    }

    @Test
    public void paidBottleUnlocksTheLetter() {
        // The controller is kept so the teaser can be stopped while the payment result screen runs
        // and started again afterwards.
        ActivityController<CircleActivity> controller = Robolectric.buildActivity(CircleActivity.class,
                new Intent().putExtra("feedId", letter)).setup();
        CircleActivity teaser = controller.get();
        TestApp.waitUntil(() -> teaser.findViewById(R.id.go_buy_tv).isShown());
        teaser.findViewById(R.id.go_buy_tv).performClick();
        dialog(ShoppingCarDialog.class);
        // The order screen pays the cart (another job's screens) and opens the payment result.
        TreeMap<String, Object> order = new TreeMap<>();
        order.put("address", Collections.singletonMap("name", "读信人"));
        order.put("useBalance", 0);
        order.put("onlinePlat", 1);
        order.put("orderSource", "3");
        order.put("userId", reader.getId());
        // The order is created and marked paid straight through the Api and backend; markPaid
        // returning true is required before going on.
        String orderSn = TestApp.api().createOrder(order).blockingFirst().getData().getOrderSn();
        assertTrue(MissServer.markPaid(orderSn));
        // Stored before the payment result screen is built, which is created here with no extras.
        UserManager.setOrderSn(orderSn);
        controller.pause().stop();
        PaySucActivity paid = Robolectric.buildActivity(PaySucActivity.class).setup().get();
        // The payment result has run once the author's id appears in feedUserIds.
        TestApp.waitUntil(() -> SPUtil.getInstance().getString("feedUserIds").contains(String.valueOf(author.getId())));
        // Back on the letter: the author is a friend now, so the chat bar shows.
        controller.start().resume();
        TestApp.waitUntil(() -> teaser.findViewById(R.id.talk_tv).isShown());
        assertTrue(!teaser.findViewById(R.id.go_buy_tv).isShown());
        assertEquals("", SPUtil.getInstance().getString("feedUserIds"));
        teaser.findViewById(R.id.talk_tv).performClick();
        // The chat intent is read from the application's shadow rather than the teaser's.
        Intent chat = shadowOf(teaser.getApplication()).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(author.getId()), ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        // Leaving the payment result with back opens the letter itself.
        paid.onBackPressed();
        // Back from the payment result starts the letter's detail, and the teaser is finishing.
        CircleDetailNewActivity detail = TestApp.next(teaser, CircleDetailNewActivity.class);
        TestApp.waitUntil(() -> text(detail, R.id.content_tv).equals("这是一封只有开瓶人能读的信"));
        assertTrue(detail.findViewById(R.id.talk_img).isShown());
        assertTrue(teaser.isFinishing());
    }

    @Test
    public void paidLetterStaysOpenAndAnEmptyAnswerEndsTheLoading() {
        ActivityController<CircleActivity> controller = Robolectric.buildActivity(CircleActivity.class,
                new Intent().putExtra("feedId", letter)).setup();
        CircleActivity teaser = controller.get();
        TestApp.waitUntil(() -> teaser.findViewById(R.id.free_open_tv).isShown());
        // The payment result names the author before the server has related the two.
        SPUtil.getInstance().put("feedUserIds", "[" + author.getId() + "]");
        // pause and resume make the teaser pass through onResume with the stored id in place.
        controller.pause().resume();
        // The latest dialog, the loading one, has to have closed before the bar is checked.
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pause();
        assertTrue(teaser.findViewById(R.id.talk_tv).isShown());

        // The next feedInfo answer has code 0 but null data; the new teaser still has to close its
        // loading dialog.
        MissServer.answerNext("feedInfo", 0, "成功", null);
        Robolectric.buildActivity(CircleActivity.class, new Intent().putExtra("feedId", letter)).setup();
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lockedLetterTapsFollowTheFreeCountAndTheCommentList() {
        // With no corkscrew left, the locked letter's hint sells the bottle instead of opening it.
        MissServer.setFreeTimes(reader.getId(), 0);
        CircleActivity teaser = teaser();
        assertTrue(teaser.findViewById(R.id.go_open_tv).isShown());
        assertTrue(!teaser.findViewById(R.id.free_open_tv).isShown());
        teaser.findViewById(R.id.content_hint_tv).performClick();
        dialog(ShoppingCarDialog.class).dismiss();
        // The comment count of a locked letter opens its comment list, not the letter.
        TestApp.login(authorMobile);
        comment(letter, "写给未来的读者");
        TestApp.login(readerMobile);
        pause();
        teaser.findViewById(R.id.common_tv).performClick();
        CommenDetailActivity list = TestApp.next(teaser, CommenDetailActivity.class);
        TestApp.waitUntil(() -> shows(list.findViewById(R.id.recycler_view), "写给未来的读者"));
        // The list screen shows the count, the title without quotes and the author's nickname.
        assertEquals("评论列表(1)", text(list, R.id.num_tv));
        assertEquals("给远方的你", text(list, R.id.sign_tv));
        assertEquals(author.getNickname(), text(list, R.id.user_name_tv));
    }

    static void comment(int feedId, String content) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", feedId);
        map.put("content", content);
        TestApp.api().addComment(map).blockingFirst();
    }

    @Test
    public void sharingCountsOnTheServerAndOnTheScreen() {
        CircleActivity teaser = teaser();
        teaser.findViewById(R.id.share_tv).performClick();
        TestApp.waitUntil(() -> text(teaser, R.id.share_tv).equals("1"));
        assertEquals(1, feed(letter).getShareNum());
    }

    @Test
    public void refusalsAreShownAndUndone() {
        CircleActivity teaser = teaser();
        // The author withdraws the letter: a like is refused and the button is set back; the bottle can't be bought.
        TestApp.login(authorMobile);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", letter);
        // Deleted as the author; code 0 is checked before going on.
        BaseResult<?> deleted = TestApp.api().delFeed(map).blockingFirst();
        assertEquals(0, deleted.getCode());
        TestApp.login(readerMobile);
        ShineButton like = teaser.findViewById(R.id.shine_btn);
        like.performClick();
        // The button turns checked at once, then back when the server refuses, and the count stays
        // at zero.
        assertTrue(like.isChecked());
        TestApp.waitUntil(() -> !like.isChecked());
        assertEquals("0", text(teaser, R.id.dianzan_tv));
        // The refusal arrives as a toast, and no cart dialog is among all the dialogs shown so
        // far.
        teaser.findViewById(R.id.get_friend_tv).performClick();
        TestApp.waitUntil(() -> "TA还没有投放信件".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!(d instanceof ShoppingCarDialog));
        }
        ShadowToast.reset();
        // A letter that is gone shows its message and ignores taps.
        CircleActivity gone = Robolectric.buildActivity(CircleActivity.class, new Intent().putExtra("feedId", letter)).setup().get();
        // The deleted letter's teaser shows its toast and stays open rather than finishing.
        TestApp.waitUntil(() -> "内容不存在或已删除".equals(ShadowToast.getTextOfLatestToast()) && !gone.isFinishing());
        gone.findViewById(R.id.common_tv).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
    }
}
