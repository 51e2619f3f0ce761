/*
 * Walks the shipping-address screens as reached from MakeOrderActivity. The order screen opens
 * SelectAddressActivity, whose add and edit buttons ask for AddAndEditAddressActivity. The test
 * builds that editor from the recorded intent and passes its RESULT_OK back to the list by hand.
 * After the list closes, make.pause().resume() lets the order screen show the changed address.
 * Each outcome is checked on the screens, through api().addrList and through UserManager's default
 * address.
 */
package com.brarolix.meisi.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.UserAddressResult;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.ui.mine.address.AddAndEditAddressActivity;
import com.brarolix.meisi.ui.mine.address.SelectAddressActivity;
import com.brarolix.meisi.ui.mine.address.dialog.SelectAddressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.brarolix.meisi.TestApp.api;
import static com.brarolix.meisi.ui.order.Shop.map;
import static com.brarolix.meisi.ui.order.Shop.ok;
import static com.brarolix.meisi.ui.order.Shop.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick, add, edit and delete a shipping address (from the order screen, as the app reaches them). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Kept as a controller rather than just the activity, so tests can pause and resume the order
     * screen after an address changes.
     */
    private ActivityController<MakeOrderActivity> make;

    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    /** The buyer's order screen with a bottle in the cart. */
    private MakeOrderActivity orderScreen(String authorMobile, String buyerMobile) {
        // The author's letter supplies the bottle; the buyer logs in afterwards so the cart and
        // the order belong to the buyer. The screen counts as ready once the 62.00 total shows.
        long author = Shop.author(authorMobile);
        TestApp.login(buyerMobile);
        Shop.addCart(author, 1);
        make = Robolectric.buildActivity(MakeOrderActivity.class).setup();
        waitText(make.get(), R.id.pay_money_tv, "¥62.00");
        return make.get();
    }

    private static SelectAddressActivity openAddresses(MakeOrderActivity order) {
        TestApp.tap(order.findViewById(R.id.address_con));
        return TestApp.next(order, SelectAddressActivity.class);
    }

    /** The editor the list screen asked for. */
    private static AddAndEditAddressActivity editor(Intent request) {
        // Built from the intent the list screen recorded, so the editor opens in whatever add or
        // edit mode that intent asks for.
        return Robolectric.buildActivity(AddAndEditAddressActivity.class, request).setup().get();
    }

    /** The editor closed with RESULT_OK; the list screen gets that result. */
    private static void returnResult(SelectAddressActivity select, Intent request, Activity editor) {
        // Activities built separately by Robolectric get no results from each other, so after the
        // editor finishes with RESULT_OK the same request is delivered to the list screen, which
        // then reloads.
        TestApp.waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(select).receiveResult(request, Activity.RESULT_OK, null);
    }

    private static void fill(Activity editor, String name, String mobile, String detail) {
        ((EditText) editor.findViewById(R.id.receive_name_edit)).setText(name);
        ((EditText) editor.findViewById(R.id.receive_mobile_edit)).setText(mobile);
        ((EditText) editor.findViewById(R.id.receive_detail_address_edit)).setText(detail);
    }

    /** 广东省 深圳市 南山区 from the region lists. */
    private static void pickRegion(Activity editor) {
        // Each level of the region dialog loads after the tap above it, so each pick waits for its
        // row's text: row 2 for the province, then row 1 for the city and row 1 for the district.
        // The dialog closes after the district.
        TestApp.tap(editor.findViewById(R.id.receive_address_tv));
        SelectAddressDialog dialog = Shop.dialog(SelectAddressDialog.class);
        RecyclerView regions = dialog.findViewById(R.id.data_rv);
        Shop.waitRow(regions, 2, R.id.tv_city_name, "广东省");
        TestApp.tap(Shop.row(regions, 2));
        Shop.waitRow(regions, 1, R.id.tv_city_name, "深圳市");
        TestApp.tap(Shop.row(regions, 1));
        Shop.waitRow(regions, 1, R.id.tv_city_name, "南山区");
        TestApp.tap(Shop.row(regions, 1));
        TestApp.waitUntil(() -> !dialog.isShowing());
    }

    private static List<UserAddressResult.ContentBean> addresses() {
        return ok(api().addrList(map("pageIndex", 1, "pageSize", 10))).getContent();
    }

    @Test
    public void addAnAddressAndPickItForTheOrder() {
        MakeOrderActivity order = orderScreen("13300000301", "13300000302");
        SelectAddressActivity select = openAddresses(order);
        TestApp.tap(select.findViewById(R.id.add_btn));
        Intent request = Shop.started(select);
        AddAndEditAddressActivity editor = editor(request);
        fill(editor, "Li Lei", "13300000399", "Road 9");
        pickRegion(editor);
        waitText(editor, R.id.receive_address_tv, "广东省  深圳市  南山区");
        TestApp.tap(editor.findViewById(R.id.save_address_tv));
        returnResult(select, request, editor);

        RecyclerView list = select.findViewById(R.id.recycler_view);
        // The list joins the region names without spaces and puts three spaces before the detail,
        // unlike the two-space label in the editor.
        Shop.waitRow(list, 0, R.id.address_tv, "广东省深圳市南山区   Road 9");
        TestApp.tap(Shop.row(list, 0));
        // Tapping a row picks it and closes the list.
        assertTrue(select.isFinishing());
        make.pause().resume();
        // The middle four digits of the mobile are masked.
        waitText(order, R.id.name_and_mobile_tv, "Li Lei   133****0399");
        assertEquals("广东省深圳市南山区   Road 9", Shop.text(order, R.id.address_tv));
        // The server stores the district as a code, 440305 for the one picked.
        assertEquals("440305", addresses().get(0).getDistrict());
    }

    @Test
    public void editAndDeleteTheChosenAddress() {
        MakeOrderActivity order = orderScreen("13300000311", "13300000312");
        // The address is added through the server and made default, so the order screen shows it
        // on resume without going through the list.
        Shop.addAddress("Han Mei");
        UserManager.setDefaultAddress(addresses().get(0));
        make.pause().resume();
        waitText(order, R.id.name_and_mobile_tv, "Han Mei   133****9999");

        SelectAddressActivity select = openAddresses(order);
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // The default address is marked as selected in the list.
        assertEquals(View.VISIBLE, Shop.row(list, 0).findViewById(R.id.select_img).getVisibility());
        Shop.tapRow(list, 0, R.id.edit_img);
        Intent request = Shop.started(select);
        AddAndEditAddressActivity editor = editor(request);
        assertEquals("Han Mei", Shop.text(editor, R.id.receive_name_edit));
        fill(editor, "Han Lei", "13300000398", "Road 8");
        TestApp.tap(editor.findViewById(R.id.save_address_tv));
        returnResult(select, request, editor);
        Shop.waitRow(list, 0, R.id.name_and_mobile_tv, "Han Lei   133****0398");
        // Editing the chosen address also updates the stored default.
        assertEquals("Han Lei", UserManager.getDefaultAddress().getName());

        Shop.tapRow(list, 0, R.id.edit_img);
        request = Shop.started(select);
        editor = editor(request);
        // Deleting the chosen address clears the default as well, so the order screen falls back
        // to its no-address prompt.
        TestApp.tap(editor.findViewById(R.id.del_address_tv));
        returnResult(select, request, editor);
        assertTrue(addresses().isEmpty());
        assertNull(UserManager.getDefaultAddress());
        // The list screen is finished by hand before the order screen is resumed.
        select.finish();
        make.pause().resume();
        waitText(order, R.id.address_tv, "您还没有收货地址，请点击新增");
    }

    @Test
    public void incompleteAddressIsRefused() {
        TestApp.login("13300000321");
        AddAndEditAddressActivity editor = Robolectric.buildActivity(AddAndEditAddressActivity.class).setup().get();
        View save = editor.findViewById(R.id.save_address_tv);
        // Checks run in order and only the first failing one shows: name, then a valid mobile (ten
        // digits fail), then the detail, then the region.
        TestApp.tap(save);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        fill(editor, "Li Lei", "1330000039", "");
        TestApp.tap(save);
        assertEquals("请输入正确的收货人电话", ShadowToast.getTextOfLatestToast());
        fill(editor, "Li Lei", "13300000399", "");
        TestApp.tap(save);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        fill(editor, "Li Lei", "13300000399", "Road 9");
        TestApp.tap(save);
        assertEquals("请选择收货地区", ShadowToast.getTextOfLatestToast());
        // No address was saved and the editor stayed open.
        assertTrue(addresses().isEmpty());
        assertFalse(editor.isFinishing());
    }
}
