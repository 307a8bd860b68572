/*
 * Shows comic favorites and reading history as two three-column grids in one root layout, switched
 * by the header tabs, each fed by a ShelfAdapter whose position 0 is that header. Loader 0
 * (ShelfLoader) and loader 1 (HistoryLoader) deliver lists to handleLoadResult. It swaps in the
 * matching list and, on the first non-empty result after onActivityCreated, starts a
 * ShelfSyncRequest; the favorites callback merges details back through saveItems. The
 * package-private fields are shared with the helper listener classes: isFavorTab picks the list
 * that edit actions touch, and in edit mode readChapterIndex holds 1 for selected and 0 for not,
 * mirrored in selectedItems.
 */
package com.baidu.searchbox.comic.fragment;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.LightBrowserActivityStandard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.comic.adapter.ShelfAdapter;
import com.baidu.searchbox.comic.db.ComicDao;
import com.baidu.searchbox.comic.loader.HistoryLoader;
import com.baidu.searchbox.comic.loader.ShelfLoader;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.comic.request.ShelfSyncRequest;
import com.baidu.searchbox.comic.view.ShelfHeaderView;
import com.baidu.searchbox.comic.view.ShelfItemDecoration;
import com.baidu.searchbox.config.DefaultConfig;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架页面
 */
public class ComicShelfFragment extends ComicBaseFragment implements LoaderManager.LoaderCallbacks {
    private static final String defaultDetailUrl = SearchBoxConfig.ComicUrls.getComicDetailUrl();

    /**
     * Set by a long press and cleared by exitEditMode; while it is true, onPause and onResume
     * leave the loaders alone, so the lists being edited are not replaced by a reload.
     */
    boolean editMode;
    FrameLayout rootLayout;
    RecyclerView favorRecyclerView;
    ShelfAdapter favorAdapter;
    RecyclerView historyRecyclerView;
    ShelfAdapter historyAdapter;
    /**
     * Both setup methods assign this field, so after onCreateView it is the history grid's
     * manager; both span lookups read their span count from it, and both grids use 3 columns.
     */
    GridLayoutManager gridLayoutManager;
    private ShelfItemDecoration itemDecoration;
    /**
     * Zero until HeaderHeightLayoutListener stores the root layout's height here and hands it to
     * both adapters as their empty-state height.
     */
    int headerHeight;

    private boolean favorLoadPending;
    private boolean historyLoadPending;

    /**
     * Replaced, not filled, by each non-null loader result; listeners index it with the clicked
     * position, so it must match what the adapter shows.
     */
    List<ComicItem> favorItems = new ArrayList<>();
    List<ComicItem> historyItems = new ArrayList<>();
    List<ComicItem> selectedItems = new ArrayList<>();

