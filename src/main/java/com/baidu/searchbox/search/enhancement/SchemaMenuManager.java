/*
 * Shows a popup menu of actions for links whose scheme, the text before the first colon such as
 * tel, appears in a configured list. Menu definitions are JSON objects keyed by schemaName and
 * stored in the enhancement_menu_actions preferences by saveMenu. The bundled asset
 * preset/enhancement/menu.json serves as the fallback, and a lookup there may copy it into
 * preferences. showMenu splits a link into the static schemaName and payload, then buildDialog
 * builds the grid dialog from the stored template and the filtered items. MenuItemClickListener
 * later reads these same static fields, so all state here is process-wide and shared.
 */
package com.baidu.searchbox.search.enhancement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.GridView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.action.ActionManager;
import com.baidu.searchbox.action.CommandAction;
import com.baidu.searchbox.action.impl.ClipboardAction;
import com.baidu.searchbox.search.enhancement.a.RecommendListParser;
import com.baidu.searchbox.search.enhancement.data.MenuItemData;
import com.baidu.searchbox.search.enhancement.data.SubscribeData;
import com.baidu.searchbox.search.enhancement.ui.SchemaMenuAdapter;
import com.baidu.searchbox.search.enhancement.ui.SchemaMenuView;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流氓弹出菜单管理
 */
public final class SchemaMenuManager {

    static private final boolean DEBUG = AppRuntime.DEBUG & true;
    /**
     * Cached list of known scheme names. getSchemaNames loads it only while it is null.
     */
    private static List<String> sSchemaNames;
    /**
     * Scheme of the link being handled. showMenu sets it, and isEnhancementScheme also overwrites
     * it as a side effect.
     */
    static String schemaName;
    /**
     * The part of the link after the first colon, URL-decoded. It is used as the dialog title and
     * substituted for {0} in item actions.
     */
    static String payload;
    static String extra;
    /**
     * The single dialog on screen. buildDialog dismisses and replaces it, and the click listener
     * sets it to null.
     */
    static Dialog menuDialog;
    /**
     * Created once by initDispatcher and then reused for every click.
     */
    static ActionManager dispatcher;
    //流氓搜索来源，详情见Constants.ENHANCEMENT_SOURCE_
    static String sourceId = "0";

    public static void showMenu(String schema,String extra, Context context) {
        // extra is read only by the click listener, which logs it for tel menus.
        SchemaMenuManager.extra=extra;
        // 获取schemaName，找到对应的menuTemplate，格式化超链接中的参数，即为actionurl

        int indexOf = schema.indexOf(":");
        // schema must contain a colon; with none, indexOf is -1 and substring(0, -1) throws. For
        // example, tel:123 gives schemaName tel and payload 123.
        schemaName = schema.substring(0, indexOf);
        payload = schema.substring(indexOf + 1);
        // Uri.decode turns escapes such as %20 back into characters before the payload is shown or
        // substituted.
        payload = Uri.decode(payload);
        // 建立弹出
        buildDialog(context);
        // 初始化分发器
        initDispatcher();
        // menuDialog is null when no template exists for this scheme, so nothing is shown or
        // logged.
        if (menuDialog != null && !menuDialog.isShowing()) {
            menuDialog.show();
            //显示菜单统计
            List<String> labels = new ArrayList<String>();
            labels.add(schemaName);
            StatisticsHelper.prepareLabels(labels);
            StatisticsHelper.onEvent(context, "016901",labels);
        }
    }
    
    
    public static void showMenuFrom(String schema,String extra, Context context,String from) {
        // sourceId stays set for later showMenu calls too, because showMenu never resets it.
        sourceId = from;
        SchemaMenuManager.showMenu(schema, extra, context);
    }

    private static void initDispatcher() {
        // 用于分发命令，如复制、拷贝、打开应用等
        if (dispatcher == null) {
            // Registers the clipboard and command actions only on the first call; later calls keep
            // the same dispatcher.
            dispatcher = new EnhancementCommandHandler();
            dispatcher.register(new ClipboardAction());
            dispatcher.register(new CommandAction());
        }
    }

