/*
 * Robolectric tests of the home star-sea screen, the full star-sea list, background music, random
 * open and QR scanning, each run against a server that setUp starts and tearDown ends. Each test
 * seeds the server first through the helpers: user logs a profile in, letter publishes as that
 * user, and buy pays for an author's bottle. It then builds an activity, waits with
 * TestApp.waitUntil for asynchronous loads to land, and taps views. The other helpers read results
 * back out of the live view tree, the latest popup, the canvas draw history or the shown dialogs.
 * Helper order matters, because the tests have each helper act as the user logged in last.
 */
package com.brarolix.meisi.ui.home;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.HomeStatResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.service.MusicPlayService;
import com.brarolix.meisi.ui.MainActivity;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.circle.CircleDetailNewActivity;
import com.brarolix.meisi.ui.circle.adapter.CircleListAdapter;
import com.brarolix.meisi.ui.home.dialog.ScanDialog;
import com.brarolix.meisi.ui.login.LoginActivity;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.brarolix.meisi.ui.mine.SettingActivity;
import com.brarolix.meisi.ui.order.dialog.OpenMailDialog;
import com.brarolix.meisi.ui.order.dialog.ShoppingCarDialog;
import com.brarolix.server.MissServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static com.brarolix.meisi.TestApp.api;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.brarolix.meisi.TestApp.tap;
import static org.robolectric.Shadows.shadowOf;

