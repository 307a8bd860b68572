/*
 * Hosts a two-tab picker, Baidu friends at index 0 and phone contacts at index 1, whose tabs share
 * one SelectionManager, then shares the selected people and reports the outcome to the calling
 * app. onCreate builds the tabs and action bar, loads and reloads tab 0, and only then reads
 * app_package and cur_time from the intent extras for use by sendResult. updateConfirmButton
 * enables the confirm action only while something is selected; showShareDialog writes the
 * selection as JSON and a joined name string into the extras bundle and opens a preview dialog.
 * Both the back key and the action-bar back send cancel code -2 to the caller and finish.
 */
package com.baidu.searchbox.account.friendselect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.bookmark.ViewPagerAdapter;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择好友列表
 */
public class LinkmanListActivity extends ActionBarBaseActivity {

    private BdActionBar mTitleBar;

    private BdPagerTabHost tabHost;

    /**
     * The intent extras; showShareDialog later adds user_info and user_names to this same bundle
     * and passes it to the dialog.
     */
    private Bundle mData;

    private List<View> tabViews = null;

    private SelectionManager dataSource;

    // user info to be shared
    private String userInfo;

    /**
     * Selected user names joined with "、", built by buildUserJson.
     */
    private String userNames;

    /**
     * Package of the calling app; sendResult uses it to address the reply intent.
     */
    private String appPackage;

    /**
     * Value read from the extras and sent back unchanged in every result.
     */
    private String curTime;

    // list view of baidu friends
    DataListView localListView;
    // list view of phone contacts
    DataListView contactsListView;

