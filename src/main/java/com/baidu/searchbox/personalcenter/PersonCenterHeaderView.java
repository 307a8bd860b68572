/*
 * Header view for the personal center list showing the login panel and entries for messages,
 * friends and adding friends, each with a badge. init inflates the layout, wires click listeners,
 * registers three observers on the push manager, PushSessionManager and FriendNewsManager, then
 * updates the message badge at once and posts the friend badge update to the main thread. The host
 * must forward onResume, onPause and onDestroy; onDestroy also detaches the observers, which are
 * constructed with this view.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.friend.data.FriendNewsManager;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.observer.DataObserver;
import com.baidu.searchbox.push.PushSessionManager;

public class PersonCenterHeaderView extends LinearLayout {
    public static final boolean DEBUG = SearchBoxApp.DEBUG;
    private View addFriendItem;
    private UserLoginView loginView = null;
    private View messageItem;
    private TextView messageCountView;
    private ImageView messageNewTipView;
    private View friendItem;
    private ImageView friendNewTipView;
    private DataObserver friendDataObserver;
    private DataObserver messageObserver;
    private DataObserver pushObserver;
    Context mContext;
    /**
     * Bound to the main looper, so tasks posted by refreshUiAsync and updateFriendTipAsync run on
     * the UI thread whichever thread calls them.
     */
    Handler mMainHander;

    public PersonCenterHeaderView(Context context) {
        super(context);
        init(context);
    }

    public PersonCenterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonCenterHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mMainHander = new Handler(Looper.getMainLooper());
        // attachToRoot is true, so the inflated children become children of this layout and view
        // is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_personalcenter_headerview, this, true);
        this.loginView = (UserLoginView) view.findViewById(R.id.userLoginView);
        this.messageItem = view.findViewById(R.id.mymessage);
        this.messageNewTipView = (ImageView) this.messageItem.findViewById(R.id.mymessage_newtip);
        this.messageCountView = (TextView) this.messageItem.findViewById(R.id.mymessage_newcount);
        this.friendItem = view.findViewById(R.id.myfriend);
        this.friendNewTipView = (ImageView) this.friendItem.findViewById(R.id.social_myfriend_newtip);
        this.addFriendItem = view.findViewById(R.id.addfriend);
        this.messageItem.setOnClickListener(new PushMsgCenterClickListener(this));
        this.friendItem.setOnClickListener(new FriendsClickListener(this));
        this.addFriendItem.setOnClickListener(new AddFriendClickListener(this));
        // Observers are registered before the first badge updates, so changes after this point
        // reach the view.
        registerObservers();
        updateMessageTips();
        updateFriendTipAsync();
    }

    final void refreshUiAsync() {
        mMainHander.post(new HeaderRefreshTask(this));
    }

    public void onDestroy() {
        if (loginView != null) {
            loginView.onDestroy();
        }
        unregisterObservers();
    }

    public void onResume() {
        if (loginView != null) {
            loginView.onResume();
        }
    }

    public void onPause() {
        if (loginView != null) {
            loginView.onPause();
        }
    }

    /**
     * Picks one of three badge states. When IM items are not marked read and PushSessionManager
     * has unread messages, the count is shown and the dot hidden; otherwise, when BaiduMsgControl
     * has unread items, only the dot shows; otherwise both are hidden.
     */
    public void updateMessageTips() {
        if (!ImMsgReadControl.getInstance(mContext).hasItemRead(mContext) && PushSessionManager.getInstance().getUnreadCount() > 0) {
            messageNewTipView.setVisibility(View.GONE);
            messageCountView.setVisibility(View.VISIBLE);
            int count = PushSessionManager.getInstance().getUnreadCount();
            String strCount = String.valueOf(count);
            // Counts above 99 are capped: 150 shows as "99+", 99 shows as "99".
            if (count > 99) {
                strCount = "99+";
            }
            messageCountView.setText(strCount);
        } else if (!BaiduMsgControl.getInstance(mContext).hasItemRead(mContext)) {
            messageNewTipView.setVisibility(View.VISIBLE);
            messageCountView.setVisibility(View.GONE);
        } else {
            messageNewTipView.setVisibility(View.GONE);
            messageCountView.setVisibility(View.GONE);
        }
        // Every call also sets the IM read flag and the BaiduMsgControl enabled flag when they are
        // not yet set.
        if (!ImMsgReadControl.getInstance(mContext).hasRead(mContext)) {
            ImMsgReadControl.getInstance(mContext).setHasRead(mContext, true);
        }
        if (!BaiduMsgControl.getInstance(mContext).isEnabled(mContext)) {
            BaiduMsgControl.getInstance(mContext).setEnabled(mContext, true);
        }
    }

    /**
     * Each observer is created only when its field is null, so a call after unregisterObservers
     * builds fresh instances.
     */
    private void registerObservers() {
        BaiduMsgControl baiduMsgControl = BaiduMsgControl.getInstance(mContext);
        if (messageObserver == null) {
            messageObserver = new PushObserver(this);
        }
        baiduMsgControl.getPushManager().getObservable().addObserver(messageObserver);
        if (pushObserver == null) {
            pushObserver = new ImObserver(this);
        }
        PushSessionManager.getInstance().getObservable().addObserver(pushObserver);
        if (friendDataObserver == null) {
            friendDataObserver = new ImUnreadObserver(this);
        }
        FriendNewsManager.getInstance().getObservable().addObserver(friendDataObserver);
    }

    protected void updateFriendTipAsync() {
        mMainHander.post(new HeaderUpdateTask(this));
    }

    /**
     * The dot shows only when the friend list is not marked read and FriendNewsManager reports a
     * new count above 0; a count of 0 hides it even when unread.
     */
    public void updateFriendNewTip() {
        if (FriendNewsManager.getInstance().hasReadMyFriend(SearchBoxApp.getAppContext()) || FriendNewsManager.getInstance().getNewCount() <= 0) {
            friendNewTipView.setVisibility(View.GONE);
        } else {
            friendNewTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each field is nulled after removal, so a repeated call removes nothing and a later
     * registerObservers creates new observers.
     */
    public void unregisterObservers() {
        if (DEBUG) {
            Log.i("PersonCenterHeaderView", "PersonCenterHeaderView.unregisterObservers()");
        }
        BaiduMsgControl baiduMsgControl = BaiduMsgControl.getInstance(mContext);
        if (messageObserver != null) {
            baiduMsgControl.getPushManager().getObservable().deleteObserver(messageObserver);
            messageObserver = null;
        }
        if (pushObserver != null) {
            PushSessionManager.getInstance().getObservable().deleteObserver(pushObserver);
            pushObserver = null;
        }
        if (friendDataObserver != null) {
            FriendNewsManager.getInstance().getObservable().deleteObserver(friendDataObserver);
            friendDataObserver = null;
        }
    }
}
