/*
 * Collects error records into singly linked chains and reports them as JSON events through the
 * feed context. Chains are either shared by key through a static map (getChain) or created
 * standalone with a source tag (createChain). addException appends at the tail;
 * submitLastException sends only the newest record, submitAll sends every record from the head,
 * each wrapped with the source tag and current network state. Submitting leaves the chain intact,
 * so end or reset is what starts a fresh sequence; destroy releases every keyed chain and drops
 * the map.
 */
package com.baidu.searchbox.feed.report;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.IFeedContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可靠性数据统计辅助类
 */
public class ReliabilityStats {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    /**
     * 存放统计链的容器，按key获得值
     */
    private static HashMap<String, ExceptionChain> sessions = new HashMap<String, ExceptionChain>();

    private static final AtomicLong idCounter = new AtomicLong(1000);

    /**
     * 依次存储Exception 实体，并维护单向异常链表
     */
    public static class ExceptionChain{
        /**
         * Each node copies the record's type at insertion so the debug trace can be built from
         * nodes alone.
         */
        private class ExceptionNode {
            public ErrorInfo exception; public ExceptionNode next;
            public int type;
        }

        /**
         * Both ends are null together when the chain is empty; lastNode allows appends without
         * walking the list.
         */
        private ExceptionNode firstNode;
        private ExceptionNode lastNode;

        private String mFrom;

        ExceptionChain() {
        }

        /**
         * Empties the nodes but keeps mFrom, so a reused chain still reports the same source; it
         * is unsynchronized and relies on callers such as end holding the lock.
         */
        public void reset() {
            firstNode = null;
            lastNode = null;
        }

        /**
         * Unlike reset, also drops the source tag, so later JSON from this chain has no "from"
         * key.
         */
        public synchronized void release() {
            firstNode = null;
            lastNode = null;
            this.mFrom = null;
        }

        /**
         * 添加一个Exception, 在开始或中间都可以
         */
        public synchronized ExceptionChain addException(ErrorInfo exception) {
            // A null record is ignored and the chain is returned unchanged, keeping call chaining
            // intact.
            if (exception != null) {
                if (DEBUG) {
                    Log.i("ReliabilityStats", "onException====================");
                    Log.d("ReliabilityStats", "UBC:type=" + exception.type);
                    Log.d("ReliabilityStats", "UBC:desc=" + exception.description);
                    Log.d("ReliabilityStats", "UBC:msg=" + exception.message);
                }

                ExceptionNode node = new ExceptionNode();
                node.exception = exception;
                node.type = exception.type;

                // Adding A then B gives firstNode A, lastNode B and A.next pointing to B.
                if (lastNode == null) {
                    firstNode = node;
                    lastNode = node;
                } else {
                    lastNode.next = node;
                    lastNode = node;
                }
            }

            return this;
        }

        /**
         * 此次请求流程情况
         */
        public synchronized void end() {
            if (DEBUG) {
                logChain();
            }
            // Clearing after the debug trace means the next request's errors do not mix with this
            // one's.
            reset();
        }

        public synchronized ExceptionChain setFrom(String from) {
            mFrom = from;
            return this;
        }

        /**
         * 将链表中最新的异常（发生在最后）提交到UBC
         */
        public synchronized ExceptionChain submitLastException(String eventId) {
            if(lastNode == null) {
                if (DEBUG) Log.e("ReliabilityStats", "onEvent:LastException is NULL");
            } else {
                // Starting the JSON at the tail gives an "err" array with exactly one element,
                // since the tail has no next node.
                String newJsonString = buildJson(lastNode);
                if (DEBUG) Log.d("ReliabilityStats", "LastException:" + newJsonString);
                if(!TextUtils.isEmpty(newJsonString)) {
                    IFeedContext context = FeedRuntime.getFeedContext();

                    if(context != null) {
                        context.recordEvent(eventId, newJsonString);
                    }
                } else {
                    if (DEBUG) throw new RuntimeException("submitLastException value is null");
                }
            }

            return this;
        }

