/*
 * Settings screen for ad blocking. It has a switch whose click listener is swapped between
 * SettingOffClickListener and SettingOnClickListener. While AdBlockManager.isWhiteListSwitchOn is
 * true, it also shows a list of the hosts in AdBlockManager's host records. onResume picks the
 * state: the switch is disabled when the network check fails; otherwise showEnabledState or
 * showDisabledState sets up the views. When isEditable() is true, the list is rebuilt with
 * checkable rows. The delete action removes the checked hosts, redraws the enabled state and
 * leaves edit mode. Actions are reported to UbcStatistics under one event id, with a type entry
 * naming the action.
 */
package com.baidu.browser.abblock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.EditableBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdBlockSettingActivity extends EditableBaseActivity implements AdapterView.OnItemClickListener {
    private static final boolean DEBUG;
    private BdActionBar mBdActionBar;
    private RelativeLayout switchLayout;
    private CheckBox switchCheck;
    private TextView tipView;
    private View divider1;
    private View divider2;
    private ListView listView;
    /**
     * Replaced with a new AdBlockListAdapter each time a state is drawn; the normal and edit
     * states use different row layouts.
     */
    private ArrayAdapter<String> adapter;

    static {
        DEBUG = AppRuntime.GLOBAL_DEBUG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adblock);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is recomputed on every resume, so changes made elsewhere in AdBlockManager
        // show up when the user returns.
        if (AdBlockManager.isNetworkAllowed(getApplicationContext())) {
            switchCheck.setEnabled(true);
            if (AdBlockManager.isKernelEnabled(getApplicationContext())) {
                // While isEditable() is true the enabled state is not redrawn, because that would
                // replace the adapter and drop the rows the user checked.
                if (!isEditable()) {
                    showEnabledState();
                }
            } else {
                showDisabledState();
            }
        } else {
            // When the network check fails, only the switch is disabled; the other views keep
            // their previous state.
            switchCheck.setEnabled(false);
        }
        // ad_detail_show is logged only when all four conditions hold, meaning the host list is
        // actually visible with at least one entry.
        if (AdBlockManager.isNetworkAllowed(getApplicationContext()) && AdBlockManager.isWhiteListSwitchOn(getApplicationContext()) && AdBlockManager.isKernelEnabled(getApplicationContext()) && AdBlockManager.getHostRecords() != null && AdBlockManager.getHostRecords().size() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "ad_detail_show");
            UbcStatistics.onEvent("283", map);
        }
    }

    private void initView() {
        setActionBarTitle((int) R.string.adblock_setting_title);
        dismissToolBar();
        mBdActionBar = getBdActionBar();
        switchLayout = (RelativeLayout) findViewById(R.id.adblock_switch_layout);
        this.switchCheck = (CheckBox) findViewById(R.id.adblock_switch);
        tipView = (TextView) findViewById(R.id.tip);
        this.listView = (ListView) findViewById(R.id.adlistview);
        this.listView.setOnItemClickListener(this);
        divider1 = findViewById(R.id.adblock_divider1);
        divider2 = findViewById(R.id.adblock_divider2);
        setDeleteText(getString(R.string.adblock_setting_delete_btn));
        setDeleteEnabled(true);
    }

    /**
     * Collects the host strings of checked rows and removes them through AdBlockManager. It then
     * redraws the enabled state, so the list reflects the removal, before leaving edit mode.
     * ad_remove is sent even when nothing was checked, but the toast appears only when at least
     * one host was collected.
     */
    @Override
    protected void onContextActionBarCreated(View rightView) {
        super.onContextActionBarCreated(rightView);
        long[] positions = this.listView.getCheckedItemIds();
        if (DEBUG) {
            Log.d("AdBlockSettingActivity", "position count=" + positions.length);
            for (long pos : positions) {
                Log.d("AdBlockSettingActivity", "position=" + pos);
            }
        }
        List<String> hosts = new ArrayList<>();
        for (long pos2 : positions) {
            // Each checked id is cast and used as a list position, which works only while the
            // adapter's item ids equal row positions.
            hosts.add((String) this.listView.getItemAtPosition((int) pos2));
        }
        AdBlockManager.removeHosts(getApplicationContext(), hosts);
        showEnabledState();
        exitEditMode();
        if (hosts.size() > 0) {
            Toast.makeText(getApplicationContext(), R.string.adblock_setting_toast_cancel_success, 0).show();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "ad_remove");
        UbcStatistics.onEvent("283", map);
    }

    /**
     * true checks every row and sets the delete count to the row count (5 rows gives 5); false
     * unchecks them all and sets 0. ad_select_all is sent in both directions.
     */
    @Override
    protected void onEditableChanged(boolean isEidtable) {
        int i;
        if (isEidtable) {
            for (i = 0; i < this.listView.getCount(); i++) {
                this.listView.setItemChecked(i, true);
            }
            updateDeleteCount(this.listView.getCount());
        } else {
            for (i = 0; i < this.listView.getCount(); i++) {
                this.listView.setItemChecked(i, false);
            }
            updateDeleteCount(0);
        }
        setDeleteText(getString(R.string.adblock_setting_delete_btn));
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "ad_select_all");
        UbcStatistics.onEvent("283", map);
    }

    @Override
    protected void onEditModeChanged(boolean isEditMode) {
        // The branch follows isEditable(), not the isEditMode argument.
        if (isEditable()) {
            showEditState();
        } else {
            showEnabledState();
        }
    }

    /**
     * The right action-bar button is hidden first and shown again below only when host records
     * exist.
     */
    final void showEnabledState() {
        mBdActionBar.setRightTxtZone1Visibility(8);
        switchLayout.setVisibility(0);
        this.switchCheck.setChecked(true);
        // A click now goes to SettingOffClickListener; showDisabledState installs
        // SettingOnClickListener instead.
        this.switchCheck.setOnClickListener(new SettingOffClickListener(this));
        // When isWhiteListSwitchOn is false, the list, tip and dividers keep whatever visibility
        // they had.
        if (AdBlockManager.isWhiteListSwitchOn(getApplicationContext())) {
            if (DEBUG && !(AdBlockManager.getHostRecords() == null)) {
                Log.d("AdBlockSettingActivity", "adblock site count=" + AdBlockManager.getHostRecords().size());
            }
            // A fresh adapter discards previous items and checks. Hosts are added in the order
            // sortHostRecords returns, and a null result leaves the list empty.
            this.adapter = new AdBlockListAdapter<>(this, R.layout.adblock_item_view);
            List<Map.Entry<String, HostRecord>> records = AdBlockManager.sortHostRecords();
            if (records != null) {
                List<String> hosts = new ArrayList<>();
                for (Map.Entry<String, HostRecord> record : records) {
                    hosts.add(record.getKey());
                }
                this.adapter.addAll(hosts);
            }
            this.listView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
            this.listView.setOnItemLongClickListener(new SettingItemLongClickListener(this));
            mBdActionBar.setRightTxtZone1Text(R.string.adblock_setting_title_right_btn);
            // Missing or empty host records hide the tip, dividers, list and right button,
            // although the empty adapter is still attached.
            if (AdBlockManager.getHostRecords() == null || AdBlockManager.getHostRecords().size() <= 0) {
                mBdActionBar.setRightTxtZone1Visibility(8);
                tipView.setVisibility(8);
                divider1.setVisibility(8);
                divider2.setVisibility(8);
                this.listView.setVisibility(8);
                return;
            }
            mBdActionBar.setRightTxtZone1Visibility(0);
            tipView.setVisibility(0);
            divider1.setVisibility(0);
            divider2.setVisibility(0);
            this.listView.setVisibility(0);
        }
    }

    /**
     * The right button becomes Cancel, the switch row is hidden, and the list is rebuilt with
     * checkable rows.
     */
    private void showEditState() {
        mBdActionBar.setRightTxtZone1Text(android.R.string.cancel);
        switchLayout.setVisibility(8);
        divider1.setVisibility(0);
        divider2.setVisibility(0);
        this.listView.setVisibility(0);
        // 2 is CHOICE_MODE_MULTIPLE, so several rows can be checked at once, as onEditableChanged
        // and onItemClick expect.
        this.listView.setChoiceMode(2);
        if (DEBUG && !(AdBlockManager.getHostRecords() == null)) {
            Log.d("AdBlockSettingActivity", "adblock info count=" + AdBlockManager.getHostRecords().size());
        }
        this.adapter = new AdBlockListAdapter<>(this, R.layout.adblock_checked_item_view);
        List<Map.Entry<String, HostRecord>> records = AdBlockManager.sortHostRecords();
        if (records != null) {
            List<String> hosts = new ArrayList<>();
            for (Map.Entry<String, HostRecord> record : records) {
                hosts.add(record.getKey());
            }
            this.adapter.addAll(hosts);
        }
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // Long-click is cleared so it cannot fire again while rows are being checked.
        this.listView.setOnItemLongClickListener(null);
    }

    /**
     * switchLayout visibility is not changed here, so the switch row stays as showEnabledState or
     * the layout left it.
     */
    final void showDisabledState() {
        mBdActionBar.setRightTxtZone1Visibility(8);
        this.switchCheck.setChecked(false);
        this.switchCheck.setOnClickListener(new SettingOnClickListener(this));
        tipView.setVisibility(8);
        this.listView.setVisibility(8);
        divider1.setVisibility(8);
        divider2.setVisibility(8);
    }

    @Override
    protected int getToolBarStyle() {
        return 0;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return 0;
    }

    /**
     * Recounts checked rows on every tap and updates the delete count from that number.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        long[] positions = this.listView.getCheckedItemIds();
        if (DEBUG) {
            Log.d("AdBlockSettingActivity", "positions count=" + positions.length);
            for (long pos : positions) {
                Log.d("AdBlockSettingActivity", "position=" + pos);
            }
        }
        if (positions == null || positions.length <= 0) {
            updateDeleteCount(0);
        } else {
            updateDeleteCount(positions.length);
        }
        // Keeps select-all in step with the rows. For example, 3 of 5 checked gives a count of 3
        // with all-selected false, and 5 of 5 sets it to true.
        if (positions.length != this.listView.getCount()) {
            setAllSelected(false);
        } else {
            setAllSelected(true);
        }
        setDeleteText(getString(R.string.adblock_setting_delete_btn));
    }
}
