/*
 * Lists the favorites inside one bookmark folder, whose FavorModel arrives as the "dirData" extra,
 * and closes when none is given. onCreate builds the list and action bar. Each onResume calls
 * initLoader with id 0, and onCreateLoader builds a CursorLoader over the folder's items for the
 * current uid. onCursorLoaded hands each result to BookmarkAdapter, and onLoaderReset detaches it.
 * A popup menu offers edit and delete for selectedFavor: edit opens BookmarkEditActivity, and
 * delete asks for confirmation in a dialog. Under ACTION_PICK the add button is hidden.
 */
package com.baidu.searchbox.bookmark;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.ItemContextMenu;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.bookmark.favor.BookmarkAdapter;
import com.baidu.searchbox.bookmark.favor.BookmarkViewCallback;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.db.FavorTable;
import com.baidu.searchbox.sync.business.favor.db.FavorUris;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.ui.BdActionBar;

/**
 * Browser收藏夹目录内收藏列表
 * 
 */
public class BookmarkDirectoryActiviy extends ActionBarBaseActivity implements
        LoaderManager.LoaderCallbacks {

    private ListView mListView = null;

    private BookmarkAdapter adapter;

    private FavorModel dirModel;

    /**
     * Defaults to the root name and is replaced by the passed folder's title; it becomes the
     * action bar title.
     */
    String dirTitle = BookmarkUtils.ROOT_DIR_NAME;

    private LoaderManager loaderManager;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw-typed callback casts and forwards to the typed handler.
        this.onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Parcelable data = intent.getParcelableExtra("dirData");
        if (data != null && data instanceof FavorModel) {
            this.dirModel = (FavorModel) data;
            this.dirTitle = dirModel.title;
        }

        // Without a folder model or a title there is nothing to list, so the activity finishes.
        if (dirModel == null || TextUtils.isEmpty(dirTitle)) {
            // 没有传入目录或标题
            finish();
        }
        loaderManager = getSupportLoaderManager();
        this.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initLoader reuses an existing loader with id 0 instead of creating a new one, so
        // returning to the screen does not restart the query.
        this.startLoader();
    }

    @Override
    public void onStop() {
        // Closes any open item popup before the activity stops being visible.
        dismissMenu();
        super.onStop();
    }

    private void startLoader() {
        loaderManager.initLoader(0, null, this);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when init hands it
     * to the adapter.
     */
    private BookmarkViewCallback itemActionListener = new DirectoryFavorListener(this);

    private void init() {
        setContentView(R.layout.bookmark_directory);
        this.mListView = (ListView) findViewById(R.id.bookmarklist);
        this.mListView.setDrawSelectorOnTop(false);
        this.mListView.setOnCreateContextMenuListener(this);
        // The adapter starts without a cursor; rows appear only after the loader delivers one.
        this.adapter = new BookmarkAdapter(null, this, this.itemActionListener);
        this.mListView.setAdapter(adapter);
        setActionBarTitle(this.dirTitle);
        BdActionBar bar = getBdActionBar();

        bar.setRightImgZone2Src(R.drawable.ic_menu_add_bookmark);
        bar.setRightImgZone2Visibility(View.VISIBLE);

        // The add button is hidden when the screen is opened with ACTION_PICK; otherwise it gets
        // the add-click listener.
        mAction = getIntent().getAction();
        if (TextUtils.equals(mAction, Intent.ACTION_PICK)) {
            bar.setRightImgZone2Visibility(View.INVISIBLE);
        } else {
            bar.setRightImgZone2OnClickListener(new DirectoryAddClickListener(
                    this));
        }
    }

    private ItemContextMenu menu;

    final void showMenu(View view) {
        // Each call builds a fresh menu and replaces the stored reference, which dismissMenu later
        // closes and clears.
        this.menu = new ItemContextMenu(view);
        menu.addItem(R.id.bookmark_menu_edit,
                R.string.bookmark_menu_edit, R.drawable.menu_edit);
        menu.addItem(
                R.id.bookmark_menu_remove, R.string.bookmark_menu_delete,
                R.drawable.menu_delete);
        menu.setOnItemClickListener(this.menuItemListener);
        menu.show();
    }

    final void dismissMenu() {
        if (this.menu != null) {
            this.menu.dismiss();
            this.menu = null;
        }
    }

    final void showDeleteDialog(int dataType) {
        // Only type 0 is handled; any other value, or a null selectedFavor, shows nothing.
        switch (dataType) {
            case 0:
                if (this.selectedFavor != null) {
                    // The warning message includes the selected favorite's title, and only the
                    // positive button carries a listener.
                    String message = getString(R.string.delete_bookmark_warning,
                            this.selectedFavor.title);
                    AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(this);
                    builder.setTitle(R.string.delbookmark).setMessage(message).setPositiveButton(
                            R.string.delete, new DirectoryDeleteDialogListener(this)).setNegativeButton(
                            R.string.cancel, null).show(true);
                }
                break;
            default:
                break;
        }
    }

    private ContextMenuItem.MenuItemClickListener menuItemListener = new DirectoryMenuListener(
            this);

    /** itemContextMenu上面的编辑项被选中 **/
    final void openEditor() {
        if (this.selectedFavor != null) {
            // BookmarkEditActivity reads "favorData" and opens in edit mode if the item is still
            // favored for this uid, or create mode otherwise.
            Intent intent = new Intent(this, BookmarkEditActivity.class);
            intent.putExtra("favorData", this.selectedFavor);
            startActivity(intent);
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String uid = AccountUidProvider.getUid(this);
        // The sort clause is datatype desc, then createtime desc, then title asc, so items with
        // the same datatype appear newest first and ties are broken alphabetically.
        StringBuilder sort = new StringBuilder();
        sort.append(FavorTable.datatype.name()).append(" desc, ");
        sort.append(FavorTable.createtime.name()).append(" desc, ");
        sort.append(FavorTable.title.name()).append(" asc");
        // Depends on dirModel, which onCreate sets from the intent extra.
        Uri uri = FavorUris.dirItemUri(uid, true, dirModel.key, "del", 4);
        CursorLoader loader = new CursorLoader(
                this, uri, FavorDao.PROJECTION, null, null,
                sort.toString());
        // Content changes trigger at most one reload every 500 ms.
        loader.setUpdateThrottle(500L);
        return loader;
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored, so the list keeps showing the previous rows.
        if (adapter != null && cursor != null) {
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            // Detaches the cursor so the adapter stops using the one the loader is releasing.
            adapter.changeCursor(null);
        }
    }

    /** 用户选中menu上的某个功能项 **/
    FavorModel selectedFavor;
    private String mAction = null;
}
