/*
 * Shows the members of one IM group, ordinary or star, either to browse them or to pick members to
 * delete. The static launchers set the shared mIsStarGroup flag and put the group id and an action
 * type (3/5 delete, 4/6 show) into the intent. onCreate reads these, sets up the list and action
 * bar for that mode, and hands loading to a background task. Member data goes from the SDK's
 * GroupMember list into mGroupMemberMap and a loader, and the loader's results are merged into
 * mMemberlist, the list the adapter was given. In delete mode, addPerson and deletePerson keep
 * mSelectData and the right button in step, and generateFinalData must run before the delete
 * dialog or the delete calls read the selection.
 */
package com.baidu.searchbox.account.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.push.set.SettingConstants.ActionKeys;
import com.baidu.searchbox.push.set.SettingConstants.GroupKeys;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.stickylistheader.StickyListHeadersListView;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupMemberListActivity extends ActionBarBaseActivity implements NoProGuard {
    private static final String TAG = "GroupMemberListActivity";

    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Static, so showAllMember, showAllStarMember, delMember and delStarMember set it. It starts
     * as true. initView passes it to the adapter.
     */
    static boolean mIsStarGroup = true;

    StickyListHeadersListView mListView;

    /**
     * Created with the activity, before onCreate runs; initView gives it mMemberlist and the star
     * flag, and setup then switches its select mode.
     */
    GroupMemberAdapter mAdapter = new GroupMemberAdapter(this);

    /**
     * String resource for the title; setup replaces it with delete_group_member in delete modes
     * (3/5) and group_member in show modes (4/6).
     */
    int mTitleId = R.string.group_member;

    private View mEmptyView;

    private String mCurrentid;

    private ImSdkManager mImSdkManager;

    private BdActionBar mActionBar;

    /**
     * Current account uid passed through UidUtils.encodeUid with "baiduuid_", the same form as
     * ImBaseMember.getUk(), so it can be compared with members in filterCurrentId.
     */
    String mCurrentuk;

    /**
     * Rows shown by the list; handed to the adapter in initView and later refilled in place by
     * mergeMemberList, never reassigned.
     */
    List<ImBaseMember> mMemberlist = new ArrayList<ImBaseMember>();

    /**
     * Group id from the intent; it is 0 when the extra is missing, and then getGroupMemberUidList
     * sends nothing.
     */
    long mGroupId;

    /**
     * Mode from the intent: 3 deletes ordinary members, 4 shows them, 5 deletes star members, 6
     * shows them; -1 when absent, which matches no branch in setup, getBoxMemberList or
     * setBaseDataForView.
     */
    int mActionType;

    /**
     * Set by generateFinalData to the mSelectData list itself, not a copy; it stays null until
     * that call, and getMembers relies on it.
     */
    private Object finalData = null;

    /**
     * GroupMember records from the IM SDK; getBoxMemberList reads their bduids and
     * isCurrentManager reads their roles.
     */
    List<GroupMember> mImMemberlist;

    GroupInfo mGroupInfo;

    /**
     * Members picked for deletion, at most 64 and no two with the same uk; the right button's text
     * and enabled state follow its size.
     */
    private List<ImBaseMember> mSelectData = new ArrayList<ImBaseMember>();

    /**
     * Maps each member's encoded uk to its GroupMember; getBoxMemberList fills it so that
     * mergeMemberList can copy roles onto the loaded rows.
     */
    private Map<String, GroupMember> mGroupMemberMap = new HashMap<String, GroupMember>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_list_layout);
        mImSdkManager = ImSdkManager.getInstance(AppRuntime.getAppContext());
        mCurrentid = AccountManager2.getInstance(this).getSession(
                "BoxAccount_uid");
        mCurrentuk = UidUtils.encodeUid(mCurrentid, "baiduuid_");
        // Order matters: initIntent must fill mActionType before setup reads it, and initView must
        // find mListView before setup attaches a click listener to it.
        initIntent();
        initView();
        setup();
        initData();
    }

    private void initIntent() {
        if (getIntent() != null) {
            mGroupId = getIntent().getLongExtra(
                    GroupKeys.GroupExtraKeys.GROUP_ID, 0);
            mActionType = getIntent().getIntExtra(ActionKeys.ACTION_TYPE, -1);
        }
    }

    private void initView() {
        mListView = (StickyListHeadersListView) findViewById(R.id.switch_list);
        mEmptyView = findViewById(R.id.no_other);
        Drawable divider = getResources().getDrawable(
                R.drawable.sociality_addr_book_item_divider);
        int dividerHeight = getResources().getDimensionPixelSize(
                R.dimen.browser_menu_separator_width);
        boolean isSelect = false;
        mAdapter.setSelectMode(isSelect);
        mAdapter.setData(mMemberlist, true, mIsStarGroup);
        mListView.setAdapter(mAdapter);
        mListView.getWrappedList().applyDefaultStyle();
        mListView.setDivider(divider);
        mListView.setDividerHeight(dividerHeight);
        mListView.getWrappedList().setFastScrollEnabled(true);
        mListView.getWrappedList().setFooterDividersEnabled(true);
    }

    private void initData() {
        // Loading is scheduled on TaskScheduler instead of done here, so onCreate returns with the
        // list still empty.
        TaskScheduler.execute(new LoadGroupDataTask(this), "GroupMemberListActivity initData");
    }

    private void setup() {
        // 3/5: delete members (normal/star group), 4/6: show members
        if (mActionType == 3
                || mActionType == 5) {
            // Delete mode: rows become selectable, and the confirm button starts disabled until
            // addPerson selects someone.
            mTitleId = R.string.delete_group_member;
            boolean isSelect = true;
            mAdapter.setSelectMode(isSelect);
            initRightButtonConfig();
        } else if (mActionType == 4
                || mActionType == 6) {
            // Show mode: rows are not selectable, and taps go to MemberItemClickListener.
            mTitleId = R.string.group_member;
            boolean isSelect = false;
            mAdapter.setSelectMode(isSelect);
            mListView.setOnItemClickListener(new MemberItemClickListener(this));
        }
    }

    final void launchLoginSpace() {
        // Opens the current user's own profile by uk; the uk is also added as a plain "uk" extra.
        Intent intent = AccountUserInfoManager.buildUserInfoIntent(null, mCurrentuk, null, null, null,
                null, null, "group_member_list_chat");
        intent.putExtra("uk", mCurrentuk);
        Utility.startActivitySafely(this, intent);
    }

    final void launchOtherSpace(ImBaseMember member) {
        if (member == null) {
            toastServerError();
            return;
        }
        String uk = member.getUk();
        // The uk is decoded back to a uid; an empty result shows the generic error toast instead
        // of opening a profile.
        String uid = UidUtils.decodeUid(member.getUk(), "baiduuid_");
        if (TextUtils.isEmpty(uid)) {
            toastServerError();
        } else {
            Intent intent = AccountUserInfoManager.buildUserInfoIntent(uid
                    + "", "", member.getAvatar(), "", member.getRemark(),
                    member.getDisplayName(), "", "group_member_list_chat");
            Utility.startActivitySafely(this, intent);
        }
    }

    final boolean isCurrentLoginer(ImBaseMember member) {
        if (member == null) {
            return false;
        } else {
            String uk = member.getUk();
            String uid = UidUtils.decodeUid(uk, "baiduuid_");
            AccountManager2 accountManager = AccountManager2.getInstance(this);
            // True only when the member's decoded uid equals the session uid; a null member gives
            // false.
            if (accountManager.getSession("BoxAccount_uid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    final void getGroupInfo() {
        ArrayList<String> groups = new ArrayList<String>();
        // The SDK takes a list of string ids, so the single id is wrapped, e.g. 1234 becomes
        // ["1234"].
        groups.add(mGroupId + "");
        mImSdkManager.getGroupInfo(groups, new GroupInfoCallback(this));
    }

    final void getGroupMemberUidList() {
        if (mGroupId > 0) {
            mImSdkManager.getGroupMembers(mGroupId + "",
                    null, new GroupMemberListCallback(this));
        }
    }

    final void getBoxMemberList() {
        // Nothing is requested when the SDK list is null or empty, so no loading indicator appears
        // either.
        if (mImMemberlist != null && mImMemberlist.size() > 0) {
            List<String> uidlist = new ArrayList<String>();
            // One pass builds the uid list for the loader and also indexes each GroupMember by its
            // encoded uk, for matching roles later.
            for (int index = 0; index < mImMemberlist.size(); index++) {
                uidlist.add(mImMemberlist.get(index).getBduid() + "");
                String uk = UidUtils.encodeUid(mImMemberlist.get(index).getBduid()
                        + "", "baiduuid_");
                mGroupMemberMap.put(uk, mImMemberlist.get(index));
            }
            MemberInfoLoader memberLoader = null;
            // Ordinary modes (3/4) use MemberInfoManager and star modes (5/6) use
            // StarMemberInfoManager; any other type leaves memberLoader null and nothing is
            // requested.
            if (mActionType == 3
                    || mActionType == 4) {
                memberLoader = new MemberInfoManager();
            } else if (mActionType == 5
                    || mActionType == 6) {
                memberLoader = new StarMemberInfoManager();
            }
            if (memberLoader != null) {
                Utility.runOnUiThread(new ShowLoadingTask(this));
                boolean isMemberManager = true;
                memberLoader.loadMembers(mGroupId + "", uidlist, new MemberListResultCallback(this), isMemberManager);
            }
        }
    }

    /**
     * Removes only the first member whose uk equals currentUk; a null or empty list or an empty uk
     * changes nothing.
     */
    final void filterCurrentId(List<ImBaseMember> memberList, String currentUk) {
        if (memberList != null && memberList.size() > 0
                && !TextUtils.isEmpty(currentUk)) {
            ImBaseMember member = null;

            // The match is removed after the loop, because removing inside a for-each would make
            // the iterator throw ConcurrentModificationException.
            for (ImBaseMember im : memberList) {
                if (currentUk.equals(im.getUk())) {
                    member = im;
                    break;
                }
            }
            if (member != null) {
                memberList.remove(member);
            }

        }
    }

    /**
     * Replaces the shown rows with list and copies each member's role from mGroupMemberMap by uk,
     * so each uk must already be a key there, as getBoxMemberList makes it; a null or empty list
     * leaves mMemberlist unchanged.
     */
    final void mergeMemberList(List<ImBaseMember> list) {
        if (list != null && list.size() > 0) {
            mMemberlist.clear();
            mMemberlist.addAll(list);
            // Roles are set on the objects in list, which are the same objects just added to
            // mMemberlist, so the shown rows get them as well.
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ImBaseMember member = (ImBaseMember) iterator.next();
                member.setRole(((GroupMember) this.mGroupMemberMap.get(member.getUk()))
                        .getRole());
            }
        }
    }

    final void setBaseDataForView() {
        // Delete modes post SetTitleTask and show modes post SetTitleWithCountTask; other action
        // types post nothing.
        if (mActionType == 3
                || mActionType == 5) {
            Utility.runOnUiThread(new SetTitleTask(this));
        } else if (mActionType == 4
                || mActionType == 6) {
            runOnUiThread(new SetTitleWithCountTask(this));
        }
    }

    final void setDataForGridView() {
        runOnUiThread(new RefreshMemberGridTask(this));
    }

    final void showEmptyView(boolean isShow) {
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the right button an enabled Edit wired to DeleteStarMemberListener; it also sets
     * mActionBar, which setRightButtonEnable needs.
     */
    final void initRightButtonEdit() {
        mActionBar = getBdActionBar();
        mActionBar.setRightTxtZone1Text(R.string.edit);
        mActionBar.setRightTxtZone1Visibility(View.VISIBLE);
        setRightButtonEnable(true);
        mActionBar
                .setRightTxtZone1OnClickListener(new DeleteStarMemberListener(
                        this));
    }

    /**
     * True when some SDK record has role 2 and a bduid whose string form equals the session uid;
     * false while mImMemberlist is still null.
     */
    final boolean isCurrentManager() {
        if (mImMemberlist != null) {
            AccountManager2 accountManager = AccountManager2.getInstance(this);
            String currentid = accountManager
                    .getSession("BoxAccount_uid");
            Iterator<GroupMember> memberc = mImMemberlist.iterator();
            while (memberc.hasNext()) {
                GroupMember member = memberc.next();
                // role 2: group creator
                if (member.getRole() == 2
                        && currentid.equals(member.getBduid() + "")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts disabled because nothing is selected yet; addPerson enables it.
     */
    private void initRightButtonConfig() {
        mActionBar = getBdActionBar();
        mActionBar.setRightTxtZone1Text(R.string.config);
        mActionBar.setRightTxtZone1Visibility(View.VISIBLE);
        setRightButtonEnable(false);
        mActionBar.setRightTxtZone1OnClickListener(new DeleteButtonListener(
                this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImSdkManager = null;
    }

    /**
     * The launchers set the static mIsStarGroup before starting, so initView in the new instance
     * reads the right value; ids of 0 or less start nothing and throw only in debug builds.
     */
    public static void showAllMember(Context context, long groupCode) {
        mIsStarGroup = false;
        if (groupCode > 0) {
            Bundle params = new Bundle();
            params.putLong(GroupKeys.GroupExtraKeys.GROUP_ID, groupCode);
            params.putInt(ActionKeys.ACTION_TYPE, 4);
            launchActivity(context, params);
        } else if (DEBUG) {
            throw new RuntimeException("groupid is null,showAllMember");
        }
    }

    /**
     * Like showAllMember, but marks the group as star and uses action type 6.
     */
    public static void showAllStarMember(Context context, long groupCode) {
        mIsStarGroup = true;
        if (groupCode > 0) {
            Bundle params = new Bundle();
            params.putLong(GroupKeys.GroupExtraKeys.GROUP_ID, groupCode);
            params.putInt(ActionKeys.ACTION_TYPE, 6);
            launchActivity(context, params);
        } else if (DEBUG) {
            throw new RuntimeException("groupid is null,showAllMember");
        }
    }

    /**
     * Reads the selection through finalData, so generateFinalData must already have run; with
     * nothing selected no dialog appears, and the count fills the message, e.g. 3.
     */
    final void showDeleteAlert() {
        ArrayList<String> uidlist = getMembers();
        if (uidlist != null && uidlist.size() > 0) {
            AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(
                    this);
            String message = String.format(getResources().getString(
                    R.string.cofirm_delete_selecected_member), uidlist.size());
            builder.setTitle(R.string.im_delete_prompt).setMessage(message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, new DeleteConfirmListener(this)).show();
        }
    }

    /**
     * Sends the selected uids for removal from an ordinary group; an empty selection only shows
     * the select_none toast.
     */
    final void deleteGroupMember() {
        if (DEBUG) {
            Log.d(TAG, "deleteGroupMember groupid：" + mGroupId);
            Log.d(TAG, "deleteGroupMember buids：" + getMembers());
        }
        ArrayList<String> members = getMembers();
        if (members != null && members.size() > 0) {
            mImSdkManager.delGroupMembers(mGroupId + "",
                    getMembers(), new DeleteGroupMemberCallback(this));
        } else {
            toastServerError(R.string.select_none);
        }
    }

    /**
     * Same as deleteGroupMember, but calls delStarMembers for a star group.
     */
    final void deleteStarGroupMember() {
        if (DEBUG) {
            Log.d(TAG, "deleteStarGroupMember groupid：" + mGroupId);
            Log.d(TAG, "deleteStarGroupMember buids：" + getMembers());
        }
        ArrayList<String> members = getMembers();
        if (members != null && members.size() > 0) {
            mImSdkManager.delStarMembers(mGroupId + "",
                    getMembers(), new DeleteStarMemberCallback(this));
        } else {
            toastServerError(R.string.select_none);
        }
    }

    private void toastServerError(int msgid) {
        runOnUiThread(new ToastResourceTask(this, msgid));
    }

    /**
     * Decodes each selected member's uk back into a uid string, in selection order; finalData must
     * not be null.
     */
    private ArrayList<String> getMembers() {
        ArrayList<String> list = new ArrayList<String>();
        Iterator memberc = ((List) finalData).iterator();
        while (memberc.hasNext()) {
            ImBaseMember member = (ImBaseMember) memberc.next();
            list.add(UidUtils.decodeUid(member.getUk() + "",
                    "baiduuid_"));
        }
        return list;
    }

    final void toastServerError() {
        runOnUiThread(new ToastVerifyErrorTask(this));
    }

    final void toastNormal(String msg) {
        runOnUiThread(new ToastTextTask(this, msg));
    }

    /**
     * Opens delete mode for an ordinary group (action type 3) and clears the star flag.
     */
    public static void delMember(Context context, long groupCode) {
        mIsStarGroup = false;
        if (groupCode > 0) {
            Bundle params = new Bundle();
            params.putLong(GroupKeys.GroupExtraKeys.GROUP_ID, groupCode);
            params.putInt(ActionKeys.ACTION_TYPE, 3);
            launchActivity(context, params);
        } else if (DEBUG) {
            throw new RuntimeException("groupid is null,showAllMember");
        }
    }

    /**
     * Opens delete mode for a star group (action type 5) and sets the star flag.
     */
    public static void delStarMember(Context context, long groupCode) {
        mIsStarGroup = true;
        if (groupCode > 0) {
            Bundle params = new Bundle();
            params.putLong(GroupKeys.GroupExtraKeys.GROUP_ID, groupCode);
            params.putInt(ActionKeys.ACTION_TYPE, 5);
            launchActivity(context, params);
        } else if (DEBUG) {
            throw new RuntimeException("groupid is null,showAllMember");
        }
    }

    final void generateFinalData() {
        // Assigns the live list, so changes to the selection after this call still reach
        // getMembers.
        finalData = mSelectData;
    }

    /**
     * Compares by uk equality, not object identity; a null person counts as not selected.
     */
    public boolean isPersonSelected(ImBaseMember person) {
        if (person != null) {
            boolean selected = false;
            Iterator<ImBaseMember> personIt = mSelectData.iterator();
            while (personIt.hasNext()) {
                ImBaseMember selectPerson = personIt.next();
                if (selectPerson.getUk().equals(person.getUk())) {
                    return true;
                }
            }
            return selected;
        }
        return false;
    }

    /**
     * Returns false only at the 64-member cap, after showing a toast; selecting someone already
     * selected returns true without adding a duplicate or touching the button.
     */
    public boolean addPerson(ImBaseMember person) {
        boolean add = true;
        if (mSelectData != null
                && mSelectData.size() >= 64) {
            toastServerError(R.string.select_too_more_to_delete);
            add = false;
        } else if (!isPersonSelected(person)) {
            mSelectData.add(person);
            setRightButtonText(mSelectData.size());
            setRightButtonEnable(true);
        }
        return add;
    }

    /**
     * Removes the first selected member with the same uk, updates the count and disables the
     * button once the selection is empty; a null or unselected person changes nothing.
     */
    public void deletePerson(ImBaseMember person) {
        if (person != null) {
            ImBaseMember deleteperson = null;
            Iterator<ImBaseMember> personIt = mSelectData.iterator();
            while (personIt.hasNext()) {
                ImBaseMember selectPerson = personIt.next();
                if (selectPerson.getUk().equals(person.getUk())) {
                    deleteperson = selectPerson;
                    break;
                }
            }
            if (deleteperson != null) {
                mSelectData.remove(deleteperson);
                setRightButtonText(mSelectData.size());
                setRightButtonEnable(mSelectData.size() > 0);
            }
        }
    }

    /**
     * A count of 3 makes the text the config string followed by "(3)"; a count of 0 leaves the
     * plain string.
     */
    private void setRightButtonText(int count) {
        String config = getResources().getString(R.string.config);
        if (count > 0) {
            config += "(" + count + ")";
        }
        mActionBar.setRightTxtZone1Text(config);
    }

    /**
     * Needs mActionBar, which initRightButtonConfig or initRightButtonEdit sets; the text color
     * follows the enabled state.
     */
    final void setRightButtonEnable(boolean enable) {
        mActionBar.setRightTxtZone1Enable(enable);
        if (enable) {
            mActionBar.setRightTxtZone1TextColor(getResources().getColor(
                    R.color.black));
        } else {
            mActionBar.setRightTxtZone1TextColor(getResources().getColor(
                    R.color.bookmark_delete_disable));
        }
    }

    private void launchChatWindow() {
        // The group id is passed as both string arguments.
        ImPluginHelper.invokeChat(mGroupId + "", mGroupId + "", 2, new InvokeChatCallback(this));
    }

    public static void launchActivity(Context context, Bundle params) {
        // Copies params so the caller's Bundle is not shared with the intent; null gives an empty
        // Bundle.
        Bundle temPparasm = (params != null) ? new Bundle(params) : new Bundle();
        Intent intent = new Intent(context, GroupMemberListActivity.class);
        intent.putExtras(temPparasm);
        Utility.startActivitySafely(context, intent);
    }
}
