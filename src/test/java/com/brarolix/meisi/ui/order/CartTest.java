/*
 * Tests the cart dialog opened from a letter's buy button on CircleActivity. Each change is
 * checked both on the dialog's rows and through api().infoCart. The row list holds one row per
 * bottle line, plus a stamp row with a notice when a single bottle is in the cart. The tests wait
 * on row text because the rows update after each tap.
 */
package com.brarolix.meisi.ui.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.ShoppingCarResult;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.order.dialog.ShoppingCarDialog;
import com.brarolix.server.MissServer;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The cart: select, more, fewer, delete, to checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    private static int letterOf(long author) {
        // Returns the id of the author's current letter of type 1, which CircleActivity opens by
        // its feedId extra.
        return ok(api().feedCurrentInfo(map("userId", author, "type", 1))).getId();
    }

    /**
     * Kept so TestApp.next can follow the order screen that the cart's buy button starts from it.
     */
    private CircleActivity circle;

    /** The buyer opens the author's letter and buys the bottle: the cart opens. */
    private RecyclerView openCart(long author) {
        Intent intent = new Intent().putExtra("feedId", letterOf(author));
        circle = Robolectric.buildActivity(CircleActivity.class, intent).setup().get();
        // Waiting for the free-open label makes sure the letter has loaded before buy is tapped.
        Shop.waitText(circle, R.id.free_open_tv, "1次免费开启");
        TestApp.tap(circle.findViewById(R.id.go_buy_tv));
        return Shop.dialog(ShoppingCarDialog.class).findViewById(R.id.data_rv);
    }

    private static ShoppingCarResult cart() {
        return ok(api().infoCart());
    }

    @Test
    public void cartFromALetterToCheckout() {
        long other = Shop.author("13300000201");
        long author = Shop.author("13300000202");
        TestApp.login("13300000203");
        Shop.addCart(other, 1);
        RecyclerView rv = openCart(author);
        Shop.waitRow(rv, 1, R.id.feed_name_tv, "经典艾乐精酿啤酒");
        // Two bottle lines from two authors.
        assertEquals(2, rv.getAdapter().getItemCount()); // two bottles: no stamp

        Shop.tapRow(rv, 1, R.id.add_product);
        Shop.waitRow(rv, 1, R.id.product_num_tv, "2");
        Shop.tapRow(rv, 1, R.id.remove_product);
        Shop.waitRow(rv, 1, R.id.product_num_tv, "1");
        // Deleting the other author's line leaves one bottle, so the stamp row appears at index 1
        // with its notice.
        Shop.tapRow(rv, 0, R.id.delete_tv);
        Shop.waitRow(rv, 1, R.id.feed_name_tv, "购买1瓶需要一张邮票，2瓶以上赠送邮票");
        assertEquals(1, cart().getCount());
        // The remaining line belongs to the letter's author.
        assertEquals(author, cart().getCartInfoProductRespDtos().get(0).getFeedUserId());

        View buy = Shop.dialog(ShoppingCarDialog.class).findViewById(R.id.buy_btn);
        // Unchecking the only line disables buy and clears the server's selected flag; checking it
        // again enables buy.
        Shop.tapRow(rv, 0, R.id.check_img);
        TestApp.waitUntil(() -> !buy.isEnabled());
        assertFalse(cart().getCartInfoProductRespDtos().get(0).isSelected());
        Shop.tapRow(rv, 0, R.id.check_img);
        TestApp.waitUntil(buy::isEnabled);
        TestApp.tap(buy);
        MakeOrderActivity make = TestApp.next(circle, MakeOrderActivity.class);
        // The order screen shows 62.00 for the single checked bottle.
        Shop.waitText(make, R.id.pay_money_tv, "¥62.00");

        Shop.addCart(other, 1); // two lines, no stamp: the stamp row's view shows a bottle
        Shop.tapRow(rv, 0, R.id.add_product);
        Shop.waitRow(rv, 1, R.id.feed_name_tv, "经典艾乐精酿啤酒");
        assertEquals(View.VISIBLE, Shop.row(rv, 1).findViewById(R.id.check_img).getVisibility());
    }

    @Test
    public void bottleOutOfStockCannotBeChangedOrOrdered() {
        long gone = Shop.author("13300000211");
        int letter = letterOf(gone);
        long author = Shop.author("13300000212");
        TestApp.login("13300000213");
        Shop.addCart(gone, 1);
        MissServer.setFeedStatus(letter, 4); // the letter is rejected: that author has no bottle now
        RecyclerView rv = openCart(author);
        // The rows are the out-of-stock line at 0, the author's line at 1 and the stamp row at 2.
        Shop.waitRow(rv, 2, R.id.feed_name_tv, "购买1瓶需要一张邮票，2瓶以上赠送邮票");
        assertEquals(View.VISIBLE, Shop.row(rv, 0).findViewById(R.id.no_stock_con).getVisibility());
        View buy = Shop.dialog(ShoppingCarDialog.class).findViewById(R.id.buy_btn);
        MissServer.answerNext("updateCart", 0, "成功", null); // an answer with no data
        // With that empty answer the add does not go through, and buy is disabled.
        Shop.tapRow(rv, 1, R.id.add_product);
        TestApp.waitUntil(() -> !buy.isEnabled());
        // Tapping add on the out-of-stock row and then the check leaves two rows, and the first
        // line's amount is still 1.
        Shop.tapRow(rv, 0, R.id.add_product);
        Shop.tapRow(rv, 1, R.id.check_img);
        TestApp.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(1, cart().getCartInfoProductRespDtos().get(0).getAmount());

        TestApp.tap(buy);
        MakeOrderActivity make = TestApp.next(circle, MakeOrderActivity.class);
        // The order screen finds nothing to buy, so it finishes itself with a toast.
        TestApp.waitUntil(make::isFinishing);
        assertEquals("请先在购物车里选择要买的酒", ShadowToast.getTextOfLatestToast());

        MissServer.answerNext("selectCar", 0, "成功", map("shippingPrice", 1000, "shippingPriceYuan", 10.0)); // a stamp, no lines
        Shop.tapRow(rv, 1, R.id.check_img);
        // A selectCar answer holding a stamp but no lines empties the list.
        TestApp.waitUntil(() -> rv.getAdapter().getItemCount() == 0);
    }
}
