/*
 * Robolectric tests for the moments tab, the mine page and the screens it opens, run against the
 * test server from TestApp. Each test seeds users and feeds through the same API the app calls,
 * then builds MainActivity or MyCustomeActivity and checks what the views show and what the server
 * stores. Loading is asynchronous, so every check on the screen polls with TestApp.waitUntil. The
 * helpers find a feed's row by id in a CircleListAdapter list, read texts from it and take the
 * next activity an action starts. Switching TestApp.login between numbers decides which user each
 * API call or screen acts as.
 */
package com.brarolix.meisi.ui;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.service.MusicPlayService;
import com.brarolix.meisi.ui.circle.AddCircleNewActivity;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.circle.CircleFragment;
import com.brarolix.meisi.ui.circle.adapter.CircleListAdapter;
import com.brarolix.meisi.ui.circle.fragment.CircleListFragment;
import com.brarolix.meisi.ui.mine.MineFragment;
import com.brarolix.meisi.ui.mine.MyCustomeActivity;
import com.brarolix.meisi.ui.mine.MyHistoryActivity;
import com.brarolix.meisi.ui.mine.PerfectUserInfoActivity;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.brarolix.meisi.ui.mine.SettingActivity;
import com.brarolix.meisi.ui.mine.address.SelectAddressActivity;
import com.brarolix.meisi.ui.mine.moneybag.MyMoneyBagActivity;
import com.brarolix.meisi.ui.order.OrderListActivity;
import com.brarolix.meisi.view.button.ShineButton;
import com.brarolix.server.MissServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static com.brarolix.meisi.TestApp.api;
import static com.brarolix.meisi.TestApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments feed, my letters / moments / custom bottles, my history, the mine page's entries. */
@RunWith(RobolectricTestRunner.class)
public class MomentsAndMineTest {

    /**
     * Root URL of the test server, read in setUp; the head image and audio URLs handed to the app
     * are built on it.
     */
    private String baseUrl;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with the server's base URL at hand.
        baseUrl = TestApp.server().baseUrl();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    /** Logs in a user with a complete profile (nickname, sex, head image), as the profile form leaves it. */
    private LoginResult profiled(String mobile) {
        // Login alone leaves the profile incomplete; tests that need the profile-form redirect
        // call TestApp.login directly instead of this helper.
        LoginResult user = TestApp.login(mobile);
        TreeMap<String, Object> map = new TreeMap<>();
        // The nickname takes the digits after the seventh, e.g. 13600000005 gives 用户0005, the text
        // the mine page test waits for in the header.
        map.put("nickname", "用户" + mobile.substring(7));
        map.put("sex", 1);
        map.put("headImg", baseUrl + "files/music/1.png");
        api().updateUser(map).blockingFirst();
        map = new TreeMap<>();
        map.put("id", user.getId());
        // The user is read back from the server and cached in UserManager, so client-side profile
        // checks see the completed fields and not the state login left.
        UserManager.setUserResult(api().info(map).blockingFirst().getData());
        return UserManager.getUserResult();
    }

