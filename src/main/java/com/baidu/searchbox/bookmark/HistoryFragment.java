/*
 * Shows visit history as a list with pinned date headers. Loader 2 loads up to 200 history rows,
 * newest first. onLoadFinished hands the cursor to updateHistory, which uses HistoryCursorParser
 * to turn it into section and visit rows plus a list of visit keys. Those keys go to
 * loadFavorStates, which queries favorites on an IO thread; HistoryLoadSubscriber then feeds the
 * matches back into the adapter on the main thread to draw stars. Deleting a single visit runs
 * long-click (which stores pendingDeleteKey), then the item menu, then dialog 0, then
 * ConfirmDeleteListener.
 */
package com.baidu.searchbox.bookmark;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.android.ext.widget.dialog.CommonAlertDialog;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.ItemContextMenu;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.business.history.db.VisitHistoryProvider;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryModel;
import com.baidu.searchbox.ui.PinnedHeaderListView;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private static final String TAG = "HistoryFragment";
    private PinnedHeaderListView listView = null;
    private View mRootView;
    HistoryAdapter adapter;
	private String lastSectionDate;
	private LoaderManager loaderManager;
	private int headerLimit = 35;
	private PopupWindow popupWindow;
	private ContextMenuItem.MenuItemClickListener menuListener = new HistoryMenuListener(this);

	
	/**
	 * Set by HistoryItemLongClickListener before the menu opens, and read by ConfirmDeleteListener
	 * when the user confirms.
	 */
	String pendingDeleteKey;
	/**
	 * Set true in onDestroyView and false in onCreateView. HistoryLoadSubscriber checks it so a
	 * late favorite result is not applied to a torn-down view.
	 */
	volatile boolean destroyed = false;
	
	private AdapterView.OnItemLongClickListener longClickListener = new HistoryItemLongClickListener(this);
	private AdapterView.OnItemClickListener clickListener = new HistoryItemClickListener(this);
	/**
	 * May be null; each use in this package checks it first.
	 */
	BookmarkHistoryActivity.Callback historyCallback;
	private View emptyView;
	private String mAction;

	public static HistoryFragment newInstance(){
		HistoryFragment historyFragment = new HistoryFragment();
		return historyFragment;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// mAction stays null unless the arguments carry an "action" key.
    	if (getArguments().containsKey("action")) {
    		mAction = getArguments().getString("action");
    	}
    	// Kept so onDestroy can destroy loader 2, the same loader started in onActivityCreated.
    	loaderManager = getLoaderManager();
    }

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.history,container,false);
        listView = (PinnedHeaderListView) mRootView.findViewById(R.id.pinned_listview_id);
        emptyView = mRootView.findViewById(R.id.empty);
		adapter = new HistoryAdapter();
        listView.setAdapter(adapter);

			// The pinned header uses the same layout as section rows, so configurePinnedHeader can
			// find the same title view id in it.
			listView.setPinnedHeaderView(getHeaderView());

         listView.setOnItemClickListener(clickListener);
        listView.setOnItemLongClickListener(longClickListener);
        // Both are reset because the fragment can outlive its view. A null lastSectionDate forces
        // the first configurePinnedHeader call to write the header text.
        destroyed = false;
        lastSectionDate = null;
		return mRootView;
	}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 2 must match destroyLoader(2) in onDestroy.
        loaderManager.initLoader(2, null, this);
    }
    
	@Override
	public void onDestroyView() {
		// Set before super so that a favorite query finishing during teardown is ignored.
		destroyed = true;
		super.onDestroyView();
	}

	/**
	 * Sets up the empty-state text with the history icon above it; called whenever a load produces
	 * no rows.
	 */
	private void setupEmptyText(View root) {
        TextView emptyTextView = (TextView) root.findViewById(R.id.empty_text);
        if (emptyTextView != null) {
            Drawable historyEmptyDrawable = getResources().getDrawable(R.drawable.history_empty);
            // setCompoundDrawables draws a drawable using its existing bounds, so they are set to
            // the intrinsic size first.
            historyEmptyDrawable.setBounds(0, 0, historyEmptyDrawable.getIntrinsicWidth(),
                    historyEmptyDrawable.getIntrinsicHeight());
            emptyTextView.setCompoundDrawables(null, historyEmptyDrawable, null, null);
            emptyTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(
                    R.dimen.visit_history_empty_drawable_padding));
            CharSequence text = getString(R.string.history_empty_text);
            emptyTextView.setText(text);
        }
    }


    private View getHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.visit_history_section_bar, listView, false);
    }


	/**
	 * One list row: either a section header (isSection with sectionTitle) or a visit carrying
	 * visitModel. configurePinnedHeader reads dateKey from whichever row sits at the top of the
	 * list.
	 */
	static class HistoryItem {
		public boolean isSection;
		public String sectionTitle;
		public String dateKey;
		public VisitHistoryModel visitModel;
	}

	/**
	 * Serves two view types, 0 for sections and 1 for visits, and supplies pinned-header state.
	 * Favorite stars are drawn from favorUrls, which is filled separately from items.
	 */
	class HistoryAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
		private ArrayList<HistoryItem> items = new ArrayList<>();
		/**
		 * Holds keys, not URLs: getView compares these entries against visitModel.key.
		 */
		HashSet<String> favorUrls = new HashSet<>();
		private final String defaultSource = getResources().getString(R.string.visit_history_default_source);

		private View.OnClickListener favorClickListener = new HistoryFavorClickListener(this);
		@Override
		public Object getItem(int position) {
			return getHistoryItem(position);
		}
		/**
		 * Copies the given rows into the adapter's own list; null simply empties it. Either way
		 * the list is redrawn.
		 */
		public void setItems(ArrayList<HistoryItem> items){
			this.items.clear();
			if (items != null) {
				this.items.addAll(items);
			}
			notifyDataSetChanged();
		}

		public void setFavorUrls(ArrayList<String> favorUrls){
			this.favorUrls.clear();
			if (favorUrls != null) {
				this.favorUrls.addAll(favorUrls);
			}
			notifyDataSetChanged();
		}

		/**
		 * Returns a copy, so callers cannot change the adapter's set.
		 */
		public ArrayList<String> getFavorUrls(){
			return new ArrayList<String>(favorUrls);
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (items == null || position < 0 || position > getCount()) {
				return true;
			}
			HistoryItem historyItem = items.get(position);
			return !historyItem.isSection;
		}

		@Override
		public int getCount() {
			return items.size();
		}
		/**
		 * The value returned here selects which recycled view getView receives, so a section view
		 * is never reused for a visit row; it must stay below getViewTypeCount, which is 2.
		 */
		@Override
		public int getItemViewType(int position) {
			if (items == null || position < 0 || position > getCount()) {
				return 1;
			}
			HistoryItem historyItem = items.get(position);
			return historyItem.isSection ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		public HistoryItem getHistoryItem(int position){
			return position >= 0 && position < items.size() ? items.get(position) :
					null ;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			int itemViewType = getItemViewType(position);
			HistoryItem historyItem = items.get(position);
			switch (itemViewType) {
			case 0:
				if (convertView == null) {
					SectionHolder holder = new SectionHolder();
					convertView = getHeaderView();
					holder.sectionTitleView = (TextView) convertView.findViewById(R.id.visit_history_section_title);
					convertView.setTag(holder);
				}
				((SectionHolder) convertView.getTag()).sectionTitleView.setText(historyItem.sectionTitle);
				break;
			case 1:
				ItemHolder holder;
				if (convertView == null) {
					holder = new ItemHolder();
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.visit_history_item,listView,false);
					holder.title = (TextView) convertView.findViewById(R.id.visit_history_title);
					holder.urlView = (TextView) convertView.findViewById(R.id.visit_history_url);
					holder.sourceView = (TextView) convertView.findViewById(R.id.visit_history_tag);
					holder.favorIcon = (ImageView) convertView.findViewById(R.id.visit_history_favor_icon);
					convertView.setTag(holder);
				}
				
				holder = (ItemHolder) convertView.getTag();
				holder.title.setText(historyItem.visitModel.title);
				// The URL line appears only for "website" visits with a non-empty URL. Other
				// visits show a source tag instead, using feature.source or defaultSource when
				// that is missing. For example, a "website" visit with an empty URL hides both
				// lines and shows only the title.
				if(  "website".equals(historyItem.visitModel.tplId)
						&& !TextUtils.isEmpty(historyItem.visitModel.url) ){
					holder.urlView.setVisibility(View.VISIBLE);
					holder.urlView.setText(historyItem.visitModel.url);
				} else {
					holder.urlView.setVisibility(View.GONE);
				}
				
				String text = defaultSource;
				if ( historyItem.visitModel.feature != null && !TextUtils.isEmpty(historyItem.visitModel.feature.source)) {
					text = historyItem.visitModel.feature.source;
				}
				if( !"website".equals(historyItem.visitModel.tplId)){
					holder.urlView.setVisibility(View.GONE);
					holder.sourceView.setVisibility(View.VISIBLE);
					holder.sourceView.setText(text);
				} else {
					holder.sourceView.setVisibility(View.GONE);
				}
				// isFavored is recomputed on every bind, so once setFavorUrls notifies the
				// adapter, the stars update without reloading history.
				historyItem.visitModel.isFavored = favorUrls.contains(historyItem.visitModel.key);
				if(  historyItem.visitModel.isFavored){
					holder.favorIcon.setImageResource(R.drawable.visit_history_favor_stared);
				} else{
					holder.favorIcon.setImageResource(R.drawable.visit_history_favor_normal);
				}
				// The model is stored as the icon's tag so the shared HistoryFavorClickListener
				// knows which visit was tapped.
				holder.favorIcon.setTag(historyItem.visitModel);
		 		holder.favorIcon.setOnClickListener(favorClickListener);
				break;
			default:
				break;
			}
			return convertView;
		}

		private class SectionHolder {
			TextView sectionTitleView;
		}

		private class ItemHolder {
			TextView title;
			TextView sourceView;
			TextView urlView;
			ImageView favorIcon;
		}

		@Override
		public int getPinnedHeaderState(int position) {
			if (position < 0 || getCount() == 0) {
				return 0;
			}
			HistoryItem item = getHistoryItem(position);
			HistoryItem nextItem = getHistoryItem(position+1);
			boolean isSection = item != null && item.isSection;
			boolean isNextSection = nextItem != null && nextItem.isSection;
			
			if (isSection || !isNextSection) {
				return 1;
			}
			
			return 2;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			HistoryItem item = getHistoryItem(position);
			TextView headerView ;
			if (!TextUtils.equals(lastSectionDate, item.dateKey)) {
				if (header.getTag() == null) {
					header.setTag((TextView)header.findViewById(R.id.visit_history_section_title));
				}
				headerView = (TextView) header.getTag();
				headerView.setText(item.sectionTitle);
				lastSectionDate = item.dateKey;
			}
		}
    }

     /**
      * Builds a one-item menu holding the delete entry; both listeners it registers lead to
      * showDialog(0). pendingDeleteKey must already be set by the caller.
      */
     final void showItemMenu(View anchor) {
        ItemContextMenu menu = new ItemContextMenu(anchor);
        menu.addItem(0, R.string.delete, R.drawable.menu_delete);
		menu.setOnItemClickListener(menuListener);
		menu.setOnItemClickListener(new DeleteMenuListener(this));
		menu.show();
	}
     /**
      * Dialog 0 confirms deleting the visit in pendingDeleteKey; dialog 1 confirms clearing all
      * history. Any other value does nothing.
      */
     final void showDialog(int which) {
		switch (which) {
		case 0:
			
                new CommonAlertDialog.AlertDialogBuilder(getActivity())
						.setTitle(R.string.title_delete_single_history)
						.setMessage(R.string.delete_history_warning_single)
                        .setPositiveButton(R.string.delete, new ConfirmDeleteListener(this))
						.setNegativeButton(R.string.cancel, null)
                        .show(true);
			
			break;
		case 1:
                new CommonAlertDialog.AlertDialogBuilder(getActivity())
						.setTitle(R.string.title_delete_all_history)
						.setMessage(R.string.delete_history_warning_all)
                        .setPositiveButton(R.string.delete_all, new ConfirmDeleteAllListener(this))
						.setNegativeButton(R.string.cancel, null)
                        .show(true);
			break;

		default:
			break;
		}
	}


    /**
     * Logs UBC event "427" with from "otherClk". source is "0" when the account uid is "anony" and
     * "1" otherwise.
     */
    final void reportDeleteEvent() {
        String source = "anony".equals(
                AccountUidProvider.getUid((AppContextHolder.getAppContext())))?
                "0" : "1";
		HashMap<String, String> valueMap = new HashMap<>();
		String from = "otherClk";
		valueMap.put("source", source);
		valueMap.put("from", from);
		valueMap.put("page", "history");
		valueMap.put("type", "delete");
		UbcStatistics.onEvent("427", valueMap);
	}

	private void showToast(String msg){
		Utility.showSingleToast(getActivity(), msg);
	}

    /**
     * Clears the field after dismissing, so a repeated call does nothing.
     */
    final void dismissMenu() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
    @Override
    public void onStop() {
    	dismissMenu();
    	super.onStop();
    }
    
    public void onDestroy() {
        // Stops loader 2 so it stops delivering results to this fragment.
        loaderManager.destroyLoader(2);
        super.onDestroy();
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns all columns. The sort string carries "LIMIT 200", so only the
        // 200 most recent visits by visittime are loaded.
        return new CursorLoader(getContext(),
                VisitHistoryProvider.ALL_URI,
                null,
                null, 
                null,
                "visittime desc  LIMIT 200");
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        // The callbacks are declared raw, so the result arrives as Object and is cast back to
        // Cursor.
        updateHistory(loader, (Cursor) cursor);
    }

    public void updateHistory(Loader<Cursor> loader, Cursor cursor) {
        if(DEBUG){
            Log.d(TAG, "history onLoadFinished, cursor = " + (cursor != null ? cursor.getCount() : "null"));
        }
        // A null or empty cursor clears the list and shows the empty view; otherwise the list is
        // shown.
        if(cursor == null || cursor.getCount() == 0){
            adapter.setItems(null);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
            setupEmptyText(mRootView);
		} else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // first holds the section and visit rows in display order; second holds the visit keys
            // to check against favorites. The favorite query runs only when there is at least one
            // key.
            Pair<ArrayList<HistoryItem>, ArrayList<String>> pair = HistoryCursorParser.parseHistoryCursor(cursor);
            adapter.setItems(pair.first);
            if(pair.second.size() > 0) {
                loadFavorStates(pair.second);
            }
        }
        if (historyCallback != null) {
            // Tells the host whether the list is now empty, using the same test that chose which
            // view to show.
            historyCallback.onEmptyChanged(cursor == null || cursor.getCount() == 0);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops all rows when the loader's data goes away, and reports the list as not empty.
        adapter.setItems(null);
        if (historyCallback != null) {
            historyCallback.onEmptyChanged(false);
        }
    }

    /**
     * Passing null re-checks the keys that are already favored instead of a new key list.
     */
    public void loadFavorStates(ArrayList<String> urls) {
        if (urls == null) urls = adapter.getFavorUrls();
        // defer postpones the favorite lookup until subscription, so it runs on the IO scheduler
        // while the result is delivered on the main thread.
        Observable<ArrayList<String>> loadCommand = Observable.defer(new HistoryLoadCallable(this, urls));
        loadCommand.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HistoryLoadSubscriber(this));
	}

	/**
	 * Shows the delete-all dialog only when the adapter has rows; otherwise it shows a toast
	 * saying there is nothing to delete.
	 */
	public void confirmDeleteAll() {
		if (adapter != null && adapter.getCount() > 0) {
			showDialog(1);
        }else {
			showToast(getString(R.string.no_history_deleted));
        }
	}

	public boolean isAdapterEmpty() {
		return adapter.isEmpty();
	}
	
	public void setHistoryCallback(BookmarkHistoryActivity.Callback cb) {
		this.historyCallback = cb;
	}
}
