/*
 * Gathers the statistics categories whose switches are on into one gzip-compressed, encoded
 * payload, decides when it may be uploaded, posts it on a background thread and applies the switch
 * settings the server returns. scheduleCheckSend and scheduleForceSend hand a task to
 * TaskScheduler, and both paths end in sendStatistics, which builds the payload and starts
 * UploadThread. StatisticCache holds the shared state: the sending flag, switches, timeout,
 * threshold, timeup and backup file. On HTTP 200, onUploadSuccess records the day's uploaded bytes
 * and clears the caches. The XML reply is then parsed into commands, and its usrevt entries
 * rewrite the switch preferences.
 */
package com.baidu.searchbox.statistics2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.CommandDataItem;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.util.ByteCodec;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.compress.GzipUtils;
import com.baidu.searchbox.util.nettraffic.NetTrafficRecorder;
import com.baidu.searchbox.util.speedflow.SpeedFlowCache;
import com.baidu.ubc.UbcPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StatisticPoster {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "StatisticPoster";

    /**
     * Created lazily by getInstance and shared by the tasks and UploadThread.
     */
    private static volatile StatisticPoster instance = null;

    /**
     * Package-visible so CheckSendTask and ForceSendTask can reach the files directory and the
     * other singletons.
     */
    Context mContext = null;
    private StatisticsHelper store = null;
    /**
     * Rebuilt by parseResponse at START_DOCUMENT on each successful upload, then read by
     * dispatchUsrevtCommands straight after it.
     */
    private ArrayList<NetResponse> commands;

    private StatisticPoster(Context context) {
        mContext = context;
        store = StatisticsHelper.getInstance(context);
    }

    /**
     * The first call fixes the context; later calls return the same instance and ignore their
     * argument.
     */
    public static StatisticPoster getInstance(Context context) {
        if(instance == null) {
            instance = new StatisticPoster(context);
        }
        return instance;
    }

    /**
     * Each two-digit key is added only when its switch is on and its stored string is non-empty.
     * Key 02 is parsed as a JSON object and the others as arrays. A JSONException stops further
     * keys from being added, but keys already put remain in the payload.
     */
    public String buildStatisticPayload() {
        JSONObject statisticInfo = new JSONObject();
        StatisticCache statisticCache = StatisticCache.getInstance(mContext);
        try {
            if(statisticCache.isSwitch01On(mContext)) {
                statisticInfo.put("01", "1.1");
            }
            if(statisticCache.isSwitch02On(mContext)) {
                String deviceInfo = store.getDeviceInfo();
                if(!TextUtils.isEmpty(deviceInfo)) {
                    statisticInfo.put("02", new JSONObject(deviceInfo));
                }
            }
            if(statisticCache.isSwitch03On(mContext)) {
                String eventInfo = store.getEventInfo();
                if(!TextUtils.isEmpty(eventInfo)) {
                    statisticInfo.put("03", new JSONArray(eventInfo));
                }
            }
            if(statisticCache.isSwitch04On(mContext)) {
                String atomInfo = store.getAtomInfo();
                if(!TextUtils.isEmpty(atomInfo)) {
                    statisticInfo.put("04", new JSONArray(atomInfo));
                }
            }
            if(statisticCache.isSwitch05On(mContext)) {
                String sceneInfo = store.getSceneInfo();
                if(!TextUtils.isEmpty(sceneInfo)) {
                    statisticInfo.put("05", new JSONArray(sceneInfo));
                }
            }
            // Switch 07 only logs here and adds no key to the payload.
            if(statisticCache.isSwitch07On(mContext)) {
                if(DEBUG) {
                    Log.d(TAG, "07");
                }
            }

            // Speed-flow data under 08 needs no switch of its own; any enabled switch is enough.
            if(statisticCache.hasAnySwitchOn()) {
                // speed flow
                if(DEBUG) {
                    Log.d(TAG, "speed:08");
                }
                String speedInfo = SpeedFlowCache.getInstance(mContext).readCache();
                if(DEBUG) {
                    Log.d(TAG, "提取速度统计的上传字串：" + speedInfo);
                }
                if(!TextUtils.isEmpty(speedInfo)) {
                    statisticInfo.put("08", new JSONArray(speedInfo));
                }
            }

            // Net-traffic records under 09 are included only when StatisticCache reports debug
            // enabled.
            if(statisticCache.isDebugEnabled()) {
                // net traffic
                if(DEBUG) {
                    Log.d(TAG, "net traffic:09");
                }
                String netTraffic = NetTrafficRecorder.getInstance(mContext).readRecords();
                if(!TextUtils.isEmpty(netTraffic)) {
                    statisticInfo.put("09", new JSONArray(netTraffic));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if(DEBUG) {
                Log.d(TAG, "error:" + e.getMessage());
            }
        }
        if(DEBUG) {
            Log.d(TAG, "所有统计信息:" + statisticInfo.toString());
        }

        // Returning null makes sendStatistics reset its flags and skip the upload.
        if(statisticInfo.length() == 0)
            return null;

        String statisticString = statisticInfo.toString();
        // getBytes uses the platform default charset.
        byte[] statisticData = GzipUtils.compress(statisticString.getBytes());
        // 将gzip头换成u{
        statisticData[0] = 0x75;// 'u'
        statisticData[1] = 0x7B;// '{'
        // ByteCodec is called with flag 0 to turn the altered bytes into the string sent as the
        // form field.
        String result = ByteCodec.encodeToString(statisticData, 0);
        return result;
    }

    /**
     * 向数据平台定时发送统计信息（由后端控制发送间隔）
     */
    public void scheduleCheckSend() {
        // Whether anything is sent depends on shouldSendStatistics, which runs on the scheduler
        // thread.
        TaskScheduler.execute(new CheckSendTask(this), "checkSendS");
    }

    /**
     * 向数据平台立即发送统计信息
     */
    public void scheduleForceSend() {
        // Runs ForceSendTask, which skips the checks in shouldSendStatistics.
        TaskScheduler.execute(new ForceSendTask(this), "forceSendS");
    }

    /**
     * The checks run in order and can have side effects before returning: deleting an oversized
     * backup, marking day-flow excess, stamping the first upload time, writing and rotating the
     * cache into a backup, or clearing expired data.
     */
    final boolean shouldSendStatistics() {
        StatisticCache statisticCache = StatisticCache.getInstance(mContext);
        File dir = mContext.getFilesDir();
        File bakFile = new File(dir, StatisticCache.backupStatFileName);

        // Threshold is in KiB with a factor of 3. For example, threshold 10 gives 10*1024*3 =
        // 30720 bytes; a larger backup is deleted and nothing is sent.
        if(bakFile.length() > (statisticCache.getThreshold() * 1024f * 3)) {
            // 异常情况处理，缓存文件过大，删除
            mContext.deleteFile(StatisticCache.backupStatFileName);
            return false;
        }

        // More than 512 KiB already uploaded today blocks sending, and StatisticCache is flagged
        // so the excess is visible elsewhere.
        if(isDayflowOverLimit()) {
            statisticCache.enableDayflowExcess();
            return false;
        }

        long deadLine = statisticCache.getTimeout();
        long currentTime = System.currentTimeMillis();
        long timeUp = statisticCache.getTimeup();

        long lastUploadTime = statisticCache.getLastUploadTime(mContext);
        // On the very first check, the current time is stored so the timeup interval starts now
        // instead of counting from the epoch.
        if(lastUploadTime == 0) {
            lastUploadTime = currentTime;
            statisticCache.setLastUploadTime(mContext, lastUploadTime);
        }

        // A zero timeout means the server has not set a deadline yet. The fallback is the stored
        // last upload time plus 7 days, which is 604800000 ms.
        if(deadLine == 0) {
            deadLine = getLastUploadTime(mContext) + (1000 * 60 * 60 * 24 * 7L);
        }

        boolean shouldSend = false;
        // The regular case applies once the interval has passed and the deadline has not. For
        // example, timeUp is 2 days (172800000 ms) and the last upload was 3 days ago (259200000
        // ms elapsed), so it applies.
        if(currentTime - lastUploadTime >= timeUp && currentTime <= deadLine) {
            // 每隔 timeUp 毫秒触发一次
            if(bakFile.length() > 0) {
                // 还有未发送的备份文件，需要优先重传
                shouldSend = true;
            }else {
                // 没有备份文件，先将缓存写入备份文件
                StatisticsHelper.getInstance(mContext).saveStatisticsToFile();
                statisticCache.rotateStatFile();
                // Sends only if saving and rotating actually produced a non-empty backup file; an
                // empty cache leaves shouldSend false.
                shouldSend = (bakFile.length() > 0);
            }
        }else if(((bakFile.length() > 0) ||
                SpeedFlowCache.getInstance(mContext).needsUpload()) && currentTime <= deadLine) {
            // 检测是否有上次未发出的当天统计数据
            // 或者有上次未发出去的speedFlow的统计数据
            // 在有效期内，直接发送
            shouldSend = true;
        }else if(StatisticCache.getInstance(mContext).isDebugEnabled() &&
                NetTrafficRecorder.getInstance(mContext).isLimitReached() && currentTime <= deadLine) {
            // 检测流量统计是否达到阈值
            shouldSend = true;
        }else if(currentTime > deadLine) {
            // 过期，丢弃旧统计数据，重新开始
            // 这里取当天统计开关做判断
            if(statisticCache.isSwitch03On(mContext)) {
                statisticCache.resetSwitches();
                StatisticsHelper.getInstance(mContext).clearStatistics();
                statisticCache.deleteStatFiles();
            }
        }
        return shouldSend;
    }

    /**
     * Compares year and day-of-year in the Calendar's default time zone. A missing preference
     * reads as 0, which is 1970, so no stored time counts as not today.
     */
    private boolean isUploadedToday() {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());

        Calendar uploadDay = Calendar.getInstance();
        uploadDay.setTimeInMillis(UbcPreferences.getInstance().getLong("ubc1_dayflow_upload_time", 0));

        if(today.get(Calendar.YEAR) == uploadDay.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == uploadDay.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    public void setDayflowUploadTime(long updateTime) {
        UbcPreferences.getInstance().putLong("ubc1_dayflow_upload_time", updateTime);
    }

    /**
     * 1024 * 512 = 524288 bytes.
     */
    private static final long DAY_FLOW_THRESHOLD = 1024 * 512; // 512 kb
    private boolean isDayflowOverLimit() {
        // The stored counter is only meaningful for the day recorded in ubc1_dayflow_upload_time,
        // so a counter left over from an earlier day is ignored.
        return isUploadedToday() && getDayflowKey() > DAY_FLOW_THRESHOLD;
    }

    /**
     * Total backup bytes uploaded on the recorded day, kept in UbcPreferences; 0 when absent.
     */
    private long getDayflowKey() {
        return UbcPreferences.getInstance().getLong(
                "ubc1_dayflow_key", 0);
    }

    public void setDayflowKey(long dataSize) {
        UbcPreferences.getInstance().putLong(
                "ubc1_dayflow_key", dataSize);
    }

    /**
     * The isSending flag is set before the payload is built, and later calls return at once while
     * it is set. On an empty payload the three flags are cleared here; otherwise UploadThread
     * clears them when it finishes.
     */
    public void sendStatistics() {
        StatisticCache statisticCache = StatisticCache.getInstance(mContext);
        if(statisticCache.isSending()) {
            return;
        }
        statisticCache.setSending(true);
        SpeedFlowCache.getInstance(mContext).setUploading(true);
        NetTrafficRecorder.getInstance(mContext).setUploading(true);
        String payload = buildStatisticPayload();
        if (TextUtils.isEmpty(payload)) {
            statisticCache.setSending(false);
            SpeedFlowCache.getInstance(mContext).setUploading(false);
            NetTrafficRecorder.getInstance(mContext).setUploading(false);
            return;
        }

        String url = SearchBoxConfig.getUsageStatUploadUrl();
        UrlProcessor processor = UrlProcessor.getInstance(mContext);
        // The configured URL is passed through UrlProcessor before use.
        url = processor.processUrl(url);

        if(DEBUG) {
            Log.d(TAG, "send statistic data url:" + url);
        }

        // Network work runs on a new thread, so the caller returns at once.
        new UploadThread(url, payload).start();
    }

    /**
     * Holds the target URL and the encoded payload for one POST.
     */
    private class UploadThread extends Thread {
        private final CharSequence url;
        private String data = null;

        public UploadThread(CharSequence url, String data){
            this.url = url;
            this.data = data;
        }

        @Override
        public void run() {
            String url = this.url.toString();

            HttpPost post;
            // A malformed URL makes HttpPost throw IllegalArgumentException, and the thread
            // returns without sending.
            try {
                post = new HttpPost(url);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
                return;
            }
            DelegatingHttpClient httpClient = new DelegatingHttpClient(mContext);

            try {
                post.addHeader("Content-Type", "application/x-www-form-urlencoded");
                post.addHeader("Accept-Encoding", "gzip");
                // The payload goes as a single form field named data.
                post.setEntity(buildFormEntity());

                HttpResponse resp = httpClient.executeSafely(post);
                // Only status 200 counts as success. A null response or any other code leaves the
                // backup file in place for a later attempt.
                if(resp != null && resp.getStatusLine() != null && resp.getStatusLine().getStatusCode() == 200) {
                    // Success is recorded before the body is read, so the backup is deleted even
                    // if the reply later fails to parse.
                    onUploadSuccess();

                    HttpEntity entity = resp.getEntity();
                    // The body is gzip-decoded when Content-Encoding mentions gzip; otherwise the
                    // raw content stream is used.
                    InputStream is = getGzipInputStream(entity);
                    if(is == null) {
                        if(entity != null) {
                            is = entity.getContent();
                        }
                    }

                    if(is != null) {
                        // handle response
                        try {
                            // Commands are dispatched only if parsing completes. A parse or IO
                            // error is printed and the switch settings stay unchanged.
                            parseResponse(is);
                            dispatchUsrevtCommands();
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            is.close();
                        }
                    }
                }
            } catch (ClientProtocolException e) {
                if(DEBUG) {
                    Log.w(TAG, e);
                }
            } catch (IOException e) {
                if(DEBUG) {
                    Log.w(TAG, e);
                }
            } finally {
                // Flags are cleared and the client closed on every path once the request has been
                // built, including IO errors.
                StatisticCache.getInstance(mContext).setSending(false);
                SpeedFlowCache.getInstance(mContext).setUploading(false);
                NetTrafficRecorder.getInstance(mContext).setUploading(false);
                httpClient.close();
            }
        }

        /**
         * Returns null if the utf-8 encoding is unsupported.
         */
        private UrlEncodedFormEntity buildFormEntity() {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("data", data));
            UrlEncodedFormEntity formEntity = null;
            try {
                formEntity = new UrlEncodedFormEntity(nvps, "utf-8");
                formEntity.setContentType("application/x-www-form-urlencoded");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return formEntity;
        }
    }

    /**
     * The backup file length is read before deleteBackupFile removes it. For example, 100 KiB
     * already uploaded today plus a 50 KiB backup gives a counter of 150 KiB. On the first success
     * of a new day, the upload time is stamped and the counter restarts at this file's length.
     */
    private void onUploadSuccess() {
        StatisticCache statisticCache = StatisticCache.getInstance(mContext);
        statisticCache.resetBakOverwriteCount();
        statisticCache.disableDayflowExcess();

        File dir = mContext.getFilesDir();
        File bakFile = new File(dir, StatisticCache.backupStatFileName);
        if(isUploadedToday()) {
            setDayflowKey(getDayflowKey() + bakFile.length());
        } else {
            setDayflowUploadTime(System.currentTimeMillis());
            setDayflowKey(bakFile.length());
        }

        statisticCache.deleteBackupFile();
        // The last upload time, which drives the timeup interval, is refreshed only when switch 04
        // is on.
        if(statisticCache.isSwitch04On(mContext)) {
            statisticCache.setLastUploadTime(mContext, System.currentTimeMillis());
        }
        if(statisticCache.isSwitch07On(mContext)) {
            statisticCache.setLastVisitRecordTime(mContext, System.currentTimeMillis());
        }
        SpeedFlowCache.getInstance(mContext).clearCache();
        NetTrafficRecorder.getInstance(mContext).clear();
    }

    /**
     * Walks the whole document. Each do element becomes a NetResponse filled by parseCommand,
     * while appcommand tags are only logged. commands is created at START_DOCUMENT, so it is ready
     * before any do tag arrives.
     */
    private void parseResponse(InputStream is) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType) {
                case XmlPullParser.START_DOCUMENT:
                    if(DEBUG) {
                        Log.d(TAG, "parse start");
                    }
                    commands = new ArrayList<NetResponse>();
                    break;
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if(tag.equalsIgnoreCase("appcommand")) {
                        if(DEBUG) {
                            Log.d(TAG, "appcommand start");
                        }
                    }else if(tag.equalsIgnoreCase("do")) {
                        NetResponse command = new NetResponse();
                        parseCommand(command, parser);
                        commands.add(command);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if(parser.getName().equalsIgnoreCase("appcommand")) {
                        if(DEBUG) {
                            Log.d(TAG, "parse end");
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Starts on the do start tag and returns on its matching end tag, leaving the parser there so
     * the caller's next() continues after it. The action element must come before data_set,
     * because parseDataSet reads command.getAction() at that moment.
     */
    private void parseCommand(NetResponse command, XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if(tag.equalsIgnoreCase("action")) {
                        command.setAction(parser.nextText());
                    }else if(tag.equalsIgnoreCase("data_set")) {
                        NetPayload data = new NetPayload();
                        command.setPayload(data);
                        parseDataSet(data, parser, command.getAction());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if(parser.getName().equalsIgnoreCase("do")) {
                        if(DEBUG) {
                            Log.d(TAG, "parseCommandData success.");
                        }
                        return;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * The version attribute is read from the current data_set start tag. Each data child becomes a
     * CommandDataItem only for the usrevt action; for any other action a null entry is added
     * instead. Returns at the data_set end tag.
     */
    private void parseDataSet(NetPayload dataSet, XmlPullParser parser, String action) throws IOException, XmlPullParserException {
        dataSet.setVersion(parser.getAttributeValue(null, "version"));
        int eventType = parser.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType) {
                case XmlPullParser.START_TAG:
                    if(parser.getName().equalsIgnoreCase("data")) {
                        CommandDataItem data = null;
                        if(TextUtils.equals(action, "usrevt")) {
                            data = new CommandDataItem();
                            parseData(data, parser);
                        }
                        dataSet.getItems().add(data);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if(parser.getName().equalsIgnoreCase("data_set")) {
                        if(DEBUG) {
                            Log.d(TAG, "parseDataSet success.");
                        }
                        return;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * The name and url attributes are read first, because nextText then moves the parser to the
     * element's end tag.
     */
    private void parseData(CommandDataItem data, XmlPullParser parser) throws IOException, XmlPullParserException {
        data.setName(parser.getAttributeValue(null, "name"));
        data.setUrl(parser.getAttributeValue(null, "url"));
        data.setContent(parser.nextText());
    }

    /**
     * Only commands whose action is usrevt are applied; all others are ignored.
     */
    private void dispatchUsrevtCommands() {
        for(NetResponse command : commands) {
            String action = command.getAction();
            if(TextUtils.equals(action, "usrevt")) {
                applySwitchConfig(command);
            }
        }
    }

    /**
     * Each item named usrevt holds JSON with master, sub, timeout, threshold and timeup. An empty
     * or "0" master turns every switch off and deletes cached data. Otherwise each known switch
     * key found in sub is stored under ubc1_ue_sub_preff_ plus the key, and thirdpart is stored as
     * JSON text.
     */
    private void applySwitchConfig(NetResponse usrevt) {
        JSONObject switchJson;
        for(ResponseItem item : usrevt.getPayload().getItems()) {
            CommandDataItem data = (CommandDataItem)item;
            if(TextUtils.equals(data.getName(), "usrevt")) {
                String switchStr = ((CommandDataItem) item).getContent();
                if(DEBUG) {
                    Log.d(TAG, "statistic switch:" + switchStr);
                }
                try {
                    switchJson = new JSONObject(switchStr);
                    // A missing master makes getString throw, which the catch below handles by
                    // skipping the rest of this item. Settings written before such an exception
                    // remain.
                    String masterOn = switchJson.getString("master");
                    if(TextUtils.isEmpty(masterOn) || masterOn.equals("0")) {
                        // master switch off
                        StatisticCache statisticCache = StatisticCache.getInstance(mContext);
                        statisticCache.resetSwitches();

                        StatisticsHelper.getInstance(mContext).clearStatistics();
                        statisticCache.deleteStatFiles();
                        continue;
                    }

                    JSONObject subJson = switchJson.getJSONObject("sub");
                    if(subJson != null) {
                        if(DEBUG) {
                            Log.d(TAG, "master switch 1: " + subJson.toString());
                        }
                        StatisticCache statisticCache = StatisticCache.getInstance(mContext);
                        for(String key : StatisticCache.switchKeys) {
                            if(subJson.has(key)) {
                                if(TextUtils.equals(key, "thirdpart")) {
                                    if(DEBUG) {
                                        Log.d(TAG, "sub switch: " + subJson.getJSONObject(key).toString());
                                    }
                                    statisticCache.setPreference("ubc1_ue_sub_preff_" + key,
                                            subJson.getJSONObject(key).toString());
                                }else {
                                    statisticCache.setPreference("ubc1_ue_sub_preff_" + key,
                                            subJson.getString(key));
                                }
                            }
                        }
                        // 当天统计开关设置为关，立即删除已缓存的当天数据
                        if(subJson.getString("03").equals("0")) {
                            StatisticsHelper.getInstance(mContext).clearStatistics();
                            statisticCache.deleteStatFiles();
                        }

                        // 速度统计开关关闭时，清除速度统计缓存
                        if(!SearchBoxApp.GLOBAL_DEBUG &&
                                !StatisticCache.getInstance(mContext).hasAnySwitchOn()) {
                            SpeedFlowCache.getInstance(mContext).clearCache();
                        }

                        // timeoutDay: 4 - 30
                        long currentTime = System.currentTimeMillis();
                        // Stored as an absolute deadline. For example, timeout 10 gives
                        // 10*86400000 = 864000000 ms added to now; an out-of-range value such as
                        // 45 falls back to 7 days.
                        double timeoutDay = switchJson.getDouble("timeout");
                        if(timeoutDay < 4 || timeoutDay > 30) {
                            timeoutDay = 7;
                        }
                        statisticCache.setTimeout((long)(timeoutDay * 24 * 60 * 60 * 1000) + currentTime);

                        // threshold:         1 - 300
                        double threshold = switchJson.getDouble("threshold");
                        if(threshold < 1 || threshold > 300) {
                            threshold = 10;
                        }
                        statisticCache.setThreshold(threshold);

                        // timeUpDay:          1 - 4
                        double timeUpDay = switchJson.getDouble("timeup");
                        if(timeUpDay < 1 || timeUpDay > 4) {
                            timeUpDay = 2;
                        }
                        statisticCache.setTimeup((long)(timeUpDay * 24 * 3600 * 1000));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(DEBUG) {
                        Log.d(TAG, "json err:" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Reads ubc1_last_upload_time from UbcPreferences and returns 0 when it is absent;
     * shouldSendStatistics uses it for the fallback deadline.
     */
    public long getLastUploadTime(Context context) {
        return UbcPreferences.getInstance().getLong(
                "ubc1_last_upload_time", 0);
    }

    /**
     * Returns null when there is no entity, no Content-Encoding header or no gzip in it, so the
     * caller falls back to the raw stream.
     */
    private InputStream getGzipInputStream(HttpEntity entity) throws IOException {
        InputStream is = null;
        if (entity != null) {
            Header header = entity.getContentEncoding();
            if (header != null
                    && header.getValue().toLowerCase().indexOf("gzip") != -1) {
                is = new GZIPInputStream(entity.getContent());
            }
        }
        return is;
    }
}