    /**
     * Made once and attached to the confirm text only while the selection count is above zero.
     */
    private View.OnClickListener confirmClickListener = new ActivityClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold,
                R.anim.hold, R.anim.slide_out_to_bottom);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mData = intent.getExtras();

        // initView must run first because loadTab uses the list views it creates.
        initView();
        initActionBar();
        setup();
        loadTab(0);

        readArguments();
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (SearchBoxApp.DEBUG) {
            Log.d("LinkmanListActivity", "onResume");
        }
        // Only the contacts tab is resumed here; its own check decides whether to reload.
        contactsListView.onResume();
    }

    /**
     * Marks the tab loaded and starts its presenter, then asks for a fresh fetch; indexes other
     * than 0 and 1 do nothing.
     */
    final void loadTab(int tabIndex) {
        loadLocalTab(tabIndex);
        refreshTab(tabIndex);
    }

    private void initActionBar() {
        mTitleBar = getBdActionBar();
        setActionBarTitle(R.string.share_my_friend);
        // 17dp converted to pixels.
        mTitleBar.setTitleBarTitleSize(
                ScreenUtils.dip2px(getApplicationContext(),17));
        mTitleBar.setLeftTitle(getResources().getString(R.string.im_message_dialog_cancel));
        mTitleBar.setLeftZoneImageSrc(0);
        mTitleBar.setRightImgZone1Enable(false);
        mTitleBar.setRightImgZone1Visibility(View.GONE);
        mTitleBar.setRightTxtZone1Visibility(View.VISIBLE);
        mTitleBar.setRightTxtZone1Text(getResources().getString(R.string.im_message_dialog_confirm));
        mTitleBar.setRightTxtZone1TextColor(getResources().getColor(R.color.linkman_titlebar_right_color));
        // Confirm starts disabled with no listener until updateConfirmButton gets a count above
        // zero.
        mTitleBar.setRightTxtZone1Enable(false);
        mTitleBar.setRightTxtZone1OnClickListener(null);
    }

    private void readArguments() {
        Bundle extras = mData;
        appPackage = extras.getString("app_package");
        curTime = extras.getString("cur_time");
    }

    private void refreshTab(int index) {
        if (index == 0) {
            localListView.reloadData();
        } else if (index == 1) {
            contactsListView.reloadData();
        }
    }

    private void loadLocalTab(int index) {
        if (index == 0) {
            localListView.initLocalData();
        } else if (index == 1) {
            contactsListView.initLocalData();
        }
    }

    private void initView() {
        setContentView(R.layout.social_share_friend_activity);

        tabHost = (BdPagerTabHost) findViewById(R.id.social_friendfantab_view);

        // Tab order matches the tabIndex of each DataListView: friends first, contacts second.
        TabItem localItem = new TabItem().setTitle(getString(R.string.box_friend));
        TabItem friendItem = new TabItem().setTitle(getString(R.string.phone_link_man));

        tabHost.getPagerTabBar().setAdapter(
                new BdPagerTabBar.PagerTabAdapter(this));
        tabHost.addTab(localItem);
        tabHost.addTab(friendItem);
        tabHost.setTabTextSize(getResources().getDimensionPixelSize(R.dimen.download_sub_title));

        tabHost.setPageIndicatorDrawable(R.drawable.download_tab_indi);
        tabHost.setTabTextColor(getResources().getColorStateList(
                R.color.msg_tab_item_textcolor));
        tabHost.setTabBarBackground(R.drawable.bookmark_history_head);
        tabHost.setTabBarEnabled(true);
        tabHost.setTabChangeListener(new PageChangeListener(this));

        // A single selection store shared by both tabs, so the confirm count and the shared list
        // cover both.
        dataSource = new SelectionManager(this);
        tabViews = new ArrayList<>();

        // baidu friends tab
        localListView = new DataListView(this, FriendDataSourceFactory.create(0), dataSource, 0);
        // The order of adds sets the pager positions, which must match the tab titles.
        tabViews.add(localListView);

        // phone contacts tab
        contactsListView = new DataListView(this, FriendDataSourceFactory.create(1), dataSource, 1);
        tabViews.add(contactsListView);

        ViewPagerAdapter adapter = new ViewPagerAdapter(tabViews);
        // The pager opens on page 0, the friends tab, which onCreate loads.
        tabHost.setPagerAdapter(adapter,
                0);
        SearchBoxInitHelper.getInstance(getApplicationContext()).initBWebkitSync();
    }

    private void setup() {
    }

    /**
     * Confirm is disabled so the dialog cannot be opened twice; hideLoadingTextView and sendResult
     * turn it back on. An existing dialog with the same tag is reused, and a "show" event with
     * source and category from the extras is logged under event id "348".
     */
    final void showShareDialog() {
        mTitleBar.setRightTxtZone1Enable(false);
        List<FriendItem> selectedItems = dataSource.getSelectedItems();
        buildUserJson(selectedItems);
        mData.putString("user_info", userInfo);
        mData.putString("user_names", userNames);
        ShareDataPreviewDialog dialog = (ShareDataPreviewDialog) getSupportFragmentManager().findFragmentByTag(
                "share_data_dialog");
        if (dialog == null) {
            dialog = ShareDataPreviewDialog.newInstance(mData);
        }
        dialog.show(getSupportFragmentManager(), "share_data_dialog");

        Map<String, String> map = new HashMap<>();
        map.put("from", "social");
        map.put("type", "show");
        map.put("source", mData.getString("source"));
        map.put("page", "share");
        map.put("category", mData.getString("category_info"));
        UbcStatistics.onEvent("348", map);
    }

    /**
     * Example: two selected items named "A" and "B" give userInfo as a two-element array of
     * {"uid","phone_number"} objects and userNames "A、B", the last separator being removed. No
     * selection gives "[]" and "". A JSONException stops the loop, keeping the items already
     * added.
     */
    private void buildUserJson(List<FriendItem> selectedItems) {
        StringBuilder sb = new StringBuilder();
        JSONArray array = new JSONArray();
        try {
            for (FriendItem item : selectedItems) {
                JSONObject object = new JSONObject();
                String uid = UidUtils.decodeUid(item.getKey(),
                        "baiduuid_");
                String phoneNum = item.getPhoneNum();
                object.put("uid", uid);
                object.put("phone_number", phoneNum);
                array.put(object);

                sb.append(item.getUserName()).append("、");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userInfo = array.toString();
        if (sb.length() > 0) {
            userNames = sb.deleteCharAt(sb.length() - 1).toString();
        } else {
            userNames = sb.toString();
        }
    }

    /**
     * Example: a count of 3 enables the button, attaches the confirm listener and shows "确定(3)"; 0
     * or less restores the disabled default text and color.
     */
    public void updateConfirmButton(int count) {
        if (count <= 0) {
            mTitleBar.setRightTxtZone1Enable(false);
            mTitleBar.setRightTxtZone1OnClickListener(null);
            mTitleBar.setRightTxtZone1Text(getResources().getString(R.string.im_message_dialog_confirm));
            mTitleBar.setRightTxtZone1TextColor(getResources().getColor(R.color.linkman_titlebar_right_color));
        } else {
            mTitleBar.setRightTxtZone1Enable(true);
            mTitleBar.setRightTxtZone1OnClickListener(confirmClickListener);
            mTitleBar.setRightTxtZone1Text(String.format("确定(%d)", count));
            mTitleBar.setRightTxtZone1TextColor(getResources().getColor(R.color.action_bar_title_normal_color));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        contactsListView.onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Re-enables confirm, then sends the error code, message and curTime to the caller. A package
     * containing "com.baidu.searchbox" is given the fixed receiver class; any other package gets
     * its own name plus ".baiduapi.BDShareResponseActivity", for example
     * "com.example.app.baiduapi.BDShareResponseActivity". The activity finishes afterwards.
     */
    public void sendResult(int errorCode, String errorMsg) {
        mTitleBar.setRightTxtZone1Enable(true);
        Bundle data = new Bundle();
        final Intent intent = new Intent();
        data.putInt("error_num", errorCode);
        data.putString("error_msg", errorMsg);
        data.putString("cur_time", curTime);

        intent.putExtras(data);
        if (appPackage.contains("com.baidu.searchbox")) {
            intent.setClassName(appPackage, "com.baidu.searchbox.baiduapi.BDShareResponseActivity");
        } else {
            intent.setClassName(appPackage, appPackage
                    + ".baiduapi.BDShareResponseActivity");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        finish();
    }

    @Override
    public void hideLoadingTextView() {
        super.hideLoadingTextView();
        // Loading has ended, so the confirm button is enabled again.
        mTitleBar.setRightTxtZone1Enable(true);
    }

    @Override
    protected void onActionBarBackPressed() {
        // The cancel result is sent and finish requested before the superclass handles back.
        sendResult(-2, getResources().getString(R.string.cancel_share));
        super.onActionBarBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after sending the cancel result, so the superclass never
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendResult(-2, getResources().getString(R.string.cancel_share));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only while READ_CONTACTS is not granted and the stored flag is still true; returning
     * true writes false, so later calls return false even without the permission.
     */
    final boolean shouldShowContactsPermDialog() {
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Context context = SearchBoxApp.getAppContext();
            SharedPreferences sp = context.getSharedPreferences("contacts_perm_dialog", Context.MODE_PRIVATE);
            if (sp.getBoolean("is_show_contacts_perm_dialog", true)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("is_show_contacts_perm_dialog", false);
                editor.apply();
                return true;
            }
        }
        return false;
    }

    final boolean hasNoContactsPermission() {
        return checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A dialog already added under this tag is shown again; the listener is set only on a newly
     * created one.
     */
    final void showContactsPermDialog() {
        PermissionDialogFragment dialog = (PermissionDialogFragment) getSupportFragmentManager().findFragmentByTag("contacts_perm_dialog");
        if (dialog == null) {
            dialog = new PermissionDialogFragment();
            dialog.setListener(new PermissionDialogListener(this));
        }
        dialog.show(getSupportFragmentManager(), "contacts_perm_dialog");
    }

    /**
     * Redraws both tabs, for example so a selection made in one shows in the other.
     */
    public void refreshAdapters() {
        localListView.refreshAdapter();
        contactsListView.refreshAdapter();
    }



}