/** Home dashboard, star-sea list, background music, random open, scan a bottle's QR code. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Used by pick to reach the latest popup window, and to grant permissions before a permission
     * result is delivered by hand.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MissServer server;

    @Before
    public void setUp() {
        // Kept for its baseUrl, which the music test uses to build the track addresses.
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    /** Logs a user in and gives them a name and a sex (kept in the stored user too, as the profile screen does). */
    private static void user(String mobile, String nickname, int sex) {
        // Logging in switches the acting user, so later letter and buy calls in a test belong to
        // whoever user() logged in last.
        LoginResult me = TestApp.login(mobile);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("nickname", nickname);
        map.put("sex", sex);
        // blockingFirst waits for the server's reply, so the name and sex are saved before the
        // next letter or screen reads them.
        api().updateUser(map).blockingFirst();
        // The same values are also written into the returned login result and stored, so local
        // reads match what the server now holds.
        me.setNickname(nickname);
        me.setSex(sex);
        UserManager.setUserResult(me);
    }

    /** The logged-in user publishes a letter; answers its id. */
    private static int letter(String title, String audioUrl) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", 1);
        map.put("title", title);
        map.put("content", title + "的内容");
        // Letters without music send no audioUrl key at all.
        if (audioUrl != null) {
            map.put("audioUrl", audioUrl);
        }
        // The reply's data is the new letter's id, which later steps use to match intents and
        // scanned cards.
        return api().feedPublish(map).blockingFirst().getData();
    }

    /** The logged-in user buys the author's bottle of this letter and pays: they meet. */
    private static void buy(int letter) {
        TreeMap<String, Object> feed = new TreeMap<>();
        feed.put("feedId", letter);
        TreeMap<String, Object> cart = new TreeMap<>();
        cart.put("amount", 1);
        // The cart entry needs the author's user id, so it is looked up from the letter's details
        // first.
        cart.put("feedUserId", api().feedInfo(feed).blockingFirst().getData().getUserId());
        cart.put("productId", 1);
        api().addCart(cart).blockingFirst();
        TreeMap<String, Object> order = new TreeMap<>();
        // The order is created with an empty address and no balance. It is then marked paid
        // directly by its order number, which stands in for a payment step.
        order.put("address", new TreeMap<>());
        order.put("useBalance", 0);
        MissServer.markPaid(api().createOrder(order).blockingFirst().getData().getOrderSn());
    }

    private static StarSeaFragment home(MainActivity main) {
        // Takes MainActivity's first fragment to be the home screen. The cast throws if another
        // fragment comes first.
        return (StarSeaFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /** The planet's letter carrying this author's name, or null. */
    private static View planet(StarSeaFragment home, String nickname) {
        ViewGroup planet = home.getView().findViewById(R.id.soulPlanetsView);
        // Children are scanned in order and the first one whose name_tv matches is returned.
        // contentEquals is used because getText yields a CharSequence, not a String.
        for (int i = 0; i < planet.getChildCount(); i++) {
            TextView name = planet.getChildAt(i).findViewById(R.id.name_tv);
            if (nickname.contentEquals(name.getText())) {
                return planet.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks a row of the popup list opened last (the sex filter). */
    private void pick(int position) {
        // The popup's content view wraps the ListView as its first child. performItemClick gets a
        // null view and uses the position as the row id too.
        ViewGroup box = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ListView list = (ListView) box.getChildAt(0);
        list.performItemClick(null, position, position);
    }


    /** The texts the cart icon's bar draws, its badge (drawn over it) last. */
    private static List<String> drawn(StarSeaFragment home) {
        // The bar is drawn onto an offscreen bitmap of its own size. The shadow canvas records
        // every drawText call in order, so a badge drawn over the labels shows up as the last
        // entry, e.g. ["全部", "扫一扫", "1"] once one bottle is in the cart.
        View bar = (View) home.getView().findViewById(R.id.shopping_car_im).getParent();
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** The dialog of this kind shown last, or null. */
    private static <T extends Dialog> T shown(Class<T> kind) {
        T found = null;
        // Walks every dialog shown so far and keeps the last match, so the most recently shown
        // dialog of that kind wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(dialog)) {
                found = kind.cast(dialog);
            }
        }
        return found;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsStatsLettersAndFiltersBySex() {
        // Three users each publish a letter. The third then buys the first one's bottle, so the
        // viewer has met "海风" but not "月光".
        user("13500000001", "海风", 1);
        int his = letter("写给远方", null);
        user("13500000002", "月光", 2);
        letter("星海来信", null);
        user("13500000003", "自己", 1);
        int mine = letter("我的信", null);
        buy(his);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StarSeaFragment home = home(main);
        // Planets and stats load separately, so the wait covers both the other author's planet and
        // a non-zero publish count.
        TestApp.waitUntil(() -> planet(home, "月光") != null && !"0".equals(text(home.getView(), R.id.data_1)));
        // Expected figures come from the server's own stat reply rather than fixed numbers, so the
        // check holds whatever the server has counted.
        HomeStatResult stat = api().homeStat().blockingFirst().getData();
        assertEquals("" + stat.getPublishNum(), text(home.getView(), R.id.data_1));
        assertEquals("" + stat.getPassNum(), text(home.getView(), R.id.data_2));
        assertEquals("" + stat.getProductingNum(), text(home.getView(), R.id.data_3));
        assertEquals("" + stat.getTodayMettingNum(), text(home.getView(), R.id.meet_number_tv));
        TestApp.waitUntil(() -> home.getView().findViewById(R.id.anim_img).getVisibility() == View.VISIBLE
                && home.getView().findViewById(R.id.anim_img1).getVisibility() == View.VISIBLE);

        // The viewer's own letter opens the detail screen, while the letter of an author they
        // bought from opens CircleActivity. Both get the letter id as the feedId extra.
        planet(home, "自己").performClick();
        assertEquals(mine, TestApp.next(main, CircleDetailNewActivity.class).getIntent().getIntExtra("feedId", 0));
        planet(home, "海风").performClick();
        assertEquals(his, TestApp.next(main, CircleActivity.class).getIntent().getIntExtra("feedId", 0));

        tap(home.getView().findViewById(R.id.choose_sex_tv));
        // Row 2 of the filter popup keeps only sex-2 authors: "海风" (sex 1) leaves, "月光" (sex 2)
        // stays, and the label changes.
        pick(2);
        TestApp.waitUntil(() -> planet(home, "海风") == null);
        assertNotNull(planet(home, "月光"));
        assertEquals("仅看女神", text(home.getView(), R.id.choose_sex_tv));
        tap(home.getView().findViewById(R.id.choose_sex_tv));
        // Row 0 clears the filter, so the sex-1 author's planet comes back.
        pick(0);
        TestApp.waitUntil(() -> planet(home, "海风") != null);
    }

    /** A page of the star sea as the server holds it. */
    private static FeedListResult page(int sex, int index) {
        // Mirrors the list screen's query with 10 rows per page. The tests pass sex 0 for the
        // unfiltered list and 1 for the filter chosen by row 1.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pageIndex", index);
        map.put("pageSize", 10);
        map.put("type", 1);
        map.put("sex", sex);
        return api().feedList(map).blockingFirst().getData();
    }

    @Test
    public void starSeaListPagesFiltersAndOpensARow() {
        user("13500000004", "星语", 2);
        // Publishes until the unfiltered list holds at least 11 records, so a second page exists
        // however many letters the server already had.
        while (page(0, 1).getRecordCount() < 11) {
            letter("星语", null);
        }
        user("13500000005", "远山", 1);
        // Published after all the others, this letter is expected as the first row of the
        // newest-first list.
        int newest = letter("远山来信", null);
        user("13500000006", "看海", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home(main).getView().findViewById(R.id.look_star_sea_tv));
        StarSeaActivity sea = TestApp.next(main, StarSeaActivity.class);
        RecyclerView rows = sea.findViewById(R.id.recycler_view);
        CircleListAdapter adapter = (CircleListAdapter) rows.getAdapter();
        // The first page has 10 rows, matching the page size.
        TestApp.waitUntil(() -> adapter.getData().size() == 10);
        assertEquals(newest, adapter.getItem(0).getId());

        List<FeedListResult.ContentBean> second = page(0, 2).getContent();
        // Scrolling far past the end triggers the next page. With, say, 3 rows on page two, the
        // adapter grows to 13, and row 10 is page two's first row.
        rows.scrollBy(0, 100000);
        TestApp.waitUntil(() -> adapter.getData().size() == 10 + second.size());
        assertEquals(second.get(0).getId(), adapter.getItem(10).getId());

        tap(sea.findViewById(R.id.select_tv));
        pick(1);
        // After pick(1), the wait requires both a sex-1 first row and a row count equal to the
        // server's first filtered page, so the reload is complete before every row is checked.
        TestApp.waitUntil(() -> adapter.getItem(0) != null && adapter.getItem(0).getSex() == 1
                && adapter.getData().size() == page(1, 1).getContent().size());
        for (FeedListResult.ContentBean row : adapter.getData()) {
            assertEquals(1, row.getSex());
        }
        assertEquals("仅看男神", text(sea.getWindow().getDecorView(), R.id.select_tv));

        // The reload may leave the list scrolled, and row 0 needs a bound view holder before it
        // can be clicked.
        rows.scrollToPosition(0);
        TestApp.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        // The newest letter's author is sex 1, so it still heads the filtered list.
        assertEquals(newest, TestApp.next(sea, CircleActivity.class).getIntent().getIntExtra("feedId", 0));
        row.findViewById(R.id.head_im).performClick();
        PersonalDetailActivity author = TestApp.next(sea, PersonalDetailActivity.class);
        assertEquals("" + adapter.getItem(0).getUserId(), author.getIntent().getStringExtra("userId"));
        // The default passed here is true, so the check fails if the isSelf extra is missing
        // rather than passing by accident.
        assertFalse(author.getIntent().getBooleanExtra("isSelf", true));
    }

    @Test
    public void musicPlaysPausesGoesOnAndStopsAtLogout() throws IOException {
        // Tracks are served from the test server's music folder, so the player gets real addresses
        // to load.
        String music = server.baseUrl() + "files/music/";
        user("13500000007", "琴声", 1);
        letter("第一首", music + "1.wav");
        letter("第二首", music + "2.wav");
        List<DataSource> played = new ArrayList<>();
        // Every new shadow player emulates a real player's invalid-state handling instead of the
        // shadow's default behaviour.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Called once per loaded source, so played records the load order. Each track reports 1000
        // ms length and no preparation delay, so it ends quickly and playback moves on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        user("13500000008", "听众", 2);
        StarSeaActivity sea = Robolectric.buildActivity(StarSeaActivity.class).setup().get();
        TestApp.waitUntil(() -> !((CircleListAdapter) ((RecyclerView) sea.findViewById(R.id.recycler_view))
                .getAdapter()).getData().isEmpty());
        View play = sea.findViewById(R.id.play_music);

        // The first tap only asks for permissions with request code 999 and does not start
        // playback.
        tap(play);
        assertEquals(999, shadowOf(sea).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(sea).getNextStartedActivity().getAction());
        assertFalse(sea.mMusicPlayService.isPlay());
        String[] perms = shadowOf(sea).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(perms);
        sea.onRequestPermissionsResult(999, perms, new int[perms.length]); // all PERMISSION_GRANTED (0)
        assertTrue(sea.mMusicPlayService.isPlay());
        // Playback starts with the second letter's track, the newest in the list.
        assertEquals(DataSource.toDataSource(music + "2.wav"), played.get(0));

        // Each further tap toggles between pause and play.
        tap(play);
        assertFalse(sea.mMusicPlayService.isPlay());
        tap(play);
        assertTrue(sea.mMusicPlayService.isPlay());
        // After the first track's 1000 ms run out, the service loads the next one, the older
        // letter's track.
        TestApp.waitUntil(() -> played.size() == 2);
        assertEquals(DataSource.toDataSource(music + "1.wav"), played.get(1));
        assertTrue(sea.mMusicPlayService.isPlay());

        // Logging out from settings has to stop this activity's music as well.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.log_out_tv).performClick();
        TestApp.next(setting, LoginActivity.class);
        assertFalse(sea.mMusicPlayService.isPlay());

        // started at its last track, a list goes on to its first
        MusicPlayService service = sea.mMusicPlayService;
        // n marks where this part's loads begin in played.
        int n = played.size();
        // Starting at index 2 of three loads 3.wav as played[n], then wraps to 1.wav as played[n +
        // 1].
        service.play(Arrays.asList(music + "1.wav", music + "2.wav", music + "3.wav"), 2);
        TestApp.waitUntil(() -> played.size() == n + 2);
        assertEquals(DataSource.toDataSource(music + "1.wav"), played.get(n + 1));
        // a track that fails to load leaves no player behind; a destroyed service releases its player
        service.stop();
        // Loading 0.wav is made to throw, and play passes the IOException on to the caller.
        ShadowMediaPlayer.addException(DataSource.toDataSource(music + "0.wav"), new IOException());
        assertThrows(IOException.class, () -> service.play(Collections.singletonList(music + "0.wav"), 0));
        // A later track still plays after the failed load.
        service.play(Collections.singletonList(music + "1.wav"), 0);
        assertTrue(service.isPlay());
        service.onDestroy();
        assertFalse(service.isPlay());
        // a tap before the service is bound
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicPlayService.class));
        tap(Robolectric.buildActivity(StarSeaActivity.class).setup().get().findViewById(R.id.play_music));
    }

    @Test
    public void randomOpenPutsABottleInTheCart() {
        user("13500000009", "酒客", 1);
        letter("随机的信", null);
        user("13500000010", "开瓶", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StarSeaFragment home = home(main);
        TestApp.waitUntil(() -> planet(home, "酒客") != null);
        // With the cart empty, the bar draws only its two labels and no badge.
        assertEquals(Arrays.asList("全部", "扫一扫"), drawn(home));
        tap(home.getView().findViewById(R.id.random_open_tv));
        TestApp.waitUntil(() -> shown(ShoppingCarDialog.class) != null);
        RecyclerView cart = shown(ShoppingCarDialog.class).findViewById(R.id.data_rv);
        TestApp.waitUntil(() -> cart.findViewHolderForAdapterPosition(0) != null);
        // The random bottle puts one item in the cart, and the badge drawn last reads "1",
        // matching the server's amount.
        assertEquals(Arrays.asList("全部", "扫一扫", "1"), drawn(home));
        assertEquals(1, api().getShoppingCarNum().blockingFirst().getData().getAmount());

        // Adding on the cart's first row raises the amount to 2. The badge is polled because it
        // updates after the server replies.
        tap(cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_product));
        TestApp.waitUntil(() -> drawn(home).equals(Arrays.asList("全部", "扫一扫", "2")));
        assertEquals(2, api().getShoppingCarNum().blockingFirst().getData().getAmount());
    }

    /** A QR code of this text, black on white. */
    private static Bitmap qr(String text) throws Exception {
        // The code is encoded at 200 by 200 modules, and each set module becomes a black pixel on
        // a white bitmap of the same size.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void scanningABottleOpensItsLetter() throws Exception {
        user("13500000011", "瓶主", 1);
        int id = letter("瓶中信", null);
        user("13500000012", "扫码人", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without camera permission, tapping scan only requests CAMERA, so no scan dialog exists
        // yet.
        tap(home(main).getView().findViewById(R.id.scan_tv));
        assertNull(shown(ScanDialog.class));
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by hand with the request's own code, and only then does the scan
        // dialog appear.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ScanDialog scanDialog = shown(ScanDialog.class);
        // The next decoded picture holds the card JSON, e.g. id 7 gives {"CARD_CODE":"CARD-7"}.
        ZXingView.setNextPicture(qr("{\"CARD_CODE\":\"CARD-" + id + "\"}"));
        tap(scanDialog.findViewById(R.id.scan_con));
        ScanActivity scan = TestApp.next(main, ScanActivity.class);
        TestApp.waitUntil(() -> shown(OpenMailDialog.class) != null);
        OpenMailDialog mail = shown(OpenMailDialog.class);
        // The finish view turning visible marks the letter as loaded into the mail dialog.
        TestApp.waitUntil(() -> mail.findViewById(R.id.finish_con).getVisibility() == View.VISIBLE);
        View shown = mail.getWindow().getDecorView();
        // The letter was published during this test, so the text carries today's date and 0 days.
        assertEquals("自从" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date())
                + " 被发射到MISS星海，已经尘封了0个日夜；很高兴 在茫茫星海你选择了我～", text(shown, R.id.mail_desc_tv));
        assertTrue(text(shown, R.id.desc_tv).startsWith("扫码人 ， 终于等到你！"));
        TreeMap<String, Object> feed = new TreeMap<>();
        feed.put("feedId", id);
        assertEquals("瓶中信的内容", api().feedInfo(feed).blockingFirst().getData().getContent());
        tap(mail.findViewById(R.id.look_btn));
        assertEquals(id, TestApp.next(scan, CircleDetailNewActivity.class).getIntent().getIntExtra("feedId", 0));
        // Closing the mail dialog dismisses it and finishes the scan screen behind it.
        tap(mail.findViewById(R.id.close_im));
        assertFalse(mail.isShowing());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanRefusesWhatIsNoBottleCard() throws Exception {
        user("13500000013", "误扫", 1);
        // Two refusals are tried: a card id the server does not know, and a plain web address.
        for (String text : new String[]{"{\"CARD_CODE\":\"CARD-999999\"}", "https://example.com/"}) {
            ZXingView.setNextPicture(qr(text));
            // A fresh scan screen is built for each text because each one finishes after refusing.
            ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
            TestApp.waitUntil(scan::isFinishing);
            assertEquals("无法识别的酒瓶码", ShadowToast.getTextOfLatestToast());
            assertNull(shown(OpenMailDialog.class));
        }
    }
}
