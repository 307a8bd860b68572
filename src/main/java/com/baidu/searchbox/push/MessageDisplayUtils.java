/*
 * Display helpers for the message-center list. formatTime turns epoch milliseconds into a short
 * label relative to a cached current time. setIcon3 loads a row icon with a fallback drawable,
 * formatUnreadCount builds the badge text, and getUnreadTotal reads the IM unread total.
 * formatTime and clampTime share the static lastTimeMillis, so calls made within a second of each
 * other compare against the same "now".
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class MessageDisplayUtils {

    /**
     * When true, an unknown icon type in setIcon3 throws instead of falling back to the default
     * drawable.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public static String formatTime(Context context, long time) {
        Calendar itemCalendar = Calendar.getInstance(getLocale());
        itemCalendar.setTimeInMillis(time);
        Date itemTime = itemCalendar.getTime();

        Calendar nowCalendar = Calendar.getInstance(getLocale());
        nowCalendar.setTimeInMillis(clampTime(System.currentTimeMillis()));

        // A time on the same calendar day as now is shown as HH:mm. A different day in the same
        // month is shown as MM-dd. Anything else is shown as yy-MM-dd, including another month of
        // the same year.
        SimpleDateFormat format = null;
        if (itemCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && itemCalendar.get(Calendar.MONTH) == nowCalendar
                        .get(Calendar.MONTH)
                && itemCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar
                        .get(Calendar.DAY_OF_MONTH)) {
            format = new SimpleDateFormat("HH:mm", getLocale());
        } else if (itemCalendar.get(Calendar.YEAR) == nowCalendar
                .get(Calendar.YEAR)
                && itemCalendar.get(Calendar.MONTH) == nowCalendar
                        .get(Calendar.MONTH)
                && itemCalendar.get(Calendar.DAY_OF_MONTH) != nowCalendar
                        .get(Calendar.DAY_OF_MONTH)) {
            format = new SimpleDateFormat("MM-dd", getLocale());
        } else {
            format = new SimpleDateFormat("yy-MM-dd", getLocale());
        }
        return format.format(itemTime);
    }

    /**
     * Cached current time for formatTime; -1 means it has not been set yet.
     */
    private static long lastTimeMillis = -1;

    /**
     * Returns the cached time, and replaces it with now on first use or when the two differ by
     * more than 1000 ms in either direction. For example, with 5000 cached, now 5800 returns 5000,
     * while now 6200 stores and returns 6200.
     */
    private static long clampTime(long now) {
        if (lastTimeMillis < 0) {
            lastTimeMillis = now;
        }
        if (Math.abs(lastTimeMillis - now) > 1000) {
            lastTimeMillis = now;
        }
        return lastTimeMillis;
    }

    /**
     * Locale from the application configuration; both calendars and every formatter use it, so
     * labels follow the app language.
     */
    public static Locale getLocale() {
        return SearchBoxApp.getAppContext().getResources()
                .getConfiguration().locale;
    }
    
    /** 加载url图标，url为空时使用默认图标*/
    public static void setIcon3(String url, int defaultIconType, MessageViewHolder holder) {
        if(holder != null) {
            int iconId;
            // Types 1, 2, 3, 4 and 6 each map to a fallback drawable. Any other value, 5 included,
            // uses the default icon, or throws when DEBUG is on.
            if(defaultIconType == 1) {
                iconId = R.drawable.icon;
            }else if(defaultIconType == 2) {
                iconId = R.drawable.msg_center_card;
            }else if (defaultIconType == 3) {
                iconId = R.drawable.launcher_default_icon;
            }else if (defaultIconType == 4) {
                iconId = R.drawable.menu_login_portrait;
            }else if (defaultIconType == 6) {
                iconId = R.drawable.msg_center_chat;
            }else {
                if(DEBUG) {
                    throw new RuntimeException("Unknown default icon type setIcon("+url+", "+defaultIconType+", "+holder.toString()+")!"); 
                }
                iconId = R.drawable.icon;
            }
            if(!TextUtils.isEmpty(url)) {
                holder.iconView.setImageURI(Uri.parse(url));     
            }else {                
                Resources resources = SearchBoxApp.getAppContext().getResources();
                Uri uri = Uri.parse("android.resource://" + resources.getResourcePackageName(iconId)
                        + "/" + resources.getResourceTypeName(iconId)
                        + "/" + resources.getResourceEntryName(iconId));
                holder.iconView.setImageURI(uri);
            }
            // The fallback is also set as the placeholder, so it stays visible while a url loads
            // or if the url fails.
            holder.iconView.getHierarchy().setPlaceholderImage(iconId);
        }
    }

    /**
     * Zero or a negative count returns null, which the renderers treat as no badge. 1 to 99
     * returns the number itself, for example 42 gives "42". 100 or more gives "99+".
     */
    public static String formatUnreadCount(long count) {
        if(count <= 0) {
            return null;
        }else if(count > 0 && count < 100) {
            return String.valueOf(count);
        }else {
            //不小于100 
            return "99+";
        }
    }
    
    /**
     * IM未读消息总数，不小于0。
     */
    public static int getUnreadTotal() {
        ImSdkManager manager = ImSdkManager.getInstance(SearchBoxApp.getAppContext());
        int count = manager.getNewImMsgCount();
        return count < 0 ? 0 : count;
    }
}
