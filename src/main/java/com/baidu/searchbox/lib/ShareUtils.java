/*
 * Prepares and launches shares from the browser. It captures a view into a bitmap, adds a branded
 * logo-and-slogan bar beneath it, cleans and recognises search URLs, and passes the result to the
 * social share launcher or the share plugin. The shareSync overloads reduce their arguments to a
 * share type, a content string and an optional bitmap, and most of them end in
 * SocialShareLauncher. A screenshot goes through getScreenShot, joinCaptureWithShareCaption,
 * joinCaptureWithLogo and getSizedBitmap in that order, and each step may hand back a different
 * bitmap than it received. All members are static and keep no mutable state, and the share entry
 * points need an Activity context.
 */
package com.baidu.searchbox.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.BrowserType;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.search2.PrefetchHelper;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.caption.CaptionCache;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.plugin.api.SharePluginManager;
import com.baidu.searchbox.plugins.PluginShareActivity;
import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.core.ShareConfigHolder;
import com.baidu.searchbox.share.social.share.ShareConfig;
import com.baidu.searchbox.share.social.share.handler.ShareLinkManager;
import com.baidu.searchbox.socialshare.ShareCallback;
import com.baidu.searchbox.socialshare.ShareInfo;
import com.baidu.searchbox.socialshare.ShareSessionInfo;
import com.baidu.searchbox.socialshare.SocialShareHelper;
import com.baidu.searchbox.socialshare.SocialShareLauncher;
import com.baidu.searchbox.util.DataUri;
import com.baidu.searchbox.util.Utility;
import com.baidu.webkit.sdk.BCookieManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Static-only holder whose private constructor blocks instances; NoProGuard keeps the public names
 * reachable under shrinking.
 */
public final class ShareUtils implements NoProGuard {

    private ShareUtils() {
    }

    public static final String M_BAIDU_HOST = "m.baidu.com";
    private static final String BDBOXINFO = "bdboxinfo";
    private static final String M_BAIDU_SEARCH_SERVICE = "m.baidu.com/s?";
    private static final String M_BAIDU_SEARCH_BDNA = "bdna=";
    private static final String M_BAIDU_SEARCH_PATH = "s";
    private static final String M_BAIDU_JUMP_PATH = "tc";
    private static final String M_BAIDU_SEARCH_WORD_CKI = "cki=";
    private static final String M_BAIDU_SEARCH_WORD = "word=";
    /**
     * Share type codes passed as the type argument to the launcher; the five-argument shareSync
     * picks LINK or PIC depending on whether a bitmap is present.
     */
    public static final int SHARE_TYPE_LINK = 1;
    public static final int SHARE_TYPE_AUDIO = 2;
    public static final int SHARE_TYPE_PIC = 3;
    public static final int SHARE_TYPE_VIDEO = 4;
    public static final int SHARE_TYPE_SCREENSHOT = 5;
    /**
     * Plugin share codes; shareSyncForPlugin uses PLUGIN_LINK when isPluginShareLink is true and
     * PLUGIN_PIC otherwise.
     */
    public static final int SHARE_TYPE_PLUGIN_LINK = 6;
    public static final int SHARE_TYPE_PLUGIN_PIC = 7;

    public static final String SHARE_MEDIA_TYPE_ALL = "all";

    private static final String PARAM_SOURCE = "source";
    private static final String PARAM_URL_LONG = "url_long";
    private static final String TYPE_IMAGE = "image/jpeg";
    private static final String TYPE_IMAGE2 = "image/*";
    private static final String APPKEY = "YOUR_APP_KEY";

    private static final String TAG = "ShareUtils";
    public static final int TIMEOUT = 3000;

    /**
     * Gates stack-trace printing, debug logging and the IllegalArgumentException thrown for a
     * non-Activity context, so release builds skip those silently.
     */
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    public static final String PROTOCOL_COMMAND = "command";

    /**
     * Added as sa=kf by createShareCloseLoopUrl to URLs that checkSearchResultUrl accepts.
     */
    public static final String URL_PARAM_SA = "sa";

    public static final String URL_PARAM_SA_VALUE = "kf";

    private static final String MAX_SHARE_CAPTURE_TEXT_ELLIPSIZE = "...";
    /**
     * Slogans longer than this many characters are cut to this length, and the ellipsis is then
     * appended.
     */
    private static final int MAX_SHARE_CAPTURE_TEXT_COUNT = 15;

    /**
     * Returns null when the view is null or has not been laid out yet, that is when either
     * dimension is 0.
     */
    public static Bitmap getScreenShot(View v) {
        Bitmap bm = null;
        if (v != null) {
            int width = v.getWidth();
            int height = v.getHeight();
            if (width > 0 && height > 0) {
                // Keeps the caller's drawing-cache setting so the finally block can restore it
                // whatever happens.
                boolean flag = v.isDrawingCacheEnabled();
                try {
                    v.setDrawingCacheEnabled(true);
                    v.buildDrawingCache();
                    bm = v.getDrawingCache();
                    // Copies the cache into its own bitmap, so the copy stays valid after
                    // destroyDrawingCache releases the cache on the next line.
                    bm = Bitmap.createBitmap(bm);
                    v.destroyDrawingCache();
                } catch (OutOfMemoryError e) {
                    // Errors are only printed, and bm keeps whatever it was assigned before the
                    // failure.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    v.setDrawingCacheEnabled(flag);
                }
            }

        }
        return bm;
    }

