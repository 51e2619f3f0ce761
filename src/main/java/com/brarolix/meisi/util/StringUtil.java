/*
 * Formats money amounts, durations and phone numbers into display strings.
 */
package com.brarolix.meisi.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {

    /**
     * 根据金额，将分转元
     */
    public static String fenByYuan(String money) {
        // A null or empty amount shows as 0.00. Anything else must parse as a BigDecimal or the
        // constructor throws: 12345 gives 123.45, and 12345.5 rounds half up to 123.46.
        if (TextUtils.isEmpty(money))
            return "0.00";
        else
            return new BigDecimal(money).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString();
    }

    /** 将秒转换为时间
     */
    public static String secondToTime(long second){
        // Splits the total by successive division and remainder, so 90061 becomes 1 day, 1 hour, 1
        // minute and 1 second.
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second /60;            //转换分钟
        second = second % 60;                //剩余秒数
        // Leading units are dropped only while zero: 90061 gives 1天:1小时:1分:1秒, 3661 drops the day
        // part and 61 gives 1分:1秒. Hours stay even at zero when days are shown, and a negative
        // input falls through to negative minutes and seconds.
        if(0 < days){
            return days + "天" + ":" + hours + "小时" + ":" + minutes + "分" + ":" + second + "秒";
        }else{
            if(0 < hours){
                return hours + "小时" + ":" + minutes + "分" + ":" + second + "秒";
            }else{
                return minutes + "分" + ":" + second + "秒";
            }
        }

    }

    /**
     * 隐藏电话号中间几位
     */
    public static String getHideMobile(String mobile) {
        if (TextUtils.isEmpty(mobile))
            return "";
        // Numbers shorter or longer than 11 characters come back unchanged.
        if (mobile.length() < 11)
            return mobile;

        if (mobile.length() == 11) {
            StringBuffer sb = new StringBuffer();
            String hideStr = "****";
            // Keeps the first three and last four characters, so 12345678901 becomes 123****8901.
            sb.append(mobile.substring(0, 3)).append(hideStr).append(mobile.substring(mobile.length() - 4, mobile.length()));
            return sb.toString();
        }
        return mobile;
    }
}
