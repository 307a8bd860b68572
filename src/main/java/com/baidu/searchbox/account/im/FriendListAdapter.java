/*
 * Adapter for the friend picker list. It holds FriendInfo rows, draws each with an optional
 * checkbox whose state comes from the activity, and groups rows under sticky letter headers for
 * fast scrolling. Sections come from the first character of each friend's status field, and
 * anything outside A–Z is shown as '#'. Only replaceData with sort set rebuilds sectionPositions
 * and sectionTitles, moving '#' entries to the end, and the section indexer methods read those
 * arrays.
 */
package com.baidu.searchbox.account.im;

import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.sociality.ImportAdressBookActivity;
import com.baidu.searchbox.ui.stickylistheader.StickyHeaderAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FriendListAdapter extends BaseAdapter implements SectionIndexer, StickyHeaderAdapter {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Owning activity; getView and the row listener ask it for selection state and send it
     * selection changes.
     */
    SelectFriendListActivity activity = null;
    /**
     * Backing rows; replaceData replaces them wholesale and sortAndIndexSections reorders them in
     * place.
     */
    List<FriendInfo> mData = new ArrayList<>();
    private int avatarRoundSize;
    private int messageIconSize;
    /**
     * Mode flag read by FriendItemClickListener; type 1 makes a selection scroll to the friend and
     * clear the search.
     */
    final int mType;

    @Override
    public Object[] getSections() {
        // Returns null until a sorted replaceData has run.
        return getSectionTitles();
    }

    public FriendListAdapter(SelectFriendListActivity activity, int type) {
        this.activity = activity;
        avatarRoundSize = AppRuntime.getAppContext().getResources().getDimensionPixelSize(R.dimen.myfriend_icon_round_size);
        messageIconSize = AppRuntime.getAppContext().getResources().getDimensionPixelSize(R.dimen.xsearch_msg_icon_size);
        mType = type;
    }

    /**
     * When false, rows hide the checkbox and getView gives them no click listener.
     */
    private boolean selectable = false;

    public boolean getSelectable() {
        return selectable;
    }
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Replaces rows without rebuilding sections, so the section arrays keep whatever the last
     * sorted replace produced.
     */
    public void setData(List<FriendInfo> list) {
        replaceData(list, false);
    }

    public void replaceData(List<FriendInfo> list, boolean sort) {
        // Clearing first means a null list leaves the adapter empty rather than keeping the old
        // rows.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
            if (sort) {
                sortAndIndexSections();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    private HashMap<String, FriendInfo> friendMap = new HashMap<>();

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        FriendViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_select_friend_list,
                    viewGroup, false);
            holder = new FriendViewHolder();
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.site_icon);
            holder.titleView = (TextView) view.findViewById(R.id.site_title);
            holder.checkBox = (CheckBox)view.findViewById(R.id.checkBox);
            view.setTag(holder);
        } else {
            holder = (FriendViewHolder) view.getTag();
        }
        FriendInfo friendInfo = mData.get(i);
        if(getSelectable()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Friends for whom existForever is true get a disabled checkbox and no click listener.
            // Other friends take their checked state from the activity.
            if (activity.existForever(friendInfo)) {
                holder.checkBox.setEnabled(false);
                // Clearing the listener matters because a recycled view may still hold a
                // FriendItemClickListener from an earlier row.
                view.setOnClickListener(null);
            } else {
                holder.checkBox.setEnabled(true);
                holder.checkBox.setChecked(activity.isPersonSelected(friendInfo));

                // A new listener is attached on every bind so that its captured position matches
                // the recycled view's current row.
                view.setOnClickListener(new FriendItemClickListener(this, i));



            }
        } else{
            holder.checkBox.setVisibility(View.GONE);

        }
        // The remark wins; the display name is the fallback when the remark is null or empty.
        String username = friendInfo.getRemark();
        if (TextUtils.isEmpty(username)) {
            username = friendInfo.getDisplayName();
        }
        holder.titleView.setText(username);
        if (!TextUtils.isEmpty(friendInfo.getAvatar())) {
            holder.avatarView.setImageURI(Uri.parse(friendInfo.getAvatar()));
        } else {
            // Clearing the image keeps a recycled row from showing the previous friend's avatar.
            holder.avatarView.setImageURI((Uri) null);
        }

        return view;

    }

    /*******
     * section
     **********/
    private String[] sectionTitles;

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ImportAdressBookActivity.HeaderHolder holder;
        // Header views are inflated once, styled, and then reused through their holder tag.
        if (convertView == null) {
            holder = new ImportAdressBookActivity.HeaderHolder();
            convertView = View.inflate(AppRuntime.getAppContext(),
                    R.layout.sociality_import_adbook_head_item, null);
            holder.headerIndexView = (TextView) convertView.findViewById(R.id.header_index);
            holder.headerIndexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            holder.headerIndexView.setBackgroundColor(AppRuntime.getAppContext().getResources().getColor(R.color.myfriend_page_bg_color));
            convertView.setTag(holder);
        } else {
            holder = (ImportAdressBookActivity.HeaderHolder) convertView.getTag();
        }
        char sectionLetter = getSectionLetter(position);
        // getLetter already maps characters outside A–Z to '#', so this check leaves its result
        // unchanged.
        if (sectionLetter < 'A' || sectionLetter > 'Z') {
            sectionLetter = '#';
        }
        holder.headerIndexView.setText(sectionLetter + "");
        return convertView;
    }

    private char getSectionLetter(int from) {
        FriendInfo person = (FriendInfo) getItem(from);
        return getLetter(person);
    }

    /**
     * Takes the first character of status. A null person, an empty status, or a status starting
     * with a lowercase letter, a digit or any character outside A–Z gives '#'.
     */
    private char getLetter(FriendInfo person) {
        char sectionLetter = ' ';
        if (person != null && !TextUtils.isEmpty(person.status)) {
            sectionLetter = person.status.charAt(0);

        }
        if (sectionLetter > 'Z' || sectionLetter < 'A') {
            sectionLetter = '#';
        }
        return sectionLetter;
    }

    @Override
    public long getHeaderId(int i) {
        // The header id is the letter's char code, so consecutive rows with the same letter share
        // one sticky header; for example, 'A' gives 65 and '#' gives 35.
        return getSectionLetter(i);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indexes are clamped to the first or last section. With positions [0,2,3,4],
        // index 7 returns 4 and index -1 returns 0.
        if (sectionPositions == null || sectionPositions.length == 0) {
            return 0;
        }
        if (sectionIndex > sectionPositions.length - 1) {
            sectionIndex = sectionPositions.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionPositions[sectionIndex];
    }

    private int[] sectionPositions;

    @Override
    public int getSectionForPosition(int position) {
        if (sectionPositions != null) {
            // Finds the first section that starts after position and returns the one before it.
            // With positions [0,2,3,4], position 2 gives 1, and position 5 falls through to the
            // last section, 3.
            for (int i = 0; i < sectionPositions.length; i++) {
                if (position < sectionPositions[i]) {
                    return i - 1;
                }
            }
        } else {
            return 0;
        }
        return sectionPositions.length - 1;
    }

    public String[] getSectionTitles() {
        return sectionTitles;
    }

    /**
     * Expects mData already ordered by letter, because a letter opens a section only when it is
     * greater than the last one opened. Trace for initials A, A, C, 1, D: A opens at 0, C at 2,
     * '1' is moved aside and D opens at 3. The rows end as A, A, C, D, 1, with positions [0,2,3,4]
     * and titles A, C, D, #.
     */
    private void sortAndIndexSections() {
        /* generate sectionTitles and sectionPositions */
        List<Integer> sectionPositionList = new ArrayList<>();
        List<String> sectionTitleList = new ArrayList<>();
        int currentAt = 0;
        // 临时分组数据，[number]{A~Z}
        List<FriendInfo> otherSection = new ArrayList<>();
        char lastSection = 0;
        Iterator<FriendInfo> iter = mData.iterator();
        // Removing through the iterator keeps the loop valid while non-letter entries are pulled
        // out of mData.
        while (iter.hasNext()) {
            FriendInfo member = iter.next();
            char sectionLetter = getLetter(member);
            if (sectionLetter <= 'Z' && sectionLetter >= 'A') {
                if (sectionLetter > lastSection) {
                    sectionPositionList.add(currentAt);
                    sectionTitleList.add(String.valueOf(sectionLetter));
                    lastSection = sectionLetter;
                }
                // currentAt counts only the letter rows that stay, so it equals each new section's
                // index in the final list.
                currentAt++;
            } else {
                // 生成[number]列表
                otherSection.add(member);
                // 清除原列表非{A~Z}内数据
                iter.remove();
            }
        }
        if (otherSection != null && otherSection.size() > 0) {
            // number分组数据写入尾部
            mData.addAll(otherSection);
            // 写入number分组索引
            sectionPositionList.add(currentAt);
            sectionTitleList.add(String.valueOf('#'));
        }
        final int[] sectionPositions = new int[sectionPositionList.size()];
        for (int i = 0; i < sectionPositionList.size(); i++) {
            sectionPositions[i] = sectionPositionList.get(i);
        }
        final String[] sectionTitles = sectionTitleList.toArray(new String[sectionTitleList.size()]);
        // Both arrays are built in full before assignment, so the fields change to the new index
        // together.
        this.sectionPositions = sectionPositions;
        this.sectionTitles = sectionTitles;
    }

    /**
     * Caches a row's views through the view tag; FriendItemClickListener reads the checkbox from
     * it.
     */
    static class FriendViewHolder {
        SimpleDraweeView avatarView;
        TextView titleView;
        CheckBox checkBox;

        private FriendViewHolder() {
        }
    }


}
