/*
 * Shows a screen listing plugins in two sections, installed and not installed, each followed by
 * extra rows supplied by the host's UICallback. A refresh runs on resume, on each PluginNetManager
 * update and on a message to the list handler. The worker thread builds the plugin maps and extra
 * lists, then posts back to mHandler, which gets or creates a cached row view per key and rebuilds
 * mRoot from those views. Handlers registered in onCreate let PluginCenterDataManager and
 * PluginEventDispatcher push changes to a single row: its pause, download, network or install
 * state, or its icon. Each lifecycle event is passed to UICallback with page type 1, and onDestroy
 * undoes the registrations and releases the cached views.
 */
package com.baidu.searchbox.aps.center.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager.PluginGroup;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.callback.UICallback;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateManager;
import com.baidu.searchbox.aps.center.net.manager.PluginNetManager;
import com.baidu.searchbox.aps.center.ui.ActionBarBaseActivity;
import com.baidu.searchbox.aps.center.ui.PluginEventDispatcher;
import com.baidu.searchbox.aps.center.ui.PluginIconLoader;
import com.baidu.searchbox.aps.center.ui.detail.PluginDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Row views are cached by key across refreshes: a plugin row is keyed by its package name and an
 * extra row by EX_TAG plus the item id. Every read or write of that map is done while holding the
 * lock on this activity.
 */
public class PluginCenterActivity extends ActionBarBaseActivity {

  private static final String TAG = "PluginCenterActivity";

  /**
   * Int extra read by handlePositionIntent. Only View.FOCUS_DOWN causes a scroll, to the bottom. A
   * missing extra defaults to FOCUS_UP, so nothing happens.
   */
  public static final String FOCUS_EXTRA = "FOCUS";

  /**
   * Prefix for extra-item keys, so they cannot collide with a plugin package name in the view map.
   * For example, id "abc" becomes key "ex_abc".
   */
  private static final String EX_TAG = "ex_";

  /**
   * Container for the category headers and rows. refreshPluginList empties it and fills it again
   * on each refresh.
   */
  private LinearLayout mRoot;

  ScrollView mScrollView;

  /**
   * Intent whose focus request has not been applied yet. It is set in onCreate and onNewIntent,
   * and cleared once a FOCUS_DOWN scroll has been posted.
   */
  private Intent mIntent;

  /**
   * Bound to the looper of the thread running onCreate. The refresh worker posts its UI step
   * through this handler.
   */
  Handler mHandler;

  /**
   * 记录 view
   */
  private Map<String, PluginCenterListItemView> mPluginListItemViewMap;

  /**
   * 下载更新监听器
   */
  private PluginNetManager.UpdateListener mUpdateListener =
      new PluginNetManager.UpdateListener() {

        // Every update notification rebuilds the whole list. initListener registers this listener
        // and clearListener removes it.
        @Override
        public void onUpdated() {
          refreshPluginListAsync();
        }
      };

  /**
   * 清理 Handler
   */
  private void clearHandler() {

    // Sets all three handlers that initHandler registered back to null, so none of them is kept by
    // the managers after destroy.
    PluginCenterDataManager.getInstance(this).setRefreshPluginListHandler(null);

    PluginEventDispatcher.getInstance(this).setIconHandler(null);

    PluginCenterDataManager.getInstance(this).setRefreshPluginListItemHandler(null);
  }

  /**
   * 清理监听器
   */
  private void clearListener() {

    PluginNetManager.getInstance(this).removeUpdateListener(mUpdateListener);
  }

  /**
   * 清理 View
   */
  private void clearView() {

    // Takes the same lock as the map lookups. It releases each cached view but leaves the entries
    // in the map.
    synchronized (this) {

      Set<String> keys = mPluginListItemViewMap.keySet();

      if (keys != null) {

        for (String key : keys) {

          PluginCenterListItemView view = mPluginListItemViewMap.get(key);

          if (view != null) {

            view.release();
          }
        }
      }
    }
  }

