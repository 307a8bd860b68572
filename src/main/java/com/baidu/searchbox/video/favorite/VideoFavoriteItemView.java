/*
 * One row of the video favorites list: it binds a VideoFavoriteItem to its layout, showing actor
 * or episode text, watch progress and a subscribe toggle, and it behaves differently in browse
 * mode and edit mode. The owning list supplies a shared deleteList and a manager interface. In
 * edit mode a tap adds this row's item to that shared list or removes it, then reports the new
 * count; a long press asks the manager to flip edit mode. In browse mode a tap clears the item's
 * update mark in the database and opens its URL. The subscribe toggle disables itself, sends a
 * bind or unbind request and posts loadingTimeoutTask to run ten seconds later;
 * cancelLoadingTimeout removes that task.
 */
package com.baidu.searchbox.video.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.loader.NetImageView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.VideoFavoriteListActivity;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.ui.DownloadCheckBox;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.VideoFrameLoadUrlHelper;
import com.baidu.searchbox.video.history.VideoPlayHistoryManager;

import java.util.List;

public class VideoFavoriteItemView extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener {
    private NetImageView coverImage;
    private TextView titleView, actorsView, timeView;
    private View deleteButton;
    VideoFavoriteItem data;
    private List<VideoFavoriteItem> deleteList; //保存选中待删除的收藏项
    private DownloadCheckBox checkBox;
    private boolean editMode = false;   //是否处于编辑状态
    private boolean inflated = false;

    /**
     * May be null; every call through it is guarded, so the row still works without a manager.
     */
    VideoFavoriteListActivity.VideoManagerInterface managerInterface;
    LinearLayout favoriteContainer;
    ImageView favoriteIcon;
    TextView favoriteText;
    View parent;

    public VideoFavoriteItemView(Context context) {
        super(context);
        initView();
    }

    public VideoFavoriteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoFavoriteItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Adds the item only when a list exists and does not yet hold it; every other case takes the
     * removal branch. That includes a null deleteList, where the box is just unchecked and no
     * callback fires. Removal reports onAllSelectedChanged(false) before the count, because one
     * missing item means not everything is selected. Example: the list holds 3 items including
     * this one; a tap removes it, and the manager receives false, then 2.
     */
    public void toggleSelected() {
        if (deleteList != null && !deleteList.contains(data)) {
            deleteList.add(data);
            checkBox.setChecked(true);
            if (managerInterface != null) {
                managerInterface.onItemCountChanged(deleteList.size());
            }
        } else {
            if (deleteList != null && data != null) {
                deleteList.remove(data);
                if (managerInterface != null) {
                    managerInterface.onAllSelectedChanged(false);
                }

            }

            checkBox.setChecked(false);
            if (deleteList != null && managerInterface != null) {
                managerInterface.onItemCountChanged(deleteList.size());
            }
        }

    }

    /**
     * Called by every constructor. Inflation runs only once, guarded by inflated, but the
     * listeners and view lookups are redone on each call.
     */
    public void initView() {
        if (!inflated) {
            // Inflating with this as the root attaches the layout and returns the root, so parent
            // is this view itself and findViewById searches the inflated children.
            parent = LayoutInflater.from(getContext()).inflate(R.layout.video_favorite_item, this);
            parent.setLongClickable(true);
            parent.setClickable(true);
            inflated = true;
        }

        parent.setOnClickListener(this);
        parent.setOnLongClickListener(this);
        coverImage = (NetImageView) parent.findViewById(R.id.video_favorite_img);
        titleView = (TextView) parent.findViewById(R.id.video_favorite_title);
        actorsView = (TextView) parent.findViewById(R.id.video_favorite_actors);
        timeView = (TextView) parent.findViewById(R.id.video_favorite_timer);
        deleteButton = parent.findViewById(R.id.video_favorite_delete);
        checkBox = (DownloadCheckBox) parent.findViewById(R.id.checkbox);

        deleteButton.setOnClickListener(new ItemViewClickListener(this));

        setBackgroundResource(R.drawable.novel_item_button_selector);

        favoriteContainer = (LinearLayout) parent.findViewById(R.id.video_addOrRemove_favorite_container);
        // The subscribe container starts hidden; setData decides whether to show it.
        favoriteContainer.setVisibility(View.GONE);
        favoriteIcon = (ImageView) parent.findViewById(R.id.video_addOrRemove_favorite_icon);
        favoriteText = (TextView) parent.findViewById(R.id.video_addOrRemove_favorite_text);

    }

