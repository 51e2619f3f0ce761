package com.brarolix.meisi.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarolix.common.util.SPUtil;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.bean.UserAddressResult;

public class UserManager {

    /**
     * Reads the id stored under "uid" by setUserResult; clearUserInfo resets it to 0.
     */
    public static Long getUserId() {
        return SPUtil.getInstance().getLong("uid");
    }

    /**
     * obj must not be null, since its id and nickname are read directly. The full JSON and the
     * separate "uid" and "nickName" keys are written together so they stay in step.
     */
    public static void setUserResult(LoginResult obj) {
        String objectToString = new Gson().toJson(obj);
        SPUtil.getInstance().put("user", objectToString);
        SPUtil.getInstance().put("uid", obj.getId());
        SPUtil.getInstance().put("nickName", obj.getNickname());
    }

    /**
     * Never returns null. If nothing is stored, Gson yields null and an empty LoginResult is
     * returned instead.
     */
    public static LoginResult getUserResult() {

        String user = SPUtil.getInstance().getString("user");

        LoginResult obj = new Gson().fromJson(user, LoginResult.class);

        if (obj == null) {
            return new LoginResult();
        }
        return obj;
    }

    /**
     * Overwrites the user, id, address and nickname keys. The saved login phone and the order keys
     * are kept.
     */
    public static void clearUserInfo() {
        SPUtil.getInstance().put("user", "");
        SPUtil.getInstance().put("uid", 0L);
        SPUtil.getInstance().put("address", "");
        SPUtil.getInstance().put("nickName", "");
    }

    /**
     * 设置默认的地址信息
     *
     * @param obj
     */
    public static void setDefaultAddress(UserAddressResult.ContentBean obj) {
        // A null address is stored as an empty string, so getDefaultAddress returns null for it.
        if (obj == null) {
            SPUtil.getInstance().put("address", "");
            return;
        }
        String address = new Gson().toJson(obj);
        SPUtil.getInstance().put("address", address);
    }

    /**
     * 获取默认的地址信息
     */
    public static UserAddressResult.ContentBean getDefaultAddress() {
        String address = SPUtil.getInstance().getString("address");
        // An empty or missing value means no default address.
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
        return UserManager.getUserId() > 0;
    }

    public static void setOrderSn(String sn) {
        SPUtil.getInstance().put("orderSn", sn);
    }


    //是否需要跳转到订单详情
    public static void setNeedIntentOrderDetail(boolean need) {
        // The setter and getter must use the same key string, exactly as written.
        SPUtil.getInstance().put("eedIntentOrderDetail", need);
    }

    public static boolean getNeedIntentOrderDetail() {
        return SPUtil.getInstance().getBoolean("eedIntentOrderDetail", false);
    }

    public static String getOrderSn() {
        return SPUtil.getInstance().getString("orderSn");
    }
}
