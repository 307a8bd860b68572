package com.baidu.searchbox.net;

import android.util.Xml;

import com.baidu.searchbox.SearchBoxApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The server's command reply and its parts. The reply is XML of this shape:
 * <pre>
 * &lt;appcommand&gt;&lt;do&gt;&lt;action&gt;name&lt;/action&gt;
 *     &lt;data_set version="v"&gt;...items...&lt;/data_set&gt;&lt;/do&gt;...&lt;/appcommand&gt;
 * </pre>
 * Each do becomes a NetResponse, each data_set a NetPayload, and each child of a data_set an item
 * that parseItem makes (a subclass knows its items; this class skips them).
 */
public class NetData {
    protected static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private final ArrayList<NetResponse> results = new ArrayList<NetResponse>();

    /** Parses a whole reply; the responses found are added to getResults(). */
    public void parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        NetResponse current = null;
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("do".equals(name)) {
                    current = new NetResponse();
                } else if ("action".equals(name) && current != null) {
                    current.setAction(parser.nextText().trim());
                } else if ("data_set".equals(name) && current != null) {
                    NetPayload payload = new NetPayload();
                    payload.setVersion(parser.getAttributeValue(null, "version"));
                    parsePayload(parser, current.getAction(), payload);
                    current.addDataSet(payload);
                }
            } else if (type == XmlPullParser.END_TAG && "do".equals(parser.getName()) && current != null) {
                results.add(current);
                current = null;
            }
            type = parser.next();
        }
    }

    /** Reads the children of one data_set, up to its end tag. */
    private void parsePayload(XmlPullParser parser, String action, NetPayload payload)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type = parser.next();
        while (!(type == XmlPullParser.END_TAG && parser.getDepth() == depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                int itemDepth = parser.getDepth();
                ResponseItem item = parseItem(action, parser);
                if (item != null) {
                    payload.add(item);
                }
                // Skips what the item parser left of this element.
                while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == itemDepth)
                        && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    parser.next();
                }
            }
            type = parser.next();
        }
    }

    /**
     * Makes one item from the element the parser stands on. This base parser knows no items.
     */
    protected ResponseItem parseItem(String action, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        return null;
    }

    public ArrayList<NetResponse> getResults() {
        return results;
    }

    /**
     * One thing that a data_set holds: a switch, a config value, an update...
     */
    public interface ResponseItem {
    }

    /**
     * The items of one data_set with its version.
     */
    public static class NetPayload implements Iterable<ResponseItem> {
        private String version;
        private final ArrayList<ResponseItem> items = new ArrayList<ResponseItem>();

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public ArrayList<ResponseItem> getItems() {
            return items;
        }

        public ArrayList<ResponseItem> getData() {
            return items;
        }

        public ArrayList<ResponseItem> getResponseItems() {
            return items;
        }

        public void add(ResponseItem item) {
            items.add(item);
        }

        public ResponseItem get(int index) {
            return items.get(index);
        }

        public ResponseItem set(int index, ResponseItem item) {
            return items.set(index, item);
        }

        public int size() {
            return items.size();
        }

        public boolean isEmpty() {
            return items.isEmpty();
        }

        /** Walks the items in order, as the plugin update handlers do with for-each. */
        @Override
        public java.util.Iterator<ResponseItem> iterator() {
            return items.iterator();
        }
    }

    /**
     * One command of a reply: its action with its data sets (XML replies), or one action of a
     * JSON reply with its data list (see ResponseEnvelope).
     */
    public static class NetResponse {
        private String action;
        private final ArrayList<NetPayload> dataSets = new ArrayList<NetPayload>();
        private String version;
        private int errorCode;
        private NetRequestResult netResult;
        private List<JSONObject> dataList;
        private JSONObject json;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void addDataSet(NetPayload payload) {
            dataSets.add(payload);
        }

        /** The first data set, or null when there is none. */
        public NetPayload getPayload() {
            return dataSets.isEmpty() ? null : dataSets.get(0);
        }

        public NetPayload getDataSet() {
            return getPayload();
        }

        public NetPayload getData() {
            return getPayload();
        }

        /** Makes the payload the only data set. */
        public void setPayload(NetPayload payload) {
            dataSets.clear();
            dataSets.add(payload);
        }

        public String getVersion() {
            return version;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getResultCode() {
            return errorCode;
        }

        /** The action's "netresult" (sign-in state of the novel shelf), or null. */
        public NetRequestResult getNetResult() {
            return netResult;
        }

        /** The JSON objects of the action's "dataset" (an array, or one object). */
        public List<JSONObject> getDataList() {
            return dataList;
        }

        public List<JSONObject> getJsonList() {
            return dataList;
        }

        public List<JSONObject> getContents() {
            return dataList;
        }

        /** The action's whole JSON object. */
        public JSONObject getJson() {
            return json;
        }

        /** Reads one action object of a JSON reply: errno, version, netresult and dataset. */
        static NetResponse fromActionJson(JSONObject actionJson) {
            if (actionJson == null) {
                return null;
            }
            NetResponse response = new NetResponse();
            response.readActionJson(actionJson);
            return response;
        }

        void readActionJson(JSONObject actionJson) {
            json = actionJson;
            errorCode = actionJson.optInt("errno", 0);
            version = actionJson.optString("version", null);
            netResult = NetRequestResult.fromJson(actionJson.optJSONObject("netresult"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray array = actionJson.optJSONArray("dataset");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        list.add(item);
                    }
                }
            } else {
                JSONObject single = actionJson.optJSONObject("dataset");
                if (single != null) {
                    list.add(single);
                }
            }
            dataList = list;
        }

        /**
         * The sign-in entries that a reply carries:
         * {"signin_link": {"text", "command"}, "signin_status": {"text", "command"}}.
         */
        public static class NetRequestResult {
            public Link signInLink;
            public Link signInStatus;

            /** A text to show and the command it opens. */
            public static class Link {
                public String mText;
                public String mCommand;

                static Link fromJson(JSONObject json) {
                    if (json == null) {
                        return null;
                    }
                    Link link = new Link();
                    link.mText = json.optString("text", null);
                    link.mCommand = json.optString("command", null);
                    return link;
                }
            }

            static NetRequestResult fromJson(JSONObject json) {
                if (json == null) {
                    return null;
                }
                NetRequestResult result = new NetRequestResult();
                result.signInLink = Link.fromJson(json.optJSONObject("signin_link"));
                result.signInStatus = Link.fromJson(json.optJSONObject("signin_status"));
                return result;
            }
        }
    }
}
