package com.baidu.searchbox.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;

/**
 * The bookmarks and history screen: tab 0 lists the favorites (BookmarkFragment), tab 1 the visit
 * history (HistoryFragment). The intent's extras reach both fragments as their arguments, "action"
 * ACTION_PICK among them; "website_info" carries the page that the browser offers to save. The
 * title bar's image button makes a new folder, its text button clears the history.
 */
public class BookmarkHistoryActivity extends ActionBarBaseActivity {
    /** Extra: the tab to open, 0 for bookmarks (the default) or 1 for history. */
    public static final String EXTRA_TAB = "tab";

    /** Lets the fragments drive this screen's title bar and finish it. */
    public interface Callback {
        void onEmptyChanged(boolean empty);

        void finishActivity();

        void refreshTitle();

        void showPickMode();

        void setTransitionAnim();

        void markChanged();
    }

    BdPagerTabHost tabHost;
    BdActionBar mTitleBar;
    BookmarkFragment bookmarkFragment;
    HistoryFragment historyFragment;
    final Callback bookmarkCallback = new BookmarkHistoryCallback(this);
    /** Set when a favor was added or removed, so the history tab reloads its favor marks. */
    boolean favorChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_history);
        setActionBarTitle(R.string.bookmark_history_title);
        mTitleBar = getBdActionBar();
        mTitleBar.setRightTxtZone1Text(R.string.delete_all);
        mTitleBar.setRightImgZone1Src(R.drawable.ic_menu_add_bookmark);
        mTitleBar.setRightImgZone1OnClickListener(new TitleBarClickListener(this));

        tabHost = (BdPagerTabHost) findViewById(R.id.bookmark_history_tabhost);
        tabHost.addTab(new TabItem().setTitle(getString(R.string.bookmark_tab_title)));
        tabHost.addTab(new TabItem().setTitle(getString(R.string.history_tab_title)));
        tabHost.layoutTabs();
        tabHost.setTabChangeListener(new PageChangeListener(this));
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0) == 1 ? 1 : 0;
        // The first page's buttons, as PageChangeListener sets them on a page change.
        mTitleBar.setRightTxtZone1Visibility(tab == 1 ? View.VISIBLE : View.GONE);
        mTitleBar.setRightImgZone1Visibility(tab == 0 ? View.VISIBLE : View.GONE);
        tabHost.setPagerAdapter(new BookmarkPagerAdapter(this, getSupportFragmentManager()), tab);
    }

    /** The intent's extras, handed to each fragment as its arguments. */
    final Bundle getBundle() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? new Bundle() : new Bundle(extras);
    }

    /** The fragment of the tab, or null while it was not made yet. */
    final Fragment getFragmentAt(int position) {
        if (position == 0) {
            return bookmarkFragment;
        }
        return position == 1 ? historyFragment : null;
    }

    /** Greys out the clear-history button. */
    final void disableRightTxtZone() {
        mTitleBar.setRightTxtZone1Clickable(false);
    }

    /** The title bar's image button: opens the editor for a new bookmark folder. */
    final void handleTitleBarClick() {
        startActivity(new Intent(this, BookmarkDirEditActivity.class));
        bookmarkCallback.setTransitionAnim();
    }
}
