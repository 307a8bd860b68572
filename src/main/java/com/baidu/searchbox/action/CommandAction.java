/*
 * Handles actions of type "1". It builds an Intent from the action's data and, when CommandParser
 * reports that the data can be invoked, launches it through CommandParser, first adding timing
 * info if the parser asks for it. Returns false only when canInvoke refuses.
 */
package com.baidu.searchbox.action;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.intentdata.IntentPayload;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.BaseSpeedLogger;

import org.json.JSONObject;

/**
 * Action执行器，将Action转换成相应的Intent对象
 */
public class CommandAction extends Action {

    @Override
    public boolean execute(Context context, JSONObject data, Object payload) {
        boolean result = true;
        // The Intent is parsed before the canInvoke check, so the parse happens even when the
        // result is false.
        Intent intent = Utility.parseCommand(context, data);
        if (CommandParser.canInvoke(context, data)) {
            // The extra is a one-element String array holding a JSON timing point, added only when
            // needsSpeedInfo asks for it.
            if (CommandParser.needsSpeedInfo(intent)) {
                intent.putExtra("time_info_from_home",
                        new String[]{new BaseSpeedLogger.SpeedPoint(7).toJson().toString()});
            }
            CommandParser.invoke(context, new IntentPayload(data, intent));
        } else {
            result = false;
        }
        return result;
    }

    public static final String TYPE_COMMAND = "1";

    @Override
    protected String getType() {
        return TYPE_COMMAND;
    }

}
