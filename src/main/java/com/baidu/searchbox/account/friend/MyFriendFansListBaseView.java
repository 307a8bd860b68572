/*
 * Shared base for the social friend and fans list screens. The constructor inflates a
 * pull-to-refresh sticky-header list, picks the list layout stub by getListType(), and wires up an
 * adapter and the item-click and pull listeners. onResume checks login first. It then either
 * starts a task chain that fetches on a worker thread and applies the result on the UI thread, or,
 * for list type 2, reloads local data. Subclasses supply the list type, type name, paging cursor,
 * empty view and updateFriendList, while FriendListAdapter holds the rows and, for list type 2
 * only, builds an A–Z section index with a trailing '#' section. The static login flag and
 * requestPage are shared by every instance.
 */
package com.baidu.searchbox.account.friend;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.FriendListCallback;
import com.baidu.searchbox.account.friend.data.FriendListRequest;
import com.baidu.searchbox.account.prefs.AccountPreferences;
import com.baidu.searchbox.sociality.ImportAdressBookActivity;
import com.baidu.searchbox.sociality.Relation;
import com.baidu.searchbox.ui.stickylistheader.StickyHeaderAdapter;
import com.baidu.searchbox.ui.stickylistheader.StickyListHeadersListView;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MyFriendFansListBaseView extends LinearLayout {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    Context mContext;
    public StickyListHeadersListView mListView;

    /**
     * Passed to showEmptyView; the friend subclass renders NetError and OpError the same way, with
     * a retry button, and EmptyData as an add-friend prompt.
     */
    public enum EmptyType {
        NetError, EmptyData, OpError
    }
    protected View viewContent;

    protected View emptyViewContent;

    protected ProgressBar mProgressBar;
    protected ImageView emptyIconView;

    protected TextView emptyTitleView;

    protected TextView emptyInfoView;

    protected TextView emptyReloadButton;

    public ArrayList<FriendInfo> friendItems = new ArrayList();
    /**
     * Receives the results of every FriendListRequest sent by loadMoreData and requestFriendList;
     * it is built with this view as its owner.
     */
    protected FriendListCallback dataListener = new FriendSyncCallback(this);
    protected IndexPullToRefreshListView pullToRefreshListView;

    private BaiduServiceEntranceView serviceEntranceView;

    public FriendListAdapter adapter;
    /**
     * Static, so every list view shares it; requestFriendList resets it to 0 for every list type
     * except 3.
     */
    static int requestPage = 0;
    PersonalFriendActivity.UpdateListener updateListener;
    BoxAccountManager mBoxAccountManager;

    public MyFriendFansListBaseView(Context context) {
        super(context);
        init(context);
    }

    public MyFriendFansListBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyFriendFansListBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor before any subclass field initializer or constructor body, so
     * getListType() and any other override reached from here must return values that need no
     * subclass state; MyFriendListView returns a constant. The chosen stub is inflated before the
     * list view is looked up.
     */
    private void init(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.personal_friendfanslist_base, this, true);
        ViewStub viewStub = null;
        if (getListType() == 2) {
            viewStub = (ViewStub) rootView.findViewById(R.id.datalistfriend);

        } else {
            viewStub = (ViewStub) rootView.findViewById(R.id.datalistfans);

        }
        viewStub.inflate();

        pullToRefreshListView = (IndexPullToRefreshListView) rootView
                .findViewById(R.id.listview);
        mListView = (StickyListHeadersListView) pullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        // A transparent selector removes the pressed-row highlight.
        mListView.setSelector(new ColorDrawable(0));
        mProgressBar = (ProgressBar) rootView
                .findViewById(R.id.loading);
        emptyViewContent = rootView.findViewById(R.id.empty_view_content);
        viewContent = rootView.findViewById(R.id.view_content);
        viewContent.setBackground(new ColorDrawable(0));
        // The empty view stays hidden until onResume shows the loading state or showEmptyView is
        // called.
        emptyViewContent.setVisibility(GONE);

        emptyIconView = (ImageView) emptyViewContent
                .findViewById(R.id.empty_icon);
        emptyTitleView = (TextView) emptyViewContent
                .findViewById(R.id.detail_title);
        emptyInfoView = (TextView) emptyViewContent
                .findViewById(R.id.detail_info);
        emptyInfoView.setTextColor(getResources().getColor(R.color.sociality_followed));
        emptyReloadButton = (TextView) emptyViewContent
                .findViewById(R.id.empty_btn_reload);

        pullToRefreshListView.setHeaderBackgroundResource(R.color.myfriend_page_bg_color);
        pullToRefreshListView.setBackgroundResource(R.color.myfriend_page_bg_color);

        pullToRefreshListView.setPullRefreshEnabled(true);
        mListView.getWrappedList().setFastScrollEnabled(true);
        mListView.getWrappedList().setFooterDividersEnabled(true);
        adapter = new FriendListAdapter();

        addServiceEntranceHeader();

        mBoxAccountManager = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
        mListView.setAdapter(adapter);
        initListener();
    }

    /**
     * Called by the host, not by the framework, since this is a View. If checkLoginState starts a
     * login prompt, nothing else happens. Otherwise an empty adapter shows the loading state and
     * triggers a network refresh, while a populated adapter skips the network and, for list type
     * 2, only reloads local data.
     */
    public void onResume() {
        initLastUpdateTime();
        if (DEBUG) {
            Log.d("Socila", getTypeName()+ " .on resume, set PullRefresh OK");
        }
        if (!checkLoginState()) {
            if (adapter == null || adapter.isEmpty()) {
                if (adapter != null && adapter.getCount() <= 0) {
                    // List type 3 hides the whole pull-to-refresh list while loading; other types
                    // keep it in place under the loading state.
                    if (3 == getListType()) {
                        pullToRefreshListView.setVisibility(View.GONE);
                    }
                    emptyViewContent.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    viewContent.setVisibility(View.GONE);
                    // Pull-down stays off during the first load; MyFriendListView.updateFriendList
                    // turns it back on when a non-empty list arrives.
                    pullToRefreshListView.setPullRefreshEnabled(false);
                }

                refreshListData();
            } else {
                if (DEBUG) {
                    Log.d("Socila", "have data, not refresh");
                }
                if (getListType() == 2) {
                    loadLocalData();
                }
            }
        }
    }

    /**
     * Three tasks run in order under one manager: PullRefreshTask on a worker thread, then
     * ApplyListResultTask and RefreshFinishTask on the UI thread. The manager name includes
     * getTypeName(), so it differs per list type.
     */
    private void refreshListData() {
        new TaskManager("update_list_data_"+getTypeName()).addTask(new PullRefreshTask(this,
                Task.RunningStatus.WORK_THREAD)).addTask(new ApplyListResultTask(this,
                Task.RunningStatus.UI_THREAD)).addTask(new RefreshFinishTask(this,
                Task.RunningStatus.UI_THREAD)).execute();


    }

    /**
     * Runs LoadLocalListTask on a worker thread, then ApplyFollowListTask on the UI thread.
     */
    final void loadLocalData() {
        new TaskManager("update_local_data"+getTypeName()).addTask(new LoadLocalListTask(this,
                Task.RunningStatus.WORK_THREAD)).addTask(new ApplyFollowListTask(this, Task.RunningStatus.UI_THREAD)).execute();
    }

    /**
     * Only empties the adapter's backing list; the adapter is not notified.
     */
    public void onDestory() {
        if (adapter != null) {
            adapter.items.clear();
        }
    }

    /**
     * Static, so across all list instances only one login prompt is started until its result
     * callback clears the flag.
     */
    static volatile boolean isLoginPrompting = false;
    /**
     * Returns true only when this call started a login prompt. It returns false when already
     * logged in and also when not logged in but a prompt is already pending, so in that second
     * case onResume goes on to refresh.
     */
    private boolean checkLoginState() {
        boolean refreshed = false;
        if (!mBoxAccountManager.isLogin() && !isLoginPrompting) {
            isLoginPrompting = true;
            LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder().setLoginSource(
                new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                        "native", "social_addfriend")).build();
            mBoxAccountManager.login(getContext(), loginIntent, new BoxAccountManager.OnLoginResultListener () {
                @Override
                public void onResult(int resultCode) {
                    isLoginPrompting = false;
                    // If the prompt ends without a login, a hosting PersonalFriendActivity is
                    // finished; any other host context stays open.
                    if (!mBoxAccountManager.isLogin()&& mContext instanceof PersonalFriendActivity) {
                        ((PersonalFriendActivity)mContext).finish();
                    }

                }
            });
            refreshed = true;
        } else {
            if (DEBUG) {
                Log.d("Socila", "login! do not show login view");
            }
        }

        return refreshed;
    }

    private void initListener() {
        mListView.setOnItemClickListener(new FriendItemClickListener(this));

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListener(this));
    }

    /**
     * Reads the label saved by setLastUpdateTime. The preference key is the same for every list
     * type, so each list shows the time of the latest refresh of any of them; a missing value
     * passes null to the label.
     */
    private void initLastUpdateTime() {
        String lastUpdateTime = android.preference.PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext())
                .getString("my_friend_last_refresh_time", null);
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setLastUpdatedLabel(lastUpdateTime);
        }

    }

    final void setLastUpdateTime() {
        String lastUpdateTime = Utility.formatDateTime(System.currentTimeMillis());
        SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext())
                .edit();
        editor.putString("my_friend_last_refresh_time", lastUpdateTime);
        // commit writes synchronously on the calling thread.
        editor.commit();
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setLastUpdatedLabel(lastUpdateTime);
        }
    }

    /**
     * Paging request with appendMode false and both boolean flags false; the cursor is the
     * subclass's last item time, which in MyFriendListView is the time of the last friend
     * received.
     */
    protected void loadMoreData() {
        FriendListRequest requestRunnable;
        requestRunnable = new FriendListRequest(getListType());
        requestRunnable.setAppendMode(false);
        requestRunnable.requestFriendList(dataListener, getLastItemTime(), false, false);

    }

    /**
     * Full refresh request with appendMode true and the last flag true. List type 3 always starts
     * from cursor "0"; the other types reset requestPage and start from the stored last_sync_time,
     * which defaults to "0".
     */
    final void requestFriendList(boolean loadmore) {
        if (DEBUG) {
            Log.d("Socila", getTypeName()+" send http request");
        }
        FriendListRequest requestRunnable;
        if (getListType() == 3) {
            requestRunnable = new FriendListRequest(getListType());
            requestRunnable.setAppendMode(true);
            requestRunnable.requestFriendList(dataListener, "0", loadmore, true);
        } else {
            requestPage = 0;
            requestRunnable = new FriendListRequest(getListType());
            requestRunnable.setAppendMode(true);
            String last_sync_time = AccountPreferences.getInstance().getString("last_sync_time", "0");
            if (DEBUG) {
                Log.d("Socila", "set refreshing true .last sync time:"+last_sync_time);
            }
            requestRunnable.requestFriendList(dataListener, last_sync_time, loadmore, true);
        }

    }

    /**
     * Posting to the list's message queue makes the runnable run on the UI thread after pending
     * work, even when called from a worker thread.
     */
    protected void setPullUpRefreshComplete(IndexPullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.post(new PullRefreshStarter(this, pullToRefreshListView));
    }

    protected void setPullDownRefreshComplete(IndexPullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.post(new RefreshCompleteRunnable(this,pullToRefreshListView));
    }

    public abstract String getLastItemTime();

    public abstract void setLastItemTime(String lastItemTime);

    public abstract int getListType();

    public abstract String getTypeName();

    /**
     * The entrance view is always created but is attached as a list header only for list type 2.
     */
    protected void addServiceEntranceHeader() {
        serviceEntranceView = new BaiduServiceEntranceView(mContext);
        if (getListType() == 2) {
            mListView.addHeaderView(serviceEntranceView);
        }

    }

    public void setUpdateListener(PersonalFriendActivity.UpdateListener listener) {
        updateListener = listener;
    }

    public abstract void showEmptyView(EmptyType emptyType);

    public abstract void updateFriendList(List<FriendInfo> list, boolean isreload);

    /**
     * Cached in each row's tag by getView so that recycled rows skip findViewById.
     */
    public static class ListItemViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView signView;
        public TextView actionButton;
        public ProgressBar progressBar;
        public SimpleDraweeView newFansTip;
        public FrameLayout clickArea;
    }

    /**
     * Rows come from items. sectionPositions and sectionTitles are parallel arrays filled by
     * buildSectionIndex, so for list types other than 2 they stay null and the index methods fall
     * back to 0.
     */
    public class FriendListAdapter extends BaseAdapter implements SectionIndexer, StickyHeaderAdapter {
        /** The list view that shows this adapter. */
        final MyFriendFansListBaseView owner = MyFriendFansListBaseView.this;

        public ArrayList<FriendInfo> items = new ArrayList<FriendInfo>();
        private int[] sectionPositions;
        private String[] sectionTitles;

        @Override
        public Object getItem(int position) {
            return (FriendInfo) getFriend(position);
        }

        @Override
        public Object[] getSections() {
            return getSectionTitles();
        }


        /**
         * A null list changes nothing and skips notification. With reload, the old rows are
         * cleared first; otherwise new rows are appended. For list type 2, the index is rebuilt
         * over all rows, old and new, which also moves '#' rows to the end; other types append
         * only non-empty lists.
         */
        public void setData(List<FriendInfo> items, boolean reload) {
            if (getListType() == 2) {
                if (items != null) {
                    if (reload) {
                        this.items.clear();
                    }
                    if (items != null) {
                        this.items.addAll(items);
                        buildSectionIndex();
                    }
                    notifyDataSetChanged();
                }
            } else {
                if (items != null) {
                    if (reload) {
                        this.items.clear();
                    }
                    if (items != null && items.size() > 0) {
                        this.items.addAll(items);
                    }
                    notifyDataSetChanged();
                }
            }



        }

        // Items whose sort letter is not A-Z are moved to the end under a '#' section.
        private void buildSectionIndex() {
            ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
            ArrayList<String> sectionTitles = new ArrayList<String>();
            char lastFirstChar = 0;
            int index = 0;
            List<FriendInfo> specialItems = new ArrayList<FriendInfo>();

            // Assumes rows arrive sorted by letter: a section starts only when the letter rises
            // above the last one, so an out-of-order letter joins the previous section. Example
            // with letters A, A, #, B, C, #: the '#' rows are removed and not counted, giving A at
            // 0, B at 2 and C at 3. Both '#' rows are then re-added at 4, giving positions
            // [0,2,3,4] and titles [A,B,C,#].
            for (Iterator<FriendInfo> iterator = items.iterator(); iterator.hasNext();) {
                FriendInfo friendItem = (FriendInfo)iterator.next();
                char firstChar = getSortLetter(friendItem);
                // getSortLetter already maps anything outside A–Z to '#', which sorts below 'A',
                // so this test picks exactly those rows.
                if (firstChar > 'Z' || firstChar < 'A') {
                    specialItems.add(friendItem);
                    // Removing through the iterator avoids a ConcurrentModificationException;
                    // these rows are re-appended after the loop.
                    iterator.remove();
                    continue;
                }

                if (firstChar > lastFirstChar) {
                    lastFirstChar = firstChar;
                    sectionIndices.add(index);
                    sectionTitles.add(String.valueOf(firstChar));
                }
                index++;
            }
            if (specialItems != null && specialItems.size() > 0) {
                this.items.addAll(specialItems);
                sectionIndices.add(index);
                sectionTitles.add(String.valueOf('#'));
            }
            sectionPositions = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sectionPositions[i] = sectionIndices.get(i);
            }
            this.sectionTitles = sectionTitles.toArray(new String[0]);
        }

        /**
         * Uses the first character of the status field. A null row or an empty status gives ' ',
         * and lowercase or other non A–Z first characters are also out of range; all of these
         * become '#'.
         */
        private char getSortLetter(FriendInfo friendItem) {
            char firstChar = ' ';
            if (friendItem != null && !TextUtils.isEmpty(friendItem.status)) {
                firstChar = friendItem.status.charAt(0);

            }

            if (firstChar > 'Z' || firstChar < 'A') {
                firstChar = '#';
            }
            return firstChar;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        public FriendInfo getFriend(int position) {
            // A position outside 0..count-1 throws IndexOutOfBoundsException.
            return (items == null) ? null : items.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemViewHolder lvBtt = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.myfriend_list_layout_item, null);
                lvBtt = new ListItemViewHolder();
                lvBtt.avatarView = (SimpleDraweeView) convertView
                        .findViewById(R.id.sociality_avatar);
                lvBtt.nameView = (TextView) convertView
                        .findViewById(R.id.sociality_name);
                lvBtt.signView = (TextView) convertView
                        .findViewById(R.id.sociality_sign);
                lvBtt.actionButton = (TextView) convertView
                        .findViewById(R.id.sociality_action);
                lvBtt.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.sociality_progress_bar);
                lvBtt.newFansTip = (SimpleDraweeView) convertView
                        .findViewById(R.id.newfans_tip);
                lvBtt.clickArea = (FrameLayout)convertView.findViewById(R.id.clickarea);
                // Applied only when a row is first inflated; recycled rows keep these params.
                if (getListType() == 3) {
                    LinearLayout.LayoutParams lvs = new LinearLayout.LayoutParams(
                        lvBtt.clickArea.getLayoutParams());
                    // A 12dp right margin, converted to pixels for the current screen density.
                    lvs.rightMargin = Utility.dip2px(mContext, 12);
                    lvs.gravity = Gravity.CENTER_VERTICAL;
                    lvBtt.clickArea.setLayoutParams(lvs);
                }
                convertView.setTag(lvBtt);
            } else {
                lvBtt = (ListItemViewHolder) convertView.getTag();
            }
            // A recycled row still shows the previous friend, so every field below is reset for
            // this one.
            final FriendInfo friendItem = getFriend(position);
            // A remark set by the user takes precedence over the display name.
            if (!TextUtils.isEmpty(friendItem.getRemark())) {
                lvBtt.nameView.setText(friendItem.getRemark());
            } else {
                lvBtt.nameView.setText(friendItem.getDisplayName());
            }
            if (!TextUtils.isEmpty(friendItem.getSign())) {
                lvBtt.signView.setText(friendItem.getSign());
            } else {
                lvBtt.signView.setText(getContext().getResources().getString(R.string.sociality_default_sign));
            }
            final String faceurl = friendItem.getAvatar();
            if (!TextUtils.isEmpty(faceurl)) {
                lvBtt.avatarView.setImageURI(Uri.parse(faceurl));
            } else {
                // Setting a null Uri keeps a recycled row from showing the previous avatar.
                lvBtt.avatarView.setImageURI((Uri) null);
            }
            if (friendItem.isNew()) {
                lvBtt.newFansTip.setVisibility(View.VISIBLE);
            } else {
                lvBtt.newFansTip.setVisibility(View.GONE);
            }
            // A new listener on each bind ties the button to the current friend and holder.
            lvBtt.actionButton.setOnClickListener(new FollowClickListener(this, lvBtt, friendItem));

            // Mutual follow shows a non-clickable label, FOLLOWED_ME shows a clickable follow
            // button, and any other relation hides the button with INVISIBLE, which keeps its
            // space so the row layout does not shift.
            if (Relation.FOLLOW_EACH_OTHER == friendItem.getRelation()) {
                lvBtt.actionButton.setVisibility(View.VISIBLE);
                lvBtt.progressBar.setVisibility(View.GONE);
                lvBtt.actionButton.setText(R.string.sociality_followed_each_other);
                lvBtt.actionButton.setTextColor(getResources().getColor(R.color.sociality_followed));
                lvBtt.actionButton.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sociality_followed_each_other));
                lvBtt.actionButton.setBackgroundResource(R.drawable.sociality_followed_selector);
                lvBtt.actionButton.setClickable(false);
            } else if (Relation.FOLLOWED_ME == friendItem.getRelation()) {
                lvBtt.actionButton.setVisibility(View.VISIBLE);
                lvBtt.progressBar.setVisibility(View.GONE);
                lvBtt.actionButton.setText(R.string.sociality_follow);
                lvBtt.actionButton.setTextColor(getResources().getColor(R.color.sociality_follow));
                lvBtt.actionButton.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sociality_follow));
                lvBtt.actionButton.setBackgroundResource(R.drawable.sociality_follow_selector);
                lvBtt.actionButton.setClickable(true);
            } else {
                if (DEBUG) {
                    Log.v("Socila", "uk :"+friendItem.getUk()+ "gone all des");
                }
                lvBtt.actionButton.setVisibility(View.INVISIBLE);
                lvBtt.actionButton.setClickable(false);
                lvBtt.progressBar.setVisibility(View.GONE);
            }

            return convertView;
        }


        public ArrayList<FriendInfo> getItems() {
            return items;
        }

        public String[] getSectionTitles() {
            return sectionTitles;
        }

        @Override
        public int getPositionForSection(int section) {
            if (sectionPositions == null || sectionPositions.length == 0) {
                return 0;
            }

            if (section > sectionPositions.length - 1) {
                section = sectionPositions.length - 1;
            } else if (section < 0) {
                section = 0;
            }

            return sectionPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            if (sectionPositions == null) {
                return 0;
            }

            for (int i = 0; i < sectionPositions.length; i++) {
                if (position < sectionPositions[i]) {
                    return i - 1;
                }
            }

            return sectionPositions.length - 1;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // List type 3 gets a fresh 5dp spacer in the page background colour for each header,
            // so no letter is shown and convertView is ignored.
            if (getListType() == 3) {
                LinearLayout headerView = new LinearLayout(SearchBoxApp.getAppContext());
                LinearLayout.LayoutParams headerlp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, Utility.dip2px(mContext, 5));
                headerView.setLayoutParams(headerlp);
                headerView.setBackgroundColor(SearchBoxApp.getAppContext().getResources()
                        .getColor(R.color.myfriend_page_bg_color));
                return headerView;
            } else {
                ImportAdressBookActivity.HeaderHolder convertHeaderHolder = null;
                if (convertView == null) {
                    convertHeaderHolder = new ImportAdressBookActivity.HeaderHolder();
                    convertView = View.inflate(mContext, R.layout.sociality_import_adbook_head_item, null);
                    convertHeaderHolder.headerIndexView = (TextView) convertView
                            .findViewById(R.id.header_index);
                    convertHeaderHolder.headerIndexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    convertHeaderHolder.headerIndexView.setBackgroundColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.myfriend_page_bg_color));
                    convertView.setTag(convertHeaderHolder);
                } else {
                    convertHeaderHolder = (ImportAdressBookActivity.HeaderHolder) convertView.getTag();
                }

                FriendInfo headerItem = getFriend(position);
                char headChar = getSortLetter(headerItem);
                if (headChar < 'A' || headChar > 'Z') {
                    headChar = '#';
                }
                convertHeaderHolder.headerIndexView.setText(headChar + "");
                return convertView;
            }
        }

        @Override
        public long getHeaderId(int position) {
            return getSortLetter(getFriend(position));
        }


    }

}
