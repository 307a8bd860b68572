/*
 * Keeps the red-dot and text badges on personal-center items in step with their tip sources.
 * registerObservers attaches one TipKeyObserver per enabled tip key to that key's
 * PersonalTipSource observable, plus one TabRefreshObserver on PersonalItemObservable, then
 * recomputes every item's badge and refreshes the list. unregisterObservers detaches them, so the
 * two calls are meant to be paired. Badge state is written onto ItemInfo objects looked up through
 * the adapter from setAdapter, so nothing visible changes until an adapter is set. The inner
 * NewTipsHandler maps dot show and hide events for the download and coupon nodes back to item
 * keys.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.newtips.NewTipsUiHandler;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.observer.DataObserver;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.personalcenter.newtips.NewTipsRegistry;
import com.baidu.searchbox.personalcenter.newtips.PersonalItemObservable;
import com.baidu.searchbox.personalcenter.newtips.PersonalTipSource;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个人中心小红点tips管理类
 */
public class PersonalNewTipsManager {
    /** true for debug */
    public static final boolean DEBUG = ObservableProvider.DEBUG;

    /**
     * Holds at most one observer per tip key. An entry is created lazily on register and removed
     * on unregister, so the next register builds a fresh observer.
     */
    private Map<String, DataObserver> observersByKey =
            new HashMap<String, DataObserver>();

    PersonalCenterGroupAdapter adapter = null;

    /** 个人中心主页tips观察者 */
    private DataObserver itemObserver;
    /** 应用上下文 */
    private Context mAppContext = AppRuntime.getAppContext();
    /** 个人中心主页tips消息点模板 */
    private NewTipsUiHandler mNewTipsUiHandler = new NewTipsHandler();

    /**
     * 构造函数
     */
    public PersonalNewTipsManager() {
        // These two nodes are the same ones NewTipsHandler.isNodeAvailable accepts, so dot events
        // for any other node are not handled here.
        mNewTipsUiHandler.addNode(NewTipsNodeID.PersonalDownloadItem);
        mNewTipsUiHandler.addNode(NewTipsNodeID.PersonalMyCouponCard);
    }

    /**
     * 每个tab注册observer
     */
    public void registerObservers() {
        if (DEBUG) {
            Log.d("News", "PersonalCenterFragment.NewTip.registerObservers()");
        }

        /* 注册小红点数量变化的UI处理器 */
        mNewTipsUiHandler.register();

        // Register the observers of the tip providers.
        Context context = AppRuntime.getAppContext();
        Set<String> ketSet = NewTipsRegistry.getInstance().providers.keySet();
        if (null == ketSet) {
            return;
        }

        // Every registered provider key is visited, but items that are disabled get no observer
        // and keep whatever badge they had.
        for (String key : ketSet) {
            // 如果图标不可用，则跳过
            if (!PersonalItemInfoManager.getInstance().isItemEnabled(key)) {
                continue;
            }

            // 在个人中心里，每个tips有且仅有一个观察者
            DataObserver observer = observersByKey.get(key);
            if (null == observer) {
                observer = new TipKeyObserver(this, key);
                observersByKey.put(key, observer);
            }

            PersonalTipSource provider = NewTipsRegistry.getInstance().providers.get(key);
            provider.getObservable().addObserver(observer);

            // 更新图标上的tips消息点
            updateItemTipsNew(key);
        }

        if (null == itemObserver) {
            itemObserver = new TabRefreshObserver(this);
        }

        // Registering the shared item observer after the per-key observers lets tab-level refresh
        // events reach this manager.
        PersonalItemObservable.getInstance().getObservable().addObserver(itemObserver);
        /* 通知全局的tips消息点 */
        updatePersonalItemNewTips();
        // Runs after all badges have been written onto the items, so a single adapter refresh
        // redraws them together.
        notifyDataSetChanged();
    }

    /**
     * Update Item tip image if Item New tip exist
     * when starting to refresh item tab
     *
     * @param update 更新状态标识
     */
    public void updateItemNews(String key, boolean update) {
        if (DEBUG) {
            Log.i("News", "updateItemNews key:" + key);
        }
        // A task is posted when update is false, which forces it, or when the key has a tip type
        // other than -1. For example, updatePersonalItemNews passes true, so items whose type is
        // -1 get no refresh task. The task runs on the UI thread because it touches list items.
        if (!update
                || PersonalItemObservable.getInstance().getItemTipType(key) != -1) {
            Runnable uiThread = new TabDataRefreshTask(this, key);
            Utility.runOnUiThread(uiThread);
        }
    }

