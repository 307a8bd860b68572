/*
 * Shows a screen for finding people to befriend. A fixed header of three entry points (user
 * search, address-book import and code scan) sits above a paged list of suggested users with a
 * sticky filter header. Once login is confirmed, InterestingPeopleAdapter.initView resets the
 * adapter and calls loadPeople, which sends the current filterData and pageIndex to
 * SocialityHttpMethodUtils.searchNearby. onDataLoaded then drops users whose keys were already
 * seen and moves the adapter's Status out of init. The adapter shows one placeholder row until
 * status is load and user cards after that. A filter result delivered to onActivityResult replaces
 * filterData and restarts the list from page 0.
 */
package com.baidu.searchbox.sociality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.loc.str.BDLocManager;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.barcode.entry.CodeScannerActivity;
import com.baidu.searchbox.sociality.data.FilterData;
import com.baidu.searchbox.sociality.data.MyLikeResponse;
import com.baidu.searchbox.sociality.data.MyLikeResponse.MyLikeUser;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.stickylistheader.StickyHeaderAdapter;
import com.baidu.searchbox.ui.stickylistheader.StickyListHeadersListView;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AddFriendActivity extends ActionBarBaseActivity implements
        View.OnClickListener {
    protected static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    StickyListHeadersListView interestingList;
    InterestingPeopleAdapter adapter;

    FilterData filterData;
    /**
     * Page number sent with each search request. initView resets it to 0, and once it is 10 or
     * more onDataLoaded turns off further scroll loading.
     */
    int pageIndex = 0;
    /**
     * Created lazily by loadPeople, and only when a filter needs a location and none is set yet.
     */
    private BDLocManager locManager;
    BoxAccountManager mLoginManager;

    /**
     * init means the first page is loading. initLoadErr means the first page failed with an error
     * message, and initloadNull means it returned no users. load means cards are showing.
     */
    protected enum Status {
        init, initLoadErr, initloadNull, load
    }

    public static void launch(Context context) {
        Utility.startActivitySafely(context, new Intent(context,
                AddFriendActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 1 with RESULT_OK is handled; data must then carry a serializable "data"
        // extra. The new filter replaces the old one, and initView reloads from page 0 with it.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            filterData = (FilterData) data.getSerializableExtra("data");
            adapter.initView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sociality_add_friend);
        setActionBarTitle(R.string.personal_center_addfriend_page);

        // The preferences file and the key share the same name. When nothing is stored, hasFilter
        // defaults to false, so no location lookup happens.
        boolean filterall = getSharedPreferences(
                "interesting_people_use_loc",
                Context.MODE_PRIVATE).getBoolean(
                "interesting_people_use_loc", false);
        filterData = new FilterData();
        filterData.hasFilter = filterall;

        interestingList = (StickyListHeadersListView) findViewById(R.id.intersting_list);
        View headerView = getLayoutInflater().inflate(
                R.layout.sociality_add_friend_header, null);
        View searchBaidu = headerView.findViewById(R.id.search_baidu_user);
        View importAddressBook = headerView.findViewById(R.id.import_address_book);
        View sociallityScan = headerView.findViewById(R.id.sociality_scan);
        importAddressBook.setOnClickListener(this);
        sociallityScan.setOnClickListener(this);
        searchBaidu.setOnClickListener(this);
        interestingList.setDividerHeight(0);
        // A transparent selector together with zero divider height keeps the list from drawing its
        // own press highlight or separators between cards.
        interestingList.setSelector(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        interestingList.addHeaderView(headerView);
        interestingList
                .setOnHeaderClickListener(new AddFriendHeaderClickCallback(this));

        adapter = new InterestingPeopleAdapter();
        interestingList.setAdapter(adapter);
        // The login check uses the application context, so the login flow and the finish on
        // failure do not depend on this activity's window.
        mLoginManager = AccountManager2.getBoxAccountManager(getApplicationContext());
        if(!mLoginManager.isLogin()){
            LoginIntent intent = new LoginIntent.LoginIntentBuilder()
        	.setLoginSource(new UserxHelper.UserAccountActionItem(
                    UserxHelper.UserAccountAction.LOGIN, "native","account_user_info")).build();
            mLoginManager.login(getApplicationContext(), intent, new BoxAccountManager.OnLoginResultListener(){

				@Override
				public void onResult(int resultCode) {
					// If the user is still not logged in after the login flow, the screen closes
					// without loading. Otherwise the first page is requested.
					if(!mLoginManager.isLogin()){
						finish();
						return;
					}else{
						adapter.initView();
					}
				}
            	
            });
        }else{
        	 adapter.initView();
        }
    }

    /**
     * Feeds the sticky list. It holds exactly one header section, the filter bar, and reports no
     * list sections.
     */
    class InterestingPeopleAdapter extends BaseAdapter implements
            StickyHeaderAdapter, SectionIndexer {
        /** The activity this belongs to, as the split-out listeners and runnables read it. */
        final AddFriendActivity activity = AddFriendActivity.this;

        /**
         * Users shown as cards, in arrival order. It is only read for display when status is load.
         */
        public ArrayList<MyLikeUser> items = new ArrayList<MyLikeUser>();

        private Status status = Status.init;
        /**
         * Keys of every user accepted since the last initView. Later pages check against it, so a
         * user repeated on another page is dropped.
         */
        private HashSet<String> seenIds = new HashSet<String>();

        private InterestingPeopleAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getPersonItem(position);
        }

        @Override
        public Object[] getSections() {
            return getSectionTitles();
        }

        /**
         * The order here matters. Setting status to init first makes getCount return 1, so the
         * loading placeholder shows. Clearing seenIds keeps reloaded users from being treated as
         * duplicates, and resetting pageIndex before loadPeople makes the request ask for the
         * first page.
         */
        public void initView() {
            status = Status.init;
            items.clear();
            seenIds.clear();
            notifyDataSetChanged();
            pageIndex = 0;
            loadPeople();
        }

        /**
         * Either argument may be null or empty. A null dataItem is handled the same as an empty
         * page.
         */
        public void onDataLoaded(MyLikeResponse dataItem, String errorinfo) {
            ArrayList<MyLikeUser> datas = null;
            if (dataItem != null) {
                datas = dataItem.users;
            }
            // Removes duplicates in place through the iterator. For example, if seenIds already
            // holds "a", the page [a, b, c-with-empty-key] keeps b and the empty-key user and
            // drops a. Users with an empty key are never checked, so they are never dropped.
            if (datas != null && datas.size() > 0) {
                Iterator<MyLikeUser> it = datas.iterator();
                while (it.hasNext()) {
                    MyLikeUser next = it.next();
                    String id = next.userKey;
                    if (!TextUtils.isEmpty(id)) {
                        if (!seenIds.contains(id))
                            seenIds.add(id);
                        else
                            it.remove();
                    }
                }
            }
            // In any status other than init or load, the page is ignored. A late response after an
            // error or an empty first page therefore changes nothing until initView resets the
            // status.
            switch (status) {
                case init:
                    // An error message takes precedence even if users came with it; those users
                    // are not added.
                    if (!TextUtils.isEmpty(errorinfo)) {
                        status = Status.initLoadErr;
                        ImageUtils.postToast(errorinfo, false);
                    } else if (datas != null && datas.size() > 0) {
                        items.addAll(datas);
                        // On the first page, the server's hasMore flag alone decides whether
                        // scroll loading stays on.
                        if (dataItem.hasMore) {
                            interestingList.setHasMoreData(true);
                            interestingList.setScrollLoadEnabled(true);
                        } else {
                            interestingList.setHasMoreData(false);
                            interestingList.setScrollLoadEnabled(false);
                        }
                        status = Status.load;
                    } else {
                        status = Status.initloadNull;
                    }
                    notifyDataSetChanged();
                    break;

                case load:
                    // Any non-null list, even an empty one, is appended. Only a null list turns
                    // scroll loading off in this branch.
                    if (datas != null && datas.size() >= 0) {
                        items.addAll(datas);
                        notifyDataSetChanged();
                        // Caps loading at page 10: from then on, scrolling no longer requests
                        // more.
                        if(pageIndex >= 10){
                        	interestingList.setHasMoreData(false);
                            interestingList.setScrollLoadEnabled(false);
                        }
                    } else {
                        interestingList.setHasMoreData(false);
                        interestingList.setScrollLoadEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getCount() {
            // Outside load the list shows exactly one row, the placeholder, whether it shows
            // loading, an error or the empty note.
            return status != Status.load ? 1 : items.size();
        }

        @Override
        public int getPositionForSection(int section) {
            // With a single section, every position maps to section 0 and back to position 0.
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        public MyLikeUser getPersonItem(int position) {
            // The placeholder row gets an empty MyLikeUser rather than an entry from items.
            return status != Status.load ? new MyLikeUser()
                    : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String[] getSectionTitles() {
            return new String[0];
        }

        @Override
        public long getHeaderId(int position) {
            // Every row shares header id 0, so one filter header stays pinned above all cards.
            return 0;
        }
        
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            if (status != Status.load) {
                // The placeholder is inflated fresh on every call and never reused, so visibility
                // set for an earlier state does not carry over.
                convertView = View.inflate(AddFriendActivity.this, R.layout.sociality_add_friend_empty_view, null);
                if (status == Status.init) {
                    // Scroll loading is turned off while the first page loads, so the list cannot
                    // ask for a second page before the first one arrives.
                    interestingList.setScrollLoadEnabled(false);
                    interestingList.setHasMoreData(false);
                    convertView.findViewById(R.id.loading).setVisibility(
                            View.VISIBLE);
                    convertView.findViewById(R.id.emptyview).setVisibility(
                            View.GONE);
                    convertView.findViewById(R.id.note).setVisibility(
                            View.GONE);
                } else if (status == Status.initLoadErr) {
                    // The error view, with its reload button, appears only when no users are held.
                    // Otherwise the freshly inflated layout stays as its XML sets it.
                    if (items != null && items.size() == 0) {
                        interestingList.setScrollLoadEnabled(false);
                        interestingList.setHasMoreData(false);
                        convertView.findViewById(R.id.loading).setVisibility(
                                View.GONE);
                        convertView.findViewById(R.id.note).setVisibility(
                                View.GONE);
                        convertView.findViewById(R.id.emptyview)
                                .setVisibility(View.VISIBLE);
                        // The reload button gets a new AddFriendInitClickListener bound to this
                        // adapter on every bind.
                        convertView.findViewById(R.id.empty_btn_reload)
                                .setOnClickListener(
                                        new AddFriendInitClickListener(this));
                    }
                } else if (status == Status.initloadNull) {
                    if (items == null || items.size() == 0) {
                        interestingList.setScrollLoadEnabled(false);
                        interestingList.setHasMoreData(false);
                        convertView.findViewById(R.id.loading).setVisibility(
                                View.GONE);
                        convertView.findViewById(R.id.emptyview).setVisibility(
                                View.GONE);
                        convertView.findViewById(R.id.note).setVisibility(
                                View.VISIBLE);
                    }
                }

            } else {
                CardViewHolder viewHolder;
                // A recycled view may be a placeholder row without a CardViewHolder tag, so such a
                // view is replaced by a freshly inflated card rather than cast.
                if (convertView == null || !(convertView.getTag() instanceof CardViewHolder)) {
                    convertView = View.inflate(AddFriendActivity.this, R.layout.sociality_intrest_card_item, null);
                    viewHolder = new CardViewHolder();
                    viewHolder.itemView = convertView;
                    viewHolder.avatarView = (SimpleDraweeView) convertView
                            .findViewById(R.id.sociality_avatar);
                    viewHolder.nameView = (TextView) convertView
                            .findViewById(R.id.sociality_name);
                    viewHolder.descView = (TextView) convertView
                            .findViewById(R.id.sociality_description);
                    viewHolder.signView = (TextView) convertView
                            .findViewById(R.id.sociality_sign);
                    viewHolder.rightInfoView = (TextView) convertView
                            .findViewById(R.id.right_info);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (CardViewHolder) convertView.getTag();
                }

                final MyLikeUser item = getPersonItem(position);
                // A new click listener is attached on each bind with the current position and
                // user, so a recycled card never opens the user it showed before.
                viewHolder.itemView.setOnClickListener(new AddFriendItemClickListener(this,position,item));

                viewHolder.nameView.setText(item.displayName);
                // Signatures are trimmed before display. An empty one shows the default text so
                // the line is never blank.
                if (!TextUtils.isEmpty(item.sign)) {
                    viewHolder.signView.setText(item.sign.trim());
                } else {
                    viewHolder.signView.setText(getString(R.string.sociality_default_sign));
                }

                StringBuilder builder = new StringBuilder();
                // Distance and time appear only when both are present, as "distance | time".
                // Otherwise the province and city are shown: "A" and "B" give "A B", and a city
                // alone gives just "B".
                if (TextUtils.isEmpty(item.time) || TextUtils.isEmpty(item.distance)) {
                    if (!TextUtils.isEmpty(item.provinceName)) {
                        builder.append(item.provinceName);
                    }
                    if ((!TextUtils.isEmpty(item.provinceName))
                        && (!TextUtils.isEmpty(item.cityName))) {
                        builder.append(" ");
                    }
                    if (!TextUtils.isEmpty(item.cityName)) {
                        builder.append(item.cityName);
                    }
                } else {
                    builder.append(item.distance).append(" | ").append(item.time);
                }
                viewHolder.rightInfoView.setText(builder.toString());

                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(item.gender)) {
                    // Only "0" counts as female. Any other non-empty value gets the male label and
                    // icon. The drawable bounds must be set because setCompoundDrawables uses them
                    // as given.
                    if ("0".equals(item.gender)) {
                        sb.append(getString(R.string.account_user_gender_female_text)).append(" ");
                        Drawable drawable = getResources().getDrawable(R.drawable.female);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        viewHolder.descView.setCompoundDrawablePadding(getResources().
                                getDimensionPixelSize(R.dimen.sociality_intr_gender_padding));
                        viewHolder.descView.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        sb.append(getString(R.string.account_user_gender_male_text)).append(" ");
                        Drawable drawable = getResources().getDrawable(R.drawable.male);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        viewHolder.descView.setCompoundDrawablePadding(getResources().
                                getDimensionPixelSize(R.dimen.sociality_intr_gender_padding));
                        viewHolder.descView.setCompoundDrawables(drawable, null, null, null);
                    }
                } else {
                    // A missing gender clears any icon left on a recycled card.
                    viewHolder.descView.setCompoundDrawablePadding(0);
                    viewHolder.descView.setCompoundDrawables(null, null, null, null);
                }

                if (!TextUtils.isEmpty(item.age)) {
                    sb.append(item.age).append(getString(R.string.sociality_user_info_age_unit)).append(" ");
                }
                if (!TextUtils.isEmpty(item.constellation)) {
                    sb.append(item.constellation).append(" ");
                }

                // Each part adds a trailing space, and trim removes the last one. For example,
                // gender "0", age "20" and an empty constellation give the female label, a space,
                // 20 and the age unit. If every part is empty, the line is hidden.
                String userInfo = sb.toString().trim();
                if(!TextUtils.isEmpty(userInfo)){
            		viewHolder.descView.setVisibility(View.VISIBLE);
            		viewHolder.descView.setText(userInfo);
            	}else{
            		viewHolder.descView.setVisibility(View.GONE);
            	}

                if (!TextUtils.isEmpty(item.avatar)) {
                    viewHolder.avatarView.setImageURI(Uri.parse(item.avatar));
                } else {
                    // Passing a null URI clears the image a recycled card may still show from
                    // another user.
                    viewHolder.avatarView.setImageURI((Uri) null);
                }
            }
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            FilterHeaderHolder holder = null;
            // The header holder is created once and reused. Its text color is recomputed on each
            // call, so it tracks filter changes after initView.
            if (convertView == null) {
                holder = new FilterHeaderHolder();
                convertView = View.inflate(AddFriendActivity.this, R.layout.sociality_intre_people_header, null);
                holder.filterView = (TextView) convertView.findViewById(R.id.fliter);
                convertView.setTag(holder);
            } else {
                holder = (FilterHeaderHolder) convertView.getTag();
            }
            // The filter label is colored as checked whenever hasActiveFilter reports a narrowing
            // choice.
            if(hasActiveFilter()){
            	holder.filterView.setTextColor(getResources().getColor(R.color.sociality_filter_item_checked));
            }else{
            	holder.filterView.setTextColor(getResources().getColor(R.color.sociality_filter_item_no_filter));
            }
            holder.filterView.setText(getString(R.string.sociality_fliter));
            holder.filterView.setClickable(true);
            holder.filterView.setOnClickListener(new AddFriendFilterClickListener(this));
            
            return convertView;
        }
    }

    public static class CardViewHolder {
        public View itemView;
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView descView;
        public TextView signView;
        public TextView rightInfoView;
    }

    class FilterHeaderHolder {
        TextView filterView;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three header entries fall through without any action.
        switch (v.getId()) {
        case R.id.search_baidu_user:
            SearchBaiduUserActivity.start(AddFriendActivity.this);
            break;
        case R.id.import_address_book:
            ImportAdressBookActivity.start(AddFriendActivity.this);
            StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018817");
            break;
        case R.id.sociality_scan:
            Intent intent = new Intent(AddFriendActivity.this, CodeScannerActivity.class);
            // The scanner is opened with the extra "from" set to "12". Two statistics events are
            // recorded, one before and one after the start call.
            intent.putExtra("from", "12");
            StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018826");
            startActivity(intent);
            StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018822");
            break;
        }
    }


    final void loadPeople() {
        // A location is looked up only when the filter needs one and has no province yet. Once
        // provinceName is filled, later pages reuse it without scanning again.
        if(filterData.hasFilter && TextUtils.isEmpty(filterData.provinceName)){
        	if(locManager == null){
            	locManager = new BDLocManager(this);
            }
            locManager.startWifiScan();
            // The location string is read right after starting the Wi-Fi scan, not after waiting
            // for scan results.
            filterData.provinceName = locManager.getLocString();
        }
        // Every request, for the first page or a later one, uses the same filterData and the
        // current pageIndex. The request goes to AddFriendRequestCallback bound to this activity.
        SocialityHttpMethodUtils.searchNearby(AddFriendActivity.this, true, filterData, pageIndex,
                new AddFriendRequestCallback(this));
    }

    public boolean hasActiveFilter() {
        // True when a city code is set, or any list has more than one entry, or a single entry is
        // not the matching "all" type. For example, ages [ageAll], genders [all], constellations
        // [all] and no city code give false. The three arrays must be non-null, since their
        // lengths are read.
        return filterData != null &&
                (filterData.ages.length > 1 ||
                filterData.genders.length > 1 ||
                filterData.constellations.length > 1 ||
                !TextUtils.isEmpty(filterData.cityCode) ||
                (filterData.ages.length == 1 && !FilterData.Age.ageAll.type.equals(filterData.ages[0]))||
                (filterData.genders.length == 1 && !FilterData.Gender.all.type.equals(filterData.genders[0]))||
                (filterData.constellations.length == 1 && !FilterData.Constell.all.type.equals(filterData.constellations[0])));
    }
}
