/*
 * List adapter for a book's chapter catalog. It can show chapters in either order by mapping each
 * display position to an index in the stored list. It highlights the current chapter, optionally
 * shows a free tag, labels each chapter as offline or not, and forwards row clicks to one external
 * listener. Callers set the chapters, order, current index and flags, then refresh the list
 * themselves, because no setter here notifies the list view.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.data.NovelCatalogItem;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private View.OnClickListener itemClickListener;
    private final ChapterClickListener internalClickListener = new ChapterClickListener();
    private Context mContext;
    /**
     * Index into the chapters list, not a display position, so the highlight stays on the same
     * chapter in either order.
     */
    private int currentIndex = 0;
    private List<NovelCatalogItem> chapters = new ArrayList<NovelCatalogItem>();

    private boolean ascending = true;
    private boolean showFreeTag = false;

    public ChapterListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        // In descending order, display position 0 returns the last chapter. With 10 chapters,
        // position 2 gives index 7.
        return chapters.get(ascending ? position : chapters.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Returns the display position, not the chapter index.
        return position;
    }

    /**
     * Takes effect on the next getItem or getView call. Nothing here refreshes the list.
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry their ViewHolder tag, so inflating and looking up the views
        // happen only for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.novel_chapter_list_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.chapter_name);
            holder.freeView = (TextView)convertView.findViewById(R.id.chapter_free);
            holder.offlineView = (TextView)convertView.findViewById(R.id.chapter_offline);
            convertView.setTag(holder);
        }
        // Converts the display position to a list index before binding, with the same mapping as
        // getItem.
        bindView(ascending ? position : chapters.size() - position - 1, convertView);
        return convertView;
    }

    private void bindView(int position, View view) {
        ViewHolder holder = (ViewHolder)view.getTag();
        NovelCatalogItem chapterInfo = chapters.get(position);
        holder.titleView.setText(truncateTitle(chapterInfo.getChapterTitle()));
        // The background, colour and labels are reset on every bind because a recycled row may
        // still show another chapter's state.
        view.setBackgroundResource(R.drawable.novel_chapter_list_item_selector);
        if (position == currentIndex) {
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.bdreader_interface_chapter_current_text));
        } else {
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.bdreader_interface_chapter_text));
        }

        // The free tag shows only when both showFreeTag is set and the chapter is free.
        if (showFreeTag) {
            if (chapterInfo.isFree()) {
                holder.freeView.setVisibility(View.VISIBLE);
            } else {
                holder.freeView.setVisibility(View.GONE);
            }
        } else {
            holder.freeView.setVisibility(View.GONE);
        }

        if (NovelUtility.hasValidOffsets(chapterInfo)) {
            holder.offlineView.setText(R.string.novel_chapter_offline);
        } else {
            holder.offlineView.setText(R.string.novel_chapter_unoffline);
        }
        // Stores the real list index on the row, so the forwarded click listener can tell which
        // chapter was tapped in either order.
        view.setTag(R.id.tag_chapter_index, position);
        // One shared instance serves all rows, so a listener set later through
        // setItemClickListener takes effect without rebinding.
        view.setOnClickListener(internalClickListener);
    }

    public void setItemClickListener(View.OnClickListener l) {
        itemClickListener = l;
    }

    public void setChapters(List<NovelCatalogItem> chapters) {
        // Keeps the given list reference rather than a copy, so later changes to that list show on
        // the next refresh.
        this.chapters = chapters;
    }

    static class ViewHolder {
        TextView titleView;
        TextView freeView;
        TextView offlineView;
    }

    /**
     * Forwards row clicks to the external listener. Clicks are dropped while that listener is
     * null.
     */
    private class ChapterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }

    }

    /**
     * Limits a title to 19 characters. For example, a 25-character title becomes its first 19
     * characters, trimmed, plus "...".
     */
    public static String truncateTitle(String string) {
        String result;
        // Null and empty titles both become an empty string.
        if (TextUtils.isEmpty(string)) {
            result = "";
        } else if (string.length() > 19) {
            result = string.substring(0, 19).trim() + "...";
        } else {
            result = string;
        }

        return result;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setShowFreeTag(boolean showFreeTag) {
        this.showFreeTag = showFreeTag;
    }

}
