/*
 * Samples image-decode failures for reporting. monitorDecode skips any URL whose hash is still in
 * a 100-entry LRU, then applies a rolling three-day byte budget that is held in memory and
 * mirrored in the "fresco_decode_log" shared preferences. While budget remains, it reads about 100
 * KiB of the encoded image as Base64, and it always hands the result to reportDecode, which sends
 * one UbcStatistics event "394". The window start and the byte counter are loaded from preferences
 * lazily on first use, so they survive process restarts.
 */
package com.baidu.fresco;

import android.util.Base64;
import android.util.LruCache;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.ubc.UbcStatistics;
import com.facebook.common.util.SecureHashUtil;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class DecodeMonitor {

    /**
     * When false, monitorDecode returns at once and nothing is read or reported.
     */
    public static boolean enabled = true;
    /**
     * Keys are urlToKey hashes and values are empty strings, so only presence matters; a URL is
     * reported once until 100 newer URLs evict it.
     */
    public static LruCache<String, String> recentUrls = new LruCache<String, String>(100);
    /**
     * Zero means not yet loaded, so the first call reads "last_record_time" from preferences.
     */
    public static long lastRecordTime = 0;
    /**
     * Bytes of image content sampled in the current window; null until first use, then created
     * from the stored "decode_size" or at a window reset.
     */
    public static AtomicLong decodedBytes;

    public static void monitorDecode(ImageRequest request, EncodedImage encodedImage, Throwable t, Map<String, String> extraMap) {
        if (!enabled) return;
        String key = urlToKey(request.getSourceUri().toString());
        if (recentUrls.get(key) == null) {
            long cur = System.currentTimeMillis();
            if (lastRecordTime == 0)
                lastRecordTime = SearchBoxApp.getAppContext().getSharedPreferences("fresco_decode_log", 0).getLong("last_record_time", 0);

            // The window is 259,200,000 ms, which still fits in int arithmetic. On expiry the
            // window restarts now and the counter is zeroed both in memory and in preferences.
            // With a stored time of 0, as on first run, the difference is larger, so the first
            // call also starts a window.
            if (cur - lastRecordTime > 1000 * 60 * 60 * 24 * 3) {
                lastRecordTime = cur;
                SearchBoxApp.getAppContext().getSharedPreferences("fresco_decode_log", 0)
                        .edit().putLong("last_record_time", lastRecordTime).commit();
                if (decodedBytes == null)
                    decodedBytes = new AtomicLong(0);
                else
                    decodedBytes.set(0);
                SearchBoxApp.getAppContext().getSharedPreferences("fresco_decode_log", 0)
                        .edit().putLong("decode_size", 0).commit();
            }
            // Reached when the window did not expire on this process's first call, so the counter
            // resumes from the stored total.
            if (decodedBytes == null) {
                long stored = SearchBoxApp.getAppContext().getSharedPreferences("fresco_decode_log", 0)
                        .getLong("decode_size", 0);
                decodedBytes = new AtomicLong(stored);
            }
            // The URL is marked before any reading, so another failure for the same URL is not
            // reported again even if this read throws.
            recentUrls.put(key, "");
            // 每三天最多只上报2m的解码图片
            if (decodedBytes.longValue() < 1048576 * 2) {
                // The budget is checked before reading, so the total can pass 2,097,152 by one
                // sample: a total of 2,000,000 plus a 102,400-byte read gives 2,102,400, and later
                // calls then report without content.
                InputStream inputStream = null;
                EncodedImage image = null;
                String base64 = null;
                try {
                    // cloneOrNull gives this method its own reference, which closeSafely releases
                    // in finally; a null result sends the report without content.
                    image = encodedImage.cloneOrNull();
                    // 且提取的大小不超过100k
                    if (image != null) {
                        inputStream = image.getInputStream();
                        int readLimit = 100 * 1024;
                        byte[] buffer = new byte[1024 * 10];
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        int size = 0;
                        // Reads in 10 KiB chunks until end of stream or until the limit is used
                        // up. The check follows the write, so the last chunk can overshoot:
                        // 102,000 bytes read plus a full 10,240-byte chunk gives 112,240.
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            size += read;
                            os.write(buffer, 0, read);
                            readLimit = readLimit - read;
                            if (readLimit <= 0) {
                                break;
                            }
                        }

                        byte[] contentBytes = os.toByteArray();
                        // The counter grows by the bytes actually read. It is persisted with
                        // apply, so this write is asynchronous, unlike the commits above.
                        long total = decodedBytes.addAndGet(size);
                        SearchBoxApp.getAppContext().getSharedPreferences("fresco_decode_log", 0)
                                .edit().putLong("decode_size", total).apply();
                        base64 = Base64.encodeToString(contentBytes, Base64.DEFAULT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, so a report goes out even when cloning, reading or
                    // encoding fails, then with null content.
                    reportDecode(request.getSourceUri().toString(), base64, t, extraMap);
                    EncodedImage.closeSafely(image);
                    if (inputStream != null)
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                }
            } else {
                // Budget spent: the URL, error and extras are still reported, only without image
                // bytes.
                reportDecode(request.getSourceUri().toString(), null, t, extraMap);
            }

        }
    }

    /**
     * Builds {type, from, ext}, where ext holds the URL, the UrlProcessor location and, when
     * present, the Base64 content, the full stack trace of t and extraMap as a nested object. Any
     * exception while building or sending is printed and dropped.
     */
    private static void reportDecode(String url, String imgContent, Throwable t, Map<String, String> extraMap) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "research");
            obj.put("from", "imgDecodeMonitor");

            JSONObject ext = new JSONObject();
            ext.put("url", url);
            ext.put("location", UrlProcessor.getInstance(SearchBoxApp.getAppContext())
                    .getLocation(false));

            if (imgContent != null)
                ext.put("imgcontent", imgContent);
            if (t != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                String stackTrace = sw.toString();
                ext.put("throwableInfo", stackTrace);
            }
            if (extraMap != null) {
                ext.put("extra", new JSONObject(extraMap));
            }
            obj.put("ext", ext);
            UbcStatistics.onEvent("394", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Base64 SHA-1 of the URL's UTF-8 bytes. The hashCode fallback applies only if
     * UTF-8 were unsupported, and Java requires every platform to support it. A null url throws
     * here.
     */
    public static String urlToKey(String url) {
        String result = "";
        try {
            result = SecureHashUtil.makeSHA1HashBase64(url.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = String.valueOf(url.hashCode());
        }
        return result;
    }

}
