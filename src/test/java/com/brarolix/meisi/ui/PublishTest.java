/*
 * Robolectric tests that work the publishing screens by taps, as a user would: the moments editor
 * with picked photos, a bottle letter with music, a confession bottle that leads to an order
 * screen, the refusals, the older editor, two compressions at once, and a camera photo that
 * arrives after the picker is recreated. Most tests log a member in through member, work the
 * screens, then read the server's copy back through myFeeds. The helpers at the end play Android's
 * part in the result hand-off: startedForResult builds the screen the caller asked for, pick feeds
 * the picker a Gallery provider of generated PNGs, and returnResult passes the finished screen's
 * result back. click idles the main looper after each tap, so work queued by a tap has run before
 * the next step looks at the screens.
 */
package com.brarolix.meisi.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.common.widget.TitleBar;
import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.AddCircleActivity;
import com.brarolix.meisi.ui.circle.AddCircleNewActivity;
import com.brarolix.meisi.ui.circle.PhotoViewActivity;
import com.brarolix.meisi.ui.circle.adapter.PicAdapter;
import com.brarolix.meisi.ui.circle.dialog.ChooseMusicDialog;
import com.brarolix.meisi.ui.circle.dialog.PublishDialog;
import com.brarolix.meisi.ui.mine.MyCustomeActivity;
import com.brarolix.meisi.ui.order.MakeOrderActivity;
import com.brarolix.meisi.util.LubanCompressUtil;
import com.brarolix.meisi.view.picselect.ImageVO;
import com.brarolix.meisi.view.picselect.PicSelectActivity;
import com.brarolix.server.MissServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post a mood, a bottle letter, a confession bottle, its music, its photos. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Before
    public void setUp() {
        // Paired with TestApp.end() in tearDown. The camera and storage permissions are granted up
        // front, so the screens' permission checks pass.
        TestApp.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    @Test
    public void postMoodWithPhotosPickedAndOneUntickedInPreview() throws Exception {
        member("13200000011", "阿北");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_circle));
        // The circle tab's content appears only after the switch, so top_con is awaited before it
        // is tapped.
        TestApp.waitUntil(() -> main.findViewById(R.id.top_con) != null);
        click(main.findViewById(R.id.top_con));
        AddCircleNewActivity add = TestApp.next(main, AddCircleNewActivity.class);
        ((EditText) add.findViewById(R.id.circle_content_edit)).setText("今天的晚霞");
        click(add.findViewById(R.id.photos_con));
        // Two 48×48 photos are picked; the strip holds one child per chosen photo, so it must
        // reach 2.
        pick(add, png("sky1", 48), png("sky2", 48));
        RecyclerView strip = add.findViewById(R.id.choose_photo_rv);
        TestApp.waitUntil(() -> strip.getChildCount() == 2);

        click(strip.getChildAt(1));
        // Tapping the second photo opens the preview with request code 100; "确定（2/2）" means 2 of 2
        // photos are still ticked.
        PhotoViewActivity preview = startedForResult(add, PhotoViewActivity.class, 100);
        ImageView tick = preview.findViewById(R.id.check_img);
        assertEquals("确定（2/2）", ((TextView) preview.findViewById(R.id.num_tv)).getText().toString());
        assertEquals(R.mipmap.icon_check, shadowOf(tick.getDrawable()).getCreatedFromResId());
        // Unticking the previewed photo, then tapping the count, finishes the preview; once its
        // result is handed back, the strip drops to 1.
        click(tick);
        click(preview.findViewById(R.id.num_tv));
        returnResult(add, preview, 100);
        TestApp.waitUntil(() -> strip.getChildCount() == 1);

        publish(add);
        TestApp.waitUntil(add::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // Type 2 lists the moods. The list is newest first, so index 0 is this post. The surviving
        // URL is sky1's, so the photo removed was sky2, the one opened from the second slot.
        FeedListResult.ContentBean mood = myFeeds(2).get(0);
        assertEquals("今天的晚霞", mood.getContent());
        assertEquals(1, mood.getImgList().size());
        assertTrue(mood.getImgList().get(0).startsWith(UtilRetrofit.BASE_URL + "files/images/share/product/sky1"));
    }

    @Test
    public void writeLetterWithMusicIntoBottle() {
        member("13200000012", "阿西");
        // The extra "type" 1 opens the editor as a bottle letter, with a title field.
        AddCircleNewActivity add = Robolectric.buildActivity(AddCircleNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCircleNewActivity.class).putExtra("type", 1)).setup().get();
        ((EditText) add.findViewById(R.id.circle_title_edit)).setText("给远方的你");
        ((EditText) add.findViewById(R.id.circle_content_edit)).setText("愿你一切都好");
        click(add.findViewById(R.id.music_con));
        // The music dialog is started for a result, so the test waits until that start is
        // recorded.
        TestApp.waitUntil(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        ChooseMusicDialog music = startedForResult(add, ChooseMusicDialog.class, 11);
        TestApp.waitUntil(() -> music.findViewById(R.id.recycler_view) != null);
        RecyclerView tracks = music.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> tracks.getChildCount() > 0);
        String title = ((TextView) tracks.getChildAt(0).findViewById(R.id.music_name_tv)).getText().toString();
        // a preview plays the track, and pauses
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        click(tracks.getChildAt(0).findViewById(R.id.music_play));
        // The stop icon shows only while the track plays; stopping it turns the icon back to
        // music_play.
        TestApp.waitUntil(() -> tracks.getChildAt(0).findViewById(R.id.music_stop).isShown());
        ImageView stop = tracks.getChildAt(0).findViewById(R.id.music_stop);
        click(stop);
        assertEquals(R.mipmap.music_play, shadowOf(stop.getDrawable()).getCreatedFromResId());
        // "use" finishes the dialog, and the editor shows the track's title and music panel
        // without any returnResult call.
        click(tracks.getChildAt(0).findViewById(R.id.use_tv));
        assertTrue(music.isFinishing());
        assertEquals(title, ((TextView) add.findViewById(R.id.music_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.music_content_con).getVisibility());

        publish(add);
        // Publishing a letter first asks "确定装瓶吗"; after confirming, a second PublishDialog with a
        // "好的" button must be tapped before the editor finishes.
        confirm("确定装瓶吗");
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublishDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("好的", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertTrue(add.isFinishing());
        FeedListResult.ContentBean letter = myFeeds(1).get(0);
        assertEquals("给远方的你", letter.getTitle());
        assertEquals("愿你一切都好", letter.getContent());
        // The letter's audio URL is served from the server's files/music/ path.
        assertTrue(letter.getAudioUrl().startsWith(UtilRetrofit.BASE_URL + "files/music/"));
    }

    @Test
    public void orderConfessionBottleFromMyCustomBottles() {
        member("13200000013", "阿东");
        // With "type" 3, the custom bottles screen's bottom button, shown only after loading,
        // opens the editor.
        MyCustomeActivity mine = Robolectric.buildActivity(MyCustomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCustomeActivity.class).putExtra("type", 3)).setup().get();
        TestApp.waitUntil(() -> mine.findViewById(R.id.bottom_tv) != null && mine.findViewById(R.id.bottom_tv).isShown());
        click(mine.findViewById(R.id.bottom_tv));
        AddCircleNewActivity add = TestApp.next(mine, AddCircleNewActivity.class);
        ((EditText) add.findViewById(R.id.circle_title_edit)).setText("致小南");
        ((EditText) add.findViewById(R.id.circle_content_edit)).setText("见字如晤。阿东");
        publish(add);
        confirm("落款");
        // Confirming the confession bottle starts the order screen, which gets type 3 and the new
        // feed's id as feedId.
        MakeOrderActivity order = TestApp.next(add, MakeOrderActivity.class);
        assertTrue(add.isFinishing());
        FeedListResult.ContentBean bottle = myFeeds(3).get(0);
        assertEquals("致小南", bottle.getTitle());
        assertEquals(3, order.getIntent().getIntExtra("type", 0));
        assertEquals(bottle.getId(), order.getIntent().getIntExtra("feedId", 0));
    }

    @Test
    public void publishingRefusesWhatItMust() throws Exception {
        LoginResult me = member("13200000014", "阿中");
        AddCircleNewActivity add = Robolectric.buildActivity(AddCircleNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCircleNewActivity.class).putExtra("type", 3)).setup().get();
        // An empty title is refused before anything else is checked.
        publish(add);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.circle_title_edit)).setText("标题");
        ((EditText) add.findViewById(R.id.circle_content_edit)).setText("   ");
        // Content of blanks only counts as no content.
        publish(add);
        assertEquals("请输入故事内容或图片", ShadowToast.getTextOfLatestToast());

        // a photo alone will do: the confirmation shows; cancelling it publishes nothing
        click(add.findViewById(R.id.photos_con));
        pick(add, png("gift", 48));
        RecyclerView strip = add.findViewById(R.id.choose_photo_rv);
        TestApp.waitUntil(() -> strip.getChildCount() == 1);
        publish(add);
        // A photo alone passes the check, so the confirmation dialog appears; cancelling it leaves
        // type 3 feeds empty.
        PublishDialog dialog = (PublishDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_cancle));
        assertFalse(dialog.isShowing());
        assertTrue(myFeeds(3).isEmpty());
        // taken out again, it no longer counts
        click(strip.getChildAt(0).findViewById(R.id.iv_photo_delete));
        // Deleting the only photo hides the strip, and the photo no longer satisfies the content
        // check.
        assertEquals(View.GONE, strip.getVisibility());
        publish(add);
        assertEquals("请输入故事内容或图片", ShadowToast.getTextOfLatestToast());

        // the server's refusal is shown and the screen stays
        ((EditText) add.findViewById(R.id.circle_content_edit)).setText("内容");
        // The server refuses stories from this user; the refusal's toast shows, and the editor
        // neither finishes nor starts another screen.
        MissServer.setForbidden(me.getId(), "FORBID_PUBLISH_STORY", true);
        publish(add);
        confirm("落款");
        TestApp.waitUntil(() -> "已被禁止写信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
        // refused with a photo, which is then taken out: the next publish carries no photo
        click(add.findViewById(R.id.photos_con));
        pick(add, png("gift", 48));
        TestApp.waitUntil(() -> strip.getChildCount() == 1);
        // The toast is cleared so that the wait below can only end on the new refusal, not on the
        // earlier one with the same text.
        ShadowToast.reset();
        publish(add);
        confirm("落款");
        TestApp.waitUntil(() -> "已被禁止写信".equals(ShadowToast.getTextOfLatestToast()));
        click(strip.getChildAt(0).findViewById(R.id.iv_photo_delete));
        MissServer.setForbidden(me.getId(), "FORBID_PUBLISH_STORY", false);
        publish(add);
        confirm("落款");
        TestApp.next(add, MakeOrderActivity.class);
        // The photo was deleted after the refused attempt, so the published bottle carries no
        // images.
        assertTrue(myFeeds(3).get(0).getImgList().isEmpty());

        // the moments page does not open the editor for a user forbidden to post moods
        MissServer.setForbidden(me.getId(), "FORBID_PUBLISH_DYNAMICS", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_circle));
        TestApp.waitUntil(() -> main.findViewById(R.id.top_con) != null);
        click(main.findViewById(R.id.top_con));
        // With moods forbidden, tapping top_con only toasts and starts no editor.
        TestApp.waitUntil(() -> "您已被禁止发动态".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void olderEditorWaitsForItsPhotoAndDropsATakenOutOne() throws Exception {
        LoginResult me = member("13200000015", "阿南");
        // The older editor, with "type" 2, has its own title, photo and send buttons.
        AddCircleActivity add = Robolectric.buildActivity(AddCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCircleActivity.class).putExtra("type", 2)).setup().get();
        ((EditText) add.findViewById(R.id.circle_title_edit)).setText("晚霞");
        ((EditText) add.findViewById(R.id.circle_content_edit)).setText("今天的晚霞");
        click(add.findViewById(R.id.add_pic_tv));
        pick(add, png("dusk", 48));
        // published before the photo is uploaded: it waits
        click(add.findViewById(R.id.enter_btn));
        // The photo is still uploading, so publishing is refused until the adapter's first item
        // has a URL.
        assertEquals("图片还未上传完成", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = add.findViewById(R.id.data_rv);
        TestApp.waitUntil(() -> ((PicAdapter) grid.getAdapter()).getData().get(0).getUrl() != null);
        // refused with the photo, which is then taken out: the next publish carries no photo
        MissServer.setForbidden(me.getId(), "FORBID_PUBLISH_DYNAMICS", true);
        // The refusal comes after the upload finished; deleting that uploaded photo must keep it
        // out of the next publish.
        click(add.findViewById(R.id.enter_btn));
        TestApp.waitUntil(() -> "已被禁止发动态".equals(ShadowToast.getTextOfLatestToast()));
        click(grid.getChildAt(0).findViewById(R.id.iv_photo_delete));
        MissServer.setForbidden(me.getId(), "FORBID_PUBLISH_DYNAMICS", false);
        click(add.findViewById(R.id.enter_btn));
        TestApp.waitUntil(add::isFinishing);
        assertTrue(myFeeds(2).get(0).getImgList().isEmpty());
    }

    @Test
    public void twoCompressionsAtOnceEachCallBackOnce() throws Exception {
        // Compression runs through the shared LubanCompressUtil instance, with two calls in flight
        // at once.
        AddCircleNewActivity add = Robolectric.buildActivity(AddCircleNewActivity.class).setup().get();
        List<ImageVO> two = Arrays.asList(new ImageVO(), new ImageVO());
        List<ImageVO> one = Arrays.asList(new ImageVO());
        // the two big photos take longer than the small one, which ends first
        two.get(0).setPath(png("c1", 600).getPath());
        two.get(1).setPath(png("c2", 600).getPath());
        one.get(0).setPath(png("c3", 48).getPath());
        // One counter per call. An array is used so the lambdas can update it; each callback must
        // run exactly once.
        int[] calls = new int[2];
        LubanCompressUtil.getInstance().compressNoDialog(add, two, imgs -> calls[0]++);
        LubanCompressUtil.getInstance().compressNoDialog(add, one, imgs -> calls[1]++);
        // Both calls are done once all three ImageVOs have a compressed path.
        TestApp.waitUntil(() -> two.get(0).getCompressPath() != null && two.get(1).getCompressPath() != null
                && one.get(0).getCompressPath() != null);
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void photoTakenWhileThePickerWasRecreated() {
        // The picker is opened for up to 9 photos ("num").
        Intent intent = new Intent().putExtra("num", 9);
        ActivityController<PicSelectActivity> picker = Robolectric.buildActivity(PicSelectActivity.class, intent).setup();
        picker.get().takePic();
        // takePic starts the camera for a result; that intent is kept so the answer can be
        // delivered to the recreated picker.
        Intent camera = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        Bundle saved = new Bundle();
        // The picker goes through its teardown, saving its state into the bundle; the new instance
        // is built from that bundle.
        picker.pause().stop().saveInstanceState(saved).destroy();
        PicSelectActivity again = Robolectric.buildActivity(PicSelectActivity.class, intent).setup(saved).get();
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast after the camera's answer names a .png path, so the photo's file
        // survived the recreation.
        assertTrue(sent.get(sent.size() - 1).getData().getPath().endsWith(".png"));
    }

    // ---- helpers (also used by ProfileTest) ----

    /** Logs in a user whose profile is complete (nickname, sex, avatar, birthday). */
    static LoginResult member(String mobile, String nickname) {
        // The profile is updated after the first login; the second login returns a LoginResult
        // that reflects the new fields.
        TestApp.login(mobile);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("nickname", nickname);
        map.put("sex", 1);
        // The avatar URL points at a file under the server's files/music/ path.
        map.put("headImg", UtilRetrofit.BASE_URL + "files/music/1.png");
        map.put("birthday", "1990-01-01");
        TestApp.api().updateUser(map).blockingFirst();
        return TestApp.login(mobile);
    }

    /** The logged-in user's feeds of a type, newest first, as the server holds them. */
    static List<FeedListResult.ContentBean> myFeeds(int type) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", type);
        // blockingFirst waits for the API observable's first emission; only "type" is sent, so the
        // server's defaults choose the user and the page.
        BaseResult<FeedListResult> result = TestApp.api().userDynamic(map).blockingFirst();
        return result.getData().getContent();
    }

    static void idle() {
        // Runs main-looper tasks due within the next 20 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A tap; ButterKnife's clicks are taken again only after the main looper has run. */
    static void click(View view) {
        // performClick is true only if a click listener ran, so tapping a view with no listener
        // fails the test.
        assertTrue(view.performClick());
        idle();
    }

    static void publish(Activity activity) {
        // Assumes the content view's first child begins with a TitleBar; its right button is the
        // screen's publish action.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        click(((TitleBar) root.getChildAt(0)).getRightCtv());
    }

    /** Taps "sure" on the showing PublishDialog whose message holds the given words. */
    static void confirm(String words) {
        // The latest dialog must be a showing PublishDialog, or the cast fails.
        PublishDialog dialog = (PublishDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains(words));
        click(dialog.findViewById(R.id.tv_sure));
    }

    /** A photo of side × side pixels of noise. */
    static File png(String name, int side) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[side * side];
        // The generator is seeded with the side, so photos of the same side get the same pixels;
        // 48 gives 48×48 = 2304 pixels.
        Random random = new Random(side);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The screen the caller started for a result, started as Android would. */
    static <T extends Activity> T startedForResult(Activity caller, Class<T> expected, int requestCode) {
        // At least one start for a result must have been recorded, or asked becomes null.
        ShadowActivity.IntentForResult asked;
        do { // the started screens' list, where plain starts have request code -1
            asked = shadowOf(caller).getNextStartedActivityForResult();
        } while (asked.requestCode < 0);
        // The same start is also taken off the plain list of started screens, so later
        // getNextStartedActivity checks, such as the assertNull after a refusal, don't see it.
        shadowOf(caller).getNextStartedActivity();
        assertEquals(expected.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        return Robolectric.buildActivity(expected, asked.intent).setup().get();
    }

    /** Hands the finished screen's result back to the caller as Android would. */
    static void returnResult(Activity caller, Activity finished, int requestCode) {
        assertTrue(finished.isFinishing());
        // The request intent names only the finished screen's class; the finished screen's result
        // code and intent are passed on unchanged.
        shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** The photo picker with the files in the device's gallery: taps each, then "完成", and returns its answer. */
    static void pick(Activity caller, File... files) {
        // One row per file, with ids from 1 and the file path as DATA.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (int i = 0; i < files.length; i++) {
            rows.addRow(new Object[]{i + 1, files[i].getPath()});
        }
        // The Gallery provider is registered under the MediaStore authority, so the picker's
        // gallery queries read these rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(rows));
        PicSelectActivity picker = startedForResult(caller, PicSelectActivity.class, 0);
        RecyclerView grid = picker.findViewById(R.id.photo_check_show);
        // The grid has one cell more than there are files, at index 0, so the photo taps start at
        // 1.
        TestApp.waitUntil(() -> grid.getChildCount() == files.length + 1);
        for (int i = 1; i <= files.length; i++) {
            click(grid.getChildAt(i));
        }
        click(picker.findViewById(R.id.tv_check_number));
        returnResult(caller, picker, 0);
    }

    /** The device's image store, holding the given rows. */
    static class Gallery extends ContentProvider {
        /**
         * Handed in by pick; every query gets this same cursor object.
         */
        private final Cursor rows;

        Gallery(Cursor rows) {
            this.rows = rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not kept: insert gives null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
