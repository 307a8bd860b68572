/*
 * Builds the home navigation panel: a paged grid of navigation items, with an add button and a
 * mask drawn over its right edge, above a dot page indicator. Data comes either from the local
 * cache (loadNavigationData with LocalDataCallback) or from account sync (refreshAccountData with
 * SyncDataCallback). showRecommendData posts results to a main-looper handler, and the posted
 * ApplyDataRunnable works from there, while setNavigationData filters hidden items, feeds the
 * adapter and updates the indicator. An account listener, guarded by accountLock, switches
 * per-user storage on login changes; it is added in initAccountManager and removed on detach. A
 * pending server recommendation is checked in onResume, offered in a dialog, and then applied or
 * rejected, after which its temp_ data is deleted.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.AppConfig;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.NavigationItem;
import com.baidu.searchbox.navigation.newnavigation.NavigationPagerAdapter;
import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;
import com.baidu.searchbox.navigation.newnavigation.control.NavigationControl;
import com.baidu.searchbox.navigation.newnavigation.control.NavigationLocalControl;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.file.AccountDataStore;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.ui.DrawerContainer;
import com.baidu.searchbox.ui.PinnedViewContainer;
import com.baidu.searchbox.ui.viewpager.PointPageIndicator;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NSNavigationPanel extends LinearLayout implements PinnedViewContainer.PinnedViewTopProvider {
    /**
     * Package helpers such as NavigationItemClickListener read this flag to gate their own
     * logging.
     */
    static final boolean DEBUG = AppConfig.DEBUG;
    private static final String TAG = "NSNavigationPanel";
    MeasuredViewPager viewPager;
    NavigationPagerAdapter pagerAdapter;
    PointPageIndicator pageIndicator;
    Context mContext;
    private int indicatorHeight;
    private int middleMargin;

    private int marginTop;
    private int marginBottom;
    private int maskHeight;
    private int maskWidth;
    private int maskMarginRight;
    private int addWidth;
    private int layoutPadding;

    /**
     * Replaced by a new list on each setNavigationData call rather than cleared, so a list already
     * handed to the adapter is never changed afterwards.
     */
    private ArrayList<NavigationItem> navigationItems = new ArrayList<NavigationItem>();
    AlertDialogView recommendDialog;

    NavigationLocalControl navigationCache;
    NavigationControl navigationSync;
    private NavigationAddView addView;
    private View maskView;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init() calls initViewPager and hands it to the adapter.
     */
    private ItemClickListener itemClickListener = new NavigationItemClickListener(this);
    /**
     * Guards mAccountManager between initAccountManager and onDetachedFromWindow, so registering
     * and removing the listener cannot interleave.
     */
    private final Object accountLock = new Object();
    private BoxAccountManager mAccountManager;
    private Handler mainHandler;
    private BoxAccountManager.AccountStatusChangedListener accountListener;

    public interface ItemClickListener {
        public void onItemClick(Object item, View view, int position);
    }

    public NSNavigationPanel(Context context) {
        super(context);
        init();
    }

    public NSNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NSNavigationPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The order matters: the dimensions must be read before initViewPager builds its layout
     * params, and addView must exist before it is added to the pager container. initViewPager runs
     * before initIndicator, so the pager container becomes the first child and the indicator sits
     * below it.
     */
    private void init() {
        setOrientation(VERTICAL);
        Resources resources = getResources();
        marginTop = resources.getDimensionPixelSize(R.dimen.navigation_margin_top);
        marginBottom = resources.getDimensionPixelSize(R.dimen.navigation_margin_bottom);
        middleMargin = resources.getDimensionPixelSize(R.dimen.navigation_middle_margin);
        addWidth = resources.getDimensionPixelSize(R.dimen.navigation_add_width);
        maskHeight = resources.getDimensionPixelSize(R.dimen.navigation_mask_height);
        maskWidth = resources.getDimensionPixelSize(R.dimen.navigation_mask_width);
        layoutPadding = resources.getDimensionPixelSize(R.dimen.navigation_layout_padding);
        maskMarginRight = resources.getDimensionPixelSize(R.dimen.navigation_mask_margin_right);

        addView = new NavigationAddView(getContext());
        initViewPager();
        initIndicator();

        // Page 1 is the same index setCurrentPage selects for a non-negative direction.
        viewPager.setCurrentItem(1, false);
        mContext = getContext();
        navigationCache = new NavigationLocalControl(mContext);
        navigationSync = new NavigationControl(mContext);
        // Bound to the main looper, so runnables posted from background callbacks touch views only
        // on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing while mAccountManager is set, so repeated calls never add the listener twice.
     * The listener is created once and reused, so onDetachedFromWindow removes the same instance
     * it added.
     */
    final void initAccountManager() {
        synchronized (this.accountLock) {
            if (this.mAccountManager == null) {
                this.mAccountManager = AccountManager2.getInstance(getContext());
                if (accountListener == null) {
                    accountListener = new BoxAccountManager.AccountStatusChangedListener() {
                        @Override
                        public void onLoginStatusChanged(boolean login, boolean loginStatusChanged) {
                            if (DEBUG) {
                                Log.d(TAG, "account change status");
                            }
                            String uid = AccountUidProvider.getUid(mContext);
                            UserPrefs.switchUser(uid);
                            AccountDataStore.switchUser(uid);
                            if (!TextUtils.isEmpty(uid)) {
                                refreshAccountData();
                            }
                        }
                    };
                }

                this.mAccountManager.addAccountStatusChangedListener(accountListener);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on attach only after an earlier initAccountManager call has created the
        // listener.
        if (accountListener != null) {
            initAccountManager();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing mAccountManager lets the next attach pass the null check in initAccountManager
        // and register again.
        synchronized (this.accountLock) {
            if (this.mAccountManager != null && accountListener != null) {
                this.mAccountManager.removeAccountStatusChangedListener(accountListener);
            }
            this.mAccountManager = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Starts a load from the local store; the version and flag travel inside the
     * LocalDataCallback.
     */
    private void loadNavigationData(final int version, boolean data){
        navigationCache.loadNavigation(new LocalDataCallback(this, version, data));
    }

    /**
     * A null result or a result without navigation data is dropped with no feedback. Otherwise the
     * data is applied later on the main thread, not here.
     */
    void showRecommendData(NavigationResult result, int version, boolean data){
        if (result != null && result.navigation != null){
            if (DEBUG){
                Log.d(TAG, " data version: "+result.navigation.version);
            }
            postDataToHandler(result.navigation, version, data);
        }
    }

    private void postDataToHandler(NavigationSyncRequest data, int version, boolean readServer) {
        if (mainHandler != null){
            mainHandler.post(new ApplyDataRunnable(this, data, version, readServer));
        }
    }

    /**
     * Shows the red dot on the add button if any item has newFlag 1 and NavigationUtils still
     * wants a tip for its scheme and tag; the scan stops at the first such item. An empty list
     * hides the dot.
     */
    final void updateNewTip(ArrayList<NavigationItem> items){
        if (addView != null ){

            boolean hasNewDot = false;
            for (NavigationItem item : items){
                if (item.getNewFlag() == 1 && NavigationUtils.shouldShowNewTip(item.getSchemeUrl(), item.getTagText())){
                    hasNewDot = true;
                    break;
                }
            }
            addView.setNewTipVisibility(hasNewDot);
        }
    }

    /**
     * Fetches from the sync control rather than the local cache, as on login.
     */
    final void refreshAccountData() {
        SyncDataCallback callback = new SyncDataCallback(this);
        navigationSync.loadNavigation(callback);
    }

    /**
     * A FrameLayout stacks its children in the order they are added, so the pager is at the
     * bottom, the add button is pinned right with layoutPadding, and the mask is drawn over both.
     * The container keeps marginTop from the panel's top.
     */
    private void initViewPager(){
        viewPager = new MeasuredViewPager(getContext());
        pagerAdapter = new NavigationPagerAdapter(getContext());
        pagerAdapter.setItemClickListener(itemClickListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PagePageChangeListener(this));

        FrameLayout container = new FrameLayout(getContext());
        FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        container.addView(viewPager, viewPagerParams);

        FrameLayout.LayoutParams addParams = new FrameLayout.LayoutParams(addWidth, LayoutParams.WRAP_CONTENT);
        addParams.gravity = Gravity.RIGHT;
        addParams.setMargins(0, 0, layoutPadding, 0);
        container.addView(addView, addParams);

        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(maskWidth, maskHeight);
        maskParams.gravity = Gravity.RIGHT;
        maskParams.setMargins(0, 0, maskMarginRight, 0);
        maskView = new View(getContext());
        maskView.setBackground(getResources().getDrawable(R.drawable.navigation_add_mask));
        container.addView(maskView, maskParams);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(0, marginTop, 0, 0);
        addView(container, containerParams);
    }

    /**
     * Switches the page 500 ms later through SetCurrentItemRunnable on the main handler.
     */
    final void delayedSetPage(final int page){
        if (mainHandler != null){
            mainHandler.postDelayed(new SetCurrentItemRunnable(this, page),500);
        }
    }

    /**
     * The dimensions are truncated to ints. The indicator gets middleMargin above and marginBottom
     * below, and setIndicatorResources takes the normal drawable first and the current one second,
     * the same order as in setTheme.
     */
    private void initIndicator() {
        int itemMargin = (int)getResources().getDimension(R.dimen.navigation_indicator_margin);
        int size = (int)getResources().getDimension(R.dimen.navigation_indicator_dot_size);

        pageIndicator = new PointPageIndicator(getContext())
                .setIndicatorResources(R.drawable.navigation_slide_indicator_normal, R.drawable.navigation_slide_indicator_current)
                .setSpacing(itemMargin)
                .setSize(size);

        indicatorHeight = (int)getResources().getDimension(R.dimen.navigation_indicator_height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight);
        params.setMargins(0, middleMargin, 0, marginBottom);

        addView(pageIndicator, params);
    }

    /**
     * Reloads from the local cache with version 1 and the flag false.
     */
    public void reloadData(){
        loadNavigationData(1, false);
    }

    final String getCurrentUid() {
        return AccountUidProvider.getUid(mContext);
    }

    /**
     * Copies the items into a fresh list, so removeEmptyItems never changes the caller's list;
     * null or empty input yields an empty panel. The body is bracketed by startup-speed timing
     * marks.
     */
    final void setNavigationData(ArrayList<NavigationItem> items){
        StartupSpeedStats.getInstance().recordNavUpdateStart();
        navigationItems = new ArrayList<NavigationItem>();
        if (items != null ){
            if (items.size() > 0){
                navigationItems.addAll(items);
            }
        }
        removeEmptyItems();
        if (pagerAdapter != null){
            pagerAdapter.setItems(navigationItems);
        }
        updateIndicator();
        StartupSpeedStats.getInstance().recordNavUpdateDataEnd();
    }

    /**
     * Drops items whose visibility is the string "0". iterator.remove is used because removing
     * from the list directly while looping would throw ConcurrentModificationException.
     */
    private void removeEmptyItems(){
        for (Iterator<NavigationItem> iterator = navigationItems.iterator(); iterator.hasNext();){
            NavigationItem item = iterator.next();
            if (TextUtils.equals(item.getVisibility(), "0")){
                iterator.remove();
            }
        }
    }

    /**
     * With one page or none, the indicator becomes INVISIBLE rather than GONE, so it still holds
     * its height and the panel keeps the same size; the count is updated only when it is shown.
     */
    private void updateIndicator(){
        if (pagerAdapter.getPageCount() > 1){
            pageIndicator.setCount(pagerAdapter.getPageCount());
            pageIndicator.setVisibility(VISIBLE);
        }else {
            pageIndicator.setVisibility(INVISIBLE);
        }
    }

    /**
     * Also walks up the parent chain to the first DrawerContainer and sets its own flag, stopping
     * there. If there is no DrawerContainer, the walk ends at the root.
     */
    final void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept){
        requestDisallowInterceptTouchEvent(disallowIntercept);
        ViewParent parent = getParent();
        if(parent == null){
            return;
        }
        do {
            if(parent instanceof DrawerContainer){
                ((DrawerContainer)parent).setDisallowIntercept(disallowIntercept);
                return;
            }
            parent = parent.getParent();
        }while (parent != null);
    }

    /**
     * When a recommendation is flagged for the current user, a saved temp file means the dialog is
     * shown; otherwise the panel just reloads from cache. The flag is then cleared, so this
     * happens once. If AccountChangeException is thrown, the flag is not cleared.
     */
    public void onResume(){
        try {
            if (NavigationUtils.hasNewRecommend(getCurrentUid())) {
                if (AccountDataStore.getInstance().hasFile(getCurrentUid(), "temp_new_navigation_data.pb")) {
                    showRecommendDialog();
                } else {
                    reloadData();
                }

                NavigationUtils.clearNewRecommend(getCurrentUid());
            }
        } catch (AccountChangeException e) {
            if (DEBUG) {
                Log.d(TAG, " onResume account changeException ");
            }
        }
    }

    /**
     * Builds the dialog once and reuses it; the notice comes from the user's prefs and defaults to
     * "". If building throws, recommendDialog stays null, but ShowPanelRunnable is still posted
     * 500 ms later.
     */
    private void showRecommendDialog(){
        if (recommendDialog == null){
            try {
                String notice = UserPrefs.getInstance().getString(getCurrentUid(), "navigation_notice", "");
                recommendDialog = new AlertDialogView.AlertDialogBuilder(getContext())
                        .setTitle(R.string.navigation_recommend_dialog_title)
                        .setMessage(notice)
                        .setNegativeButton(R.string.navigation_recommend_negative_icon, new CancelDialogListener(this))
                        .setPositiveButton(R.string.navigation_recommend_positive_icon, new ConfirmDialogListener(this))
                        .create();
            } catch (AccountChangeException e) {
                e.printStackTrace();
            }
        }

        mainHandler.postDelayed(new ShowPanelRunnable(this), 500);
    }

    /**
     * Reads the temp_-prefixed copy of the recommendation: the visible and hidden items, the
     * version (default "0") and the source (default "default"). It returns null when both lists
     * are null or empty, or when the account changed while reading.
     */
    final NavigationSyncRequest getRecommendDetail(){
        ArrayList<NavigationItem> items = null;
        ArrayList<NavigationItem> hiddens = null;
        String version = "0";
        String source = null;
        try {
            items = NavigationUtils.loadVisibleItems(mContext, "temp_", getCurrentUid());
            hiddens = NavigationUtils.loadHiddenItems(mContext, "temp_", getCurrentUid());
            version = UserPrefs.getInstance().getString(getCurrentUid(), "temp_" + "hometab_v", "0");
            source = UserPrefs.getInstance().getString(getCurrentUid(), "temp_source", "default");

            NavigationSyncRequest result = null;
            if ((items != null && items.size() > 0) || (hiddens != null &&hiddens.size() >0)){
                result = new NavigationSyncRequest();
                result.visibleItems = items;
                result.hiddenItems = hiddens;
                result.version = version;
                result.mSource = source;
            }

            return result;
        } catch (AccountChangeException e) {
            if (DEBUG){
                Log.e(TAG, "getRecommandDetail account change exception", e);
            }
        }
        return null;
    }

    /**
     * Publishes the loading state over RxBus and then loads off the UI thread; onRecommendResult
     * hides the loading view again.
     */
    final void acceptRecommend(){
        showLoadingView();
        TaskScheduler.execute(new LoadRecommendRunnable(this), "navigation_accept_recommand");
    }

    final void cancelRecommend(){
        TaskScheduler.execute(new RefreshPanelRunnable(this), "navigation_cancel_recommand");
    }

    /**
     * On success it saves the accepted state and applies the data with version 1; on failure it
     * shows a network-error toast. In both cases the temp cache is deleted and UBC event 223 is
     * logged with value "1".
     */
    final void onRecommendResult(boolean success, NavigationSyncRequest data){
        hideLoadingView();
        if (success){
            saveAcceptState(true);
            postDataToHandler(data, 1, false);
        }else {
            showRecommendFailed();
        }
        clearRecommendCache();
        UbcStatistics.onEvent("223", Utility.generateJsonString("value", "1"));
    }

    /**
     * Logs event 223 with value "0". As in onRecommendResult, the state is saved before the cache
     * is cleared.
     */
    final void rejectRecommend(){
        saveAcceptState(false);
        clearRecommendCache();
        UbcStatistics.onEvent("223", Utility.generateJsonString("value", "0"));
    }

    private void clearRecommendCache(){
        try {
            NavigationUtils.deleteRecommendData(getContext(), getCurrentUid());
        } catch (AccountChangeException e) {
            if (DEBUG) {
                Log.d(TAG, "doCancel account change exception", e);
            }
        }
    }

    /**
     * On rejection, not_accept_v records the rejected temp_hometab_v. On acceptance, temp_source
     * is copied to source and not_accept_v is set to "". Callers run this before
     * clearRecommendCache.
     */
    private void saveAcceptState(boolean accept){
        try {
            String not_accept_v = "";
            if (!accept){
                not_accept_v = UserPrefs.getInstance().getString(getCurrentUid(), "temp_hometab_v", "0");
            }else {
                String source = UserPrefs.getInstance().getString(getCurrentUid(), "temp_source", "default");
                UserPrefs.getInstance().putString(getCurrentUid(), "source", source);
            }

            NavigationUtils.setRecommendAccepted(getContext(), accept? 1 :0, getCurrentUid());
            UserPrefs.getInstance().putString(getCurrentUid(), "not_accept_v", not_accept_v);
        } catch (AccountChangeException e) {
            if (DEBUG) {
                Log.d(TAG, "doCancel account change exception", e);
            }
        }
    }

    /**
     * Runs through Utility.runOnUiThread, so onRecommendResult may be called from a background
     * task.
     */
    private void showRecommendFailed(){
        Utility.runOnUiThread(new NetworkErrorToastRunnable(this));
    }

    /**
     * The panel does not own the loading view; it only publishes a LoadingStateEvent for whoever
     * listens.
     */
    private void hideLoadingView(){
        RxBus.release(new LoadingStateEvent(false));
    }

    private void showLoadingView(){
        RxBus.release(new LoadingStateEvent(true));
    }

    /**
     * If an exception is thrown, the JSON is returned with only the fields put so far. The
     * "redpoint" source is added only when addView is true.
     */
    final String buildClickJson(String type, int index, boolean addView) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("value", String.valueOf(index));
            json.put("from", UserPrefs.getInstance().getString(getCurrentUid(), "source", "default"));
            json.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            json.put("click_id", SessionManager.getInstance().getSessionToken());
            if (addView) {
                json.put("source", "redpoint");
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "json exception:" + e);
            }
        } catch (AccountChangeException e) {
            if (DEBUG) {
                Log.e(TAG, "Account exception:" + e);
            }
        }
        return json.toString();
    }

    /**
     * Loads from the local cache, passing old as the version.
     */
    public void setPageData(final int old){
        loadNavigationData(old, false);
    }

    /**
     * A non-negative direction jumps to page 1 with no animation, and a negative one scrolls
     * smoothly to index getPageCount(). Nothing happens if the pager or adapter is missing.
     */
    final void setCurrentPage(final int direction, final boolean smooth){
        if (viewPager != null && pagerAdapter != null){
            StartupSpeedStats.getInstance().recordNavUpdateViewPagerStart();
            if (direction >= 0){
                viewPager.setCurrentItem(1, false);
            }else {
                viewPager.setCurrentItem(pagerAdapter.getPageCount(), true);
            }
            StartupSpeedStats.getInstance().recordNavUpdateEnd();
        }
    }

    /**
     * The non-classic theme swaps in the noclassic indicator drawables, and the mask is shown only
     * in the classic theme.
     */
    public void setTheme(boolean classic){
        if (pagerAdapter != null) {
            pagerAdapter.setTheme(classic);
        }
        if (pageIndicator != null) {
            int selected = R.drawable.navigation_slide_indicator_current;
            int unselected = R.drawable.navigation_slide_indicator_normal;
            if (!classic) {
                selected = R.drawable.navigation_slide_indicator_current_noclassic;
                unselected = R.drawable.navigation_slide_indicator_normal_noclassic;
            }

            pageIndicator.setIndicatorResources(unselected, selected);
            pageIndicator.invalidate();
        }
        if (addView != null){
            addView.setTheme(classic);
        }
        if (maskView != null){
            maskView.setVisibility(classic? VISIBLE:GONE);
        }
    }

    /**
     * getTop is relative to the FrameLayout that holds the pager, not to this panel.
     */
    @Override
    public int getPinnedViewTop() {
        return viewPager.getTop();
    }

    public int getPinnedViewHeight() {
        return viewPager.getMeasuredHeight();
    }

    /**
     * Carries the show-or-hide request for the loading view, published over RxBus.
     */
    public static class LoadingStateEvent {
        private boolean show = false;

        public LoadingStateEvent(boolean show){
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }
    }

    /**
     * Mutable int box for a position; it starts at 0.
     */
    public static class PositionHolder {
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
