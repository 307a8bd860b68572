/*
 * Developer screen built entirely in code. onCreate opens the private "abtesting" preferences,
 * builds a scrolling root holding one vertical container with a colored header, and sets it as
 * content. It then adds four full-width buttons, each handled by its own listener object
 * constructed with this activity, so the screen itself only lays out entries. addHeader and
 * addButton size their views in dp by multiplying by the display density.
 */
package com.baidu.searchbox.developer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.ScrollLinearLayout;

public class DebugAbTestActivity extends ActionBarBaseActivity {

    /**
     * Header background shared as a public constant; DebugCmdActivity declares the same value.
     */
    public final static int accentColor = Color.parseColor("#1bdbb8");// #1bdbb8

    Context mContext;

    private ScrollLinearLayout rootLayout;

    private LinearLayout itemContainer;

    SharedPreferences abTestPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Opened before any button exists, so it is ready by the time a listener can run.
        abTestPrefs = mContext.getSharedPreferences("abtesting", Context.MODE_PRIVATE);
        initViews();
        setContentView(rootLayout);
        setActionBarTitle("AbTest配置详情");

        addEntries();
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
        rootLayout = new ScrollLinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        itemContainer = new LinearLayout(this);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and as tall as its children.
        rootLayout.addView(itemContainer, new LinearLayout.LayoutParams(-1, -2));

        addHeader(itemContainer, "AB配置详情");
    }

    private void addEntries() {

        addButton(itemContainer, "内存中加载的开关信息", flagListener);
        addButton(itemContainer, "最新获取到的配置信息", latestConfigListener);
        addButton(itemContainer, "实验版本信息", experimentVersionListener);
        addButton(itemContainer, "正在进行中的实验", runningExperimentListener);
    }

    private void addHeader(LinearLayout list, String title) {

        if (title != null) {

            // 35 dp in pixels, truncated by the cast: density 1.5 gives 52.5, stored as 52. The
            // text size of 20 is in sp, while the left padding of 10 is raw pixels.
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

    private void addButton(LinearLayout list, String title, View.OnClickListener listener) {

        // 55 dp row height; at density 3.0 this is 165 px.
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
     * Field initializers run during construction, before onCreate, so addEntries never passes a
     * null listener.
     */
    private View.OnClickListener flagListener = new AbSwitchInfoClickListener(this);

    private View.OnClickListener latestConfigListener = new AbConfigInfoClickListener(this);
    private View.OnClickListener experimentVersionListener = new AbVersionInfoClickListener(this);

    private View.OnClickListener runningExperimentListener = new RunningExperimentClickListener(this);
}
