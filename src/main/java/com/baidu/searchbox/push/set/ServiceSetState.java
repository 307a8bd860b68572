/*
 * Settings page for a service account or subscribed public account. It shows the site's icon,
 * title and description, a message switch, and entries to see messages, clear them, cancel the
 * subscription and open the site's center page. onCreate reads the app id, category and display
 * flags from the bundle stored by setArguments, resolves the site info by category, and then binds
 * the views. Switch changes are not sent at once: onPause compares the site info's switch flag
 * with the last synced state, puts the new value in pendingSettings and schedules
 * SyncSubscribeRunnable.
 */
package com.baidu.searchbox.push.set;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.subscribes.AbstractSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.subscribes.SiteSubscribeInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class ServiceSetState extends BaseSettingPage {

    static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * 细节界面显示数据
     */
    private TextView nameView;
    private SimpleDraweeView headerView;
    private TextView infoView;
    CheckBox messageSwitch;
    /**
     * 清理消息和取消订阅的界面元素
     */
    View clearMsgView;
    View cancelSubscribeView;
    private View seeMessageView;
    private Button centerButton;
    String mAppId;
    /**
     * Holds an AbstractSiteInfo.Category ordinal; only BAIDUCUID_CATE and SUBSCRIBE_PA_CATE lead
     * to a site lookup.
     */
    int mCategory;
    /**
     * Null when the arguments are missing, the category matches neither lookup, or the lookup
     * finds nothing; initView then attaches no listeners.
     */
    AbstractSiteInfo mSiteInfo;
    // 最外层容器布局id
    private int layout = R.layout.activity_message_setting_service;


    /**
     * Created on the first pause that has a change, then reused for later syncs.
     */
    Runnable syncTask = null;
    /**
     * Maps app id to switch state awaiting sync; a later change for the same app id replaces the
     * earlier entry.
     */
    HashMap<String, Boolean> pendingSettings = new HashMap<>();

    /**
     * Switch state as of creation or the last scheduled sync; it stays true when no site info was
     * found.
     */
    private boolean lastSwitchState = true;

    private boolean seeMessageEnabled;
    private boolean clearMsgEnabled;


    public ServiceSetState(ActionBarBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initTitle() {
        mTitleId = R.string.personal_baiduservice;
    }

    @Override
    public int getLayoutId() {
        return layout;
    }

    @Override
    public void onCreate() {
        // Without arguments, mSiteInfo stays null and both display flags stay false, so initView
        // hides the see and clear entries.
        if (arguments != null) {
            mAppId = arguments.getString(SettingConstants.ExtraKeys.KEY_APPID);
            // Both display flags default to true when their keys are absent from a present bundle.
            seeMessageEnabled = arguments.getBoolean(SettingConstants.ExtraKeys.KEY_CHECK_MESSAGE, true);
            clearMsgEnabled = arguments.getBoolean(SettingConstants.ExtraKeys.KEY_SHOW_CLEAR, true);
            mCategory = arguments.getInt(SettingConstants.ExtraKeys.KEY_SITE_CATEGORY);

            // The category picks the source: SiteManager for BAIDUCUID_CATE, or the IM SDK's
            // subscribed public accounts for SUBSCRIBE_PA_CATE.
            if (mCategory == AbstractSiteInfo.Category.BAIDUCUID_CATE.ordinal()) {
                mSiteInfo = SiteManager.getInstance().getSite(mAppId);
            } else if (mCategory == AbstractSiteInfo.Category.SUBSCRIBE_PA_CATE.ordinal()) {
                mSiteInfo = ImSdkManager.getInstance(activity).findSubscribedPa(mAppId);
            }
            if (mSiteInfo != null) {
                lastSwitchState = mSiteInfo.isMsgSwitchOn();
            }
        }
        // initView must follow the lookup because it fills the views from mSiteInfo.
        initView();
        initData();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // 更新值
        if (mSiteInfo != null && mSiteInfo.isMsgSwitchOn() ^ lastSwitchState) {
            // The XOR is true only when the flag differs from the last synced one; for example,
            // last true and now false queues false for this app id.
            pendingSettings.put(mSiteInfo.getAppId(), mSiteInfo.isMsgSwitchOn());
            if (syncTask == null) {
                syncTask = new SyncSubscribeRunnable(this);
            }
            // Hands the shared runnable to TaskScheduler under the name "sync_setting_main".
            TaskScheduler.execute(syncTask, "sync_setting_main");
            // Recording the new state stops the next pause from queuing the same change again.
            lastSwitchState = mSiteInfo.isMsgSwitchOn();
        }
    }

    @Override
    public void setArguments(Bundle arguments) {
        // Only stores the bundle; onCreate reads it, so it must be set before then.
        this.arguments = arguments;
    }

    final void onCancelSubscribeResult(int error, long buid) {
        // Success counts only when the reported buid equals this site's app id as a number; for
        // example, error 0 with buid 42 for app id "42" posts CancelSubscribeRunnable.
        if (error == 0 && buid == Long.valueOf(mSiteInfo.getAppId())) {
            cancelSubscribeView.post(new CancelSubscribeRunnable(this));
        } else if (error == 1) {
            Toast.makeText(activity, R.string.lightapp_verify_phone_num_default_error, Toast.LENGTH_SHORT).show();
        }
        // Posted in every case and after any success runnable, so both run on the view's thread in
        // that order.
        cancelSubscribeView.post(new EnableButtonRunnable(this));
    }

    final void clearMessages() {
        if (mSiteInfo != null) {
            long buid;
            try {
                buid = Long.valueOf(mSiteInfo.getAppId());
            } catch (Exception e) {
                if (DEBUG) {
                    Log.d("BdServiceSetState", "siteInfo.getAppId error");
                }
                // A failed parse maps to -1, which the buid > 0 check below turns into a silent
                // no-op.
                buid = -1;
            }
            if (buid > 0) {
                boolean succ = true;
                // Only the BAIDUCUID_CATE path produces a result; the SUBSCRIBE_PA_CATE delete
                // returns nothing, so succ stays true there.
                if (mSiteInfo.getCategory() == AbstractSiteInfo.Category.BAIDUCUID_CATE.ordinal()) {
                    // The cast keeps only the low 32 bits, so a buid above Integer.MAX_VALUE
                    // reaches markCateRange as a different int.
                    succ = BaiduMsgControl.getInstance(SearchBoxApp.getAppContext()).markCateRange(Integer.MAX_VALUE, (int) buid, false);
                } else if (mSiteInfo.getCategory() == AbstractSiteInfo.Category.SUBSCRIBE_PA_CATE.ordinal()) {
                    ImSdkManager.getInstance(SearchBoxApp.getAppContext()).deleteMsgs(buid);
                }

                // A valid buid in any other category also shows the success toast, since succ
                // starts true.
                int msgId = R.string.clear_fail;
                if (succ) {
                    msgId = R.string.clear_success;
                }
                Toast.makeText(SearchBoxApp.getAppContext(), msgId, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Confirmation dialog: cancel only dismisses, and the positive button goes to
     * UnsubscribeDialogListener.
     */
    final void showClearDialog() {
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(activity).setTitle(R.string.clear_msg_success_prompt)
                .setMessage(activity.getString(R.string.ask_clear_service_msg))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.clear, new UnsubscribeDialogListener(this));
        builder.show();
    }

    public void initView() {
        headerView = (SimpleDraweeView) activity.findViewById(R.id.bd_im_user_card_header);
        messageSwitch = (CheckBox) activity.findViewById(R.id.bd_im_user_message_switch);
        nameView = (TextView) activity.findViewById(R.id.bd_im_user_card_name);
        infoView = (TextView) activity.findViewById(R.id.bd_im_user_info);
        clearMsgView = activity.findViewById(R.id.clear_msg);
        cancelSubscribeView = activity.findViewById(R.id.cancel_subscribe);
        seeMessageView = activity.findViewById(R.id.see_message);

        // Each entry and its divider share one flag, so they hide and show together.
        seeMessageView.setVisibility(seeMessageEnabled ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.devider_see_msg).setVisibility(seeMessageEnabled ? View.VISIBLE : View.GONE);

        clearMsgView.setVisibility(clearMsgEnabled ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.devider_clear_msg).setVisibility(clearMsgEnabled ? View.VISIBLE : View.GONE);

        centerButton = (Button) activity.findViewById(R.id.bd_im_user_center);

        // Everything below, including every click listener, is set up only when the site info was
        // found; otherwise the views keep the layout's defaults and have no handlers.
        if (mSiteInfo != null) {
            nameView.setText(mSiteInfo.getTitle());
            if (!TextUtils.isEmpty(mSiteInfo.getIconUrl())) {
                headerView.setImageURI(Uri.parse(mSiteInfo.getIconUrl()));
            }
            messageSwitch.setChecked(mSiteInfo.isMsgSwitchOn());
            // In this category the cancel entry's visibility is set only when the site info is a
            // SiteSubscribeInfo; otherwise it is left as the layout had it.
            if (mSiteInfo.getCategory() == AbstractSiteInfo.Category.SUBSCRIBE_PA_CATE.ordinal()) {
                if (mSiteInfo instanceof SiteSubscribeInfo) {
                    // 本地类型为5或6的订阅号不可取消订阅
                    if (((SiteSubscribeInfo) mSiteInfo).getLocalType() != 5
                            && ((SiteSubscribeInfo) mSiteInfo).getLocalType() != 6) {
                        cancelSubscribeView.setVisibility(View.VISIBLE);
                    } else {
                        cancelSubscribeView.setVisibility(View.GONE);
                    }
                }
            } else {
                cancelSubscribeView.setVisibility(View.GONE);
            }

            infoView.setText(mSiteInfo.getDescription());
            // With no center URL the button is hidden rather than left without a handler.
            if (!TextUtils.isEmpty(mSiteInfo.getCenterUrl())) {
                centerButton.setOnClickListener(clickListener);
            } else {
                centerButton.setVisibility(View.GONE);
            }
            if (DEBUG) {
                Log.d("BdServiceSetState", "siteInfo.IconUrl:" + mSiteInfo.getIconUrl());
            }
            // The cast requires the host activity to be a MsgSetActivity.
            if (!TextUtils.isEmpty(mSiteInfo.getTitle())) {
                ((MsgSetActivity) activity).setTitle(mSiteInfo.getTitle());
            }
            // The switch gets its own listener; the shared clickListener serves the center button
            // and the other three entries.
            messageSwitch.setOnClickListener(new SubscribeSwitchListener(this));
            seeMessageView.setOnClickListener(clickListener);
            clearMsgView.setOnClickListener(clickListener);
            cancelSubscribeView.setOnClickListener(clickListener);
        } else {
            if (DEBUG) {
                Log.d("BdServiceSetState", "siteInfo is null err");
            }
        }
    }

    public void initData() {
    }

    MessageOperation.OperationListener pushListener = new PushResultListener(this);

    /**
     * Created with the page, so it exists before initView hands it to the views.
     */
    private View.OnClickListener clickListener = new SettingClickListener(this);

    ImSdkManager.AcceptPushCallback imListener = new ImStateListener(this);

    @Override
    public void onDestroy() {
        // Releases the pending map; onPause writes to it, so no pause with a changed switch may
        // follow this.
        pendingSettings = null;
    }
}
