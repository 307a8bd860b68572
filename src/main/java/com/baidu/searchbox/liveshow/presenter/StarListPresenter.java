/*
 * Mediates between the audience list view, the room data repository and LivePresenter. Room users
 * are fetched through LiveShowApi with the presenter's room id, and pushed chat items are
 * flattened into user lists for the view. New entrants are both shown and recorded in the
 * repository, while follow state, the star id and profile opening are delegated to LivePresenter.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.Context;

import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.liveshow.model.ChatInfo.EnterRoomInfo;
import com.baidu.searchbox.liveshow.model.ChatMessage.ChatMessageItem;
import com.baidu.searchbox.liveshow.userinfo.RoomDataRepository;
import com.baidu.searchbox.liveshow.userinfo.RoomDataSource;
import com.baidu.searchbox.liveshow.utils.LiveShowApi;
import com.baidu.searchbox.liveshow.view.ChatListView;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class StarListPresenter {
    private LivePresenter presenter;
    private ChatListView view;
    /**
     * Created in the constructor as a RoomDataRepository; addStar also records its entries here.
     */
    private RoomDataSource model;

    public StarListPresenter(ChatListView view, LivePresenter presenter) {
        this.presenter = presenter;
        this.view = view;
        this.model = new RoomDataRepository();
    }

    /**
     * Returns whatever the repository reports as the enter-room info, or null when there is no
     * model.
     */
    public EnterRoomInfo getHostInfo() {
        return this.model != null?this.model.getEnterRoomInfo():null;
    }

    public String getStarId() {
        return this.presenter.getStarId();
    }

    public boolean isHostVip() {
        return this.presenter.isUserVerified();
    }

    /**
     * Passes the presenter's room id and null as the fourth argument. cb receives the parsed list
     * of EnterRoomInfo.
     */
    public void loadStarList(Context c, boolean isQuerying, ResponseCallback.ResponseHandler2<ArrayList<EnterRoomInfo>> cb) {
        LiveShowApi.getRoomUsers(c, isQuerying, this.presenter.getRoomId(), (String)null, cb);
    }

    public void show() {
        this.view.show();
    }

    /**
     * A null or empty list leaves the view untouched. Users of each non-null item are appended in
     * order, and the cursor comes from the last non-null item. Example: [A(cursor 5, 2 users),
     * null, B(cursor 9, no users)] gives 2 users with cursor "9". If every item is null, an empty
     * list is shown with a null cursor.
     */
    public void updateStarList(List<ChatMessageItem> items) {
        if(items != null && items.size() != 0) {
            String cursor = null;
            ArrayList<EnterRoomInfo> msgs = new ArrayList<>();

            for(int i = 0; i < items.size(); ++i) {
                ChatMessageItem cm = items.get(i);
                if(cm != null) {
                    if(cm.users != null && cm.users.size() > 0) {
                        msgs.addAll(cm.users);
                    }

                    cursor = String.valueOf(cm.cursor);
                }
            }

            this.view.showMessages(msgs, cursor);
        }
    }

    /**
     * The view is updated before the repository records the entry; a null info is ignored.
     */
    public void addStar(ChatInfo info) {
        if(info != null) {
            this.view.showChatInfo(info);
            this.model.addChatInfo(info);
        }
    }

    public void hide() {
        this.view.hide();
    }

    public void openUserProfile(Context context, EnterRoomInfo info) {
        this.presenter.openUserProfile(context, info);
    }

    public void setHasFollowStar(boolean isFollowing) {
        this.presenter.setHasFollowStar(isFollowing);
    }

    public boolean hasFollowStar() {
        return this.presenter.getHasFollowStar();
    }
}
