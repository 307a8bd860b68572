/*
 * Handles taps and deletes on service session rows. execute opens the session's page and marks the
 * session's IM messages and the app's IM read state as read. It then logs a statistics event and
 * reports result 1 through notifyExecuteResult. delete removes the session's messages and reports
 * 1 or 0 depending on the deletion result, and items that are not ServiceSessionMessageItem get
 * result 0 and a false return.
 */
package com.baidu.searchbox.push;

import android.text.TextUtils;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.sociality.bdcomment.CommentListActivity;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class ServiceMessageExecutor extends MessageOperation {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    @Override
    public boolean execute(MyMessageItem item, OperationListener callback) {
        if(item != null && item instanceof ServiceSessionMessageItem) {
            
            ServiceSessionMessageItem serviceItem = (ServiceSessionMessageItem)item;
            if(serviceItem == null) {
                return false;
            }
            // The page opened is named by the public-account id as decimal text; paId 1234 gives
            // "1234".
            String url = "" + serviceItem.paId;
            if(!TextUtils.isEmpty(url)) {
                CommentListActivity.startLightBrowserActivity(SearchBoxApp.getAppContext(), url);
            } else {
                Utility.runOnUiThread(new OpenUrlTask(this, serviceItem));
            }
            
            //Should mark all the messages of this chat sessions as read.
            IMBoxManager.setAllMsgRead(SearchBoxApp.getAppContext(), 0, ((ServiceSessionMessageItem)item).paId, false);
            ImMsgReadControl.getInstance(SearchBoxApp.getAppContext()).markAllRead();
            Map<String, String> value = new HashMap<String, String>();
            value.put("type", "service");
            value.put("page", String.valueOf(serviceItem.appId));
            value.put("pa", String.valueOf(serviceItem.paId));
            UbcStatistics.onEvent("163", value);
            notifyExecuteResult(1, item, callback);
            return true;
        } else {
            notifyExecuteResult(0, item, callback);
            return false;
        }
    }
    
    

    @Override
    public boolean delete(MyMessageItem item, OperationListener callback) {
        if(item != null && item instanceof ServiceSessionMessageItem) {
            // A result of 0 or more counts as success, and only then is the statistics event with
            // the app id logged.
            long result = BIMManager.deleteMsgs(SearchBoxApp.getAppContext(), 0, ((ServiceSessionMessageItem)item).paId, false);
            if (result >= 0) {
                notifyDeleteResult(1, item, callback);
                StatisticsHelper.addEvent(SearchBoxApp.getAppContext(), "014803", ((ServiceSessionMessageItem)item).appId);
            } else {
                notifyDeleteResult(0, item, callback);
            }
            // Returns true for any service item, even when the deletion failed; callers learn the
            // outcome from the listener.
            return true;
        } else {
            notifyDeleteResult(0, item, callback);
            return false;
        }
    }

}
