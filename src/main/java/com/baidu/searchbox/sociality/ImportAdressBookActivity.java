/*
 * Shows the phone's address-book contacts, each paired with a user record, in a list with sticky
 * letter headers and a fast-scroll index. Each row offers an invite, a follow button or a followed
 * state. onCreate builds the views, then either asks for READ_CONTACTS or starts
 * ContactUploadManager with the ContactsCallback made in initView; a granted permission result
 * starts the same upload. ContactsCallback receives upload and relation results and posts
 * runnables to the UI thread. ContactsAdapter holds the rows plus section arrays that
 * groupContacts derives from each contact's first pinyin character, and onDestroy detaches the
 * callback.
 */
package com.baidu.searchbox.sociality;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.ui.stickylistheader.StickyHeaderAdapter;
import com.baidu.searchbox.ui.stickylistheader.StickyListHeadersListView;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImportAdressBookActivity extends ActionBarBaseActivity {

    private static final String TAG = ImportAdressBookActivity.class.getSimpleName();
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    public static void start(Activity context) {
        Intent intent = new Intent(context, ImportAdressBookActivity.class);
        Utility.startActivitySafely(context, intent);
    }

    StickyListHeadersListView contactList;
    View mReloadLayout;
    private TextView mReloadBtn;
    TextView emptyContactNote;
    View footerView;
    ContactsAdapter adapter;

    /**
     * Built in initView around the adapter, handed to startUpload and removed from the manager in
     * onDestroy. It must exist before startUpload is called, which is why initView runs first in
     * onCreate.
     */
    ContactUploadManager.ContactUploadListener<List<ContactUploadManager.ContactMatch>> contactsCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sociality_import_address_book);
        setActionBarTitle(R.string.sociality_add_address_book);
        initView();
        // Shown before the permission check; the denied path in onRequestPermissionsResult turns
        // it off again.
        showProgressBar(true);
        // Request code 1 here is the value onRequestPermissionsResult checks; no upload starts
        // until the user answers the prompt.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED){
            requestPermission(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }else {
            ContactUploadManager.getInstance().startUpload(contactsCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result for request code 1 whose two arrays line up index by index is examined.
        // Any other result, or READ_CONTACTS absent or refused, falls through to the message
        // below.
        if (requestCode == 1 && permissions != null && grantResults != null&& permissions.length == grantResults.length){
            for (int i = 0 ; i < permissions.length; i++){
                if (Manifest.permission.READ_CONTACTS.equals(permissions[i])){
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        ContactUploadManager.getInstance().startUpload(contactsCallback);
                        // Returning here skips the denied-permission UI, so the progress bar stays
                        // up while the upload runs.
                        return;
                    }
                }
            }
        }
        // Denied path: hide the spinner and the reload layout and show the permission tip in the
        // empty-contacts note.
        showProgressBar(false);
        emptyContactNote.setVisibility(View.VISIBLE);
        emptyContactNote.setText(getResources().getString(R.string.video_smail_window_need_permission_tip));
        mReloadLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Detaches the same callback instance that was passed to startUpload, before the
        // superclass teardown.
        ContactUploadManager.getInstance().removeListener(contactsCallback);
        super.onDestroy();
    }

    /**
     * Finds and configures the list and empty-state views. The adapter is created before the
     * callback because ContactsCallback keeps a reference to it, and contactsCallback is non-null
     * only after this runs.
     */
    private void initView() {
        contactList = (StickyListHeadersListView) findViewById(R.id.sociality_addrbook_list);
        contactList.setDivider(getResources().getDrawable(R.drawable.sociality_addr_book_item_divider));
        contactList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.browser_menu_separator_width));
        contactList.getWrappedList().setSelector(android.R.color.transparent);
        footerView = View.inflate(this, R.layout.sociality_addr_book_item_footer, null);
        footerView.setVisibility(View.GONE);
        contactList.addFooterView(footerView);
        contactList.getWrappedList().setFooterDividersEnabled(true);
        adapter = new ContactsAdapter();
        contactsCallback = new ContactsCallback(adapter);
        contactList.setAdapter(adapter);
        // Fast scroll reads the adapter's SectionIndexer methods, so its index follows the arrays
        // built by groupContacts.
        contactList.getWrappedList().setFastScrollEnabled(true);
        mReloadLayout = (View) findViewById(R.id.emptyview);
        mReloadBtn = (TextView) findViewById(R.id.empty_btn_reload);
        mReloadBtn.setOnClickListener(new ImportAddressBookRetryListener(ImportAdressBookActivity.this));
        emptyContactNote = (TextView) findViewById(R.id.empty_contact_note);
    }

    /**
     * Backs the sticky-header list. mData is the row list, and sectionPositions and sectionLetters
     * are parallel arrays with one entry per letter group, giving each group's first row index and
     * its label. groupContacts fills all three together, while setData alone replaces the rows and
     * leaves the section arrays as they were.
     */
    public class ContactsAdapter extends BaseAdapter implements SectionIndexer, StickyHeaderAdapter {
        /** The activity this belongs to, as the split-out listeners and runnables read it. */
        final ImportAdressBookActivity activity = ImportAdressBookActivity.this;

        public List<ContactUploadManager.ContactMatch> mData;
        private int[] sectionPositions;
        private String[] sectionLetters;

        @Override
        public Object getItem(int position) {
            return getContact(position);
        }

        @Override
        public Object[] getSections() {
            return getSectionLetters();
        }

        /**
         * Keeps the caller's list object itself, so later changes to that list appear on the next
         * redraw, which notifyDataSetChanged triggers.
         */
        public void setData(List<ContactUploadManager.ContactMatch> list) {
            this.mData = list;
            notifyDataSetChanged();
        }

        /**
         * Reorders the given list in place and derives the section arrays from it; a null or empty
         * list leaves everything unchanged. The list is expected to be sorted by first pinyin
         * character already, because a new section opens only when the character rises above the
         * previous one. Example: first characters A, A, #, B, C give sections A at 0, B at 2 and C
         * at 3. The symbol entry then moves to the end, so the list becomes A, A, B, C, # with #
         * at 4.
         */
        public void groupContacts(List<ContactUploadManager.ContactMatch> list) {
            if (list == null || list.size() == 0) {
                return;
            }
            ArrayList<Integer> sectionPositionList = new ArrayList<Integer>();
            ArrayList<String> letterList = new ArrayList<String>();
            List<ContactUploadManager.ContactMatch> symbols = new ArrayList<ContactUploadManager.ContactMatch>();
            Iterator<ContactUploadManager.ContactMatch> it = list.iterator();
            char lastLetter = '\0';
            int pos = 0;
            while (it.hasNext()) {
                ContactUploadManager.ContactMatch contact = it.next();
                // Every contact must have at least one pinyin character; the first one selects its
                // group.
                char letter = contact.contact.pinyinChars[0];
                if (letter == '#') {
                    symbols.add(contact);
                    // Removing through the iterator allows deleting while walking the list. pos
                    // counts only the entries that stay, so it matches their final indices.
                    it.remove();
                } else {
                    if (letter > lastLetter) {
                        sectionPositionList.add(pos);
                        letterList.add(String.valueOf(letter));
                        lastLetter = letter;
                    }
                    pos++;
                }
            }
            if (symbols != null && symbols.size() > 0) {
                // All '#' contacts are appended after the lettered ones in their original relative
                // order, forming one last section that starts at pos.
                list.addAll(symbols);
                sectionPositionList.add(pos);
                letterList.add(String.valueOf('#'));
            }
            int[] sectionPositions = new int[sectionPositionList.size()];
            for (int section = 0; section < sectionPositionList.size(); section++) {
                sectionPositions[section] = sectionPositionList.get(section).intValue();
            }
            String[] sectionLetters = letterList.toArray(new String[letterList.size()]);
            this.sectionPositions = sectionPositions;
            this.sectionLetters = sectionLetters;
            setData(list);
            // Runs after setData, so the refresh sees both the new rows and the new arrays.
            contactList.getWrappedList().refreshSections();
        }

        public String[] getSectionLetters() {
            return sectionLetters;
        }

        /**
         * Clamps an out-of-range section to the first or last group. With positions [0, 2, 3, 4],
         * section 9 yields 4 and section -1 yields 0; with no sections at all it answers 0.
         */
        @Override
        public int getPositionForSection(int section) {
            int sectionPosition = 0;
            if (sectionPositions == null || sectionPositions.length == 0) {
                return sectionPosition;
            }
            if (section > sectionPositions.length - 1) {
                section = sectionPositions.length - 1;
            } else if (section < 0) {
                section = 0;
            }
            return sectionPositions[section];
        }

        /**
         * Finds the first group that starts after the given position and answers the group before
         * it. With positions [0, 2, 3, 4], position 1 stops at index 1 and gives section 0, while
         * position 5 passes every start and gives the last section, 3.
         */
        @Override
        public int getSectionForPosition(int position) {
            int section = 0;
            if (sectionPositions == null) {
                return section;
            }
            for (int i = 0; i < sectionPositions.length; i++) {
                if (position < sectionPositions[i]) {
                    return i - 1;
                }
            }
            return sectionPositions.length - 1;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Returns null only when no data has been set; an index outside mData is not checked here.
         */
        public ContactUploadManager.ContactMatch getContact(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through the ItemHolder kept in its tag, fills in the contact name
         * and matched username, then picks the action button's look from the matched user's
         * relation.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ImportAdressBookActivity.this, R.layout.sociality_addressbook_card_item, null);
                holder = new ItemHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.sociality_name);
                holder.actionView = (TextView) convertView.findViewById(R.id.sociality_action);
                holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.sociality_progress_bar);
                holder.contentView = convertView.findViewById(R.id.content_view);
                holder.signView = (TextView) convertView.findViewById(R.id.sociality_sign);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            ContactUploadManager.ContactMatch contact = getContact(position);
            if (contact != null && contact.contact != null) {
                holder.nameView.setText(contact.contact.name);
                holder.signView.setText(contact.user != null ? contact.user.username : null);
            }
            if (contact != null && contact.user != null) {
                final Relation relation = contact.user.relation;
                holder.actionView.setTag(contact.user.userKey);
                // When isFriend is true, the row shows only its progress bar and hides the action
                // view, whatever the relation is.
                final boolean isProcessing = contact.user.isFriend;
                if (isProcessing) {
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                    holder.actionView.setVisibility(View.INVISIBLE);
                } else {
                    // The four relations not yet followed, blacklist ones included, share one
                    // branch that offers an invite or a follow. FOLLOWED and FOLLOW_EACH_OTHER
                    // show a non-clickable state and set no listener.
                    switch (relation) {
                        case ADDED_TO_BLACKLIST:
                        case ADD_TO_BLACKLIST:
                        case NONE:
                        case FOLLOWED_ME:
                            holder.mProgressBar.setVisibility(View.GONE);
                            holder.actionView.setVisibility(View.VISIBLE);
                            holder.actionView.setClickable(true);
                            // TextUtils.isEmpty treats a null key like an empty one. The break
                            // inside the if leaves the switch before the follow setup below.
                            if (TextUtils.isEmpty(contact.user.userKey)) {
                                // no matching user, so offer an invite
                                holder.actionView.setText(R.string.sociality_invite_user);
                                holder.actionView.setTextColor(getResources().getColor(R.color.sociality_follow));
                                holder.actionView.setBackgroundResource(R.drawable.sociality_follow_selector);
                                holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        getResources().getDimension(R.dimen.sociality_follow));
                                holder.actionView.setOnClickListener(new InviteSmsClickListener(this, contact));
                                break;
                            }
                            holder.actionView.setText(R.string.sociality_follow);
                            holder.actionView.setTextColor(getResources().getColor(R.color.sociality_follow));
                            holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimension(R.dimen.sociality_follow));
                            holder.actionView.setBackgroundResource(R.drawable.sociality_follow_selector);
                            holder.actionView.setOnClickListener(new FollowClickListener(this, holder, contact));
                            break;
                        case FOLLOWED:
                            holder.mProgressBar.setVisibility(View.GONE);
                            holder.actionView.setVisibility(View.VISIBLE);
                            holder.actionView.setClickable(false);
                            holder.actionView.setText(R.string.sociality_followed);
                            holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimension(R.dimen.sociality_follow));
                            holder.actionView.setTextColor(getResources().getColor(R.color.sociality_followed));
                            holder.actionView.setBackgroundResource(R.drawable.sociality_followed_selector);
                            break;
                        case FOLLOW_EACH_OTHER:
                            holder.mProgressBar.setVisibility(View.GONE);
                            holder.actionView.setVisibility(View.VISIBLE);
                            holder.actionView.setClickable(false);
                            holder.actionView.setText(R.string.sociality_followed_each_other);
                            holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimension(R.dimen.sociality_followed_each_other));
                            holder.actionView.setTextColor(getResources().getColor(R.color.sociality_followed));
                            holder.actionView.setBackgroundResource(R.drawable.sociality_followed_selector);
                            break;
                    }
                }
            }
            return convertView;
        }

        /**
         * Header views are cached like rows, through a HeaderHolder in the tag. The label is the
         * row's first pinyin character, so every row of a group shows the same letter.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderHolder holder = null;
            if (convertView == null) {
                holder = new HeaderHolder();
                convertView = View.inflate(ImportAdressBookActivity.this,
                        R.layout.sociality_import_adbook_head_item, null);
                holder.headerIndexView = (TextView) convertView.findViewById(R.id.header_index);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }
            ContactUploadManager.ContactMatch contact = getContact(position);
            holder.headerIndexView.setText("" + contact.contact.pinyinChars[0]);
            return convertView;
        }

        /**
         * Rows with the same first pinyin character share an id and so share one header; for
         * example 'B' gives 66. Because groupContacts moves every '#' row to the end, those rows
         * form a single header group.
         */
        @Override
        public long getHeaderId(int position) {
            ContactUploadManager.ContactMatch contact = getContact(position);
            return (long) contact.contact.pinyinChars[0];
        }
    }

    /**
     * Caches the child views of one inflated row, so getView looks them up only once per row view.
     */
    public static class ItemHolder {
        public TextView nameView;
        public View contentView;
        public TextView actionView;
        public TextView signView;
        public ProgressBar mProgressBar;

        public ItemHolder() {
        }
    }

    public static class HeaderHolder {
        public TextView headerIndexView;

        public HeaderHolder() {
        }
    }

    /**
     * Receives ContactUploadManager events. The log-only hooks print under DEBUG, and each event
     * that carries a result list posts a runnable through runOnUiThread, so the view updates run
     * on the UI thread. Intermediate upload and relation results use the plain and Refresh
     * runnables, the final ones use the OrEmpty variants, and errors use ShowUploadErrorRunnable
     * with the code and message.
     */
    public class ContactsCallback implements ContactUploadManager.ContactUploadListener<List<ContactUploadManager.ContactMatch>> {
        /** The activity this belongs to, as the split-out listeners and runnables read it. */
        final ImportAdressBookActivity activity = ImportAdressBookActivity.this;


        ContactsAdapter adapter;

        public ContactsCallback(ContactsAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onLoadStart() {
            if (DEBUG) {
                Log.d(TAG, "read contacts start...");
            }
        }

        @Override
        public void onLoadEnd() {
            if (DEBUG) {
                Log.d(TAG, "read contacts completed");
            }
        }

        @Override
        public void onBatchStart() {
            if (DEBUG) {
                Log.d(TAG, "upload contacts start...");
            }
        }

        @Override
        public void onUploaded(List<ContactUploadManager.ContactMatch> result) {
            onUploadPhaseCompleted(result);
        }

        /**
         * Treated as the end of the upload stage: it logs completion and posts the OrEmpty
         * variant.
         */
        @Override
        public void onItemUpdated(List<ContactUploadManager.ContactMatch> result) {
            if (DEBUG) {
                Log.d(TAG, "upload contacts all completed");
            }
            ImportAdressBookActivity.this.runOnUiThread(new ShowContactsOrEmptyRunnable(this, result));
        }

        public void onUploadPhaseCompleted(List<ContactUploadManager.ContactMatch> result) {
            if (DEBUG) {
                Log.d(TAG, "upload contacts phase completed");
            }
            ImportAdressBookActivity.this.runOnUiThread(new ShowContactsRunnable(this, result));
        }

        @Override
        public void onRequestStart() {
            if (DEBUG) {
                Log.d(TAG, "get relations start...");
            }
        }

        /**
         * onChanged and onRelationLoaded route to the phase and final relation handlers
         * respectively.
         */
        @Override
        public void onChanged(List<ContactUploadManager.ContactMatch> result) {
            onRelationPhaseCompleted(result);
        }

        @Override
        public void onRelationLoaded(List<ContactUploadManager.ContactMatch> result) {
            onRelationAllCompleted(result);
        }

        public void onRelationPhaseCompleted(List<ContactUploadManager.ContactMatch> result) {
            if (DEBUG) {
                Log.d(TAG, "get relations phase completed...");
            }
            ImportAdressBookActivity.this.runOnUiThread(new ShowContactsRefreshRunnable(this, result));
        }

        public void onRelationAllCompleted(List<ContactUploadManager.ContactMatch> result) {
            if (DEBUG) {
                Log.d(TAG, "get relations all completed...");
            }
            ImportAdressBookActivity.this.runOnUiThread(new ShowContactsOrEmptyRefreshRunnable(this, result));
        }

        @Override
        public void onError(int code, String message) {
            ImportAdressBookActivity.this.runOnUiThread(new ShowUploadErrorRunnable(this, code, message));
        }
    }
}
