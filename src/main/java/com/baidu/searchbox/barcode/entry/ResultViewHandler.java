/*
 * Turns a scanned barcode into a search page opened by the host. scanBarcode adds the barcode and
 * a JSON data parameter with an MD5 checksum to the search URL, then passes the result to
 * ResultActionHandler.loadUrlInHost. openXSearchContainer instead hands the raw scan value to the
 * host's container. The history, source and referrer setters only store values.
 */
package com.baidu.searchbox.barcode.entry;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.qrcode.utils.Utility;
import com.baidu.searchbox.util.UrlProcessor;

import java.lang.reflect.InvocationTargetException;

public class ResultViewHandler implements ResultView {
    /**
     * Computed once when the class loads, from the configured search host; it is the starting
     * value of searchUrl.
     */
    public static final String SEARCH_BASE_URL = (SearchBoxConfig.getSearchBoxHost() + "/searchbox?action=imgsearch");
    private String barcode;
    private int barcodeType;
    private boolean mIsHistory;
    private String referrer;
    private String searchUrl = SEARCH_BASE_URL;
    private int sourceType;

    @Override // com.baidu.searchbox.barcode.entry.ResultView
    public void attachToParent(ViewGroup root) {
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultView
    public void scanBarcode(Context context, String value, int type) {
        // Appends '&type=upc' and runs the result through UrlProcessor before the barcode is
        // checked.
        String url = processUrl(this.searchUrl + "&type=upc");
        this.barcode = value;
        // A null or empty barcode is only logged, and nothing is loaded.
        if (TextUtils.isEmpty(this.barcode)) {
            Log.e("ResultViewHandler", "barcode cann't be empty.");
        } else {
            // The checksum is the MD5 of the barcode followed by a fixed suffix, with the bytes
            // taken in the platform default charset.
            String checksum = Utility.toMd5((this.barcode + "CHECKSUM_SALT_PLACEHOLDER").getBytes(), false);
            this.barcodeType = type;
            // For barcode '123' and type 13 this gives
            // data={"barcode":"123","checksum":"<md5>","type":"13"}; the type is written as a
            // quoted string.
            String data = "data=" + String.format("{\"barcode\":\"%1$s\",\"checksum\":\"%2$s\",\"type\":\"%3$d\"}", this.barcode, checksum, Integer.valueOf(this.barcodeType));
            ResultActionHandler.loadUrlInHost(context, url + "&barcode=" + this.barcode + "&" + data);
        }
    }

    private String processUrl(String url) {
        return UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(url);
    }

    /**
     * Replaces the base URL for later scanBarcode calls. It needs a query string already, because
     * scanBarcode appends '&type=upc'.
     */
    public void setSearchUrl(String url) {
        this.searchUrl = url;
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultView
    public void onDestroy() {
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultView
    public void setHistory(boolean isHistory) {
        this.mIsHistory = isHistory;
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultView
    public void setSourceType(int sourceType2) {
        this.sourceType = sourceType2;
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultView
    public void setReferrer(String referrer2) {
        this.referrer = referrer2;
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultView
    public void setListener(ShareButtonListener listener) {
    }

    @Override // com.baidu.searchbox.barcode.entry.ResultView
    public void openXSearchContainer(Context context, String scanValue) {
        try {
            // Passes the scan value with an empty string and the fixed source 'qr_android';
            // failures are printed and swallowed.
            PluginInvoker.invokeHost(6, "invokeXSearchContainer", new Class[]{Context.class, String.class, String.class, String.class, Bundle.class}, new Object[]{context, scanValue, "", "qr_android", null}, "godeye", null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (PluginInvokeException e5) {
            e5.printStackTrace();
        }
    }
}
