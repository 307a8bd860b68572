/*
 * Shows a shelf of saved comics as cover tiles in a RecyclerView, optionally led by a single
 * header view at position 0. When a header is set, every item position is one higher than its
 * index in comics, so binding and the click listeners subtract one to reach the list entry.
 * Binding the header resizes it and shows or hides its empty view depending on whether the list is
 * empty. Binding an item fills the title, update and read texts, the cover image, and the
 * edit-mode mask and selection icons.
 */
package com.baidu.searchbox.comic.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.comic.view.ShelfHeaderView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.ShelfViewHolder> {
    public List<ComicItem> comics;
    ShelfItemListener      itemListener;
    /**
     * The single header instance; when set it occupies position 0 and shifts every comic down by
     * one.
     */
    ShelfHeaderView        headerView;

    /**
     * When true, binding position 0 falls through to the item branch, which returns at once for
     * the header, so the header is not resized during editing.
     */
    private boolean editState = false;
    /**
     * Height in pixels given to both the header and its empty view when the list is empty.
     */
    private int emptyHeight;


    public ShelfAdapter(List<ComicItem> comics) {
        this.comics = comics;
    }

    /**
     * Reports an insert at 0 because getItemCount grows by one once a header exists and every
     * comic moves down a position.
     */
    public void setHeaderView(ShelfHeaderView headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setEmptyHeight(int emptyHeight) {
        this.emptyHeight = emptyHeight;
    }

    public void setEditState(boolean editState) {
        // Does not refresh the list; the new state applies only as rows are bound again.
        this.editState = editState;
    }

    public void setData(List<ComicItem> comics){
        this.comics = comics;
        notifyDataSetChanged();
    }

    public void setItemListener(ShelfItemListener itemListener) {
        this.itemListener = itemListener;
    }


    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShelfViewHolder holder = null;
        // View type 0 with a header reuses the one headerView instance instead of inflating a
        // layout.
        if (headerView != null && viewType == 0) {
            holder = new ShelfViewHolder(headerView);
        } else {
            final View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_shelf_favor_item_view,
                    parent, false);
            holder = new ShelfViewHolder(container);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, final int position) {
        if (getItemViewType(position) == 0 && !editState) {
            // With no comics the header grows to emptyHeight and shows its empty view; if any of
            // the needed layout params is missing, nothing changes.
            if (comics == null || comics.size() == 0) {
                // adjust headerview height
                if (headerView.getLayoutParams() != null && headerView.getEmptyView() != null
                        && headerView.getEmptyView().getLayoutParams() != null) {
                    headerView.getLayoutParams().height = emptyHeight;
                    headerView.getEmptyView().getLayoutParams().height = emptyHeight;
                    headerView.getEmptyView().setVisibility(View.VISIBLE);
                    headerView.getEmptyView().requestLayout();
                    headerView.requestLayout();
                }
            } else {
                // adjust headerview height
                if (headerView.getLayoutParams() != null && headerView.getEmptyView() != null
                        && headerView.getEmptyView().getLayoutParams() != null) {
                    // With comics present the empty view is hidden and the header returns to its
                    // dimension-resource height.
                    headerView.getEmptyView().setVisibility(View.GONE);
                    headerView.getLayoutParams().height = (int) headerView.getContext().getResources().
                            getDimension(R.dimen.comic_shelf_header_height);
                    headerView.requestLayout();
                }
            }
        } else {
            final ComicItem comic;
            // With a header, position 3 reads comics.get(2). A position outside the list returns
            // early, leaving the recycled views as they were.
            if (headerView != null) {
                if (position - 1 < 0 || position - 1 >= comics.size()) {
                    return;
                }
                comic = comics.get(position - 1);
            } else {
                if (position < 0 || position >= comics.size()) {
                    return;
                }
                comic = comics.get(position);
            }

            holder.titleText.setText(comic.name);

            // The update text is prefix + updateChapter + unit suffix; the holder loads the prefix
            // and suffix from resources.
            holder.updateText.setText(holder.updatePrefix + comic.updateChapter + holder.unitSuffix);
            holder.updateBadge.setVisibility(comic.mIsNew ? View.VISIBLE : View.GONE);

            // A missing chapter, an empty index or the literal text "null" all fall back to the
            // unread label.
            if (comic.currentChapter != null && !TextUtils.isEmpty(comic.currentChapter.index)
                    && !TextUtils.equals(comic.currentChapter.index, "null")) {
                holder.readText.setText(holder.readPrefix + comic.currentChapter.index + holder.unitSuffix);
            } else {
                holder.readText.setText(holder.unreadText);
            }

            if (!TextUtils.isEmpty(comic.coverUrl)) {
                holder.cover.setImageURI(Uri.parse(comic.coverUrl));
            } else {
                holder.cover.setImageURI((Uri) null);
            }

            // -1 hides the mask and selection icons, 0 shows them unselected, 1 shows them selected
            if (comic.readChapterIndex == -1) {
                holder.maskIcon.setVisibility(View.GONE);
                holder.selectIcon.setVisibility(View.GONE);
            } else if (comic.readChapterIndex == 0) {
                holder.maskIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.maskIcon.setSelected(false);
                holder.selectIcon.setSelected(false);
            } else if (comic.readChapterIndex == 1) {
                holder.maskIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.maskIcon.setSelected(true);
                holder.selectIcon.setSelected(true);
            }

            // Listeners are attached only if itemListener was set before this bind, which is why
            // the click listeners call it without a null check. They capture the adapter position
            // and convert it to a list index when tapped.
            if (itemListener != null) {
                holder.rootLayout.setOnClickListener(new ShelfClickListener(ShelfAdapter.this, holder, position));
                holder.rootLayout.setOnLongClickListener(
                        new ShelfLongClickListener(ShelfAdapter.this, holder, position));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // With a header and 5 comics this returns 6; with a header and a null list it returns
            // 1, so the header still shows.
            return comics == null ? 1 : comics.size() + 1;
        } else {
            return comics == null ? 0 : comics.size();
        }
    }


    // 0 is the header view type, 1 is a comic item
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class ShelfViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout  rootLayout;
        SimpleDraweeView cover;
        ImageView       updateBadge;
        TextView        titleText;
        TextView        updateText;
        TextView        readText;
        ImageView       maskIcon;
        ImageView       selectIcon;
        String          unitSuffix;
        String          updatePrefix;
        String          readPrefix;
        String          unreadText;

        public ShelfViewHolder(View itemView) {
            super(itemView);
            // The header holder skips all lookups, so its view fields and strings stay null.
            if (itemView != headerView) {
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cover);
                cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
                updateBadge = (ImageView) itemView.findViewById(R.id.iv_has_update);
                titleText = (TextView) itemView.findViewById(R.id.tv_comic_name);
                updateText = (TextView) itemView.findViewById(R.id.tv_update_chapter);
                readText = (TextView) itemView.findViewById(R.id.tv_read_chapter);
                maskIcon = (ImageView) itemView.findViewById(R.id.iv_mask);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_sel);
                // Cover width is the screen width minus both side paddings and three dividers,
                // split three ways, with height at 4:3. For example, 1080 - 30 - 30 - 3 × 20 = 960
                // gives 320 px wide, and 320 × 4 / 3 = 426 px high after integer division.
                int cover_width = itemView.getContext().getResources().getDisplayMetrics().widthPixels
                        - (int) itemView.getContext().getResources().getDimension(R.dimen.comic_shelf_left_padding)
                        - (int) itemView.getContext().getResources().getDimension(R.dimen.comic_shelf_right_padding)
                        - (int) itemView.getContext().getResources().getDimension(R.dimen.comic_shelf_right_divider) * 3;
                cover_width = cover_width / 3;
                int cover_height = cover_width * 4 / 3;
                RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(cover_width, cover_height);
                cover.setLayoutParams(coverLayoutParams);
                // The mask shares the cover's layout params object, so it gets the same size and
                // placement rules as the cover.
                maskIcon.setLayoutParams(coverLayoutParams);

                // Loaded once per holder, then combined with chapter values on every bind.
                readPrefix = itemView.getContext().getResources().getString(R.string.comic_bookshelf_book_read_chapter);
                unitSuffix = itemView.getContext().getResources().getString(R.string.comic_bookshelf_book_unit);
                updatePrefix = itemView.getContext().getResources().getString(R.string.comic_bookshelf_book_update_chapter);
                unreadText = itemView.getContext().getResources().getString(R.string.comic_bookshelf_book_unread);
            }
        }
    }


    /**
     * Both callbacks get the tile's root layout and the comic's index in comics, not the adapter
     * position.
     */
    public interface ShelfItemListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