    /**
     * 建立Menu
     */
    public static synchronized void buildDialog(Context context) {
        // Reads the static schemaName and payload set by showMenu. With no template nothing is
        // built and menuDialog is cleared.
        String template = getMenuTemplate(context, schemaName);
        if (!TextUtils.isEmpty(template)) {
            SchemaMenuView schemaMenuView = new SchemaMenuView(context, template);
            // 设置标题
            schemaMenuView.setHeaderTitle(payload);
            // 设置内容 这里是menu
            GridView gridView = (GridView) schemaMenuView.findViewById(R.id.action_gridView);
            SchemaMenuAdapter adapter = new SchemaMenuAdapter(context);
            // Items come from the same stored JSON as the template. The listener receives this
            // same list, so click positions match the adapter.
            List<MenuItemData> items = getMenuActions(schemaName, context);
            adapter.setData(items);
            gridView.setOnItemClickListener(new MenuItemClickListener(items,context));
            gridView.setAdapter(adapter);
            
            // 如果当前已经showing 那么就dismiss掉
            if (menuDialog != null) {
                menuDialog.dismiss();
            }
            menuDialog = new Dialog(context, R.style.enhancementDialogTheme);
            Window window = menuDialog.getWindow();
            // Set first: a floating theme lays out its window to wrap content when the view is set.
            window.setContentView(schemaMenuView);
            window.setBackgroundDrawableResource(R.drawable.back_white);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lays = window.getAttributes();
            // Width is 90% of the display width, for example 648 px on a screen 720 px wide.
            lays.width = (int) (0.9f * dis.getWidth());
            lays.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With TOP gravity, y is an offset from the top edge: 180 dp converted to pixels minus
            // the status height. For example, if dip2px gives 360 and getStatusHeight gives 50, y
            // is 310.
            lays.y = Utility.dip2px(context, 180)
                    - Utility.getStatusHeight((Activity) context);
            window.setAttributes(lays);
        } else {
            if (menuDialog != null) {
                menuDialog.dismiss();
            }
            menuDialog = null;
        }
    }

