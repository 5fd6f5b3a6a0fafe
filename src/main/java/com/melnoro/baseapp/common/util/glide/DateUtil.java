/*
 * Converts a count of seconds into display text, either spelled out with Chinese day, hour, minute
 * and second labels or as a minutes:seconds clock.
 */
package com.melnoro.baseapp.common.util.glide;

public class DateUtil {
    /**
     * 将秒转为 天 时 分 秒
     */
    public static String DayMinuteSecond(long times) {
        long day = times / 86400;
        long hour = times % 86400 / 3600;
        // Taking % 3600 works because a day is whole hours; 90061 gives 1 day, 1 hour, 1 minute, 1
        // second, and leading zero units are dropped.
        long minute = times % 3600 / 60;
        long s = times % 60;
        if(day>0){
            return day+"天"+hour+"小时"+minute+"分钟"+s+"秒";
        }
        if(hour>0){
            return hour+"小时"+minute+"分钟"+s+"秒";
        }
        if(minute>0){
            return minute+"分钟"+s+"秒";
        }
        return s+"秒";

    }
    /**
     * Minutes are not capped, so 3725 gives "62:05".
     */
    public static String getMs(long times) {
        long minute = times / 60;
        long s = times % 60;
        if(minute>0){
           if(s>=10){
            return minute+":"+s;}
        return minute+":"+"0"+s;
        }
        if(s>=10){
            return "00:"+s;
        }
     return "00:"+"0"+s;
    }


}
