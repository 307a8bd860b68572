/*
 * Drives a paged ListView. A PageLoader fetches pages and reports back through this class's
 * PageListener methods, which update the shared items list, the adapter and the footers, then
 * forward each callback to the listeners list. Loads start from refresh (page 0), from loadPage,
 * or from ScrollListener calling loadNextPage when the list comes to rest at its bottom with an
 * idle footer. currentPage, remainingCount and footer are the state the helper listeners share,
 * and every load path dereferences pageLoader, so setPageLoader must be called first.
 */
package com.baidu.bainuosdk.local.app;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.http.ApiException;
import com.baidu.pulltorefresh.local.library.PullToRefreshListView;

import java.util.ArrayList;

public class PagedController<T> implements com.baidu.bainuosdk.local.app.PageListener<T> {

    public static interface FooterHolder {
        public View getView();

        public View getTriggerView();

        public boolean isIdle();

        public void setState(int state);
    }

    public static interface PageLoader<E> {
        public void loadPageNumber(int pageNum, com.baidu.bainuosdk.local.app.PageListener<E> listener);

        public void loadCurrentPage(com.baidu.bainuosdk.local.app.PageListener<E> listener);

        public String getLastUpdatedLabel();
    }

    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Set to VIEW_LOADING by loadPage and onLoading and back to VIEW_NORMAL in onSuccess3; onError
     * leaves it unchanged.
     */
    public static enum ViewStatus {
        /**
         * 表示Item正在进行加载
         */
        VIEW_LOADING,
        /**
         * 表示完全加载完毕
         */
        VIEW_NORMAL,
        /**
         * 表示失败
         */
        VIEW_FAILURE
    }

    /**
     * onError compares these two codes to choose the empty-footer state: either one gives 2, any
     * other code or a null exception gives 1.
     */
    public static int errorCodeEmpty = 9510208;
    public static int errorCodeFailure = 36575;

    protected com.baidu.bainuosdk.local.app.PagedController.PageLoader<T> pageLoader;
    /**
     * Each callback walks this list while holding its lock.
     */
    protected final ArrayList<com.baidu.bainuosdk.local.app.PageListener<T>> listeners;

    protected int currentPage;
    protected ArrayList<T> items;
    /**
     * Set only by the pull-to-refresh constructor; when it is null, no pull listeners are
     * registered and onFinish skips onRefreshComplete.
     */
    PullToRefreshListView mPullToRefreshListView;
    ListView mListView;
    private BaseAdapter adapter;
    com.baidu.bainuosdk.local.app.PagedController.FooterHolder footer;
    private com.baidu.bainuosdk.local.app.PagedController.FooterHolder emptyFooter;
    int remainingCount;
    protected ViewStatus viewStatus;
    private RefreshCallback refreshCallback;
    /**
     * Optional outside scroll listener; ScrollListener forwards every scroll callback to it before
     * running its own bottom check.
     */
    AbsListView.OnScrollListener scrollListener;
    private View.OnClickListener footerClickListener;


    /**
     * All three arguments are required, and any null throws a RuntimeException. The given adapter
     * is set only if the list has none yet. The ScrollListener installed here replaces any earlier
     * scroll listener, so other scroll handling has to go through scrollListener.
     */
    public PagedController(ListView listView, BaseAdapter adapter, ArrayList<T> objs) {
        this.viewStatus = ViewStatus.VIEW_NORMAL;
        this.currentPage = 0;
        this.remainingCount = 0;
        this.listeners = new ArrayList<com.baidu.bainuosdk.local.app.PageListener<T>>();
        this.mListView = listView;
        this.adapter = adapter;
        this.items = objs;
        if (this.mListView == null || this.adapter == null || this.items == null) {
            throw new RuntimeException("构造参数为空listview:" + this.mListView + "adapter:" + this.adapter + "objs:" + this.items);
        }
        if (this.mListView.getAdapter() == null) {
            this.mListView.setAdapter(this.adapter);
        }
        this.mListView.setOnScrollListener(new ScrollListener(this));
    }

    public PagedController(PullToRefreshListView listView, BaseAdapter adapter, ArrayList<T> objs) {
        // Passes the widget's inner ListView to the main constructor, then hooks the pull and
        // refresh events to this controller.
        this((ListView) listView.getRefreshableView(), adapter, objs);
        this.mPullToRefreshListView = listView;
        this.registerPullListeners();
    }

    private void registerPullListeners() {
        if (this.mPullToRefreshListView != null) {
            this.mPullToRefreshListView.setOnPullEventListener(new PullEventListener(this));
            this.mPullToRefreshListView.setOnRefreshListener(new RefreshListener(this));
        }
    }

    public void setPageLoader(com.baidu.bainuosdk.local.app.PagedController.PageLoader<T> pageLoader) {
        // Null is ignored, so once a loader is set it can be replaced but not cleared.
        if (pageLoader != null) {
            this.pageLoader = pageLoader;
        }
    }

    protected void loadNextPage() {
        // Does nothing while items is empty, so the first page has to come from refresh or
        // loadPage. currentPage is increased before the request and is not rolled back on error;
        // for example, from page 2 it requests page 3.
        if (!this.items.isEmpty()) {
            ++this.currentPage;
            this.pageLoader.loadPageNumber(this.currentPage, this);
        }
    }

