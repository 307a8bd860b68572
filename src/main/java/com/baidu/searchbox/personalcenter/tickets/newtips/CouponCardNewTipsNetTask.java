/*
 * Sends the tips request and parses its reply. The request carries the stored card and coupon
 * timestamps as a single JSON "data" parameter. The inner parser turns the reply into a
 * CouponCardData, which goes to the given callback. isRequestDue and setIntervalTime share one
 * stored interval in milliseconds, which the manager uses to limit requests.
 */
package com.baidu.searchbox.personalcenter.tickets.newtips;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.request.BaseRequestTask;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡券新tips信息获取类
 */
public class CouponCardNewTipsNetTask {

    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;


    private static final String TAG = "CouponCardNewTipsNetTask";

    /**
     * 获取卡券tips列表
     * @param callback 请求结果回调
     */
    public void requestCouponCardTips(ResponseCallback.ResponseHandler2<CouponCardData> callback) {
        // The URL is built from the two name parts and passed through the app's URL processor
        // before the request is made. The client has its cache turned on and is given the parser
        // and the wrapped callback through enqueue.
        String queryUrlString = BaseRequestTask.buildUrl("trade", "cardquannew");

        queryUrlString = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(queryUrlString);

        RequestInfo request = new RequestInfo(queryUrlString, (byte) 2);

        NetClient client = new NetClient(SearchBoxApp.getAppContext(), true);
        client.setCacheEnabled(true);
        List params = buildParamList();

        NetCallbackWrapper newCallback = new NetCallbackWrapper<>(request, callback);
        client.enqueue(request, params, new CouponCardResponseParser(), newCallback);
    }

    /**
     * Both timestamps come from the current account's prefs and are "0" when no account uid is
     * known. For example, stored values 123 and 456 give one "data" value holding ctimestamp 123
     * and qtimestamp 456. Returns null if the JSON cannot be built.
     */
    protected List<RequestParam<?>> buildParamList() {
        String dataStr;
        try {
            JSONObject param = new JSONObject();

            String ctimestamp = CouponCardPrefs.getCardLastUpdateTime();//卡包更新时间戳
            param.put("ctimestamp", ctimestamp);
            String qtimestamp = CouponCardPrefs.getCouponLastUpdateTime();//优惠券数据更新时间戳
            param.put("qtimestamp", qtimestamp);

            dataStr = param.toString();
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w(TAG,"getParamList",e);
            }
            return null;
        }
        if (DEBUG) {
            Log.i(TAG, "getParamList:dataStr=" + dataStr);
        }
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1); // 只有一个参数，初始容量设为1
        params.add(new RequestParam<String>("data", dataStr));

        return params;
    }

    /**
     * Reads the interval in milliseconds, 60000 by default. A value of -1 means always due and -2
     * means never due. Otherwise the request is due once the elapsed time reaches the interval.
     * Example: a last request at 10000, a current time of 50000 and an interval of 60000 give
     * 40000 < 60000, so the request is not due. A last time of 0 is due for any normal interval.
     */
    public static boolean isRequestDue(long lastRequestTime) {
        boolean isRequestDue = true;
        //取值时间间隔
        long deltaRequestTime = PreferenceUtils.getLong("coupon_net_task_interval_time", 60000L);
        if (-1L == deltaRequestTime) {
            isRequestDue = true;
        } else if (-2L == deltaRequestTime) {
            isRequestDue = false;
        } else {
            long deltaTime = System.currentTimeMillis() - lastRequestTime;
            if (deltaTime < deltaRequestTime) {
                isRequestDue = false;
            }
        }
        return isRequestDue;
    }

    /**
     * 设置请求间隔时间
     * @param newInterval 间隔秒数
     *
     * -2 从不请求
     * -1 不做限制
     * 0  默认为60秒
     * 大于0 按秒设置
     *
     */
    public static void setIntervalTime(long newInterval) {
        if (DEBUG) {
            Log.w(TAG, "setIntervalTime: time=" + newInterval);
        }
        // Values below -2 are rejected, and the stored interval stays as it was.
        if (newInterval < -2) {
            if (DEBUG) {
                Log.w(TAG, "setIntervalTime: invalid time, time must > -2. time=" + newInterval);
            }
            return;
        }
        // Stores milliseconds. A value of 0 becomes 60000, and a positive value is multiplied by
        // 1000, so 30 gives 30000. The values -1 and -2 are stored unchanged as the markers
        // isRequestDue checks.
        long writedValue = newInterval;
        if (0 == newInterval) {
            writedValue = 60000L;
        } else if (newInterval > 0) {
            writedValue = 1000 * (newInterval);
        }
        PreferenceUtils.setLong("coupon_net_task_interval_time", writedValue);
    }

    /**
     * Parser given to the net client. parse2 receives the response stream and returns a
     * CouponCardData or null.
     */
    class CouponCardResponseParser implements StreamParser {

        public CouponCardResponseParser(){}

        @Override
        public Object parse2(Object inStream) {
            return parseResponse((InputStream) inStream);
        }

        /**
         * Expects data.trade.cardquannew with err_code "200"; any other code gives null. A missing
         * key, a non-JSON body or a stream error is caught and also gives null, so the callback
         * sees null rather than an exception.
         */
        public CouponCardData parseResponse(InputStream inStream) {
            if (inStream == null) {
                return null;
            }
            String entityContent = "";
            CouponCardData couponCardData = null;
            try {
                entityContent = Utility.streamToString(inStream);
                JSONObject jsonCouponCardDataObj = new JSONObject(entityContent);
                JSONObject dataObj = jsonCouponCardDataObj.getJSONObject("data");
                JSONObject tradeCardquannewObj = dataObj.getJSONObject("trade").getJSONObject("cardquannew");

                String errorCode = tradeCardquannewObj.getString("err_code");
                if (errorCode != null && errorCode.equals("200")) {
                    JSONObject datasetObj = tradeCardquannewObj.getJSONObject("dataset");
                    couponCardData = new CouponCardData();
                    // Counts are passed as strings and fall back to 0 when they are not numeric.
                    couponCardData.setCouponNew(datasetObj.getString("quan"));
                    couponCardData.setCouponTimestamp(datasetObj.getString("qtimestamp"));
                    couponCardData.setCardNew(datasetObj.getString("card"));
                    couponCardData.setCardTimestamp(datasetObj.getString("ctimestamp"));

                    if (DEBUG) {
                        Log.i(TAG,"handleDataset: couponCardData=" + couponCardData);
                    }
                }
            } catch (Exception e) {
                if (DEBUG) {
                    Log.w(TAG,"JSONException",e);
                }
                couponCardData = null;
            }

            return couponCardData;
        }
    }

}
