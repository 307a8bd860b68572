/*
 * Tab page that shows every skin in a grid with a footer, a lazily inflated network error view and
 * a back-to-top button. onFinishInflate, which runs after the view is inflated from XML, builds
 * the adapter and listeners; before then, setData and setFromTab leave the adapter untouched.
 * setData switches between content and the error state. When restoring is enabled, it also jumps
 * back to the skin that was first visible when the page was last left, provided that was at most
 * 180 seconds ago. The scroll listener tracks that skin, toggles the back-to-top button and
 * forwards events to the adapter, and saveLastVisible writes the skin to ThemePreferences.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.theme.skin.utils.ApplySkinTaskManager;
import com.baidu.searchbox.theme.skin.utils.SkinDataItem;
import com.baidu.searchbox.theme.storage.ThemePreferences;
import com.baidu.searchbox.ui.BdHeaderFooterGridView;
import com.baidu.searchbox.ui.NetworkErrorView;

import java.util.List;

/**
 * 皮肤中心全部皮肤列表页面
 */
public class SkinCenterAllSkinView extends RelativeLayout {
    /**
     * Package-private, like gridView and errorView, so the helper listeners and
     * ScrollToPositionTask in this package can reach them.
     */
    Context mContext;
    BdHeaderFooterGridView gridView;
    NetworkErrorView errorView;
    private View footerView;
    private View loadingView;
    private SkinGridViewAdapter adapter;
    private ScrollListener scrollListener;

    private ImageView backToTopButton;

    private List<SkinDataItem> skinItems = null;

    /**
     * Set only when scrolling becomes idle; saveLastVisible persists it.
     */
    private String lastVisibleSkinId;// 最后一个可见皮肤的id

    private int presetSelectedIndex = -1;

    private int fromTab;

    /**
     * When false, saveLastVisible and restoreLastVisible do nothing.
     */
    private boolean restoreEnabled = false;

    public SkinCenterAllSkinView(Context context) {
        super(context);
        mContext = context;
    }

    public SkinCenterAllSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SkinCenterAllSkinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        gridView = (BdHeaderFooterGridView) findViewById(R.id.skin_center_all_skin_gridview);
        // The footer is inflated without a parent and stays hidden until content is shown.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.skin_center_all_skin_footer, null);
        loadingView = findViewById(R.id.skin_center_loading);
        gridView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        adapter = new SkinGridViewAdapter(mContext, ApplySkinTaskManager.getInstance());
        gridView.setAdapter(adapter);
        scrollListener = new ScrollListener();
        gridView.setOnScrollListener(scrollListener);

