/*
 * Feeds a sticky-header list of group members. setData copies members into mData, and when asked,
 * buildSections moves members whose pinyin initial is not A–Z to the end and records where each
 * initial's section starts. getView binds the name, avatar, admin badge and, in select mode, a
 * check box tied to the activity's selection. getHeaderView, getHeaderId and the SectionIndexer
 * methods all read the same initials and the sectionPositions and sectionTitles arrays that
 * buildSections fills.
 */
package com.baidu.searchbox.account.im;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.sociality.ImportAdressBookActivity;
import com.baidu.searchbox.ui.stickylistheader.StickyHeaderAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter implements SectionIndexer,
        StickyHeaderAdapter {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    
    /**
     * Owning screen; it inflates rows and holds the selection that the check boxes show and
     * change.
     */
    GroupMemberListActivity activity = null;
    
    /**
     * Rows in display order. buildSections may reorder this list, so positions refer to it and not
     * to the list passed to setData.
     */
    List<ImBaseMember> mData = new ArrayList<ImBaseMember>();

    private int avatarSize;
    private int iconSize;

    /**
     * When true, rows show a check box and tapping a row toggles that member's selection.
     */
    private boolean selectMode = false;

    /**
     * Picks the name order used in getView; it starts true and is replaced by every setData call.
     */
    private boolean mIsStarGroup = false;

    /**
     * Whether members can be selected with check boxes.
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Turns member selection with check boxes on or off.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

    }

    public GroupMemberAdapter(GroupMemberListActivity act) {
        activity = act ;
        mIsStarGroup = true;
        Resources res = SearchBoxApp.getAppContext().getResources();
        avatarSize = res.getDimensionPixelSize(R.dimen.myfriend_icon_round_size);
        iconSize = res.getDimensionPixelSize(R.dimen.xsearch_msg_icon_size);
        
    }
    
    /**
     * Replaces the rows with a copy of data, and null just empties them. Sections are rebuilt only
     * for non-null data with needToAddHeader true; otherwise the earlier sectionPositions and
     * sectionTitles stay in place.
     */
    public void setData(List<ImBaseMember> data, boolean needToAddHeader, boolean isStarGroup) {
        mIsStarGroup = isStarGroup;
        mData.clear();
        if (data != null) {
            mData.addAll(data);

            if (needToAddHeader) {
                buildSections();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // On first use, inflates the row and caches its views in a ViewHolder set as the row's
        // tag; recycled rows read the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_select_friend_list, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (SimpleDraweeView)convertView.findViewById(R.id.site_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.site_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.checkBox.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);
            holder.groupManagerIcon = (ImageView) convertView.findViewById(R.id.img_group_manager);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because rows are recycled; isAdminRole shows the badge for role 1 or
        // 2.
        holder.groupManagerIcon.setVisibility(
                isAdminRole((ImBaseMember)getItem(position)) ? View.VISIBLE : View.GONE);

        ImBaseMember user = mData.get(position);

        // Visibility is set again here because a recycled row may have been created while the
        // other mode was active.
        if (isSelectMode()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(activity.isPersonSelected(user));
            convertView.setOnClickListener(new MemberCheckListener(this, position));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        String name = "";
        // Star groups show the nick name, falling back to the display name. Other groups try
        // remark, then nick name, then display name; for example, an empty remark with nick "Li"
        // shows "Li".
        if (mIsStarGroup) {
            name = (!TextUtils.isEmpty(user.getNickName())) ? user.getNickName() : user.getDisplayName();
        } else {
            name = (!TextUtils.isEmpty(user.getRemark())) ? user.getRemark() :
                ((!TextUtils.isEmpty(user.getNickName())) ? user.getNickName() : user.getDisplayName());
        }
        holder.titleView.setText(name);

        if (!TextUtils.isEmpty(user.getAvatar())) {
            holder.avatarView.setImageURI(Uri.parse(user.getAvatar()));
        } else {
            // Clears the image so a recycled row does not keep the previous member's avatar.
            holder.avatarView.setImageURI((Uri) null);
        }

        return convertView;
    }

    private char getInitialAt(int position) {
        return getInitial((ImBaseMember) getItem(position));
    }

    /**
     * Returns the first pinyin character if it is an uppercase A–Z, otherwise '#'. A null member
     * or empty pinyin starts as ' ' and so gives '#', and a lowercase 'a' is above 'Z' and gives
     * '#' too.
     */
    private char getInitial(ImBaseMember user) {
        char c = ' ';
        if (user != null && !TextUtils.isEmpty(user.getPinyin())) {
            c = user.getPinyin().charAt(0);
        }
        return c > 'Z' || c < 'A' ? '#' : c;
    }

    /**
     * Reuses the header through its HeaderHolder tag and shows the letter of the row's initial.
     */
    @Override
    public View getHeaderView(int position, View header, ViewGroup parent) {

        ImportAdressBookActivity.HeaderHolder holder;

        if (header == null) {
            holder = new ImportAdressBookActivity.HeaderHolder();
            header = View.inflate(activity, R.layout.sociality_import_adbook_head_item, null);
            holder.headerIndexView = (TextView) header.findViewById(R.id.header_index);
            header.setTag(holder);
        } else {
            holder = (ImportAdressBookActivity.HeaderHolder) header.getTag();
        }

        char c = getInitialAt(position);

        if (c < 'A' || c > 'Z') {
            c = '#';
        }

        holder.headerIndexView.setText("" + c);

        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the initial's char code, so neighbouring rows with the same initial share one
        // header; for example, 'B' gives 66 and '#' gives 35.
        return getInitialAt(position);
    }

    /**
     * Filled together by buildSections: the start index in mData of each section and its title, at
     * matching indexes; both are null until the first build.
     */
    private int[] sectionPositions;
    private String[] sectionTitles;

    @Override
    public Object[] getSections() {
        // Returns the titles array itself, which is null before buildSections has run.
        return getSectionTitles();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // Returns 0 when no sections exist; otherwise an out-of-range index is clamped to the
        // first or last section start.
        if (sectionPositions == null || sectionPositions.length == 0) {
            return 0;
        }

        if (sectionIndex > (sectionPositions.length - 1)) {
            sectionIndex = sectionPositions.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }

        return sectionPositions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the last section that starts at or before position. With starts [0,2,3], position
        // 2 stops at start 3 (i=2) and returns 1. No built sections give 0, and an empty array
        // gives -1.
        if (sectionPositions != null) {
            for (int i = 0; i < sectionPositions.length; i++) {
                if (position < sectionPositions[i]) {
                    return i - 1;
                }
            }
            return sectionPositions.length - 1;
        }

        return 0;
    }

    public String[] getSectionTitles() {
        return sectionTitles;
    }

    private void buildSections() {

        ArrayList<Integer> sectionPos = new ArrayList<Integer>();
        ArrayList<String> sectionTitles = new ArrayList<String>();

        int pos = 0;
        // Char code of the last letter that opened a section; 0 is below 'A', so the first letter
        // member always opens one.
        int currentChar = 0;
        List<ImBaseMember> list = new ArrayList<ImBaseMember>();

        // members without a letter initial are moved to the end under '#'
        for (Iterator<ImBaseMember> i = mData.iterator(); i.hasNext();) {
            ImBaseMember user = i.next();
            char c = getInitial(user);
            if (c <= 'Z' && c >= 'A') {
                // A section opens only when the initial is above the last one recorded, so the
                // input must already be sorted by pinyin. For example, initials A,A,B,D give
                // starts [0,2,3] and titles A,B,D.
                if (c > currentChar) {
                    sectionPos.add(pos);
                    sectionTitles.add(String.valueOf(c));
                    currentChar = c;
                }
                // pos counts only letter members, which makes it each section's final start index
                // once the other members are removed.
                ++pos;
            } else {
                list.add(user);
                i.remove();
            }

        }
        // The '#' section starts right after the last letter member; for example, 3 letter members
        // and 2 others give '#' at position 3.
        if (list != null && list.size() > 0) {
            mData.addAll(list);

            sectionPos.add(pos);
            sectionTitles.add(String.valueOf('#'));
        }

        int[] sectionPosition = new int[sectionPos.size()];
        for (int i = 0; i < sectionPos.size(); ++i) {
            sectionPosition[i] = sectionPos.get(i);
        }

        String[] titles = sectionTitles.toArray(new String[sectionTitles.size()]);

        // Both arrays are replaced together so titles and start positions stay paired.
        this.sectionPositions = sectionPosition;
        this.sectionTitles = titles;
    }

    /**
     * True only for role 1 or 2; a null member gets no badge.
     */
    private boolean isAdminRole(ImBaseMember member) {
        return member != null
                && (member.getRole() == 2 
                    || member.getRole() == 1);
    }


    /**
     * Per-row cache of child views stored as the row's tag; MemberCheckListener reads it back from
     * the tapped row.
     */
    static class ViewHolder {
        SimpleDraweeView avatarView;
        TextView titleView;
        ImageView groupManagerIcon;
        CheckBox checkBox;

        private ViewHolder() {
        }
    }
}