    /**
     * Only ever scales up: a source that is already at least width wide is returned as it is, and
     * so is a null source or a width of 0 or less.
     */
    public static Bitmap getSizedBitmap(Bitmap source, int width) {
        if (source == null || width <= 0) {
            return source;
        }
        int srcWidth = source.getWidth();
        if (srcWidth <= 0 || srcWidth >= width) {
            return source;
        }
        Bitmap bitmap = null;
        int height = source.getHeight();
        // The height keeps the aspect ratio. A 360x640 source with width 440 gives (440/360)*640 =
        // 782.2, truncated to 782.
        height = (int) (((float) width / (float) srcWidth) * height);
        try {
            bitmap = Bitmap.createScaledBitmap(source, width, height, true);
            if (bitmap != source) {
                // The source is handed to recycleBitmap once a new bitmap exists, so callers must
                // use only the returned bitmap from then on.
                recycleBitmap(source);
            }
        } catch (OutOfMemoryError e) {
            // On out-of-memory the unscaled source is returned, and it has not been recycled.
            bitmap = source;
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap joinCaptureWithShareCaption(Bitmap capture, ShareImageParamWrapper paramWrapper) {
        CaptionCache captionCache = CaptionCache.getInstance(AppRuntime.getAppContext());
        // Captions are used only when the cache returns at least two entries; the first becomes
        // the upper line and the second the lower line.
        final List<String> shareHintTexts = captionCache.getCaptionTexts("sharehint");
        if (shareHintTexts == null || shareHintTexts.size() <= 1) {
            // With no list, or fewer than two entries, the built-in slogan resources are used
            // instead.
            return joinCaptureWithLogo(capture, R.string.card_share_slogan_above, R.string.card_center_slogan_below,
                    paramWrapper);
        } else {
            return joinCaptureWithLogo(capture, shareHintTexts.get(0), shareHintTexts.get(1), paramWrapper);
        }
    }

    /**
     * Resolves both string resources through the application context and delegates to the String
     * overload.
     */
    public static Bitmap joinCaptureWithLogo(Bitmap capture, int upperTxtId, int lowerTxtId, ShareImageParamWrapper paramWrapper) {
        Context context = AppRuntime.getAppContext();
        return joinCaptureWithLogo(capture, context.getString(upperTxtId), context.getString(lowerTxtId), paramWrapper);
    }

    /**
     * Appends a logo bar with two slogan lines below the capture. On out of memory the
     * (possibly resized) capture is returned instead.
     */
    public static Bitmap joinCaptureWithLogo(Bitmap capture, String upperText, String lowerText, ShareImageParamWrapper paramWrapper) {
        // isValid checks only the paddings and the margin, so the text sizes are not validated
        // here.
        if (capture == null || paramWrapper == null || !paramWrapper.isValid()) {
            return capture;
        }
        Context context = AppRuntime.getAppContext();

        int horizonTopPadding = paramWrapper.horizonTopPadding;
        int horizonBottomPadding = paramWrapper.horizonBottomPadding;
        int verticalTopPadding = paramWrapper.verticalTopPadding;
        int verticalBelowPadding = paramWrapper.verticalBelowPadding;

        int aboveFontLeftPadding = paramWrapper.aboveFontLeftPadding;
        int aboveFontTopPadding = paramWrapper.aboveFontTopPadding;
        int belowFontLeftPadding = paramWrapper.belowFontLeftPadding;
        int belowFontBottomPadding = paramWrapper.belowFontBottomPadding;

        int verticalMargin = paramWrapper.verticalMargin;
        int aboveTextSize = paramWrapper.aboveTextSize;
        int belowTextSize = paramWrapper.belowTextSize;

        Bitmap bitmap = null;
        try {
            // The logo's width and height set both the logo bar's height and the horizontal space
            // reserved beside the text.
            Bitmap qrLogo = getBitmapById(R.drawable.share_icon_resource);

            int qrLogoSize = qrLogo.getWidth();
            int qrLogoHeight = qrLogo.getHeight();


            String upperStr, lowerStr;
            // A null slogan falls back to the same resource strings that
            // joinCaptureWithShareCaption uses.
            if (upperText == null) {
                upperStr = context.getString(R.string.card_share_slogan_above);
            } else {
                upperStr = upperText;
            }
            if (lowerText == null) {
                lowerStr = context.getString(R.string.card_center_slogan_below);
            } else {
                lowerStr = lowerText;
            }
            // A 17-character slogan becomes its first 15 characters plus three dots, 18 characters
            // in all; one of 15 or fewer is left as it is.
            if (upperStr.length() > MAX_SHARE_CAPTURE_TEXT_COUNT) {
                upperStr = upperStr.substring(0, MAX_SHARE_CAPTURE_TEXT_COUNT) + MAX_SHARE_CAPTURE_TEXT_ELLIPSIZE;
            }
            if (lowerStr.length() > MAX_SHARE_CAPTURE_TEXT_COUNT) {
                lowerStr = lowerStr.substring(0, MAX_SHARE_CAPTURE_TEXT_COUNT) + MAX_SHARE_CAPTURE_TEXT_ELLIPSIZE;
            }

            float altLen;


            //get max width of each line text
            Paint paint = new Paint();
            paint.setTextSize(aboveTextSize);
            // Each line's width counts its own left padding, because both lines are drawn to the
            // right of the logo at different offsets.
            altLen = paint.measureText(upperStr) + aboveFontLeftPadding;
            float bottomAltLen;
            paint.setTextSize(belowTextSize);
            bottomAltLen = paint.measureText(lowerStr) + belowFontLeftPadding;
            float maxAltLen = Math.max(altLen, bottomAltLen);

            //widen the capture if the logo and the longest text do not fit
            int newWidth = (int) (horizonBottomPadding * 2 + maxAltLen + qrLogoSize);
            // The returned bitmap replaces the capture, and the old one may have been recycled, so
            // only the returned one is used from here on. E.g. padding 20, text 300 and logo 100
            // give 440: a 360 px capture is scaled up to 440, a wider one is kept.
            capture = getSizedBitmap(capture, newWidth);

            // The whole card is the capture widened by horizonTopPadding on each side. The capture
            // area's height adds the top and bottom vertical paddings, and the logo bar adds the
            // logo height plus verticalMargin.
            int widWithOutLine = capture.getWidth() + 2 * horizonTopPadding;
            int heightWithOutLine = capture.getHeight() + verticalTopPadding + verticalBelowPadding;
            int height = heightWithOutLine + qrLogoHeight + verticalMargin;

            bitmap = Bitmap.createBitmap(widWithOutLine, height, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                // The bitmap is cleared to transparent first, and both rectangles drawn below then
                // cover the full card.
                bitmap.eraseColor(Color.TRANSPARENT);
                Canvas canvas = new Canvas(bitmap);
                paint.setColor(context.getResources().getColor(R.color.share_card_bg_color));
                paint.setAntiAlias(true);
                // Background of the capture area only; the logo bar gets its own colour below.
                canvas.drawRect(0, 0, widWithOutLine, heightWithOutLine, paint);
                // A capture recycled by an earlier step cannot be drawn, and the method then gives
                // up with null.
                if (!capture.isRecycled()) {
                    canvas.drawBitmap(capture, horizonTopPadding, verticalTopPadding, null);

                    String logoText;
                    paint.setColor(context.getResources().getColor(R.color.share_card_logo_bg_color));
                    canvas.drawRect(0, heightWithOutLine, widWithOutLine, heightWithOutLine + verticalMargin + qrLogoHeight, paint);
                    // Centres the logo and the longest slogan as one group. A 500 px card with a
                    // 100 px logo and 300 px of text starts at (500-100-300)/2 = 50.
                    int startX = (int) ((widWithOutLine - qrLogoSize - maxAltLen) / 2.0);
                    // Half of verticalMargin goes above the logo, and the rest is left below it
                    // inside the bar.
                    int startY = (int) (verticalMargin / 2.0 + heightWithOutLine);
                    canvas.drawBitmap(qrLogo, startX, startY, null);

                    // The logo has already been drawn onto the canvas at this point, so releasing
                    // it has no effect on the card.
                    recycleBitmap(qrLogo);

                    logoText = upperStr;
                    paint.setColor(context.getResources().getColor(R.color.share_card_above_slogan_color));
                    paint.setTextSize(aboveTextSize);
                    paint.setAntiAlias(true);
                    // fontMetrics.top is negative, so subtracting it moves the baseline down until
                    // the top of the text sits aboveFontTopPadding below the top of the logo.
                    canvas.drawText(logoText, startX + qrLogoSize + aboveFontLeftPadding, startY + aboveFontTopPadding
                            - paint.getFontMetricsInt().top, paint);

                    logoText = lowerStr;
                    paint.setColor(context.getResources().getColor(R.color.share_card_below_slogan_color));
                    paint.setTextSize(belowTextSize);
                    // Subtracting fontMetrics.bottom lifts the baseline so the lowest part of the
                    // glyphs sits belowFontBottomPadding above the bottom edge of the logo.
                    canvas.drawText(logoText, startX + qrLogoSize + belowFontLeftPadding, startY + qrLogoHeight
                            - belowFontBottomPadding - paint.getFontMetricsInt().bottom, paint);
                } else {
                    return null;
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On out-of-memory the possibly widened capture is returned without the bar.
            bitmap = capture;
        } finally {
            // Runs on every exit path, including the early null return.
            System.gc();
        }
        return bitmap;
    }

    /**
     * Decodes through the application context's resources and returns the decoder's result as it
     * is.
     */
    public static Bitmap getBitmapById(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(AppRuntime.getAppContext().getResources(),
                id);
        return bitmap;
    }

    /**
     * Share a base64 image.
     */
    public static void shareBase64Image(Context context, String text, String base64img, String source) {
        // Only a parsable data URI goes further; anything else is ignored without a share.
        DataUri dataUri = DataUri.parseDataUri(base64img);
        if (dataUri != null) {
            String mimeType = dataUri.getMimeType();
            String extension = DownloadFileUtils.guessExtensionFromMimeType(mimeType);
            byte[] bytes = dataUri.getData();
            // Both the payload and a file extension guessed from the MIME type are needed. An
            // unknown MIME type gives an empty extension and stops the share, even though the
            // extension is not used after this check.
            if (bytes != null
                    && !TextUtils.isEmpty(extension)) {

                try {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                            bytes.length);
                    // No URL is passed, so the five-argument shareSync picks PIC when decoding
                    // produced a bitmap and LINK when it did not. The text falls back to the
                    // default share content when it is empty.
                    shareSync(context, getXsearchShareContent(context, text), null, bitmap, source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * delete the specified param of the url.
     */
    private static String delOneParam(String url, String param) {
        // Every failure, including an exception thrown part-way through, leaves the url unchanged,
        // because the url is reassigned only as the last step.
        try {
            // A quick substring test on the raw url skips URL parsing when the name does not
            // appear at all.
            if (url == null || !url.contains(param)) {
                return url;
            }
            URL urlInstance = null;
            try {
                urlInstance = new URL(url);
            } catch (MalformedURLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            String params = null;
            if (urlInstance != null) {
                params = urlInstance.getQuery();
            }
            if (params != null) {
                int index;
                int offset = 0;
                // Finds the length of the first pair that starts with name=, so the removal below
                // cuts exactly that pair.
                String[] split = params.split("&");
                if (split != null && split.length > 0) {
                    int len = split.length;
                    for (int i = 0; i < len; i++) {
                        if (split[i].startsWith(param + "=")) {
                            offset = split[i].length();
                            break;
                        }
                    }
                }
                int q = url.indexOf('?');
                // p is the start of the pair: right after '?' when the pair comes first, otherwise
                // just past the '&' in front of it. If no such pair exists, p becomes 0 and the
                // code below throws, which leaves the url unchanged.
                int p = url.startsWith(param + "=", q + 1) ? q + 1 : url.indexOf("&" + param + "=", q) + 1;
                String before = url.substring(0, p);
                String after = url.substring(p + offset, url.length());
                // For a pair in the middle or at the end, the '&' before it is dropped as well.
                // For ?word=a&bdboxinfo=xyz&x=1 the result is ?word=a&x=1.
                if (TextUtils.equals(url.subSequence(p - 1, p), "&")) {
                    index = p - 1;
                    before = url.substring(0, index);
                }
                if (DEBUG) {
                    Log.d(TAG, "origin url = " + url + ", \nprocessed url = " + before + after);
                }
                url = before + after;
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * check if the url is a searchbox search url.
     */
    public static boolean checkSearchResultUrl(String url) {
        // True for http or https URLs on the search host that have a query and a path segment
        // exactly equal to s.
        return checkSearchUrlPathString(url, M_BAIDU_SEARCH_PATH);
    }

    /**
     * check if the url is a searchbox search or jump url.
     */
    public static boolean checkSearchResultOrJumpUrl(String url) {
        // Accepts a path segment equal to either s or tc.
        return checkSearchUrlPathString(url, M_BAIDU_SEARCH_PATH, M_BAIDU_JUMP_PATH);
    }

    /**
     * check if the url is a searchbox jump url.
     */
    public static boolean checkSearchJumpUrl(String url) {
        return checkSearchUrlPathString(url, M_BAIDU_JUMP_PATH);
    }

    /**
     * Requires an http or https protocol, compared without regard to case, and a host that is
     * m.baidu.com or the configured web-search host and port. It also requires a path and a
     * non-null query, then looks for any path segment equal to any of the given names.
     */
    private static boolean checkSearchUrlPathString(String url, String... pathTxt) {
        if (url == null) {
            return false;
        }
        String host = null;
        int port = -1;
        String path = null;
        String params = null;
        String protocol = null;
        boolean flag = false;
        URL urlInstance = null;
        try {
            // An unparsable url leaves protocol null, so the protocol test below fails and the
            // result is false.
            urlInstance = new URL(url);
            if (urlInstance != null) {
                protocol = urlInstance.getProtocol();
                host = urlInstance.getHost();
                port = urlInstance.getPort();
                path = urlInstance.getPath();
                params = urlInstance.getQuery();
            }
        } catch (MalformedURLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
                && (M_BAIDU_HOST.equalsIgnoreCase(host)
                || isQAWebSearchUrl(host, port)) && path != null && params != null) {
            String[] split = path.split("/");
            if (split != null && split.length > 0) {
                boolean hasIt = false;
                int len = split.length;
                for (int i = 0; i < len; i++) {
                    for (int j = 0; j < pathTxt.length; j++) {
                        if (pathTxt[j].equals(split[i])) {
                            hasIt = true;
                            break;
                        }
                    }
                }
                if (hasIt) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Compares against the host and port of the configured web-search URL. getPort is -1 when no
     * port is written, so an explicit :443 does not match a URL that leaves the port out.
     */
    public static boolean isQAWebSearchUrl(String urlHost, int urlPort) {
        String host = null;
        int port = -1;
        URL newUrl = null;
        String newUrlString = SearchBoxConfig.getWebSearchUrl();
        try {
            newUrl = new URL(newUrlString);
            if (newUrl != null) {
                host = newUrl.getHost();
                port = newUrl.getPort();
            }
        } catch (MalformedURLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        // A malformed configured URL leaves host null, so nothing matches.
        if (host != null && host.equalsIgnoreCase(urlHost)
                && port == urlPort) {
            return true;
        }
        return false;
    }

    /**
     * Same comparison as isQAWebSearchUrl, but against the configured plain host.
     */
    public static boolean isQASearchBoxHost(String urlHost, int urlPort) {
        String host = null;
        int port = -1;
        URL newUrl = null;
        String newUrlString = SearchBoxConfig.getPlainHost();
        try {
            newUrl = new URL(newUrlString);
            if (newUrl != null) {
                host = newUrl.getHost();
                port = newUrl.getPort();
            }
        } catch (MalformedURLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (host != null && host.equalsIgnoreCase(urlHost)
                && port == urlPort) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageWriteable() {
        return Utility.isExternalStorageWriteable();
    }

    /**
     * Reads each value with getDimensionPixelSize, so the wrapper holds whole pixel counts scaled
     * for the current display density.
     */
    public static ShareImageParamWrapper getDefaultParamWrapper(Context context) {
        ShareImageParamWrapper paramWrapper = new ShareImageParamWrapper();
        Resources resources = context.getResources();

        paramWrapper.horizonTopPadding = resources.getDimensionPixelSize(R.dimen.default_share_horizon_top_padding);
        paramWrapper.horizonBottomPadding = resources.getDimensionPixelSize(R.dimen.default_share_horizon_bottom_padding);
        paramWrapper.verticalTopPadding = resources.getDimensionPixelSize(R.dimen.default_share_vertical_top_padding);
        paramWrapper.verticalBelowPadding = resources.getDimensionPixelSize(R.dimen.default_share_vertical_below_padding);

        paramWrapper.aboveFontLeftPadding = resources.getDimensionPixelSize(R.dimen.default_share_above_font_left_padding);
        paramWrapper.aboveFontTopPadding = resources.getDimensionPixelSize(R.dimen.default_share_above_font_top_padding);
        paramWrapper.belowFontLeftPadding = resources.getDimensionPixelSize(R.dimen.default_share_below_font_left_padding);
        paramWrapper.belowFontBottomPadding = resources.getDimensionPixelSize(R.dimen.default_share_below_font_bottom_padding);

        paramWrapper.verticalMargin = resources.getDimensionPixelSize(R.dimen.default_share_vertical_margin);
        paramWrapper.aboveTextSize = resources.getDimensionPixelSize(R.dimen.default_share_above_text_size);
        paramWrapper.belowTextSize = resources.getDimensionPixelSize(R.dimen.default_share_below_text_size);

        return paramWrapper;
    }

    /**
     * Pixel measurements for the logo card built by joinCaptureWithLogo; the two text sizes set
     * the Paint size of the upper and lower slogans.
     */
    public static class ShareImageParamWrapper {

        public int horizonTopPadding;
        public int horizonBottomPadding;
        public int verticalTopPadding;
        public int verticalBelowPadding;

        public int aboveFontLeftPadding;
        public int aboveFontTopPadding;
        public int belowFontLeftPadding;
        public int belowFontBottomPadding;

        public int verticalMargin;
        public int aboveTextSize;
        public int belowTextSize;


        /**
         * Requires the eight paddings and verticalMargin to be non-negative; aboveTextSize and
         * belowTextSize are not checked.
         */
        public boolean isValid() {
            return (horizonTopPadding >= 0 && horizonBottomPadding >= 0 && verticalTopPadding >= 0 && verticalBelowPadding >= 0 &&
                    aboveFontLeftPadding >= 0 && aboveFontTopPadding >= 0 && belowFontLeftPadding >= 0 && belowFontBottomPadding >= 0 &&
                    verticalMargin >= 0);
        }
    }

    /**
     * Returns the default text only when source is empty and there is no picture. With a picture,
     * an empty or null source is returned as it is.
     */
    public static String getShareContent(Context context, String source,
                                         boolean hasPic) {
        Context appContext = context.getApplicationContext();
        String defaultContent = appContext.getString(R.string.screenshot_share_content3_new);

        if (TextUtils.isEmpty(source) && !hasPic) {
            return defaultContent;
        }
        return source;
    }

    /**
     * Returns the default text whenever source is null or empty, whether or not a picture is
     * shared.
     */
    public static String getXsearchShareContent(Context context, String source) {
        Context appContext = context.getApplicationContext();
        String content = appContext.getString(R.string.screenshot_share_content3_new);

        if (TextUtils.isEmpty(source)) {
            return content;
        }
        return source;
    }

    /**
     * Show share plugin.
     *
     * @param isPluginShareLink    if true, the type of share is a plugin link share, else a plugin image share.
     * @param pluginShareResult    result relay of the share plugin.
     * @param pluginShareListener  listener for the plugin share result.
     */
    public static void shareSyncForPlugin(Context context, String title, String content, String url, Bitmap bitmap,
                                          String source, String mediaSource, boolean isPluginShareLink, PluginShareActivity.ShareResultRelay pluginShareResult,
                                          SharePluginManager.PluginShareResultListener pluginShareListener) {
        int type = SHARE_TYPE_PLUGIN_PIC;
        if (isPluginShareLink) {
            type = SHARE_TYPE_PLUGIN_LINK;
        }
        // A non-Activity context throws only in debug builds; release builds return without
        // sharing.
        if (!(context instanceof Activity)) {
            if (DEBUG) {
                throw new IllegalArgumentException(
                        "ShareUtil.shareSync: context must be Activity context!");
            }
        } else {
            SocialShareHelper shareHelper = new SocialShareHelper();
            shareHelper.showPluginShare((Activity) context, title, content, bitmap, url, type, true, source, mediaSource,
                    pluginShareResult, pluginShareListener);
        }
    }

    /**
     * The context is cast to Activity without a check, so callers must pass an Activity. The share
     * is tagged with the fixed source "other_liveshow".
     */
    public static void shareSyncForLiveShow(Context context,
                                            View view, String title, String content, String url,
                                            String mediaSource) {
        SocialShareHelper shareHelper = new SocialShareHelper();
        shareHelper.shareFromView((Activity) context, view, title, content, url, null,
                mediaSource, "other_liveshow", null);
    }

    /**
     * Show share plugin after building the close loop url of the shared page.
     *
     * @param isPluginShareLink    if true, the type of share is a plugin link share, else a plugin image share.
     * @param pluginShareResult    result relay of the share plugin.
     * @param pluginShareListener  listener for the plugin share result.
     */
    public static void shareSyncForPluginWithCloseLoopUrl(Context context, String title, String content, String url, Bitmap bitmap,
                                                          String source, String mediaSource, boolean isPluginShareLink, String pageSelect, boolean exposured,
                                                          BrowserType browserType, PluginShareActivity.ShareResultRelay pluginShareResult,
                                                          SharePluginManager.PluginShareResultListener pluginShareListener) {
        if (!(context instanceof Activity)) {
            if (DEBUG) {
                throw new IllegalArgumentException(
                        "ShareUtil.shareSync: context must be Activity context!");
            }
        } else {
            // The url is cleaned first, and the share arguments travel inside the listener, which
            // receives the cleaned url, or null when no command could be built.
            createShareCloseLoopUrl(url, pageSelect, exposured, browserType, new ShareUrlFinishedListener(isPluginShareLink, context, title, content,
                    bitmap, source, mediaSource, pluginShareResult, pluginShareListener));
        }
    }

    public static void shareSync(Context context, String content, String url, Bitmap bitmap,
                                 String logMediaSource) {
        // A bitmap makes the share a picture share and no bitmap makes it a link share; the URL is
        // always included.
        shareSync(context, content, url, bitmap,
                bitmap == null ? SHARE_TYPE_LINK : SHARE_TYPE_PIC, true, logMediaSource);
    }

    public static void shareSync(Context context, String content, String url, Bitmap bitmap,
                                 int shareType, boolean shareUrl, String logMediaSource) {

        // Delegates with no title, no original image URL, no quick share and no source.
        shareSync(context, null, content, url, null, bitmap,
                shareType, shareUrl, false, null, logMediaSource);
    }


    /**
     * Show share plugin
     *
     * @param context      It's activity's context.
     * @param originImgUrl origin image url if share a image
     * @param bitmap       It's used in share image.
     * @param type         the share type.
     */
    public static void shareSync(Context context, String title, String content, String url, String originImgUrl, Bitmap bitmap,
                                 int type, boolean shareHints, boolean quickShare,
                                 String source, String logMediaSource) {
        // Every other shareSync variant that checks the context funnels into this one or into the
        // ShareInfo variant below.
        if (!(context instanceof Activity)) {
            if (DEBUG) {
                throw new IllegalArgumentException(
                        "ShareUtil.shareSync: context must be Activity context!");
            }
        } else {
            SocialShareLauncher.showShare((Activity) context, title, content, bitmap, url, originImgUrl, type, shareHints, quickShare, source,
                    logMediaSource);
        }
    }

    public static void shareSync(Context context, View view, String title, String desc, String url, Bitmap bitmap, String logMediaSource) {
        // Same as the eight-argument overload below, with the source left null.
        shareSync(context, view, title, desc, url, bitmap, null, logMediaSource);
    }

    /**
     * Show share plugin
     *
     * @param context    It's activity's context.
     * @param shareHints whether share hints are used.
     * @param shareInfo  Share info.
     */
    public static void shareSync(Context context, Bitmap bitmap, boolean shareHints, ShareInfo shareInfo) {
        // Passes the ShareInfo through with no listener and no progress or sub-share flags; the
        // same debug-only check applies to a non-Activity context.
        if (!(context instanceof Activity)) {
            if (DEBUG) {
                throw new IllegalArgumentException(
                        "ShareUtil.shareSync: context must be Activity context!");
            }
        } else {
            SocialShareLauncher.showShareWithInfo((Activity) context, bitmap, shareHints, null, shareInfo, false, false);
        }
    }

    /**
     * Show share plugin; does nothing without a view.
     */
    public static void shareSync(Context context, View view, String title, String desc, String url, Bitmap bitmap, String source, String logMediaSource) {
        if (view == null) {
            return;
        }

        // The type stays LINK even when a bitmap is given; the bitmap instead turns on quick share
        // and allows getShareContent to return an empty description.
        int type = SHARE_TYPE_LINK;
        shareSync(context, title, getShareContent(context, desc, bitmap != null), url, null, bitmap, type, true, bitmap != null, source, logMediaSource);
    }

    public static void shareSync(Context context, View view, String title, String desc, String url, String imageUrl,
                                 WebappAblityContainer.ShareResultListener realShareFinishedListener,
                                 String mode, String logPageSource, String subSource, String service_type, String version_type, String actionId, String userAction) {
        Bitmap bitmap = null;

        // A captioned screenshot is built only when a view is given. The raw capture is released
        // when captioning produced a new bitmap, and kept when the capture itself came back.
        if (view != null) {
            Bitmap screenShot = getScreenShot(view);
            bitmap = joinCaptureWithShareCaption(screenShot, getDefaultParamWrapper(AppRuntime.getAppContext()));
            if (screenShot != bitmap) {
                recycleBitmap(screenShot);
            }
        }

        String content = getShareContent(context, desc, false);
        // The context is cast without a check. An empty mode gives a link share and any other mode
        // a picture share, whether or not a screenshot exists.
        SocialShareLauncher.showShareWithListener((Activity) context, title, content, bitmap, url, imageUrl, TextUtils.isEmpty(mode) ? SHARE_TYPE_LINK : SHARE_TYPE_PIC,
                true, realShareFinishedListener, mode, logPageSource, service_type, version_type, actionId, userAction);
    }

    /**
     * share-plugin
     *
     * @param context              It's activity's context.
     * @param view                 It's view to screenshot and share.
     * @param needHints            whether a captioned screenshot of the view is shared.
     * @param realShareFinishedListener  Share listener.
     * @param shareInfo            Share info.
     * @param needShowProgressBar  Share progress flag.
     * @param isSubShare           Sub share flag.
     */
    public static void shareSync(Context context, View view,
                                 boolean needHints, WebappAblityContainer.ShareResultListener realShareFinishedListener,
                                 ShareInfo shareInfo, boolean needShowProgressBar, boolean isSubShare) {
        Bitmap bitmap = null;
        // The view is captured and captioned only when needHints is set. The launcher below is
        // still told to show hints either way, and a null bitmap is passed when none was built.
        if (needHints && view != null) {
            Bitmap screenShot = getScreenShot(view);
            bitmap = joinCaptureWithShareCaption(screenShot, getDefaultParamWrapper(AppRuntime.getAppContext()));
            if (screenShot != bitmap) {
                recycleBitmap(screenShot);
            }
        }
        // Rewrites the caller's ShareInfo in place: empty content becomes the default text, the
        // link URL is copied from the page URL, and a missing share type is filled in.
        shareInfo.setContent(getShareContent(context, shareInfo.getContent(), false));
        shareInfo.setLinkUrl(shareInfo.getPageUrl());
        if (TextUtils.isEmpty(shareInfo.getShareType())) {
            // The type is stored as the string "1" when there is no image URL and as "3" when
            // there is one.
            shareInfo.setShareType(String.valueOf(TextUtils.isEmpty(shareInfo.getImageUrl()) ? ShareUtils.SHARE_TYPE_LINK : ShareUtils.SHARE_TYPE_PIC));
        }
        SocialShareLauncher.showShareWithInfo((Activity) context, bitmap, true, realShareFinishedListener, shareInfo, needShowProgressBar, isSubShare);
    }

    /**
     * Cleans the url for sharing and reports it to the listener, or null if no command could be built.
     */
    public static void createShareCloseLoopUrl(String url, String pageSelect, boolean exposured, BrowserType browserType,
                                               CreateShareCloseLoopUrlListener shareCloseLoopUrlListener) {
        // Search result URLs get sa=kf. Then bdboxinfo and colinfo are removed one after the
        // other, and each call removes at most one pair.
        url = checkSearchResultUrl(url) ? Utility.addParam(url, URL_PARAM_SA, URL_PARAM_SA_VALUE) : url;
        url = delOneParam(url, BDBOXINFO);
        url = delOneParam(url, "colinfo");

        String command = null;
        String type;
        // Any browser type other than LIGHT, null included, is treated as main.
        if (BrowserType.MAIN.equals(browserType)) {
            type = "main";
        } else if (BrowserType.LIGHT.equals(browserType)) {
            type = "light";
        } else {
            type = "main";
        }
        command = Utility.createCommand("2", null, null, null, url, false, type, pageSelect);
        // The command serves only to check that one can be built; a null or empty command turns
        // the reported url into null.
        if (command == null || command.length() == 0) {
            url = null;
        }
        if (shareCloseLoopUrlListener != null) {
            // pageSelect comes back as the result tag so the caller can match the answer to its
            // request.
            shareCloseLoopUrlListener.onCreateShareCloseLoopUrlFinished(url, pageSelect);
        }
    }

    /**
     * get the searchbox query found in the search url.
     */
    public static String getQueryFromSearchUrl(String url) {
        // Returns null unless the URL is http or https on the search host, the configured
        // web-search host or the prefetch debug host, has a query, and has a path segment equal to
        // s.
        String query = null;
        if (url != null) {
            String host = null;
            String protocol = null;
            int port = -1;
            String path = null;
            String params = null;

            URL urlInstance = null;
            try {
                urlInstance = new URL(url);
                if (urlInstance != null) {
                    protocol = urlInstance.getProtocol();
                    host = urlInstance.getHost();
                    path = urlInstance.getPath();
                    params = urlInstance.getQuery();
                    port = urlInstance.getPort();
                }
            } catch (MalformedURLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            if (("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
                    && (M_BAIDU_HOST.equalsIgnoreCase(host)
                    || ShareUtils.isQAWebSearchUrl(host, port) || PrefetchHelper.isDebugHostMatch(host, port))
                    && path != null && params != null) {
                String[] split = path.split("/");
                if (split != null && split.length > 0) {
                    boolean hasIt = false;
                    int len = split.length;
                    for (int i = 0; i < len; i++) {
                        if (M_BAIDU_SEARCH_PATH.equals(split[i])) {
                            hasIt = true;
                            break;
                        }
                    }
                    if (hasIt) {
                        String[] p = params.split("&");
                        if (p != null && p.length > 0) {
                            len = p.length;
                            for (int i = 0; i < len; i++) {
                                // The key is matched without regard to case, and the first match
                                // wins. The value is returned still encoded: ?Word=abc&x=1 gives
                                // abc.
                                if (p[i].toLowerCase().startsWith(M_BAIDU_SEARCH_WORD)) {
                                    int l = p[i].length();
                                    query = p[i].substring(
                                            M_BAIDU_SEARCH_WORD.length(), l);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return query;
    }

    /**
     * recycle bitmap.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Recycles only on API level 10 and below. On newer releases the call does nothing and the
        // bitmap is left to the garbage collector.
        if (bitmap != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            bitmap.recycle();
        }
    }

    /**
     * get search url without the bdna param.
     */
    public static String getUrlWithourBdNa(String initurl) {
        // Null input returns null. URLs that are not on m.baidu.com, have no path or query, or
        // have no s path segment come back unchanged.
        String processedUrl = null;
        String path = null;
        String host = null;
        String protocol = null;
        String params = null;

        if (initurl != null) {
            URL urlInstance = null;
            try {
                urlInstance = new URL(initurl);
                if (urlInstance != null) {
                    protocol = urlInstance.getProtocol();
                    host = urlInstance.getHost();
                    path = urlInstance.getPath();
                    params = urlInstance.getQuery();
                }
            } catch (MalformedURLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }

            if (!("http".equalsIgnoreCase(protocol) || "https"
                    .equalsIgnoreCase(protocol))
                    || !M_BAIDU_HOST.equalsIgnoreCase(host)
                    || path == null || params == null) {
                processedUrl = initurl;
            } else {
                String[] split = path.split("/");
                if (split != null && split.length > 0) {
                    boolean hasIt = false;
                    int len = split.length;
                    for (int i = 0; i < len; i++) {
                        if (M_BAIDU_SEARCH_PATH.equals(split[i])) {
                            hasIt = true;
                            break;
                        }
                    }
                    if (hasIt) {
                        // Splits the whole URL, not only the query, so the first piece still
                        // carries the scheme, host, path and '?'.
                        String[] p = initurl.split("&");
                        if (p == null || p.length <= 0) {
                            processedUrl = initurl;
                        } else {
                            processedUrl = "";
                            boolean kept = false;
                            len = p.length;
                            for (int i = 0; i < len; i++) {
                                // For the first piece the check starts after the '?', so only the
                                // parameter name is compared with bdna=, without regard to case.
                                int start = i == 0 ? p[i].indexOf('?') + 1 : 0;
                                if (!p[i].substring(start).toLowerCase().startsWith(M_BAIDU_SEARCH_BDNA)) {
                                    if (kept) {
                                        // Kept pieces are joined with '&' only after the first
                                        // kept one. ?word=a&bdna=1&x=2 becomes ?word=a&x=2.
                                        processedUrl = processedUrl + "&" + p[i];
                                    } else {
                                        processedUrl = processedUrl + p[i];
                                    }
                                    kept = true;

                                } else if (i == 0) {
                                    // When bdna comes first, only the part up to and including '?'
                                    // is kept. ?bdna=1&word=a then becomes ?word=a, because the
                                    // next kept piece is appended without an '&'.
                                    processedUrl = p[i].substring(0, start);
                                }
                            }
                        }

                    } else {
                        processedUrl = initurl;
                    }
                } else {
                    processedUrl = initurl;
                }
            }
        }
        return processedUrl;
    }

    public static void createBrowserShortUrl(Context context, String url, String type, BrowserType browserType,
                                             String source, final ShareCallback callback) {
        final String sid = ShareSessionInfo.getSessionId();
        String mediaType = MediaType.COPYLINK.toString();
        final String url_long = url;
        // The link type id from the share config is passed to the short-link request, along with
        // the session id and the copy-link media type.
        String rid = String.valueOf(ShareConfigHolder.getInstance(context).getLinkType());
        String cookie = null;

        // The cookie for baidu.com goes with the request only when cookies are enabled; otherwise
        // null is sent.
        if (SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isCookieEnabled()) {
            cookie = BCookieManager.getInstance().getCookie("http://baidu.com");
        }

        // In debug builds the short-link path is taken only when this preference switch is on;
        // otherwise the long URL is reported straight away. Release builds never read the switch.
        if (DEBUG && !PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext())
                .getBoolean("KEY_ON_COPY_LINK_SHORT_URL_SWITCH", false)) {
            if (callback != null) {
                callback.onComplete(url_long);
            }
        } else {
            // Shortening also requires the remote share config's short_link value to equal 1; any
            // other value reports the original URL.
            boolean isConfigShortUrl = ShareConfig.getInstance(context).getInt("short_link") == 1;
            if (isConfigShortUrl) {
                // The answer arrives later through ShareCompleteListener, which is built with the
                // long URL and the caller's callback.
                ShareLinkManager.getInstance(context).createShortLink(
                        url_long, "YOUR_API_KEY", "share", rid, mediaType, source,
                        null, cookie, sid, "android", new ShareCompleteListener(url_long, callback)
                );
            } else {
                if (callback != null) {
                    callback.onComplete(url);
                }
            }
        }
    }

    /**
     * Receives the cleaned URL, or null when no command could be built, and the pageSelect passed
     * to createShareCloseLoopUrl as resultTag.
     */
    public static interface CreateShareCloseLoopUrlListener {
        void onCreateShareCloseLoopUrlFinished(String closeLopUrl, String resultTag);
    }
}