        backToTopButton = (ImageView) findViewById(R.id.skin_center_back_to_top_button);
        backToTopButton.setOnClickListener(new BackToTopClickListener(this));
    }

    final void scrollToTop() {
        gridView.setSelection(0);
        setBackToTopVisible(false);
    }

    public void setBackToTopVisible(boolean visible) {
        // Changes visibility only when it differs from isShown(), which is also false while an
        // ancestor is hidden.
        if (backToTopButton != null
                && backToTopButton.isShown() != visible) {
            if (visible) {
                backToTopButton.setVisibility(View.VISIBLE);
            } else {
                backToTopButton.setVisibility(View.GONE);
            }
        }
    }

    private int getShouldSelectedIndex() {
        int shouldSelectedIndex = 0;
        if (adapter.getCount() == 0) {
            shouldSelectedIndex = 0;
        }
        return shouldSelectedIndex;

    }

    public void checkGridView() {
        if (gridView == null) {
            return;
        }
    }

    public void setData(List<SkinDataItem> list) {
        if (adapter == null) {
            return;
        }
        // A null or empty list hides the grid and shows the error view if it has already been
        // inflated; otherwise the grid and footer are shown.
        if (list != null && list.size() > 0) {
            setContentVisible(true);
        } else {
            setContentVisible(false);
        }
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        // The restore runs after the adapter has the new list, because the position is looked up
        // in that same list.
        restoreLastVisible(list);
    }

    /**
     * 通知页面来源tab
     *
     * @param from 来源tab
     */
    public void setFromTab(int from) {
        fromTab = from;
        if (adapter != null) {
            adapter.setFromTab(from);
        }
    }

    public void setRestoreEnabled(boolean enabled) {
        restoreEnabled = enabled;
    }

    private void restoreLastVisible(List<SkinDataItem> list) {
        if (!restoreEnabled || list == null || list.size() == 0) {
            return;
        }

        // Stored as "seconds,skinId", as written by saveLastVisible.
        String lastVisibleSkin = ThemePreferences.getString("last_visible_skin_id", "");
        if (!TextUtils.isEmpty(lastVisibleSkin)) {
            long newTime = System.currentTimeMillis() / 1000;
            String savedTime = lastVisibleSkin.substring(0, lastVisibleSkin.indexOf(","));
            String skinId = lastVisibleSkin.substring(lastVisibleSkin.indexOf(",") + 1);
            // For example, a value saved at 1000 s and read at 1150 s is 150 s old, so the
            // position is restored; read at 1200 s it is 200 s old, so the entry is cleared and
            // the grid stays at the top.
            if (newTime - Long.parseLong(savedTime) > 180) {//超过3分钟重新进，恢复到顶部
                ThemePreferences.setString("last_visible_skin_id", "");
                return;
            }

            int position = 0;
            int itemsSize = list.size();
            // The first item with a matching id wins; if none matches, the position stays 0.
            for (int i = 0; i < itemsSize; i++) {
                SkinDataItem skinItem = list.get(i);
                if (TextUtils.equals(skinItem.getId(), skinId)) {//skinId可能已不在数据中
                    position = i;
                    break;
                }
            }
            if (position != 0) { // if position == 0, then no need to restore, default position already zero.
                this.setSelection(position);
            }
        }

    }

    public void saveLastVisible() {
        if (!restoreEnabled) {
            return;
        }

        if (!TextUtils.isEmpty(lastVisibleSkinId)) {
            // Epoch seconds, the same unit restoreLastVisible uses for its 180-second limit.
            String newTime = "" + System.currentTimeMillis() / 1000;
            ThemePreferences.setString("last_visible_skin_id", newTime + "," + lastVisibleSkinId); //记录最后可见的皮肤id
        }
    }

    private class ScrollListener implements AbsListView.OnScrollListener {
        private ScrollListener() {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (adapter != null) {
                adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int firstVisibleItem = view.getFirstVisiblePosition();

            //在滚动停止时记录第一个可见位置的皮肤
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                ListAdapter adapter1 = view.getAdapter();
                SkinDataItem musicItem = (SkinDataItem) adapter1
                        .getItem(firstVisibleItem);
                if (musicItem != null) {
                    lastVisibleSkinId = musicItem.getId();
                }
            }

            // The button appears once the first visible position is 10 or more and hides again
            // below that.
            if (firstVisibleItem < 10) {
                setBackToTopVisible(false);
            } else {
                setBackToTopVisible(true);
            }
            // Forwarded so the skin adapter also sees each scroll state change.
            if (adapter != null) {
                adapter.onScrollStateChanged(view, scrollState);
            }
        }
    }

    public int getCount() {
        return gridView != null ? gridView.getCount() : 0;
    }

    public void setSelection(int pos) {
        if (gridView != null) {
            // Posted rather than applied at once, so the selection happens on a later turn of the
            // UI thread, after the caller (such as setData) has returned.
            post(new ScrollToPositionTask(this, pos));
        }
    }

    /**
     * Call this after loading finishes; when the adapter is empty, the error view is inflated from
     * its ViewStub on first use and then shown.
     */
    public void showEmptyViewIfNeeded() {
        if (adapter.getCount() <= 0) {
            // The null check keeps the stub from being inflated twice, which a ViewStub does not
            // allow.
            if (errorView == null) {
                errorView = (NetworkErrorView) ((ViewStub) findViewById(R.id.skin_center_all_tab_empty)).inflate();
                errorView.setReloadClickListener(new AllSkinReloadClickListener(this));
            }
            setContentVisible(false);
        }
    }

    /**
     * <p>
     * 设置页面的显示
     * </p>
     *
     * @param visible 是否显示内容
     */
    private void setContentVisible(boolean visible) {
        // Both branches hide the loading view; the error view is only toggled once
        // showEmptyViewIfNeeded has inflated it.
        if (visible) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            loadingView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // The footer, hidden at setup, first becomes visible here.
            footerView.setVisibility(View.VISIBLE);
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
            loadingView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }
}
