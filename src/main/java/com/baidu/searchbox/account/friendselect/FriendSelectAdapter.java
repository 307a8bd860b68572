package com.baidu.searchbox.account.friendselect;

import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.sociality.ContactUploadManager;
import com.baidu.searchbox.sociality.ImportAdressBookActivity;
import com.baidu.searchbox.ui.stickylistheader.StickyHeaderAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendSelectAdapter extends BaseAdapter implements SectionIndexer, StickyHeaderAdapter {
    public ArrayList<FriendItem> items = new ArrayList<FriendItem>();
    private int[] sectionPositions;
    private String[] sectionTitles;
    private int listType;
    SelectionManager selectionManager;


    @Override
    public Object getItem(int pos) {
        return getItemAt(pos);
    }

    @Override
    public Object[] getSections() {
        return getSectionTitles();
    }

    public static class ViewHolder {
        public SimpleDraweeView avatar;
        public RelativeLayout avatarLayout;
        public TextView nameView;
        public TextView signView;
        public TextView actionView;
        public FrameLayout clickArea;
        public View rootView;
        public CheckBox checkBox;
    }

    public void setItems(List<FriendItem> set, boolean isClear) {
        if (set != null) {
            if (isClear) {
                this.items.clear();
            }
            if (set != null) {
                this.items.addAll(set);
                this.buildSections();
            }

            this.notifyDataSetChanged();
        }
    }

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public void setListType(int type) {
        this.listType = type;
    }

    // Items whose section letter is not A-Z are moved to the end under a "#" section.
    private void buildSections() {
        char lastSection = '\u0000';
        int sectionCount = 0;
        ArrayList<Integer> sectionPos = new ArrayList();
        ArrayList<String> titles = new ArrayList();
        List<FriendItem> others = new ArrayList();
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            FriendItem item = (FriendItem) iterator.next();
            char section_letter = item.getSectionLetter();
            if (section_letter > 'Z' || section_letter < 'A') {
                others.add(item);
                iterator.remove();
                continue;
            }

            if (section_letter > lastSection) {
                sectionPos.add(sectionCount);
                titles.add(String.valueOf(section_letter));
                lastSection = section_letter;
            }
            sectionCount++;
        }

        if (others != null && others.size() > 0) {
            this.items.addAll(others);
            sectionPos.add(sectionCount);
            titles.add(String.valueOf('#'));
        }
        int[] position = new int[sectionPos.size()];

        for (int e = 0; e < sectionPos.size(); ++e) {
            position[e] = ((Integer) sectionPos.get(e)).intValue();
        }

        String[] titleArr = (String[]) titles.toArray(new String[titles.size()]);
        this.sectionPositions = position;
        this.sectionTitles = titleArr;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public FriendItem getItemAt(int index) {
        return this.items == null ? null : (FriendItem) this.items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        FriendSelectAdapter.ViewHolder friend;
        if (contentView == null) {
            contentView = View.inflate(AppRuntime.getAppContext(), R.layout.sharefriend_list_layout_item, null);
            friend = new FriendSelectAdapter.ViewHolder();
            friend.avatar = (SimpleDraweeView) contentView.findViewById(R.id.sociality_avatar);
            friend.avatarLayout = (RelativeLayout) contentView.findViewById(R.id.sociality_avatar_layout);
            friend.nameView = (TextView) contentView.findViewById(R.id.sociality_name);
            friend.signView = (TextView) contentView.findViewById(R.id.sociality_sign);
            friend.actionView = (TextView) contentView.findViewById(R.id.sociality_action);
            friend.clickArea = (FrameLayout) contentView.findViewById(R.id.clickarea);
            friend.checkBox = (CheckBox) contentView.findViewById(R.id.checkBox);
            friend.rootView = contentView;
            if (this.listType == 0) {
                friend.signView.setVisibility(View.GONE);
                friend.avatarLayout.setVisibility(View.VISIBLE);
                friend.avatar.setVisibility(View.VISIBLE);
            } else {
                friend.signView.setVisibility(View.VISIBLE);
                friend.avatarLayout.setVisibility(View.GONE);
                friend.avatar.setVisibility(View.GONE);
            }
            contentView.setTag(friend);
        } else {
            friend = (FriendSelectAdapter.ViewHolder) contentView.getTag();
        }

        FriendItem friend1 = this.getItemAt(position);
        if (this.listType == 0) {
            this.bindFriend(friend, friend1.friendData);
        } else {
            this.bindSociality(friend, friend1.contact);
        }

        bindSelection(friend, friend1);
        return contentView;
    }

    private void bindSelection(ViewHolder holder, FriendItem item) {
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setEnabled(true);
        holder.checkBox.setChecked(selectionManager.isSelected(item));
        holder.rootView.setOnClickListener(new CheckBoxClickListener(this, item));
    }

    private void bindFriend(FriendSelectAdapter.ViewHolder holder, FriendInfo friend) {
        if (!TextUtils.isEmpty(friend.getRemark())) {
            holder.nameView.setText(friend.getRemark());
        } else {
            holder.nameView.setText(friend.getDisplayName());
        }

        if (!TextUtils.isEmpty(friend.getSign())) {
            holder.signView.setText(friend.getSign());
        } else {
            holder.signView.setText(AppRuntime.getAppContext().getResources().getString(R.string.sociality_default_sign));
        }

        String url = friend.getAvatar();
        if (!TextUtils.isEmpty(url)) {
            holder.avatar.setImageURI(Uri.parse(url));
        } else {
            holder.avatar.setImageURI((Uri) null);
        }
    }

    private void bindSociality(FriendSelectAdapter.ViewHolder holder, ContactUploadManager.ContactMatch user) {
        holder.nameView.setText(user.contact.name);
        holder.signView.setText(user.contact.phone);
    }

    public String[] getSectionTitles() {
        return this.sectionTitles;
    }

    public int getPositionForSection(int section) {
        return this.sectionPositions == null ? 0 : (this.sectionPositions.length == 0 ? 0 : (section > this.sectionPositions.length - 1 ? this.sectionPositions[this.sectionPositions.length - 1] : (section < 0 ? 0 : this.sectionPositions[section])));
    }

    public int getSectionForPosition(int position) {
        if (this.sectionPositions == null) {
            return 0;
        } else {
            for (int i = 0; i < this.sectionPositions.length; ++i) {
                if (position < this.sectionPositions[i]) {

                    return i - 1;
                }
            }

            return this.sectionPositions.length - 1;
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ImportAdressBookActivity.HeaderHolder holder;
        if (convertView == null) {
            holder = new ImportAdressBookActivity.HeaderHolder();
            convertView = View.inflate(AppRuntime.getAppContext(), R.layout.sociality_import_adbook_head_item, null);
            holder.headerIndexView = (TextView) convertView.findViewById(R.id.header_index);
            holder.headerIndexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            holder.headerIndexView.setBackgroundColor(AppRuntime.getAppContext().getResources().getColor(R.color.myfriend_page_bg_color));
            convertView.setTag(holder);
        } else {
            holder = (ImportAdressBookActivity.HeaderHolder) convertView.getTag();
        }

        char ch = getItemAt(position).getSectionLetter();
        if (ch < 'A' || ch > 'Z') {
            ch = '#';
        }
        holder.headerIndexView.setText("" + ch);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return getItemAt(position).getSectionLetter();
    }
}