    /**
     * update tips new
     */
    public void updateItemTipsNew(String key) {
        if (DEBUG) {
            Log.i("News", "updateItemNewsTip key:" + key);
        }
        PersonalTipSource personalTipsSource = NewTipsRegistry.getInstance().providers.get(key);
        // Chooses the badge in priority order: type 2 with a non-empty word shows text. Type 1 not
        // yet dot-read, or a source not read by the robot with a positive update count, shows the
        // new_dot drawable. Anything else clears the badge with 0. Example: a type 1 item shows a
        // dot until markItemRead sets its dot flag to true. After that it falls to the source
        // check and clears if the source has no unread updates.
        if (PersonalItemObservable.getInstance().getItemTipType(key) == 2
                && !TextUtils.isEmpty(PersonalItemObservable.getInstance().getWord(key))) {
            updateItemTipTextView(key,
                    PersonalItemObservable.getInstance().getWord(key));
        } else if ((PersonalItemObservable.getInstance().getItemTipType(key) == 1
                && !PersonalItemObservable.getInstance().getDotNewTip(key))
                || (personalTipsSource != null
                && !personalTipsSource.hasRobotRead(mAppContext)
                && personalTipsSource.queryUpdatesCount() > 0)) {
            updateItemTipImageView(key, R.drawable.new_dot);
        } else {
            updateItemTipImageView(key, 0);
        }

        // Evaluating a badge re-enables a disabled tip source, so registering observers turns
        // every visited source back on.
        if (personalTipsSource != null && !personalTipsSource.isEnabled(mAppContext)) {
            personalTipsSource.setEnabled(mAppContext, true);
        }

        // The global flag is only ever set to true here, never cleared.
        if (!PersonalItemObservable.getInstance().getAllItemsFlag()) {
            /* 设置全局的消息点状态 */
            PersonalItemObservable.getInstance().setAllItemsFlag(true);
        }
    }

    /**
     * update all item new tip when starting to refresh personal tab
     */
    final void updatePersonalItemNews() {
        if (DEBUG) {
            Log.i("News", "updatePersonalItemNews ");
        }
        // Each item is refreshed through updateItemNews with update true, so only items with a
        // known tip type are reposted.
        List<ItemInfo> personalList = PersonalItemInfoManager.getInstance().getAllItems();
        if (personalList != null) {
            for (ItemInfo item : personalList) {
                updateItemNews(item.getTag(), true);
            }
        }
    }

    /**
     * update personal item new
     */
    private void updatePersonalItemNewTips() {
        if (DEBUG) {
            Log.i("News", "updatePersonalItemNewTips ");
        }
        List<ItemInfo> personalList = PersonalItemInfoManager.getInstance().getAllItems();
        if (personalList != null) {
            for (ItemInfo item : personalList) {
                updateItemTipsNew(item.getTag());
            }
        }
    }

    /**
     * Mark an item as read.  This is called when the user selects a message in the list
     */
    public void markItemRead(String key) {
        // Clears a tip through three channels: the source's read mark, the UI handler node, and
        // the dot flag. Setting the dot flag stops the type 1 rule in updateItemTipsNew from
        // showing the dot again. An empty key does nothing.
        if (!TextUtils.isEmpty(key)) {
            PersonalTipSource personalTipsSource =
                    NewTipsRegistry.getInstance().providers.get(key);
            if (null != personalTipsSource) {
                personalTipsSource.markRead();
            }
            NewTipsNodeID nodeID = NewTipsRegistry.getInstance().nodeIds.get(key);
            if (null != nodeID) {
                mNewTipsUiHandler.readNode(nodeID);
            }
            PersonalItemObservable.getInstance().setDotNewTip(key, true);
        }
    }

    /**
     * 每个tab注销observer
     */
    public void unregisterObservers() {
        if (DEBUG) {
            Log.i("News", "PersonalCenterFragment.NewTip.unregisterObservers()");
        }
        /* 注销小红点数量变化的UI处理器 */
        mNewTipsUiHandler.unregister();

        // Remove all of the data observers.
        Set<String> ketSet = NewTipsRegistry.getInstance().providers.keySet();
        if (null == ketSet) {
            return;
        }

        // The loop walks the provider keys rather than observersByKey, so removing entries from
        // observersByKey does not disturb the set being iterated. Keys that never got an observer
        // because their item was disabled are skipped.
        for (String key : ketSet) {
            DataObserver observer = observersByKey.get(key);
            if (null != observer) {
                PersonalTipSource provider =
                        NewTipsRegistry.getInstance().providers.get(key);
                provider.getObservable().deleteObserver(observer);
                observersByKey.remove(key);
            }
        }

        PersonalItemObservable.getInstance().getObservable().deleteObserver(itemObserver);
        // Cleared so the next registerObservers creates a new TabRefreshObserver.
        itemObserver = null;
    }

