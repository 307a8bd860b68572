/*
 * Settings page for a one-to-one chat, showing the partner's avatar and name, a do-not-disturb
 * switch, a follow button, and entries to clear the history and add a person. setArguments must
 * run before onCreate so that chatBuid is set. onCreate then loads the ChatUser synchronously,
 * binds the views and requests the partner's profile, whose callback may reveal the follow button.
 * onResume refreshes the switch, name and avatar from chatUser. The helper listeners hold this
 * page and read or write its package-private fields.
 */
package com.baidu.searchbox.push.set;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.chatuser.IUserPrivacyListener;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.push.set.remark.RemarkManagerHolder;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.data.ResponseCallback;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatSetState extends BaseSettingPage {

    public static String TAG = "UserSetState";
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private SimpleDraweeView headerView;
    private TextView nameView;
    CheckBox disturbSwitch;
    Button addFriendButton;
    private View cardHeaderView;
    private View clearView;
    private View addPersonView;
    /**
     * Set only from the arguments bundle; it stays 0 when no bundle was given.
     */
    long chatBuid;
    /**
     * Null when the IM box has no user for chatBuid; the view handlers check it before use.
     */
    ChatUser chatUser;
    // 最外层容器布局id
    private int layout = R.layout.activity_message_setting_chat;

    public ChatSetState(ActionBarBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initTitle() {
        mTitleId = R.string.chat_setting;
    }

    @Override
    public int getLayoutId() {
        return layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: initData fills chatUser, initView creates addFriendButton, and
        // loadOtherUserInfo needs chatUser while its callback needs the button.
        initData();
        initView();
        loadOtherUserInfo();
    }

    private void loadOtherUserInfo() {
        if (chatUser != null && !TextUtils.isEmpty(String.valueOf(chatUser.getBuid()))) {
            // The result arrives in OtherUserInfoCallback, which may show the follow button.
            AccountUserInfoManager.fetchOtherUserInfo(String.valueOf(chatUser.getBuid()),
                    new OtherUserInfoCallback(this), true);
        }
    }

    /**
     * Confirmation before deleting the chat history: cancel only dismisses, and the positive
     * button hands off to ClearMsgDialogListener.
     */
    final void showClearDialog() {
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(activity).setTitle(R.string.clear_msg_success_prompt)
                .setMessage(activity.getString(R.string.ask_clear_msg))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.clear, new ClearMsgDialogListener(this));
        builder.show();
    }

    @Override
    public void onPause() {

    }

    public void initView() {
        headerView = (SimpleDraweeView) activity.findViewById(R.id.protrait);
        nameView = (TextView) activity.findViewById(R.id.bd_im_user_card_name);
        disturbSwitch = (CheckBox) activity.findViewById(R.id.bd_im_user_message_switch);
        addFriendButton = (Button) activity.findViewById(R.id.bd_im_user_center);
        // Hidden until the profile fetch reports that the partner is not yet followed.
        addFriendButton.setVisibility(View.GONE);
        cardHeaderView = activity.findViewById(R.id.bd_im_user_card_header);
        cardHeaderView.setOnClickListener(clickListener);

        clearView = activity.findViewById(R.id.bd_im_user_clear);

        clearView.setOnClickListener(clickListener);
        addFriendButton.setOnClickListener(clickListener);

        addPersonView = activity.findViewById(R.id.add_person);
        addPersonView.setOnClickListener(clickListener);

        disturbSwitch.setOnClickListener(new DisturbClickListener(this));
    }

    protected void addFriend() {
        // The buid is passed through UidUtils.encodeUid with the "baiduuid_" argument to form the
        // uid the request takes; the result goes to relationListener.
        String uid = UidUtils.encodeUid(String.valueOf(chatUser.getBuid()), "baiduuid_");

        SocialityHttpMethodUtils.updateRemark(SearchBoxApp.getAppContext(), uid, null, true, relationListener);
    }

    public void initData() {
        // Synchronous lookup on the calling thread, run during onCreate.
        chatUser = IMBoxManager.getChatUserSync(SearchBoxApp.getAppContext(), chatBuid);
    }

    @Override
    public void onResume() {
        if (chatUser != null) {
            // A disturb value of 1 shows as checked; any other value shows as unchecked.
            disturbSwitch.setChecked(chatUser.getDisturb() == 1);
            String remark = RemarkManagerHolder.getInstance().getRemark(chatUser.getBuid());
            // A non-empty local remark wins over the user name; for example, an empty remark falls
            // back to getUserName().
            if (!TextUtils.isEmpty(remark)) {
                nameView.setText(remark);
            } else {
                nameView.setText(chatUser.getUserName());
            }

            // The avatar is replaced only when an icon URL exists, so an empty URL keeps the
            // view's current image.
            if (!TextUtils.isEmpty(chatUser.getIconUrl())) {
                headerView.setImageURI(Uri.parse(chatUser.getIconUrl()));
            }
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        if (bundle != null) {
            // A bundle without the key gives 0 from getLong.
            chatBuid = bundle.getLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID);
        }
    }

    /**
     * Passed to setUserDisturb by DisturbClickListener; it posts the outcome back to the switch's
     * view.
     */
    IUserPrivacyListener privacyListener = new UserPrivacyListener(this);

    /**
     * Receives the result of the follow request sent by addFriend.
     */
    ResponseCallback relationListener = new FollowResultCallback(this);

    /**
     * One instance serves the header, clear, follow and add-person views, switching on view id.
     */
    private View.OnClickListener clickListener = new ChatSetClickListener(this);
}
