/*
 * Debug-panel view that shows rows grouped into sections, where each section starts with a header
 * row and the current section's header stays pinned at the top while scrolling. Callers pass a
 * flat list of SectionItem rows, with header rows marked isHeader, to setData, and register a
 * SectionClickListener to hear clicks. The nested SectionAdapter turns header rows into
 * single-text views and other rows into title/content pairs, and answers PinnedHeaderListView's
 * questions about the pinned header's state and text. getHeaderView builds both the pinned header
 * and every header row, so the two always have the same layout.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * List of items grouped into sections with a pinned section header.
 */
public class SectionListLayout extends FrameLayout {

    /** listView */
    private PinnedHeaderListView listView;
    /** Row height */
    private int itemHeight = 55;
    /** Header height */
    private int headerHeight = 35;

    /**
     * Minimum width of the title column; titles shorter than this leave the content columns
     * starting at the same place. It is in density-independent units until init converts it.
     */
    private int itemMinWidth = 100;
    /** ListViewlistener */
    SectionClickListener listener;

    public SectionListLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Replaces every row with the given list; the adapter ignores a null list and keeps the rows
     * it already has.
     */
    public void setData(ArrayList<SectionItem> sections) {
        ((SectionAdapter)listView.getAdapter()).setItems(sections);
    }

    public void setOnSectionListViewListener(SectionClickListener listener) {
        this.listener = listener;
    }