    /**
     * 设置列表适配器
     *
     * @param adapter 列表适配器
     */
    public void setAdapter(PersonalCenterGroupAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 列表更新
     */
    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * refresh view
     *
     * @param resId 资源标识
     */
    public void updateItemTipImageView(String key, int resId) {
        if (DEBUG) {
            Log.i("News", "updateItemTipImageView key:" + key + ",resId:" + resId);
        }
        if (adapter != null) {
            ItemInfo item = adapter.findItemByKey(key);
            // The item's tip count field carries a drawable resource id here, and 0 means no
            // image. It is written only when it changes.
            if (item != null && item.getTipCount() != resId) {
                item.setTipCount(resId);
            }
            // Showing an image clears any text badge, so an item shows either the text or the dot,
            // never both.
            if (item != null && !TextUtils.isEmpty(item.getText())) {
                item.setText(null);
            }
        }
    }

    private void updateItemTipTextView(String key, String text) {
        if (DEBUG) {
            Log.i("News", "updateItemTipImageView key:" + key + ",text:" + text);
        }
        if (adapter != null) {
            ItemInfo item = adapter.findItemByKey(key);
            // Sets only the text and leaves the tip count alone. A text badge therefore does not
            // clear an earlier dot id, although the reverse path clears text.
            if (item != null) {
                item.setText(text);
            }
        }
    }

    /**
     * update item new tips after shown or clicked
     *
     * @param clicked 点击状态
     */
    public void updateItemNewsTipByHandler(String key, boolean clicked) {
        if (DEBUG) {
            Log.i("News", "updateItemNewsTipByHandler key:" + key);
        }
        NewTipsNodeID nodeID = NewTipsRegistry.getInstance().nodeIds.get(key);
        // Only keys mapped to a UI node are handled. The clicked flag picks the middle branch:
        // showDot passes true and gets a dot, hideTips passes false and falls through to clearing,
        // unless a type 1 tip is still unread.
        if (nodeID != null) {
            if (PersonalItemObservable.getInstance().getItemTipType(key) == 2
                    && !TextUtils.isEmpty(PersonalItemObservable.getInstance().getWord(key))) {
                updateItemTipTextView(key,
                        PersonalItemObservable.getInstance().getWord(key));
            } else if ((PersonalItemObservable.getInstance().getItemTipType(key) == 1
                    && !PersonalItemObservable.getInstance().getDotNewTip(key))
                    || (nodeID != null && clicked)) {
                updateItemTipImageView(key, R.drawable.new_dot);
            } else {
                updateItemTipImageView(key, 0);
            }

            // Unlike updateItemTipsNew, this path refreshes the adapter itself because it is
            // driven by handler events rather than by a caller that refreshes afterwards.
            notifyDataSetChanged();

            if (!PersonalItemObservable.getInstance().getAllItemsFlag()) {
                PersonalItemObservable.getInstance().setAllItemsFlag(true);
            }
        }
    }

    /**
     * Bridges node-level dot events from the tips UI handler to the item keys registered in
     * NewTipsRegistry.nodeIds.
     */
    private class NewTipsHandler extends NewTipsUiHandler {
        @Override
        protected void showDot(NewTipsNodeID nodeID) {
            super.showDot(nodeID);
            Set<String> ketSet = NewTipsRegistry.getInstance().nodeIds.keySet();
            if (null == ketSet) {
                return;
            }

            // Scans the node map for the first key bound to this node and updates only that key.
            // If several keys shared a node, only the first one found would change.
            for (String key : ketSet) {
                NewTipsNodeID node = NewTipsRegistry.getInstance().nodeIds.get(key);
                if (node != nodeID) {
                    continue;
                }

                updateItemNewsTipByHandler(key, true);
                return;
            }
        }

        @Override
        protected void hideTips(NewTipsNodeID nodeID) {
            super.hideTips(nodeID);
            Set<String> ketSet = NewTipsRegistry.getInstance().nodeIds.keySet();
            if (null == ketSet) {
                return;
            }

            for (String key : ketSet) {
                NewTipsNodeID node = NewTipsRegistry.getInstance().nodeIds.get(key);
                if (node != nodeID) {
                    continue;
                }

                updateItemNewsTipByHandler(key, false);
                return;
            }
        }

        @Override
        protected boolean isNodeAvailable(NewTipsNodeID nodeID) {
            // Restricts this handler to the two nodes added in the constructor.
            return NewTipsNodeID.PersonalDownloadItem == nodeID
                    || NewTipsNodeID.PersonalMyCouponCard == nodeID;
        }
    }
}
