/*
 * Shows the user's subscribed message sources in a ListView. onCreate builds the views, starts the
 * first load and then registers listeners. loadData queues a worker-thread task and a UI-thread
 * task in one TaskManager run. loadSiteInfos, which runs off the UI thread, merges device-bound
 * sites from SiteManager with the public accounts the IM SDK returns for a logged-in user. A
 * SiteInfoCarrier event on RxBus repeats the same load, and onDestroy removes the subscription.
 */
package com.baidu.searchbox.xsearch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.SiteInfoCarrier;
import com.baidu.searchbox.subscribes.AbstractSiteInfo;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.subscribes.SiteSubscribeInfo;
import com.baidu.searchbox.ui.NetworkErrorView;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 百度服务订阅Activity
 */
public class BaiduServiceActivity extends ActionBarBaseActivity {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    Context mAppContext;

    private ListView listView;
    SiteInfoAdapter adapter;
    private List<AbstractSiteInfo> subscribedSites;

    /**
     * Maps the app id of each displayed cuid site to its flag. It is filled during loadSiteInfos,
     * where entries are only added or overwritten.
     */
    private HashMap<String, Boolean> appIdFlags = new HashMap<>();
    NetworkErrorView errorView;

    List<AbstractSiteInfo> siteInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppContext = SearchBoxApp.getAppContext();

        setContentView(R.layout.xsearch_msg_src_manage);

        // The order matters: initView creates listView, the adapter and the lists that initData
        // and setup then use.
        initView();
        initData();
        setup();
    }

    private void setup() {
        listView.setOnItemClickListener(new ServiceItemClickListener(this));
        // SiteInfoCarrier events reach this activity through this callback until onDestroy calls
        // unregisterAll.
        RxBus.subscribe(this, SiteInfoCarrier.class, new SubscribeEventCallback(this));
    }

    private void initView() {
        setActionBarTitle(R.string.receive_msg_setting);
        listView = (ListView)this.findViewById(R.id.switch_list);
        listView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        listView.setDividerHeight(1);
        listView.setCacheColorHint(0);
        errorView = (NetworkErrorView) this.findViewById(R.id.set_empty);
        siteInfos = new ArrayList<>();
        adapter = new SiteInfoAdapter();
        subscribedSites = new ArrayList<>();
        // The adapter is bound to siteInfos, which starts empty, so the list shows nothing until
        // loading completes.
        adapter.setData(siteInfos);
        listView.setAdapter(adapter);
    }

    private void initData() {
        loadData();
    }

    private void loadData() {
        // Tasks run in the order they are added: first the WORK_THREAD task, then the UI_THREAD
        // task.
        new TaskManager("Load_Service_Data").addTask(
                new WorkTaskCallback(this, Task.RunningStatus.WORK_THREAD)
        ).addTask(new UiTaskCallback(this, Task.RunningStatus.UI_THREAD)).execute();
    }

    /**
     * 读取cuid和参数两种类型数据，在非UI线程进行
     */
    final List<AbstractSiteInfo> loadSiteInfos() {
        // The same list instance is cleared, refilled and returned on every call, so callers
        // receive the shared field rather than a new list.
        subscribedSites.clear();
        List<CuidSiteInfo> cuidSiteInfos = SiteManager.getInstance().getSites(false);
        List<SiteSubscribeInfo> subscribeInfos = null;
        final AccountManager2 accountManager2 = AccountManager2.getInstance(SearchBoxApp.getAppContext());
        // Subscribed accounts are queried synchronously, and only for a logged-in user. Otherwise
        // subscribeInfos stays null and only cuid sites are returned.
        if (accountManager2.isLogin()) {
            subscribeInfos = ImSdkManager.getInstance(mAppContext).querySubscribedPaListSync();
        }
        if (cuidSiteInfos != null && cuidSiteInfos.size() > 0) {
            Iterator<CuidSiteInfo> iterator = cuidSiteInfos.iterator();
            while (iterator.hasNext()) {
                CuidSiteInfo info = iterator.next();
                // Sites whose display value is 0 are removed through the iterator, which avoids a
                // ConcurrentModificationException while looping.
                if (info.getDisplay() == 0) {
                    iterator.remove();
                } else {
                    appIdFlags.put(info.getAppId(), info.getFlag());
                }
            }
            subscribedSites.addAll(cuidSiteInfos);
        }
        if (subscribeInfos != null && !subscribeInfos.isEmpty()) {
            Iterator<SiteSubscribeInfo> iterator2 = subscribeInfos.iterator();
            while (iterator2.hasNext()) {
                SiteSubscribeInfo info = iterator2.next();
                // Entries with local type 5, 7 or 100 are dropped. For example, a list holding
                // types 5 and 2 contributes only the type-2 entry.
                if (info.getLocalType() == 5 || info.getLocalType() == 7 || info.getLocalType() == 100) {
                    iterator2.remove();
                }
            }
            // In the result, cuid sites come first and the remaining subscribed accounts follow
            // them.
            subscribedSites.addAll(subscribeInfos);
        }
        return subscribedSites;
    }

    /**
     * Reloads the whole list for any event that carries a non-null siteInfo. Events without one
     * are ignored.
     */
    public void onEvent(SiteInfoCarrier carrier) {
        if (carrier != null && carrier.siteInfo != null) {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        siteInfos = null;
        RxBus.unregisterAll(this);
    }
}
