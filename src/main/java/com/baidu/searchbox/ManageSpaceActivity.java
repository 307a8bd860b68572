package com.baidu.searchbox;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.webkit.sdk.BCookieManager;

/**
 * The "manage space" page that the system settings open for this app: the user ticks what to
 * clear (cache, search history, cookies, form data, or all data) and confirms.
 */
public class ManageSpaceActivity extends BaseActivity {

    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /** Row texts, in the order of {@link #selected}; the last row clears all data. */
    private static final int[] ITEMS = {
            R.string.manage_space_clear_cache,
            R.string.clear_search_history,
            R.string.delete_cookies,
            R.string.manage_space_clear_form,
            R.string.manage_space_clear_all,
    };

    /** Which rows are ticked. */
    final boolean[] selected = new boolean[ITEMS.length];

    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(this);
        list.setAdapter(new SpaceAdapter());
        list.setOnItemClickListener(new SpaceItemClickListener(this));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        confirmButton = new Button(this);
        confirmButton.setText(R.string.confirm_clean);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new ClearDataClickListener(this));
        root.addView(confirmButton);

        Button closeButton = new Button(this);
        closeButton.setText(R.string.cancel_clean);
        closeButton.setOnClickListener(new ManageSpaceCloseListener(this));
        root.addView(closeButton);

        setContentView(root);
    }

    /**
     * Removes every cookie of the browser.
     */
    static void clearCookies(Context context) {
        BCookieManager.getInstance().removeAllCookie();
    }

    /**
     * Clears all of the app's data, as the system settings would; the system then ends the app.
     */
    void clearAllData() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.clearApplicationUserData();
        finish();
    }

    /** One row a kind of data: its text and a check box. */
    private class SpaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ITEMS.length;
        }

        @Override
        public Object getItem(int position) {
            return ITEMS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                Context context = parent.getContext();
                row = new LinearLayout(context);
                TextView text = new TextView(context);
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                CheckBox box = new CheckBox(context);
                box.setId(R.id.space_manager_checkbox);
                // The row takes the clicks, so the box only shows the state.
                box.setClickable(false);
                box.setFocusable(false);
                row.addView(box);
            }
            ((TextView) row.getChildAt(0)).setText(ITEMS[position]);
            ((CheckBox) row.findViewById(R.id.space_manager_checkbox)).setChecked(selected[position]);
            return row;
        }
    }
}