  /**
   * Returns null when no UICallback is set. The refresh code treats null the same as an empty
   * list.
   */
  final List<UICallback.ListItem> getExtraInstalledList() {

    UICallback uiCallback = CenterCallbackController.getInstance(this).getUICallback();

    return uiCallback == null ? null : uiCallback.getExtraInstalledListItems(this);
  }

  final List<UICallback.ListItem> getExtraUninstalledList() {

    UICallback uiCallback = CenterCallbackController.getInstance(this).getUICallback();

    return uiCallback == null ? null : uiCallback.getExtraUninstalledListItems(this);
  }

  /**
   * 获取已安装的列表
   */
  final Map<String, PluginGroup> getInstalledList() {

    // Runs on the refresh worker thread and returns a new HashMap each time. A group is kept only
    // if it is not filtered, its package has been initialized, and its installPlugin exists, is
    // enabled, is visible and is not marked for removal.
    Map<String, PluginGroup> resultGroups = new HashMap<String, PluginGroup>();

    Map<String, PluginGroup> groups = PluginGroupManager.getAllPluginGroup(this);

    if (groups != null) {

      Set<String> pkgNames = groups.keySet();

      if (pkgNames != null && pkgNames.size() != 0) {

        for (String pkgName : pkgNames) {

          if (!inFilterList(pkgName)) {

            PluginGroup group = groups.get(pkgName);

            if (group != null && PluginInitManager.getInstance(this).hasInited(pkgName)) {

              if (group.installPlugin != null && group.installPlugin.enable
                  && group.installPlugin.visible && !group.installPlugin.needRemove) {

                if (BaseConfiger.isDebug()) {

                  Log.d(TAG, "getInstalledList: " + group.installPlugin.toString());
                }

                resultGroups.put(pkgName, group);
              }
            }
          }
        }
      }
    }

    return resultGroups;
  }

  /**
   * 获取未安装的列表
   */
  final Map<String, PluginGroup> getUninstalledList() {

    // Keeps a group only when it has no usable install. That means installPlugin is null, disabled
    // or marked for removal. The group also needs a download or update entry that is enabled,
    // visible and not marked for removal. An installed plugin that is enabled but not visible
    // passes neither this test nor getInstalledList, so it appears in neither section.
    Map<String, PluginGroup> resultGroups = new HashMap<String, PluginGroup>();

    Map<String, PluginGroup> groups = PluginGroupManager.getAllPluginGroup(this);

    if (groups != null) {

      Set<String> pkgNames = groups.keySet();

      if (pkgNames != null && pkgNames.size() != 0) {

        for (String pkgName : pkgNames) {

          if (!inFilterList(pkgName)) {

            PluginGroup group = groups.get(pkgName);

            if (group != null && PluginInitManager.getInstance(this).hasInited(pkgName)) {

              if (group.installPlugin == null || !group.installPlugin.enable
                  || group.installPlugin.needRemove) {

                // Both branches store the same group. The download-then-update order only decides
                // whether the group qualifies, not what is stored.
                if (group.downloadPlugin != null && group.downloadPlugin.enable
                    && group.downloadPlugin.visible && !group.downloadPlugin.needRemove) {

                  resultGroups.put(pkgName, group);
                } else if (group.updatePlugin != null && group.updatePlugin.enable
                    && group.updatePlugin.visible && !group.updatePlugin.needRemove) {

                  resultGroups.put(pkgName, group);
                }
              }
            }
          }
        }
      }
    }

    return resultGroups;
  }

  /**
   * 处理 Intent
   */
  final void handlePositionIntent() {

    // Called at the end of every UI refresh. mIntent is cleared only after a FOCUS_DOWN scroll, so
    // a later refresh does not scroll again.
    if (mIntent != null) {

      int intExtra = mIntent.getIntExtra(FOCUS_EXTRA, View.FOCUS_UP);

      if (intExtra == View.FOCUS_DOWN) {

        // The Handler is bound to the current looper, which is the main one because this runs
        // inside mHandler's posted runnable. Posting defers fullScroll until the refresh message
        // that just filled mRoot has finished.
        new Handler().post(new Runnable() {

          @Override
          public void run() {

            if (mScrollView != null) {

              mScrollView.fullScroll(intExtra);
            }
          }
        });

        // Intents with any other focus value stay stored, but they have no effect on later calls.
        mIntent = null;
      }
    }
  }