    public void setDeleteList(List<VideoFavoriteItem> deleteList) {
        this.deleteList = deleteList;
    }

    /**
     * With a null item, data becomes null but every view keeps its previous content.
     */
    public void setData(VideoFavoriteItem videoFavoriteItem) {
        this.data = videoFavoriteItem;

        if (videoFavoriteItem != null) {
            titleView.setText(videoFavoriteItem.getTitle());

            // Source type 0 shows the actors, or a placeholder string when they are empty; any
            // other type shows an episode count instead.
            if (videoFavoriteItem.getSourceType() == 0) {
                if (TextUtils.isEmpty(videoFavoriteItem.getActors())) {
                    actorsView.setText(getContext().getString(R.string.video_favorite_no_actors));
                } else {
                    actorsView.setText(videoFavoriteItem.getActors());
                }
            } else {
                // Type 3 uses the TV-show unit and every other non-zero type uses the episode
                // unit. Example: 12 updated of 12 total gives the "all" prefix, then 12, then the
                // unit; 8 of 12 gives the "update to" prefix, then 8, then the unit.
                String tv = videoFavoriteItem.getSourceType() == 3 ?
                        getContext().getString(R.string.video_tvshow)
                        : getContext().getString(R.string.video_episode);
                if (videoFavoriteItem.getUpdateEpisodes() == videoFavoriteItem.getTotalEpisodes()) {
                    actorsView.setText(getContext().getString(R.string.video_favorite_all) +
                            videoFavoriteItem.getUpdateEpisodes() + tv);
                } else {
                    actorsView.setText(getContext().getString(R.string.video_update_to) + videoFavoriteItem.getUpdateEpisodes() + tv);
                }
            }
            // Only isUpdate 1 shows the new badge; any other value hides it.
            parent.findViewById(R.id.video_favorite_new).setVisibility((videoFavoriteItem.getIsUpdate() == 1) ?
                    View.VISIBLE : View.GONE);
            // The stored progress is shown first and is replaced below if play history supplies a
            // hint.
            timeView.setText(videoFavoriteItem.getPlayProgress());
            deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);

            coverImage.setImageUrl(videoFavoriteItem.getIconUrl());

            if (deleteList != null && deleteList.contains(data)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            String[] ids = new String[1];
            ids[0] = videoFavoriteItem.getId();
            VideoPlayHistoryManager videoPlayHistoryManager = VideoPlayHistoryManager
                    .getInstance(SearchBoxApp.getAppContext());
            String[] hintTexts = videoPlayHistoryManager.getPlayHintTexts(ids);

            // A non-empty hint array overwrites both the shown text and the item's stored
            // progress, so the next bind of this item starts from the hint. An empty array keeps
            // the stored progress.
            if(hintTexts.length>0){
                videoFavoriteItem.setPlayProgress(hintTexts[0]);
                timeView.setText(hintTexts[0]);
            }

            // The container shows only when isFinish is 0 and isSubscribe is not -1. isSubscribe 1
            // gets the added style, and any other value gets the unadded style. Both branches
            // attach a new listener bound to the current item, so a reused row acts on the item it
            // now shows.
            if (videoFavoriteItem.getIsFinish() == 0) {
                if (videoFavoriteItem.getIsSubscribe() == -1) {
                    favoriteContainer.setVisibility(View.GONE);
                } else {
                    favoriteContainer.setVisibility(View.VISIBLE);

                    if (videoFavoriteItem.getIsSubscribe() == 1) {
                        favoriteContainer.setBackgroundResource(R.drawable.video_remove_favorite_container);
                        favoriteIcon.setImageResource(R.drawable.video_added_favorite_icon);
                        favoriteText.setText(R.string.video_added_favorite);
                        favoriteText.setTextColor(getResources().getColor(R.color.video_favorite_added_text_color));
                        favoriteContainer.setOnClickListener(new FavoriteToggleListener(videoFavoriteItem));
                    } else {
                        favoriteContainer.setBackgroundResource(R.drawable.video_add_favorite_container);
                        favoriteIcon.setImageResource(R.drawable.video_unadd_favorite_icon);
                        favoriteText.setText(R.string.video_unadd_favorite);
                        favoriteText.setTextColor(getResources().getColor(R.color.video_favorite_unadded_text_color));
                        favoriteContainer.setOnClickListener(new FavoriteToggleListener(videoFavoriteItem));
                    }
                }
            } else {
                favoriteContainer.setVisibility(View.GONE);
            }
        }
    }


