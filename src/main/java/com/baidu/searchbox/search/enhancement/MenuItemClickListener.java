/*
 * Handles taps on the schema menu grid. It fills the tapped item's action template with the
 * current payload, sends the command through SchemaMenuManager's shared dispatcher, closes the
 * shared dialog and logs a click event. It reads the static fields that SchemaMenuManager.showMenu
 * sets, so showMenu must have run first.
 */
package com.baidu.searchbox.search.enhancement;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.search.enhancement.data.MenuItemData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Menu Item
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final List items;
    final Context context;

    MenuItemClickListener(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list that buildDialog gave the adapter, so this list must
        // match what the grid shows.
        MenuItemData data = (MenuItemData) items.get(position);
        String command = SchemaMenuManager.formatTemplate(data.getAction(),
                escapeJsonValue(SchemaMenuManager.payload));
        SchemaMenuManager.dispatcher.invokeFromString(context, command, SchemaMenuManager.payload);
        SchemaMenuManager.menuDialog.dismiss();
        // Cleared after dismissing, so later code sees no open dialog.
        SchemaMenuManager.menuDialog = null;
        //统计Menu_ITEM 被点
        List<String> labels = new ArrayList<String>();
        labels.add(SchemaMenuManager.schemaName);
        // Positions are logged 1-based.
        labels.add(String.valueOf(position + 1));
        labels.add(String.valueOf(SchemaMenuManager.getMenuVersion(context)));
        // Only tel menus log the payload and extra. Other schemas pad with two empty strings, so
        // the number of labels stays the same.
        if(TextUtils.equals(SchemaMenuManager.schemaName, "tel")) {
            labels.add(SchemaMenuManager.payload);
            labels.add(SchemaMenuManager.extra);
        }else {
            labels.add("");
            labels.add("");
        }
        StatisticsHelper.prepareLabels(labels);
        // sourceId is appended after prepareLabels, so it does not go through that step.
        labels.add(SchemaMenuManager.sourceId);
        StatisticsHelper.onEvent(context, "016902", labels);

    }

    private static String escapeJsonValue(String value) {
        String quoted = JSONObject.quote(value);
        // JSONObject.quote wraps the value in double quotes, and dropping the first and last
        // character leaves only the escaped body.
        return quoted.substring(1, quoted.length() - 1);
    }
 
}
