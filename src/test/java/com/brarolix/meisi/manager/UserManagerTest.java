package com.brarolix.meisi.manager;

import com.brarolix.meisi.bean.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

        UserManager.clearUserInfo();
        assertEquals(0L, (long) UserManager.getUserId());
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