        /**
         * 将链表中的异常全部提交到UBC
         */
        public synchronized ExceptionChain submitAll(String eventId) {
            if(lastNode == null) {
                if (DEBUG) Log.e("ReliabilityStats", "onEvent:submitAll is NULL");
            } else {
                // Starting at the head serializes the whole chain; repeated calls send the same
                // records again until the chain is reset.
                String newJsonString = buildJson(firstNode);
                if (DEBUG) Log.d("ReliabilityStats", "submitAll:" + newJsonString);
                if(!TextUtils.isEmpty(newJsonString)) {
                    IFeedContext context = FeedRuntime.getFeedContext();

                    if(context != null) {
                        context.recordEvent(eventId, newJsonString);
                    }
                } else {
                    if (DEBUG) throw new RuntimeException("submitAll value is null");
                }
            }

            return this;
        }


        /**
         * Debug-only trace of node types in insertion order, for example JSON_EXCP->WIFI_VIEW.
         */
        private void logChain() {
            ExceptionNode node = null;

            StringBuilder builder = new StringBuilder();
            if(firstNode != null) {
                node = firstNode;
                builder.append(typeToString(node.type));
            }

            while(node != null && node.next != null) {
                node = node.next;
                builder.append("->").append(typeToString(node.type));
            }

            Log.i("ReliabilityStats", "exceptionLink->" + builder.toString());
        }

        /**
         * 从给定节点起构造错误信息上传的json
         */
        private String buildJson(ExceptionNode node) {
            JSONArray errArray = new JSONArray();

            // Walks from the given node until the list ends or a node without a record is reached;
            // a failed put leaves a partial object in the array rather than dropping it.
            if(node != null && node.exception != null) {
                do {
                    ErrorInfo eInfo = node.exception;

                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put("type", eInfo.type);
                        errorJson.put("desc", eInfo.description);
                        errorJson.put("msg", eInfo.message);
                    } catch (JSONException e) {

                    }
                    errArray.put(errorJson);

                    node = node.next;
                } while (node != null && node.exception != null);
            }

            JSONObject result = new JSONObject();
            try {
                // org.json removes the key when given null, so a chain without a source tag omits
                // "from".
                result.put("from", mFrom);
                result.put("err", errArray);
                result.put("net", NetworkUtils.isNetworkConnected());
            } catch (JSONException e) {

            }

            return result.toString();
        }

        private String typeToString(int type) {
            // Any value not listed, including 2, is shown as UnKnown.
            switch(type) {
                case 1:
                    return "JSON_EXCP";
                case 3:
                    return "WIFI_VIEW";
                case 4:
                    return "EMPTY_DATA_BY_DUPLICATE";
                case 5:
                    return "EMPTY_DATA_BY_SERVER_NO_DATA";
                case 6:
                    return "EMPTY_DATA_BY_RESPONSE_ERROR";
                case 0:
                    return "SIGNAL_NONE";
                default:
                    return "UnKnown";
            }
        }
    }

    /**
     * 获得 ExceptionChain 的入口
     *
     * @param key 链的key，不存在时新建
     */
    public static synchronized ExceptionChain getChain(String key) {
        // destroy sets the map to null, so it is rebuilt here on the next lookup.
        if (sessions == null) {
            sessions = new HashMap<String, ExceptionChain>();
        }

        ExceptionChain session = sessions.get(key);
        // Repeated calls with the same key return the same chain object, so callers share its
        // nodes.
        if (session == null) {
            session = new ExceptionChain();
            sessions.put(key, session);
        }

        return session;
    }

    /**
     * Standalone chains are not placed in the map, so destroy never releases them and each caller
     * owns its own.
     */
    public static ExceptionChain createChain(String from) {
        return new ExceptionChain().setFrom(from);
    }

    /**
     * 销毁所有链
     */
    public static synchronized void destroy() {
        if (sessions != null && sessions.size() > 0) {
            for (Map.Entry<String, ExceptionChain> entry : sessions.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().release();
                }
            }
            sessions.clear();
        }

        // Nulling the map after clearing forces getChain to create a new one.
        sessions = null;
    }
}
