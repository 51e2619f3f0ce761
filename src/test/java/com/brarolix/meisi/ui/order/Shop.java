package com.brarolix.meisi.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.TestApp;
import com.brarolix.server.MissServer;

import java.util.TreeMap;

import io.reactivex.Observable;

import org.robolectric.shadows.ShadowDialog;

import static com.brarolix.meisi.TestApp.api;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Setup through the app's own Api client for the cart, order and address tests. */
public final class Shop {

    public static <T> T ok(Observable<? extends BaseResult<T>> call) {
        // This waits for the first answer. Any code other than 0 fails the test, with the server's
        // message as the reason.
        BaseResult<T> result = call.blockingFirst();
        assertEquals(result.getMsg(), 0, result.getCode());
        return result.getData();
    }

    /**
     * This is used for calls whose answer carries no data.
     */
    public static void done(Observable<BaseResult> call) {
        BaseResult result = call.blockingFirst();
        assertEquals(result.getMsg(), 0, result.getCode());
    }

    @SuppressWarnings("unchecked")
    public static <V> TreeMap<String, V> map(Object... kv) {
        TreeMap<String, V> map = new TreeMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], (V) kv[i + 1]);
        }
        return map;
    }

    /** Logs a user in, names them and publishes their letter, so their bottle is for sale; their id. */
    static long author(String mobile) {
        // This logs the user in, so later calls act as this user.
        long id = TestApp.login(mobile).getId();
        // The nickname is "N" plus the last four digits, for example "13300000401" becomes
        // "N0401". Tests expect "来自N0401的信" from it.
        done(api().updateUser(map("nickname", "N" + mobile.substring(7))));
        ok(api().feedPublish(map("type", 1, "title", "T" + mobile, "content", "letter of " + mobile)));
        return id;
    }

    static void addCart(long author, int amount) {
        ok(api().addCart(map("amount", amount, "feedUserId", author, "productId", 1)));
    }

    /** The logged-in buyer orders amount bottles of author's; the unpaid order's number. */
    static String order(long author, int amount, int useBalance) {
        // The cart is filled first because the order is created from it.
        addCart(author, amount);
        return ok(api().createOrder(map("address", map("name", "Li Lei", "mobile", "13300000499", "provinceName", "广东省",
                "cityName", "深圳市", "districtName", "南山区", "address", "Road 9"), "useBalance", useBalance,
                "onlinePlat", 1, "orderSource", "3"))).getOrderSn();
    }

    /** A new buyer pays for amount bottles of author's: the author earns 10.00 a bottle. */
    static void buysBottles(String buyerMobile, long author, int amount) {
        // After this, the new buyer is the one logged in, so callers must log in again.
        TestApp.login(buyerMobile);
        MissServer.markPaid(order(author, amount, 0));
    }

    static void addAddress(String name) {
        done(api().addrAdd(map("name", name, "mobile", "13300009999", "address", "Road 1", "province", "110000",
                "provinceName", "北京市", "city", "110100", "cityName", "北京市", "district", "110101", "districtName", "东城区")));
    }


    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitText(Activity activity, int id, String expected) {
        TestApp.waitUntil(() -> expected.equals(text(activity, id)));
    }

    /** The row at position, scrolled into the list's view as a user would. */
    static View row(RecyclerView rv, int position) {
        TestApp.waitUntil(() -> {
            // The test waits until the row exists and no layout is pending; otherwise the holder
            // found could be stale.
            if (rv.getAdapter().getItemCount() <= position || rv.isLayoutRequested()) {
                return false;
            }
            rv.scrollToPosition(position);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(RecyclerView rv, int position, int id) {
        TestApp.tap(row(rv, position).findViewById(id));
    }

    static void waitRow(RecyclerView rv, int position, int id, String text) {
        TestApp.waitUntil(() -> {
            // The view is null when the row has no view with that id.
            TextView view = row(rv, position).findViewById(id);
            return view != null && text.equals(view.getText().toString());
        });
    }

    /** Waits for the newest shown dialog of the class (the loading dialog may have come after it). */
    static <T extends Dialog> T dialog(Class<T> cls) {
        Dialog[] found = new Dialog[1];
        TestApp.waitUntil(() -> {
            // The last match in shown order wins, so the newest dialog of the class is chosen.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** The next screen the activity starts (without starting it). */
    static Intent started(Activity from) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a second call yields the one
        // after it.
        TestApp.waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }
}
