/*
 * Developer screen for launching app entry points from canned command strings. onCreate builds a
 * DebugCmdContainer with two vertical sections, each starting with a colored header, and sets it
 * as content. It then fills the framework section with nine buttons, each wired to its own
 * listener object built with this activity. The command JSON strings are package-private fields,
 * visible to classes in this package. Header and button construction matches DebugAbTestActivity,
 * converting dp sizes with the display density.
 */
package com.baidu.searchbox.developer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.developer.ui.DebugCmdContainer;

public class DebugCmdActivity extends ActionBarBaseActivity{

    public final static int accentColor = Color.parseColor("#1bdbb8");// #1bdbb8

    Context mContext;

    private DebugCmdContainer container;
    private LinearLayout frameworkSection;
    private LinearLayout pluginSection;

    /**
     * Each command is a JSON object with mode, intent and min_v keys, and sometimes class. The
     * intent value is an Android intent URI of the form intent:#Intent;...;end, where S. marks a
     * string extra and B. a boolean extra.
     */
    String homeCommand = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.HOME;S.extra_target_tab=HomeTab;end\",\"min_v\": \"16787200\"}";
    String discoveryCommand = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.HOME;S.extra_target_tab=DiscoveryHomeState;end\",\"min_v\": \"16787200\"}";
    String personalCenterCommand = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.HOME;S.extra_target_tab=PersonalCenterState;end\",\"min_v\": \"16787200\"}";

    String novelCommand = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.HOME;S.invoke_fragment=DiscoveryNovelHomeFragment;end\",\"class\":\"com.baidu.searchbox.MainActivity\",\"min_v\":\"16783629\"}";

    String lightBrowserCommand = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;B.bdsb_append_param=true;S.bdsb_light_start_url=http%3a%2f%2fwww.baidu.com;end\",\"class\":\"com.baidu.searchbox.lightbrowser.LightBrowserActivity\",\"min_v\":\"16787968\"}";
    String browserCommand = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.BROWSER;S.key_url=http%3a%2f%2fwww.baidu.com;end\",\"min_v\":\"16783629\"}";

    /**
     * Mode "7" commands nest a commands array of complete sub-commands, each with its own mode,
     * intent, class and min_v, plus an outer min_v; the first sub-command here also carries a ubc
     * object.
     */
    String skinCenterCommand = "{\"mode\": \"7\",\"commands\": [{\"mode\": \"6\",\"intent\": \"intent:#Intent;S.rn_search_box_key=6;S.rn_bundle_id=box.rnplugin.skincenter;S.rn_component_name=SkinCenter;end\",\"class\": \"com.baidu.searchbox.reactnative.RNSearchBoxMainActivity\",\"min_v\": \"16786176\",\"ubc\":{\"actionId\":\"123\",\"value\":{\"value\":\"123\"}}},{\"mode\": \"0\",\"intent\": \"intent:#Intent;S.bdsb_light_start_url=http://www.baidu.com;end\",\"class\": \"com.baidu.searchbox.lightbrowser.LightBrowserActivity\",\"min_v\": \"16786176\"}],\"min_v\": \"16786176\"}";
    String bainuoCommand = "{\"mode\": \"7\",\"commands\": [{\"mode\": \"6\",\"intent\": \"intent:#Intent;S.rn_search_box_key=6;S.rn_bundle_id=box.rnplugin.bainuo;S.rn_component_name=BaiNuoSdk;end\",\"class\": \"com.baidu.searchbox.reactnative.RNSearchBoxMainActivity\",\"min_v\": \"16786176\"},{\"mode\": \"0\",\"intent\": \"intent:#Intent;end\",\"class\": \"com.baidu.bainuosdk.nuomi.NuomiHomeActivity\",\"min_v\": \"16786176\"}],\"min_v\": \"16786176\"}";

