package com.baidu.searchbox.feed.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.model.FeedItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Text helpers of the feed: item descriptions for logs, counts and times for labels, the ad click
 * check parameter, and the item status reports that the data layer sends.
 */
public final class FeedTextUtils {

    /** The ubc event under which item status reports go. */
    public static final String ITEM_STATUS_EVENT = "feed_item_status";

    private FeedTextUtils() {
    }

    /** A short description of an item for the logs; "null" for no item. */
    public static String describeFeed(FeedItem feed) {
        if (feed == null) {
            return "null";
        }
        String title = feed.itemData == null ? null : feed.itemData.title;
        return "[id:" + feed.id + ",tpl:" + feed.tplName + ",title:" + title + "]";
    }

    /** Same as {@link #describeFeed(FeedItem)}. */
    public static String describe(FeedItem feed) {
        return describeFeed(feed);
    }

    /** Same as {@link #describeFeed(FeedItem)}. */
    public static String toLogString(FeedItem feed) {
        return describeFeed(feed);
    }

    /** Two items are the same feed when both exist and their ids are equal. */
    public static boolean isSameFeed(FeedItem a, FeedItem b) {
        return a != null && b != null && a.id != null && TextUtils.equals(a.id, b.id);
    }

    /** Parses a count; empty or unparseable text counts as 0. */
    public static int parseCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return 0;
        }
        try {
            return Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Formats a server time stamp in seconds as the time shown in a label: just now, minutes or
     * hours ago, or the date. Empty or unparseable text gives an empty string.
     */
    public static String formatTime(String timestamp) {
        long seconds;
        try {
            seconds = Long.parseLong(timestamp == null ? "" : timestamp.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        long millis = seconds * 1000L;
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60 * 1000L) {
            return "just now";
        } else if (diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + " min ago";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return (diff / (60 * 60 * 1000L)) + " h ago";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** Text of type "html" is parsed as HTML; any other type is shown as it is. */
    public static CharSequence parseContent(String type, String content) {
        if (content == null) {
            return "";
        }
        if ("html".equals(type)) {
            return Html.fromHtml(content);
        }
        return content;
    }

    /** Same as {@link #parseContent(String, String)}, for a title of the given text type. */
    public static CharSequence formatTitle(String textType, String title) {
        return parseContent(textType, title);
    }

    /** The length of a text in code points; 0 for no text. */
    public static int getTextLength(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /** Same as {@link #getTextLength(String)}. */
    public static int getCharCount(String text) {
        return getTextLength(text);
    }

    /** Sets a view's background drawable (null clears it). */
    @SuppressWarnings("deprecation")
    public static void setViewBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    /** Same as {@link #setViewBackground(View, Drawable)}. */
    public static void setBackground(View view, Drawable drawable) {
        setViewBackground(view, drawable);
    }

    /** Same as {@link #setViewBackground(View, Drawable)}: a loaded image drops its placeholder. */
    public static void refreshImageView(View view, Drawable drawable) {
        setViewBackground(view, drawable);
    }

    /** Same as {@link #setViewBackground(View, Drawable)}: a loaded image drops its placeholder. */
    public static void showImageView(View view, Drawable drawable) {
        setViewBackground(view, drawable);
    }

    /** The drawable id of the given name in the app's package; 0 when there is none. */
    public static int resolveImageResId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The hex MD5 of the clicked url, the time, the press time and the x position. */
    public static String computeSign(String url, int time, int interval, int x) {
        String text = url + "|" + time + "|" + interval + "|" + x;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The click check parameter: the sign followed by the touch values, joined by dots. */
    public static String buildCkParam(String sign, int... values) {
        StringBuilder sb = new StringBuilder(sign == null ? "" : sign);
        for (int v : values) {
            sb.append('.').append(v);
        }
        return sb.toString();
    }

    /** Reports an item's status (type code and value) for the given source. */
    public static void reportItemStatus(String source, String id, String type, String value) {
        IFeedContext context = FeedRuntime.getFeedContext();
        if (context == null) {
            return;
        }
        HashMap<String, String> values = new HashMap<>();
        if (source != null) {
            values.put("source", source);
        }
        values.put("id", id);
        values.put("type", type);
        if (value != null) {
            values.put("value", value);
        }
        context.onEvent2(ITEM_STATUS_EVENT, values);
    }

    /** Reports an item that failed validation. */
    public static void reportItemError(String source, String id, String type, String value) {
        reportItemStatus(source, id, type, value);
    }

    /** Reports something that happened to an item. */
    public static void reportEvent(String source, String id, String type, String value) {
        reportItemStatus(source, id, type, value);
    }

    /** Reports an action taken on an item. */
    public static void reportAction(String source, String id, String type, String value) {
        reportItemStatus(source, id, type, value);
    }
}
