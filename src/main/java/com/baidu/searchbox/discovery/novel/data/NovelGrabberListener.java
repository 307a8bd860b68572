/*
 * Connects novel-discovery data to the network configuration exchange run through NetConfigStore.
 * Before a request, addPostData reports the locally stored tags and subpage versions inside the
 * shared "version" JSON object. When the reply arrives, parseResponse turns each XML element named
 * "subpage" or "tags" into a response item that carries its version attribute and a JSON array
 * body. handleResponse then saves each non-empty version back to NetConfigStore and passes the
 * array to SentenceCache or ExploreWordCache, so the next request reports the new versions. The
 * stored keys "tags_v" and "subpage_v" are the state shared by both directions.
 */
package com.baidu.searchbox.discovery.novel.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NovelGrabberListener
    implements NetConfigStore.ConfigPartHandler
{
    /**
     * Holds the version attribute and parsed array of a "subpage" element; handleResponse sends
     * the array to SentenceCache.
     */
    static class SubpageItem
        implements NetData.ResponseItem
    {

        public String getVersion()
        {
            return mVersion;
        }

        public JSONArray getArray()
        {
            return array;
        }

        public SubpageItem(String s, JSONArray jsonarray)
        {
            mVersion = s;
            array = jsonarray;
        }
        private String mVersion;
        private JSONArray array;
    }

    /**
     * Holds the version attribute and parsed array of a "tags" element; handleResponse sends the
     * array to ExploreWordCache.
     */
    static class TagsItem
        implements NetData.ResponseItem
    {

        public String getVersion()
        {
            return mVersion;
        }

        public JSONArray getArray()
        {
            return array;
        }

        public TagsItem(String s, JSONArray jsonarray)
        {
            mVersion = s;
            array = jsonarray;
        }
        private String mVersion;
        private JSONArray array;
    }


    public NovelGrabberListener()
    {
    }

    /**
     * Stored versions default to "0" when nothing has been saved yet. They are nested under
     * "novel_v" only when the map already has a "version" object; otherwise the JSON built here is
     * dropped and nothing is added.
     */
    @Override
    public void addPostData(Context context, String s, List<NameValuePair> list, HashMap<String, JSONObject> hashmap)
        throws JSONException
    {
        if(DEBUG)
            Log.d("NovelGrabberListener", "addPostData(Context, String, List<NameValuePair>, HashMap<String, JSONObject>)");
        String s1 = NetConfigStore.getString(context, "tags_v", "0");
        String s2 = NetConfigStore.getString(context, "subpage_v", "0");
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("tags_v", s1);
        jsonobject.put("subpage_v", s2);
        JSONObject jsonobject2 = hashmap.get("version");
        if(jsonobject2 != null)
        {
            if(DEBUG)
                Log.d("NovelGrabberListener", (new StringBuilder()).append("jsonVersion: [start]").append(jsonobject2.toString()).append("[end]").toString());
            jsonobject2.put("novel_v", jsonobject);
        }
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse netresponse)
    {
        // A null response, payload or item list is skipped quietly, and the method returns true
        // whatever the items held.
        if(netresponse != null)
        {
            NetData.NetPayload netpayload = netresponse.getPayload();
            if(netpayload != null)
            {
                ArrayList<NetData.ResponseItem> list = netpayload.getItems();
                if(list != null)
                {
                    for(NetData.ResponseItem responseitem : list)
                    {
                        if(responseitem != null)
                            if(responseitem instanceof SubpageItem)
                            {
                                SubpageItem subpageitem = (SubpageItem)responseitem;
                                // A version is saved only when it is non-empty, but the cache is
                                // updated in either case; the version is written before the cache
                                // update.
                                if(!TextUtils.isEmpty(subpageitem.getVersion()))
                                    NetConfigStore.putString(context, "subpage_v", subpageitem.getVersion());
                                SentenceCache.getInstance(context).saveFromJson(subpageitem.getArray());
                            } else
                            if(responseitem instanceof TagsItem)
                            {
                                TagsItem tagsitem = (TagsItem)responseitem;
                                if(!TextUtils.isEmpty(tagsitem.getVersion()))
                                    NetConfigStore.putString(context, "tags_v", tagsitem.getVersion());
                                ExploreWordCache.getInstance(context).updateFromJson(tagsitem.getArray());
                            }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns null when the body is empty, when the JSON is malformed, or when the name is neither
     * "subpage" nor "tags".
     */
    @Override
    public com.baidu.searchbox.net.NetData.ResponseItem parseResponse(Context context, String s, XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        Object obj = null;
        String s1 = xmlpullparser.getAttributeValue(null, "name");
        String s2 = xmlpullparser.getAttributeValue(null, "version");
        // Both attributes are read first, because nextText moves the parser off the start tag to
        // the matching end tag.
        String s3 = xmlpullparser.nextText();
        if(DEBUG)
        {
            Log.d("NovelGrabberListener", "parseData(Context, String, XmlPullParser)");
            Log.d("NovelGrabberListener", (new StringBuilder()).append("name: ").append(s1).toString());
            Log.d("NovelGrabberListener", (new StringBuilder()).append("version: ").append(s2).toString());
            Log.d("NovelGrabberListener", (new StringBuilder()).append("content: [start]").append(s3).append("[end]").toString());
        }
        if(!TextUtils.isEmpty(s3))
            try
            {
                JSONArray jsonarray = new JSONArray(s3);
                if("subpage".equals(s1))
                    obj = new SubpageItem(s2, jsonarray);
                else
                if("tags".equals(s1))
                    obj = new TagsItem(s2, jsonarray);
            }
            catch(JSONException jsonexception)
            {
                if(DEBUG)
                    jsonexception.printStackTrace();
                return null;
            }
        return ((com.baidu.searchbox.net.NetData.ResponseItem) (obj));
    }

    /**
     * Copied once from SearchBoxApp.DEBUG during class initialization and gates all logging in
     * this class.
     */
    private static final boolean DEBUG;

    static 
    {
        boolean flag;
        if(SearchBoxApp.DEBUG)
            flag = true;
        else
            flag = false;
        DEBUG = flag;
    }
}
