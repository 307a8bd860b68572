/*
 * Backs the star group settings page: it binds the header, nickname row, member grid and action
 * rows and attaches click listeners to them. onCreate loads the group header info once. Each
 * onResume reloads group data and restarts the member chain (GroupMemberFetcher,
 * GroupMemberResultCallback, getBoxMemberList, MemberListCallback), which refills mMemberlist in
 * place. The grid shows changes only after setDataForGridView posts MemberGridRefresher. mGroupId
 * comes from setArguments and must be set before onCreate.
 */
package com.baidu.searchbox.push.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.account.im.GroupInfoManager;
import com.baidu.searchbox.account.im.GroupMemberListActivity;
import com.baidu.searchbox.account.im.GroupNickNameActivity;
import com.baidu.searchbox.account.im.GroupWrapInfo;
import com.baidu.searchbox.account.im.ImBaseMember;
import com.baidu.searchbox.account.im.SelectFriendListActivity;
import com.baidu.searchbox.account.im.StarMemberInfoManager;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StarGroupSettingState extends BaseSettingPage{
    /**
     * Gates all debug logging in this class and in GroupMemberResultCallback.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    public static String TAG = "StarGroupSetState";

    private int layout = R.layout.activity_message_setting_star_group;
    private RelativeLayout nicknameLayout;
    private View allMemberView;
    private View quitGroupView;

    TextView titleView;
    TextView describeView;
    SimpleDraweeView avatarView;
    TextView totalNumberView;
    TextView nicknameView;
    private GridView memberGrid;
    GroupWrapInfo groupWrapInfo = new GroupWrapInfo();
    /**
     * Group id read from the arguments bundle; it stays 0 if none was given, which makes
     * getGroupMemberUidList start no member fetch.
     */
    long mGroupId;
    GroupMemberAdapter memberAdapter;
    /**
     * Full IM member list with the owner moved first, set by GroupMemberResultCallback; null until
     * that callback first gets a list.
     */
    List<GroupMember> mImMemberlist;
    /**
     * The list bound to the adapter in initView and rebound by MemberGridRefresher after each
     * change; buildMemberPreview and mergeMemberList clear and refill this same instance.
     */
    List<ImBaseMember> mMemberlist = new ArrayList<ImBaseMember>();
    /**
     * Maximum number of preview members; buildMemberPreview and getBoxMemberList both reset it to
     * 8 and lower it to 7 when the logged-in user owns the group.
     */
    private int memberLimit = 8;
    String groupNickname = "";
    private View.OnClickListener clickListener = new GroupSettingClickListener(this);
    ImSdkManager mImSdkManager;
    /**
     * True until the first member load builds the preview from IM data; GroupMemberResultCallback
     * clears it.
     */
    boolean firstLoad = true;
    /**
     * Maps each preview member's encoded uid (uk) to its IM record, so mergeMemberList can copy
     * roles onto the fetched member info.
     */
    private Map<String, GroupMember> mGroupMemberMap = new HashMap<String, GroupMember>();

    public StarGroupSettingState(ActionBarBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initTitle() {
        mTitleId = R.string.group_info;
    }

    @Override
    public int getLayoutId() {
        return layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mImSdkManager = ImSdkManager.getInstance(SearchBoxApp.getAppContext());
        // Order matters: views are looked up before setup attaches listeners to them, and the
        // header fetch reads mGroupId, which setArguments set earlier.
        initView();

        setup();

        loadStarInfo();
    }

    /**
     * Fetches group header info by the group id encoded with UidUtils.encodeUid; the result
     * reaches the views through StarGroupInfoLoadCallback and GroupInfoUpdater.
     */
    private void loadStarInfo() {
        if (DEBUG) Log.d(TAG, "initStarInfo mGroupId:" + mGroupId);
        String gid = "" + mGroupId;
        if (!TextUtils.isEmpty(gid)) {
            String gk = UidUtils.encodeUid(gid, "baiduuid_");
            SocialityHttpMethodUtils.fetchByGk(activity, true, gk, new StarGroupInfoLoadCallback(this));
        }
    }

    /**
     * Must run before setup, which uses these views. The adapter is bound here to mMemberlist,
     * which is still empty at this point.
     */
    public void initView() {
        allMemberView = activity.findViewById(R.id.all_member);
        avatarView = (SimpleDraweeView) activity.findViewById(R.id.protrait);
        quitGroupView = activity.findViewById(R.id.quit_group);


        titleView = (TextView) activity.findViewById(R.id.txt_title);
        describeView = (TextView) activity.findViewById(R.id.txt_describe);
        totalNumberView = (TextView) activity.findViewById(R.id.total_number);

        allMemberView = activity.findViewById(R.id.all_member);
        quitGroupView = activity.findViewById(R.id.quit_group);
        titleView = (TextView) activity.findViewById(R.id.txt_title);
        describeView = (TextView) activity.findViewById(R.id.txt_describe);
        memberGrid = (GridView) activity.findViewById(R.id.gridview_member);
        memberAdapter = new GroupMemberAdapter(true);
        memberAdapter.setData(mMemberlist);
        memberGrid.setAdapter(memberAdapter);

        nicknameView = (TextView) activity.findViewById(R.id.tv_nickname_msgsetting_group_my);
        nicknameLayout = (RelativeLayout) activity.findViewById(R.id.rl_msg_stargroup_nickname);

    }

    /**
     * Called on every onResume, so group data and the member chain reload each time the page
     * returns.
     */
    public void initData() {
        if (DEBUG) Log.d(TAG, "onResume");
        loadGroupWrapInfo();
        getGroupMemberUidList();
    }

    /**
     * The grid starts with add/delete off for everyone; MemberGridUpdater later sets the owner
     * flag once members are known.
     */
    private void setup() {
        allMemberView.setOnClickListener(clickListener);
        quitGroupView.setOnClickListener(clickListener);
        nicknameLayout.setOnClickListener(clickListener);

        memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
        memberAdapter.setShowAddDelete(false, false);
    }

    /**
     * Opens the profile of the member at pos in mMemberlist. It opens the logged-in user's own
     * profile when the decoded uk matches the session uid, and that member's profile otherwise. A
     * null entry toasts a server error, and an empty list does nothing.
     */
    final void onMemberClick(int pos) {
        if (mMemberlist != null && mMemberlist.size() > 0) {
            ImBaseMember confirmMember = mMemberlist.get(pos);

            if (confirmMember == null) {
                // 服务端返回数据错误
                toastServerError();
                return;
            }

            if(isCurrentLoginer(confirmMember)){
                launchLoginSpace();
            } else {
                launchOtherSpace(confirmMember);
            }



        }
    }

    /**
     * Opens the profile by session uid only, leaving the other fields null, with the source tag
     * star_chat_set.
     */
    private void launchLoginSpace() {
        AccountManager2 mAccountManager = AccountManager2.getAccountManager(activity);
        String uid = mAccountManager.getSession("BoxAccount_uid");
        Intent intent = AccountUserInfoManager.buildUserInfoIntent(uid, null
                , null, null, null, null, null, "star_chat_set"
        );
        Utility.startActivitySafely(activity, intent);
    }

    /**
     * Decodes the member's uk back to a uid. If that yields an empty string the profile is not
     * opened and a server error is toasted; otherwise the intent is prefilled with avatar, remark
     * and display name.
     */
    private void launchOtherSpace(ImBaseMember confirmMember) {
        if(confirmMember==null){
            toastServerError();
            return;
        }
        String uk = confirmMember.getUk();
        String uid = UidUtils.decodeUid(uk, "baiduuid_");

        if(!TextUtils.isEmpty(uid)){
            Intent intent = AccountUserInfoManager.buildUserInfoIntent(uid + ""
                    , "", confirmMember.getAvatar()
                    , "", confirmMember.getRemark()
                    , confirmMember.getDisplayName(), "", "star_chat_set"
            );

            Utility.startActivitySafely(activity, intent);
        } else {
            toastServerError();
        }
    }

    /**
     * Compares the decoded uk with the session uid as strings; a null member returns false.
     */
    private boolean isCurrentLoginer(ImBaseMember confirmMember) {
        boolean ret = false;
        if(confirmMember==null){
            return false;
        }

        String uk = confirmMember.getUk();
        String uid = UidUtils.decodeUid(uk, "baiduuid_");

        AccountManager2 mAccountManager = AccountManager2.getAccountManager(activity);
        String loginuid = mAccountManager.getSession("BoxAccount_uid");
        if(loginuid.equals(uid)){
            ret = true;
        }
        return ret;
    }

    /**
     * 跳转到群昵称编辑页面
     */
    final void launchNickNameEdit() {
        // Requires a non-empty session uid that parses as a long, since Long.parseLong throws on
        // any other text; the current groupNickname is passed along with group and user ids.
        if (groupWrapInfo == null) {
            return;
        }
        AccountManager2 mAccountManager = AccountManager2.getAccountManager(activity);
        String bduid = mAccountManager.getSession("BoxAccount_uid");
        if (!TextUtils.isEmpty(bduid)) {
            long uid = Long.parseLong(bduid);
            GroupNickNameActivity.launchActivity(activity, mGroupId, uid, groupNickname);
        }
    }

    /**
     * Posts FetchErrorToastTask through activity.runOnUiThread, so callers on any thread can use
     * it.
     */
    final void toastServerError() {
        activity.runOnUiThread(new FetchErrorToastTask(this));
    }

    /**
     * 退群
     */
    final void quitGroup() {
        // Progress is shown before the async quit request, and QuitStarGroupCallback receives the
        // result.
        showProgress(true);
        mImSdkManager.quitStarGroup(mGroupId + "", new QuitStarGroupCallback(this));
    }

    final void loadGroupInfoFromServer() {
        ImPluginHelper.requestGroupInfo(mGroupId + ""
                , ""
                , 10000
                , new ResultIgnoreListener(this));
    }

    final void setLoading(boolean isStart) {
        activity.runOnUiThread(new ToggleTask(this, isStart));
    }

    /**
     * 退群提示框
     */
    final void showQuitDialog() {
        // The positive button is handled by QuitGroupDialogListener; the negative button has no
        // listener.
        new AlertDialogView.AlertDialogBuilder(activity)
                .setTitle(R.string.clear_msg_success_prompt)
                .setMessage(activity.getString(R.string.im_quit_content))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.im_quit, new QuitGroupDialogListener(this))
                .show();
    }

    /**
     * An empty groupNickname leaves the nickname view's previous text in place rather than
     * clearing it.
     */
    private void setBaseDataForView() {
        if (DEBUG) Log.d(TAG, "setBaseDataForView");
        if (groupWrapInfo != null && activity != null) {
            if (!TextUtils.isEmpty(groupNickname)) {
                nicknameView.setText(groupNickname);
            }
        }
    }

    /**
     * Hands the count to MemberCountUpdateTask on the UI thread; GroupMemberResultCallback passes
     * the full member list size, not the preview size.
     */
    final void updateMemberCount(int mapSize) {
        if (DEBUG) Log.d(TAG, "setActivityName:" + mapSize);
        activity.runOnUiThread(new MemberCountUpdateTask(this, mapSize));
    }

    /**
     * 判断当前用户是否为群主
     */
    final boolean isLoginerOwner() {
        // Finds the first member with role 2, the owner per the comment below, and compares its
        // bduid as text with the session uid; e.g. session "42" and owner bduid 42 give true. It
        // returns false when mImMemberlist is null or empty, when no member has role 2, or when
        // the session uid is empty.
        boolean isowner = false;
        if (groupWrapInfo == null) {
            return false;
        } else {

            if (mImMemberlist != null && mImMemberlist.size() > 0) {
                AccountManager2 mAccountManager = AccountManager2.getAccountManager(activity);
                String loginuid = mAccountManager.getSession("BoxAccount_uid");
                GroupMember member = null;
                for (GroupMember gmember : mImMemberlist) {
                    if (gmember.getRole() == 2) {
                        member = gmember;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(loginuid) && member != null) {
                    //群主
                    if (loginuid.equals("" + member.getBduid())) {
                        isowner = true;
                    }
                }
            }

        }

        return isowner;
    }

    /**
     * Skipped when activity is null; otherwise it posts MemberGridRefresher so the adapter gets
     * the current mMemberlist.
     */
    final void setDataForGridView() {
        Activity tmp = activity;
        if (tmp != null) {
            tmp.runOnUiThread(new MemberGridRefresher(this));
        }
    }

    /**
     * Runs GroupMemberFetcher on TaskScheduler under the name im_getGroupMember; a group id of 0
     * or less starts nothing.
     */
    private void getGroupMemberUidList() {
        if (mGroupId > 0) {
            TaskScheduler.execute(new GroupMemberFetcher(this), "im_getGroupMember");
        }
    }

    /**
     * Moves the first role-2 member to index 0 in place, keeping the others in order; e.g. [a, b,
     * owner, c] becomes [owner, a, b, c]. A list without such a member is left unchanged.
     */
    final void moveOwnerToFront(List<GroupMember> imMemberlist) {
        if (imMemberlist != null && imMemberlist.size() > 0) {
            GroupMember member = null;
            for (GroupMember gmember : imMemberlist) {
                if (gmember.getRole() == 2) {
                    member = gmember;
                    break;
                }
            }
            if (member != null) {
                imMemberlist.remove(member);
                imMemberlist.add(0, member);
            }
        }
    }

    /**
     * Rebuilds mMemberlist from the first memberLimit IM members, using the last four bduid
     * characters as each display name. The count comes from mImMemberlist and the entries from the
     * argument; GroupMemberResultCallback passes mImMemberlist, so the two agree. Example: 12
     * members with the logged-in user as owner give memberLimit 7 and 7 entries, while 5 members
     * give 5.
     */
    final void buildMemberPreview(List<GroupMember> tmpMemberlist) {
        mMemberlist.clear();
        memberLimit = 8;
        if (tmpMemberlist != null && tmpMemberlist.size() > 0) {
            if (isLoginerOwner()) {
                memberLimit--;
            }
            int size = mImMemberlist.size() > memberLimit ? memberLimit : mImMemberlist.size();
            for (int i = 0; i < size; i++) {
                ImBaseMember member = new ImBaseMember();
                GroupMember tmpMember = tmpMemberlist.get(i);
                member.setNickName(tmpMember.getNickName());
                member.setDisplayName(abbreviateName("" + tmpMember.getBduid()));
                member.setUk(UidUtils.encodeUid("" + tmpMember.getBduid(), "baiduuid_"));
                mMemberlist.add(member);
            }
        }
    }

    /**
     * Keeps the last four characters of longer strings: "1234567890" becomes "7890", while "123"
     * or an empty string is returned as is.
     */
    private String abbreviateName(String display_name) {
        String result = display_name;
        if (!TextUtils.isEmpty(result) && result.length() > 4) {
            result = result.substring(result.length() - 4, result.length());
        }
        if (DEBUG) Log.d(TAG, "subSafeName ori:" + display_name);
        if (DEBUG) Log.d(TAG, "subSafeName ret:" + result);
        return result;
    }

    /**
     * Posts MemberGridUpdater so the add/delete cells reflect ownership once mImMemberlist is
     * known.
     */
    final void refreshGrid() {
        Utility.runOnUiThread(new MemberGridUpdater(this));
    }

    /**
     * Requests display info for the same leading members the preview shows: the first memberLimit
     * entries of mImMemberlist, owner first. Each one is put in mGroupMemberMap under its encoded
     * uid before the request, so mergeMemberList can find its role. A second request fetches the
     * logged-in user's own entry for setOwnerName and is skipped when there is no session uid.
     * Nothing is requested when mImMemberlist is null or empty.
     */
    final void getBoxMemberList() {
        // Cleared first so records from an earlier load do not match members of this one.
        if (!mGroupMemberMap .isEmpty()) {
            mGroupMemberMap.clear();
        }
        memberLimit = 8;
        if (mImMemberlist != null && mImMemberlist.size() > 0) {
            List<String> uids = new ArrayList<String>();
            if (isLoginerOwner()) {
                memberLimit--;
            }
            int size = mImMemberlist.size() > memberLimit ? memberLimit : mImMemberlist.size();
            for (int i = 0; i < size; i++) {
                uids.add("" + mImMemberlist.get(i).getBduid());
                String uk = UidUtils.encodeUid(mImMemberlist.get(i).getBduid() + "", "baiduuid_");
                mGroupMemberMap.put(uk, mImMemberlist.get(i));
            }
            StarMemberInfoManager starMemberInfoManager = new StarMemberInfoManager();
            starMemberInfoManager.getMemberInfoList(mGroupId + "", uids, new MemberListCallback(this));

            AccountManager2 mAccountManager = AccountManager2.getAccountManager(activity);
            String owner_uid = mAccountManager.getSession("BoxAccount_uid");
            List<String> owner_uids = new ArrayList<String>();
            if (!TextUtils.isEmpty(owner_uid)) {
                owner_uids.add(owner_uid);
                new StarMemberInfoManager().getMemberInfoList(mGroupId + "", owner_uids, new GroupOwnerNameCallback(this));
            }
        }
    }

    /**
     * Replaces mMemberlist with the fetched list and sets each entry's role from the IM record
     * whose encoded uid equals its uk; entries with no match keep their role. The same objects are
     * added before the loop, so the roles set afterwards show in mMemberlist. A null or empty list
     * leaves mMemberlist empty.
     */
    final void mergeMemberList(List<ImBaseMember> list) {
        mMemberlist.clear();

        if (list != null && list.size() > 0) {

            mMemberlist.addAll(list);

            for(ImBaseMember member : list){
                GroupMember groupMember = mGroupMemberMap.get(member.getUk());
                if (groupMember != null) {
                    member.setRole(groupMember.getRole());
                }
            }
        }
    }

    /**
     * 添加群成员
     */
    final void addGroupMember() {
        // Opens the friend picker with the group id in the extras bundle; the bottom slide
        // transition is set before the activity starts.
        Bundle bundle = new Bundle();
        bundle.putString(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_ID, mGroupId+"");
        Intent intent = SelectFriendListActivity.generateIntent(2, null, bundle);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
        Utility.startActivitySafely(activity, intent);
    }

    /**
     * 移除群成员
     */
    final void removeMember() {
        Bundle bundle = new Bundle();
        bundle.putString(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_ID, mGroupId+"");
        bundle.putInt(SettingConstants.ActionKeys.ACTION_TYPE, 5);
        GroupMemberListActivity.delStarMember(activity, mGroupId);

    }

    final void showAllMembers() {
        GroupMemberListActivity.showAllStarMember(activity, mGroupId);
    }

    @Override
    public void onResume() {
        if (DEBUG) Log.d(TAG, "onResume");
        initData();
    }

    /**
     * 加载群数据
     */
    private void loadGroupWrapInfo() {
        if (DEBUG) Log.d(TAG, "getGroupWrapInfo");

        List<String> ids = new ArrayList<String>();
        ids.add(mGroupId + "");

        // Runs GroupInfoFetchTask with a one-element id list on TaskScheduler under the name
        // im_getGroupInfo.
        TaskScheduler.execute(new GroupInfoFetchTask(this, ids), "im_getGroupInfo");
    }

    @Override
    public void onPause() {

    }

    final void setGroupNickname(String bduid, long group_id) {
        if (DEBUG) Log.d(TAG, "getGroupWrapInfo");

        // Reads this user's nickname for the group from GroupInfoManager and shows it through
        // setBaseDataForView, which writes nicknameView directly, so this must run on the UI
        // thread.
        groupNickname = new GroupInfoManager().getGroupNameById(bduid, group_id);
        setBaseDataForView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImSdkManager = null;
    }

    @Override
    public void setArguments(Bundle bundle) {
        // The id is read with getLong under KEY_CONTACT_ID, so a missing key gives 0; a null
        // bundle leaves mGroupId unchanged.
        if (bundle != null) {
            mGroupId = bundle.getLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID);
        }
    }

    final void setOwnerName(String name) {
        // Posts NameUpdateTask with the name when activity is non-null; GroupOwnerNameCallback
        // calls this with the logged-in user's display name.
        if (activity != null) {
            activity.runOnUiThread(new NameUpdateTask(this, name));
        }
    }
}
