/*
 * Carries out the actions of the user info layer: following a user or star, starting a chat,
 * silencing or reporting a user, opening a profile and loading user info on resume. Each action
 * reports its start through its callback, then hands the request to the sociality HTTP utilities,
 * the IM plugin or the UserInfoModel. A small listener class turns each result into a
 * PresenterCallbacks onError call, and follow and chat actions are also counted in Statistic.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.liveshow.userinfo.UserInfoModel;
import com.baidu.searchbox.liveshow.utils.Statistic;
import com.baidu.searchbox.liveshow.view.UserLayerView;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.util.Utility;

public class UserLayerPresenter implements PresenterCallbacks {
    private final LivePresenter presenter;
    /**
     * Copied from SearchBoxApp.DEBUG once at class load; UserInfoCallback also reads it.
     */
    static final boolean DEBUG;
    UserLayerView view;
    /**
     * Shared by the follow-star, silence, report and user info calls.
     */
    final UserInfoModel model = new UserInfoModel();

    static {
        DEBUG = SearchBoxApp.DEBUG;
    }

    public UserLayerPresenter(UserLayerView userInfoView, LivePresenter presenter) {
        this.view = userInfoView;
        this.presenter = presenter;
    }

    /**
     * listener must be non-null, because onStart is called without a check and FollowHttpCallback
     * calls it again. The uid is encoded with the baiduuid_ prefix before the remark update. The
     * follow is counted with false, whereas followStar passes true.
     */
    public void followUser(String uid, PresenterCallbacks.LoadCallback listener) {
        String real_uid = UidUtils.encodeUid(uid, "baiduuid_");
        listener.onStart();
        FollowHttpCallback cb = new FollowHttpCallback(this, listener);
        SocialityHttpMethodUtils.updateRemark(SearchBoxApp.getAppContext(), real_uid, (String)null, true, cb);
        Statistic.getInstance().reportFollow(Statistic.FOLLOW_FROM.LAYER, false);
    }

    /**
     * callback may be null. starId goes to the model without encoding.
     */
    public void followStar(String starId, PresenterCallbacks.SendCallback callback) {
        if(callback != null) {
            callback.onStart();
        }

        FollowActionListener cb = new FollowActionListener(this, callback);
        this.model.followUser(starId, cb, true);
        Statistic.getInstance().reportFollow(Statistic.FOLLOW_FROM.LAYER, true);
    }

    /**
     * The result arrives in ChatResultListener, which toasts on any nonzero code. The statistic is
     * recorded right after invoking, without waiting for that result.
     */
    public void startChat(String star) {
        ChatResultListener listener = new ChatResultListener(this);
        ImPluginHelper.invokeChat(star, (String)null, 0, listener);
        Statistic.getInstance().reportStartChat(star);
    }

    /**
     * Encodes uid the same way as followUser and passes it with starId to the model's room status
     * query. The code comes back through UnfollowActionListener.
     */
    public void silenceUser(String starId, String uid, PresenterCallbacks.JoinCallback callback) {
        if(callback != null) {
            callback.onStart();
        }

        String real_uid = UidUtils.encodeUid(uid, "baiduuid_");
        UnfollowActionListener listener = new UnfollowActionListener(this, callback);
        this.model.queryRoomStatus(starId, real_uid, listener, true);
    }

    /**
     * Unlike silenceUser, the uid reaches the model as given, without encoding.
     */
    public void reportUser(String roomId, String uid, String command, PresenterCallbacks.ConnectCallback callback) {
        if(callback != null) {
            callback.onStart();
        }

        FollowCommandListener listener = new FollowCommandListener(this, callback);
        this.model.reportRoom(uid, roomId, command, listener, true);
    }

    /**
     * The profile opens unless the view is the user's own and has a star command. For example,
     * self with a null command still opens. Only uid is used to build the intent.
     */
    public void openProfile(String uid, String starCommand, String roomId) {
        if(!this.view.isSelf() || this.view.getStarCommand() == null) {
            Intent intent = AccountUserInfoManager.buildUserInfoIntent(uid, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, "liveShow");
            Utility.startActivitySafely(this.view.getContext(), intent);
        }

    }

    /**
     * Fetches user info off the calling thread, and only for another user while logged in.
     * UserInfoRunnable then reads the uid, and UserInfoCallback binds the result.
     */
    public void onResume() {
        boolean is_self = this.view.isSelf();
        if(DEBUG) {
            Log.i("UserLayerPresenter", "onResume");
        }

        if(!is_self) {
            if(this.presenter.isLogin()) {
                TaskScheduler.execute(new UserInfoRunnable(this), "getUserInfo");
            }
        }
    }
}
