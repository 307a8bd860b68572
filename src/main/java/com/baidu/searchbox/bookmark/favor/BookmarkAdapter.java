/*
 * Turns a cursor of favorite rows into list items. Each row is converted to a FavorModel by
 * FavorDao.cursorToFavor and sorted into a view type by getModelViewType. That type decides which
 * item view createItemView builds and which holder it attaches as the view's tag. bindView then
 * reads the tag class to decide how to fill the view. It also attaches click and long-click
 * listeners that pass the row's model to the BookmarkViewCallback given at construction. The
 * numbers returned by getModelViewType are the same ones the switch in createItemView uses, so the
 * two must change together.
 */
package com.baidu.searchbox.bookmark.favor;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.bookmark.HistoryItemView;
import com.baidu.searchbox.feed.FeedLayout;
import com.baidu.searchbox.feed.template.NewsFeedBaseView;
import com.baidu.searchbox.feed.template.FeedItemView;
import com.baidu.searchbox.feed.template.FeedViewFactory;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

public class BookmarkAdapter extends CursorAdapter {
    private Context mContext;
    /**
     * Package-private because ClickListener and LongClickListener read it directly when a tap
     * happens; when it is null, taps on rows are ignored.
     */
    BookmarkViewCallback itemActionListener;

    public BookmarkAdapter(Cursor cursor, Context context, BookmarkViewCallback callback) {
        // Flags 0 register no content observer and no auto-requery, so the list only changes when
        // the owner supplies a new cursor.
        super(context, cursor, 0);
        mContext = context;
        itemActionListener = callback;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The cursor is already at the row being created, so the view type built here matches the
        // row that bindView fills right after.
        return createItemView(getModelViewType(FavorDao.cursorToFavor(cursor)));
    }

    @Override
    public int getViewTypeCount() {
        // Types 0 to 3 are the values getModelViewType returns for a non-null model; the list only
        // recycles a view for a row of the same type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return getModelViewType(FavorDao.cursorToFavor((Cursor) getItem(position)));
    }

    /**
     * Checks run in priority order: dataType "2" gives 1 whatever the tplId is, then tplId "image"
     * or "video" gives 2, then "sound" gives 3, and anything else gives 0. For example, dataType
     * "2" with tplId "video" yields 1, not 2. A null model yields -1.
     */
    public int getModelViewType(FavorModel model) {
        if (model == null) {
            return -1;
        }

        if (TextUtils.equals(model.dataType, "2")) {
            return 1;
        }

        if (TextUtils.equals(model.tplId, "image")
                || TextUtils.equals(model.tplId, "video")) {
            return 2;
        }

        if (TextUtils.equals(model.tplId, "sound")) {
            return 3;
        }

        return 0;
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {

        FavorModel model = FavorDao.cursorToFavor(cursor);
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) view.getTag();

        // Rows with no model or an empty title return before any view is touched or any listener
        // is set.
        if (model == null || TextUtils.isEmpty(model.title)) {
            return;
        }

        // Both holder kinds mark views built by FeedViewFactory, so both are filled from the
        // converted feed model with the same flags.
        if (viewHolder instanceof FeedHolder) {
            ((NewsFeedBaseView) view).bindFeedModel(model.toFeedModel(), true, false, false);
        } else if (viewHolder instanceof TitleHolder) {
            ((NewsFeedBaseView) view).bindFeedModel(model.toFeedModel(), true, false, false);
        } else {
            // Any other tag is the HistoryHolder that createItemView sets for type 1, the folder
            // rows.
            HistoryHolder historyHolder = (HistoryHolder) viewHolder;
            historyHolder.titleView.setText(model.title);

            // The arrow and its visibility are set on every bind because recycled views keep
            // whatever state they had before.
            historyHolder.rightView.setImageResource(R.drawable.arrow_indicator);
            historyHolder.rightView.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = historyHolder.topArea.getLayoutParams();
            // The vertical-centering rule only applies when the title area sits in a
            // RelativeLayout. setLayoutParams is called again so the changed rule is applied on
            // the next layout.
            if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams)
                        .addRule(RelativeLayout.CENTER_VERTICAL);
                historyHolder.topArea.setLayoutParams(layoutParams);
            }

            historyHolder.bottomView.setVisibility(View.GONE);
        }

        // New listeners are made on every bind, each capturing this row's model, so a recycled
        // view reports the row it now shows.
        view.setOnLongClickListener(new LongClickListener(this, model));
        view.setOnClickListener(new ClickListener(this, model));
    }

    /**
     * Type 1 builds a HistoryItemView and caches its title, title area, subtitle and indicator
     * views in a HistoryHolder. Types 2 and 3 use the image and sound feed layouts, and any other
     * value, including 0, uses the title layout.
     */
    private View createItemView(int viewType) {

        View view;
        FeedItemView itemView = null;
        switch (viewType) {
            case 1:
                view = new HistoryItemView(mContext);
                HistoryHolder historyHolder = new HistoryHolder();

                historyHolder.titleView = (TextView) view.findViewById(R.id.top);
                historyHolder.topArea = (LinearLayout) view.findViewById(R.id.top_title);
                historyHolder.bottomView = (TextView) view.findViewById(R.id.bottom);
                historyHolder.rightView = (ImageView) view.findViewById(R.id.indicator);

                view.setTag(historyHolder);
                break;
            case 2:
                itemView = FeedViewFactory.create(mContext, FeedLayout.IMAGE1, true);

                // Hides the feed's unlike icon in every feed-based item of this list.
                itemView.setNeedShowUnlikeIcon(false);
                FeedHolder imageHolder = new FeedHolder();

                view = (View) itemView;
                view.setTag(imageHolder);
                break;
            case 3:
                itemView = FeedViewFactory.create(mContext, FeedLayout.SOUND, true);

                itemView.setNeedShowUnlikeIcon(false);
                FeedHolder feedHolder = new FeedHolder();

                view = (View) itemView;
                view.setTag(feedHolder);
                break;
            default:
                itemView = FeedViewFactory.create(mContext, FeedLayout.TITLE, true);

                itemView.setNeedShowUnlikeIcon(false);
                TitleHolder baseHolder = new TitleHolder();

                view = (View) itemView;
                view.setTag(baseHolder);
                break;
        }

        return view;
    }

    /**
     * bindView chooses its path from the subclass of this tag; titleView is only used through
     * HistoryHolder.
     */
    private class BookmarkViewHolder {
        public TextView titleView;
    }

    private final class HistoryHolder extends BookmarkViewHolder {
        public TextView bottomView;
        public ImageView rightView;
        public LinearLayout topArea;
    }

    private final class TitleHolder extends BookmarkViewHolder {
    }

    private final class FeedHolder extends BookmarkViewHolder {
    }
}