  /**
   * Returns true only when the name is not empty, a UICallback exists, and its filter set contains
   * the name. An empty name is never filtered.
   */
  private boolean inFilterList(String pkgName) {

    boolean result = false;

    if (!TextUtils.isEmpty(pkgName)) {

      UICallback callback = CenterCallbackController.getInstance(this).getUICallback();

      if (callback != null) {

        Set<String> filterList = callback.getFilterList();

        if (filterList != null && filterList.contains(pkgName)) {

          result = true;
        }
      }
    }

    return result;
  }

  private void initHandler() {

    // No looper is given, so this handler uses the looper of the calling thread, the one running
    // onCreate.
    mHandler = new Handler();

    // Registered with PluginCenterDataManager. A message with what 1 starts a full refresh, and
    // all other codes are ignored.
    Handler refreshPluginLisHandler = new Handler(Looper.getMainLooper()) {

      @Override
      public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (msg.what == 1) {
          // 刷新界面
          refreshPluginListAsync();
        }
      }
    };

    PluginCenterDataManager.getInstance(this).setRefreshPluginListHandler(refreshPluginLisHandler);

    // A message with what 1, carrying a package name in obj, reloads that row's icon. An empty
    // name is ignored.
    Handler refreshIconHandler = new Handler(Looper.getMainLooper()) {

      @Override
      public void handleMessage(Message msg) {

        if (msg.what == 1) {
          // 刷新图标
          String packageName = (String) msg.obj;

          if (!TextUtils.isEmpty(packageName)) {

            refreshIcon(packageName);
          }
        }
      }
    };

    PluginEventDispatcher.getInstance(this).setIconHandler(refreshIconHandler);

    // Updates a single row. The codes are: what 2 for pause, 3 for downloading, 4 for network and
    // 5 for installing, with obj holding the row key. For codes 2 and 3, arg1 and arg2 are passed
    // unchanged to setProgress. Unknown codes are dropped.
    Handler refreshPluginLisItemHandler = new Handler(Looper.getMainLooper()) {

      @Override
      public void handleMessage(Message msg) {

        if (msg.what == 2) {
          // 刷新暂停状态
          String packageName = (String) msg.obj;

          if (!TextUtils.isEmpty(packageName)) {

            int arg1 = msg.arg1;
            int arg2 = msg.arg2;

            refreshPauseState(packageName, arg1, arg2);
          }
        } else if (msg.what == 3) {
          // 刷新下载中状态
          String packageName = (String) msg.obj;

          if (!TextUtils.isEmpty(packageName)) {

            int arg1 = msg.arg1;
            int arg2 = msg.arg2;

            refreshDownloadState(packageName, arg1, arg2);
          }
        } else if (msg.what == 4) {
          // 刷新网络状态
          String packageName = (String) msg.obj;

          if (!TextUtils.isEmpty(packageName)) {

            refreshNetState(packageName);
          }
        } else if (msg.what == 5) {
          // 刷新安装中状态
          String packageName = (String) msg.obj;

          if (!TextUtils.isEmpty(packageName)) {

            refreshInstallState(packageName);
          }
        }
      }
    };

