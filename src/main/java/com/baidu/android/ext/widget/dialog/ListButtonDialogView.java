/*
 * Builds a dialog whose content is an optional custom view stacked above a list of text buttons,
 * each with its own click listener. ListButtonDialogBuilder collects ListButtonItem entries and a
 * theme flag, and create copies both into the dialog. When the dialog is created, initViews
 * inflates the layout, colors the dividers by theme, attaches a ListButtonAdapter over the
 * dialog's items and inserts whatever createContentView returns. Subclasses override
 * createContentView to supply that view. Each row view is tagged with its item, so
 * ListButtonItemClickListener can recover the item, dismiss the dialog and forward the click.
 */
package com.baidu.android.ext.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.common.res.CommonResources;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 一个可以展示多个选项的的Dialog提示
 *
 */
public class ListButtonDialogView extends AlertDialogView {
    public static class ListButtonDialogBuilder extends AlertDialogBuilder {

        /**
         * Kept by the builder and copied into the dialog by setItems, so the dialog does not share
         * this list.
         */
        List<ListButtonItem> items = new ArrayList<ListButtonItem> ();

        boolean lightTheme = true;

        public ListButtonDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected AlertDialogView createDialog(Context context) {
            return new ListButtonDialogView(context);
        }

        public ListButtonDialogBuilder addButton(CharSequence text, AdapterView.OnItemClickListener listener) {
            items.add(new ListButtonItem(text, listener));
            return this;
        }


        /**
         * Inserts at index thme instead of appending, and List.add throws
         * IndexOutOfBoundsException when thme is negative or larger than the current count. For
         * example, with two items already added, thme 0 puts the new row first and thme 2 puts it
         * last.
         */
        public ListButtonDialogBuilder addButton(CharSequence text, int thme, int[] color, AdapterView.OnItemClickListener listener){
            items.add(thme, new ListButtonItem(text, color, listener));
            return this;
        }

        @Override
        public AlertDialogView create() {
            // lightTheme is read by initViews for the dividers and by the adapter for every row,
            // so the value copied here controls both.
            ListButtonDialogView dialog = (ListButtonDialogView)super.create();
            dialog.setItems(items);
            dialog.setLightTheme(lightTheme);
            return dialog;
        }

        @Override
        public AlertDialogView applyLightTheme(boolean lightTheme) {
            // Also remembered here, so that create can hand the flag to the dialog.
            this.lightTheme = lightTheme;
            return super.applyLightTheme(lightTheme);
        }
    }

    /**
     * Holds one row's label, optional text color resource ids for each theme, and the listener
     * that receives the row's click.
     */
    public static class ListButtonItem {

        private CharSequence text;
        private AdapterView.OnItemClickListener listener;

        /**
         * TextView字体颜色
         */
        private int lightTextColor = -1;
        /**
         * A value of -1 in either color field means no override, and the adapter then keeps the
         * theme's default text color.
         */
        private int nightTextColor = -1;

