package com.baidu.searchbox;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.sdk.AccountSdkManager;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.personalcenter.orders.data.OrderDataManager;
import com.baidu.searchbox.search.HistoryCacheManager;
import com.baidu.searchbox.sync.SyncManager;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.db.FavorMigrator;
import com.baidu.searchbox.sync.core.SyncType;
import com.baidu.searchbox.sync.util.AccountUidProvider;

/**
 * The work that starts once the home screen is up: it follows login changes for favorites,
 * orders and history, pre-connects the browser kernel, starts the uninstall monitor and creates
 * the desktop shortcuts that the server asked for. Run once per process by MainActivity.
 */
public class LaunchTaskManager {

    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    public void execute(Activity activity) {
        Context appContext = activity.getApplicationContext();
        // The red-dot manager answers the screens' nodes from here on; MainActivity releases it.
        com.baidu.searchbox.newtips.NewTipsManager.getInstance().init(appContext);
        AccountManager2.getAccountManager(appContext)
                .addAccountStatusChangedListener(new AccountStatusListener(this));
        TaskScheduler.execute(new PreconnectScheduler(this), "LaunchPreconnect");
        TaskScheduler.execute(new ProcessMonitorStarter(this, appContext), "LaunchProcessMonitor");
        TaskScheduler.execute(new CloudShortcutRunnable(activity), "LaunchCloudShortcut");
    }

    /**
     * Login status listener kept across changes. mUid holds the uid seen at the previous change and is
     * null before the first one.
     */
    static class AccountStatusListener implements BoxAccountManager.AccountStatusChangedListener {
        private String mUid;

        final LaunchTaskManager launchTaskManager;

        AccountStatusListener(LaunchTaskManager launchTaskManager) {
            this.launchTaskManager = launchTaskManager;
        }

        @Override
        public void onLoginStatusChanged(boolean oldStatus, boolean newStatus) {
            if (LaunchTaskManager.DEBUG) {
                Log.d("LaunchTaskManager", "oldStatus = " + oldStatus + ", newStatus = " + newStatus);
            }
            // The order cache is cleared on every status change, whether login or logout.
            OrderDataManager.getInstance().clearCache();
            String uid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
            // The previous uid's favorites are marked only when the uid changed and a previous uid was
            // known. That includes a logout after a known login.
            if (!TextUtils.equals(mUid, uid)) {
                if (!TextUtils.isEmpty(mUid)) {
                    // 当前登录Uid与之前的Uid不一致，表示此次登录为换号操作，需要先处理之前Uid的收藏数据
                    FavorDao.markAllFavorsAdd(mUid);
                }
            }
            // Updated before the login branch, so migrateAsync receives the new uid.
            mUid = uid;
            if (!AccountManager2.getAccountManager(AppContextHolder.getAppContext()).isLogin()) {
                // 下拉历史清除
                HistoryCacheManager.getInstance(AppContextHolder.getAppContext()).clear();
                HistoryControl.getInstance(AppContextHolder.getAppContext()).clearShortcuts();
            } else {
                if (LaunchTaskManager.DEBUG) {
                    Log.d("LaunchTaskManager", "OrderNews: Account login, request News");
                }
                OrderDataManager.getInstance().requestNewsAsync(true);

                // 登录后迁移该账号的收藏数据
                FavorMigrator.getInstance().migrateAsync(mUid);
                if (SyncManager.getInstance() != null) {
                    SyncManager.getInstance().requestSync("favorite", SyncType.SYNC, null);
                }

                // The bduss is passed only while this flag is on. An unset flag counts as on.
                if (QuickConfig.getInstance().getBoolean("bner_sdk_enable", true)) {
                    AccountSdkManager.getInstance().setBduss(AccountManager2.getAccountManager(AppContextHolder.getAppContext()).getSession("BoxAccount_bduss"));
                }
            }
        }
    }
}
