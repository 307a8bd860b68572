package com.baidu.searchbox.push;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker;
import com.baidu.searchbox.util.Utility;

/**
 * Static helpers for the message center: visibility flags, opening message links, scheme dispatch
 * and bit-field reads.
 */
public final class MessageUtils {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static boolean chatSessionVisible = false;
    private static boolean messageListVisible = false;
    private static boolean notificationEnabled = true;

    /**
     * True only when the IM plugin is not in the foreground and neither the chat session nor the
     * message list is visible.
     */
    public static boolean isInBackground() {
        return !IMPluginManager.isInForground() &&
                !isChatSessionVisible() &&
                !isMessageListVisible();
    }

    public static void setChatSessionVisible(boolean visible) {
        // Marks both message stores read before raising the flag; hiding the session leaves read
        // state unchanged.
        if (visible) {
            // 打开聊天界面，自动标为已读
            BaiduMsgControl.getInstance(SearchBoxApp.getAppContext()).markAllRead();
            ImMsgReadControl.getInstance(SearchBoxApp.getAppContext()).markAllRead();
        }
        chatSessionVisible = visible;
    }

    public static void setChatSessionVisibleAndFlush(boolean visible) {
        // Same as setChatSessionVisible, but marks only the BaiduMsgControl store as read.
        if (visible) {
            // 打开聊天界面，自动标为已读
            BaiduMsgControl.getInstance(SearchBoxApp.getAppContext()).markAllRead();
        }
        chatSessionVisible = visible;
    }

    public static boolean isChatSessionVisible() {
        return chatSessionVisible;
    }

    public static boolean isMessageListVisible() {
        return messageListVisible;
    }

    public static void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    /**
     * A null or empty scheme is ignored. Types 3, 2 and 1 each pick a fixed opener; any other type
     * uses the light browser only when switchValue is SWITCH_ON.
     */
    public static void openUrlByType(int msgType, String scheme, int switchValue) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        if (msgType == 3) {
            Utility.loadSearchUrl(SearchBoxApp.getAppContext(), scheme, false);
        } else if (msgType == 2) {
            LightBrowserActivity.startLightBrowserActivity(SearchBoxApp.getAppContext(), scheme);
        } else if (msgType == 1) {
            Utility.loadUrl(SearchBoxApp.getAppContext(), scheme, true, false);
        } else {
            if (PushConstants.PushSwitchValues.SWITCH_ON == switchValue) {
                LightBrowserActivity.startLightBrowserActivity(SearchBoxApp.getAppContext(), scheme);
            } else {
                Utility.loadUrl(SearchBoxApp.getAppContext(), scheme, true, false);
            }
        }
    }

    /**
     * Integer ratio, multiplied first: scaleValue(10, 20, 40) = 20, and scaleValue(5, 3, 2) = 3 after
     * truncation. oldH 0 throws ArithmeticException, and a large data * newH overflows int.
     */
    public static int scaleValue(int data, int oldH, int newH) {
        return data * newH / oldH;
    }

    public static int getFlagLowBit(int flags) {
        return flags & 0x01;
    }

    /**
     * True when the low bit of a message's foreground flags ("fg") is set: the message is shown
     * in the foreground with high priority.
     */
    public static boolean isForeground(int flags) {
        return getFlagLowBit(flags) == 1;
    }

    public static int getFlagBit8(int flags) {
        return (flags & 0x100) >> 8;
    }

    /**
     * Nonzero when bit 11 (0x800) or bit 12 (0x1000) is set.
     */
    public static boolean hasStatusFlags(int flags) {
        return (flags & 0x1800) != 0;
    }

    /**
     * Bits 13 and 14 give 0 to 3, so 0x4000 gives 2.
     */
    public static int getStatusBits13(int flags) {
        return (flags & 0x6000) >> 13;
    }

    public static boolean invokeScheme(Context context, String scheme) {
        if (DEBUG) {
            Log.i("MessageUtils", "invokeScheme:" + scheme);
        }
        // Parse or dispatch exceptions become false, as does an empty scheme.
        if (!TextUtils.isEmpty(scheme)) {
            try {
                Uri uri = Uri.parse(scheme);
                return SchemeInvoker.invokeScheme(context, uri, "inside");
            } catch (Exception e) {
                if (DEBUG) {
                    Log.i("MessageUtils", "invokeScheme e:" + e);
                }
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isSchemeAvailable(Context context, String scheme) {
        if (DEBUG) {
            Log.i("MessageUtils", "isSchemeAvailable:" + scheme);
        }
        if (!TextUtils.isEmpty(scheme)) {
            try {
                Uri uri = Uri.parse(scheme);
                return SchemeInvoker.isSchemeAvailable(context, uri, "inside");
            } catch (Exception e) {
                if (DEBUG) {
                    Log.i("MessageUtils", "isSchemeAvailable e:" + e);
                }
                return false;
            }
        } else {
            return false;
        }
    }
}
