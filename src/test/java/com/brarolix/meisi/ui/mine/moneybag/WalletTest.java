/*
 * Drives the wallet screens under Robolectric between TestApp.server in setUp and TestApp.end in
 * tearDown. A user first earns through earn. The tests then read the balances on
 * MyMoneyBagActivity, bind a bank card with the SMS code, withdraw, read the monthly bills and the
 * income details by month, and share a random letter. Each screen opened by a tap is taken through
 * TestApp.next from the screen that started it. Server state is checked through api() next to the
 * UI assertions. The shared list is filled by onEvent only while the test instance is registered
 * on the default EventBus, which only shareARandomLetter does.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.BankCardInfoResult;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.MyWalletResult;
import com.brarolix.meisi.ui.circle.dialog.PublishDialog;
import com.brarolix.server.MissServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.brarolix.meisi.TestApp.api;
import static com.brarolix.meisi.ui.order.OrderListTest.author;
import static com.brarolix.meisi.ui.order.OrderListTest.count;
import static com.brarolix.meisi.ui.order.Shop.done;
import static com.brarolix.meisi.ui.order.Shop.map;
import static com.brarolix.meisi.ui.order.Shop.ok;
import static com.brarolix.meisi.ui.order.OrderListTest.order;
import static com.brarolix.meisi.ui.order.OrderListTest.row;
import static com.brarolix.meisi.TestApp.tap;
import static com.brarolix.meisi.ui.order.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, the bank card, withdraw, income details by month, monthly bills, share. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Feed ids from SHARE_ADD events in arrival order; shareARandomLetter waits until exactly one
     * has arrived.
     */
    private final List<Integer> shared = new ArrayList<>();

    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    @Subscribe
    public void onEvent(EventBusBean bean) {
        // Events of any other kind are ignored, so only shares reach the list.
        if (bean.getEvent() == EventBusBean.SHARE_ADD) {
            shared.add(bean.getFeedId());
        }
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Fills the card form: bank, card number, name, city, branch, mobile. */
    private static void fillCard(Activity bind, String... values) {
        // The ids follow the order in the javadoc, so values must hold at least six entries in
        // that order: fewer throws ArrayIndexOutOfBoundsException, and extra ones are ignored.
        int[] ids = {R.id.bank_name_edit, R.id.card_no_edit, R.id.user_name_edit, R.id.bank_city_edit,
                R.id.branch_name_edit, R.id.mobile_no_edit};
        for (int i = 0; i < ids.length; i++) {
            type(bind, ids[i], values[i]);
        }
    }

    /**
     * me writes a letter and shares another author's; a buyer buys a bottle of each (paid): me earns 10.00 as the
     * author and 5.00 as the sharer, as the server's rules say. Answers me's id; me is logged in.
     */
    private static long earn(String me, String other, String buyer) {
        // Each author array is used with the user id at index 0 (passed to order and returned) and
        // the letter's feed id at index 1 (shared below).
        long[] mine = author(me, "钱包主人"), theirs = author(other, "别人");
        TestApp.login(me);
        // The share is made while me is logged in, so me becomes the sharer of the other author's
        // letter.
        done(api().addShareNum(map("feedId", "" + theirs[1])));
        TestApp.login(buyer);
        // The buyer gets a nickname so the income row can show it; incomeDetailsByMonth checks
        // that name.
        done(api().updateUser(map("nickname", "买酒的人")));
        // Both orders are marked paid directly on the server without any payment screen, and the
        // 15.00 checked later comes from these two orders.
        MissServer.markPaid(order(mine[0]));
        MissServer.markPaid(order(theirs[0]));
        // Ends logged in as me, so the wallet screens that follow show me's balances.
        TestApp.login(me);
        return mine[0];
    }

    /**
     * Reads the logged-in user's wallet straight from the server to check amounts that the screens
     * changed.
     */
    private static MyWalletResult wallet() {
        return ok(api().myWallet(map()));
    }

    @Test
    public void earnBindACardWithdrawAndSeeTheBills() {
        earn("13700000020", "13700000021", "13700000022");
        MyMoneyBagActivity bag = Robolectric.buildActivity(MyMoneyBagActivity.class).setup().get();
        // The balance loads after setup, so the test waits for it before reading the other fields;
        // 15.00 is 10.00 as author plus 5.00 as sharer, all earned today.
        TestApp.waitUntil(() -> "15.00".equals(text(bag, R.id.money_num_tv)));
        assertEquals("15.00", text(bag, R.id.today_in_tv));
        assertEquals("0.00", text(bag, R.id.wait_check_tv));
        assertEquals("可提现金额（元）：15.00", text(bag, R.id.can_with_draw_tv));
        assertTrue(bag.findViewById(R.id.with_draw_tv).isEnabled());

        // no card yet: bind one with the SMS code
        tap(bag.findViewById(R.id.my_bank_card_tv));
        // With no card bound, the bank-card entry opens the bind form.
        BindBankCardActivity bind = TestApp.next(bag, BindBankCardActivity.class);
        fillCard(bind, "招商银行", "6225880112345678", "钱包主人", "杭州", "西湖支行", "13700000020");
        tap(bind.findViewById(R.id.get_code_tv));
        TestApp.waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code button is disabled once the send succeeds.
        assertFalse(bind.findViewById(R.id.get_code_tv).isEnabled());
        // The code is the one the server recorded for that mobile, so the form is submitted with a
        // valid code.
        type(bind, R.id.mobile_code_edit, MissServer.lastCode("13700000020"));
        tap(bind.findViewById(R.id.submit_tv));
        TestApp.waitUntil(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // With a card bound, the same entry no longer opens the form but a PublishDialog listing
        // the bank and the card number.
        tap(bag.findViewById(R.id.my_bank_card_tv));
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublishDialog);
        String card = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
        assertTrue(card, card.contains("银行：招商银行") && card.contains("卡号：6225880112345678"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();

        // withdraw: more than the cashable amount can't be typed; 12.50 is applied for
        tap(bag.findViewById(R.id.with_draw_tv));
        WithDrawActivity draw = TestApp.next(bag, WithDrawActivity.class);
        assertEquals("可提现金额（元）：15.00", text(draw, R.id.can_with_draw_money_tv));
        EditText amount = draw.findViewById(R.id.with_draw_money_edit);
        // Typing 2 and then 0 would make 20, above 15.00; the edit refuses that keystroke with a
        // toast and keeps 2, so the limit is applied on each change, not only on submit.
        amount.setText("2");
        amount.append("0");
        assertEquals("不能大于可提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals("2", amount.getText().toString());
        amount.setText("12.5");
        tap(draw.findViewById(R.id.with_draw_submit));
        // The confirmation is also a PublishDialog; waiting for isShowing as well keeps the
        // earlier card dialog from matching.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublishDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(draw.isFinishing());
        MyWalletResult after = wallet();
        // Amounts come back in cents: 12.50 applied for is 1250 being cashed, which leaves 1500 -
        // 1250 = 250 cashable.
        assertEquals(1250, after.getUserCashingBalance());
        assertEquals(250, after.getUserCashableBalance());

        // the month's bill: 15.00 earned, 12.50 withdrawn
        tap(bag.findViewById(R.id.month_bill_tv));
        MonthBillBoardActivity bills = TestApp.next(bag, MonthBillBoardActivity.class);
        RecyclerView rows = bills.findViewById(R.id.recycler_view);
        // There are two rows: the first shows the 15.00 total and the second shows the current
        // month.
        TestApp.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("15.00", ((TextView) rows.getChildAt(0).findViewById(R.id.money_tv)).getText().toString());
        Calendar now = Calendar.getInstance();
        View month = rows.getChildAt(1);
        // Calendar.MONTH counts from zero, hence the +1; the label has no leading zero, so the
        // third month ends in -3, unlike the yyyy-MM items of the income popup.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1),
                ((TextView) month.findViewById(R.id.date_tv)).getText().toString());
        assertEquals("15.00", ((TextView) month.findViewById(R.id.today_in_tv)).getText().toString());
        // The month row shows 15.00 earned and 12.50 withdrawn in the same month.
        assertEquals("12.50", ((TextView) month.findViewById(R.id.wait_check_tv)).getText().toString());
    }

    /**
     * Finds the page fragment for a tab: its param1 argument is the tab index plus one, so tab 0
     * matches param1 1. It waits because the fragment's view may not exist yet. The one-element
     * array lets the lambda store the view it finds. The loop does not stop at a match, so the
     * last matching fragment wins.
     */
    private static RecyclerView tab(IncomeDetailActivity detail, int index) {
        View[] list = new View[1];
        TestApp.waitUntil(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("param1") == index + 1 && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recycler_view);
                }
            }
            return list[0] != null;
        });
        return (RecyclerView) list[0];
    }

    /**
     * Opens the month chooser and digs the ListView out of the popup by following first children,
     * so every level above the ListView on that path must be a ViewGroup.
     */
    private static ListView monthPopup(IncomeDetailActivity detail) {
        tap(detail.findViewById(R.id.choose_month_tv));
        Application app = RuntimeEnvironment.getApplication();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return (ListView) content;
    }

    private static void choose(ListView months, int position) {
        // performItemClick hands the adapter's view to the list's click listener and uses the
        // position as the row id as well.
        months.performItemClick(months.getAdapter().getView(position, null, months), position, position);
    }

    @Test
    public void incomeDetailsByMonth() {
        earn("13700000030", "13700000031", "13700000032");
        MyMoneyBagActivity bag = Robolectric.buildActivity(MyMoneyBagActivity.class).setup().get();
        TestApp.waitUntil(() -> "15.00".equals(text(bag, R.id.today_in_tv)));
        tap(bag.findViewById(R.id.in_detail_tv));
        IncomeDetailActivity detail = TestApp.next(bag, IncomeDetailActivity.class);
        // The detail screen shows the same 15.00 total.
        assertEquals("15.00", text(detail, R.id.money_num_tv));
        // The mine list at tab 0 and the share list at tab 1 each get exactly one row from the two
        // paid orders in earn.
        RecyclerView mine = tab(detail, 0), share = tab(detail, 1);
        TestApp.waitUntil(() -> count(mine) == 1 && count(share) == 1);
        View row = row(mine, 0);
        // The author's row shows 10.00 and the buyer's nickname set in earn.
        assertEquals("¥ 10.00", ((TextView) row.findViewById(R.id.money_tv)).getText().toString());
        assertEquals("买酒的人", ((TextView) row.findViewById(R.id.user_name_tv)).getText().toString());

        // the last six months, newest first; last month has no income
        ListView months = monthPopup(detail);
        // The popup items are yyyy-MM, newest first, so item 0 is this month and item 1 the month
        // before; Calendar.add rolls the year back in January.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Calendar cal = Calendar.getInstance();
        String thisMonth = format.format(cal.getTime());
        cal.add(Calendar.MONTH, -1);
        String lastMonth = format.format(cal.getTime());
        assertEquals(6, months.getAdapter().getCount());
        assertEquals(thisMonth, months.getAdapter().getItem(0));
        assertEquals(lastMonth, months.getAdapter().getItem(1));
        // Last month has no income, so both lists empty out and the chooser's label becomes that
        // month.
        choose(months, 1);
        TestApp.waitUntil(() -> count(mine) == 0 && count(share) == 0);
        assertEquals(lastMonth, text(detail, R.id.choose_month_tv));

        // the chosen month is marked when the popup opens again; back to this month
        months = monthPopup(detail);
        // The row is built from the adapter with no recycled view, so its color comes from the
        // adapter's own handling of the chosen position.
        TextView marked = (TextView) months.getAdapter().getView(1, null, months);
        assertEquals(Color.parseColor("#6510FF"), marked.getCurrentTextColor());
        choose(months, 0);
        TestApp.waitUntil(() -> count(mine) == 1 && count(share) == 1);
        assertEquals(thisMonth, text(detail, R.id.choose_month_tv));
    }

    @Test
    public void shareARandomLetter() {
        // Makes an author so that at least one letter exists to be shared.
        author("13700000040", "被分享的人");
        TestApp.login("13700000041");
        Map<Integer, Integer> before = new HashMap<>();
        // Records the share count of each listed feed beforehand; a page size of 100000 fetches
        // them in one page so the picked letter can be compared.
        for (FeedListResult.ContentBean f : ok(api().homeFeedList(map("startFeedId", 1, "pageSize", 100000)))) {
            before.put(f.getId(), f.getShareNum());
        }
        // Registered before the tap so the SHARE_ADD event from the share reaches onEvent.
        EventBus.getDefault().register(this);
        MyMoneyBagActivity bag = Robolectric.buildActivity(MyMoneyBagActivity.class).setup().get();
        tap(bag.findViewById(R.id.my_radom_con));
        TestApp.waitUntil(() -> shared.size() == 1);
        int feedId = shared.get(0);
        // The shared letter's count rose by exactly one.
        assertEquals(before.get(feedId) + 1, ok(api().feedInfo(map("feedId", feedId))).getShareNum());
    }

    @Test
    public void refusedCardsAndAmounts() {
        TestApp.login("13700000050");
        MyMoneyBagActivity bag = Robolectric.buildActivity(MyMoneyBagActivity.class).setup().get();
        // This is a new user with no earnings: the balance is 0.00 and withdraw is disabled.
        TestApp.waitUntil(() -> "0.00".equals(text(bag, R.id.money_num_tv)));
        assertFalse(bag.findViewById(R.id.with_draw_tv).isEnabled());

        // the form must be filled before a code is sent; a wrong code binds nothing
        tap(bag.findViewById(R.id.my_bank_card_tv));
        BindBankCardActivity bind = TestApp.next(bag, BindBankCardActivity.class);
        // With an empty form the code request is refused, and the toast names the first field, the
        // bank.
        tap(bind.findViewById(R.id.get_code_tv));
        assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast());
        fillCard(bind, "工商银行", "6222020000000001", "提现的人", "上海", "浦东支行", "13700000050");
        tap(bind.findViewById(R.id.submit_tv));
        // A filled form still needs a code before it can be submitted.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The prefixed x makes the code wrong: the server refuses it, the form stays open and
        // bankCardSearch still finds no card.
        type(bind, R.id.mobile_code_edit, "x" + MissServer.lastCode("13700000050"));
        tap(bind.findViewById(R.id.submit_tv));
        TestApp.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertNull(ok(api().bankCardSearch(map())));

        // with a card, amounts: at most two decimals, leading zeros dropped; the server refuses more than it holds
        type(bind, R.id.mobile_code_edit, MissServer.lastCode("13700000050"));
        tap(bind.findViewById(R.id.submit_tv));
        TestApp.waitUntil(bind::isFinishing);
        BankCardInfoResult card = ok(api().bankCardSearch(map()));
        assertEquals("6222020000000001", card.getBankCardNumber());
        // The screen is built directly with a canWithDraw extra of 500, so its own limit lets
        // amounts through while the server balance stays zero.
        WithDrawActivity draw = Robolectric.buildActivity(WithDrawActivity.class,
                new Intent().putExtra("canWithDraw", 500)).setup().get();
        EditText amount = draw.findViewById(R.id.with_draw_money_edit);
        amount.setText("1.23");
        // A third decimal is refused with a toast, and the text stays 1.23.
        amount.append("4");
        assertEquals("提现金额最多能输入两位小数", ShadowToast.getTextOfLatestToast());
        assertEquals("1.23", amount.getText().toString());
        amount.setText("0");
        // A second leading zero is not accepted, and 05 is reduced to 5.
        amount.append("0");
        assertEquals("0", amount.getText().toString());
        amount.setText("05");
        assertEquals("5", amount.getText().toString());
        // The screen accepts 5, but this user holds nothing on the server, so the server refuses:
        // the screen stays open and nothing is being cashed.
        tap(draw.findViewById(R.id.with_draw_submit));
        TestApp.waitUntil(() -> "提现金额不能大于可提现金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(draw.isFinishing());
        assertEquals(0, wallet().getUserCashingBalance());
        amount.setText("."); // no amount, as an empty field
        // The toast is asserted without waiting, so this check is made on the screen before any
        // request.
        tap(draw.findViewById(R.id.with_draw_submit));
        assertEquals("请输入要提现的金额", ShadowToast.getTextOfLatestToast());
    }
}
