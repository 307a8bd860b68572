/*
 * Screen for reordering the navigation entries in a five-column grid. onCreate builds the grid,
 * adapter and drag helper, then asks NavigationControl to load. NavigationLoadCallback moves items
 * with visibility "0" into the removed maps, records the loaded type order and refreshes the
 * adapter. On back, the current main items are compared with that order: a changed list while
 * logged in goes to NavigationControl with SaveCallback, and every other case goes to
 * NavigationLocalControl with LoginSaveCallback. Removed items are put back at their recorded
 * indexes before either save.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.control.NavigationControl;
import com.baidu.searchbox.navigation.newnavigation.control.NavigationLocalControl;
import com.baidu.searchbox.navigation.newnavigation.ui.NSNavigationPanel;
import com.baidu.searchbox.navigation.newnavigation.ui.NavigationSpaceDecoration;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class NSNavigationEditActivity extends ActionBarBaseActivity {
    static final boolean DEBUG = SearchBoxApp.DEBUG;

    ArrayList<NavigationItem> visibleItems;
    ArrayList<NavigationItem> hiddenItems;
    /**
     * Types of the visible items in their loaded order, filled by NavigationLoadCallback;
     * hasChanges compares the current main items against it.
     */
    ArrayList<String> originalTypes;
    NavigationEditAdapter adapter;
    /**
     * Column count of the grid; EditSpanSizeLookup returns it for rows that span the full width.
     */
    int spanCount = 5;
    /**
     * Main-looper handler; the load and save callbacks post their UI steps through it.
     */
    Handler mHandler;
    private RecyclerView recyclerView;
    /**
     * Items taken out of the loaded list, keyed by their index in that list. Keys are inserted in
     * ascending order, and restoreItems relies on that order to rebuild the list.
     */
    LinkedHashMap<Integer,NavigationItem> removedVisibleItems = new LinkedHashMap<>();
    LinkedHashMap<Integer,NavigationItem> removedHiddenItems = new LinkedHashMap<>();

    private NavigationControl syncManager;
    private NavigationLocalControl localStore;

    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        visibleItems = new ArrayList<NavigationItem>();
        hiddenItems = new ArrayList<NavigationItem>();
        originalTypes = new ArrayList<>();
        // initView has to run first, because loading ends by posting a refresh of the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        uid = AccountUidProvider.getUid(this);
        // Created before loadNavigationData, since the load callback posts through it.
        mHandler = new Handler(getMainLooper());
        syncManager = new NavigationControl(this);
        localStore = new NavigationLocalControl(this);
        loadNavigationData();
    }

    private void loadNavigationData() {
        syncManager.loadNavigation(
                new NavigationLoadCallback(this));
    }

    public void initView() {
        setContentView(R.layout.navigation_edit_layout);
        recyclerView = (RecyclerView) findViewById(R.id.navigation_edit_view);
        setActionBarTitle(getResources().getString(R.string.navigation_edit_title));
        // Vertical and not reversed; orientation 1 is the vertical constant.
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        NavigationSpaceDecoration navigationSpaceDecoration = new NavigationSpaceDecoration(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setMotionEventSplittingEnabled(false);
        layoutManager.setSpanSizeLookup(new EditSpanSizeLookup(this));
        ItemTouchCallback callback = new ItemTouchCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        adapter = new NavigationEditAdapter(this, visibleItems, hiddenItems, helper);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(navigationSpaceDecoration);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setMoveDuration(350);
        recyclerView.setItemAnimator(itemAnimator);

        helper.attachToRecyclerView(recyclerView);
        // The adapter receives every move the callback accepts.
        callback.setMoveListener(adapter);
    }

    // posts the current page position and closes the editor
    final void finishWithResult() {
        NSNavigationPanel.PositionHolder positionHolder = new NSNavigationPanel.PositionHolder();
        positionHolder.setPosition(adapter.getPageIndex());
        RxBus.release(positionHolder);
        finish();
    }

    /**
     * If there is no adapter, nothing is saved and the screen stays open.
     */
    private void saveAndExit() {
        if (adapter != null) {
            // Runs before both the comparison and the save, so no saved main item keeps a positive
            // new flag.
            clearNewFlags();
            final boolean changed = hasChanges();
            if (changed) {
                // A remote sync happens only for a changed list while logged in. An unchanged
                // list, or a logged-out user, is saved locally, with needSaveData equal to
                // changed.
                if (isLogin()) {
                    syncAndSave();
                } else {
                    saveLocally(changed);
                }
            } else {
                saveLocally(changed);
            }
        }
    }

    @Override
    protected void onActionBarBackPressed() {
        saveAndExit();
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    /**
     * Sets every positive new flag in the main items to -1; zero and negative flags are left as
     * they are.
     */
    private void clearNewFlags() {
        for (NavigationItem item : adapter.getMainItems()) {
            if (item.getNewFlag() > 0) {
                item.setNewFlag(-1);
            }
        }
    }

    private boolean isLogin() {
        return AccountManager2.getInstance(getApplicationContext()).isLogin();
    }

    /**
     * Marks the navigation as edited for this uid, notifies listeners and stores the "source"
     * value "userSet". An account change aborts the remaining steps and is only logged.
     */
    final void saveData() {
        try {
            //update user prefs
            NavigationUtils.markNavigationEdited(uid);
            NavigationUtils.notifyNavigationEdited(this, uid);
            UserPrefs.getInstance().putString(uid, "source", "userSet");
        } catch (AccountChangeException e) {
            Log.d("NavigationEdit", " account change exception saveData", e);
        }
    }

    /**
     * Compares types position by position. Loaded [a, b, c] against current [a, c, b] differs at
     * index 1, so the result is true. A size difference counts as a change without comparing any
     * types.
     */
    private boolean hasChanges() {
        boolean hasChanged = false;
        if ((originalTypes.size() == adapter.getMainItems().size())) {
            for (int i = 0;i < originalTypes.size();i ++) {
                if (!TextUtils.equals(originalTypes.get(i),adapter.getMainItems().get(i).getType())) {
                    hasChanged = true;
                    break;
                }
            }
        } else {
            hasChanged = true;
        }
        return hasChanged;
    }

    /**
     * Clears the map, then removes each item with visibility "0" from the list in place, keyed by
     * its index in the original list. For [A, B(0), C, D(0)] the map gets 1→B and 3→D, and the
     * list becomes [A, C]. A null map leaves the list untouched, and the same list object is
     * returned.
     */
    final ArrayList<NavigationItem> extractHiddenItems(LinkedHashMap<Integer,
            NavigationItem> hiddenItems, ArrayList<NavigationItem> items) {
        if (hiddenItems != null) {
            hiddenItems.clear();
            int position = 0;
            Iterator<NavigationItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                NavigationItem item = iterator.next();
                if (TextUtils.equals(item.getVisibility(),"0")) {
                    hiddenItems.put(position, item);
                    iterator.remove();
                }
                position ++;
            }
        }
        return items;
    }

    /**
     * Inserts in ascending key order so each item returns to its original index. [A, C] with 1→B
     * and 3→D gives [A, B, C] and then, because 3 is not below the size 3, an append to [A, B, C,
     * D].
     */
    private ArrayList<NavigationItem> restoreItems(
            LinkedHashMap<Integer, NavigationItem> hiddenItems,
            ArrayList<NavigationItem> visibleItems) {
        for (Integer index : hiddenItems.keySet()) {
            if (index < visibleItems.size()) {
                visibleItems.add(index, hiddenItems.get(index));
            } else {
                visibleItems.add(hiddenItems.get(index));
            }
        }
        return visibleItems;
    }

    /**
     * The account-changed check is tried first, then any code that NavigationResult reports as
     * valid; every other code gets the local-failure text.
     */
    final void showSyncError(int errnoNo) {
        int stringId = R.string.navigation_edit_sync_local_failed;
        if (NavigationResult.isAccountChanged(errnoNo)) {
            stringId = R.string.navigation_edit_sync_remote_net_weak;
        } else if (NavigationResult.isValidCode(errnoNo)) {
            stringId = R.string.navigation_edit_sync_remote_failed;
        } else {
            stringId = R.string.navigation_edit_sync_local_failed;
        }
        Toast.makeText(this,stringId, Toast.LENGTH_LONG).show();
    }


    private void syncAndSave() {
        NavigationSyncRequest request = new NavigationSyncRequest();
        // Works on copies of the adapter lists, so reinserting the removed items does not change
        // what the grid shows.
        request.visibleItems = restoreItems(removedVisibleItems, new ArrayList<>(adapter.getMainItems()));
        request.hiddenItems = restoreItems(removedHiddenItems, new ArrayList<>(adapter.getSubItems()));
        // SaveSuccessRunnable or SaveFailRunnable hides this text again.
        showLoadingTextView(R.string.navigation_edit_sync_loading_text);
        syncManager.saveNavigation(request,new SaveCallback(this));
    }

    private void saveLocally(final boolean needSaveData) {
        NavigationSyncRequest request = new NavigationSyncRequest();
        request.visibleItems = restoreItems(removedVisibleItems, new ArrayList<>(adapter.getMainItems()));
        request.hiddenItems = restoreItems(removedHiddenItems, new ArrayList<>(adapter.getSubItems()));
        // The local path shows no loading text, and only a changed list makes LoginSaveCallback
        // record the user edit.
        localStore.saveNavigation(request, new LoginSaveCallback(this,needSaveData));
    }
}