    boolean isFavorTab = true;
    /**
     * Set on any pause outside edit mode and never reset, so the first resume skips the reload and
     * each later resume outside edit mode restarts both loaders.
     */
    private boolean wasPaused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comic_shelf_sub_fragment_layout, null);
        rootLayout = (FrameLayout) view.findViewById(R.id.fl_root);

        setupFavorList(view, inflater);
        setupHistoryList(view, inflater);

        // The root layout has no height before layout, so the empty-state height is read in a
        // global layout callback instead of here.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeaderHeightLayoutListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        historyLoadPending = true;
        favorLoadPending = true;
        initLoaders();
    }

    @Override
    public void onResume(){
        super.onResume();
        // restartLoader discards the loaders' current data and queries again, so changes made
        // while paused appear on return.
        if(!editMode && getLoaderManager()!= null && wasPaused){
            getLoaderManager().restartLoader(0, null, ComicShelfFragment.this);
            getLoaderManager().restartLoader(1, null, ComicShelfFragment.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!editMode){
            wasPaused = true;
        }

    }

    private void initLoaders() {
        getLoaderManager().initLoader(0, null, this);
        getLoaderManager().initLoader(1, null, this);
    }

    private View setupFavorList(View view, LayoutInflater inflater) {
        favorRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_favor);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new FavorSpanSizeLookup(this));
        favorRecyclerView.setLayoutManager(gridLayoutManager);
        itemDecoration = new ShelfItemDecoration(getContext());
        itemDecoration.setSpacing(1);
        favorRecyclerView.addItemDecoration(itemDecoration);
        favorAdapter = new ShelfAdapter(favorItems);
        favorAdapter.setItemListener(new FavorItemListener(this));
        favorRecyclerView.setAdapter(favorAdapter);

        ShelfHeaderView shelfHeaderView = new ShelfHeaderView(getContext(), 1);
        shelfHeaderView.setOnItemClickListener(new FavorTabListener(this));
        favorAdapter.setHeaderView(shelfHeaderView);

        return view;
    }

    private View setupHistoryList(View view, LayoutInflater inflater) {
        historyRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_his);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new HistorySpanSizeLookup(this));
        historyRecyclerView.setLayoutManager(gridLayoutManager);
        itemDecoration = new ShelfItemDecoration(getContext());
        itemDecoration.setSpacing(1);
        historyRecyclerView.addItemDecoration(itemDecoration);
        historyAdapter = new ShelfAdapter(historyItems);
        historyAdapter.setItemListener(new HistoryItemListener(this));
        historyRecyclerView.setAdapter(historyAdapter);

        ShelfHeaderView header = new ShelfHeaderView(getContext(), 2);
        header.setOnItemClickListener(new HistoryTabListener(this));
        historyAdapter.setHeaderView(header);

        return view;
    }



    /**
     * Animates the header's height from the comic_shelf_header_height dimension down to 0 over 300
     * ms; called when a long press enters edit mode, and nothing here restores the height.
     */
    final void animateHeaderCollapse(ShelfAdapter adapter) {
        View view = adapter.getHeaderView();
        int end = (int) getContext().getResources().getDimension(R.dimen.comic_shelf_header_height);
        ValueAnimator animator = ValueAnimator.ofInt(end, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new HeaderAnimatorListener(this, view));
        animator.start();
    }

    @Override
    public Loader<List<ComicItem>> onCreateLoader(int id, Bundle args) {
        if (id == 0) {
            return new ShelfLoader(getContext());
        }
        return new HistoryLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        handleLoadResult(loader, (List<ComicItem>) result);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }



    /**
     * A null result or a missing adapter leaves the current list as it is. An empty result is
     * shown but keeps the pending flag set, so the sync waits for data: if the first load gives 0
     * favorites and a later reload gives 3, the sync runs on the reload.
     */
    public void handleLoadResult(Loader<List<ComicItem>> loader, List<ComicItem> result) {
        if (loader instanceof ShelfLoader) {
            if (favorAdapter != null && result != null) {
                favorItems = result;
                favorAdapter.setData(favorItems);
                if(result.size()>0 && favorLoadPending){
                    syncFavorDetails();
                    favorLoadPending = false;
                }

            }
        } else {
            if (historyAdapter != null && result != null) {
                historyItems = result;
                historyAdapter.setData(historyItems);
                if(result.size()>0 && historyLoadPending){
                    syncHistoryDetails();
                    historyLoadPending = false;
                }
            }
        }
    }

    private void syncHistoryDetails() {
        new ShelfSyncRequest(historyItems, getContext())
                .request(new ComicResultCallback(this));
    }


    private void syncFavorDetails() {
        new ShelfSyncRequest(favorItems, getContext())
                .request(new FavorSyncCallback(this));
    }


    /**
     * Merges the returned comics into the tab's list, posts an adapter refresh through
     * Utility.runOnUiThread, then writes the merged items to the database. Favorites do nothing
     * when no returned comic matches a local one; history refreshes and writes even an empty
     * merge.
     */
    final void saveItems(List<ComicItem> items, boolean isFavor) {

        List<ComicItem> list = mergeItems(items, isFavor ? favorItems : historyItems, isFavor);
        if (isFavor) {
            if (list.size()>0) {
                Utility.runOnUiThread(new FavorNotifyRunnable(this));
                ComicDao.addShelfList(list);
            }
        } else {
            Utility.runOnUiThread(new HistoryNotifyRunnable(this));
            ComicDao.addHistoryList(list);
        }
    }

    /**
     * For each returned item, finds the first local item with the same comicId, copies the
     * returned fields into it and collects that local object, so the shown items change in place.
     * Unmatched returned items are dropped: src [A, C] with dst [A, B] updates A and gives [A].
     * TextUtils.equals counts two null ids as equal.
     */
    private List<ComicItem> mergeItems(List<ComicItem> src, List<ComicItem> dst, boolean isFavor) {
        List<ComicItem> list = new ArrayList<>();
        for (ComicItem srcItem : src) {
            for (ComicItem dstItem : dst) {
                if (TextUtils.equals(dstItem.comicId, srcItem.comicId)) {
                    dstItem.copyFrom(srcItem, isFavor);
                    list.add(dstItem);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Leaves edit mode for the visible tab only: its items get readChapterIndex -1, which is
     * neither edit value, and its adapter leaves edit state and redraws. The other tab's items
     * keep their values.
     */
    public void exitEditMode() {
        editMode = false;
        if (isFavorTab) {
            for (ComicItem item : favorItems) {
                item.readChapterIndex = -1;
            }
            if (favorAdapter != null) {
                favorAdapter.setEditState(false);
                favorAdapter.notifyDataSetChanged();
            }
        } else {
            for (ComicItem item : historyItems) {
                item.readChapterIndex = -1;
            }
            if (historyAdapter != null) {
                historyAdapter.setEditState(false);
                historyAdapter.notifyDataSetChanged();
            }
        }
        selectedItems.clear();
    }

    /**
     * Returns -1 outside edit mode; otherwise marks every item on the visible tab 1 or 0 and
     * returns the selection size, so 5 favorites give 5 for true and 0 for false. If that tab's
     * adapter is null, the selection is unchanged and its current size is returned.
     */
    public int selectAll(boolean selected) {
        int selectedSize = -1;
        if (!editMode) {
            return selectedSize;
        }
        // adapter position 0 is the header, so items are offset by one
        if (isFavorTab && favorAdapter != null) {
            for (int i = 0; i < favorItems.size(); i++) {
                favorItems.get(i).readChapterIndex = selected ? 1 : 0;
                favorAdapter.notifyItemChanged(i + 1);
            }
            selectedItems.clear();
            if (selected) {
                selectedItems.addAll(favorItems);
            }
        } else if (!isFavorTab && historyAdapter != null) {
            for (int i = 0; i < historyItems.size(); i++) {
                historyItems.get(i).readChapterIndex = selected ? 1 : 0;
                historyAdapter.notifyItemChanged(i + 1);
            }
            selectedItems.clear();
            if (selected) {
                selectedItems.addAll(historyItems);
            }
        }
        selectedSize = selectedItems.size();
        return selectedSize;
    }

    public void showDeleteDialog() {
        new AlertDialogView.AlertDialogBuilder(getActivity())
                .setTitle(getString(isFavorTab ? R.string.comic_favor_dialog_title : R.string.comic_his_dialog_title))
                .setMessage(getString(isFavorTab ? R.string.comic_favor_dialog_msg : R.string.comic_his_dialog_msg))
                .setPositiveButton(getString(R.string.comic_dialog_btn_positive), new DeleteConfirmListener(this))
                .setNegativeButton(getString(R.string.comic_dialog_btn_negative), null)
                .show(true);
    }

    /**
     * tabIndex 0 is favorites and 1 is history; the flag is cleared in memory and in the matching
     * table, then the grid is redrawn. Any other index, or a null adapter, clears only the
     * in-memory flag.
     */
    void clearNewFlag(ComicItem item, int tabIndex) {
        item.mIsNew = false;
        if (tabIndex == 0 && favorAdapter != null) {
            ComicDao.setShelfNewTip(item.mIsNew, item.comicId);
            favorAdapter.notifyDataSetChanged();
        } else if (tabIndex == 1 && historyAdapter != null) {
            ComicDao.setHistoryNewTip(item.mIsNew, item.comicId);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the slog extra: for book id 42 it holds from comic, type time, page detail, source
     * comicchannel and ext with bookid 42. If a put fails, the object built so far is returned.
     */
    private String buildSlogJson(String bookId) {
        JSONObject value = new JSONObject();
        try {
            value.put("from", "comic");
            value.put("type", "time");
            value.put("page", "detail");
            value.put("source", "comicchannel");
            JSONObject ext = new JSONObject();
            ext.put("bookid", bookId);
            value.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value.toString();
    }

    final void openDetail(ComicItem item) {
        if (item == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getContext().getApplicationContext(),
                LightBrowserActivityStandard.class));
        // The URL is the configured prefix, or the default, followed by the id and a source query:
        // prefix P and id 42 give P42?source=comicchannel, so the prefix must end where an id can
        // follow.
        intent.putExtra("url", DefaultConfig.getInstance().getString("comic_detail_url", defaultDetailUrl) + item.comicId + "?source=comicchannel");
        intent.putExtra("append", "1");
        intent.putExtra("menumode", "3");
        intent.putExtra("slog", buildSlogJson(item.comicId));
        Utility.startActivitySafely(getContext(), intent);
    }

}