    public VideoFavoriteItem getData() {
        return data;
    }

    /*
    * 设置编辑状态
    * */
    public boolean setEditMode(boolean editMode) {
        this.editMode = editMode;
        return this.editMode;
    }

    public void setVideoManagerInterface(VideoFavoriteListActivity.VideoManagerInterface videoManagerInterface) {
        this.managerInterface = videoManagerInterface;
    }

    /**
     * editMode itself changes only through setEditMode. Returning true consumes the long press, so
     * no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        //读取当前状态,更改后设回去
        if (managerInterface != null) {
            managerInterface.onEditModeChanged(!editMode);
        }
        return true;
    }

    /**
     * isUpdate is cleared and saved even when the URL is empty, so any tap outside edit mode
     * removes the new badge. The URL goes through UrlProcessor before the browse frame opens.
     */
    @Override
    public void onClick(View v) {
        if (editMode) {
            toggleSelected();
        } else {
            String url = null;
            if (data != null) {
                url = data.getUrl();
                data.setIsUpdate(0);
                VideoFavoriteDBControl.getInstance(SearchBoxApp.getAppContext()).updateFavorite(data);
            }
            if (!TextUtils.isEmpty(url)) {
                UrlProcessor processor = UrlProcessor.getInstance(SearchBoxApp.getAppContext());
                String loadUrl = processor.processUrl(url);
                VideoFrameLoadUrlHelper.openFrame(VideoFrameLoadUrlHelper.FrameType.VIDEO_BROWSE, getContext(), loadUrl);
            }
        }
    }

    /**
     * With no network, only a toast shows and the container stays clickable. Otherwise clicks are
     * disabled before the request is sent, so repeated taps cannot send it again. The URL is the
     * unbind URL when isSubscribe is 1 and the bind URL otherwise.
     */
    class FavoriteToggleListener implements View.OnClickListener {
        VideoFavoriteItem item;
        /** The row this listener belongs to; FavoriteStatusCallback re-enables it. */
        final VideoFavoriteItemView itemView = VideoFavoriteItemView.this;

        public FavoriteToggleListener(VideoFavoriteItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (!Utility.isNetworkConnected(getContext())) {
                Utility.showToast(getContext(), getContext().getResources().getString(R.string.video_favorite_no_network_tip));
            } else {
                favoriteContainer.setClickable(false);
                String url = item.getIsSubscribe() == 1
                        ? SearchBoxConfig.getUnbindUrl() : SearchBoxConfig.getBindUrl();
                String sourceId = item.getId();
                FavoriteStatusCallback callback = new FavoriteStatusCallback(this);
                FavoriteStatusRequester.requestFavoriteStatus(VideoFavoriteItemView.this.getContext(),
                        url, sourceId, callback);
                // The task is posted on the container so that cancelLoadingTimeout can remove it
                // from the same view; 10 * 1000 milliseconds is ten seconds.
                VideoFavoriteItemView.this.favoriteContainer.postDelayed(loadingTimeoutTask, 10 * 1000);
            }
        }
    }

    /**
     * One instance per row, so removeCallbacks matches the exact Runnable that the listener
     * posted.
     */
    private Runnable loadingTimeoutTask = new EnableClickRunnable(this);

    /**
     * Does nothing while favoriteContainer is still unset.
     */
    final void cancelLoadingTimeout() {
        if (favoriteContainer != null) {
            favoriteContainer.removeCallbacks(loadingTimeoutTask);
        }
    }

}
