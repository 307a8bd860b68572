/*
 * Shows the profile card for one user in a live room: avatar, name, gender, follow and fan counts,
 * signature, and actions for follow, chat, silence and report. init inflates the layout into this
 * view, reads the signed-in uid from the account session, and creates a UserLayerPresenter from
 * this view and the LivePresenter. The presenter therefore has to be set before init, and only the
 * (Context, LivePresenter) constructor does that. Callers supply the host uid, VIP and follow
 * state, the shown user's uid, room, admin flag and star id through setters. bindUserInfo then
 * hands the UserInfo to a UserLayerUpdateRunnable on the UI thread. Follow, star-follow, silence
 * and report outcomes come back through callback objects built with this instance.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.liveshow.model.UserInfo;
import com.baidu.searchbox.liveshow.presenter.LivePresenter;
import com.baidu.searchbox.liveshow.presenter.PresenterCallbacks;
import com.baidu.searchbox.liveshow.presenter.UserLayerPresenter;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserLayerView extends RelativeLayout implements View.OnClickListener {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    SimpleDraweeView avatarView;
    ImageView genderIcon;
    /**
     * Uid of the signed-in account, read once in init from the "BoxAccount_uid" session key.
     */
    String loginUid;
    TextView userNameView;
    TextView followNumView;
    TextView fansNumView;
    TextView signatureView;
    Button followButton;
    private View plusVMaxView;
    View chatZones;
    private View followZones;
    private View relationFollowZones;
    private View relationFansZones;
    View actionZones;
    private View userInfoZones;
    View silenceZones;
    View reportZones;
    private Button chatButton;
    UserLayerPresenter userPresenter;
    private BoxAccountManager accountManager;
    private Context mContext;
    LivePresenter presenter;
    private String hostUid;
    private boolean hostVip;
    private boolean hasFollowStar;
    private String starCommand;
    private String starId;
    /**
     * Uid of the user this card shows. It is compared with hostUid in isSelf and passed to the
     * profile, user-follow and chat requests.
     */
    String mUid;
    private String mAppId;
    String roomId;
    boolean isAdmin;
    /**
     * While this is true, follow button clicks do nothing.
     */
    boolean followInProgress;
    /**
     * reportDialog is built once and reused, while silenceDialog is rebuilt on each click.
     */
    private AlertDialogView reportDialog;
    private AlertDialogView silenceDialog;

    /**
     * One listener shared by all four report reasons in showReportDialog.
     */
    private View.OnClickListener reasonClickListener = new ReportReasonClickListener(this);

    PresenterCallbacks.JoinCallback audienceListener = new SilenceResultCallback(this);
    PresenterCallbacks.ConnectCallback hostListener = new ReportResultCallback(this);

    private PresenterCallbacks.LoadCallback followListener = new UserLayerFollowCallback(this);

    private PresenterCallbacks.SendCallback loginListener = new UserLayerFollowStarCallback(this);

    public UserLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public UserLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * The only constructor that sets presenter before init. The XML constructors create the
     * UserLayerPresenter with a null LivePresenter.
     */
    public UserLayerView(Context context, LivePresenter presenter) {
        super(context);
        mContext = context;
        this.presenter = presenter;
        init();
    }


    private void init() {
        accountManager = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
        loginUid = accountManager.getSession("BoxAccount_uid");
        userPresenter = new UserLayerPresenter(this, presenter);
        // Passing this as the parent attaches the inflated layout to this view and returns this
        // view, so the lookups below search the whole card.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.liveshow_account_user_layer_layout, this);
        followZones = rootView.findViewById(R.id.account_follow_zones);
        actionZones = rootView.findViewById(R.id.account_action_zones);
        chatButton = (Button) rootView.findViewById(R.id.account_chat_view);
        chatZones = rootView.findViewById(R.id.account_chat_zones);
        followButton = (Button) rootView.findViewById(R.id.account_follow_view);
        userNameView = (TextView) rootView.findViewById(R.id.account_user_name);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.account_user_img);
        plusVMaxView = rootView.findViewById(R.id.plus_V_max);
        silenceZones = rootView.findViewById(R.id.account_silence_zones);
        reportZones = rootView.findViewById(R.id.account_report_zones);
        followNumView = (TextView) rootView.findViewById(R.id.relation_follow_num);
        fansNumView = (TextView) rootView.findViewById(R.id.relation_fans_num);
        signatureView = (TextView) rootView.findViewById(R.id.account_signature_text);
        relationFollowZones = rootView.findViewById(R.id.relation_follow_zones);
        relationFansZones = rootView.findViewById(R.id.relation_fans_zones);
        userInfoZones = rootView.findViewById(R.id.account_user_info_zones);
        genderIcon = (ImageView) rootView.findViewById(R.id.account_gender);

        followButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        silenceZones.setOnClickListener(this);
        reportZones.setOnClickListener(this);
        relationFollowZones.setOnClickListener(this);
        relationFansZones.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
    }

    /**
     * mAppId changes only for a non-null info, but the UI update is queued even when info is null.
     */
    public void bindUserInfo(UserInfo info) {
        if(info != null){
            mAppId = info.mAppId;
        }
        updateUserInfoOnUi(info);
    }

    private void updateUserInfoOnUi(final UserInfo info) {
        Utility.runOnUiThread(new UserLayerUpdateRunnable(this, info));
    }

    /**
     * Both casts refer to the same params object. With the chat zone hidden, the button is
     * centered with 50 on each side. With the chat zone shown, CENTER_IN_PARENT is cleared by the
     * rule value 0 and the margins become 50 left and 20 right. These margins are raw pixels, not
     * dp.
     */
    final void updateFollowButtonLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) followButton.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) followButton.getLayoutParams();
        if (chatZones.getVisibility() != View.VISIBLE) {
            //居中
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            marginLP.leftMargin = 50;
            marginLP.rightMargin = 50;
        } else {
            //居左
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            marginLP.leftMargin = 50;
            marginLP.rightMargin = 20;
        }
        followButton.setLayoutParams(lp);
    }

    /**
     * The right margin is 124 pixels when the silence zone is visible and 60 otherwise, set in raw
     * pixels.
     */
    final void updateUserInfoMargin() {
        ViewGroup.MarginLayoutParams userInfoMarginLP = (ViewGroup.MarginLayoutParams) userInfoZones.getLayoutParams();
        if (silenceZones.getVisibility() == View.VISIBLE) {
            userInfoMarginLP.rightMargin = 124;
        } else {
            userInfoMarginLP.rightMargin = 60;
        }
        userInfoZones.setLayoutParams(userInfoMarginLP);
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public void setHostVip(boolean isVip) {
        this.hostVip = isVip;
    }

    public void setHasFollowStar(boolean isFollow) {
        this.hasFollowStar = isFollow;
    }

    public void setStarCommand(String command) {
        this.starCommand = command;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public String getUid() {
        return mUid;
    }

    public String getStartID() {
        return starId;
    }

    public String getStarCommand() {
        return starCommand;
    }

    public boolean getHasFollowStar() {
        return hasFollowStar;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so before either uid is set the card counts as
     * the host's own.
     */
    public boolean isSelf() {
        return TextUtils.equals(hostUid, mUid);
    }

    /**
     * Only on the host's own card does the VIP badge follow hostVip and the follow button show the
     * star-follow state. Other cards hide the badge and leave the button as it is. The presenter
     * is resumed in both cases.
     */
    public void onResume() {
        if (isSelf()) {
            if (hostVip) {
                plusVMaxView.setVisibility(View.VISIBLE);
            } else {
                plusVMaxView.setVisibility(View.INVISIBLE);
            }
            if (hasFollowStar) {
                followButton.setText(R.string.liveshow_has_followed);
                followButton.setBackgroundResource(R.drawable.liveshow_has_follow_normal);
            } else {
                followButton.setText(R.string.liveshow_follow);
                followButton.setBackgroundResource(R.drawable.liveshow_follow_selector);
            }
        } else {
            plusVMaxView.setVisibility(View.INVISIBLE);
        }
        userPresenter.onResume();
    }

    @Override
    public void onClick(View v) {
        // Name and avatar both open the profile of mUid.
        switch (v.getId()) {
            case R.id.account_user_name:
            case R.id.account_user_img:
                userPresenter.openProfile(mUid, null, null);
                break;
            case R.id.account_silence_zones:
                showSilenceDialog();
                break;
            case R.id.account_report_zones:
                showReportDialog();
                break;
            case R.id.account_follow_view:
                if (!followInProgress) {
                    // On the host's card with a star id, the click follows the star and stops
                    // there. Otherwise it follows mUid when logged in, or starts login.
                    if (isSelf() && starId != null) {
                        // 关注主播
                        userPresenter.followStar(starId, loginListener);
                        break;
                    }
                    if (presenter.isLogin()) {
                        userPresenter.followUser(mUid, followListener);
                    } else {
                        presenter.login();
                    }
                }
                break;
            case R.id.account_chat_view:
                // Chat also requires login; without it, login starts instead of the chat.
                if (presenter.isLogin()) {
                    userPresenter.startChat(mUid);
                } else {
                    presenter.login();
                }
                break;
            default:
                break;
        }
    }

    private void showSilenceDialog() {
        // A new dialog is created on every click, with the user name currently shown inserted into
        // the message. The negative button has no listener.
        silenceDialog = new LiveNoTitleDialog.LiveNoTitleDialogBuilder(getContext())
                .setTitle(R.string.liveshow_silence_title)
                .setMessage(getContext().getString(R.string.liveshow_silence_message, userNameView.getText()))
                .setPositiveButton(R.string.liveshow_silence_positive, new UserBlockConfirmListener(this))
                .setNegativeButton(R.string.liveshow_silence_negative, null).create();
        if (!silenceDialog.isShowing()) {
            silenceDialog.show();
        }
    }

    private void showReportDialog() {
        // Built only on first use. The four reason views share reasonClickListener, and the
        // neutral button has no listener of its own.
        if(reportDialog == null){
            AlertDialogView.AlertDialogBuilder builder = new LiveNoTitleDialog.LiveNoTitleDialogBuilder(getContext());
            View promptContent = LayoutInflater.from(getContext()).inflate(R.layout.liveshow_account_report_alert_layout, null);
            builder.setTitle(R.string.liveshow_report_title).setView(promptContent)
                    .setNeutralButton(R.string.liveshow_report_cancel, null);

            View pornReason = promptContent.findViewById(R.id.porn_reason);
            View reactionaryReason = promptContent.findViewById(R.id.reactionary_reason);
            View invadePrivacyReason = promptContent.findViewById(R.id.invade_privacy_reason);
            View otherReason = promptContent.findViewById(R.id.other_reason);

            pornReason.setOnClickListener(reasonClickListener);
            reactionaryReason.setOnClickListener(reasonClickListener);
            invadePrivacyReason.setOnClickListener(reasonClickListener);
            otherReason.setOnClickListener(reasonClickListener);

            reportDialog = builder.create();
        }
        if(!reportDialog.isShowing()){
            reportDialog.show();
        }
    }

    final void dismissReportDialog() {
        // Does nothing if the report dialog was never built.
        if(reportDialog != null){
            reportDialog.dismiss();
        }
    }
}