    /**
     * 从对应的SchemaName获取对应的模版:用于分发命令
     */
    public static String getMenuTemplate(Context context, String schemaName) {
        // Mode 0 is MODE_PRIVATE; the same file is used throughout this class.
        SharedPreferences preferences = context.getSharedPreferences("enhancement_menu_actions", 0);
        String rawObject = preferences.getString(schemaName, null);
        String actions = null;
        // Preferences take precedence. Only on a miss is the bundled asset searched, and that
        // search may also write the asset's menus into preferences.
        if (rawObject == null) {
            rawObject = findMenuItem(schemaName, context);
        }

        if (rawObject != null) {
            try {
                JSONObject menuObject = new JSONObject(rawObject);
                // getString throws when template is missing, so such a menu returns null and
                // buildDialog shows nothing.
                actions = menuObject.getString("template");
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.e("SchemaMenuManger", e.getMessage());
                }
            }
        }
        return actions;
    }
    /**
     * 
     * folder:Menu 描述的Json string格式
     * {"schemaName":"map" ,
     * "template": "http://{0}",
     * data":[{"title":"添加到通讯录","icon":"","action":{"type":"copy","actionurl":"{0}"}}]}
     */
    public static void saveMenu(SubscribeData data, Context context) {
        if (data != null) {
            SharedPreferences preferences = context.getSharedPreferences("enhancement_menu_actions", 0);
            SharedPreferences.Editor editor = preferences.edit();
            StringBuilder builder = new StringBuilder();
            String tag;
            long version = data.getTimestamp();
            // Data is written only when its timestamp is at least as new as the stored version. An
            // equal timestamp rewrites the menus, an older one is ignored, and with nothing stored
            // the default of -1 lets any non-negative timestamp through.
            if (version >= preferences.getLong("version", -1)) {
                try {
                    editor.putLong("version", version);
                    JSONArray jsArray = data.getItems();
                    int length = jsArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsItem = jsArray.getJSONObject(i);
                        tag = jsItem.getString("schemaName");
                        builder.append(tag).append(",");
                        // Each item is stored whole under its schemaName. A repeated schemaName
                        // keeps the last item but appears twice in schemaNames.
                        editor.putString(tag, jsItem.toString());
                    }
                    if (builder.length() > 0) {
                        // Drops the trailing comma, so tel,map, becomes tel,map.
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    editor.putString("schemaNames", builder.toString());
                    // Entries for schemas missing from the new list stay in preferences. If any
                    // item fails to parse, the exception skips commit and nothing is saved, not
                    // even the version.
                    editor.commit();
                } catch (JSONException e) {
                    if (DEBUG) {
                        Log.e("SchemaMenuManger", e.getMessage());
                    }
                }
            }
        }
    }

    public static List<MenuItemData> getMenuActions(String schemaName, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("enhancement_menu_actions", 0);
        String rawObject = preferences.getString(schemaName, null);
        if (rawObject == null) {
            rawObject = findMenuItem(SchemaMenuManager.schemaName, context);
        }
        // parseActions returns an empty list for null input, so this method never returns null.
        List<MenuItemData> actions = parseActions(rawObject);
        return actions;
    }

    public static String findMenuItem(String schemaName, Context context) {
        JSONObject menu = readMenuJson(context);
        String retItem = null;
        // Returns null when the asset is missing or unparsable, when the name is empty, when no
        // item matches, or when any JSON read fails.
        if (menu != null && !TextUtils.isEmpty(schemaName)) {
            try {
                JSONArray jsArray = menu.getJSONArray("items");
                int len = jsArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = jsArray.getJSONObject(i);
                    if (schemaName.equals(item.getString("schemaName"))) {
                        RecommendListParser rlp = new RecommendListParser();
                        // On a match, the whole asset is run through RecommendListParser and
                        // handed to saveMenu. saveMenu stores it only if its timestamp is not
                        // older than the stored version.
                        SubscribeData subData = rlp.parseList(menu);
                        saveMenu(subData, context);
                        retItem = item.toString();
                        // Stops at the first item with this schemaName.
                        break;
                    }
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.e("SchemaMenuManger", e.getMessage());
                }
            }
        }
        return retItem;
    }

    public static JSONObject readMenuJson(Context context) {
        String jsonString = FileUtils.readAssetFile(context, "preset/enhancement/menu.json");
        JSONObject jsObj = null;
        // A missing asset returns null at once; a malformed one also ends as null after the caught
        // exception.
        if (jsonString == null) {
            return null;
        }
        try {
            jsObj = new JSONObject(jsonString);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e("SchemaMenuManger", e.getMessage());
            }
        }
        return jsObj;
    }

    /**
     * 解析出菜单
     */
    public static List<MenuItemData> parseActions(String actionString) {
        List<MenuItemData> actions = new ArrayList<MenuItemData>();
        if (actionString != null) {
            // Starts as an empty array, so if data cannot be read the method returns an empty
            // list.
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject jsObject = new JSONObject(actionString);
                jsonArray = jsObject.getJSONArray("data");
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.e("SchemaMenuManger", e.getMessage());
                }
            }

            if (jsonArray != null && jsonArray.length() != 0) {
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject itemObject = null;
                    String title = null;
                    String icon = null;
                    String type = null;
                    JSONObject actionObject = null;
                    try {
                        // The fields are read in order. When one is missing, that field and all
                        // later ones stay null, and the check below drops the item.
                        itemObject = jsonArray.getJSONObject(i);
                        icon = itemObject.getString("icon");
                        actionObject = itemObject.getJSONObject("action");
                        title = itemObject.getString("title");
                        type = actionObject.getString("type");
                    } catch (JSONException e) {
                        if (DEBUG) {
                            Log.d("SchemaMenuManger", e.getMessage());
                        }
                    }
                    //拉黑native端菜单
                    if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(icon)
                            && (TextUtils.equals("copy",type) || TextUtils.equals("1",type))){
                        // Reached only for items with non-empty type, title and icon whose type is
                        // copy or 1; for example, an item of type open is skipped. The action
                        // object is kept as a string for later templating.
                        MenuItemData item = new MenuItemData(title, icon, actionObject.toString());
                        actions.add(item);
                    }
                }
                
            }
        }
        return actions;
    }

    public static String formatTemplate(String template, String... args) {
        // Replaces each {i} with args[i], for i from 0 upward; for example, template tel:{0} with
        // args 123 gives tel:123. quoteReplacement keeps $ and backslashes in the arguments
        // literal. An empty template or no args returns the template unchanged.
        if (!TextUtils.isEmpty(template) && args != null && args.length != 0) {
            int count = args.length;
            String key = null;
            for (int i = 0;i < count; i++) {
                key = "\\{" + i + "\\}";
                template = template.replaceAll(key, Matcher.quoteReplacement(args[i]));
            }
        }
        return template;
    }

    public static List<String> getSchemaNames(Context context) {
        // Loads only while the cache is null, so later calls return the cached list even if
        // preferences change.
        if (sSchemaNames == null) {
            loadSchemaNames(context);
        }

        return sSchemaNames;
    }

    private static String buildSchemaNames(Context context) {
        StringBuilder builder = new StringBuilder();
        JSONObject menuObj = SchemaMenuManager.readMenuJson(context);
        if (menuObj == null) {
            // Without the asset this returns an empty string, which loadSchemaNames splits into a
            // list holding one empty string.
            return builder.toString();
        }

        try {
            JSONArray items = menuObj.getJSONArray("items");
            int length = items.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = items.getJSONObject(i);
                // If a read fails part-way, the names gathered so far are still returned.
                builder.append(item.getString("schemaName")).append(",");
            }

        } catch (JSONException e) {
            if (DEBUG) {
                Log.e("SchemaMenuManger", e.getMessage());
            }
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    public static boolean isEnhancementScheme(String uri, Context context) {
        // http and https links are never treated as enhancement schemes.
        if (TextUtils.isEmpty(uri) || URLUtil.isHttpUrl(uri) || URLUtil.isHttpsUrl(uri)) {
            return false;
        }
        // 是否是schemaNamelist 里面的schemaName
        List<String> schemaNames = getSchemaNames(context);
        if (schemaNames == null) {
            if (DEBUG) {
                Log.d("SchemaMenuManger", "search enhancement schemaNames is null");
            }
            return false;
        }

        int indexOf = uri.indexOf(":");
        if (-1 != indexOf) {
            // Writes the shared static schemaName even when the result is false. For example,
            // mailto:x with tel,map configured sets schemaName to mailto and returns false.
            schemaName = uri.substring(0, indexOf);

            if (schemaNames.contains(schemaName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取菜单Menu的version
     */
    public static long getMenuVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("enhancement_menu_actions", 0);
        long version = preferences.getLong("version", -1);
        // -1 means no version is saved. The asset's version is then used, and if that is absent or
        // unreadable, -1 is returned.
        if (-1 == version) {
            JSONObject menuObject = readMenuJson(context);
            if (menuObject != null) {
                try {
                    version = menuObject.getLong("version");
                } catch (JSONException e) {
                    if (DEBUG) {
                        Log.e("SchemaMenuManger", e.getMessage());
                    }
                }
            }
        }
        return version;
    }

    public static void loadSchemaNames(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("enhancement_menu_actions", 0);
        // The list saved by saveMenu wins over the list read from the asset.
        String content = preferences.getString("schemaNames", null);
        if (content == null) {
            content = buildSchemaNames(context);
        }
        // Arrays.asList gives a fixed-size list; for example, tel,map becomes [tel, map].
        sSchemaNames = Arrays.asList(content.split(","));
    }

}
