/*
 * Centered dislike popup, not tied to an anchor, with up to six toggleable tags, a confirm button
 * and an optional report button, using a dark or light layout chosen at construction. setTags
 * resets and stores the tags. buildPopupView inflates the layout, binds the tags to views, wires
 * the tag, confirm and report listeners, then sizes the popup and sets the button state.
 * DislikeTagClickListener toggles a tag and calls refreshConfirmButton.
 * DislikeConfirmClickListener uses hasSelectedTag to decide whether to report action 0, and the
 * report button reports action 1.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources.IdRes;
import com.baidu.searchbox.feed.FeedResources.LayoutRes;
import com.baidu.searchbox.feed.FeedResources.StringRes;
import com.baidu.searchbox.feed.model.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * dislike pop menu
 */
public class DislikePopupView extends BasePopupView {

    private static final String TAG = DislikePopupView.class.getSimpleName();

    /**
     * Ids in display order; position i shows tags.get(i), two tags per row.
     */
    private static final int[] tagViewIds      = { IdRes.dislike_tag_1, IdRes.dislike_tag_2, IdRes.dislike_tag_3,
                                               IdRes.dislike_tag_4, IdRes.dislike_tag_5, IdRes.dislike_tag_6 };
    /**
     * Chooses the layout and the color of the button when nothing is selected.
     */
    private              boolean darkTheme;
    /**
     * When false, setupViews hides the report button after the build.
     */
    private              boolean showReport;
    private              String      confirmText;
    private              String      cancelText;
    private              TextView    reportView;
    private              Button      confirmButton;
    private              List<TagItem> tags;
    private              List<TextView> tagViews;
    /**
     * Stays null if inflation does not yield a LinearLayout, and buildPopupView then returns null.
     */
    private              LinearLayout contentLayout;

    private View.OnClickListener tagClickListener     = new DislikeTagClickListener(this);
    private View.OnClickListener confirmClickListener = new DislikeConfirmClickListener(this);
    private View.OnClickListener reportClickListener  = new DislikeReportClickListener(this);

    public DislikePopupView(Context context, boolean darkTheme, boolean showReport) {
        super(context);
        Context activity = contextRef.get();

        this.darkTheme = darkTheme;
        this.showReport = showReport;

        // The button strings load only while the context is still held; otherwise they stay null.
        if (activity != null) {
            Resources resources = activity.getResources();
            confirmText = resources.getString(StringRes.page_dislike_confirm);
            cancelText = resources.getString(StringRes.page_dislike_cancel);
        }
    }

    @Override
    public void setTags(List<TagItem> list) {
        if (list != null) {
            for (TagItem tag : list) {
                // Clears selection on the passed objects, so the popup opens with no tag chosen.
                tag.selected = false;
            }
        }
        tags = list;
    }

    @Override
    public View buildPopupView(View anchor, LayoutInflater inflater) {
        View content;
        if (darkTheme) {
            content = inflater.inflate(LayoutRes.page_dislike_pop_dark, null);
        } else {
            content = inflater.inflate(LayoutRes.page_dislike_pop_light, null);
        }

        if (content != null && content instanceof LinearLayout) {
            contentLayout = (LinearLayout) content;
            bindTags(contentLayout);

            reportView = (TextView) contentLayout.findViewById(IdRes.dislike_btn_report);
            confirmButton = (Button) contentLayout.findViewById(IdRes.dislike_btn_ok);

            confirmButton.setOnClickListener(confirmClickListener);
            reportView.setOnClickListener(reportClickListener);

            // Runs after bindTags, so the confirm button reflects the tags just bound.
            setupViews();

        } else if (DEBUG) {
            Log.e(TAG, "inflater ContentView error");
        }

        return contentLayout;
    }

    private void bindTags(View view) {
        if (view == null) {
            return;
        }

        tagViews = new ArrayList<TextView>(tagViewIds.length);

        for (int id : tagViewIds) {
            View v = view.findViewById(id);
            if (v != null && v instanceof TextView) {
                tagViews.add((TextView) v);
            }
        }

        final int[] rowIds = { IdRes.dislike_row1, IdRes.dislike_row2, IdRes.dislike_row3 };

        View[] rows = new View[rowIds.length];
        for (int i = 0; i < rowIds.length; i++) {
            rows[i] = view.findViewById(rowIds[i]);
        }

        final int len = tagViews.size();
        int row = 0;
        // Even indices start a row, and a missing first tag hides that row. Example: with 1 tag,
        // index 0 shows, index 1 is gone, and indices 2 and 4 hide the second and third rows.
        for (int i = 0; i < len; i++) {
            final boolean exist = tags != null && i < tags.size();
            final int itemVisibility = exist ? View.VISIBLE : View.GONE;
            // 每行两个标签，行首标签不存在时隐藏整行
            if (i % 2 == 0) {
                if (!exist) {
                    hideRow(row, rows);
                }
                row++;
            }

            final TextView item = tagViews.get(i);
            if (item != null) {
                item.setVisibility(itemVisibility);
                if (exist) {
                    item.setText(tags.get(i).name);
                    // The TagItem is kept on the view so hasSelectedTag and the tag click listener
                    // can reach it.
                    item.setTag(tags.get(i));
                    item.setOnClickListener(tagClickListener);
                }
            }
        }
    }

    private void hideRow(int row, View[] rows) {
        if (rows != null && row < rows.length) {
            View rowView = rows[row];
            if (rowView != null) {
                rowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getX() {
        // Zero offsets; placement comes from the CENTER gravity below.
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected Animation createAnimation(boolean appear) {
        // This popup shows and dismisses without animation.
        return null;
    }

    private void setupViews() {
        setPopupWidth();

        if (!showReport) {
            reportView.setVisibility(View.GONE);
        }

        refreshConfirmButton();
    }

    /**
     * With a selection, the button shows the confirm text in a fixed highlight color; without one,
     * it shows the cancel text in a gray that depends on the theme.
     */
    final void refreshConfirmButton() {
        if (hasSelectedTag()) {
            confirmButton.setText(confirmText);

            // 根据焦点设置按钮文本颜色
            confirmButton.setTextColor(Color.parseColor("#3c76ff"));
        } else {
            confirmButton.setText(cancelText);

            // 根据焦点设置按钮文本颜色
            if (darkTheme) {
                confirmButton.setTextColor(Color.parseColor("#999999"));
            } else {
                confirmButton.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Scans the bound tag views and returns true at the first selected TagItem; with no tag views
     * it returns false.
     */
    final boolean hasSelectedTag() {
        boolean selected = false;
        for (int i = 0; tagViews != null && i < tagViews.size(); i++) {
            final TextView item = tagViews.get(i);
            if (item != null) {
                Object tag = item.getTag();

                if (tag != null && tag instanceof TagItem && ((TagItem) tag).selected) {
                    selected = true;
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * 设置 Dislike popup menu 宽度为屏幕短边
     */
    private void setPopupWidth() {
        Context activity = contextRef.get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Uses the shorter display side, so the width stays the same in portrait and landscape.
        // Example: 1080x2340 gives 1080.
        setWidth(Math.min(metrics.widthPixels, metrics.heightPixels));
    }
}