    /** Scales the sizes by the screen density and builds the ListView */
    @SuppressWarnings("deprecation")
    protected void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // These sizes start as dp values and become pixels here; the float product is truncated
        // when stored back into an int, so 55 at density 2.75 becomes 151. init must run only
        // once, or the sizes would be scaled twice.
        itemHeight *= density;
        headerHeight *= density;
        itemMinWidth *= density;
        listView = new PinnedHeaderListView(context);
        listView.setAdapter(new SectionAdapter());
        // The pinned header is built after scaling, so it uses the pixel headerHeight.
        listView.setPinnedHeaderView(getHeaderView());
        listView.setDividerHeight(0);
        listView.setBackgroundColor(Color.argb(0xff, 20, 20, 20));
        // SectionItemClickListener reads the listener field when a click happens, so
        // setOnSectionListViewListener works whether it is called before or after init.
        listView.setOnItemClickListener(new SectionItemClickListener(this));
        addView(listView);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Builds a section header row, also used as the pinned header.
     * @return HeaderView
     */
    private View getHeaderView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Padding values here and in row views are plain pixels and are not scaled by density.
        layout.setPadding(10, 0, 0, 0);
        layout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(DebugFeaturesLayout.highlightColor);

        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                headerHeight));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(20.0f);
        textView.setTextColor(Color.WHITE);

        // The TextView must be child 0, because getView and configurePinnedHeader look it up by
        // that index.
        layout.addView(textView, 0);
        return layout;
    }

    /**
     * One row of the list: either a section header or a title/content item.
     */
    public static class SectionItem {
        /** Whether this row is a section header */
        public boolean isHeader;
        /** Header text, used when this row is a header */
        public String headerText;
        /** Item title */
        public String title;
        /** Item content */
        public String content;
    }

    /**
     * Clicklistener
     */
    public interface SectionClickListener {
        /**
         * pos is the row's index in the flat list, with header rows counted.
         */
        void onSectionItemClick(SectionItem item, int pos);
    }

    /**
     * ListViewAdapter
     */
    class SectionAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
        /**
         * The adapter's own copy of the rows; setItems copies into it, so later changes to the
         * caller's list show only after setItems is called again.
         */
        private ArrayList<SectionItem> items = new ArrayList<SectionItem>();

        private SectionAdapter() {
        }

        public void setItems(ArrayList<SectionItem> items) {
            // A null list is ignored without clearing, so passing null keeps the current rows and
            // skips the refresh.
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the ListView ask isEnabled for each row, which is how header
            // rows become unclickable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled and other rows enabled; a position failing the check falls
            // through to true.
            if (items != null && position >= 0 && position <= getCount()) {
                SectionItem sectionItem = items.get(position);
                return !sectionItem.isHeader;
            }
            return true;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (items != null && position >= 0 && position <= getCount()) {
                SectionItem sectionItem = items.get(position);
                // Type 0 is a header and type 1 a normal row; the values must stay between 0 and
                // getViewTypeCount() minus 1, so the ListView never hands a recycled view of one
                // kind to a row of the other.
                return sectionItem.isHeader ? 0 : 1;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            // header rows and normal rows
            return 2;
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids can't tell rows apart; SectionItemClickListener works
            // from the position instead.
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            SectionItem sectionItem = (SectionItem)getItem(position);
            switch(viewType) {
                //Header View
                case 0: {
                    if (convertView == null) {
                        // A header row uses the same builder as the pinned header, so child 0 is
                        // its TextView.
                        convertView = getHeaderView();
                    }
                    ((TextView)((LinearLayout)convertView).getChildAt(0)).setText(sectionItem.headerText);
                } break;
                //Normal View
                case 1: {
                    if (convertView == null) {
                        LinearLayout layout = new LinearLayout(getContext());
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setPadding(30, 0, 30, 0);
                        layout.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        // The background selector gives item rows a pressed state; header rows
                        // have a plain color.
                        layout.setBackgroundResource(R.drawable.wallet_personal_item_selector);

                        // left title
                        TextView title = new TextView(getContext());

                        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                itemHeight));
                        title.setMinWidth(itemMinWidth);
                        title.setTextSize(16.0f);
                        title.setGravity(Gravity.CENTER_VERTICAL);
                        title.setTextColor(Color.BLACK);

                        // right content
                        TextView content = new TextView(getContext());

                        // A weight of 1 gives the content whatever width the title leaves, and one
                        // line with END truncation cuts long text with an ellipsis.
                        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                itemHeight, 1));
                        content.setTextSize(16.0f);
                        content.setGravity(Gravity.CENTER_VERTICAL);
                        content.setTextColor(Color.BLACK);
                        content.setMaxLines(1);
                        // valueOf("END") resolves to the same constant as TruncateAt.END.
                        content.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

                        layout.addView(title, 0);// left
                        layout.addView(content, 1);// right

                        convertView = layout;
                    }

                    // A recycled row keeps its two children, so only their text is reset for the
                    // new position.
                    LinearLayout layout = (LinearLayout)convertView;
                    ((TextView)layout.getChildAt(0)).setText(sectionItem.title);
                    ((TextView)layout.getChildAt(1)).setText(sectionItem.content);
                } break;
            }
            return convertView;
        }

        /**
         * State 0 is returned for a negative position or an empty list. State 1 is returned when
         * the top row is itself a header or the row after it is not one. Otherwise the state is 2.
         * For rows [H, a, b, H2]: top position 2 gives 2 because H2 follows, top 1 gives 1, and
         * top 0 gives 1 because it is a header.
         */
        @Override
        public int getPinnedHeaderState(int position) {
            if (position < 0) {
                return 0;
            }

            int count = getCount();
            if (count == 0) {
                return 0;
            }

            SectionItem section = (SectionItem)getItem(position);
            // getItem returns null past the end, so the last row counts as having no header after
            // it.
            SectionItem nextSection = (SectionItem)getItem(position + 1);
            boolean isSection = section != null ? section.isHeader : false;
            boolean isNextSection = nextSection != null ? nextSection.isHeader : false;

            // 2: the next header pushes the pinned one up
            if (isSection || !isNextSection) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void configurePinnedHeader(View v, int position, int alpha) {
            SectionItem sectionItem = (SectionItem)getItem(position);
            // Walks back from the top row to the nearest header. For top position 5 in [H0, a, b,
            // H3, c, d] it stops at 3 and shows H3's text. If it reaches position 0 without
            // finding a header, row 0's headerText is used, which for a non-header row may be
            // null.
            while (sectionItem != null && !sectionItem.isHeader && position > 0) {
                sectionItem = (SectionItem)getItem(--position);
            }
            // headerHeight is applied again on each call, so the pinned header stays as tall as
            // header rows in the list.
            if (sectionItem != null && v instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout)v;
                ((TextView)layout.getChildAt(0)).setText(sectionItem.headerText);
                ((TextView)layout.getChildAt(0)).setLayoutParams(new LinearLayout.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
            }
        }
    }
}
