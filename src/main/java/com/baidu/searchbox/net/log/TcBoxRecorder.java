/*
 * Records requests under module id "157" when the tcbox_log switch is on, but uploads only those
 * whose URL path starts with a tcbox segment.
 */
package com.baidu.searchbox.net.log;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.ubc.UbcStatistics;

import java.util.List;

import org.json.JSONObject;

public class TcBoxRecorder extends RequestRecorder {
    @Override
    protected boolean isEnabled() {
        return ABTestManager.getInstance().getSwitch("tcbox_log", false);
    }

    @Override
    protected String getModuleId() {
        return "157";
    }

    @Override
    protected void upload(RecordEntry entry) {
        if (!TextUtils.isEmpty(entry.url)) {
            List<String> paths = Uri.parse(entry.url).getPathSegments();
            if (paths != null && paths.size() > 0 && "tcbox".equals(paths.get(0))) {
                JSONObject obj = entry.toJson();
                if (obj != null) {
                    UbcStatistics.onEventWithOption(getModuleId(), obj.toString(), 8);
                }
            }
        }
    }
}
