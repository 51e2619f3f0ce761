/*
 * Keeps the signed-in user's state in SPUtil key-value storage: the login result as Gson JSON with
 * separate "uid" and "nickName" copies, a default address as JSON, the login phone, and an order
 * number with a flag for opening order details. Login status comes from the stored uid being
 * positive. clearUserInfo resets user, uid, address and nickName but leaves the login phone and
 * order keys. Every method is static and holds no in-memory state, so each read goes back to
 * storage.
 */
package com.brarolix.meisi.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarolix.common.util.SPUtil;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.bean.UserAddressResult;

public class UserManager {

    public static Long getUserId() {
        return SPUtil.getInstance().getLong("uid");
    }

    /**
     * user must not be null, since its id and nickname are read directly. The full JSON and the
     * separate "uid" and "nickName" keys are written together so they stay in step.
     */
    public static void setUserResult(LoginResult user) {
        String json = new Gson().toJson(user);
        SPUtil.getInstance().put("user", json);
        SPUtil.getInstance().put("uid", user.getId());
        SPUtil.getInstance().put("nickName", user.getNickname());
    }

    public static LoginResult getUserResult() {

        String json = SPUtil.getInstance().getString("user");

        // Gson returns null for the empty string clearUserInfo writes, so callers then get a blank
        // LoginResult instead of null.
        LoginResult user = new Gson().fromJson(json, LoginResult.class);

        if (user == null) {
            return new LoginResult();
        }
        return user;
    }

    public static void clearUserInfo() {
        SPUtil.getInstance().put("user", "");
        // Resetting uid to 0 is what makes isLogin report false.
        SPUtil.getInstance().put("uid", 0L);
        SPUtil.getInstance().put("address", "");
        SPUtil.getInstance().put("nickName", "");
    }

    /**
     * 设置默认的地址信息
     *
     * @param address
     */
    public static void setDefaultAddress(UserAddressResult.ContentBean address) {
        // A null address is stored as "", which getDefaultAddress reads back as null.
        if (address == null) {
            SPUtil.getInstance().put("address", "");
            return;
        }
        String json = new Gson().toJson(address);
        SPUtil.getInstance().put("address", json);
    }

    /**
     * 获取默认的地址信息
     */
    public static UserAddressResult.ContentBean getDefaultAddress() {
        String address = SPUtil.getInstance().getString("address");
        // An empty value means no default address is set, so callers must handle null.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return new Gson().fromJson(address, UserAddressResult.ContentBean.class);

    }

    public static String getLoginPhone() {
        return SPUtil.getInstance().getString("login_phone");
    }

    public static void setLoginPhone(String loginPhone) {
        SPUtil.getInstance().put("login_phone", loginPhone);
    }

    public static boolean isLogin() {
        // After clearUserInfo, uid is 0 and 0 > 0 is false, so the user counts as logged out.
        return UserManager.getUserId() > 0;
    }

    public static void setOrderSn(String sn) {
        SPUtil.getInstance().put("orderSn", sn);
    }


    //是否需要跳转到订单详情
    public static void setNeedIntentOrderDetail(boolean need) {
        // The setter and getter must share this exact key string, or the flag is lost.
        SPUtil.getInstance().put("eedIntentOrderDetail", need);
    }

    public static boolean getNeedIntentOrderDetail() {
        // Reads false when the flag was never set.
        return SPUtil.getInstance().getBoolean("eedIntentOrderDetail", false);
    }

    public static String getOrderSn() {
        return SPUtil.getInstance().getString("orderSn");
    }
}