        public ListButtonItem(CharSequence text, AdapterView.OnItemClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        /**
         * 构造方法，包含item样式
         * @param text
         * @param color 选项颜色
         * @param listener
         */
        public ListButtonItem(CharSequence text, int[] color, AdapterView.OnItemClickListener listener){
            this.text = text;
            // Only an array of exactly two entries is used, light color first and night color
            // second; a null array or any other length leaves both fields at -1. For example,
            // {lightRes, nightRes} sets lightTextColor to lightRes and nightTextColor to nightRes.
            if (color != null && color.length == 2){
                this.lightTextColor = color[0];
                this.nightTextColor = color[1];
            }
            this.listener = listener;
        }

        public CharSequence getText() {
            return text;
        }

        /**
         * 白天模式下TextView的颜色
         * @return
         */
        public int getLightTextColor() {
            return lightTextColor;
        }

        /**
         * 夜间模式下TextView的颜色
         * @return
         */
        public int getNightTextColor(){
            return nightTextColor;
        }

        /**
         * A null listener makes the click a no-op. By the time this runs,
         * ListButtonItemClickListener has already dismissed the dialog.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        }
    }

    /**
     * The adapter reads this list directly, so setItems changes it in place and never replaces it.
     */
    private List<ListButtonItem> items = new ArrayList<ListButtonItem> ();

    private ListButtonAdapter adapter;

    private ListView mListView;

    private View mView;

    /**
     * Read once by initViews for the divider colors and again by the adapter on every getView
     * call.
     */
    private boolean lightTheme = true;

    private FrameLayout mContentView;

    public ListButtonDialogView(Context context) {
        super(context, CommonResources.StyleResources.NoTitleDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are built before being handed to the builder, and mView is null until
        // initViews returns.
        initViews();
        getBuilder().setView(mView);
    }

    private void initViews() {
        // Inflated against the builder's content parent to get layout params but not attached;
        // setView in onCreate attaches it.
        mView = LayoutInflater.from(getContext()).inflate(CommonResources.LayoutResources.list_btn_dialog_content_view, getBuilder().getContentParent(), false);
        mContentView = (FrameLayout) mView.findViewById(CommonResources.IdResources.list_btn_dialog_content);
        mListView = (ListView) mView.findViewById(CommonResources.IdResources.list_btn_dialog_listview);
        View divider = mView.findViewById(CommonResources.IdResources.list_btn_divider);
        adapter = new ListButtonAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new ListButtonItemClickListener(this));
        if (lightTheme){
            divider.setBackgroundColor(getContext().getResources().getColor(CommonResources.ColorResources.dialog_gray));
            mListView.setDivider(new ColorDrawable(getContext().getResources().getColor(CommonResources.ColorResources.dialog_gray)));
        } else {
            divider.setBackgroundColor(getContext().getResources().getColor(CommonResources.ColorResources.dialog_gray_line));
            mListView.setDivider(new ColorDrawable(getContext().getResources().getColor(CommonResources.ColorResources.dialog_gray_line)));
        }
        // One pixel tall, in the same color the divider drawable received just above.
        mListView.setDividerHeight(1);
        // Subclass hook. A null return leaves the content frame empty, so only the buttons show.
        View contentView = createContentView();
        if (contentView != null){
            mContentView.addView(contentView);
        }
    }

    protected View createContentView(){
        return null;
    }

    /**
     * Copies the given list into the dialog's own list, so later changes to the caller's list do
     * not show until setItems or refresh runs again; null leaves the list empty. Before initViews
     * the adapter is null, and the items are picked up when the adapter is first created.
     */
    public void setItems(List<ListButtonItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Private, but reachable from the nested builder's create. It only affects views built or
     * bound after the call.
     */
    private void setLightTheme(boolean lightTheme){
        this.lightTheme = lightTheme;
    }
    private class ListButtonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep the previous item's color and background, so both are reset on
            // every bind. An item's own color then overrides the theme default if that color is
            // not -1.
            ListButtonItem item = items.get(position);

            TextView view;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = (TextView) inflater.inflate(CommonResources.LayoutResources.list_btn_dialog_btn_item_view, parent, false);
            } else {
                view = (TextView) convertView;
            }
            if (ListButtonDialogView.this.lightTheme){
                view.setTextColor(view.getContext().getResources().getColor(CommonResources.ColorResources.dialog_title_text_color));
                view.setBackgroundResource(CommonResources.DrawableResources.alertdialog_button_day_bg_all_selector);
                if (item.getLightTextColor() != -1){
                    view.setTextColor(view.getContext().getResources().getColor(item.getLightTextColor()));
                }
            } else {
                view.setTextColor(view.getContext().getResources().getColor(CommonResources.ColorResources.dialog_night_text));
                view.setBackgroundResource(CommonResources.DrawableResources.alertdialog_button_night_bg_all_selector);
                if (item.getNightTextColor() != -1){
                    view.setTextColor(view.getContext().getResources().getColor(item.getNightTextColor()));
                }

            }

            view.setText(item.getText());
            // The tag is how ListButtonItemClickListener gets the item back from the clicked row.
            view.setTag(item);
            return view;
        }
    }

    /**
     * Re-renders the rows, picking up items added to the builder since create and theme changes.
     */
    public void refresh() {
        // When the builder is a ListButtonDialogBuilder, this copies the builder's item list
        // again, and setItems then notifies the adapter if one exists. Otherwise it only rebinds
        // the existing rows with the current lightTheme.
        if (getBuilder() instanceof ListButtonDialogBuilder) {
            setItems(((ListButtonDialogBuilder) getBuilder()).items);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
