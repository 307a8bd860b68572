/*
 * Supplies the avatar choices for a portrait grid: a fixed set of bundled drawables, and a list of
 * remote image URLs fetched from the public service endpoint. fetchPortraits sends the locally
 * stored version and queues a parser that walks publicsrv → operate → dataset → uphoto. When the
 * server version is newer than the stored one, the parser saves the new version and the
 * comma-joined URL list in preferences. PortraitResponseHandler then calls deliverPortraits, which
 * falls back to the stored list when nothing new was parsed. Bundled items carry their array index
 * as text, which applyIcon turns back into a drawable id.
 */
package com.baidu.android.app.account.b;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.app.account.ui.PortraitGridImageView;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认图集获取类
 * 1）获取图集url地址或id
 * 2）视图控制器
 *
 */
public final class PortraitDataManager {

    /**
     * The "& true" leaves the flag equal to AppRuntime.GLOBAL_DEBUG.
     */
    private final static boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true; // 打开 log 信息

    /* 绑定的CallBack */
    private PortraitGridImageView.IconInfo callback;

    private Context mContext;
    /**
     * Created empty by init and filled at most once by getPortraitItems, so every call after that
     * returns the same list object.
     */
    private ArrayList<PortraitItem> portraitItems;
    /**
     * Holds the bundled drawables (12 entries); a non-direct PortraitItem stores its index into
     * this array as a decimal string.
     */
    private int[] portraitIconIds;

    public PortraitDataManager(Context context) {
        // Keeps only the application context; the context that was passed in is not stored.
        mContext = context.getApplicationContext();
        init();
    }

    /* 头像数据回调 */
    public interface PortraitCallback {
        /**
         * Receives only direct-URL items, and is never called with an empty list, because
         * deliverPortraits checks the size first.
         */
        void onPortraitsReady(List<PortraitItem> urls);
    }

    public void setCallback(PortraitGridImageView.IconInfo callback) {
        this.callback = callback;
    }

    public PortraitGridImageView.IconInfo getCallback() {
        return callback;
    }

    /**
     * Returns the bundled choices as items "0" to "11", one for each entry of portraitIconIds; no
     * network data is involved.
     */
    public ArrayList<PortraitItem> getPortraitItems() {
        if (portraitItems == null) {
            portraitItems = new ArrayList<PortraitItem>();
        }

        // Filling only an empty list keeps repeated calls from adding duplicate entries.
        if (portraitItems.size() == 0) {
            mContext.getResources();
            for (int i = 0; i < portraitIconIds.length; i++) {
                portraitItems.add(new PortraitItem(String.valueOf(i)));
            }
        }

        return portraitItems;
    }

    private void init() {
        portraitIconIds = new int[]{
                R.drawable.sbaccount_head_portrait_default_a,
                R.drawable.sbaccount_head_portrait_default_b,
                R.drawable.sbaccount_head_portrait_default_c,
                R.drawable.sbaccount_head_portrait_default_d,
                R.drawable.sbaccount_head_portrait_default_e,
                R.drawable.sbaccount_head_portrait_default_f,
                R.drawable.sbaccount_head_portrait_default_g,
                R.drawable.sbaccount_head_portrait_default_h,
                R.drawable.sbaccount_head_portrait_default_i,
                R.drawable.sbaccount_head_portrait_default_j,
                R.drawable.sbaccount_head_portrait_default_k,
                R.drawable.sbaccount_head_portrait_default_l};

        portraitItems = new ArrayList<PortraitItem>();
    }


    /**
     * PortraitItem包括两种：
     * <p/>
     * 1.DrawableRes 标志为非直接url
     * <p/>
     * 2.直接url
     */
    public class PortraitItem {

        /**
         * Holds either a URL or an index string, depending on directUrl.
         */
        private String mUrl;
        private boolean directUrl = false;

        /**
         * Leaves directUrl false, so the text is later read as an index into portraitIconIds.
         */
        public PortraitItem(String url) {
            this.mUrl = url;
        }

        public PortraitItem(String url, boolean directUrl) {
            this.mUrl = url;
            this.directUrl = directUrl;
        }

        @Override
        public String toString() {
            return mUrl;
        }


        /**
         * An empty or null value leaves the view unchanged. Otherwise the view gets a URL or a
         * drawable id resolved through getDefaultIconRes.
         */
        public void applyIcon(PortraitGridImageView iconImageView) {
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }

