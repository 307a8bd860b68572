/*
 * Shows a list of comic chapters as fixed-size tiles in a RecyclerView. Each bind reads one
 * ComicChapter by position and writes its index as zero-padded text. It picks a lock or unlock
 * icon from the chapter's flags, marks the text selected when the chapter is locked, and attaches
 * a ChapterClickListener holding that position. Taps reach whatever ChapterItemListener was last
 * passed to setItemListener; the field is package-visible so the listener class can read it.
 */
package com.baidu.searchbox.comic.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.comic.model.ComicChapter;
import com.baidu.searchbox.common.util.ScreenUtils;

import java.util.List;

public class ChapterMenuAdapter extends RecyclerView.Adapter<ChapterMenuAdapter.ChapterViewHolder> {
    /**
     * May be null; ChapterClickListener reads it on each tap and does nothing when it is null.
     */
    ChapterItemListener    itemListener;
    /**
     * Held by reference from the constructor; a null list yields zero items.
     */
    private List<ComicChapter> chapters;

    public ChapterMenuAdapter(List<ComicChapter> chapters) {
        this.chapters = chapters;
    }

    public void setItemListener(ChapterItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_chapter_menu_item,
                parent, false);
        return new ChapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, final int position) {
        final ComicChapter chapter = chapters.get(position);

        // Numeric indexes below 10 get a leading zero, so "7" shows as "07" and "12" as "12". Text
        // that fails to parse, such as "extra", is shown unchanged, and a null or empty index
        // clears the text.
        if (!TextUtils.isEmpty(chapter.index)) {
            try {
                int iNum = Integer.parseInt(chapter.index);
                holder.chapterText.setText(iNum < 10 ? "0" + iNum : "" + iNum);
            } catch (NumberFormatException e) {
                holder.chapterText.setText(chapter.index);
            }
        } else {
            holder.chapterText.setText("");
        }

        // Only chapters with mFree "0" show the icon: a purchase flag (coverUrl) of "1" shows the unlock drawable,
        // "0" the lock drawable. Any other or empty mFree hides it.
        if (!TextUtils.isEmpty(chapter.mFree)) {
            if (chapter.mFree.equals("0")) {
                if (!TextUtils.isEmpty(chapter.coverUrl) && chapter.coverUrl.equals("1")) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                    holder.lockIcon.setBackgroundDrawable(
                            holder.lockIcon.getContext().getResources().getDrawable(R.drawable.comic_reader_chapter_unlock)
                    );
                } else if (!TextUtils.isEmpty(chapter.coverUrl) && chapter.coverUrl.equals("0")) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                    holder.lockIcon.setBackgroundDrawable(
                            holder.lockIcon.getContext().getResources().getDrawable(R.drawable.comic_reader_chapter_lock)
                    );
                } else {
                    holder.lockIcon.setVisibility(View.GONE);
                }
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        // Set on every bind, so a recycled tile never keeps the selected state of the chapter it
        // showed before.
        holder.chapterText.setSelected(chapter.isLocked);

        // A new listener is attached on each bind because it captures the position; keeping the
        // old one would report the tile's previous chapter.
        holder.rootLayout.setOnClickListener(new ChapterClickListener(ChapterMenuAdapter.this, holder, position));
    }

    @Override
    public int getItemCount() {
        return chapters == null ? 0 : chapters.size();
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView       chapterText;
        ImageView      lockIcon;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            chapterText = (TextView) itemView.findViewById(R.id.tv_chapter);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
            // Width is the screen width minus five 12dp gaps, split four ways. If 12dp is 36 px on
            // a 1080 px screen, that gives (1080 - 180) / 4 = 225 px, and the height 225 / 2.1
            // truncates to 107 px.
            int width = (itemView.getContext().getResources().getDisplayMetrics().widthPixels -
                    ScreenUtils.dip2px(itemView.getContext(), 12f) * 5) / 4;
            RelativeLayout.LayoutParams chapterLayoutParams = new RelativeLayout.LayoutParams(width, (int) (width / 2.1));
            chapterText.setLayoutParams(chapterLayoutParams);
        }
    }

    /**
     * Receives the tile's root layout and its adapter position, which indexes the list given to
     * the constructor.
     */
    public interface ChapterItemListener {
        void onItemClick(View view, int position);
    }
}