    PluginCenterDataManager.getInstance(this).setRefreshPluginListItemHandler(
        refreshPluginLisItemHandler);
  }

  private void initListener() {

    // This registration is paired with clearListener in onDestroy.
    PluginNetManager.getInstance(this).addUpdateListener(mUpdateListener);
  }

  private void initView() {

    // The view ids are looked up by name in the host's resources, so the layout set in onCreate
    // must define them.
    mRoot = (LinearLayout) findViewById(ResourceUtils.getHostIdId("aps_center_item_zone"));

    mScrollView = (ScrollView) findViewById(ResourceUtils.getHostIdId("aps_center_srollview"));
  }

  /**
   * Looks the view up while holding the lock and updates it after releasing the lock. A key with
   * no cached view, such as a filtered or not-yet-shown package, makes this call do nothing.
   */
  final void refreshDownloadState(String pkgName, int arg1, int arg2) {

    PluginCenterListItemView targetView = null;

    synchronized (this) {
      if (mPluginListItemViewMap.containsKey(pkgName)) {

        targetView = mPluginListItemViewMap.get(pkgName);
      }
    }

    if (targetView != null) {

      targetView.setState(PluginItemState.DOWNLOADING);

      targetView.setProgress(arg1, arg2);
    }
  }

  /**
   * For the installed section (enable true), the row shows OPEN when the item has an openListener
   * and ENTER otherwise. For the uninstalled section, the row always shows INSTALL.
   */
  private void refreshExtraPluginListItemView(UICallback.ListItem item,
                                              PluginCenterListItemView targetView, boolean enable) {

    if (enable) {

      if (item.openListener != null) {

        targetView.setState(PluginItemState.OPEN);

      } else {

        targetView.setState(PluginItemState.ENTER);
      }

    } else {

      targetView.setState(PluginItemState.INSTALL);
    }
  }

  /**
   * Picks the icon URL in the order installPlugin, then downloadPlugin, then updatePlugin, the
   * same order updatePluginListItemView uses. If the group is null or all three entries are null,
   * loadIcon is called with a null URL.
   */
  final void refreshIcon(String packageName) {

    PluginCenterListItemView targetView = null;

    synchronized (this) {
      if (mPluginListItemViewMap.containsKey(packageName)) {

        targetView = mPluginListItemViewMap.get(packageName);
      }
    }

    if (targetView != null) {

      PluginGroup group = targetView.getGroup();

      String iconUrl = null;

      if (group != null) {

        if (group.installPlugin != null) {

          iconUrl = group.installPlugin.iconUrl;

        } else if (group.downloadPlugin != null) {

          iconUrl = group.downloadPlugin.iconUrl;

        } else if (group.updatePlugin != null) {

          iconUrl = group.updatePlugin.iconUrl;
        }
      }

      targetView.updateIcon(PluginIconLoader.loadIcon(this, iconUrl, packageName));
    }
  }

  /**
   * Follows the same lookup pattern as refreshDownloadState, but only sets INSTALLING and does not
   * change progress.
   */
  final void refreshInstallState(String pkgName) {

    PluginCenterListItemView targetView = null;

    synchronized (this) {
      if (mPluginListItemViewMap.containsKey(pkgName)) {

        targetView = mPluginListItemViewMap.get(pkgName);
      }
    }

    if (targetView != null) {

      targetView.setState(PluginItemState.INSTALLING);
    }
  }

  /**
   * Sets NET on the cached row, and does nothing if the key is missing.
   */
  final void refreshNetState(String pkgName) {

    PluginCenterListItemView targetView = null;

    synchronized (this) {
      if (mPluginListItemViewMap.containsKey(pkgName)) {

        targetView = mPluginListItemViewMap.get(pkgName);
      }
    }

    if (targetView != null) {

      targetView.setState(PluginItemState.NET);
    }
  }

  /**
   * Works like refreshDownloadState, except the state it sets is PAUSE.
   */
  final void refreshPauseState(String pkgName, int arg1, int arg2) {

    PluginCenterListItemView targetView = null;

    synchronized (this) {
      if (mPluginListItemViewMap.containsKey(pkgName)) {

        targetView = mPluginListItemViewMap.get(pkgName);
      }
    }

    if (targetView != null) {

      targetView.setState(PluginItemState.PAUSE);

      targetView.setProgress(arg1, arg2);
    }
  }

  /**
   * 刷新已安装和未安装插件列表数据
   */
  final void refreshPluginList(Map<String, PluginGroup> installedPlugins,
                               Map<String, PluginGroup> uninstalledPlugins,
                               List<UICallback.ListItem> extraInstalledListItems,
                               List<UICallback.ListItem> extraUninstalledListItems) {

    // 移除所有 View
    mRoot.removeAllViews();

    // 添加“已安装”
    if ((installedPlugins != null && installedPlugins.size() > 0)
        || (extraInstalledListItems != null && extraInstalledListItems.size() > 0)) {

      // A section header is added if either source has entries. For example, an empty plugin map
      // with one extra item still shows the "installed" header.
      PluginCategoryView categoryView = new PluginCategoryView(this);

      categoryView.setTitle(getResources().getString(
          ResourceUtils.getHostStringId("aps_center_plugin_category_installed")));

      mRoot.addView(categoryView);

      if (installedPlugins != null) {

        // Rows appear in HashMap iteration order, not sorted.
        for (String pkgName : installedPlugins.keySet()) {

          PluginCenterListItemView targePluginListItemView = null;

          synchronized (this) {
            if (mPluginListItemViewMap.containsKey(pkgName)) {

              targePluginListItemView = mPluginListItemViewMap.get(pkgName);
            }
          }

          if (targePluginListItemView != null) {

            // A cached view can be added again because removeAllViews above already detached it
            // from mRoot.
            mRoot.addView(targePluginListItemView);

            // The row's state is read again from PluginStateManager on every rebuild, overwriting
            // any state a handler message set earlier.
            refreshPluginListItemView(pkgName, targePluginListItemView);
          }
        }
      }

      if (extraInstalledListItems != null) {

        for (UICallback.ListItem item : extraInstalledListItems) {

          String id = item.getId();

          // This key must be built the same way as in updatePluginListItemView(ListItem, ...), or
          // the lookup misses and the row is skipped.
          String pkgName = EX_TAG + id;

          PluginCenterListItemView targetView = null;

          synchronized (this) {
            if (mPluginListItemViewMap.containsKey(pkgName)) {

              targetView = mPluginListItemViewMap.get(pkgName);
            }
          }

          if (targetView != null) {

            mRoot.addView(targetView);

            refreshExtraPluginListItemView(item, targetView, true);
          }
        }
      }
    }

    // 添加“未安装”
    if ((uninstalledPlugins != null && uninstalledPlugins.size() > 0)
        || (extraUninstalledListItems != null && extraUninstalledListItems.size() > 0)) {

      // The uninstalled section uses the same rules as the installed one, with its own header.
      PluginCategoryView categoryView = new PluginCategoryView(this);

      categoryView.setTitle(getResources().getString(
          ResourceUtils.getHostStringId("aps_center_plugin_category_uninstalled")));

      mRoot.addView(categoryView);

      if (uninstalledPlugins != null) {

        for (String pkgName : uninstalledPlugins.keySet()) {

          PluginCenterListItemView targePluginListItemView = null;

          synchronized (this) {
            if (mPluginListItemViewMap.containsKey(pkgName)) {

              targePluginListItemView = mPluginListItemViewMap.get(pkgName);
            }
          }

          if (targePluginListItemView != null) {

            mRoot.addView(targePluginListItemView);

            refreshPluginListItemView(pkgName, targePluginListItemView);
          }
        }
      }

      if (extraUninstalledListItems != null) {

        for (UICallback.ListItem item : extraUninstalledListItems) {

          String id = item.getId();

          String pkgName = EX_TAG + id;

          PluginCenterListItemView targetView = null;

          synchronized (this) {
            if (mPluginListItemViewMap.containsKey(pkgName)) {

              targetView = mPluginListItemViewMap.get(pkgName);
            }
          }

          if (targetView != null) {

            mRoot.addView(targetView);

            // Passing false makes every extra row in this section show INSTALL.
            refreshExtraPluginListItemView(item, targetView, false);
          }
        }
      }
    }
  }

  /**
   * 异步刷新已安装和未安装插件列表数据
   */
  final void refreshPluginListAsync() {

    // Building the lists happens on this worker thread. Creating or updating the cached item
    // views, refreshPluginList and the scroll are posted back through mHandler, which
    // initHandler creates on the thread running onCreate. By the time refreshPluginList runs,
    // every view it looks for is already in the map.
    Thread thread = CommonUtils.newThread(new Runnable() {

      // Only the four data calls below run off the UI thread. Nothing in this method touches views
      // or the view map.
      @Override
      public void run() {

        // 获取列表
        final Map<String, PluginGroup> installedPlugins = getInstalledList();
        final Map<String, PluginGroup> uninstalledPlugins = getUninstalledList();

        // 额外列表
        final List<UICallback.ListItem> extraInstalledListItems = getExtraInstalledList();
        final List<UICallback.ListItem> extraUninstalledListItems = getExtraUninstalledList();

        // 更新界面
        Runnable runnable = new Runnable() {

          @Override
          public void run() {

            // 更新列表 item
            updatePluginListItemView(installedPlugins, true);
            updatePluginListItemView(uninstalledPlugins, false);

            // The Java compiler picks the List overload here and the Map overload above, based on
            // the static argument type.
            updatePluginListItemView(extraInstalledListItems, true);
            updatePluginListItemView(extraUninstalledListItems, false);

            // 更新 View
            refreshPluginList(installedPlugins, uninstalledPlugins, extraInstalledListItems,
                extraUninstalledListItems);

            // 按 Intent 指定的方向滚动
            handlePositionIntent();
          }
        };

        // 将事件放入界面主线程队列
        mHandler.post(runnable);
      }
    }, "refreshPluginListAsync");

    // 启动线程
    thread.start();
  }

  /**
   * Maps the PluginStateManager code to a row state: 1 gives INSTALL, 3 gives UPDATE, 2 gives OPEN
   * or ENTER, 10 and 20 give DOWNLOADING, 12 and 22 give PAUSE, and 11 and 21 give INSTALLING. Any
   * other code, for example 0, falls through to NET.
   */
  private void refreshPluginListItemView(String pkgName, PluginCenterListItemView targePluginListItemView) {

    int pluginState = PluginStateManager.getInstance(this).getStateCode(pkgName);

    if (pluginState == 1) {

      targePluginListItemView.setState(PluginItemState.INSTALL);

    } else if (pluginState == 3) {

      targePluginListItemView.setState(PluginItemState.UPDATE);

    } else if (pluginState == 2) {

      // For code 2, the choice between OPEN and ENTER depends only on whether the row currently
      // has an open listener.
      boolean existNewVersion = targePluginListItemView.hasOpenListener();

      if (existNewVersion) {

        targePluginListItemView.setState(PluginItemState.OPEN);

      } else {

        targePluginListItemView.setState(PluginItemState.ENTER);
      }

    } else if (pluginState == 10 || pluginState == 20) {

      targePluginListItemView.setState(PluginItemState.DOWNLOADING);

    } else if (pluginState == 12 || pluginState == 22) {

      targePluginListItemView.setState(PluginItemState.PAUSE);

    } else if (pluginState == 11 || pluginState == 21) {

      targePluginListItemView.setState(PluginItemState.INSTALLING);

    } else {

      targePluginListItemView.setState(PluginItemState.NET);
    }
  }

  /**
   * Builds the row for an extra item. It gets or creates the view keyed by EX_TAG plus the id,
   * then wires the item's listeners, color, title and icon.
   */
  private void updatePluginListItemView(final UICallback.ListItem item, boolean enable) {

    String id = item.getId();

    String pkgName = EX_TAG + id;

    PluginCenterListItemView targePluginListItemView = null;

    synchronized (this) {
      // 如果已经存在
      if (mPluginListItemViewMap.containsKey(pkgName)) {

        targePluginListItemView = mPluginListItemViewMap.get(pkgName);
      }

      if (targePluginListItemView == null) {

        // init() runs inside the lock, before the view is put into the map.
        targePluginListItemView = new PluginCenterListItemView(this, pkgName);

        targePluginListItemView.init();

        mPluginListItemViewMap.put(pkgName, targePluginListItemView);
      }
    }

    // Clears any group this view held, so refreshIcon finds no group for an extra row.
    targePluginListItemView.setGroup(null);

    if (item.enterListener != null) {

      targePluginListItemView.setEnterClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          item.enterListener.onClick();
        }
      });

    } else {

      // Rows are reused, so a missing listener must be set to null explicitly. Otherwise a
      // listener from an earlier refresh would stay attached.
      targePluginListItemView.setEnterClickListener(null);
    }

    if (item.openListener != null) {

      targePluginListItemView.setOpenClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          item.openListener.onClick();
        }
      });

    } else {

      targePluginListItemView.setOpenClickListener(null);
    }

    if (item.installListener != null) {

      targePluginListItemView.setInstallClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

          item.installListener.onClick();
        }
      });

    } else {

      targePluginListItemView.setInstallClickListener(null);
    }

    targePluginListItemView.setColor(enable);

    targePluginListItemView.setTitle(item.name);

    targePluginListItemView.setIcon(item.icon);
  }

  /**
   * Builds a plugin row. Enter always opens the detail screen. Open is wired only when a default
   * command applies, and install is always cleared.
   */
  private void updatePluginListItemView(final String pkgName, PluginGroup group, boolean enable) {

    PluginCenterListItemView targePluginListItemView = null;

    synchronized (this) {
      // 如果已经存在
      if (mPluginListItemViewMap.containsKey(pkgName)) {

        targePluginListItemView = mPluginListItemViewMap.get(pkgName);
      }

      if (targePluginListItemView == null) {

        targePluginListItemView = new PluginCenterListItemView(this, pkgName);

        targePluginListItemView.init();

        mPluginListItemViewMap.put(pkgName, targePluginListItemView);
      }
    }

    targePluginListItemView.setGroup(group);

    // 进入
    targePluginListItemView.setEnterClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {

        Intent intent = new Intent(PluginCenterActivity.this, PluginDetailActivity.class);

        // PluginDetailActivity receives the package name under the key "package_name".
        intent.putExtra("package_name", pkgName);

        CommonUtils.startActivitySafely(PluginCenterActivity.this, intent);

        // The transition animations come from UICallback, just as in onCreate.
        int anim_in = CenterCallbackController.getInstance(PluginCenterActivity.this).getUICallback().getStartEnterAnim(PluginCenterActivity.this);
        int anim_out = CenterCallbackController.getInstance(PluginCenterActivity.this).getUICallback().getStartExitAnim(PluginCenterActivity.this);

        overridePendingTransition(anim_in,anim_out);
      }
    });

    // 打开命令
    UICallback.CommonCmd.OnClickListener listener = null;

    // An open command is possible only in the installed section and only when installPlugin
    // exists. The default command parsed from its cmdList is used only if it names this same
    // package. For example, a command for package "b" on row "a" leaves the open listener null.
    if (enable) {

      if (group.installPlugin != null) {

        UICallback callback = CenterCallbackController.getInstance(this).getUICallback();

        if (callback != null) {

          UICallback.CommonCmd defaultCmd =
              callback.parseDefaultCmd(this, pkgName, group.installPlugin.cmdList);

          if (defaultCmd != null) {

            String targetPkgName = defaultCmd.getPackageName();

            if (TextUtils.equals(targetPkgName, pkgName)) {

              listener = defaultCmd.listener;
            }
          }
        }
      }
    }

    if (listener != null) {

      final UICallback.CommonCmd.OnClickListener cmdListener = listener;

      targePluginListItemView.setOpenClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          cmdListener.onClick();
        }
      });

    } else {

      targePluginListItemView.setOpenClickListener(null);
    }

    // Plugin rows never get an install listener. Only extra items set one.
    targePluginListItemView.setInstallClickListener(null);

    targePluginListItemView.setColor(enable);

    // The title and icon URL come from the first non-null entry in the order install, download,
    // update. If all three are null, both stay null.
    String name = null;

    String iconUrl = null;

    if (group.installPlugin != null) {

      name = group.installPlugin.name;

      iconUrl = group.installPlugin.iconUrl;

    } else if (group.downloadPlugin != null) {

      name = group.downloadPlugin.name;

      iconUrl = group.downloadPlugin.iconUrl;

    } else if (group.updatePlugin != null) {

      name = group.updatePlugin.name;

      iconUrl = group.updatePlugin.iconUrl;
    }

    targePluginListItemView.setTitle(name);

    targePluginListItemView.setIcon(PluginIconLoader.loadIcon(this, iconUrl, pkgName));
  }

  /**
   * A null or empty list does nothing, and null items are skipped.
   */
  private void updatePluginListItemView(List<UICallback.ListItem> list, boolean enable) {

    if (list != null && list.size() != 0) {

      for (UICallback.ListItem item : list) {

        if (item != null) {

          updatePluginListItemView(item, enable);
        }
      }
    }
  }

  /**
   * Entries with an empty package name or a null group are skipped, so they never get a view and
   * refreshPluginList will not show them.
   */
  private void updatePluginListItemView(Map<String, PluginGroup> map, boolean enable) {

    if (map != null && map.size() != 0) {

      Set<String> pkgNames = map.keySet();

      if (pkgNames != null) {

        for (String pkgName : pkgNames) {

          if (!TextUtils.isEmpty(pkgName)) {

            PluginGroup group = map.get(pkgName);

            if (group != null) {

              updatePluginListItemView(pkgName, group, enable);
            }
          }
        }
      }
    }
  }

  /**
   * The animations are applied before super.onCreate. setContentView must come before initView,
   * because findViewById needs the layout.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    int anim_in = CenterCallbackController.getInstance(this).getUICallback().getStartEnterAnim(this);
    int anim_out = CenterCallbackController.getInstance(this).getUICallback().getStartExitAnim(this);
    overridePendingTransition(anim_in,anim_out);
    super.onCreate(savedInstanceState);

    CenterCallbackController.getInstance(this).getUICallback().onActivityCreated(this, savedInstanceState, new UICallback.PageType(1, null));

    setContentView(ResourceUtils.getHostLayoutId("aps_center_plugin_center_main"));

    setCenterTitle(ResourceUtils.getHostStringId("aps_center_plugin_center_title"));

    initView();

    initHandler();

    initListener();

    // The map is created after the handlers are registered. Those handlers run on the main looper
    // only after onCreate returns, and the first refresh comes from onResume, so the map exists
    // before any code reads it.
    mPluginListItemViewMap = new HashMap<String, PluginCenterListItemView>();

    PluginEventDispatcher.getInstance(this).init();

    // Stores the launching intent so the first refresh can apply its focus request.
    mIntent = getIntent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    CenterCallbackController.getInstance(this).getUICallback().onActivityDestroyed(this, new UICallback.PageType(1, null));

    // Removes the update listener first, then the handlers, then releases the cached row views.
    clearListener();

    clearHandler();

    clearView();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // The new intent's focus request is applied by the refresh that onResume starts afterwards. A
    // null intent closes the screen.
    mIntent = intent;

    if (intent == null) {

      finish();
    }
  }

  /**
   * Like the other lifecycle methods below, this one calls the base method first and then notifies
   * UICallback with page type 1.
   */
  @Override
  protected void onPause() {
    super.onPause();
    CenterCallbackController.getInstance(this).getUICallback().onActivityPaused(this, new UICallback.PageType(1, null));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each return to this screen triggers a full refresh, which also applies any pending focus
    // intent.
    CenterCallbackController.getInstance(this).getUICallback().onActivityResumed(this, new UICallback.PageType(1, null));
    // 每次回到插件中心界面时，刷新一次列表
    refreshPluginListAsync();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    CenterCallbackController.getInstance(this).getUICallback().onActivitySaveInstanceState(this, outState, new UICallback.PageType(1, null));
  }

  @Override
  protected void onStart() {
    super.onStart();
    CenterCallbackController.getInstance(this).getUICallback().onActivityStarted(this, new UICallback.PageType(1, null));
  }

  @Override
  protected void onStop() {
    super.onStop();
    CenterCallbackController.getInstance(this).getUICallback().onActivityStopped(this, new UICallback.PageType(1, null));
  }
}