    /**
     * Answers the new feed's id; the tests pass type 1 for letters, 2 for moments and 3 for
     * bottles, and a null title or audioUrl still goes into the map, which a TreeMap allows.
     */
    private static int publish(int type, String title, String content, String audioUrl) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", type);
        map.put("title", title);
        map.put("content", content);
        map.put("audioUrl", audioUrl);
        return api().feedPublish(map).blockingFirst().getData();
    }

    /**
     * Reads one feed as the logged-in user; besides giving counters, the call is what puts a feed
     * into that user's viewed history in myHistoryShowsViewedCommentedAndLiked.
     */
    private static FeedListResult.ContentBean feedInfo(int feedId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", feedId);
        return api().feedInfo(map).blockingFirst().getData();
    }

    /**
     * Ids in adapter order, which is the order the list shows; it throws ClassCastException if the
     * adapter is not a CircleListAdapter.
     */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (FeedListResult.ContentBean bean : ((CircleListAdapter) list.getAdapter()).getData()) {
            ids.add(bean.getId());
        }
        return ids;
    }

    /** The row of the feed, once it is loaded and laid out; the list is scrolled to it when it is off the screen. */
    private static View row(RecyclerView list, int feedId) {
        // indexOf gives -1 while the feed is not loaded, and the method then answers null.
        int position = ids(list).indexOf(feedId);
        RecyclerView.ViewHolder holder = position < 0 ? null : list.findViewHolderForAdapterPosition(position);
        // A loaded feed with no laid-out holder is scrolled to but still answers null; a caller
        // polling in waitUntil gets the row on a later try, after layout.
        if (position >= 0 && holder == null) {
            list.scrollToPosition(position);
        }
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        // The view under that id must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent started(android.app.Activity activity, Class<?> expected) {
        // A one-element array lets the lambda below hand the intent out.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees a start not yet
        // seen; polling covers starts that follow an asynchronous server check.
        TestApp.waitUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Class names are compared, so a redirect such as PerfectUserInfoActivity in place of
        // AddCircleNewActivity fails here.
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    private static MainActivity tab(int tabId, Class<? extends Fragment> cls) {
        // setup() creates, starts, resumes and shows the activity before the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        // Waits until the tab's fragment has a view and is visible, so callers can read its views
        // at once.
        TestApp.waitUntil(() -> fragment(main, cls) != null);
        return main;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Requiring a view and visibility skips a fragment of the class that is added but
            // hidden; without a match the method answers null.
            if (cls.isInstance(f) && f.getView() != null && f.isVisible()) {
                return cls.cast(f);
            }
        }
        return null;
    }

    @Test
    public void momentsFeedPagesLikesSharesPlaysAndOpensPublishing() {
        String audio = baseUrl + "files/music/2.wav";
        // The shadow media player is told the audio lasts 60000 ms, so the app's player can load
        // this URL under the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        profiled("13600000001");
        // Eleven moods, one more than the ten the first page is asserted to hold, so moods[0]
        // arrives only with the second page.
        int[] moods = new int[11];
        for (int i = 0; i < moods.length; i++) {
            moods[i] = publish(2, null, "今天的心情" + i, audio);
        }
        profiled("13600000002");
        MainActivity main = tab(R.id.tab_circle, CircleFragment.class);
        CircleFragment circle = fragment(main, CircleFragment.class);
        RecyclerView list = circle.getView().findViewById(R.id.recycler_view);
        // The newest mood's row stands for the first page being laid out; the page must hold ten
        // ids, newest first.
        TestApp.waitUntil(() -> row(list, moods[10]) != null);
        assertEquals(10, ids(list).size());
        assertEquals(moods[10], (int) ids(list).get(0));

        // like and share the newest
        View row = row(list, moods[10]);
        row.findViewById(R.id.shine_btn).performClick();
        // The counter changes after the like request answers, so the test polls for "1" and then
        // reads both counters again from the server.
        TestApp.waitUntil(() -> "1".equals(text(row, R.id.dianzan_tv)));
        row.findViewById(R.id.share_con).performClick();
        TestApp.waitUntil(() -> "1".equals(text(row, R.id.share_tv)));
        FeedListResult.ContentBean liked = feedInfo(moods[10]);
        assertEquals(1, liked.getIsFabulous());
        assertEquals(1, liked.getFabulousNum());
        assertEquals(1, liked.getShareNum());

        // the next page comes when the list is scrolled to its end
        list.scrollBy(0, 100000);
        // Scrolling far past the end of the first page must load the next one, which holds the
        // oldest mood.
        TestApp.waitUntil(() -> ids(list).contains(moods[0]));

        // music of the loaded moods
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The permissions granted just above come before the click; the fragment's private
        // mMusicPlayService is read to see that it starts playing.
        main.findViewById(R.id.play_music).performClick();
        MusicPlayService music = ReflectionHelpers.getField(circle, "mMusicPlayService");
        TestApp.waitUntil(music::isPlay);

        // publishing a moment
        main.findViewById(R.id.top_con).performClick();
        // Publishing from the moments tab passes type 2 to the publishing screen.
        assertEquals(2, started(main, AddCircleNewActivity.class).getIntExtra("type", 0));

        // the tab's end lets go of the music service
        main.getSupportFragmentManager().beginTransaction().remove(circle).commitNow();
        // Removing the fragment with commitNow ends it at once; its private connection must then
        // be among the unbound service connections.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
                .contains(ReflectionHelpers.getField(circle, "connection")));
    }

    @Test
    public void momentsPublishingNeedsLeaveAndProfileAndAFailedLikeIsUndone() {
        profiled("13600000003");
        // No audio this time; the mood exists only so the viewer has a row to like after it is
        // deleted.
        int mood = publish(2, null, "很快就删掉", null);
        // The viewer is only logged in, not profiled, so publishing sends them to the profile
        // form.
        LoginResult user = TestApp.login("13600000004");
        MainActivity main = tab(R.id.tab_circle, CircleFragment.class);
        RecyclerView list = fragment(main, CircleFragment.class).getView().findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> row(list, mood) != null);

        main.findViewById(R.id.top_con).performClick();
        // The form gets type 2, the moments type.
        assertEquals(2, started(main, PerfectUserInfoActivity.class).getIntExtra("type", 0));
        // Once the server forbids this user to publish moments, the same click shows a toast and
        // starts nothing.
        MissServer.setForbidden(user.getId(), "FORBID_PUBLISH_DYNAMICS", true);
        main.findViewById(R.id.top_con).performClick();
        TestApp.waitUntil(() -> "您已被禁止发动态".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        TestApp.login("13600000003");
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", mood);
        // The author deletes the mood on the server, code 0, while the viewer's list still holds
        // its row, since nothing reloads it.
        assertEquals(0, api().delFeed(map).blockingFirst().getCode());
        TestApp.login("13600000004");
        ShineButton like = row(list, mood).findViewById(R.id.shine_btn);
        like.performClick();
        // The like on a deleted feed fails, so the button must go back to unchecked and the
        // counter to "0".
        TestApp.waitUntil(() -> !like.isChecked());
        assertEquals("0", text(row(list, mood), R.id.dianzan_tv));
    }

    @Test
    public void minePageOpensEachOfItsScreens() {
        profiled("13600000005");
        MainActivity main = tab(R.id.tab_mine, MineFragment.class);
        // The header shows the nickname profiled set, proving the page loaded the user before the
        // clicks.
        TestApp.waitUntil(() -> findText(main.findViewById(R.id.mine_header_con), "用户0005") != null);
        // Each entry is a view id, the activity its click starts, and an extra's key with its
        // expected value; a null key skips the extra check.
        Object[][] entries = {
                {R.id.mine_header_con, PersonalDetailActivity.class, "isSelf", true},
                {R.id.mine_edit_tv, PerfectUserInfoActivity.class, "type", -1},
                {R.id.mine_letters_tv, MyCustomeActivity.class, "type", 1},
                {R.id.mine_moments_tv, MyCustomeActivity.class, "type", 2},
                {R.id.mine_custom_tv, MyCustomeActivity.class, "type", 3},
                {R.id.mine_history_tv, MyHistoryActivity.class, null, null},
                {R.id.mine_orders_tv, OrderListActivity.class, "tab", 0},
                {R.id.mine_wait_receive_tv, OrderListActivity.class, "tab", 1},
                {R.id.mine_wait_pay_tv, OrderListActivity.class, "tab", 2},
                {R.id.mine_wait_send_tv, OrderListActivity.class, "tab", 3},
                {R.id.mine_address_tv, SelectAddressActivity.class, null, null},
                {R.id.mine_wallet_tv, MyMoneyBagActivity.class, null, null},
                {R.id.mine_setting_tv, SettingActivity.class, null, null}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // started consumes each intent, so every pass sees only the start of its own click.
            Intent intent = started(main, (Class<?>) entry[1]);
            if (entry[2] != null) {
                // assertEquals compares the boxed extra, so the table's Integer and Boolean values
                // must match the extras' types.
                assertEquals(entry[3], intent.getExtras().get((String) entry[2]));
            }
        }
    }

    @Test
    public void myLettersShowStatusAndMyMomentIsDeleted() {
        profiled("13600000006");
        int published = publish(1, "已发布的信", "内容", null);
        int reviewed = publish(1, "待审核的信", "内容", null);
        int rejected = publish(1, "未通过的信", "内容", null);
        // Status 0 is expected to show as 待审核 and 4 as 未通过; the letter left unchanged shows 已发布.
        MissServer.setFeedStatus(reviewed, 0);
        MissServer.setFeedStatus(rejected, 4);
        int mood = publish(2, null, "要删掉的心情", null);
        MainActivity main = tab(R.id.tab_mine, MineFragment.class);

        main.findViewById(R.id.mine_letters_tv).performClick();
        MyCustomeActivity letters = TestApp.next(main, MyCustomeActivity.class);
        RecyclerView letterList = letters.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> row(letterList, published) != null);
        assertEquals("已发布", text(row(letterList, published), R.id.status_tv));
        // A published letter's row has no visible delete icon.
        assertFalse(row(letterList, published).findViewById(R.id.delete_img).isShown());
        // Each row is awaited on its own, since row() scrolls to a feed that is off the screen.
        TestApp.waitUntil(() -> row(letterList, rejected) != null);
        assertEquals("未通过", text(row(letterList, rejected), R.id.status_tv));
        TestApp.waitUntil(() -> row(letterList, reviewed) != null);
        assertEquals("待审核", text(row(letterList, reviewed), R.id.status_tv));

        main.findViewById(R.id.mine_moments_tv).performClick();
        MyCustomeActivity moments = TestApp.next(main, MyCustomeActivity.class);
        RecyclerView momentList = moments.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> row(momentList, mood) != null);
        row(momentList, mood).findViewById(R.id.delete_img).performClick();
        // The toast alone is not enough: the deleted moment must also be gone from the list.
        TestApp.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && ids(momentList).isEmpty());
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", 2);
        // The server confirms the user has no moments left.
        assertTrue(api().userDynamic(map).blockingFirst().getData().getContent().isEmpty());
        // The bottom text shows once the list is empty; clicking it starts publishing with type 2.
        TestApp.waitUntil(() -> moments.findViewById(R.id.bottom_tv) != null && moments.findViewById(R.id.bottom_tv).isShown());
        moments.findViewById(R.id.bottom_tv).performClick();
        assertEquals(2, started(moments, AddCircleNewActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void myCustomBottlesEmptyViewAndDeletingAGoneMoment() {
        // Only logged in, so the profile stays incomplete for the redirect below.
        LoginResult user = TestApp.login("13600000007");
        int mood = publish(2, null, "别处删掉的心情", null);
        Intent custom = new Intent(RuntimeEnvironment.getApplication(), MyCustomeActivity.class).putExtra("type", 3);
        MyCustomeActivity bottles = Robolectric.buildActivity(MyCustomeActivity.class, custom).setup().get();
        // This user has no bottles, so the empty list's bottom text must show.
        TestApp.waitUntil(() -> bottles.findViewById(R.id.bottom_tv) != null && bottles.findViewById(R.id.bottom_tv).isShown());
        TextView publish = bottles.findViewById(R.id.bottom_tv);
        assertEquals("定制一瓶会表白的酒", publish.getText().toString());
        publish.performClick();
        // The form is told type 3, the bottle type; after the story ban the same click shows a
        // toast and starts nothing.
        assertEquals(3, started(bottles, PerfectUserInfoActivity.class).getIntExtra("type", 0));
        MissServer.setForbidden(user.getId(), "FORBID_PUBLISH_STORY", true);
        publish.performClick();
        TestApp.waitUntil(() -> "您已被禁止发故事".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(bottles).getNextStartedActivity());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyCustomeActivity.class).putExtra("type", 2);
        MyCustomeActivity moments = Robolectric.buildActivity(MyCustomeActivity.class, mine).setup().get();
        RecyclerView list = moments.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> row(list, mood) != null);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", mood);
        // The mood is deleted on the server while the list still shows it.
        api().delFeed(map).blockingFirst();
        row(list, mood).findViewById(R.id.delete_img).performClick();
        TestApp.waitUntil(() -> "内容不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the gone moment shows the server's error toast and leaves the one row in the
        // list.
        assertEquals(1, ids(list).size());
    }

    @Test
    public void myHistoryShowsViewedCommentedAndLiked() {
        profiled("13600000008");
        int letter = publish(1, "被看过的信", "内容", null);
        // The bottle is viewed only later, so at first the viewed tab holds the letter alone.
        int bottle = publish(3, "表白瓶", "内容", null);
        int commented = publish(2, null, "被评论的心情", null);
        int liked = publish(2, null, "被点赞的心情", null);
        profiled("13600000009");
        // The second user views the letter, comments on one mood and likes another, one feed for
        // each history tab.
        feedInfo(letter);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", commented);
        map.put("content", "写得好");
        api().addComment(map).blockingFirst();
        map = new TreeMap<>();
        map.put("feedId", liked);
        map.put("type", 2);
        api().feedPraise(map).blockingFirst();

        MainActivity main = tab(R.id.tab_mine, MineFragment.class);
        main.findViewById(R.id.mine_history_tv).performClick();
        MyHistoryActivity history = TestApp.next(main, MyHistoryActivity.class);
        // Parallel arrays: the tab's label, the private field in MyHistoryActivity holding its
        // fragment, and the one feed it must list.
        String[] tabs = {"我浏览的", "我评论的", "我点赞的"};
        String[] fields = {"lookedList", "myFollowList", "thumbsList"};
        int[] feeds = {letter, commented, liked};
        for (int i = 0; i < tabs.length; i++) {
            findText(history.findViewById(R.id.tab_layout), tabs[i]).performClick();
            CircleListFragment fragment = ReflectionHelpers.getField(history, fields[i]);
            // A tab's fragment has no view until it is shown, so the test waits before reading its
            // list.
            TestApp.waitUntil(() -> fragment.getView() != null);
            RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
            int feed = feeds[i];
            TestApp.waitUntil(() -> row(list, feed) != null);
            assertEquals(1, ids(list).size());
        }
        // a letter of someone else's opens its teaser page
        RecyclerView viewed = ReflectionHelpers.<CircleListFragment>getField(history, "lookedList").getView()
                .findViewById(R.id.recycler_view);
        findText(history.findViewById(R.id.tab_layout), tabs[0]).performClick();
        // The viewed tab is selected again and its letter's row must be on screen before it is
        // read and clicked.
        TestApp.waitUntil(() -> row(viewed, letter) != null && row(viewed, letter).isShown());
        // the story icon stands in front of the title, which stays whole
        Spanned title = (Spanned) ((TextView) row(viewed, letter).findViewById(R.id.text_tv)).getText();
        ImageSpan icon = title.getSpans(0, title.length(), ImageSpan.class)[0];
        // All text after the image span equals the title, so the icon stands before it and no
        // character of it is lost.
        assertEquals("被看过的信", title.subSequence(title.getSpanEnd(icon), title.length()).toString());
        row(viewed, letter).performClick();
        // Clicking another user's letter opens CircleActivity with the feed's id.
        assertEquals(letter, started(history, CircleActivity.class).getIntExtra("feedId", 0));
        // a bottle's row has no actions; the row it leaves to another feed shows them again
        CircleListFragment looked = ReflectionHelpers.getField(history, "lookedList");
        feedInfo(bottle);
        // After the bottle is viewed, a refresh must show its row with the like button hidden.
        looked.onRefresh(null);
        TestApp.waitUntil(() -> row(viewed, bottle) != null && !row(viewed, bottle).findViewById(R.id.shine_btn).isShown());
        feedInfo(commented);
        looked.onRefresh(null);
        // Viewing the commented mood puts it first after a refresh; its row must show the like
        // button, so a row hidden for a bottle does not stay hidden.
        TestApp.waitUntil(() -> ids(viewed).get(0) == commented && row(viewed, commented) != null);
        assertTrue(row(viewed, commented).findViewById(R.id.shine_btn).isShown());
    }
}
