/*
 * ActionManager subclass used as the enhancement menu's command dispatcher. invoke only forwards
 * to the parent and returns whether the command was handled.
 */
package com.baidu.searchbox.search.enhancement;

import android.content.Context;

import com.baidu.searchbox.action.ActionManager;

import org.json.JSONObject;

public class EnhancementCommandHandler extends ActionManager {
	
	 @Override
	 public boolean invoke(Context context,final JSONObject command, Object obj) {
	        boolean found = super.invoke(context,command, obj);
	        return found;
	    }
}
