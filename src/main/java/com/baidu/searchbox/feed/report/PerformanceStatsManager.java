/*
 * Tracks one performance run per tab id and reports it through an EventFlow. getStats hands out a
 * lazily created PerformanceStats for each tab. A run starts with begin, which cancels any
 * unfinished earlier run and fetches a new flow; findSampleData then picks the first list item,
 * countImageInfo and markImageLoaded count that item's images and their loads until
 * allImagesLoaded is set, and addEvent and addStatInfo record events and ext values. end adds the
 * stats JSON, ends the flow and clears the state. Every public method of the stats object is
 * synchronized on its instance except startStage and release.
 */
package com.baidu.searchbox.feed.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.util.FeedTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 性能统计
 *
 */
public class PerformanceStatsManager {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    /**
     * Always false because of the & false, so the verbose log branches never run.
     */
    private static final boolean verbose = DEBUG & false;

    /**
     * Static, unsynchronized map from tab id to its stats; getStats adds a new entry for any
     * missing id.
     */
    private static HashMap<String, PerformanceStats> statsMap = new HashMap<String, PerformanceStats>();

    public static PerformanceStats getStats(String tabId) {
        if (statsMap == null) {
            statsMap = new HashMap<String, PerformanceStats>();
        }

        // A null tabId is a valid HashMap key and yields a stats object whose tabId is null.
        PerformanceStats stats = statsMap.get(tabId);

        if (stats == null) {
            stats = new PerformanceStats();
            stats.tabId = tabId;
            statsMap.put(tabId, stats);

        }

        return stats;
    }

