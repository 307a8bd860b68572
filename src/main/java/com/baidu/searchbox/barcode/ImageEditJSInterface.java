/*
 * JavaScript bridge that lets a web page open the image edit screen. editImage reads url, key and
 * referrer from a JSON option and then opens CodeScannerActivity in one of two ways. With a url it
 * opens the activity at once. With a cached key it first asks the imageSearchHasBitmap plugin
 * whether that key still has a bitmap, and ImageEditResultCallback then finishes the request.
 */
package com.baidu.searchbox.barcode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.CodeScannerActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;
import com.baidu.searchbox.plugins.helper.PluginInvoker;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageEditJSInterface extends BaseJavaScriptInterface {
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_imagesearch";
    private static final String TAG = "BarcodeEditJSInterface";
    private static final boolean DEBUG = AppRuntime.DEBUG & true;
    private static final String IMAGE_URL = "url";
    private static final String IMAGE_KEY = "key";
    private static final String IMAGE_REFERER = "referrer";
    private static final String IMAGE_VALUE_DEFAULT_NULL = "null";
    private static final String METHOD_HAS_BITMAP = "imageSearchHasBitmap";
    private static final String PARAM_KEY = "key";
    private static final String PARAM_HASBITMAP = "hasBitmap";
    Context mContext;
    private boolean mKeyExistsCache;

    public ImageEditJSInterface(Context context, BdSailorWebView webView) {
        super(context, webView);
        mContext = context;
    }

    /**
     * 图片编辑页面回调接口
     */
    @JavascriptInterface
    public void editImage(String option) {
        // The raw option is logged as an editImage event before parsing, so malformed calls are
        // logged as well.
        new CommonLogBuilder(mLogContext)
                .setEvent("editImage")
                .setContent(option)
                .send();

        if (DEBUG) {
            Log.v(TAG, option);
        }

        try {
            JSONObject json = new JSONObject(option);
            // getString throws when url or key is missing, which jumps to the catch below and
            // opens nothing; referrer uses optString and may be absent.
            String url = json.getString(IMAGE_URL);
            String key = json.getString(IMAGE_KEY);
            String referrer = json.optString(IMAGE_REFERER);
            if (DEBUG) {
                Log.d(TAG, "referer = " + referrer);
            }
            // When both values are empty there is no image to edit, so a toast is shown instead.
            if (TextUtils.isEmpty(key) && TextUtils.isEmpty(url)) {
                Toast.makeText(mContext, R.string.barcode_no_cache_image, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(mContext, CodeScannerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The whole option string goes with the intent;
                // ScanControllerImpl.applyImageExtras reads the edit type and category from it.
                intent.putExtra("option", option);
                // A key takes priority over a url, and the literal text "null" counts as absent.
                // So {"key":"null","url":"u"} takes the url branch, and if both are "null" nothing
                // happens.
                if (!TextUtils.isEmpty(key) && !key.equals(IMAGE_VALUE_DEFAULT_NULL)) {
                    JSONObject paramJson = new JSONObject();
                    paramJson.put(PARAM_KEY, key);

                    // The activity is not started here; the callback gets the intent and key and
                    // starts it only if the plugin reports a cached bitmap.
                    PluginInvoker.invoke(mContext, METHOD_HAS_BITMAP, "searchbox:imageEditJS", paramJson.toString(), new ImageEditResultCallback(this, intent, key));
                } else if (!TextUtils.isEmpty(url) && !url.equals(IMAGE_VALUE_DEFAULT_NULL)) {
                    intent.putExtra(IMAGE_URL, url);
                    intent.putExtra("image_edit", true);
                    intent.putExtra(IMAGE_REFERER, referrer);
                    mContext.startActivity(intent);
                    // This direct path reports the statistics event with the url; the key path
                    // reports it with the key instead.
                    StatisticsHelper.onEvent(mContext, "016504", url);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
