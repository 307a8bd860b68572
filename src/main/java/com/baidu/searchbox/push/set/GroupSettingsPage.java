/*
 * Drives the group chat settings screen: it binds the layout's rows and member grid to shared
 * click listeners, loads group info and the member list each time the page resumes, and opens
 * other screens for profiles, the QR code, group name and nickname edits, and adding and removing
 * members. The SDK and manager requests hand their results to callback objects built with a
 * reference to this page. The page's package-private methods store data in shared fields
 * (imGroupInfo, mImMemberlist, mMemberlist, groupNickName) and post Runnables through
 * runOnUiThread to refresh views. mGroupId must be set through setArguments before onResume.
 * onCreate must run initView before setup.
 */
package com.baidu.searchbox.push.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.im.GroupInfoManager;
import com.baidu.searchbox.account.im.GroupMemberListActivity;
import com.baidu.searchbox.account.im.GroupNickNameActivity;
import com.baidu.searchbox.account.im.GroupRemarkNameActivity;
import com.baidu.searchbox.account.im.SelectFriendListActivity;
import com.baidu.searchbox.account.im.ImBaseMember;
import com.baidu.searchbox.account.im.MemberInfoManager;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.activity.UserQrcodeActivity;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingsPage extends BaseSettingPage {
    /**
     * Gates every Log.d call in this page.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    public static String TAG = "GroupSetState";
    private int layout = R.layout.activity_message_setting_group;

    private View groupQrcodeView, clearMsgView,
            allMemberView,groupNameView,quitGroupView;
    private GridView memberGridView;
    CheckBox disturbCheckBox;
    TextView groupNameText, myNicknameView;
    private RelativeLayout nicknameLayout;

    com.baidu.searchbox.imsdk.ImSdkManager mImSdkManager;
    GroupMemberAdapter memberAdapter;
    /**
     * Members as returned by the IM SDK; isOwner and getBoxMemberList read it, and its size
     * decides how many entries buildMemberList copies.
     */
    List<GroupMember> mImMemberlist;
    /**
     * Display entries for the grid; initView hands this list to memberAdapter, so it is cleared
     * and refilled in place rather than reassigned.
     */
    List<ImBaseMember> mMemberlist = new ArrayList<>();

    /**
     * Cap on member cells, reset to 40 before each build and then lowered by 2 when isOwner() is
     * true and by 1 otherwise.
     */
    private int maxMemberCount = 40;
    /**
     * Starts empty, so UpdateGroupInfoTask keeps the existing nickname text until onNickNameLoaded
     * stores a value.
     */
    String groupNickName = "";

    private View.OnClickListener clickListener = new GroupMenuClickListener(this);

    /**
     * Receives the result of the setGroupDisturb request made in toggleDisturb.
     */
    private BIMValueCallBack imValueCallback = new PrivacyToggleCallback(this);

    com.baidu.searchbox.account.im.GroupWrapInfo imGroupInfo;
    /**
     * Filled by setArguments; a value of 0 or less makes getGroupMemberUidList and showGroupQrcode
     * return early.
     */
    long mGroupId;
    boolean needRefresh = true;


    public GroupSettingsPage(ActionBarBaseActivity context) {
        super(context);
    }

    @Override
    protected void initTitle() {
        mTitleId = R.string.group_set;
    }

    @Override
    public int getLayoutId() {
        return layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mImSdkManager = com.baidu.searchbox.imsdk.ImSdkManager.getInstance(SearchBoxApp.getAppContext());
        // initView must come first, because setup attaches listeners to the views and the adapter
        // that initView creates.
        initView();
        setup();
    }

    public void initView() {
        groupQrcodeView = activity.findViewById(R.id.group_ercode);
        clearMsgView = activity.findViewById(R.id.clear_msg);
        allMemberView = activity.findViewById(R.id.all_member);
        groupNameView = activity.findViewById(R.id.group_name);
        groupQrcodeView = activity.findViewById(R.id.group_ercode);
        disturbCheckBox = (CheckBox) activity.findViewById(R.id.cb_disturb);
        quitGroupView = activity.findViewById(R.id.quit_group);
        memberGridView = (GridView) activity.findViewById(R.id.gridview_member);
        groupNameText = (TextView) activity.findViewById(R.id.txt_group_name);
        myNicknameView = (TextView) activity.findViewById(R.id.tv_nickname_msgsetting_group_my);
        nicknameLayout = (RelativeLayout) activity.findViewById(R.id.rl_msg_group_nickname);
        memberAdapter = new GroupMemberAdapter(false);
        memberAdapter.setData(mMemberlist);
        memberGridView.setAdapter(memberAdapter);
    }

    /**
     * Runs on every onResume, so coming back from an edit or add-member screen reloads the name,
     * nickname and members; both requests are asynchronous.
     */
    public void initData() {
        if(DEBUG) Log.d(TAG,"onResume");
        requestGroupInfo();
        getGroupMemberUidList();
    }

    private void setup() {
        allMemberView.setOnClickListener(clickListener);
        groupNameView.setOnClickListener(clickListener);
        groupQrcodeView.setOnClickListener(clickListener);
        // The checkbox shares the row click listener; toggleDisturb reads the state the tap has
        // already applied.
        disturbCheckBox.setOnClickListener(clickListener);
        clearMsgView.setOnClickListener(clickListener);
        quitGroupView.setOnClickListener(clickListener);
        nicknameLayout.setOnClickListener(clickListener);
        // Grid item clicks are dispatched by item id rather than position; see
        // GroupMemberClickListener.
        memberGridView.setOnItemClickListener(new GroupMemberClickListener(this));
        memberAdapter.setShowAddDelete(true , false);
    }

    /**
     * The position indexes mMemberlist directly, so member cells in the grid must line up with
     * that list; a null entry shows the error toast instead of opening a profile.
     */
    final void openMemberProfile(int position) {
        if (mMemberlist != null && mMemberlist.size() > 0) {
            ImBaseMember imMember = mMemberlist.get(position);
            if (imMember == null) {
                toastServerError();
                return;
            }
            // The current user goes to the login account's own page; other members are resolved
            // from their uk.
            if(isCurrentLoginer(imMember)){
                launchLoginSpace();
            }else {
                launchOtherSpace(imMember);
            }
        }
    }

    private void launchLoginSpace() {
        // Built from the session uid only; "group_chat_set" tags where the request came from.
        Intent intent = AccountUserInfoManager.buildUserInfoIntent(
                AccountManager.getInstance(activity).getSession("BoxAccount_uid"),
                null, null, null,
                null, null, null, "group_chat_set");
        Utility.startActivitySafely(activity, intent);
    }

    private void launchOtherSpace(ImBaseMember imMember) {
        if (imMember == null) {
            toastServerError();
            return;
        }
        // 查看他人信息：需要从个人空间chatUk中取出uid
        String uk = imMember.getUk();
        // Uses the same baiduuid_ prefix that buildMemberList passes to encodeUid when it builds
        // each uk.
        String uid = UidUtils.decodeUid(uk, "baiduuid_");
        // If no uid can be decoded, the user gets the error toast and no screen is opened.
        if (TextUtils.isEmpty(uid)) {
            toastServerError();
            return;
        }
        Intent intent = AccountUserInfoManager.buildUserInfoIntent(
                uid + "", "", imMember.getAvatar(), "", imMember.getRemark(),
                imMember.getDisplayName(), "", "group_chat_set");
        Utility.startActivitySafely(activity, intent);
    }

    /**
     * Decodes the uk the same way as launchOtherSpace and compares it with the session uid; a null
     * member is never the current user.
     */
    private boolean isCurrentLoginer(ImBaseMember imMember) {
        if(imMember == null){
            return false;
        }
        String uk = imMember.getUk();
        String uid = UidUtils.decodeUid(uk, "baiduuid_");
        return AccountManager.getInstance(activity).getSession("BoxAccount_uid").equals(uid);
    }

    final void toastServerError() {
        // Posted through runOnUiThread, so callbacks on any thread can show the error.
        activity.runOnUiThread(new ShowFetchErrorTask(this));
    }

    final void showClearMsgConfirm() {
        showClearMsgDialog();
    }

    final void showGroupQrcode() {
        // Needs loaded group info with a display name and a positive id; otherwise it shows the
        // network error toast, for example when tapped before requestGroupInfo has returned.
        if (imGroupInfo == null || TextUtils.isEmpty(imGroupInfo.getDisplayName()) || mGroupId <= 0) {
            Toast.makeText(activity, R.string.set_net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, UserQrcodeActivity.class);
        intent.putExtra("extra_qrcode_type_key", 1);
        intent.putExtra("extra_group_id_key", mGroupId + "");
        intent.putExtra("extra_group_name_key", imGroupInfo.getDisplayName() + "");
        Utility.startActivitySafely(activity, intent);
    }

    final void toggleDisturb() {
        // The SDK takes 1 for a checked box and 0 otherwise; the outcome goes to imValueCallback.
        int disturb = disturbCheckBox.isChecked() ? 1 : 0;
        mImSdkManager.setGroupDisturb(mGroupId + "",
                disturb, imValueCallback);
    }

    final void quitGroup() {
        // Progress is shown before the request is sent; QuitGroupCallback receives the result.
        showProgress(true);
        mImSdkManager.quitGroup(mGroupId + "", new QuitGroupCallback(this));
    }

    final void clearGroupHistory() {
        ImPluginHelper.invokePlugin(mGroupId+"",
                "",
                10000,  new InviteChatCallback(this));
    }

    final void setLoadingState(boolean loading) {
        // Posts ShowProgressTask with the flag, so callbacks can switch the progress state from
        // any thread.
        activity.runOnUiThread(new ShowProgressTask(this, loading));
    }

    private void showClearMsgDialog() {
        new AlertDialogView.AlertDialogBuilder(activity)
                .setTitle(R.string.clear_msg_success_prompt)
                .setMessage(activity.getString(R.string.ask_clear_msg))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.clear, new ClearMessagesClickListener(this))
                .show();
    }

    final void showQuitGroupDialog() {
        new AlertDialogView.AlertDialogBuilder(activity)
                .setTitle(R.string.clear_msg_success_prompt)
                .setMessage(activity.getString(R.string.im_quit_content))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.im_quit, new QuitGroupClickListener(this))
                .show();
    }

    private void setBaseDataForView() {
        if (DEBUG) Log.d(TAG, "setBaseDataForView");
        // UpdateGroupInfoTask reads imGroupInfo, so nothing is posted until group info has loaded.
        if (imGroupInfo == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new UpdateGroupInfoTask(this));
    }

    final void setActivityTitle(int number) {
        if (DEBUG) Log.d(TAG, "setActivityName:" + number);
        // SetActivityTitleTask appends the number in parentheses to the page title.
        activity.runOnUiThread(new SetActivityTitleTask(this, number));
    }

    /**
     * The owner is the first member in mImMemberlist with role 1, and the check passes when that
     * member's bduid, as a string, equals the session uid. For example, bduid 12345 matches uid
     * "12345". Returns false when group info or members are missing, when the uid is empty, or
     * when no member has role 1.
     */
    final boolean isOwner() {
        if (imGroupInfo == null) {
            return false;
        }
        if (mImMemberlist != null && mImMemberlist.size() > 0) {
            String uid = AccountManager.getInstance(activity)
                    .getSession("BoxAccount_uid");
            GroupMember creator = null;
            for (GroupMember member : mImMemberlist) {
                if (member.getRole() == 1) {
                    creator = member;
                    break;
                }
            }

            if (!TextUtils.isEmpty(uid) && creator != null) {
                return TextUtils.equals(uid, creator.getBduid() + "");
            }
        }

        return false;
    }

    final void setDataForGridView() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new RefreshMemberGridTask(this));
    }

    final void updateGroupName(String name) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new SetNicknameTask(this, name));
    }


    /**
     * 获取群成员uid、群昵称列表.
     */
    private void getGroupMemberUidList() {
        // Without a positive group id from setArguments, no member request is sent.
        if (mGroupId <= 0L) {
            return;
        }
        // The member list comes back through GroupMemberListCallback.
        mImSdkManager.getGroupMembers(mGroupId + "", null,
                new GroupMemberListCallback(this));
    }

    /**
     * Rebuilds the grid entries from SDK members: each entry gets a short display name, an encoded
     * uk and the member's group nickname.
     */
    final void buildMemberList(List<GroupMember> members) {
        mMemberlist.clear();
        // Reset before subtracting, so repeated calls don't keep lowering the cap.
        maxMemberCount = 40;
        // Null or empty input leaves the grid list empty.
        if (members == null || members.size() <=0){
            return;
        }
        if (isOwner()) {
            maxMemberCount -= 2;
        } else {
            maxMemberCount -= 1;
        }

        // The count comes from mImMemberlist, while the loop reads members, so members must hold
        // at least that many entries. For example, an owner with 50 members gets a cap of 38 and
        // 38 cells; a non-owner with 10 members gets a cap of 39 and 10 cells.
        int size = mImMemberlist.size() > maxMemberCount ?
                maxMemberCount : mImMemberlist.size();

        for(int i = 0  ; i < size ; i++ ){
            ImBaseMember baseMember = new ImBaseMember();
            GroupMember groupMember = members.get(i);
            // The display name is the last four characters of the bduid string; the group nickname
            // is stored separately below.
            baseMember.setDisplayName(truncateName(groupMember.getBduid() + ""));
            // isCurrentLoginer and launchOtherSpace later decode this uk with the same prefix to
            // get the uid back.
            String uk = UidUtils.encodeUid(groupMember.getBduid() + "", "baiduuid_");
            String nickName = com.baidu.searchbox.imsdk.ImSdkManager.getInstance(SearchBoxApp.getAppContext())
                    .getGroupNickName(mGroupId + "",groupMember.getBduid());
            baseMember.setUk(uk);
            baseMember.setNickName(nickName);
            mMemberlist.add(baseMember);
        }
    }

    /**
     * 群成员名字超过4位字符就只显示最后4位
     */
    private String truncateName(String originalName) {
        // Strings of four characters or fewer, including null and empty ones, come back unchanged.
        // For example, "123456789" becomes "6789" and "abc" stays "abc".
        String returnName = originalName;
        if(!TextUtils.isEmpty(originalName) && originalName.length() > 4){
            returnName = originalName.substring(originalName.length()-4, originalName.length());
        }
        if (DEBUG) {
            Log.d(TAG, "subSafeName ori:" + originalName);
            Log.d(TAG, "subSafeName ret:" + returnName);
        }
        return returnName;
    }

    final void refreshView() {
        // Posted through Utility.runOnUiThread rather than through the activity.
        Utility.runOnUiThread(new ShowMemberGridTask(this));
    }

    /**
     * Applies the same owner-dependent cap as buildMemberList, collects the bduid strings of the
     * first members up to that cap, and asks MemberInfoManager for their avatars and nicknames.
     * The reply goes to AccountMemberListCallback.
     */
    final void getBoxMemberList() {
        // Reset first for the same reason as in buildMemberList; an empty or null member list
        // sends no request.
        maxMemberCount = 40;
        if (mImMemberlist == null || mImMemberlist.size() <=0){
            return;
        }
        List<String> memberUids = new ArrayList<String>();
        if (isOwner()) {
            maxMemberCount -= 2;
        } else {
            maxMemberCount -= 1;
        }

        int size = mImMemberlist.size() > maxMemberCount ? maxMemberCount
                : mImMemberlist.size();

        for (int i = 0; i < size; i++) {
            GroupMember member = mImMemberlist.get(i);
            memberUids.add(member.getBduid() + "");
        }

        // 根据uid获取头像昵称
        MemberInfoManager memberInfoManager = new MemberInfoManager();
        memberInfoManager.getMemberInfos(memberUids,new AccountMemberListCallback(this));
    }


    /**
     * Replaces the grid entries in place; a null or empty list leaves the grid list empty.
     */
    final void mergeMemberList(List<ImBaseMember> list) {
        mMemberlist.clear();
        if (list != null && list.size() > 0) {
            mMemberlist.addAll(list);
        }
    }

    final void addGroupMember() {
        Bundle requestParams = new Bundle();
        // The picker receives the group id as a string in the request bundle.
        requestParams.putString(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_ID, mGroupId + "");
        Intent selectFriendIntent = SelectFriendListActivity.generateIntent(2, null, requestParams);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
        Utility.startActivitySafely(activity, selectFriendIntent);
    }

    final void removeGroupMember() {
        Bundle requestParams = new Bundle();
        requestParams.putString(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_ID, mGroupId + "");
        requestParams.putInt(SettingConstants.ActionKeys.ACTION_TYPE, 3);
        // Removal is handed to GroupMemberListActivity together with the group id.
        GroupMemberListActivity.delMember(activity, mGroupId);
    }

    final void showAllMembers() {
        GroupMemberListActivity.showAllMember(activity, mGroupId);
    }

    /**
     * 打开修改群名称页面
     */
    final void editRemarkName() {
        // Does nothing until group info has loaded, and passes the current group name for editing.
        if (imGroupInfo != null) {
            GroupRemarkNameActivity.launchActivity(activity, mGroupId,
                    imGroupInfo.getGroupName());
        }
    }

    final void editNickName() {
        if (imGroupInfo != null) {
            String uid = AccountManager.getInstance(activity).getSession(
                    "BoxAccount_uid");
            // Only opens for a logged-in user; the session uid is passed as a long along with the
            // current groupNickName.
            if (!TextUtils.isEmpty(uid)) {
                GroupNickNameActivity.launchActivity(activity, mGroupId,
                        Long.parseLong(uid), groupNickName);
            }
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        // A null bundle leaves mGroupId at 0.
        if (bundle != null) {
            // 群ID
            mGroupId = bundle.getLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID);
        }
    }

    @Override
    public void onResume() {
        if(DEBUG) Log.d(TAG,"onResume");
        initData();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImSdkManager = null;
    }

    private void requestGroupInfo() {
        if (DEBUG) Log.d(TAG, "getGroupWrapInfo");
        GroupInfoManager groupInfoManager = new GroupInfoManager();
        List<String> gidList = new ArrayList<String>();
        gidList.add(mGroupId+"");
        // Loads info for this single group id; the result goes to GroupInfoLoadCallback.
        groupInfoManager.loadGroupInfos(gidList,new GroupInfoLoadCallback(this));
    }

    /**
     * Looks up the user's nickname for the given group and user id, stores it in groupNickName,
     * then refreshes the header views; that refresh is skipped while imGroupInfo is null.
     */
    final void onNickNameLoaded(String gid, long uid) {
        if (DEBUG) Log.d(TAG, "getGroupWrapInfo");
        GroupInfoManager groupInfoManager = new GroupInfoManager();
        String name = groupInfoManager.getGroupNameById(gid,uid);
        groupNickName = name;
        setBaseDataForView();
    }

}
