/*
 * Builds one horizontal row: the icon, then a column with the title and a hidden progress bar,
 * then the state button. init must run before any setter, since the setters write into the views
 * it creates. The click actions are kept in fields and read at click time, so they can be set or
 * replaced after init, and release clears them. setState picks the button's text, whether the
 * button is enabled and whether the progress bar shows.
 */
package com.baidu.searchbox.aps.center.ui.center;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager.PluginGroup;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;

import java.util.Locale;

/**
 * One row of the plugin centre's list: icon, name, progress and a button whose text and action
 * follow the row's state. A click on the row enters the plugin's detail page; the button opens
 * the plugin (OPEN), installs it (INSTALL, when the row has an install action) or enters.
 */
public class PluginCenterListItemView extends LinearLayout {

    private final String packageName;
    private PluginGroup group;
    private ImageView iconView;
    private TextView titleView;
    private ProgressBar progressBar;
    private Button stateButton;
    private PluginItemState state;
    private View.OnClickListener enterListener;
    private View.OnClickListener openListener;
    private View.OnClickListener installListener;

    public PluginCenterListItemView(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
    }

    /** Makes the row's views. */
    public void init() {
        Context context = getContext();
        // 8 dp in pixels, e.g. 16 px at density 2; the icon is 5 of these units square (40 dp),
        // and each side of the row gets two units.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding * 2, padding, padding * 2, padding);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(padding * 5, padding * 5));
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(VERTICAL);
        middle.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        middle.addView(titleView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        middle.addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the middle column take whatever space the icon and button
        // leave.
        addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        stateButton = new Button(context);
        addView(stateButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterListener != null) {
                    enterListener.onClick(v);
                }
            }
        });
        stateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page is the fallback: OPEN without an open action, INSTALL without an
                // install action, and every other state all enter.
                View.OnClickListener listener = enterListener;
                if (state == PluginItemState.OPEN && openListener != null) {
                    listener = openListener;
                } else if (state == PluginItemState.INSTALL && installListener != null) {
                    listener = installListener;
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public String getPackageName() {
        return packageName;
    }

    public PluginGroup getGroup() {
        return group;
    }

    public void setGroup(PluginGroup group) {
        this.group = group;
    }

    public void setEnterClickListener(View.OnClickListener listener) {
        enterListener = listener;
    }

    public void setOpenClickListener(View.OnClickListener listener) {
        openListener = listener;
    }

    public void setInstallClickListener(View.OnClickListener listener) {
        installListener = listener;
    }

    public boolean hasOpenListener() {
        return openListener != null;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void updateIcon(Drawable icon) {
        setIcon(icon);
    }

    /** Installed rows read dark, others grey. */
    public void setColor(boolean enable) {
        titleView.setTextColor(enable ? Color.BLACK : Color.DKGRAY);
    }

    public PluginItemState getState() {
        return state;
    }

    public void setState(PluginItemState state) {
        this.state = state;
        // Lower-casing with Locale.US keeps names such as INSTALL stable under locales with other
        // case rules; PAUSE looks up "aps_center_plugin_item_pause". state must not be null.
        int textId = ResourceUtils.getHostStringId("aps_center_plugin_item_" + state.name().toLowerCase(Locale.US));
        // A resource id of 0 means the host lacks the string, and the enum name is shown as it is.
        stateButton.setText(textId != 0 ? getContext().getString(textId) : state.name());
        // Only INSTALLING disables the button, so that state never reaches the button's click
        // logic.
        stateButton.setEnabled(state != PluginItemState.INSTALLING);
        boolean progress = state == PluginItemState.DOWNLOADING || state == PluginItemState.PAUSE;
        progressBar.setVisibility(progress ? VISIBLE : GONE);
    }

    /** Shows the bytes downloaded of the total; an unknown total shows an empty bar. */
    public void setProgress(int current, int total) {
        progressBar.setMax(100);
        // Computed in long so that 100 * current cannot overflow int for large files such as
        // 30,000,000 bytes; 512 of 2048 gives 25.
        progressBar.setProgress(total > 0 ? (int) (100L * current / total) : 0);
    }

    /** Drops the actions, so that the row holds nothing of the page any more. */
    public void release() {
        // With these null, the button's own listener finds no action to run and does nothing.
        enterListener = null;
        openListener = null;
        installListener = null;
        setOnClickListener(null);
    }
}