            if (directUrl) {
                iconImageView.setIcon(mUrl);
            } else {
                iconImageView.setIcon(getDefaultIconRes(mUrl));
            }

        }
    }

    /**
     * Parses the text as an array index, for example "3" → the fourth drawable (_d). Text that
     * does not parse, including null, leaves the index at 0, so the first drawable is used. A
     * number outside 0..11 is not range-checked and makes the array access throw.
     */
    public int getDefaultIconRes(String item) {
        int index = 0;

        try {
            index = Integer.valueOf(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return portraitIconIds[index];
    }

    public void fetchPortraits(PortraitCallback listener) {
        // The request goes to the public service URL with "&type=operate" appended, after
        // UrlProcessor has rewritten it.
        String url = UrlProcessor.getInstance(mContext).processUrl(SearchBoxConfig.getPublicSrvUrl() + "&type=operate");
        NetClient client = new NetClient(mContext);
        RequestInfo request = new RequestInfo(url, (byte) 2);
        List<RequestParam> params = new LinkedList<RequestParam>();
        // Sends the stored portrait version as a JSON string under the "version" parameter.
        params.add(new RequestParam("version", buildVersionParam()));

        // The handler holds this manager and the listener, so the parsed list can be passed back
        // to deliverPortraits.
        PortraitResponseHandler handler = new PortraitResponseHandler(this, listener);
        NetCallbackWrapper wrapper = new NetCallbackWrapper(request, handler);
        client.enqueue(request, params, new PortraitResponseParser(), wrapper);
    }

    /**
     * 网络响应解析器
     */
    private class PortraitResponseParser implements StreamParser {

        @Override
        public Object parse2(Object stream) {
            // The stream is cast to InputStream before parsing.
            return parseUrlList((InputStream) stream);
        }

        /**
         * Returns null when the stream is null or when any of publicsrv, operate, dataset or
         * uphoto is missing. A list is returned only when every level is present.
         */
        public List parseUrlList(InputStream stream) {
            List urlList = null;
            if (stream != null) {
                String output = Utility.streamToString(stream);
                JSONObject result = ResponseEnvelope.parse(output).getJsonObject();
                if (result != null) {
                    JSONObject publicsrv = result.optJSONObject("publicsrv");
                    if (publicsrv != null) {
                        JSONObject operate = publicsrv.optJSONObject("operate");
                        if (operate != null) {
                            JSONObject dataset = operate.optJSONObject("dataset");
                            if (dataset != null) {
                                JSONObject uphoto = dataset.optJSONObject("uphoto");
                                if (uphoto != null) {
                                    urlList = parsePortraitUrls(uphoto);
                                }
                            }
                        }
                    }
                }
            }
            return urlList;
        }
    }

    /**
     * Example: stored 3 and server 5 stores 5, clears the saved list and collects the non-empty
     * entries of "photos". With stored 5 and server 5, the method returns an empty list, so
     * deliverPortraits uses the saved list instead.
     */
    private List<String> parsePortraitUrls(JSONObject value) {
        List<String> urlList = new ArrayList<String>();
        // optInt gives 0 when "version" is absent, and 0 never exceeds a stored value, whose
        // default is also 0.
        int netVersion = value.optInt("version");
        int originalVersion = PreferenceUtils.getInt("sbaccount_portrait_version", 0);

        if (DEBUG) {
            Log.v("java_bing", "PortraitDataManager getPortraitUrlList netVersion:" + netVersion + ", originalVersion:" + originalVersion);
        }
        if (originalVersion < netVersion) {
            PreferenceUtils.setInt("sbaccount_portrait_version", netVersion);
            // The saved list is cleared before the photos are read, so a newer version with no
            // usable photos leaves an empty saved list and no callback.
            PreferenceUtils.setString("sbaccount_portrait_url_list", "");
            JSONArray photos = value.optJSONArray("photos");

            if (photos != null && photos.length() > 0) {
                for (int i = 0; i < photos.length(); i++) {
                    String url = photos.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        urlList.add(url);
                    }
                }
            }

            String urls = joinUrls(urlList);
            if (!TextUtils.isEmpty(urls)) {
                PreferenceUtils.setString("sbaccount_portrait_url_list", urls);
            }
        }
        return urlList;
    }

    /**
     * Appends a comma after each entry and then drops the last character, for example ["a","b"] →
     * "a,b," → "a,b". Null or empty input gives "". The round trip with splitUrls holds only for
     * URLs without commas.
     */
    private String joinUrls(List<String> list) {
        String joinChar = ",";
        String joinStr = "";

        if (list == null || list.size() == 0) {
            return joinStr;
        }

        for (int i = 0; i < list.size(); i++) {
            joinStr += list.get(i) + joinChar;
        }
        joinStr = joinStr.substring(0, joinStr.length() - 1);
        return joinStr;
    }

    /**
     * Null or "" gives an empty list. String.split drops trailing empty pieces.
     */
    private List<String> splitUrls(String urls) {
        List<String> urlList = new ArrayList<String>();
        if (urls != null && urls.length() > 0) {
            String[] strArr = urls.split(",");
            if (strArr != null && strArr.length > 0) {
                urlList.addAll(Arrays.asList(strArr));
            }
        }
        return urlList;
    }

    /**
     * 构造请求参数，带上本地保存的头像版本号
     */
    private String buildVersionParam() {
        // Produces, for example, {"uphoto_v":"4"} when version 4 is stored; the number is sent as
        // text, and "0" is sent when nothing is stored.
        JSONObject version = new JSONObject();
        try {
            version.put("uphoto_v", String.valueOf(PreferenceUtils.getInt("sbaccount_portrait_version", 0)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version.toString();
    }

    /**
     * Package-private so that PortraitResponseHandler can call it. When both the parsed list and
     * the saved list are empty, the callback is not invoked. Every URL is wrapped with directUrl
     * set to true.
     */
    final void deliverPortraits(List<String> urls, PortraitCallback callback) {
        List<String> urlList = urls;
        if (urlList == null || urlList.size() == 0) {
            String urls_local = PreferenceUtils.getString("sbaccount_portrait_url_list", "");
            urlList = splitUrls(urls_local);
        }
        if (urlList != null && urlList.size() > 0) {
            List<PortraitItem> items = new ArrayList<PortraitItem>();
            for (int i = 0; i < urlList.size(); i++) {
                items.add(new PortraitItem(urlList.get(i), true));
            }
            callback.onPortraitsReady(items);
        }
    }

}
