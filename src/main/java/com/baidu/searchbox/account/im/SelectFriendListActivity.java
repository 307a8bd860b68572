/*
 * Lets the user pick friends for one of four action types read from the launch intent: 0 forwards
 * a message to one friend after a confirmation dialog, 1 creates an IM group, 2 adds members to an
 * existing group, and 3 only records a group id. Friends load first from the local database and
 * then from a network sync, and the current user is dropped from the list when known. Picks
 * collect in mSelectData; generateFinalData exposes them as finalData, and handleFinalData
 * dispatches on the action type to forward, create or add. SDK and network callbacks reach back
 * through package-private fields and methods, posting toasts and loading state with runOnUiThread.
 */
package com.baidu.searchbox.account.im;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.stickylistheader.StickyListHeadersListView;
import com.baidu.searchbox.util.JsonObjectParser;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SelectFriendListActivity extends ActionBarBaseActivity implements NoProGuard {

    private static final String TAG = "SelectFriendListActivity";
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Friends shown in the main list, read from the local database; the current user is removed
     * when mCurrentuk is set.
     */
    List<FriendInfo> mData;
    /**
     * Existing members of mGroupId; they count toward the 500-member limit and are treated as
     * fixed members by existForever.
     */
    List<GroupMember> mImMemberlist;

    protected List<FriendInfo> mLikeData;

    FriendListAdapter mAdapter = new FriendListAdapter(this, 0);
    FriendListAdapter mLikeAdapter = new FriendListAdapter(this, 1);
    StickyListHeadersListView mListView;
    ListView mLikeListView;
    View mReloadLayout;
    TextView mTxtNoFriend;
    private TextView mReloadBtn;

    /**
     * Holds either the selection list, set by generateFinalData, or a single FriendInfo; forward()
     * acts only on a FriendInfo, while getMembers and isAboveGroupNumLimit cast it to a List.
     */
    Object finalData = null;

    /**
     * forward(FriendInfo) resets both of these before sending and shows retToast only if hasToast
     * is still false once forwardMessage returns.
     */
    boolean hasToast = false;
    int retToast = R.string.forward_complete;

    /**
     * 0 forward, 1 create group, 2 add members, 3 set mGroupId only; stays 0 when the intent
     * carries no extras.
     */
    private int mActionType;

    /**
     * Friends picked so far, in pick order; addPerson caps it at 64 and entries are matched by uk.
     */
    private List<FriendInfo> mSelectData = new ArrayList<FriendInfo>();

    /**
     * Row index restored by RestoreSelectionRunnable; keeps its previous value when
     * setSelctionByUk finds no matching uk.
     */
    int position = 0;

    private String mGroupId;

    /**
     * Encoded form of mCurrentid, set only for action type 0; used to remove the current user from
     * the friend list.
     */
    String mCurrentuk;

    private ChatMsg chatMsg;

    private String mMsg;
    private ArrayList<String> mDefaultMember;

    /**
     * Set when createGroup starts, so a second createGroup call does nothing.
     */
    boolean isHandleData = false;

    private View mSearchBox;
    private EditText mTxtSearch;

    private BdActionBar mActionBar;
    private ImSdkManager mImSdkManager;

    /**
     * Read from the forwarded message JSON in generageChatMsg; when it equals the chosen friend's
     * uid, forward(FriendInfo) also opens a chat with that id.
     */
    private String mCurrentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImSdkManager = ImSdkManager.getInstance(SearchBoxApp.getAppContext());

        setContentView(R.layout.activity_select_friend_list);
        setActionBarTitle(R.string.select_friend);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mActionType = args.getInt(SettingConstants.ActionKeys.ACTION_TYPE);
            if (mActionType == 0) {
                mMsg = args.getString(SettingConstants.MsgKeys.KEY_MSG);
                // generageChatMsg also fills mCurrentid, so it has to run before the encodeUid
                // call on the next line, which would otherwise encode a null id.
                chatMsg = generageChatMsg();
                mCurrentuk = UidUtils.encodeUid(mCurrentid, "baiduuid_");
                mAdapter.setSelectable(false);
                mLikeAdapter.setSelectable(false);
            } else if (mActionType == 1) {
                mAdapter.setSelectable(true);
                mLikeAdapter.setSelectable(true);
                if(args!=null){// you may put default member to this bundle, to insert into the new group
                    mDefaultMember =
                            args.getStringArrayList(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_DEFAULT_MEMBER);
                }
                // Shows the add-person hint only while the key_first_create_group preference is
                // still true.
                delayShowAddPersonAlert();
            } else if (mActionType == 2) {
                mAdapter.setSelectable(true);
                mLikeAdapter.setSelectable(true);
                mGroupId = args.getString(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_ID);
            } else if(mActionType == 3){
                mGroupId = args.getString(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_ID);
            }
        }

        // initView must run first, because initLocalData, setup and hideInput use the list, search
        // and empty views it looks up.
        initView();
        initLocalData();
        setup();
        getGroupMemberUidList();
        getNetFriendData();
        initRightButton();
    }

    /**
     * Only modes 1 and 2 get a confirm button, and it starts disabled until addPerson enables it;
     * in modes 0 and 3 mActionBar stays null, so setRightButtonEnable and setRightButtonText must
     * not be reached there.
     */
    private void initRightButton() {
        if (mActionType == 1||mActionType == 2) {
            mActionBar = getBdActionBar();
            mActionBar.setLeftTitle(getResources().getString(R.string.im_cancel));
            mActionBar.setLeftZoneImageSrc(0);
            mActionBar.setRightTxtZone1Text(R.string.config);
            // 0 is View.VISIBLE.
            mActionBar.setRightTxtZone1Visibility(0);
            setRightButtonEnable(false);
            mActionBar.setRightTxtZone1OnClickListener(new ConfirmClickListener(this));
        }
    }

    private void setRightButtonEnable(boolean enable) {
        mActionBar.setRightTxtZone1Enable(enable);
        if (enable)
            mActionBar.setRightTxtZone1TextColor(getResources().getColor(R.color.black));
        else
            mActionBar.setRightTxtZone1TextColor(getResources().getColor(
                    R.color.bookmark_delete_disable));

    }

    private String getRightText() {
        return null;
    }

    /**
     * Points finalData at the live selection list rather than a copy, so later picks or removals
     * show through finalData as well.
     */
    final void generateFinalData() {
        finalData = mSelectData;
    }

    /**
     * Linear scan comparing uk values with equals; a null friendInfo gives false.
     */
    public boolean isPersonSelected(FriendInfo friendInfo){
        if(friendInfo!=null){
            for(FriendInfo f : mSelectData){
                if(f.getUk().equals(friendInfo.getUk()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Refuses with a toast once 64 friends are picked or the projected group size reaches 500;
     * otherwise appends the friend, relabels the confirm button with the new count and enables it.
     * Returns whether the friend was added.
     */
    public boolean addPerson(FriendInfo friendInfo) {
        boolean ret= false;
        if (mSelectData.size() >= 64) {
            toast(R.string.select_too_more);
        }else if(isAboveGroupNumLimit()){
            aboveToast();
        }else{
            mSelectData.add(friendInfo);
            setRightButtonText(mSelectData.size());
            setRightButtonEnable(true);
            ret = true;
        }
        return ret;
    }

    /**
     * The first friend whose uk, as text, equals uk sets position; with no match position keeps
     * its old value and the restore is still posted 200 ms later.
     */
    public void setSelctionByUk(String uk) {
        if(mData!=null&&mData.size()>0){
            for(int i=0;i<mData.size();i++){
                if((mData.get(i).getUk() + "").equals(uk)){
                    position = i;
                    break;
                }
            }
            if(position>=0){
                mListView.postDelayed(new RestoreSelectionRunnable(this), 200);
            }
        }
    }

    /**
     * Setting the text to empty also fires SearchTextWatcher, so the list filter resets as the
     * keyboard is hidden.
     */
    public void clearSearch() {
        mTxtSearch.setText("");
        hideInput();
    }

    private void aboveToast() {
        // The limit 500 formatted into the message must stay equal to the threshold in
        // isAboveGroupNumLimit.
        String t = String.format(getString(R.string.above_group_limit), 500);
        toast(t);
    }

    /**
     * Adds up finalData, the default members and the existing group members; a total of 500 or
     * more counts as over. Example: 3 default members plus 497 existing members gives 500 and
     * returns true even while finalData is null.
     */
    private boolean isAboveGroupNumLimit(){
        boolean ret = false;
        int num = 0;
        if(finalData!=null){
            num+=((List)finalData).size();
        }
        if(mDefaultMember!=null){
            num+=mDefaultMember.size();
        }
        if(mImMemberlist!=null){
            num+=mImMemberlist.size();
        }

        if(DEBUG){
            Log.d(TAG, "isAboveGroupNumList:" + num);
        }

        if(num>=500){
            ret = true;
        }
        return ret;
    }

    /**
     * Removes the first selected entry with the same uk, not necessarily the same object, then
     * relabels the count and disables confirm once nothing is left.
     */
    public void deletePerson(FriendInfo friendInfo) {
        FriendInfo info = null;
        if(friendInfo!=null){
            for(FriendInfo f : mSelectData){
                if(f.getUk().equals(friendInfo.getUk())){
                    info = f;
                    break;
                }
            }
            if(info!=null){
                mSelectData.remove(info);
                setRightButtonText(mSelectData.size());
                setRightButtonEnable((mSelectData.size() > 0));
            }
        }
    }

    /**
     * Tells whether a friend is already fixed in the group, as a default member or an existing IM
     * member, by encoding each uid with the same prefix as a uk and comparing; friendInfo must not
     * be null.
     */
    public boolean existForever(FriendInfo friendInfo) {
        if(mDefaultMember!=null&&mDefaultMember.size()>0){
            for(String defaultUid : mDefaultMember){
                String defaultUk = UidUtils.encodeUid(defaultUid, "baiduuid_");
                if(friendInfo.getUk().equals(defaultUk)){
                    return true;
                }
            }
        }
        if(mImMemberlist!=null&&mImMemberlist.size()>0){
            for(GroupMember defaultUid : mImMemberlist){
                String defaultUk = UidUtils.encodeUid(defaultUid.getBduid()+"", "baiduuid_");
                if(friendInfo.getUk().equals(defaultUk)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing while finalData is null; action type 3 has no case and falls through.
     */
    final void handleFinalData() {
        if (finalData != null) {
            switch(mActionType){
                case 0:
                    forward();
                    break;
                case 1:
                    createGroup();
                    break;
                case 2:
                    addGroupMember();
                    break;
            }
        }
    }

    /**
     * Sends the decoded uids of finalData to the SDK with AddGroupMemberCallback for the outcome;
     * an empty selection only shows a toast.
     */
    private void addGroupMember() {
        ArrayList<String> memberList = getMembers();
        if (memberList != null && memberList.size() > 0) {
            showLoadingTextView(R.string.account_other_user_loading);
            mImSdkManager.addGroupMembers(mGroupId, memberList, new AddGroupMemberCallback(this));
        } else {
            toast(R.string.select_none);
        }
    }

    /**
     * Loading-state changes go through runOnUiThread, which accepts calls from any thread, so SDK
     * and network callbacks can use this.
     */
    final void showProgressBarOnMainThread(boolean show) {
        runOnUiThread(new LoadingStateRunnable(this, show));
    }

    /**
     * When IM is already logged in, creation goes straight to realCreate; otherwise login is
     * started with a CreateGroupLoginCallback.
     */
    private void createGroup() {
        if(!isHandleData){
            isHandleData = true;
            if(DEBUG){
                Log.d(TAG, "createGroiup");
            }
            showLoadingTextView(R.string.account_other_user_loading);
            if (mImSdkManager.isLoggedIn()) {
                if(DEBUG){
                    Log.d(TAG, "createGroiup :"+mImSdkManager.isLoggedIn());
                    Log.d(TAG, "createGroiup isLoginIm:"+mImSdkManager.isLoggedIn());
                }
                realCreate();
            }else{
                mImSdkManager.login(new CreateGroupLoginCallback(this));
            }
        }
    }

    /**
     * Members are the selected uids followed by the default members, e.g. picks A and B with
     * default C give [A, B, C]; an empty selection only toasts even when default members exist.
     * The timestamp taken here goes to CreateGroupCallback.
     */
    final void realCreate() {
        String groupName = getGroupName();
        ArrayList<String> memberList = getMembers();
        if (memberList != null && memberList.size() > 0) {
            if (mDefaultMember != null && mDefaultMember.size() > 0) {
                memberList.addAll(mDefaultMember);
            }
            if(DEBUG){
                Log.d(TAG, "createGroup members:" + memberList);
            }

            long currentTimestamp = System.currentTimeMillis();
            ImSdkManager.getInstance(SearchBoxApp.getAppContext()).
                createGroup(groupName, memberList, new CreateGroupCallback(this, currentTimestamp));
        } else {
            toast(R.string.select_none);
        }
    }

    /**
     * Always yields an empty name, which realCreate passes to createGroup.
     */
    public String getGroupName(){
        return "";
    }

    final void toast() {
        runOnUiThread(new ShowPhoneErrorToast(this));
    }

    /**
     * The toast overloads post to the UI thread so that callbacks running elsewhere can call them.
     */
    private void toast(int resID) {
        runOnUiThread(new ShowResToastTask(this, resID));
    }

    private void toast(String msg) {
        runOnUiThread(new ShowTextToastTask(this, msg));
    }

    /**
     * Decodes each selected friend's uk back into a uid; finalData must be a non-null List here,
     * which handleFinalData's null check and the action type provide.
     */
    private ArrayList<String> getMembers() {
        ArrayList<String> members = new ArrayList<String>();
        List<FriendInfo> dataList = (List<FriendInfo>) finalData;
        for (FriendInfo info : dataList) {
            // Concatenating an empty string turns a null uk into the text "null" instead of
            // throwing.
            String uid = UidUtils.decodeUid(info.getUk() + "", "baiduuid_");
            members.add(uid);
        }
        return members;
    }

    /**
     * Only mode 0 gets row click listeners here; the search watcher and the keyboard-hiding touch
     * listener are installed in every mode.
     */
    private void setup() {
        if (mActionType == 0) {
            // deal with click
            mListView.setOnItemClickListener(new ListItemClickListener(this));
            mLikeListView.setOnItemClickListener(new LikeListItemClickListener(this));
        }
        // search text watcher
        SearchTextWatcher watcher = new SearchTextWatcher(this);
        mTxtSearch.addTextChangedListener(watcher);
        // hide key board
        HideInputTouchListener listener = new HideInputTouchListener(this);
        mListView.setOnTouchListener(listener);
        mLikeListView.setOnTouchListener(listener);
    }

    /**
     * Forwarding needs finalData to hold a single FriendInfo; a list in finalData is ignored.
     */
    private void forward() {
        if (finalData instanceof FriendInfo) {
            showForwardAlert((FriendInfo) finalData);
        }
    }

    /**
     * Sends chatMsg to the friend's decoded uid, then toasts the result unless hasToast is already
     * set; the activity finishes in every case, including a null friend.
     */
    final void forward(FriendInfo friendInfo) {
        retToast = R.string.forward_complete;
        hasToast = false;
        if (friendInfo != null) {
            String uid = UidUtils.decodeUid(friendInfo.getUk() + "", "baiduuid_");
            IMBoxManager.forwardMessage(getApplicationContext(), uid, 0, chatMsg,
                    new ForwardSendListener(this));

            // hasToast is read right after forwardMessage returns, so only a listener that sets it
            // during that call can suppress this toast.
            if (!hasToast)
                forwardToast(retToast);

            if(DEBUG){
                Log.d(TAG, "forward-uid" + uid);
            }
            // A chat opens only when both ids are non-empty and the uid equals mCurrentid with
            // surrounding spaces removed; the uid itself is not trimmed.
            if (TextUtils.isEmpty(mCurrentid) || TextUtils.isEmpty(uid) || !uid.equals(mCurrentid.trim())) {
            } else {
                String name = friendInfo.getRemark();
                if (TextUtils.isEmpty(name)) {
                    name = friendInfo.getDisplayName();
                }
                ImPluginHelper.invokeChat(mCurrentid, name, 0, new InvokeChatResultListener(this));
            }

        }
        finish();
    }

    /**
     * Protected, so a subclass can replace how the forward result is shown.
     */
    protected void forwardToast(int toastResource){
        Toast.makeText(getApplicationContext(), toastResource, Toast.LENGTH_LONG).show();
    }

    /**
     * The confirmation text uses the friend's remark, falling back to the display name when the
     * remark is empty; ForwardConfirmListener receives the friend.
     */
    private void showForwardAlert(FriendInfo friendInfo) {
        if (friendInfo != null) {
            AlertDialogView.AlertDialogBuilder b = new AlertDialogView.AlertDialogBuilder(this);
            String name = friendInfo.getRemark();
            if (TextUtils.isEmpty(name)) {
                name = friendInfo.getDisplayName();
            }
            String forward = String.format(getResources().getString(R.string.format_confirm_forward),
                    name);
            b.setTitle(R.string.forward_dialog_title).setMessage(forward).setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.forward, new ForwardConfirmListener(this, friendInfo))
                    .show();
        }
    }

    /**
     * The preference defaults to true, so the hint appears 500 ms later until the key is stored as
     * false.
     */
    private void delayShowAddPersonAlert(){
        boolean isFirst = PreferenceUtils.getBoolean("key_first_create_group", true);
        if(isFirst){
            Utility.runOnUiThread(new ShowAddPersonAlertRunnable(this), 500);
        }
    }

    /**
     * Not cancelable, so the dialog closes only through the i_know button and its
     * CreateGroupDialogListener.
     */
    final void showAddPersonAlert(){
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(this);
        String tip = getResources().getString(R.string.only_add_friend_each_other);
        builder.setTitle(R.string.prompt).setMessage(tip).setCancelable(false)
            .setPositiveButton(R.string.i_know, new CreateGroupDialogListener(this))
            .show();
    }

    /**
     * The like list starts hidden and shares the main list's divider; initHeader runs last and
     * sets mTxtSearch, which setup and hideInput depend on.
     */
    private void initView() {
        mSearchBox = findViewById(R.id.include_header);

        mTxtNoFriend = (TextView) findViewById(R.id.no_friend);
        mReloadLayout = findViewById(R.id.emptyview);
        mReloadBtn = (TextView) findViewById(R.id.empty_btn_reload);
        mReloadBtn.setOnClickListener(new ReloadClickListener(this));

        // data list
        int dividerHeight =
            getResources().getDimensionPixelSize(R.dimen.browser_menu_separator_width);
        Drawable divider =
            getResources().getDrawable(R.drawable.sociality_addr_book_item_divider);
        mListView = (StickyListHeadersListView) findViewById(R.id.switch_list);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(divider);
        mListView.setDividerHeight(dividerHeight);
        // Fast scroll and footer dividers are set on the wrapped inner list, since the
        // sticky-header view wraps a plain list.
        mListView.getWrappedList().setFastScrollEnabled(true);
        mListView.getWrappedList().setFooterDividersEnabled(true);

        // like data list
        mLikeListView = (ListView) findViewById(R.id.like_list);
        mLikeListView.setAdapter(mLikeAdapter);
        mLikeListView.setDivider(divider);
        mLikeListView.setDividerHeight(dividerHeight);
        mLikeListView.setVisibility(View.GONE);

        initHeader();
    }

    /**
     * Hides the keyboard through the search field's window token, but only while the input method
     * reports itself active.
     */
    final void hideInput() {
        if(DEBUG){
            Log.d(TAG, "hideInput");
        }
        InputMethodManager imm =
            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if(DEBUG){
                Log.d(TAG, "hideInput isActive");
            }
            imm.hideSoftInputFromWindow(mTxtSearch.getApplicationWindowToken(), 0);
        }else{
            if(DEBUG){
                Log.d(TAG, "hideInput not Active");
            }
        }
    }

    /**
     * 初始化列表头信息
     * */
    private void initHeader() {
        mTxtSearch = (EditText) findViewById(R.id.baidu_searchbox);
    }

    // 本地更新ui列表数据
    final synchronized void initLocalData() {
        // Does nothing when the database control is unavailable; otherwise it replaces mData,
        // removes the current user (only in mode 0, where mCurrentuk is set), hides the search box
        // when no friends remain and refreshes the section headers.
        if (MyFriendListDBControl.getInstance(getApplicationContext()) != null) {
            mData = MyFriendListDBControl.getInstance(getApplicationContext())
                    .getFollowEachOtherFriends(true);
            filterCurrentId(mData,mCurrentuk);
            if (mData == null || mData.size() < 1) {
                mSearchBox.setVisibility(View.INVISIBLE);
            } else {
                mSearchBox.setVisibility(View.VISIBLE);
            }

            mAdapter.replaceData(mData, true);
            mListView.getWrappedList().refreshSections();
        }
    }

    /**
     * Removes at most the first friend whose uk equals currentUk; removing after the loop ends
     * avoids changing the list during the for-each iteration.
     */
    final void filterCurrentId(List<FriendInfo> data,String currentUk){
        if (data != null && data.size() >0 && !TextUtils.isEmpty(currentUk)){
            FriendInfo fi = null;
            for(FriendInfo t : data){
                if(currentUk.equals(t.getUk())){
                    fi = t;
                    break;
                }
            }
            if(fi!=null){
                data.remove(fi);
            }
         }
    }

    // 调用网络向网络获取最新好友列表
    final void getNetFriendData() {
        // Shows the loading text before the sync starts; FriendSyncCallback receives the result.
        if (DEBUG) {
            Log.d(TAG, "getNetData");
        }
        showLoadingTextView(R.string.account_other_user_loading);
        SocialityHttpMethodUtils.syncFriends(new FriendSyncCallback(this), false);
    }

    /**
     * Example: size 3 gives the config text followed by "(3)"; size 0 leaves the plain text.
     */
    private void setRightButtonText(int size){
        String txt = getResources().getString(R.string.config);
        if(size>0)
            txt = txt+"("+size+")";
        mActionBar.setRightTxtZone1Text(txt);
    }

    /**
     * Only modes 2 and 3 supply mGroupId, so only they fetch existing members through
     * GroupMembersCallback.
     */
    private void getGroupMemberUidList() {
        if(!TextUtils.isEmpty(mGroupId)){
            mImSdkManager.getGroupMembers(mGroupId, null, new GroupMembersCallback(this));
        }
    }

    /**
     * 根据消息内容生成 ChatMsg类型
     * */
    private ChatMsg generageChatMsg() {
        // Parses mMsg as JSON and sets mCurrentid as a side effect; returns null for unparseable
        // JSON, empty content or a type other than 0 or 1.
        ChatMsg chatMsg = null;
        JSONObject jsonObj = JsonObjectParser.parse(mMsg);
        if (jsonObj != null) {
            String msgContent = jsonObj.optString(SettingConstants.MsgKeys.KEY_CONTENT);
            int msgType = jsonObj.optInt(SettingConstants.MsgKeys.KEY_TYPE);
            String mLocalPath = jsonObj.optString(SettingConstants.MsgKeys.KEY_PATH);
            mCurrentid = jsonObj.optString(SettingConstants.MsgKeys.KEY_CURRENT_ID);
            if (TextUtils.isEmpty(msgContent)) {
                if(DEBUG){
                    Log.d(TAG, "forward:jsonObj is null");
                }
            } else {
                // 0: text, 1: image
                switch (msgType) {
                    case 0:
                        chatMsg = new TextMsg();
                        chatMsg.setMsgContent(msgContent);
                        break;
                    case 1:
                        chatMsg = new ImageMsg();
                        chatMsg.setMsgContent(msgContent);
                        ((ImageMsg) chatMsg).setLocalUrl(mLocalPath);
                        break;
                    default:
                        if(DEBUG){
                            Log.d(TAG, "generageChatMsg default");
                        }
                }
            }
        }

        return chatMsg;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity leaves the foreground.
        hideInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImSdkManager = null;
    }

    /**
     * Builds the launch intent with no extra bundle; the message is added only when non-empty.
     */
    public static Intent generateIntent(int actionType, String message){
        return generateIntent(actionType, message, null);
    }

    /**
     * Puts a single default member uid under GROUP_DEFAULT_MEMBER, which onCreate reads in mode 1;
     * no message is attached.
     */
    public static Intent generateIntentWithDefaultMan(int actionType, String uid){
        Bundle args = new Bundle();
        ArrayList<String> uids = new ArrayList<String>();
        uids.add(uid);
        args.putStringArrayList(SettingConstants.GroupKeys.GroupExtraKeys.GROUP_DEFAULT_MEMBER, uids);
        return generateIntent(actionType,null, args);
    }

    /**
     * Copies a given bundle instead of changing the caller's, then adds the action type and, only
     * when non-empty, the message.
     */
    public static Intent generateIntent(int actionType, String message,Bundle args){
        if(args==null){
            args = new Bundle();
        }else{
            args = new Bundle(args);
        }
        Intent it = new Intent(SearchBoxApp.getAppContext(), SelectFriendListActivity.class);
        args.putInt(SettingConstants.ActionKeys.ACTION_TYPE, actionType);
        if(!TextUtils.isEmpty(message))
            args.putString(SettingConstants.MsgKeys.KEY_MSG, message);
        it.putExtras(args);
        return it;
    }

}