    /**
     * Afterwards the map is null; the next getStats call creates an empty one, so stats objects
     * handed out earlier are no longer found.
     */
    public static void destroy() {
        if (statsMap != null && statsMap.size() > 0) {
            //do clear
            for (Map.Entry<String, PerformanceStats> entry : statsMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().release();
                }
            }
            statsMap.clear();
        }
        statsMap = null;
    }


    public static class PerformanceStats {

        /**
         * 是否已经标记了全部图片已经加载完成（当{@code loadedImageCount >= imageCount}
         * 且所有被追踪的图片都已标记时，即为true）
         */
        public boolean allImagesLoaded = false;

        /**
         * 当前tab的标示
         */
        public String tabId;

        /**
         * 一个{@link PerformanceStats}
         * 在每次统计中持有一个EventFlow对象去追踪打点
         */
        private EventFlow mEventFlow;

        /**
         * sessionStarted gates all add and count calls. sessionEnded is true after end until the
         * next reset, and statsDiscarded is true after any reset until begin, so reset(true)
         * cancels the flow only for a run that begin started and neither end nor reset finished.
         */
        private boolean sessionEnded = false;
        private boolean sessionStarted = false;
        private boolean statsDiscarded = false;


        /**
         * Maps a sampled item id to its image records; the value stays null from findSampleData
         * until countImageInfo adds the first record.
         */
        private HashMap<String, ArrayList<ImageRecord>> imageRecords = new HashMap<String, ArrayList<ImageRecord>>(1);

        /**
         * 被追踪的图片总数{@link PerformanceStats#countImageInfo(FeedItem, String)}
         */
        private int imageCount = 0;
        /**
         * 已经加载完成的图片个数{@link PerformanceStats#markImageLoaded(FeedItem, String)}
         */
        private int loadedImageCount = 0;

        /**
         * 统计数据，将会被上报到ext字段
         */
        private HashMap<String, String> statInfo = new HashMap<String, String>(1);

        /**
         * 统计起始
         * <p>
         * 与{@link PerformanceStatsManager.PerformanceStats#end()} 成对使用
         *
         * @return this
         */
        public synchronized PerformanceStats begin() {
            if (DEBUG) {
                Log.e("PerformanceStats", "begin:#" + tabId + " this=" + this);
            }
            // Cancels an earlier run that is still open, then clears all counters and records;
            // that reset also leaves sessionStarted false, which is set again below.
            reset(true);
            Context context = FeedRuntime.getAppContext();
            if (DEBUG) {
                // Debug and release builds differ only in the last argument passed here.
                this.mEventFlow = FeedRuntime.getFeedContext().getDataCache(context, "332", 0);
            } else {
                this.mEventFlow = FeedRuntime.getFeedContext().getDataCache(context, "332", 16);
            }
            this.sessionStarted = true;
            this.statsDiscarded = false;
            return this;
        }

        /**
         * 统计完毕，开始上报
         * <p>
         * 与{@link PerformanceStatsManager.PerformanceStats#begin()} 成对使用
         *
         * @return this
         */
        public synchronized PerformanceStats end() {
            if (DEBUG) {
                Log.e("PerformanceStats", "end#" + tabId + " this=" + this);
            }
            if (this.mEventFlow != null) {
                // The stats must be added before end, because the reset below clears statInfo and
                // drops the flow.
                this.mEventFlow.addStats(buildStatsJson());
                this.mEventFlow.end();
            }
            reset(false);
            // Set after reset(false), which clears it, so a later reset(true) does not cancel
            // anything for this finished run.
            this.sessionEnded = true;
            return this;
        }

        /**
         * 重置实例，等待下次统计开始
         *
         * @param removeData 是否取消尚未上报的统计
         * @return this
         */
        public synchronized PerformanceStats reset(boolean removeData) {
            if (DEBUG) {
                Log.e("PerformanceStats", "reset:#" + tabId + ";discardStats=" + removeData + " this=" + this);
            }
            // Cancel is skipped for a run already ended or already reset, and when there is no
            // flow.
            if (removeData && !this.statsDiscarded && !this.sessionEnded && this.mEventFlow != null) {
                this.mEventFlow.cancel();
                if (DEBUG) {
                    Log.w("PerformanceStats", "removeData:#" + tabId + " this=" + this);
                }
            }

            this.sessionEnded = false;
            // With sessionStarted false, every add, count, mark and track call is ignored until
            // begin runs again.
            this.sessionStarted = false;
            this.mEventFlow = null;
            if (imageRecords != null) {
                imageRecords.clear();
            }
            if (statInfo != null) {
                statInfo.clear();
            }
            this.imageCount = 0;
            this.loadedImageCount = 0;
            this.allImagesLoaded = false;
            this.statsDiscarded = true;
            return this;
        }


        /** Begins a run and marks its first stage. */
        public PerformanceStats startStage(String stage) {
            // Same as begin followed by addEvent(stage), so any earlier open run is cancelled
            // first.
            return begin().addEvent(stage);
        }
        /**
         * 释放引用
         */
        public void release() {
            // Unlike reset, this drops the flow without cancel or end and nulls both maps;
            // addStatInfo and findSampleData create them again if the instance is used later.
            this.sessionEnded = false;
            this.sessionStarted = false;
            this.mEventFlow = null;
            if (imageRecords != null) {
                imageRecords.clear();
            }
            this.imageRecords = null;
            if (statInfo != null) {
                statInfo.clear();
            }
            this.statInfo = null;
            this.imageCount = 0;
            this.loadedImageCount = 0;
        }

        /**
         * 添加流程事件
         *
         * @param eventId 事件id
         * @return this
         */
        public synchronized PerformanceStats addEvent(String eventId) {
            // Needs both a flow and a started run; otherwise the event is dropped and only logged
            // in debug builds.
            if (this.mEventFlow == null) {
                if (DEBUG) {
                    Log.e("PerformanceStats", "mEventFlow is Null, when onEvent " + eventId + " calling.#" + tabId);
                }

            } else if (!this.sessionStarted) {
                if (DEBUG) {
                    Log.e("PerformanceStats", "Begin not be called, so ignore addEvent:" + eventId + ";#" + tabId);
                }
            } else {
                this.mEventFlow.addEvent(eventId, null);
                if (DEBUG) {
                    Log.d("PerformanceStats", "#" + tabId + " addEvent:eventId=" + eventId);
                }
            }
            return this;
        }

        /**
         * 统计参数的添加
         *
         * @param statName 统计项的键
         * @param info     统计项的值
         * @return this
         */
        public synchronized PerformanceStats addStatInfo(String statName, String info) {
            // Null values are stored and a repeated key replaces the earlier value; buildStatsJson
            // later turns the map into the ext object.
            if (!this.sessionStarted) {
                if (DEBUG) {
                    Log.v("PerformanceStats", "Begin not be called, so ignore addStatInfo:" + statName + ";#" + tabId);
                }
            } else if (TextUtils.isEmpty(statName)) {
                if (DEBUG) {
                    Log.v("PerformanceStats", "addStatInfo: key is Empty String #" + tabId + " this=" + this);
                }
            } else {
                if (DEBUG) {
                    Log.d("PerformanceStats", "#" + tabId + " addStatInfo:key=" + statName + ",info=" + info + " this=" + this);
                }
                if (statInfo == null) {
                    statInfo = new HashMap<String, String>(2);
                }
                statInfo.put(statName, info);
            }
            return this;
        }


        /**
         * 样本数据的查找
         * <p>
         * 取列表中的第一条数据，记录其id以追踪其图片加载
         *
         * @param feedList 数据列表
         * @return this
         */
        public synchronized PerformanceStats findSampleData(List<FeedItem> feedList) {
            // An empty or null list is only recorded as an error on the current flow, if there is
            // one.
            if (feedList == null || feedList.size() == 0) {
                if (mEventFlow != null) {
                    mEventFlow.addError("err:listNull");
                }
                if (DEBUG) {
                    Log.v("PerformanceStats", "FeedList is Null, when findSampleData calling;#" + tabId);
                }
            } else if (this.mEventFlow == null) {
                if (DEBUG) {
                    Log.v("PerformanceStats", "mEventFlow is Null, when findSampleData calling;#" + tabId);
                }

            } else if (!this.sessionStarted) {
                if (DEBUG) {
                    Log.v("PerformanceStats", "Begin not be called, so ignore findSampleData;#" + tabId);
                }
            } else {
                int listSize = feedList.size();
                // Only the first item is sampled: a list of 10 gives sampleSize 1, and a list of 1
                // also gives 1.
                int sampleSize = listSize > 1 ? 1 : listSize;
                if (imageRecords == null) {
                    imageRecords = new HashMap<String, ArrayList<ImageRecord>>(1);
                }
                if (verbose) {
                    Log.d("PerformanceStats", "find sample data:#" + tabId);
                }
                for (int i = 0; i < sampleSize; i++) {
                    FeedItem model = feedList.get(i);
                    if (model == null) {
                        continue;
                    }
                    // The null value is a placeholder; the id key alone makes the item tracked,
                    // and a null item at index 0 leaves nothing tracked.
                    imageRecords.put(model.id, null);
                    if (verbose) {
                        Log.d("PerformanceStats", "->" + FeedTextUtils.toLogString(model));
                    }
                }
            }
            return this;
        }

        /**
         * 针对一个imageControlId,将所属的数据Model当做key，计数+1
         *
         * @param model     图片所在的数据
         * @param controlId 图片控件
         * @return this
         */
        public synchronized PerformanceStats countImageInfo(FeedItem model, String controlId) {
            if (model == null || TextUtils.isEmpty(controlId)) {
                if (DEBUG) {
                    Log.v("PerformanceStats", "countImageInfo has Null Data:controlId=" + controlId + ";currModel=" + model);
                }
            } else if (!this.sessionStarted) {
                if (DEBUG) {
                    Log.v("PerformanceStats", "Begin not be called, so ignore countImageInfo;#" + tabId);
                }
            } else if (imageRecords != null && imageRecords.containsKey(model.id)) {
                ArrayList<ImageRecord> imageList = imageRecords.get(model.id);

                if (imageList == null) {
                    // The list is created on the first counted image and replaces the null
                    // placeholder.
                    imageList = new ArrayList<ImageRecord>();
                    imageRecords.put(model.id, imageList);
                }

                ImageRecord record = new ImageRecord();
                record.controlId = controlId;
                imageList.add(record);
                this.imageCount++;

                if (verbose) {
                    Log.d("PerformanceStats", "count Image:#" + tabId + ",feed=" + FeedTextUtils.toLogString(model) + ",controlId=" + controlId + ",mImageCount=" + imageCount);
                }
            }

            return this;
        }

        /**
         * 判断某帖子的图片是否被追踪
         *
         * @param model 数据
         * @return true，表示此数据在本次统计的样本中
         */
        public synchronized boolean isImageTracked(FeedItem model) {
            // Lets callers skip counting and marking for items outside the sample or outside a
            // started run.
            return sessionStarted && model != null && imageRecords != null && imageRecords.containsKey(model.id);
        }

        /**
         * 针对之前被统计count过的一个imageControlId,标记为已经加载过了
         * <p>
         * note:当已加载的图片个数{@code loadedImageCount >= imageCount}
         * 且所有图片都已标记时，allImagesLoaded置为true
         *
         * @param model     图片所在的数据
         * @param controlId 图片控件
         * @return this
         */
        public synchronized PerformanceStats markImageLoaded(FeedItem model, String controlId) {
            if (model == null || TextUtils.isEmpty(controlId)) {
                if (DEBUG) {
                    Log.v("PerformanceStats", "markImageLoaded has NUll Data:controlId=" + controlId + ";currModel=" + model);
                }
            } else if (!this.sessionStarted) {
                if (DEBUG) {
                    Log.v("PerformanceStats", "Begin not be called, so ignore markImageLoaded;#" + tabId);
                }
            } else if (imageRecords != null && imageRecords.containsKey(model.id)) {
                ArrayList<ImageRecord> imageList = imageRecords.get(model.id);
                // A tracked item with no counted images has nothing to mark, so the call returns
                // without touching the counters.
                if (imageList == null || imageList.size() == 0) {
                    if (DEBUG) {
                        Log.w("PerformanceStats", "imageList is empty when markImageLoaded");
                    }
                    return this;
                }
                boolean isFound = false;
                // The first record with this controlId that is not yet loaded is flagged, and
                // loadedImageCount rises only when such a record is found.
                for (ImageRecord record : imageList) {
                    if (record == null) {
                        continue;
                    }
                    if (!record.loaded && TextUtils.equals(record.controlId, controlId)) {
                        record.loaded = true;
                        isFound = true;
                        this.loadedImageCount++;
                        break;
                    }
                }
                if (isFound && verbose) {
                    Log.d("PerformanceStats", "mark Image:#" + tabId + ",feed=" + FeedTextUtils.toLogString(model) + ",controlId=" + controlId + ",mLoadedCount=" + loadedImageCount);
                }
                // The counter check avoids a scan on most calls, and the flags decide.
                // Example: imageCount 3 and loaded 2 skips; the third call scans.
                if (loadedImageCount >= imageCount) {
                    if (isAllImagesLoaded()) {
                        // Once set, it stays true until reset; a mark that finds no matching
                        // record never clears it.
                        this.allImagesLoaded = true;
                    }
                }
            }
            return this;
        }

        /**
         * Checks every record of every sampled item. Items whose list is still null are skipped,
         * so a sample with no counted images counts as all loaded.
         */
        private boolean isAllImagesLoaded() {
            if (imageRecords != null) {
                for (ArrayList<ImageRecord> list : imageRecords.values()) {
                    if (list == null) {
                        continue;
                    }
                    for (ImageRecord ir : list) {
                        if (!ir.loaded) {
                            if (DEBUG) {
                                Log.d("PerformanceStats", "Not AllImageLoaded");
                            }
                            return false;
                        }
                    }

                }
            }
            if (DEBUG) {
                Log.e("PerformanceStats", "--->AllImageLoaded");
            }
            return true;
        }

        /**
         * One counted image of a sampled item; loaded turns true at most once, on the first
         * matching markImageLoaded call.
         */
        private class ImageRecord {
            public String controlId;
            public boolean loaded = false;
        }

        private JSONObject buildStatsJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("from", "feed");
                json.put("page", "feed_list");
                // Example: tabId "1" gives type "tab_1", and a null tabId gives "tab_null".
                json.put("type", "tab_" + tabId);
                json.put("value", "");
                json.put("action", "");

                JSONObject jsonExt = null;
                if (statInfo != null && statInfo.size() > 0) {
                    jsonExt = new JSONObject(statInfo);
                }
                // With no stat values, ext is the empty string instead of an object; a
                // JSONException leaves a partly filled object that is still returned.
                json.put("ext", jsonExt == null ? "" : jsonExt);

            } catch (JSONException e) {
            }
            return json;
        }

    }

}
