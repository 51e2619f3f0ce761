/*
 * Drives the moment detail screen under Robolectric against the test backend, checking what the
 * screens show against what the server then returns through the app's Api. setUp has an author
 * publish one moment with one image and a first comment, then logs in the reader, so the screens
 * act as the reader on someone else's moment. Tests open the detail through detail(), or build it
 * directly when its load is made to fail, then tap views and wait for screen and server to agree.
 * Helpers from LetterJobsTest supply users, feeds, dialogs and text lookups.
 */
package com.brarolix.meisi.ui.circle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.bean.RecommendListResult;
import com.brarolix.meisi.ui.chat.ReportActivity;
import com.brarolix.meisi.ui.circle.dialog.PublishDialog;
import com.brarolix.meisi.view.button.ShineButton;
import com.brarolix.server.MissServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.brarolix.meisi.ui.circle.LetterJobsTest.dialog;
import static com.brarolix.meisi.ui.circle.LetterJobsTest.feed;
import static com.brarolix.meisi.ui.circle.LetterJobsTest.shows;
import static com.brarolix.meisi.ui.circle.LetterJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Read a moment and like it, comment and reply, delete one's own comment, report. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailJobsTest {

    private String authorMobile;
    private String readerMobile;
    private LoginResult author;
    private LoginResult reader;
    private int mood;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        // Each test takes two fresh mobiles, since the backend keeps users from earlier tests;
        // substring(7) keeps the last four digits, for example "0000" from "13100000000", so the
        // nicknames differ too.
        authorMobile = LetterJobsTest.mobile();
        readerMobile = LetterJobsTest.mobile();
        author = LetterJobsTest.user(authorMobile, "心情人" + authorMobile.substring(7), 2);
        // Published, and commented on below, while the author is still logged in; the reader's
        // login comes last so the screens in the tests act as the reader.
        mood = LetterJobsTest.publish(2, null, "今天的晚风很温柔", "http://127.0.0.1/files/m.png");
        LetterJobsTest.comment(mood, "谢谢你们来看");
        reader = LetterJobsTest.user(readerMobile, "路人" + readerMobile.substring(7), 1);
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    private CircleDetailNewActivity detail() {
        // Waits for both the moment's text and the author's comment row, as the feed and its
        // comment list load separately; tests that read either right after opening rely on this.
        CircleDetailNewActivity detail = Robolectric.buildActivity(CircleDetailNewActivity.class,
                new Intent().putExtra("feedId", mood)).setup().get();
        TestApp.waitUntil(() -> text(detail, R.id.content_tv).equals("今天的晚风很温柔")
                && shows(detail.findViewById(R.id.data_rv), "谢谢你们来看"));
        return detail;
    }

    /** The row of the comment list that shows this text. */
    private static View row(CircleDetailNewActivity detail, String text) {
        // Only the rows the RecyclerView has laid out are children, so a comment outside the
        // visible rows is not found and the call fails with an AssertionError.
        RecyclerView list = detail.findViewById(R.id.data_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Reads the first page of up to ten comments straight from the server as the logged-in user;
     * the tests take get(0) as the newest comment.
     */
    private static List<RecommendListResult.ContentBean> comments(int feedId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("feedId", feedId);
        map.put("pageIndex", 1);
        map.put("pageSize", 10);
        return TestApp.api().getUserComment(map).blockingFirst().getData().getContent();
    }

    /**
     * The most recent report the backend received; an empty list ends in an
     * IndexOutOfBoundsException.
     */
    private static Map<String, Object> lastReport() {
        List<Map<String, Object>> all = MissServer.reports();
        return all.get(all.size() - 1);
    }

    /**
     * An empty string is still set and sent, so the screen's own empty check is what the test
     * sees.
     */
    private static void send(CircleDetailNewActivity detail, String content) {
        ((EditText) detail.findViewById(R.id.commen_edit1)).setText(content);
        detail.findViewById(R.id.send_recommend_tv1).performClick();
    }

    @Test
    public void readingAMomentCountsTheReadAndLikesIt() {
        CircleDetailNewActivity detail = detail();
        assertEquals(author.getNickname(), text(detail, R.id.user_name_tv));
        // The read is counted (readStory) while the detail loads; either answer may come last.
        TestApp.waitUntil(() -> feed(mood).getReadNum() == 1);
        // common_tv holds the comment count, here the single comment from setUp; later tests see
        // it rise with each comment and reply and fall after a delete.
        assertEquals("1", text(detail, R.id.common_tv));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.imgs_lin)).getChildCount());
        assertTrue(detail.findViewById(R.id.jubao_img).isShown());
        assertFalse(detail.findViewById(R.id.share_tv).isShown());

        detail.findViewById(R.id.shine_btn).performClick();
        // The like is confirmed three ways: the count on screen, the checked button and the
        // server's isFabulous for the reader.
        TestApp.waitUntil(() -> text(detail, R.id.dianzan_tv).equals("1"));
        assertTrue(((ShineButton) detail.findViewById(R.id.shine_btn)).isChecked());
        assertEquals(1, feed(mood).getIsFabulous());
    }

    @Test
    public void commentAndReplyToAComment() {
        CircleDetailNewActivity detail = detail();
        // Opens the input from the hint first; pause then lets the send tap register.
        detail.findViewById(R.id.recommend_hint_con).performClick();
        LetterJobsTest.pause();
        send(detail, "我也喜欢晚风");
        TestApp.waitUntil(() -> shows(detail.findViewById(R.id.data_rv), "我也喜欢晚风"));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(detail, R.id.common_tv));
        // The newest comment on the server is this one, stored under the reader's nickname.
        assertEquals("我也喜欢晚风", comments(mood).get(0).getContent());
        assertEquals(reader.getNickname(), comments(mood).get(0).getNickname());

        // Tapping the author's comment replies to the author.
        row(detail, "谢谢你们来看").performClick();
        assertEquals("回复 " + author.getNickname() + "：", ((EditText) detail.findViewById(R.id.commen_edit1)).getHint().toString());
        LetterJobsTest.pause();
        send(detail, "不客气");
        String shown = "回复\u00a0" + author.getNickname() + "：不客气";
        TestApp.waitUntil(() -> shows(detail.findViewById(R.id.data_rv), shown));
        // The reply is stored with the author as the one replied to.
        assertEquals(author.getNickname(), comments(mood).get(0).getCommentNickname());
        assertEquals("3", text(detail, R.id.common_tv));

        // An empty comment is not sent.
        LetterJobsTest.pause();
        send(detail, "");
        assertEquals("请输入您的评论", ShadowToast.getTextOfLatestToast());
        assertEquals(3, comments(mood).size());
    }

    @Test
    public void commentWhenTheMomentFailedToLoad() {
        // The next feedInfo answer carries code 1 and a failure message, so the moment never
        // loads; detail() waits for content_tv, so the screen is built here instead.
        MissServer.answerNext("feedInfo", 1, "网络连接失败", null);
        CircleDetailNewActivity detail = Robolectric.buildActivity(CircleDetailNewActivity.class,
                new Intent().putExtra("feedId", mood)).setup().get();
        TestApp.waitUntil(() -> shows(detail.findViewById(R.id.data_rv), "谢谢你们来看"));
        send(detail, "先留一句");
        TestApp.waitUntil(() -> shows(detail.findViewById(R.id.data_rv), "先留一句"));
        assertEquals("先留一句", comments(mood).get(0).getContent());
        assertEquals("", text(detail, R.id.commen_edit1));
    }

    @Test
    public void olderDetailTapsWaitForTheMoment() {
        MissServer.answerNext("feedInfo", 1, "网络连接失败", null);
        CircleDetailActivity old = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("feedId", mood)).setup().get();
        // The taps below start only once the failure toast has shown, so the load is known to have
        // ended.
        TestApp.waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) old.findViewById(R.id.recommend_edit)).setText("先评一句");
        // Five tappable views, the send button last with text already in the edit; resetting the
        // toasts before each tap ties the toast read to that tap.
        for (int id : new int[]{R.id.head_im, R.id.chat_btn, R.id.common_tv, R.id.agin_buy_tv, R.id.send_recommend_tv}) {
            ShadowToast.reset();
            TestApp.tap(old.findViewById(id));
            assertEquals("数据加载中", ShadowToast.getTextOfLatestToast());
        }
        // Only setUp's comment: the send tap posted nothing while the moment was missing.
        assertEquals(1, comments(mood).size());
    }

    @Test
    public void deleteOwnCommentAndReportAnothers() throws Exception {
        // Posted as the reader, who is logged in last in setUp, so this comment is the reader's
        // own.
        LetterJobsTest.comment(mood, "路过留个脚印");
        CircleDetailNewActivity detail = detail();
        TestApp.waitUntil(() -> shows(detail.findViewById(R.id.data_rv), "路过留个脚印"));
        // A long press on one's own comment asks whether to delete it.
        row(detail, "路过留个脚印").performLongClick();
        PublishDialog ask = dialog(PublishDialog.class);
        assertEquals("是否删除该评论？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_sure).performClick();
        TestApp.waitUntil(() -> !shows(detail.findViewById(R.id.data_rv), "路过留个脚印"));
        assertEquals(1, comments(mood).size());
        assertEquals("1", text(detail, R.id.common_tv));

        // Someone else's comment is offered for a report instead.
        LetterJobsTest.pause();
        row(detail, "谢谢你们来看").performLongClick();
        PublishDialog report = dialog(PublishDialog.class);
        assertEquals("是否举报该评论？", ((TextView) report.findViewById(R.id.tv_content)).getText().toString());
        report.findViewById(R.id.tv_sure).performClick();
        ReportActivity reasons = TestApp.next(detail, ReportActivity.class);
        report(reasons, "人身攻击");
        Map<String, Object> sent = lastReport();
        assertEquals("4", sent.get("reportType"));
        assertEquals("3", sent.get("type"));
        // typeId is the id of the one remaining comment, the author's, and reportUserId the
        // author's id, both sent as strings.
        assertEquals(String.valueOf(comments(mood).get(0).getId()), sent.get("typeId"));
        assertEquals(String.valueOf(author.getId()), sent.get("reportUserId"));
    }

    /** Picks a reason on the report screen and sends it. */
    private static void report(ReportActivity reasons, String reason) {
        // Waits for the reasons to load, then clicks each row showing this reason; the loop does
        // not stop at the first match.
        RecyclerView list = reasons.findViewById(R.id.data_rv);
        TestApp.waitUntil(() -> shows(list, reason));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), reason)) {
                list.getChildAt(i).performClick();
            }
        }
        LetterJobsTest.pause();
        reasons.findViewById(R.id.report_tv).performClick();
        // The screen finishing marks the report as sent; the success toast is checked after.
        TestApp.waitUntil(reasons::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportAMomentAndAUser() throws Exception {
        CircleDetailNewActivity detail = detail();
        detail.findViewById(R.id.jubao_img).performClick();
        ReportActivity reasons = TestApp.next(detail, ReportActivity.class);
        report(reasons, "广告营销");
        Map<String, Object> sent = lastReport();
        assertEquals("3", sent.get("reportType"));
        assertEquals("2", sent.get("type"));
        assertEquals(String.valueOf(mood), sent.get("typeId"));

        // A user, as the profile's report button opens it; the first reason is chosen unless another is picked.
        ReportActivity userReport = Robolectric.buildActivity(ReportActivity.class, new Intent()
                .putExtra("userId", String.valueOf(author.getId())).putExtra("type", 1)).setup().get();
        TestApp.waitUntil(() -> shows(userReport.findViewById(R.id.data_rv), "色情低俗"));
        LetterJobsTest.pause();
        userReport.findViewById(R.id.report_tv).performClick();
        TestApp.waitUntil(userReport::isFinishing);
        sent = lastReport();
        assertEquals("1", sent.get("reportType"));
        assertEquals("0", sent.get("type"));
        assertEquals(String.valueOf(author.getId()), sent.get("typeId"));
    }
}
