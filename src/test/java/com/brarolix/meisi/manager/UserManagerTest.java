package com.brarolix.meisi.manager;

import com.brarolix.meisi.bean.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void clearUserInfoForgetsTheUserButKeepsThePhoneAndOrder() {
        LoginResult user = new LoginResult();
        user.setId(42L);
        user.setNickname("Ann");
        UserManager.setUserResult(user);
        UserManager.setLoginPhone("13800000000");
        UserManager.setOrderSn("SN1");
        assertEquals(42L, (long) UserManager.getUserId());
        assertEquals("Ann", UserManager.getUserResult().getNickname());
        assertTrue(UserManager.isLogin());

        UserManager.clearUserInfo();
        assertEquals(0L, (long) UserManager.getUserId());
        assertFalse(UserManager.isLogin());
        assertNotNull(UserManager.getUserResult());
        assertNull(UserManager.getUserResult().getNickname());
        assertNull(UserManager.getDefaultAddress());
        assertEquals("13800000000", UserManager.getLoginPhone());
        assertEquals("SN1", UserManager.getOrderSn());
    }

    @Test
    public void orderDetailFlagIsReadUnderTheKeyItIsWritten() {
        assertFalse(UserManager.getNeedIntentOrderDetail());
        UserManager.setNeedIntentOrderDetail(true);
        assertEquals(true, UserManager.getNeedIntentOrderDetail());
    }
}
