/*
 * Feeds a two-column grid of skin previews. The constructor sizes every cell from the screen width
 * and dimension resources. setData copies the list and marks each skin's apply status from the
 * skin center's pending and current names, and getView builds or recycles a SkinGridItemView and
 * binds the item and source tab to it. updateApplyStatus rewrites those statuses in place. The two
 * scroll callbacks keep a timestamped scroll offset to estimate scroll speed, and both use
 * resetScrollState to clear it.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.theme.skin.SkinCenterNewActivity;
import com.baidu.searchbox.theme.skin.utils.ApplySkinTaskManager;
import com.baidu.searchbox.theme.skin.utils.SkinDataItem;
import com.baidu.searchbox.theme.skin.utils.SkinDataManager;

import java.util.ArrayList;
import java.util.List;

public class SkinGridViewAdapter extends BaseAdapter {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private static final String TAG = "SkinGridViewAdapter";
    private Context mContext;
    private List<SkinDataItem> items;
    private int fromTab;
    private boolean flinging = false;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private long scrollY = 0;
    private long lastScrollY = 0;
    /**
     * Time of the last scroll sample. Zero means no sample yet, so the next onScroll only records
     * a time.
     */
    private long mLastTime = 0;
    private ApplySkinTaskManager skinProvider;
    private int itemWidth;
    private int itemHeight;
    private int verticalSpacing;

    public SkinGridViewAdapter(Context context, ApplySkinTaskManager provider) {
        mContext = context;
        skinProvider = provider;
        // The context is cast to Activity to read the display width, so it must be an Activity.
        int screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int horizontalPadding = mContext.getResources().getDimensionPixelSize(
                R.dimen.skin_center_all_skin_horizontal_padding) * 2;
        int horizontalSpacing = mContext.getResources().getDimensionPixelSize(
                R.dimen.skin_center_gridview_horizontal_spacing);
        // Two cells share the width left after both side paddings and one gap. For example, a 1080
        // px screen with 60 px of total padding and a 20 px gap gives 500 px cells.
        itemWidth = (screenWidth - horizontalPadding - horizontalSpacing) / 2;
        // preview height follows a fixed aspect ratio of the item width
        itemHeight = (int) (itemWidth * 0.810126582278481);
        itemHeight += mContext.getResources().getDimensionPixelSize(
                R.dimen.skin_center_title_textsize);
        itemHeight += mContext.getResources().getDimensionPixelSize(
                R.dimen.skin_center_title_top_margin);
        verticalSpacing = mContext.getResources().getDimensionPixelSize(
                R.dimen.skin_center_gridview_vertical_spacing);
        // The vertical gap is counted into the cell height and then applied as top padding in
        // getView, so the gap lies inside each cell, above its content.
        itemHeight += verticalSpacing;
        items = new ArrayList<>();
    }

    public void setFromTab(int tab) {
        fromTab = tab;
    }

    /**
     * Copies the given list into the adapter's own list, so later adds or removes on the caller's
     * list do not reach the grid. Null leaves the grid empty. No notifyDataSetChanged is issued
     * here.
     */
    public void setData(List<SkinDataItem> dataItems) {
        items.clear();
        if (dataItems != null) {
            items.addAll(dataItems);
            final String pendingSkinId = SkinCenterNewActivity.getPendingSkinName();
            final String appliedSkinId = SkinCenterNewActivity.getCurrentSkinCenterName();
            // A skin matching the pending name becomes APPLYING and skips the rest. Otherwise an
            // empty current name marks it NOTAPPLY, a match marks it APPLIED, and any other skin
            // keeps the status it already had.
            for (SkinDataItem skin : items) {
                if(TextUtils.equals(skin.getId(), pendingSkinId)) {
                    skin.setApplyStatus(SkinDataItem.ApplyStatus.APPLYING);
                    continue;
                }
                if (TextUtils.isEmpty(appliedSkinId)) {
                    skin.setApplyStatus(SkinDataItem.ApplyStatus.NOTAPPLY);
                }else if(TextUtils.equals(skin.getId(), appliedSkinId)) {
                    skin.setApplyStatus(SkinDataItem.ApplyStatus.APPLIED);
                }
            }
        }
    }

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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new cells get the size and top padding; recycled cells keep them and are just
        // rebound below.
        if (convertView == null) {
            if (DEBUG) {
                Log.d(TAG, "positon=" + position);
            }
            convertView = new SkinGridItemView(mContext, this, skinProvider);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            convertView.setPadding(0, verticalSpacing, 0, 0);
        }
        ((SkinGridItemView) convertView).bindItem(position, items.get(position), fromTab);
        return convertView;
    }

    /**
     * Reads the shared skin list from SkinDataManager when it holds any items, and falls back to
     * this adapter's list otherwise. With refresh set, every APPLIED skin is first demoted to
     * NOTAPPLY, then the skin with the given id takes the new status. This lets one pass clear the
     * old applied mark and set the new one. No notifyDataSetChanged is issued here.
     */
    public void updateApplyStatus(boolean refresh, String skinId, SkinDataItem.ApplyStatus status) {
        List<SkinDataItem> newItems = SkinDataManager.getInstance(mContext).getSkinData();
        List<SkinDataItem> currentItems = newItems != null && newItems.size() > 0 ? newItems : items;
        for (SkinDataItem skin : currentItems) {
            if (refresh && skin.getApplyStatus() == SkinDataItem.ApplyStatus.APPLIED) {
                skin.setApplyStatus(SkinDataItem.ApplyStatus.NOTAPPLY);
            }
            if (TextUtils.equals(skin.getId(), skinId)) {
                skin.setApplyStatus(status);
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling is kept as a flag. Reaching idle clears the speed sample so the next scroll starts
        // a new measurement.
        flinging = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            resetScrollState();
        }
        if (DEBUG) {
            Log.d(TAG, "onScrollStateChanged: " + scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View childItem = view.getChildAt(0);
        if (childItem != null) {
            if ( mLastTime == 0) {
                mLastTime = System.currentTimeMillis();
            } else {
                int height = childItem.getHeight();
                int currentPosOffset = childItem.getTop();
                // With two cells per row, item index times height over two estimates the pixels
                // scrolled above the first row, minus its top offset. For example, index 4, height
                // 300 and top -50 give 600 + 50 = 650.
                scrollY = firstVisibleItem * height / 2 - currentPosOffset;
                long deltaOffset = scrollY - lastScrollY;
                long currentTime = System.currentTimeMillis();
                // Equal timestamps would divide by zero, so such a sample is skipped. Otherwise
                // 200 px over 100 ms gives a speed of 2000 px per second.
                if ( currentTime != mLastTime) {
                    long speed = (1000 * deltaOffset) / (currentTime - mLastTime);
                    if (DEBUG) {
                        Log.d(TAG, "View height = " + height + ", currentPos = " + firstVisibleItem
                            + ", currentPosOffset = " + currentPosOffset +
                            ", deltaOffset = " + deltaOffset + ", scrollY = " + scrollY + ", last ScrollY = " + lastScrollY
                            + ", speed = " + speed);
                    }
                    mLastTime = currentTime;
                    lastScrollY = scrollY;
                }
            }
        } else {
            // No child means nothing to measure, so the sample is cleared.
            resetScrollState();
        }

    }

    private void resetScrollState() {
        mLastTime = 0;
        scrollY = 0;
        lastScrollY = 0;
    }
}
