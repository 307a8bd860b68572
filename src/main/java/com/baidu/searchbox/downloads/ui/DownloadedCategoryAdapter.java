/*
 * Feeds a three-column grid of download categories from a fixed table. Each row holds a category
 * id, icon resource, title resource, total count and new count. loadCategoryCounts fills the
 * counts from a download query and then from app-search callbacks. scheduleRefresh debounces that
 * reload on the given handler through RefreshRunnable. Cells past the table are blank placeholders
 * that pad the last grid row.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.appsearch.lite.DownloadHelper;
import com.baidu.searchbox.DebugConfig;
import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadedCategoryAdapter extends BaseAdapter {

    protected static final boolean DEBUG = DebugConfig.DEBUG;

    private int categoryCount = 0;
    /**
     * Columns 3 and 4 are changed in place by loadCategoryCounts and by the two app-search
     * listeners.
     */
    long[][] categories = null;
    public long installCount;
    /**
     * Maps a category id to its row in categories. Downloads are counted through this map, and the
     * listeners find category 3 through it.
     */
    HashMap<Long, Integer> categoryIndex = null;

    private Context mContext;
    private LayoutInflater mInflater;

    private Handler mHandler;
    private final Runnable refreshTask = new RefreshRunnable(this);

    public DownloadedCategoryAdapter(Context context, LayoutInflater inflater, Handler handler) {
        mContext = context;
        mInflater = inflater;
        mHandler = handler;

        initCategories();
        categoryIndex = new HashMap<Long, Integer>();
        for (int i = 0; i < categories.length; i++) {
            categoryIndex.put(categories[i][0], i);
        }

        // category 8 shares the entry of category 5
        int categoryVideo = categoryIndex.get(5L);
        categoryIndex.put(8L, categoryVideo);
    }

    private void initCategories() {
        // each row: category, icon, title, total count, new count
        categories = new long[][] {
                { 6L, 2130838355L, 2131232989L, 0L, 0L },
                { 0L, 2130838349L, 2131232991L, 0L, 0L },
                { 3L, 2130838352L, 2131232984L, 0L, 0L },
                { 2L, 2130838351L, 2131232987L, 0L, 0L },
                { 1L, 2130838350L, 2131232988L, 0L, 0L },
                { 4L, 2130838353L, 2131232985L, 0L, 0L },
                { 5L, 2130838354L, 2131232990L, 0L, 0L }
        };

    }

    @Override
    public int getCount() {
        // Rounds up to a full grid row of three. With 7 categories: 7 + 3 - 1 = 9 cells, so 2
        // placeholders.
        return categories.length + 3 - categories.length % 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < categories.length) {
            return createCategoryView(position, parent);
        }
        return createPlaceholderView(position, parent);
    }

    private View createPlaceholderView(int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.downloaded_category, parent, false);
        // A tag of -1 matches no category id in the table.
        view.setTag(Long.valueOf(-1));
        view.setBackgroundColor(mContext.getResources().getColor(R.color.download_bg_color));
        hideExtraLines(view, position);
        return view;
    }

    private View createCategoryView(int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.downloaded_category, parent, false);

        view.setBackgroundResource(R.drawable.downloaded_category_item_selector);
        TextView title = (TextView) view.findViewById(R.id.downloaded_category_title);
        ImageView img = (ImageView) view.findViewById(R.id.downloaded_category_image);
        TextView detail = (TextView) view.findViewById(R.id.downloaded_category_detail);
        TextView newcount = (TextView) view.findViewById(R.id.downloaded_category_newcount);

        img.setImageResource((int) categories[position][1]);
        title.setText((int) categories[position][2]);
        String count = String.valueOf(categories[position][3]);
        // Totals above 999 are shown as "999+".
        if (categories[position][3] > 999) {
            count = "999+";
        }

        String countDetail = null;
        // Rows 0 and 1 hold categories 6 and 0, and their detail text starts with the cache label.
        if (position == 0 || position == 1) {
            countDetail = mContext.getString(R.string.download_text_cache)
                    + mContext.getString(R.string.download_text_all_count).replace("%s", count);
        } else {
            countDetail = mContext.getString(R.string.download_text_all_count).replace("%s", count);
        }
        detail.setText(countDetail);
        count = String.valueOf(categories[position][4]);
        if (categories[position][4] > 99) {
            count = "99+";
        }
        // The new-count badge shows only for positive counts, capped as "99+".
        if (categories[position][4] > 0) {
            newcount.setText(count);
            newcount.setVisibility(View.VISIBLE);
        }
        // The tag holds the category id, not the position.
        view.setTag(Long.valueOf(categories[position][0]));
        hideExtraLines(view, position);
        return view;
    }

    /**
     * Zeroes both count columns and tallies every download into the row for its currentSize. Every
     * currentSize must be a key in categoryIndex. Paused items also count as new.
     */
    final void loadCategoryCounts() {
        ArrayList<DownloadItemInfo> infos = SearchBoxDownloadManager.getInstance(mContext).queryAllCategoryInfo();
        categoryCount = infos.size();
        for (int i = 0; i < categories.length; i++) {
            categories[i][3] = 0;
            categories[i][4] = 0;
        }
        for (DownloadItemInfo info : infos) {
            int idx = categoryIndex.get((long) info.currentSize);
            categories[idx][3]++;
            if (info.paused) {
                categories[idx][4]++;
            }
        }

        // installCount is read before the app-search listeners are registered, so it holds only
        // the locally queried category 3 total.
        if (categoryIndex.get(3L) != null) {
            int categoryAPK = categoryIndex.get(3L);
            installCount = categories[categoryAPK][3];
        }

        //to get the app search download software count and unread count
        AppSearchCountListener countlisner = new AppSearchCountListener(this);
        DownloadHelper.getDownloadAppCount(mContext, countlisner);
        AppSearchUnreadListener unreadlistener = new AppSearchUnreadListener(this);
        DownloadHelper.getUnReadDownloadAppCount(mContext, unreadlistener);
    }

    public long getInstallCount() {
        return installCount;
    }

    private void hideExtraLines(View view, int position) {
        View topLine = view.findViewById(R.id.downloaded_category_top_line);
        View leftLine = view.findViewById(R.id.downloaded_category_left_line);
        View rightLine = view.findViewById(R.id.downloaded_category_right_line);
        // The top line is always hidden. The right line is hidden on positions 2, 5, 8 (x = 3, 6,
        // 9), which are the last column.
        topLine.setVisibility(View.GONE);
        int x = position + 1;
        if (x % 3 == 0) {
            rightLine.setVisibility(View.GONE);
        }
    }

    /**
     * Repeated calls within 200 ms collapse into a single reload and notify on mHandler's thread.
     */
    public void scheduleRefresh() {
        mHandler.removeCallbacks(refreshTask);
        mHandler.postDelayed(refreshTask, 200);
    }
}
