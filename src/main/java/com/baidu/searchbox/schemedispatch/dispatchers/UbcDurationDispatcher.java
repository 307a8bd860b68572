/*
 * Records duration slots on a Flow from scheme requests whose first segment is "duration" and
 * whose next segment is "appear" or "disappear". The slot's "key" and "options" come from the
 * "params" JSON. The last appear is kept in DurationState, so when setFlow later supplies a flow,
 * a slot that was opened and not yet closed is begun again on it. Requests that arrive before any
 * flow is set only update that state.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.util.JsonObjectParser;
import com.baidu.ubc.Flow;

import org.json.JSONObject;

public class UbcDurationDispatcher extends BaseSchemeHandler {
    /**
     * One state per dispatcher instance, written by fallbackHandle and read when setFlow resumes a
     * slot.
     */
    private DurationState durationState = new DurationState();
    /**
     * Inner class, so resumeLastDuration reads the outer mExtraFlow and durationState. It holds
     * the key and options of the latest appear and whether that slot has ended. end starts true,
     * so nothing is resumed before the first appear.
     */
    public class DurationState{
        String options;
        String mKey;
        boolean end = true;

        public String getKey() {
            return mKey;
        }

        public void setKey(String key) {
            mKey = key;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public void setState(String key,String options,boolean isEnd){
            if(AppRuntime.DEBUG){
                Log.i("UUBCDurationDispatcher","setState: key = "+key+"\n options="+options+"\n isEnd="+isEnd);
            }
            setKey(key);
            setOptions(options);
            setEnd(isEnd);
        }
        public void resumeLastDuration(){
            if(AppRuntime.DEBUG){
                Log.i("UUBCDurationDispatcher","onResumeLastDuration");
            }
            // A slot is resumed only when a flow is present, the last appear has not been matched
            // by a disappear, and its key is non-empty.
            if(mExtraFlow !=null && !durationState.isEnd() && !TextUtils.isEmpty(durationState.getKey())){
                // String concatenation turns null options into the text "null" instead of passing
                // null to the parser.
                JSONObject options=JsonObjectParser.parseObject(""+durationState.getOptions());
                mExtraFlow.beginSlot(durationState.getKey(),options);
            }
        }
    }
    @Override
    public boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        String host = request.nextPathSegment(false);
        if(AppRuntime.DEBUG){
            Log.i("UBCDurationDispatcher","invoke:"+request);
        }
        if (TextUtils.equals(host, "duration")) {
            String key = null;
            String options = null;
            // Without a parsable "params" object, key and options stay null and are still passed
            // on to the flow and the state.
            JSONObject paramsObj = JsonObjectParser.parseObject(request.getParam("params"));
            if (paramsObj != null) {
                key = paramsObj.optString("key");
                options =paramsObj.optString("options");
            }
            // The second segment names the event; the boolean argument differs from the first
            // read.
            String action = request.nextPathSegment(true);
            // A null action is mapped to "" because switching on a null String throws a
            // NullPointerException in Java.
            switch (action == null ? "" : action) {
                case "appear":
                    if(AppRuntime.DEBUG){
                        Log.i("UBCDurationDispatcher","appear");
                    }
                    if(mExtraFlow !=null){
                        JSONObject options_json=JsonObjectParser.parseObject(""+options);
                        mExtraFlow.beginSlot(key,options_json);
                    }else{
                        if(AppRuntime.DEBUG){
                            Log.i("UBCDurationDispatcher","UBCDurationDispatcher slog/flowid = null");
                        }
                    }
                    // The state is saved even when no flow is set yet. For example, appear with
                    // key "a" and no flow, then setFlow(f), makes f begin slot "a" with the saved
                    // options.
                    durationState.setState(key,options,false);
                    return true;
                case "disappear":
                    if(AppRuntime.DEBUG){
                        Log.i("UBCDurationDispatcher","disappear");
                    }
                    if(mExtraFlow !=null){
                        mExtraFlow.endSlot(key);
                    }else{
                        if(AppRuntime.DEBUG){
                            Log.i("UBCDurationDispatcher","UBCDurationDispatcher slog/flowid = null");
                        }
                    }
                    // Only a disappear for the remembered key marks it ended; a disappear for
                    // another key leaves the remembered slot open for resuming.
                    if(TextUtils.equals(key,durationState.getKey())){
                        durationState.setEnd(true);
                    }
                    return true;
                default:
                    if(AppRuntime.DEBUG){
                        Log.i("UBCDurationDispatcher","UBCDurationDispatcher  no specified action");
                    }
                    break;
            }
        }
        // Reached for a host other than "duration" or for an unknown event, so such requests are
        // not handled here.
        return false;
    }

    /**
     * Null until setFlow is called; until then appear and disappear reach no flow.
     */
    private Flow mExtraFlow;

    /**
     * 给外部设置一个extraflow
     * @param mQuickMaterialFlow
     */
    public void setFlow(Flow mQuickMaterialFlow) {
        if(AppRuntime.DEBUG){
            Log.i("UUBCDurationDispatcher","setFlow");
        }
        this.mExtraFlow = mQuickMaterialFlow;
        // Runs after the assignment, so an open slot is begun on the newly set flow rather than
        // the old one.
        durationState.resumeLastDuration();
    }

    @Override
    public Class<? extends SchemeHandler> findHandlerClass(String slogId) {
        // Returns null for every slog id, so no sub-handler class is named.
        return null;
    }
}
