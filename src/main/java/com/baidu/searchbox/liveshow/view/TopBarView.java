/*
 * Drives the live room's top bar: host avatar, name, VIP badge, follow controls, viewer count and
 * a horizontal list of viewer avatars. Click and scroll handling lives in separate listener
 * classes that receive this instance. showChatInfo fills the bar from a ChatInfo snapshot and
 * replaces the viewer list, while showMessages updates the count and appends viewers.
 * ViewerAdapter keeps viewers unique by uid and asks the StarListPresenter for more once drawing
 * reaches the second half of the list. For that reason, setPresenter has to be called before chat
 * info arrives or the list is drawn.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.liveshow.model.ChatInfo.EnterRoomInfo;
import com.baidu.searchbox.liveshow.presenter.PresenterCallbacks;
import com.baidu.searchbox.liveshow.presenter.StarListPresenter;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopBarView implements ChatListView {
    public StarListPresenter presenter;

    /**
     * Keeps viewers in arrival order as a uid list plus a uid-to-record map. A repeated uid keeps
     * its first position, but its record is replaced by the newest one.
     */
    public class ViewerAdapter extends BaseAdapter {
        /**
         * Gates paging so only one load request starts at a time; getView moves it from unloadMore
         * to loading before asking for more.
         */
        LoadMoreStatus loadStatus = LoadMoreStatus.unloadMore;
        private HashMap<String, EnterRoomInfo> viewersById = new HashMap<String, EnterRoomInfo>();
        private List<String> uids = new ArrayList<String>();
        private Context mContext;

        public ViewerAdapter(Context context) {
            mContext = context;
        }

        /**
         * Null or empty input leaves the current list untouched; any other input replaces it. For
         * input [a, b, a'], the result is uids [a, b] with a mapped to a'.
         */
        public void setData(ArrayList<EnterRoomInfo> mAudiences) {
            if (mAudiences != null && mAudiences.size() > 0) {
                viewersById.clear();
                uids.clear();
                for (int j = 0; j < mAudiences.size(); j++) {
                    EnterRoomInfo viewer = mAudiences.get(j);
                    if (!viewersById.containsKey(viewer.uid)) {
                        uids.add(viewer.uid);
                    }
                    viewersById.put(viewer.uid, viewer);
                }
                this.notifyDataSetChanged();
            }
        }

        public synchronized void appendViewers(ArrayList<EnterRoomInfo> mAudiences) {
            // Once more than LIMIT_LARGE uids are held, everything from index LIMIT_SMALL on is
            // dropped before appending. The map entries are removed first, because clearing the
            // subList view empties it and removes those uids from the underlying list.
            if (uids.size() > SettingConstants.Limits.LIMIT_LARGE) {
                List<String> dropped = uids.subList(SettingConstants.Limits.LIMIT_SMALL, uids.size());
                viewersById.keySet().removeAll(dropped);
                dropped.clear();
            }
            if (mAudiences != null && mAudiences.size() > 0) {
                for (int j = 0; j < mAudiences.size(); j++) {
                    EnterRoomInfo viewer = mAudiences.get(j);
                    if (!viewersById.containsKey(viewer.uid)) {
                        uids.add(viewer.uid);
                    }
                    viewersById.put(viewer.uid, viewer);
                }
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return uids.size();
        }

        public EnterRoomInfo getViewer(int i){
            return viewersById.get(uids.get(i));
        }

        @Override
        public Object getItem(int i) {
            return getViewer(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Paging trigger: with 20 viewers, drawing index 10 or later while the status is
         * unloadMore starts one load, with a TopBarLoadMoreResponseHandler bound to this adapter.
         */
        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {
            if(uids.size() > 0 && loadStatus == LoadMoreStatus.unloadMore && i >= uids.size()/2){
                loadStatus = LoadMoreStatus.loading;
                TopBarLoadMoreResponseHandler responseHandler = new TopBarLoadMoreResponseHandler(this);
                presenter.loadStarList(mContext, true, responseHandler);
            }
            // Recycled rows reuse the ViewerHolder stored in their tag; only new rows inflate the
            // layout.
            if (view == null) {
                view = View.inflate(mContext,
                        R.layout.liveshow_top_bar_viewer_item_layout, null);
                ViewerHolder holder = new ViewerHolder();

                holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.viewer);
                view.setTag(holder);
            }
            ViewerHolder holder = (ViewerHolder) view.getTag();

            // An empty portrait clears the image so a recycled row does not keep the previous
            // viewer's avatar.
            if (!TextUtils.isEmpty(getViewer(i).portrait)) {
                holder.avatarView.setImageURI(Uri.parse(getViewer(i).portrait));
            }else {
                holder.avatarView.setImageURI((Uri) null);
            }
            return view;
        }
    }

    public enum LoadMoreStatus {
        loading,
        loaded,
        unloadMore;
    }

    public static class ViewerHolder {
        SimpleDraweeView avatarView;
    }

    public View rootView;

    public TextView nameView;
    public TextView viewerNumView;
    public SimpleDraweeView portraitView;
    public ImageView plusVIcon;
    public TextView followText;
    public ImageView followButton;
    public HorizontalListView viewerList;
    public ViewerAdapter viewerAdapter;


    public TopBarView(final View rootView) {
        this.rootView = rootView;
        this.portraitView = (SimpleDraweeView) rootView.findViewById(R.id.portait);
        portraitView.setOnClickListener(new TopBarRouteClickListener(this));
        this.plusVIcon = (ImageView) rootView.findViewById(R.id.plus_V);

        this.followButton = (ImageView) rootView.findViewById(R.id.host_follow_btn);
        this.followText = (TextView) rootView.findViewById(R.id.host_follow_text);
        followButton.setOnClickListener(new TopBarFollowClickListener(this));
        nameView = (TextView) rootView.findViewById(R.id.name);
        nameView.setOnClickListener(new TopBarDetailClickListener(this));
        viewerNumView = (TextView) rootView.findViewById(R.id.viewer_num);
        viewerNumView.setOnClickListener(new TopBarSearchClickListener(this));
        viewerList = (HorizontalListView) rootView.findViewById(R.id.viewer_list);
        viewerAdapter = new ViewerAdapter(this.rootView.getContext());
        viewerList.setDividerWidth(Utility.dip2px(rootView.getContext(), 6.0F));
        viewerList.setAdapter(viewerAdapter);
        viewerList.setOnItemClickListener(new TopBarListItemClickListener(this));
        viewerList.setOnScrollStateChangedListener(new TopBarScrollListener(this));
    }

    public void setPresenter(StarListPresenter presenter) {
        this.presenter = presenter;
    }


    PresenterCallbacks.SendCallback viewerListener = new TopBarFollowCallback(this);

    /**
     * A count that is not a number (null included) prints its stack trace and leaves the text
     * unchanged, as does zero or a negative value. The viewers are appended either way.
     */
    @Override
    public void showMessages(ArrayList<EnterRoomInfo> mAudience, String viewerNum) {
        try {
            if (Integer.valueOf(viewerNum).intValue() > 0){
                this.viewerNumView.setText(viewerNumView.getContext().getString(R.string.liveshow_room_audience_num, String.valueOf(viewerNum)));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        viewerAdapter.appendViewers(mAudience);
    }

    @Override
    public void showChatInfo(ChatInfo chatInfo) {
        if (chatInfo != null){
            EnterRoomInfo enterRoomInfo = chatInfo.hostInfo;
            if(enterRoomInfo != null){
                if (!TextUtils.isEmpty(enterRoomInfo.portrait)){
                    this.portraitView.setImageURI(Uri.parse(enterRoomInfo.portrait));
                }
                if(!TextUtils.isEmpty(enterRoomInfo.nickName)){
                    this.nameView.setText(enterRoomInfo.nickName);
                }
            }

            // Unlike in showMessages, the count is written here without any check.
            this.viewerNumView.setText(nameView.getContext().getString(R.string.liveshow_room_audience_num, chatInfo.audienceNum));

            if (chatInfo.audiences != null && chatInfo.audiences.size() > 0){
                viewerAdapter.setData(chatInfo.audiences);
            }
            // Once the host is followed, the follow text and button are hidden; nothing here shows
            // them again.
            if(presenter.hasFollowStar()){
                this.followText.setVisibility(View.GONE);
                this.followButton.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            if (presenter.isHostVip()) {
                plusVIcon.setVisibility(View.VISIBLE);
            } else {
                plusVIcon.setVisibility(View.INVISIBLE);
            }

            // Each snapshot hands a new TopBarHideRunnable to Utility.runOnUiThread together with
            // 5000.
            Utility.runOnUiThread(new TopBarHideRunnable(this), 5000);
        }
    }

    @Override
    public void show() {
        this.rootView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);
    }

    @Override
    public void hide() {
        // The 200 ms fade-out starts and the visibility switches to INVISIBLE straight away, which
        // keeps the bar's layout space.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);
        this.rootView.setVisibility(View.INVISIBLE);
    }
}
