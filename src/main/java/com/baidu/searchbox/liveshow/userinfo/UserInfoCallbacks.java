package com.baidu.searchbox.liveshow.userinfo;

import com.baidu.searchbox.liveshow.model.UserInfo;

/**
 * The user requests of the live show's user card (UserInfoModel sends them), and the callbacks
 * that carry their results: 0 for success, 2 for a failed or unanswered request.
 */
public interface UserInfoCallbacks {

    /** Loads another user's profile. */
    void getUserInfo(String uid, UserInfoCallback callback);

    /** Asks for the room status (cmd 150) of a room and user. */
    void queryRoomStatus(String roomId, String uk, RoomStatusCallback callback, boolean async);

    /** Reports a room with a reason (cmd 119). */
    void reportRoom(String roomId, String uid, String reason, FollowCommandListener listener, boolean async);

    /** Follows a star through the subscribe relation URL. */
    void followUser(String thirdId, FollowCallback callback, boolean async);

    /** Told the profile of a user, or an error. */
    interface UserInfoCallback {
        void onGetUserInfo(int error, UserInfo userInfo);
    }

    /** Told the outcome of a room status query. */
    interface RoomStatusCallback {
        void onQueryResult(int status);
    }

    /** Told the outcome of a room report. */
    interface FollowCommandListener {
        void onReportResult(int status);
    }

    /** Told the outcome of a follow. */
    interface FollowCallback {
        void onFollowResult(int status);
    }
}
