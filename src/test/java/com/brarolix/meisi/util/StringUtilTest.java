/*
 * Checks StringUtil's display formatters on fixed inputs: fen to yuan with two decimals (0.00 for
 * empty or null), seconds to a duration that drops leading zero units, and mobile masking that
 * applies only to 11 digits.
 */
package com.brarolix.meisi.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void fenByYuanRoundsToTwoDecimals() {
        assertEquals("12.34", StringUtil.fenByYuan("1234"));
        assertEquals("0.05", StringUtil.fenByYuan("5"));
        assertEquals("0.00", StringUtil.fenByYuan(""));
        assertEquals("0.00", StringUtil.fenByYuan(null));
    }

    @Test
    public void secondToTimeShowsOnlyTheUnitsThatCount() {
        // 90061 = 86400 + 3600 + 60 + 1, so every unit is 1.
        assertEquals("1天:1小时:1分:1秒", StringUtil.secondToTime(90061));
        // 3605 = 3600 + 5; once hours lead, the zero minutes still show.
        assertEquals("1小时:0分:5秒", StringUtil.secondToTime(3605));
        assertEquals("1分:1秒", StringUtil.secondToTime(61));
    }

    @Test
    public void hideMobileMasksOnlyElevenDigits() {
        assertEquals("138****5678", StringUtil.getHideMobile("13812345678"));
        assertEquals("1381234", StringUtil.getHideMobile("1381234"));
        assertEquals("", StringUtil.getHideMobile(null));
    }
}
