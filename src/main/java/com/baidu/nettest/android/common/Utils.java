/*
 * Shared static helpers for the network tests: turning a packed int into an IPv4 address, draining
 * a stream into bytes or text, percent-encoding query values, building an HTTP client with fixed
 * timeouts, and opening a gzip stream over a response entity. The only state is the DEBUG flag,
 * which decides whether swallowed IOExceptions print stack traces.
 */
package com.baidu.nettest.android.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.common.net.ProxyHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.params.HttpConnectionParams;

/**
 * Class Utils.
 */
public final class Utils {
    private Utils(){}

    /**
     * Read once when Utils is initialised, so changing Constants.DEBUG afterwards has no effect
     * here.
     */
    private static final boolean DEBUG = Constants.DEBUG;

    /**
     * The int holds the address low byte first: 0x0100A8C0 yields 192.168.0.1.
     */
    public static InetAddress intToInetAddress(int hostAddress) {
        byte[] addressBytes = {
                (byte)(0xff & hostAddress),
                (byte)(0xff & (hostAddress >> 8)),
                (byte)(0xff & (hostAddress >> 16)),
                (byte)(0xff & (hostAddress >> 24)) };

        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            // getByAddress rejects only arrays of illegal length, and four bytes is always legal,
            // so this branch cannot be reached.
            throw new AssertionError();
        }
    }

    /**
     * Decodes with the platform default charset and drops a leading U+FEFF byte-order mark; a null
     * stream gives null.
     */
    public static String getStringFromInput(InputStream inputStream) {
        String reslut = null;
        byte[] bys = getByteFromInputStream(inputStream);
        if(bys != null){
            reslut = new String(bys);
            if (reslut != null && reslut.startsWith("\ufeff")) {
                reslut = reslut.substring(1);
            }
        }
        return reslut;
    }

    /**
     * Reads 1024-byte chunks until end of stream; an IOException ends the loop and returns what
     * was read so far. The input stream is not closed here.
     */
    public static byte[] getByteFromInputStream(InputStream is){
        if(is == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len = 0;
        byte[] b = new byte[1024];
        while(true){
            try {
                len = is.read(b,0,b.length);
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                break;
            }
            if(len == -1) {
                break;
            }
            baos.write(b, 0, len);
        }
        byte[] bys = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return bys;
    }

    public static String encodeUrl(String url) {
        String newUrl = url;
        int u = newUrl.indexOf("?");
        if (u != -1 && u + 1 <= newUrl.length()) {
            newUrl = newUrl.substring(0, u + 1) + urlEncode(newUrl.substring(u + 1));
        }
        return newUrl;
    }

    private static String urlEncode(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(params.length() * 2);
        // String.split drops trailing empty pieces, so "a=1&" comes back as "a=1".
        String[] paramsArray = params.split("&");
        int count = paramsArray.length;
        for (int i = 0; i <count; ++i) {
            String temp = paramsArray[i];
            int index = temp.indexOf("=");
            // Pairs without '=', with an empty key, or already containing '%' are copied unchanged
            // so encoded input is not encoded twice; only the value, never the key, goes through
            // Uri.encode.
            if (index > 0 && temp.indexOf("%") < 0) {
                String value = temp.substring(index + 1);
                sb.append(temp.substring(0, index)).append('=').append(Uri.encode(value));
            } else {
                sb.append(temp);
            }
            if (i < count - 1) {
                sb.append('&');
            }
        }
        return sb.toString().trim();
    }

    public static ProxyHttpClient createHttpClient(Context context){
        ProxyHttpClient httpClient = new ProxyHttpClient(context);
        // 30 s to connect and 50 s between reads, the same limits the socket tests use.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 50 * 1000);
        return httpClient;
    }

    /**
     * Returns null unless the Content-Encoding header mentions gzip in any case; the caller must
     * then read entity.getContent() itself.
     */
    public static InputStream getGzipInputStream(HttpEntity entity) {
        InputStream responseStream = null;
        Header contentEncoding = entity.getContentEncoding();
        if (contentEncoding != null
                && contentEncoding.getValue().toLowerCase().indexOf("gzip") != -1) {
            try {
                responseStream = new GZIPInputStream(entity.getContent());
            } catch (IOException e) {
                // rethrow never returns; the throw keyword only tells the compiler this branch
                // ends, and the original IOException reaches the caller unwrapped.
                throw Utils.<RuntimeException>rethrow(e);
            }
        }
        return responseStream;
    }

    // Passes a checked exception on to the caller without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
