/*
 * Anchored popup that shows up to six selectable tags in three rows of two, plus a title and a
 * confirm button. setTags clears each tag's selection and stores the list. inflateContentLayout
 * then binds the tags to views, attaches the toggle and confirm listeners, and sets the button and
 * title text, so setTags must come before the build. TagToggleClickListener flips a TagItem's
 * selected flag and calls refreshOkButton, which switches the button between its unselected and
 * selected text. Selection lives on the TagItem objects, which are attached to the views as tags.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedResources.IdRes;
import com.baidu.searchbox.feed.FeedResources.LayoutRes;
import com.baidu.searchbox.feed.FeedResources.StringRes;
import com.baidu.searchbox.feed.model.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除词Popup。
 */
public class DeleteWordsPopupView extends AnchoredPopupView {

    private static final String   TAG         = DeleteWordsPopupView.class.getSimpleName();

    /**
     * Tag view ids in display order; position i shows tags.get(i), and each pair of ids forms one
     * row.
     */
    private static final int[]             tagViewIds = {
            IdRes.tag_1,
            IdRes.tag_2,
            IdRes.tag_3,
            IdRes.tag_4,
            IdRes.tag_5,
            IdRes.tag_6
    };

    private String notInterestText;// 没选中时显示
    private String okText; // 选中后才显示
    private String titleText;
    private int titleColor;

    private TextView titleView;
    private TextView okButton;
    private List<TagItem> tags;
    private List<TextView> tagViews;

    private View.OnClickListener tagClickListener = new TagToggleClickListener(this);
    private View.OnClickListener okClickListener = new DeleteWordsConfirmListener(this);

    public DeleteWordsPopupView(Context context) {
        super(context);
        // The strings load only when the held context is an Activity; otherwise these fields stay
        // null.
        Context activity = contextRef.get();

        if (activity == null || !(activity instanceof Activity)) {
            return;
        }
        Resources resources = activity.getResources();
        okText = resources.getString(StringRes.feed_news_feedback_ok);
        notInterestText = resources.getString(StringRes.feed_news_feedback_not_interest);

        titleText = resources.getString(StringRes.feed_news_feedback_title_with_multiple_choice);
        titleColor = resources.getColor(FeedResources.ColorRes.feed_feedback_btn);

    }

    @Override
    public void setTags(List<TagItem> list) {
        if (list != null) {
            for (TagItem tag : list) {
                // Clears selection on the caller's own objects, so a reused list also opens with
                // nothing chosen.
                tag.selected = false;
            }
        }
        tags = list;
    }

    @Override
    public LinearLayout inflateContentLayout(LayoutInflater inflater) {
        LinearLayout content = null;
        View view = inflater.inflate(LayoutRes.feed_unlike_pop_delete_words, null);
        if (view != null && view instanceof LinearLayout) {
            content = (LinearLayout) view;

            bindTags(content);

            View btnView = content.findViewById(IdRes.btn_ok);
            if (btnView != null) {
                btnView.setOnClickListener(okClickListener);
            }
            okButton = (TextView) btnView;
            // Sets the starting button text; it relies on bindTags having already attached the
            // current TagItems.
            refreshOkButton();

            titleView = (TextView) content.findViewById(IdRes.title);
            bindTitle();

        } else if (DEBUG) {
            Log.e(TAG, "inflater ContentView error");
        }

        return content;
    }

    private void bindTags(View view) {
        if (view == null) {
            return;
        }

        // Only ids that resolve to a TextView are kept, so a layout missing one shifts the later
        // indices.
        tagViews = new ArrayList<TextView>(tagViewIds.length);

        for (int id : tagViewIds) {
            View v = view.findViewById(id);
            if (v != null && v instanceof TextView) {
                tagViews.add((TextView) v);
            }
        }

        final int[] rowIds = { IdRes.news_feedback_row1, IdRes.news_feedback_row2, IdRes.news_feedback_row3 };

        View[] rows = new View[rowIds.length];
        for (int i = 0; i < rowIds.length; i++) {
            rows[i] = view.findViewById(rowIds[i]);
        }

        final int len = tagViews.size();
        int row = 0;
        // Each even index starts a new row, and the whole row is hidden if its first tag is
        // missing. Example: with 3 tags, indices 0 to 2 show, index 3 is gone, index 4 hides the
        // third row, and index 5 is gone.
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
                    // Storing the TagItem on the view lets the click listener and refreshOkButton
                    // read and change its selection.
                    item.setTag(tags.get(i));
                    item.setOnClickListener(tagClickListener);
                }
            }
        }
    }

    private void hideRow(int row, View[] rows) {
        // Row indices past the three row ids are ignored.
        if (rows != null && row < rows.length) {
            View rowView = rows[row];
            if (rowView != null) {
                rowView.setVisibility(View.GONE);
            }
        }
    }

    /** 根据是否有选中的标签设置按钮文本 */
    final void refreshOkButton() {
        // Stops at the first tag view whose TagItem is selected; with no tag views the result is
        // false.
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

        if (selected) {
            okButton.setText(okText);
        } else {
            okButton.setText(notInterestText);
        }
    }

    private void bindTitle() {
        if (titleView == null) {
            return;
        }

        titleView.setText(titleText);

    }

}
