/*
 * Coordinates the navigation recommendation dialog as a process-wide singleton.
 * fetchRecommendations gets the data, and its RecLoadHandler sets recommendation and ready.
 * showDialog or tryShow hands that data to NavigationRecDialogActivity through its static pending
 * fields. To add items, loadAndFilter reads the local navigation and applyLoaded moves the
 * selected recommended types from hidden to visible. addNavigation then saves the result, and
 * PostResultCallback with the posted runnables closes the flow.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.DefaultConfig;
import com.baidu.searchbox.main.StateController;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.NavigationItem;
import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;
import com.baidu.searchbox.navigation.newnavigation.control.NavigationControl;
import com.baidu.searchbox.navigation.newnavigation.control.NavigationLocalControl;
import com.baidu.searchbox.navigation.newnavigation.ui.NSNavigationPanel;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.ui.state.ActivityState;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RecDialogManager {

    private static RecDialogManager instance;

    Context mContext;

    NavigationRecData recommendation;

    /**
     * Source of the current recommendation; it is "float" until fetchRecommendations replaces it,
     * and the launcher, the runnables and the dialog all read it.
     */
    String mSource = "float";

    /**
     * Set by RecLoadHandler when a fetched recommendation still needs adding; showDialog resets
     * it.
     */
    boolean ready = false;


    private NavigationLocalControl localSync;
    private NavigationControl accountSync;
    private NavigationRecRequester fetcher;
    RecDialogListener resultListener;


    private RecDialogManager(Context context) {
        mContext = context;
        localSync = new NavigationLocalControl(context);
        accountSync = new NavigationControl(context);
        fetcher = new NavigationRecRequester(context);
    }

    public static RecDialogManager getInstance(Context context) {
        // Double-checked creation that keeps the application context. After releaseInstance clears
        // it, the next call builds a new manager with default state.
        if(instance == null) {
            synchronized (RecDialogManager.class) {
                if(instance == null) {
                    instance = new RecDialogManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public boolean tryShow(NavigationRecData rec, String source) {
        // filterAndCheck prunes rec.items in place before any other check runs.
        if(rec == null || rec.items == null || !filterAndCheck(rec.items, source)) {
            return false;
        }

        RecDialogManager manager = this;
        // Stored before the foreground checks, so a failed attempt leaves them for scheduleShow
        // and RecRetryRunnable to try again.
        NavigationRecDialogActivity.pendingData = rec;
        NavigationRecDialogActivity.pendingSource = source;
        StateController controller = StateController.getInstance();
        if(controller==null) {
            return false;
        }
        // The dialog is shown only when the main page's activity is home, resumed and on top. The
        // launch is then posted to that activity's main looper and the source is recorded under
        // navadd_v.
        MainPageHost host = controller.getMainContext();
        if(host==null) {
            return false;
        }
        Activity activity = host.getAndroidActivity();
        if(activity == null) {
            return false;
        }
        if(controller==null || !controller.isHomeForeground()) {
            return false;
        }
        ActivityState state = controller.getTopState();
        if(state==null || !state.isResumed()) {
            return false;
        }
        if(BaseActivity.getTopActivity() != activity) {
            return false;
        }
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new RecDialogLauncher(manager, activity));
        DefaultConfig.getInstance().putString("navadd_v", source);
        return true;
    }

    public void loadAndFilter(List<NavigationRecItem> items, RecDialogListener callbackListener) {
        localSync.loadNavigation(new RecLoadCallback(this, items, callbackListener));
    }

    final void applyLoaded(List<NavigationRecItem> items, NavigationResult result, RecDialogListener callbackListener) {
        ArrayList<NavigationItem> visibleItems = result.navigation.visibleItems;
        ArrayList<NavigationItem> hideItems = result.navigation.hiddenItems;
        if(visibleItems==null || hideItems == null) {
            showAddFailed(callbackListener);
            return;
        }
        boolean added = false;
        // For each recommended item the whole hidden list is scanned without stopping at a match,
        // so every hidden item of that type moves when the item is selected. E.g. with A selected
        // and B not, hidden [A,B] becomes [B] and A is appended to visible.
        for(NavigationRecItem item:items) {
            Iterator<NavigationItem> iterator = hideItems.iterator();
            while (iterator.hasNext()) {
                NavigationItem hiddenItem = iterator.next();
                if(TextUtils.equals(item.mType, hiddenItem.getType())) {
                    if(item.selected) {
                        iterator.remove();
                        visibleItems.add(hiddenItem);
                        added = true;
                    }
                }
            }
        }
        if(added) {
            addNavigation(result.navigation, callbackListener);
        } else {
            showAddFailed(callbackListener);
        }
    }

    private void addNavigation(NavigationSyncRequest syncRequest, RecDialogListener callbackListener) {
        PostResultCallback callback = new PostResultCallback(this, callbackListener);
        // Logged-in users save through the account sync, others through local storage, and both
        // report to the same PostResultCallback.
        if(isLogin()) {
            accountSync.saveNavigation(syncRequest, callback);
        } else {
            localSync.saveNavigation(syncRequest, callback);
        }
        // Posted right after the save starts, without waiting for its result.
        Utility.runOnUiThread(new ListenerNotifyRunnable(this, callbackListener));
    }

    private boolean isLogin() {
        return AccountManager2.getInstance(mContext).isLogin();
    }

    final void showAddFailed(RecDialogListener callbackListener) {
        Utility.runOnUiThread(new AddFailRunnable(this, callbackListener));
    }

    final void notifyPanel(int type) {
        NSNavigationPanel.PositionHolder holder = new NSNavigationPanel.PositionHolder();
        holder.setPosition(type);
        // The position comes from AddSuccessRunnable: -1 for the float source, 1 otherwise.
        RxBus.release(holder);
    }

    public void fetchRecommendations(String url, String mSource) {
        this.mSource = mSource;
        fetcher.requestNavigation(url, new RecLoadHandler(this));
    }

    final boolean needsAdd(List<NavigationRecItem> items) {
        // An empty source means this check never writes navadd_v.
        return filterAndCheck(items, "");
    }

    /**
     * Returns true only when at least one item remains and every remaining type is among the
     * removed items. Already-added types are removed from the list as a side effect. A type that
     * is neither added nor removed stops the scan with false and leaves later items unpruned. E.g.
     * items [A,B] with added [A] and removed [B] leave [B] and return true. Items [A] with added
     * [A] empty the list, record the source and return false.
     */
    private boolean filterAndCheck(List<NavigationRecItem> items, String source) {
        String uid = AccountUidProvider.getUid(mContext);

        try {
            ArrayList<NavigationItem> addedItems = NavigationUtils.getAddedItems(mContext, uid);
            ArrayList<NavigationItem> removedItems = NavigationUtils.getRemovedItems(mContext, uid);
            Iterator<NavigationRecItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                NavigationRecItem item = iterator.next();
                if(containsType(item, addedItems)) {
                    iterator.remove();
                } else if(!containsType(item, removedItems)) {
                    return false;
                }
            }

            if(items.size() == 0) {
                if(!TextUtils.isEmpty(source)) {
                    DefaultConfig.getInstance().putString("navadd_v", source);
                }

                return false;
            }
        } catch (AccountChangeException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private boolean containsType(NavigationRecItem item, ArrayList<NavigationItem> array) {
        for(NavigationItem navigationItem:array) {
            if(TextUtils.equals(item.mType, navigationItem.getType())) {
                return true;
            }
        }
        return false;
    }

    public boolean isReady() {
        return ready && recommendation!=null;
    }

    public void showDialog(Activity activity, RecDialogListener callbackListener) {
        // pendingSource is left as it is; the activity gets the source from the intent extra
        // instead.
        resultListener = callbackListener;
        NavigationRecDialogActivity.pendingData = recommendation;

        ready = false;
        NavigationRecDialogActivity.start(activity, mSource);
    }

    public void parseChannelGuide(String channelGuideJson) {
        try {
            // A missing channelguide object throws JSONException, which is only logged, and
            // nothing is fetched.
            JSONObject jsonObject = new JSONObject(channelGuideJson);
            JSONObject channelguide = jsonObject.getJSONObject("channelguide");
            String source = channelguide.optString("source");
            String type = channelguide.optString("type");
            // The raw type text is wrapped, not parsed: type ["a"] becomes {"items":["a"]}, and
            // that string is passed as the url argument.
            StringBuilder sb = new StringBuilder("{\"items\":");
            sb.append(type).append("}");
            fetchRecommendations(sb.toString(), source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public void scheduleShow() {
        // Retries tryShow once, 2000 ms later on the navigation task queue, and only while
        // pendingData is still set.
        if(NavigationRecDialogActivity.pendingData != null) {
            TaskScheduler.schedule(new RecRetryRunnable(this), "navigation", 2000L, TimeUnit.MILLISECONDS);
        }
    }
}