    public void refresh() {
        // Recreates items and resets the page only if items has been set to null. It then runs the
        // refresh callback and always requests page 0, which onLoading treats as a fresh start.
        if (this.items == null) {
            this.items = new ArrayList<T>();
            this.currentPage = 0;
        }
        if (this.refreshCallback != null) {
            this.refreshCallback.onRefresh();
        }
        this.pageLoader.loadPageNumber(0, this);
    }

    public void loadPage() {
        // Marks the status as loading before the loader is asked to reload its current page.
        this.viewStatus = ViewStatus.VIEW_LOADING;
        this.pageLoader.loadCurrentPage(this);
    }

    public void setFooter(com.baidu.bainuosdk.local.app.PagedController.FooterHolder footer) {
        this.footer = footer;
        // The click listener is created once, with the first footer passed in, and reused on later
        // calls, so a footer set afterwards is wired to that same listener instance.
        if (this.footerClickListener == null) {
            this.footerClickListener = new PagedControllerClickListener(this, footer);
        }
        if (this.footer != null && footer.getTriggerView() != null) {
            this.footer.getTriggerView().setOnClickListener(this.footerClickListener);
        }
    }

    @Override
    public void onLoading(final int page) {
        // The empty footer shows its loading state (0). For page 0 the items are cleared and
        // currentPage reset, so the list is empty until the refreshed page arrives.
        if (this.emptyFooter != null) {
            this.emptyFooter.setState(0);
        }
        this.viewStatus = ViewStatus.VIEW_LOADING;
        if (page == 0) {
            this.items.clear();
            this.currentPage = 0;
            this.adapter.notifyDataSetChanged();
        }
        synchronized (this.listeners) {
            for (int i = 0, count = this.listeners.size(); i < count; ++i) {
                this.listeners.get(i).onLoading(page);
            }
        }
    }

    @Override
    public void onFinish() {
        // Puts the footer back to idle (1) and ends the pull-to-refresh animation. onSuccess3 and
        // onError both call this first, so listeners get onFinish before onSuccess3 or onError.
        if (this.footer != null) {
            this.footer.setState(1);
        }
        if (this.mPullToRefreshListView != null) {
            this.mPullToRefreshListView.onRefreshComplete();
        }
        synchronized (this.listeners) {
            for (int i = 0, count = this.listeners.size(); i < count; ++i) {
                this.listeners.get(i).onFinish();
            }
        }
    }

    @Override
    public void onSuccess3(PageResult<T> res, boolean isFirstPage) {
        // Finishes first, so the footer is idle again before the new data appears.
        this.onFinish();
        Logger.debug("test", "onSuccess()");
        // A null result skips the list update but still sets the empty-footer state from the
        // current items and notifies listeners.
        if (res != null) {
            // When the flag is true the page replaces the list; otherwise it is appended, so 20
            // items plus a page of 10 gives 30.
            if (isFirstPage) {
                this.items.clear();
                this.currentPage = 0;
            }
            ArrayList<T> resultInfo = res.getItems();
            this.remainingCount = res.getRemaining();
            if (resultInfo != null) {
                this.items.addAll(resultInfo);
            }
            this.adapter.notifyDataSetChanged();
            Logger.debug("test", "notifyDataSetChanged()");
            if (this.mListView != null) {
                // A remaining count of 0 removes the footer. Otherwise, when exactly one footer is
                // attached, the adapter is cleared before addFooterView and set again afterwards,
                // because older Android versions reject addFooterView once an adapter is set.
                if (this.remainingCount == 0 && this.footer != null) {
                    this.mListView.removeFooterView(this.footer.getView());
                } else if (this.mListView.getFooterViewsCount() == 1) {
                    this.mListView.setAdapter(null);
                    try {
                        if (this.footer != null) {
                            this.mListView.addFooterView(this.footer.getView());
                        }
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                    }
                    this.mListView.setAdapter(this.adapter);
                }
            }
        }
        if (this.emptyFooter != null) {
            // The empty footer shows state 2 when no items are left after the update, and 1
            // otherwise.
            if (this.items.size() == 0) {
                this.emptyFooter.setState(2);
            } else {
                this.emptyFooter.setState(1);
            }
        }
        this.viewStatus = ViewStatus.VIEW_NORMAL;

        synchronized (this.listeners) {
            for (int i = 0, count = this.listeners.size(); i < count; ++i) {
                this.listeners.get(i).onSuccess3(res, isFirstPage);
            }
        }
    }

    @Override
    public void onError(ApiException ex, Object tag) {
        // Finishes first so the footer is idle again; viewStatus keeps whatever value it had.
        this.onFinish();
        if (this.emptyFooter != null) {
            if (ex != null && (ex.getCode() == PagedController.errorCodeEmpty || ex.getCode() == PagedController.errorCodeFailure)) {
                this.emptyFooter.setState(2);
            } else {
                this.emptyFooter.setState(1);
            }
        }
        synchronized (this.listeners) {
            for (int i = 0, count = this.listeners.size(); i < count; ++i) {
                this.listeners.get(i).onError(ex, tag);
            }
        }
    }
}
