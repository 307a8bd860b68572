/*
 * Feeds a bookmark list view from a BookMarkList, drawing the rows in reverse of their stored
 * order. Each row is inflated once and then reused, with its three TextViews cached in a
 * ViewHolder stored as the view's tag. The list comes in from outside through setBookMarkList, and
 * optional colors override the layout's own colors only when they are nonzero.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.android.readersdk.BookMarkList;
import com.baidu.android.readersdk.NoProGuard;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;

/**
 * 书签列表的adapter
 */
public class DetailBookMarkAdapter extends BaseAdapter implements NoProGuard{
    private LayoutInflater mInflater;
    private BookMarkList mBookMarkList;
    /**
     * Zero means no override, so the layout's chapter color is kept.
     */
    private int mChapterTextColor;
    private int mTextColor;
    private Context mContext;

    /**
     * Saves three findViewById lookups each time a recycled row is bound.
     */
    static class ViewHolder {
        TextView chapterName;
        TextView date;
        TextView content;
    }
    public DetailBookMarkAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only tells ReaderManager to add a bookmark; mBookMarkList is left as it is until
     * setBookMarkList is called again.
     */
    public void addBookMark() {
        ReaderManager.getInstance(mContext).addBookMark();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that for the list view to redraw.
     */
    public void setBookMarkList(BookMarkList list) {
        mBookMarkList = list;
    }

    @Override
    public int getCount() {
        // With no list set yet, the view shows no rows rather than failing.
        return mBookMarkList == null ? 0 : mBookMarkList.getBookmarksCount();
    }

    @Override
    public Object getItem(int position) {
        return mBookMarkList == null ? null : mBookMarkList.getBookmarks(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates with attachToRoot false, because the list view attaches returned rows itself.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.novel_detail_bookmark_list_item, parent, false);
            holder.chapterName = (TextView) convertView.findViewById(R.id.chapter_name);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A color value of 0 cannot be applied, since 0 is read as "not set".
        if (mChapterTextColor != 0) {
            holder.chapterName.setTextColor(mChapterTextColor);
        }
        if (mTextColor != 0) {
            holder.date.setTextColor(mTextColor);
            holder.content.setTextColor(mTextColor);
        }
        // 书签按倒序显示
        int index = mBookMarkList == null ? 0 : mBookMarkList.getBookmarksCount() - position - 1;
        if (mBookMarkList != null && mBookMarkList.getBookmarksCount() > 0) {

            holder.chapterName.setText(mBookMarkList.getBookmarks(index).getChapter());
            holder.date.setText(mBookMarkList.getBookmarks(index).getDate());
            holder.content.setText(mBookMarkList.getBookmarks(index).getSummary());
        }
        return convertView;
    }

    public BookMarkList getBookMarkList(){
        return mBookMarkList;
    }

    public void setChapterTextColor(int color){
        mChapterTextColor = color;
    }

    public void setTextColor(int color){
        mTextColor = color;
    }
}
