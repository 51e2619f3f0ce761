/*
 * Robolectric tests for the order screens, run against the local test server that TestApp starts
 * for each test. Each test uses the Shop helpers to log users in and place orders, then moves the
 * order on the server side with MissServer.markPaid and ship. It then opens PaySucActivity or
 * OrderDetailActivity, waits for bound text, taps buttons and checks both the UI and the server's
 * order status. Status codes seen here are 3 unpaid, 6 paid, 9 received and 13 cancelled.
 */
package com.brarolix.meisi.ui.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.brarolix.common.util.SPUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.ui.circle.CircleDetailNewActivity;
import com.brarolix.meisi.ui.order.dialog.ChoosePayWayDialog;
import com.brarolix.meisi.ui.order.dialog.OpenMailDialog;
import com.brarolix.meisi.wxapi.WXPayEntryActivity;
import com.brarolix.server.MissServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.brarolix.meisi.TestApp.api;
import static com.brarolix.meisi.ui.order.Shop.map;
import static com.brarolix.meisi.ui.order.Shop.ok;
import static com.brarolix.meisi.ui.order.Shop.text;
import static com.brarolix.meisi.ui.order.Shop.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment success, order detail, pay an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * Pairs with tearDown, so every test runs against the server TestApp.server sets up and
     * TestApp.end then shuts.
     */
    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    /** The buyer (logged in after) orders one bottle of the author's; the unpaid order's number. */
    private static String ordered(long author, String buyerMobile, int useBalance) {
        // Logging in switches the current user, so the order and any later api() calls act for the
        // buyer rather than the author Shop.author logged in.
        TestApp.login(buyerMobile);
        return Shop.order(author, 1, useBalance);
    }

    private static OrderDetailActivity detail(String orderSn) {
        // setup() drives the full create/start/resume lifecycle; the orderSn extra tells the
        // screen which order to load.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderSn", orderSn)).setup().get();
        // The order number appears only once the detail request has returned and been bound, so
        // callers can read the other fields right after.
        waitText(detail, R.id.order_sn_tv, orderSn);
        return detail;
    }

    private static int status(String orderSn) {
        // Reads the status straight from the server, so assertions hold whether or not the screen
        // has refreshed.
        return ok(api().orderDetail(map("orderSn", orderSn))).getOrderStatus();
    }

    @Test
    public void paySuccessShowsTheOrderAndOpensTheAuthorsLetter() {
        long author = Shop.author("13300000401");
        // The author's current letter id, compared later with the feedId the letter screen is
        // started with.
        int letter = ok(api().feedCurrentInfo(map("userId", author, "type", 1))).getId();
        String orderSn = ordered(author, "13300000402", 0);
        MissServer.markPaid(orderSn);
        UserManager.setOrderSn(orderSn);
        PaySucActivity suc = Robolectric.buildActivity(PaySucActivity.class).setup().get();
        waitText(suc, R.id.product_name_tv, "来自N0401的信");
        // One bottle ordered with no balance costs 62.00; compare the 52.00 in the next test,
        // where 10.00 of balance is used.
        assertEquals("¥62.00", text(suc, R.id.product_price_tv));
        assertEquals("", UserManager.getOrderSn());
        // The author of the bought bottle is saved to shared preferences as a one-element list,
        // "[id]".
        assertEquals("[" + author + "]", SPUtil.getInstance().getString("feedUserIds"));

        RecyclerView authors = suc.findViewById(R.id.data_rv);
        Shop.waitRow(authors, 0, R.id.user_name_tv, "N0401");
        TestApp.tap(Shop.row(authors, 0).findViewById(R.id.get_mail_btn));
        OpenMailDialog mail = Shop.dialog(OpenMailDialog.class);
        // The dialog's finished state only shows after its own loading, so tapping look_btn
        // earlier would hit a hidden view.
        TestApp.waitUntil(() -> mail.findViewById(R.id.finish_con).getVisibility() == View.VISIBLE);
        TestApp.tap(mail.findViewById(R.id.look_btn));
        // Captures the intent without launching it, so the test checks the target class and feedId
        // directly.
        Intent letterIntent = Shop.started(suc);
        assertEquals(CircleDetailNewActivity.class.getName(), letterIntent.getComponent().getClassName());
        assertEquals(letter, letterIntent.getIntExtra("feedId", 0));
        assertFalse(mail.isShowing());

        TestApp.tap(suc.findViewById(R.id.look_order_detail_tv));
        OrderDetailActivity detail = TestApp.next(suc, OrderDetailActivity.class);
        // A paid but unshipped order is labelled 待发货.
        waitText(detail, R.id.order_status_tv, "待发货");
    }

    @Test
    public void unpaidOrderIsCopiedAndCancelledAndTheBalanceComesBack() {
        long buyer = Shop.author("13300000411");
        // Selling one bottle gives the buyer 10.00 of cashable balance to spend below.
        Shop.buysBottles("13300000412", buyer, 1); // the buyer earns 10.00
        // useBalance 1 takes the 10.00 balance off: 62.00 - 10.00 = 52.00 left to pay, and the
        // wallet drops to 0.00.
        String orderSn = ordered(Shop.author("13300000413"), "13300000411", 1);
        OrderDetailActivity detail = detail(orderSn);
        assertEquals("待付款", text(detail, R.id.order_status_tv));
        assertEquals("52.00", text(detail, R.id.paid_money_tv));
        assertEquals("Li Lei    13300000499", text(detail, R.id.name_and_mobile_tv));
        // The hint is filled in after the countdown starts, so the test waits for it rather than
        // asserting at once.
        TestApp.waitUntil(() -> text(detail, R.id.order_status_hint_tv).endsWith("超时自动关闭"));
        assertEquals("0.00", ok(api().myWallet(map())).getUserCashableBalanceYuan());

        TestApp.tap(detail.findViewById(R.id.copy_order_sn_tv));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Robolectric's clipboard service keeps what the screen copied, so it can be read back
        // here.
        assertEquals(orderSn, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        TestApp.tap(detail.findViewById(R.id.cancel_order_tv));
        // A successful cancel finishes the screen; waiting for that also waits for the request to
        // return.
        TestApp.waitUntil(detail::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(13, status(orderSn));
        // Cancelling status 13 returns the 10.00 spent as balance to the wallet.
        assertEquals("10.00", ok(api().myWallet(map())).getUserCashableBalanceYuan());
    }

    @Test
    public void paidOrderIsReceivedOnceShipped() {
        String orderSn = ordered(Shop.author("13300000421"), "13300000422", 0);
        MissServer.markPaid(orderSn);
        OrderDetailActivity detail = detail(orderSn);
        assertEquals("您的订单正在处理中，请您耐心等待", text(detail, R.id.order_status_hint_tv));
        // A paid, unshipped order has no actions, so the bottom bar is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_con).getVisibility());

        MissServer.ship(orderSn);
        // A fresh screen is built because the first one loaded the order before it shipped.
        OrderDetailActivity shipped = detail(orderSn);
        assertEquals("待收货", text(shipped, R.id.order_status_tv));
        TestApp.tap(shipped.findViewById(R.id.enter_receive_tv));
        TestApp.waitUntil(shipped::isFinishing);
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        // Confirming receipt moves the order to status 9 and closes the screen.
        assertEquals(9, status(orderSn));
    }

    @Test
    public void payAnUnpaidOrderFromItsDetail() {
        String orderSn = ordered(Shop.author("13300000431"), "13300000432", 0);
        OrderDetailActivity detail = detail(orderSn);

        TestApp.tap(detail.findViewById(R.id.pay_tv));
        TestApp.tap(Shop.dialog(ChoosePayWayDialog.class).findViewById(R.id.wechat_pay_con));
        // Choosing WeChat stores the order number for WXPayEntryActivity, and this path sets no
        // request to reopen the detail.
        TestApp.waitUntil(() -> orderSn.equals(UserManager.getOrderSn()));
        assertFalse(UserManager.getNeedIntentOrderDetail());
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(resp); // not paid, and the payer asked for no detail screen
        assertNull(shadowOf(wx).getNextStartedActivity());
        // A cancelled WeChat payment leaves the order unpaid at status 3 and starts nothing.
        assertEquals(3, status(orderSn));

        // Queues the result the next PayTask call returns; with it, the detail screen starts
        // PaySucActivity and finishes.
        PayTask.setNextResult("9000");
        TestApp.tap(detail.findViewById(R.id.pay_tv));
        TestApp.tap(Shop.dialog(ChoosePayWayDialog.class).findViewById(R.id.ali_pay_con));
        Intent next = Shop.started(detail);
        assertEquals(PaySucActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(detail.isFinishing());
        // The client-side result does not change the server's order, so the test marks it paid
        // itself before the success screen loads.
        MissServer.markPaid(orderSn); // Alipay's notice to the shop's server
        // Built from the captured intent, so it receives exactly what the detail screen sent.
        PaySucActivity suc = Robolectric.buildActivity(PaySucActivity.class, next).setup().get();
        waitText(suc, R.id.product_name_tv, "来自N0431的信");
        assertEquals(6, status(orderSn));
    }
}
