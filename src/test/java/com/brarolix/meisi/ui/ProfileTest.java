/*
 * Robolectric tests for completing one's profile and for a user's profile page with its letter and
 * moment lists. Tests log in through TestApp, drive the screens by clicks, the image picker
 * helpers from PublishTest and a birthday dialog whose wheels are turned by hand, then check
 * toasts, started activities, the user cached in UserManager and the user on the server. Profile
 * pages are built straight from intents carrying userId and isSelf, and their tab lists are read
 * once loaded. Feeds are seeded through the API as whoever is logged in at the time.
 */
package com.brarolix.meisi.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.AddCircleNewActivity;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.circle.adapter.CircleListAdapter;
import com.brarolix.meisi.ui.mine.PerfectUserInfoActivity;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TreeMap;

import static com.brarolix.meisi.TestApp.api;
import static com.brarolix.meisi.ui.PublishTest.click;
import static com.brarolix.meisi.ui.PublishTest.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Complete one's profile, a user's profile with its lists, buy a user's wine from it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestApp.server();
        // Camera and storage permissions are granted before each test, since tests pick a head
        // image through them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    @Test
    public void completeProfileFromMinePage() throws Exception {
        // This user has only logged in, so the form starts empty.
        LoginResult me = TestApp.login("13200000001");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        click(main.findViewById(R.id.tab_mine));
        TestApp.waitUntil(() -> main.findViewById(R.id.mine_edit_tv) != null);
        click(main.findViewById(R.id.mine_edit_tv));
        PerfectUserInfoActivity page = TestApp.next(main, PerfectUserInfoActivity.class);

        click(page.findViewById(R.id.head_im));
        PublishTest.pick(page, PublishTest.png("face", 220)); // over 100 KB: compressed to JPEG before the upload
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // compressed and uploaded
        ((EditText) page.findViewById(R.id.nick_name_edit)).setText("小满");
        // This radio choice is expected to store sex 2, against the default 1 seen in the next
        // test.
        page.findViewById(R.id.sex_gile).performClick();
        chooseBirthday(page, 1995, 6, 15);
        // The picker writes the date zero-padded, year-month-day.
        assertEquals("1995-06-15", ((TextView) page.findViewById(R.id.birthday_text)).getText().toString());
        click(page.findViewById(R.id.submit_tv));
        TestApp.waitUntil(page::isFinishing);
        // Coming from the mine page, a successful submit only finishes the form and starts
        // nothing.
        assertNull(shadowOf(page).getNextStartedActivity());

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("id", me.getId());
        // The cached user and the server's copy must agree on every field, and the head image must
        // be a JPEG under headImg.
        for (LoginResult user : new LoginResult[]{UserManager.getUserResult(), api().info(map).blockingFirst().getData()}) {
            assertEquals("小满", user.getNickname());
            assertEquals(2, user.getSex());
            assertEquals("1995-06-15", user.getBirthday());
            assertTrue(user.getHeadImg().startsWith(UtilRetrofit.BASE_URL + "files/images/headImg/"));
            assertTrue(user.getHeadImg().endsWith(".jpg"));
        }
        // Pausing and resuming the main activity must show the new nickname on the mine page.
        home.pause().resume(); // back on the mine page
        assertEquals("小满", ((TextView) main.findViewById(R.id.mine_name_tv)).getText().toString());
    }

    @Test
    public void incompleteProfileIsCheckedThenGoesOnToPublishingAndSexStaysLocked() throws Exception {
        // Entering from the moments tab with an empty profile sends the user to the form first.
        TestApp.login("13200000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_circle));
        TestApp.waitUntil(() -> main.findViewById(R.id.top_con) != null);
        click(main.findViewById(R.id.top_con));
        PerfectUserInfoActivity page = TestApp.next(main, PerfectUserInfoActivity.class);

        // Submit checks run in order: head image, then nickname, then birthday, each with its own
        // toast.
        click(page.findViewById(R.id.submit_tv));
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.head_im));
        PublishTest.pick(page, PublishTest.png("small", 48)); // not over 100 KB: uploaded as it is
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(page.findViewById(R.id.submit_tv));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.nick_name_edit)).setText("  ");
        click(page.findViewById(R.id.submit_tv));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.nick_name_edit)).setText("阿七");
        click(page.findViewById(R.id.submit_tv));
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        // A leap day is accepted and written as 2000-02-29.
        chooseBirthday(page, 2000, 2, 29);
        click(page.findViewById(R.id.submit_tv));
        // Once complete, the form goes on to publishing, keeping type 2 from the moments tab.
        AddCircleNewActivity add = TestApp.next(page, AddCircleNewActivity.class);
        assertEquals(2, add.getIntent().getIntExtra("type", 0));
        assertEquals(1, UserManager.getUserResult().getSex()); // the default sex
        // The small image keeps its name and png type on the server.
        assertTrue(UserManager.getUserResult().getHeadImg().endsWith("files/images/headImg/small.png"));

        // set once, the sex is shown, not offered
        PerfectUserInfoActivity again = Robolectric.buildActivity(PerfectUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PerfectUserInfoActivity.class).putExtra("type", -1)).setup().get();
        // Opened again with type -1, the form hides the sex choice and fills the other fields from
        // the saved user.
        assertEquals(View.GONE, again.findViewById(R.id.sex_radio_grop).getVisibility());
        assertEquals("阿七", ((TextView) again.findViewById(R.id.nick_name_edit)).getText().toString());
        assertEquals("2000-02-29", ((TextView) again.findViewById(R.id.birthday_text)).getText().toString());
        // Tapping the sex row shows a toast saying sex can only be set once.
        click(again.findViewById(R.id.sex_info));
        assertEquals("性别只能设置一次，不能修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileOfAnotherShowsTheirListsAndSellsTheirWine() {
        // The author publishes a letter and a mood; the page is then opened after member runs for
        // a second user.
        LoginResult author = member("13200000021", "阿南");
        int letter = publish(1, "瓶中信");
        publish(2, "心情");
        member("13200000022", "阿北");
        PersonalDetailActivity detail = Robolectric.buildActivity(PersonalDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDetailActivity.class)
                        .putExtra("isSelf", false).putExtra("userId", "" + author.getId())).setup().get();
        // The name shows once the user is loaded; tab 0 must list the letter and tab 1 the mood.
        TestApp.waitUntil(() -> "阿南".contentEquals(((TextView) detail.findViewById(R.id.user_name_tv)).getText()));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals("瓶中信", shownFeeds(pager, 0).get(0).getTitle());
        pager.setCurrentItem(1);
        assertEquals("心情", shownFeeds(pager, 1).get(0).getContent());

        click(detail.findViewById(R.id.bottom_tv));
        CircleActivity circle = TestApp.next(detail, CircleActivity.class);
        // The bottom button opens the author's letter in CircleActivity by its feed id.
        assertEquals(letter, circle.getIntent().getIntExtra("feedId", 0));
    }

    @Test
    public void ownProfileAndOneWithoutWine() {
        LoginResult me = member("13200000023", "阿西");
        publish(1, "我的信");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_mine));
        TestApp.waitUntil(() -> main.findViewById(R.id.mine_header_con) != null);
        click(main.findViewById(R.id.mine_header_con));
        PersonalDetailActivity self = TestApp.next(main, PersonalDetailActivity.class);
        assertEquals("阿西", ((TextView) self.findViewById(R.id.user_name_tv)).getText().toString());
        // On one's own page the bottom button is hidden.
        assertEquals(View.GONE, self.findViewById(R.id.bottom_tv).getVisibility());
        assertEquals("我的信", shownFeeds(self.findViewById(R.id.view_pager), 0).get(0).getTitle());

        // one's own id without isSelf is still oneself
        PersonalDetailActivity byId = Robolectric.buildActivity(PersonalDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDetailActivity.class)
                        .putExtra("userId", "" + me.getId())).setup().get();
        // With only userId, equal to the logged-in user, the page still hides the bottom button.
        assertEquals(View.GONE, byId.findViewById(R.id.bottom_tv).getVisibility());

        LoginResult other = member("13200000024", "阿东");
        // The first user is logged in again, to view the second user's page.
        TestApp.login("13200000023");
        PersonalDetailActivity detail = Robolectric.buildActivity(PersonalDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDetailActivity.class)
                        .putExtra("isSelf", false).putExtra("userId", "" + other.getId())).setup().get();
        TestApp.waitUntil(() -> "阿东".contentEquals(((TextView) detail.findViewById(R.id.user_name_tv)).getText()));
        // The talk icon must be hidden on this user's page.
        assertEquals(View.GONE, detail.findViewById(R.id.talk_img).getVisibility());
        click(detail.findViewById(R.id.bottom_tv));
        // This user has published no letter, so the bottom button shows a toast and starts
        // nothing.
        TestApp.waitUntil(() -> "TA还没有投放信件".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Turns the date wheels of the birthday picker and confirms. */
    private static void chooseBirthday(PerfectUserInfoActivity page, int year, int month, int day) {
        click(page.findViewById(R.id.birthday_text));
        // The picker is the latest dialog shown after the click on the birthday text.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each wheel is set and its listener told, and confirming writes the date to the birthday
        // text.
        turn(picker.findViewById(R.id.year), year);
        turn(picker.findViewById(R.id.month), month);
        turn(picker.findViewById(R.id.day), day);
        click(picker.findViewById(R.id.choose_time_sure));
    }

    /** A wheel turned by hand: its listener hears of the change. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify the listener, so the shadow's listener is called
        // with the old and new values.
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** Publishes as the logged-in user; answers the new feed's id. */
    private int publish(int type, String text) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", type);
        // A letter, type 1, carries its text as the title; any other type carries it as the
        // content.
        map.put(type == 1 ? "title" : "content", text);
        return api().feedPublish(map).blockingFirst().getData();
    }

    /** The feeds a tab's list shows once loaded. */
    private static List<FeedListResult.ContentBean> shownFeeds(ViewPager pager, int tab) {
        // Waits for the tab's fragment to have a view, then for its adapter to hold data; the
        // caller gets that adapter's list.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        TestApp.waitUntil(() -> page.getView() != null);
        CircleListAdapter list = (CircleListAdapter) ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter();
        TestApp.waitUntil(() -> !list.getData().isEmpty());
        return list.getData();
    }
}
