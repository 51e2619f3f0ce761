/*
 * Robolectric tests for OrderListActivity, whose ViewPager holds one OrderListFragment list per
 * status tab. author and order set up a seller and unpaid orders through the real Api client,
 * while count and row read a RecyclerView's adapter data and laid-out rows. Rows list the newest
 * order first: of three orders placed in turn, the last is row 0 and the first is row 2. Tests
 * change orders on the server with MissServer, act on rows or the detail screen, then wait for the
 * list to reload.
 */
package com.brarolix.meisi.ui.order;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.ui.order.dialog.ChoosePayWayDialog;
import com.brarolix.server.MissServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

import static com.brarolix.meisi.TestApp.api;
import static com.brarolix.meisi.ui.order.Shop.done;
import static com.brarolix.meisi.ui.order.Shop.map;
import static com.brarolix.meisi.ui.order.Shop.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brarolix.meisi.TestApp.tap;
import static org.robolectric.Shadows.shadowOf;

/** The order list by status. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    // ---- shared with the wallet tests ----

    /** Logs mobile in, names it and has it write a letter into its bottle; answers {user id, letter id}. */
    public static long[] author(String mobile, String nickname) {
        // login returns the user, so the id comes from the same call.
        long id = TestApp.login(mobile).getId();
        done(api().updateUser(map("nickname", nickname)));
        // feedPublish answers the new letter's id, which ok unwraps as an int.
        int feedId = ok(api().feedPublish(map("type", 1, "title", "给远方的你", "content", "愿你被温柔以待")));
        return new long[]{id, feedId};
    }

    /** The logged-in user orders one bottle of the author's; answers the unpaid order's number. */
    public static String order(long author) {
        ok(api().addCart(map("amount", 1, "feedUserId", author, "productId", 1)));
        TreeMap<String, Object> address = map("name", "张三", "mobile", "13700000099", "provinceName", "浙江省",
                "cityName", "杭州市", "districtName", "西湖区", "address", "文三路1号");
        // useBalance 0 keeps the whole price unpaid whatever the buyer's wallet holds.
        return ok(api().createOrder(map("address", address, "useBalance", 0))).getOrderSn();
    }

    // ----

    private OrderListActivity open(int tab) {
        // The tab extra picks the page the activity opens on.
        return Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("tab", tab)).setup().get();
    }

    private static RecyclerView page(OrderListActivity list, int index) {
        ViewPager pager = list.findViewById(R.id.view_pager);
        // The page's view may not be created yet, so the wait below must pass before its
        // RecyclerView is read.
        OrderListFragment page = (OrderListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        TestApp.waitUntil(() -> page.getView() != null);
        return page.getView().findViewById(R.id.recycler_view);
    }

    public static int count(RecyclerView rows) {
        // Counts the adapter's data, not laid-out children, so rows off screen are counted too.
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size();
    }

    /** The row at position i, scrolled into view. */
    public static View row(RecyclerView rows, int i) {
        rows.scrollToPosition(i);
        // A view holder exists only after a layout pass following the scroll, hence the wait.
        TestApp.waitUntil(() -> rows.findViewHolderForAdapterPosition(i) != null);
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String status(RecyclerView rows, int i) {
        return ((TextView) row(rows, i).findViewById(R.id.order_status_tv)).getText().toString();
    }

    private static int orderStatus(String sn) {
        return ok(api().orderDetail(map("orderSn", sn))).getOrderStatus();
    }

    @Test
    public void confirmCancelAndPayFromTheList() {
        long author = author("13700000010", "小酒")[0];
        TestApp.login("13700000011");
        // Placed in this order, so on tab 0 the list shows third, second, first as rows 0, 1, 2.
        String first = order(author), second = order(author), third = order(author);
        MissServer.markPaid(third);
        MissServer.ship(third);

        OrderListActivity list = open(0);
        RecyclerView rows = page(list, 0);
        // The list loads asynchronously; both the count and the top row's label must be settled
        // before rows are indexed.
        TestApp.waitUntil(() -> count(rows) == 3 && "待收货".equals(status(rows, 0)));
        assertEquals("待付款", status(rows, 1));

        // confirm receipt of the shipped one
        tap(row(rows, 0).findViewById(R.id.enter_receive_tv));
        TestApp.waitUntil(() -> "已完成".equals(status(rows, 0)));
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        // Receipt moves the shipped order to 9 and relabels its row 已完成 in place.
        assertEquals(9, orderStatus(third));

        // cancel on the order's page: the list hears EventBusBean.ORDER_REFRESH and reloads
        tap(row(rows, 1));
        OrderDetailActivity detail = TestApp.next(list, OrderDetailActivity.class);
        TestApp.waitUntil(() -> detail.findViewById(R.id.cancel_order_tv).isShown());
        tap(detail.findViewById(R.id.cancel_order_tv));
        // The list reloads after the detail screen cancels, so row 1 becomes 已取消 while the detail
        // finishes.
        TestApp.waitUntil(() -> "已取消".equals(status(rows, 1)));
        assertTrue(detail.isFinishing());
        assertEquals(13, orderStatus(second));

        // pay the oldest with Alipay
        tap(row(rows, 2).findViewById(R.id.pay_tv));
        ChoosePayWayDialog dialog = (ChoosePayWayDialog) ShadowDialog.getLatestDialog();
        PayTask.setNextResult("9000");
        tap(dialog.findViewById(R.id.ali_pay_con));
        // A one-element array lets the lambda store the intent it found.
        Intent[] started = new Intent[1];
        TestApp.waitUntil(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(PaySucActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(first, UserManager.getOrderSn());
        // Unlike paying from the detail screen, the list stays open after starting PaySucActivity,
        // and UserManager holds the first order.
        assertFalse(list.isFinishing());
    }

    @Test
    public void tabsFilterByStatusAndAStaleRowIsRefused() {
        long author = author("13700000012", "小瓶")[0];
        TestApp.login("13700000013");
        String unpaid = order(author), paid = order(author), shipped = order(author);
        MissServer.markPaid(paid);
        MissServer.markPaid(shipped);
        MissServer.ship(shipped);

        // the tabs: 全部, 待收货, 待支付, 待发货
        OrderListActivity list = open(1);
        ViewPager pager = list.findViewById(R.id.view_pager);
        // Index 0 is never read: tab 0 shows all three orders, so the loop checks only tabs 1 to
        // 3, each expected to hold exactly one row.
        String[] expected = {null, "待收货", "待付款", "待发货"};
        for (int tab = 1; tab <= 3; tab++) {
            pager.setCurrentItem(tab);
            RecyclerView rows = page(list, tab);
            String want = expected[tab];
            TestApp.waitUntil(() -> count(rows) == 1 && want.equals(status(rows, 0)));
        }

        // Alipay left without paying: nothing opens
        RecyclerView toPay = page(list, 2);
        tap(row(toPay, 0).findViewById(R.id.pay_tv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay_con));
        // No result is queued for PayTask here, and the check is that nothing happens, so the test
        // simply lets 1.5 seconds pass.
        long end = System.currentTimeMillis() + 1500;
        TestApp.waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(list).getNextStartedActivity());

        // paid meanwhile (the list still shows it unpaid): cancelling is refused with the server's reason
        MissServer.markPaid(unpaid);
        tap(row(toPay, 0).findViewById(R.id.cancel_order_tv));
        TestApp.waitUntil(() -> "只有待支付的订单可以取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, orderStatus(unpaid));
    }
}
