/*
 * Shows the bookmark list in a ListView filled by a BookmarkAdapter, with BookmarkPresenter doing
 * the loading, adding, deleting, editing and opening. onCreate builds the presenter, onCreateView
 * builds the list and calls presenter.onViewCreated, and onActivityCreated starts the load;
 * results come back through onCursorLoaded, showEmptyState, showAddEnabled and showAddDisabled.
 * Outside pick mode, a FavorModel with a url in the activity intent becomes a header row offering
 * to bookmark that page. Long-press menus, the delete dialog and the add button are handled by
 * small listener classes that read currentModel, selectedModel and presenter from this fragment.
 * historyCallback passes empty-state, finish and change events up to the hosting activity.
 */
package com.baidu.searchbox.bookmark;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.menu.ContextMenuItem.MenuItemClickListener;
import com.baidu.android.ext.widget.menu.ItemContextMenu;
import com.baidu.searchbox.R;
import com.baidu.searchbox.bookmark.BookmarkHistoryActivity.Callback;
import com.baidu.searchbox.bookmark.favor.BookmarkAdapter;
import com.baidu.searchbox.bookmark.favor.BookmarkContract.BookmarkView;
import com.baidu.searchbox.bookmark.favor.BookmarkPresenter;
import com.baidu.searchbox.bookmark.favor.BookmarkViewCallback;
import com.baidu.searchbox.card.cardmanager.BottomLoginAndSyncContainer;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkFragment extends Fragment implements BookmarkView, BookmarkViewCallback {
    private ViewGroup headerView = null;
    private ListView mListView = null;
    private View contentView = null;
    private ItemContextMenu itemMenu, dirMenu;
    private BookmarkAdapter adapter;
    private Button leftButton = null;
    private RelativeLayout leftButtonLayout = null;
    /**
     * currentModel is the page from the intent extra "website_info" that the header offers to add,
     * and stays null when there is none; selectedModel is the last tapped or long-pressed item,
     * which the menu and delete listeners act on.
     */
    FavorModel currentModel, selectedModel;
    /**
     * Taken from the "action" argument; Intent.ACTION_PICK puts the fragment in pick mode, where
     * no header is built and a bookmark tap only closes the activity.
     */
    String mAction;
    BookmarkPresenter presenter;
    /**
     * Both listeners are built once with this fragment and read its fields only when clicked, so
     * they see the latest selectedModel and currentModel.
     */
    private MenuItemClickListener menuListener = new BookmarkMenuListener(this);
    private View.OnClickListener addClickListener = new AddBookmarkClickListener(this);
    private BottomLoginAndSyncContainer loginContainer; //底部按钮
    /**
     * Set by BookmarkPagerAdapter right after creation; it can be null, so each use is guarded.
     */
    Callback historyCallback;

    @Override
    public void bindPresenter(Object presenter) {
        // The cast throws ClassCastException for any other presenter type.
        setPresenter((BookmarkPresenter) presenter);
    }

    public static BookmarkFragment newInstance() {
        return new BookmarkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any presenter set earlier through setPresenter or bindPresenter is replaced here.
        presenter = new BookmarkPresenter(this, getLoaderManager());
        // Arguments must be set before onCreate (BookmarkPagerAdapter does this); with no
        // arguments getArguments() returns null and this line throws.
        if(getArguments().containsKey("action")) {
            mAction = getArguments().getString("action");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.bookmark, container, false);
        mListView = (ListView) contentView.findViewById(R.id.bookmarklist);
        mListView.setDrawSelectorOnTop(false);
        mListView.setSelector(R.drawable.personal_item_selector);
        mListView.setOnCreateContextMenuListener(this);
        // Header rows are added before setAdapter, which older ListView versions require; the
        // padding row is added first, so it sits above the website header.
        addTopPadding();
        if (TextUtils.equals(mAction, Intent.ACTION_PICK)) {
            if(historyCallback != null)
            historyCallback.showPickMode();
        } else {
            setupWebsiteHeader();
        }
        // The adapter starts with no cursor; onCursorLoaded supplies one when the presenter's load
        // finishes.
        adapter = new BookmarkAdapter(null, getActivity(), this);
        mListView.setAdapter(adapter);

        ViewStub loginSyncView = (ViewStub) contentView.findViewById(R.id.bottom_login_and_sync_container);
        loginContainer = (BottomLoginAndSyncContainer) loginSyncView.inflate().findViewById(R.id.login_and_sync_container);
        loginContainer.setLoginSrcTag("bookmark_manager_sync_login");

        // Called only after the list has its adapter, so any result the presenter delivers has
        // somewhere to go.
        presenter.onViewCreated();
        return contentView;
    }

    private void addTopPadding() {
        View paddingHeader = new View(getContext());
        paddingHeader.setBackgroundColor(getResources().getColor(R.color.bookmark_tabhost_bg));
        // -1 is MATCH_PARENT, so the padding row spans the full width at the margin-top height.
        paddingHeader.setLayoutParams(new AbsListView.LayoutParams(-1,
                getResources().getDimensionPixelSize(R.dimen.bookmark_page_margin_top)));
        mListView.addHeaderView(paddingHeader);
    }

    private void setupWebsiteHeader() {
        Parcelable info = getActivity().getIntent().getParcelableExtra("website_info");
        // A header is built only when the extra is a FavorModel with a non-empty url; otherwise
        // headerView, leftButton and leftButtonLayout stay null.
        if (info != null && info instanceof FavorModel) {
            currentModel = (FavorModel) info;
            if (!TextUtils.isEmpty(currentModel.url)) {
                LinearLayout l = new LinearLayout(getContext());
                // With a non-null root, inflate attaches the layout to l and returns l, so
                // headerView is the wrapper that is then added to the list.
                headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bookmark_listheader, l);
                TextView title = (TextView) headerView.findViewById(R.id.title);
                if (TextUtils.isEmpty(currentModel.title))
                    currentModel.title = currentModel.url;
                title.setText(currentModel.title);
                mListView.addHeaderView(l);
                leftButton = (Button) headerView.findViewById(R.id.leftBtn);
                // The button takes no taps; taps go to leftButtonLayout, which showAddEnabled
                // wires to addClickListener.
                leftButton.setClickable(false);
                leftButtonLayout = (RelativeLayout) headerView.findViewById(R.id.leftBtnLayout);
            }
        }
    }

    public void setPresenter(BookmarkPresenter presenter) {
        this.presenter = presenter;
    }

    public void setHistoryCallback(Callback callback) {
        historyCallback = callback;
    }

    private void showBookmarkMenu(View view) {
        // A new menu is built on each long press; the field keeps it so dismissItemMenu can close
        // it from the listener or from onStop.
        itemMenu = new ItemContextMenu(view);
        itemMenu.addItem(R.id.bookmark_menu_edit, R.string.bookmark_menu_edit, R.drawable.menu_edit);
        itemMenu.addItem(R.id.bookmark_menu_remove, R.string.bookmark_menu_delete, R.drawable.menu_delete);
        itemMenu.setOnItemClickListener(menuListener);
        itemMenu.show();
    }

    private void showDirMenu(View view) {
        dirMenu = new ItemContextMenu(view);
        dirMenu.addItem(R.id.bookmarkdir_menu_edit, R.string.bookmark_menu_edit, R.drawable.menu_edit);
        dirMenu.addItem(R.id.bookmarkdir_menu_remove, R.string.bookmark_menu_delete, R.drawable.menu_delete);
        dirMenu.setOnItemClickListener(menuListener);
        dirMenu.show();
    }

    @Override
    public Button getLeftButton() {
        return leftButton;
    }

    // 0 deletes a bookmark, 1 deletes a bookmark directory
    final void confirmDelete(int id) {
        // Both messages read selectedModel.title, so onItemLongClick must have set selectedModel
        // first.
        switch (id) {
            case 0:
                showDeleteDialog(getString(R.string.delbookmark),
                        getString(R.string.delete_bookmark_warning, selectedModel.title));
                break;
            case 1:
                showDeleteDialog(getString(R.string.delbookmarkdir),
                        getString(R.string.delete_directory_warning, selectedModel.title));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the list for the account currently signed in; this needs getActivity(), which is
        // set by this point.
        presenter.loadData(AccountUidProvider.getUid(getActivity()));
    }


    @Override
    public void onResume() {
        super.onResume();
        // onItemClick sets busy before it opens a url or command; clearing it here lets taps work
        // again after the user returns.
        presenter.setBusy(false);
        // currentModel may be null here when there is no header.
        presenter.checkBookmarkState(currentModel, AccountUidProvider.getUid(getActivity()));
        presenter.onResume();
    }

    final void dismissItemMenu() {
        // Nulling the field after dismissing makes a second call do nothing.
        if (itemMenu != null) {
            itemMenu.dismiss();
            itemMenu = null;
        }
    }

    final void dismissDirMenu() {
        if (dirMenu != null) {
            dirMenu.dismiss();
            dirMenu = null;
        }
    }

    @Override
    public void onStop() {
        // Menus are closed before stopping so none is left showing over a hidden screen.
        dismissItemMenu();
        dismissDirMenu();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's cursor is closed when the fragment is destroyed.
        if (adapter != null && adapter.getCursor() != null) {
            Utility.closeSafely(adapter.getCursor());
        }
        super.onDestroy();
    }

    private void showDeleteDialog(String title, String content) {
        // Only the positive button carries a listener; DeleteConfirmListener performs the delete
        // on selectedModel.
        new AlertDialogView.AlertDialogBuilder(getActivity()).setTitle(title)
                .setMessage(content).setPositiveButton(R.string.delete, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, null).show(true);
    }

    @Override
    public void showAddDisabled() {
        // leftButton and leftButtonLayout exist only when setupWebsiteHeader built the header, so
        // these two methods need that header.
        leftButton.setText(R.string.add2bookmark_disable);
        leftButton.setTextColor(getResources().getColor(R.color.add_bookmark_disable));
        // This turns off taps on the add area; showAddEnabled turns them back on, since
        // setOnClickListener makes a view clickable.
        leftButtonLayout.setClickable(false);
    }

    @Override
    public void showAddEnabled() {
        leftButton.setText(R.string.add2bookmark);
        leftButton.setTextColor(getResources().getColor(R.color.add_bookmark));
        leftButtonLayout.setOnClickListener(addClickListener);
    }

    @Override
    public void showToast(int id) {
        Utility.showToast(getActivity(), getResources().getString(id));
    }


    @Override
    public void onCursorLoaded(Cursor cursor) {
        if (historyCallback != null) {
            // Only a null cursor counts as empty here; a non-null cursor with no rows reports not
            // empty.
            historyCallback.onEmptyChanged(cursor == null);
        }
        // A null cursor leaves the adapter's current cursor in place.
        if (adapter != null && cursor != null) {
            adapter.changeCursor(cursor);
        }
        // The header button is rechecked only when a header exists and the fragment is still
        // attached to an activity.
        if (headerView != null && presenter != null && getActivity() != null) {
            presenter.checkBookmarkState(currentModel, AccountUidProvider.getUid(getActivity()));
        }
    }

    @Override
    public void clearCursor() {
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public void showEmptyState() {
        if (historyCallback != null) {
            historyCallback.onEmptyChanged(true);
        }
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        // The empty view is set only without a header, since a header row still gives the list
        // content to show.
        if (headerView == null) {
            View empty = contentView.findViewById(R.id.empty_view);
            if (empty != null) {
                TextView text = (TextView) empty.findViewById(R.id.empty_text);
                text.setText(getString(R.string.bookmark_empty_text));
                mListView.setEmptyView(empty);
            }
        }
    }

    public void refreshData() {
        // PageChangeListener calls this when the favorites tab is selected, so the add button
        // reflects changes made elsewhere.
        presenter.checkBookmarkState(currentModel, AccountUidProvider.getUid(getActivity()));
    }

    @Override
    public void onItemLongClick(FavorModel model, View v) {
        if (model != null) {
            selectedModel = model;
            // dataType "2" marks a directory and gets the directory menu; any other value gets the
            // bookmark menu.
            if (TextUtils.equals(model.dataType, "2")) {
                showDirMenu(v);
            } else {
                showBookmarkMenu(v);
            }
        }
    }

    @Override
    public void onItemClick(FavorModel item) {
        if (item == null) return;
        selectedModel = item;
        // dataType "1" is a bookmark and "2" a directory; other values only reach the statistics
        // below.
        if (TextUtils.equals(item.dataType, "1")) {
            if (presenter == null) return;
            String title = item.title;
            String url = item.url;
            String command = item.command;
            if (TextUtils.equals(mAction, Intent.ACTION_PICK)) {
                if(historyCallback != null)
                historyCallback.finishActivity();
            } else if (!presenter.isBusy()) {
                presenter.setBusy(true);

                // A command takes priority over the url, and only the url path closes the host
                // activity.
                if (!TextUtils.isEmpty(command)) {
                    Utility.invokeCommand(getActivity(), command);
                } else {
                    presenter.openUrl(getActivity(), url);
                    if(historyCallback != null)
                    historyCallback.finishActivity();
                }

                ArrayList<String> ext = new ArrayList<String>();
                ext.add(StatisticsHelper.formatValue(title));
                ext.add(url);
                // The event gets the formatted title and the url, in that order.
                StatisticsHelper.onEvent(getActivity(), "012101", ext);
            }
        } else if (TextUtils.equals(item.dataType, "2")) {
            if (presenter != null) {
                presenter.openDirectory(item, mAction, getActivity());
            }
           // The transition is set even when presenter is null and no directory opens.
           if(historyCallback != null)
            historyCallback.setTransitionAnim();
        }
        HashMap<String, String> kv = new HashMap<>();
        // source is "0" when the uid is the anonymous value "anony", otherwise "1".
        kv.put("source", "anony".equals(AccountUidProvider.getUid(AppContextHolder.getAppContext())) ? "0" : "1");
        kv.put("from", "favoriteClk");
        String itemType;
        if (TextUtils.equals(item.dataType, "2")) {
            itemType = "folder";
        } else {
            // tag defaults to the string "null", so an item without feature can't match the first
            // check and falls through to the tplId checks; the feature tag takes priority over
            // tplId, and anything unmatched is "format".
            String tag = "null";
            if (item.feature != null) {
                tag = item.feature.tag;
            }
            if ("图集".equals(tag)) {
                itemType = "album";
            } else if ("image".equals(item.tplId)) {
                itemType = "feed";
            } else if ("sound".equals(item.tplId)) {
                itemType = "sound";
            } else if ("video".equals(item.tplId)) {
                itemType = "video";
            } else {
                itemType = "format";
            }
        }
        kv.put("page", itemType);
        UbcStatistics.onEvent("427", kv);
    }

    public boolean isBusy() {
        // Needs presenter to be non-null, so only safe to call after onCreate.
        return presenter.isBusy();
    }

    public void setBusy(boolean ch) {
        presenter.setBusy(ch);
    }

}
