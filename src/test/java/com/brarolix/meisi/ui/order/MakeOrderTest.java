/*
 * Tests paying on MakeOrderActivity in three ways: fully from the wallet balance, with Alipay
 * through PayTask, and with WeChat, whose answer reaches WXPayEntryActivity later. A balance is
 * built by having another user buy the buyer's bottles. Each payment's effect is read back through
 * orderDetail, orderList and myWallet. UserManager.getOrderSn gives the order the screen created.
 * The tests mark that order paid on MissServer, where a payment service's notice would do it.
 */
package com.brarolix.meisi.ui.order;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.OrderDetailResult;
import com.brarolix.meisi.bean.UserAddressResult;
import com.brarolix.meisi.manager.UserManager;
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
import org.robolectric.shadows.ShadowToast;

import static com.brarolix.meisi.TestApp.api;
import static com.brarolix.meisi.ui.order.Shop.map;
import static com.brarolix.meisi.ui.order.Shop.ok;
import static com.brarolix.meisi.ui.order.Shop.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm an order and pay: with the wallet balance, with Alipay, with WeChat (and WeChat's answer). */
@RunWith(RobolectricTestRunner.class)
public class MakeOrderTest {

    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    /** The buyer logged in with one bottle of a new author's in the cart and a chosen address. */
    private static long buyerWithBottle(String authorMobile, String buyerMobile) {
        // The buyer is also set up through Shop.author, after the author, and that id is returned;
        // the address is added and made default so the screen can place the order.
        long author = Shop.author(authorMobile);
        long buyer = Shop.author(buyerMobile);
        Shop.addCart(author, 1);
        Shop.addAddress("Buyer");
        UserAddressResult.ContentBean address = ok(api().addrList(map("pageIndex", 1, "pageSize", 10))).getContent().get(0);
        UserManager.setDefaultAddress(address);
        return buyer;
    }

    private static OrderDetailResult order(String orderSn) {
        return ok(api().orderDetail(map("orderSn", orderSn)));
    }

    @Test
    public void balanceCoversTheOrder() {
        long buyer = Shop.author("13300000101");
        // Another user buys seven of the buyer's bottles, which gives the buyer the 70.00 balance
        // checked below.
        Shop.buysBottles("13300000102", buyer, 7);
        buyerWithBottle("13300000103", "13300000101");
        MakeOrderActivity make = Robolectric.buildActivity(MakeOrderActivity.class).setup().get();
        waitText(make, R.id.pay_money_tv, "¥62.00");
        assertEquals("¥70.00", Shop.text(make, R.id.balance_tv));
        TestApp.tap(make.findViewById(R.id.check_img));
        // Using the balance covers all 62.00, which leaves 0.00 to pay and 70.00 - 62.00 = 8.00 in
        // the wallet.
        waitText(make, R.id.pay_money_tv, "¥0.00");
        // With nothing left to pay, the WeChat button goes straight to PaySucActivity and closes
        // the order screen.
        TestApp.tap(make.findViewById(R.id.wechat_pay_con));
        PaySucActivity suc = TestApp.next(make, PaySucActivity.class);
        assertTrue(make.isFinishing());
        waitText(suc, R.id.product_name_tv, "来自N0103的信");
        assertEquals("8.00", ok(api().myWallet(map())).getUserCashableBalanceYuan());
        // The order ends in status 6, the same status markPaid leads to in the other tests.
        assertEquals(6, ok(api().orderList(map("pageIndex", 1, "pageSize", 10))).getContent().get(0).getOrderStatus());
    }

    @Test
    public void alipayUnpaidShowsTheOrderThenPaid() {
        buyerWithBottle("13300000111", "13300000112");
        MakeOrderActivity make = Robolectric.buildActivity(MakeOrderActivity.class).setup().get();
        waitText(make, R.id.pay_money_tv, "¥62.00");
        View ali = make.findViewById(R.id.ali_pay_con);
        MissServer.answerNext("createOrder", 0, "成功", null); // no data: the user can pay again
        TestApp.tap(ali);
        // The button is enabled again once that empty answer is handled, so the second tap creates
        // a real order.
        TestApp.waitUntil(ali::isEnabled);
        TestApp.tap(ali);
        // An unpaid Alipay order leads to the order detail, which shows it awaiting payment at
        // 62.00.
        OrderDetailActivity detail = TestApp.next(make, OrderDetailActivity.class);
        String orderSn = detail.getIntent().getStringExtra("orderSn");
        waitText(detail, R.id.order_sn_tv, orderSn);
        assertEquals("待付款", Shop.text(detail, R.id.order_status_tv));
        assertEquals("62.00", Shop.text(detail, R.id.paid_money_tv));

        long author = Shop.author("13300000113");
        TestApp.login("13300000112");
        Shop.addCart(author, 1);
        make = Robolectric.buildActivity(MakeOrderActivity.class).setup().get();
        waitText(make, R.id.pay_money_tv, "¥62.00");
        // The next PayTask result is set before the tap, so the payment returns it and the screen
        // starts PaySucActivity.
        PayTask.setNextResult("9000");
        TestApp.tap(make.findViewById(R.id.ali_pay_con));
        Intent next = Shop.started(make);
        // The started activity is checked by class, then built from that intent after the order is
        // marked paid.
        assertEquals(PaySucActivity.class.getName(), next.getComponent().getClassName());
        orderSn = UserManager.getOrderSn();
        MissServer.markPaid(orderSn); // Alipay's notice to the shop's server
        PaySucActivity suc = Robolectric.buildActivity(PaySucActivity.class, next).setup().get();
        waitText(suc, R.id.product_name_tv, "来自N0113的信");
        assertEquals(6, order(orderSn).getOrderStatus());
    }

    @Test
    public void weChatLeavesTheOrderUnpaidUntilItsAnswer() {
        buyerWithBottle("13300000121", "13300000122");
        MakeOrderActivity make = Robolectric.buildActivity(MakeOrderActivity.class).setup().get();
        waitText(make, R.id.pay_money_tv, "¥62.00");
        TestApp.tap(make.findViewById(R.id.wechat_pay_con));
        TestApp.waitUntil(make::isFinishing);
        // Tapping WeChat closes the order screen without starting anything, and the order stays in
        // status 3 until WeChat answers.
        assertNull(shadowOf(make).getNextStartedActivity());
        String orderSn = UserManager.getOrderSn();
        assertEquals(3, order(orderSn).getOrderStatus());

        // WeChat answers through WXPayEntryActivity; not paid → the order's detail
        PayResp resp = new PayResp();
        // A cancelled answer leads to the order detail, which shows the order unpaid.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        wx.onResp(resp);
        OrderDetailActivity detail = TestApp.next(wx, OrderDetailActivity.class);
        waitText(detail, R.id.order_status_tv, "待付款");
        assertEquals(orderSn, Shop.text(detail, R.id.order_sn_tv));

        MissServer.markPaid(orderSn); // WeChat's notice to the shop's server
        // The same response, now with ERR_OK and sent to a fresh entry activity, leads to
        // PaySucActivity.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        wx.onResp(resp);
        PaySucActivity suc = TestApp.next(wx, PaySucActivity.class);
        waitText(suc, R.id.product_name_tv, "来自N0121的信");
        assertEquals(6, order(orderSn).getOrderStatus());
    }

    @Test
    public void balanceNotCoveringLeavesTheRestToPay() {
        long buyer = buyerWithBottle("13300000131", "13300000132");
        MakeOrderActivity make = Robolectric.buildActivity(MakeOrderActivity.class).setup().get();
        waitText(make, R.id.pay_money_tv, "¥62.00");
        TestApp.tap(make.findViewById(R.id.check_img)); // no balance: nothing to use
        assertEquals("¥62.00", Shop.text(make, R.id.pay_money_tv));
        make.finish();

        // One bottle sold gives the buyer 10.00.
        Shop.buysBottles("13300000133", buyer, 1);
        TestApp.login("13300000132");
        make = Robolectric.buildActivity(MakeOrderActivity.class).setup().get();
        waitText(make, R.id.balance_tv, "¥10.00");
        TestApp.tap(make.findViewById(R.id.check_img));
        // Using the 10.00 balance leaves 62.00 - 10.00 = 52.00 to pay, and the wallet drops to
        // 0.00.
        waitText(make, R.id.pay_money_tv, "¥52.00");
        TestApp.tap(make.findViewById(R.id.wechat_pay_con));
        TestApp.waitUntil(make::isFinishing);
        // The order records 52.00 as still to pay.
        assertEquals("52.00", order(UserManager.getOrderSn()).getNeedPayAmountStr());
        assertEquals("0.00", ok(api().myWallet(map())).getUserCashableBalanceYuan());
    }

    @Test
    public void noAddressOrNoBottleStopsTheOrder() {
        long author = Shop.author("13300000141");
        TestApp.login("13300000142");
        Shop.addCart(author, 1);
        MakeOrderActivity make = Robolectric.buildActivity(MakeOrderActivity.class).setup().get();
        waitText(make, R.id.pay_money_tv, "¥62.00");
        assertEquals("您还没有收货地址，请点击新增", Shop.text(make, R.id.address_tv));
        // Without an address, paying is refused with a toast, both pay buttons stay enabled and no
        // order is created.
        TestApp.tap(make.findViewById(R.id.ali_pay_con));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertTrue(make.findViewById(R.id.ali_pay_con).isEnabled());
        assertTrue(make.findViewById(R.id.wechat_pay_con).isEnabled());
        assertTrue(ok(api().orderList(map("pageIndex", 1, "pageSize", 10))).getContent().isEmpty());

        // Once the cart is emptied, the order screen finishes itself on opening and shows the cart
        // toast.
        ok(api().deleteCart(map("feedUserId", author)));
        make = Robolectric.buildActivity(MakeOrderActivity.class).setup().get();
        TestApp.waitUntil(make::isFinishing);
        assertEquals("请先在购物车里选择要买的酒", ShadowToast.getTextOfLatestToast());
    }
}