    /**
     * Uses a state_class_name extra with an explicit class instead of an action.
     */
    String stateCommand = "{\"mode\": \"0\",\"intent\": \"intent:#Intent;S.state_class_name=PersonalCenterState;end\",\"class\": \"com.baidu.searchbox.StateUtilActivity\",\"min_v\": \"16786176\"}";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initViews must run first: it creates container, which is null until then and is passed
        // to setContentView.
        initViews();
        setContentView(container);
        setActionBarTitle("CMD调起");

        addFrameworkEntries();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        container = new DebugCmdContainer(this);

        frameworkSection = new LinearLayout(this);
        frameworkSection.setOrientation(LinearLayout.VERTICAL);

        pluginSection = new LinearLayout(this);
        pluginSection.setOrientation(LinearLayout.VERTICAL);


        // Section order here fixes screen order: framework entries sit above plugin entries.
        container.addView(frameworkSection, new LinearLayout.LayoutParams(-1, -2));
        container.addView(pluginSection, new LinearLayout.LayoutParams(-1, -2));


        addHeader(frameworkSection, "框入口");
        addHeader(pluginSection, "插件入口");
    }

    /**
     * Button order is display order; only frameworkSection receives buttons in this method.
     */
    private void addFrameworkEntries() {

        addButton(frameworkSection, "框首页", homeTabListener);
        addButton(frameworkSection, "第二个TAB", secondTabListener);
        addButton(frameworkSection, "第三个TAB", thirdTabListener);
        addButton(frameworkSection, "O2O框架", o2oListener);
        addButton(frameworkSection, "浏览框架", browserFrameworkListener);
        addButton(frameworkSection, "小说", novelListener);
        addButton(frameworkSection, "RN & H5", rnH5Listener);
        addButton(frameworkSection, "RN & NA(糯米)", rnNaListener);
        addButton(frameworkSection, "State直接调起", stateListener);
    }

    private void addHeader(LinearLayout list, String title) {

        if (title != null) {

            // 35 dp header height, truncated to int: density 2.0 gives 70 px, density 1.5 gives
            // 52.
            int headerHeight = (int) ((35 * getResources().getDisplayMetrics().density));
            TextView header = new TextView(this);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setBackgroundColor(accentColor);
            header.setTextSize(20);
            header.setTextColor(Color.WHITE);
            header.setText(title);
            header.setPadding(10, 0, 0, 0);
            list.addView(header, -1, headerHeight);
        }
    }

    /**
     * Adds a full-width 55 dp button with text on the left, vertically centered; at density 2.0
     * the row is 110 px.
     */
    private void addButton(LinearLayout list, String title, View.OnClickListener listener) {

        int itemHeight = (int) ((55 * getResources().getDisplayMetrics().density));
        Button button = new Button(this);
        button.setText(title);
        button.setTextColor(Color.BLACK);
        button.setTextSize(16);
        button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        button.setBackgroundResource(R.drawable.wallet_personal_item_selector);
        button.setClickable(true);
        button.setOnClickListener(listener);
        list.addView(button, -1, itemHeight);

    }

    /**
     * Created during construction, before onCreate calls addFrameworkEntries, so every button gets
     * a non-null listener; each listener receives this activity.
     */
    private View.OnClickListener homeTabListener = new CmdJumpHomeClickListener(this);
    private View.OnClickListener secondTabListener = new CmdJumpSecondTabClickListener(this);
    private View.OnClickListener thirdTabListener = new CmdJumpThirdTabClickListener(this);
    private View.OnClickListener novelListener = new CmdJumpNovelClickListener(this);
    private View.OnClickListener o2oListener = new CmdJumpO2oClickListener(this);
    private View.OnClickListener browserFrameworkListener = new CmdJumpBrowserClickListener(this);
    private View.OnClickListener rnH5Listener = new CmdJumpRnClickListener(this);
    private View.OnClickListener rnNaListener = new CmdJumpRnSecondClickListener(this);
    private View.OnClickListener stateListener = new CopyCommandClickListener(this);
}
