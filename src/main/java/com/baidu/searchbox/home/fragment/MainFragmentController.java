/*
 * Keeps four main-page fragments (home, browser, search, multi-window) in the activity's content
 * view and switches among them with one FragmentManager. Home sits at the base with no back-stack
 * entry. Search, browser and multi-window are added on top under tags that are also their
 * back-stack names, so popNamedFragment can remove them by name. Each switch reuses the cached
 * field if set, otherwise a fragment found by tag, otherwise a new instance. Key, focus,
 * permission and activity-result events go to whichever MainPageFragment getVisibleFragment finds,
 * and restoreState refills the cached fields from tags after recreation.
 */
package com.baidu.searchbox.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.browser.Browser;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.ui.multiwindow.FromType;

import java.util.List;

/**
 * Fragment 主控制器
 *
 */
public class MainFragmentController implements MainPageHost {

    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private FragmentActivity activity;
    private FragmentManager mFragmentManager;

    /**
     * Cached references, null until a switch, handleIntentForBrowser or restoreState fills them; a
     * cached fragment may not be added yet.
     */
    private HomeFragment homeFragment;
    private BrowserFragment browserFragment;
    private SearchFragment searchFragment;
    private MultiWindowFragment multiWindowFragment;

    /**
     * Set after the first successful notifyInitialUIReady, so the activity's initialisation runs
     * at most once per controller.
     */
    private boolean mHasNotifiedInitialUIReady;


    public MainFragmentController(FragmentActivity activity) {
        this.activity = activity;
        mFragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public boolean isHome() {
        // isVisible is false while the fragment is hidden, so this turns false whenever another
        // fragment has been added over home.
        return homeFragment != null && homeFragment.isVisible();
    }

    @Override
    public boolean isBrowser() {
        return browserFragment != null && browserFragment.isVisible();
    }

    @Override
    public void switchToHome(boolean animated) {
        if (homeFragment == null) {
            // Looking up the "Feed" tag first reuses a fragment the manager restored after
            // recreation instead of adding a second copy.
            homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("Feed");
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
        }
        //清理回退栈
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            // Popping inclusively by the oldest entry's name removes every entry, which reverses
            // their hide calls and re-shows home. Example: entries [SearchFrame, Browser] →
            // popping "SearchFrame" inclusive clears both.
            FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(0);
            if (!TextUtils.isEmpty(entry.getName())) {
                mFragmentManager.popBackStackImmediate(entry.getName(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                // Every entry this class adds has a name, so an unnamed entry ends in an exception
                // rather than a stack left uncleared.
                throw new IllegalStateException("backstack name is empty");
            }
        }

        //add home fragment
        if (!homeFragment.isAdded()) {
            // Added without addToBackStack, so a back pop never removes home and it stays the base
            // layer.
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.add(android.R.id.content, homeFragment, "Feed");
            ft.commitAllowingStateLoss();
        } else if (homeFragment.isHidden()) {
            throw new IllegalStateException("feedfragment is already added");
        }
    }

    @Override
    public void switchToHomeTab(boolean animated) {
        switchToHome(animated);
    }

    @Override
    public void switchToHomeTab(boolean animated, boolean needBackToTop) {
        // The reset only reaches a home already cached; with none cached, needBackToTop has no
        // effect.
        if (needBackToTop && homeFragment != null) {
            homeFragment.goHome();
        }
        switchToHome(animated);
    }

    @Override
    public void switchToSearchFrame(Intent intent) {
        if (searchFragment == null) {
            searchFragment = (SearchFragment) mFragmentManager.findFragmentByTag("SearchFrame");
            if (searchFragment == null) {
                searchFragment = new SearchFragment();
            }
        }
        // commitAllowingStateLoss only queues work, so pending transactions are flushed here to
        // make isAdded below reflect earlier switches.
        mFragmentManager.executePendingTransactions();
        // The intent is set before the add check, so a search frame that is already added still
        // receives the new intent.
        searchFragment.setIntent(intent);
        //添加search frame
        if (!searchFragment.isAdded()) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // The covered fragment is hidden in the same transaction, so popping the "SearchFrame"
            // entry later re-shows it.
            hideVisibleFragment(ft, getVisibleFragment());
            ft.add(android.R.id.content, searchFragment, "SearchFrame");
            ft.addToBackStack("SearchFrame");
            ft.commitAllowingStateLoss();
        } else if (searchFragment.isHidden()) {
            throw new IllegalStateException("searchframefragment is already added");
        }
    }

    @Override
    public void switchToBrowser() {
        if(browserFragment==null){
            browserFragment = (BrowserFragment) mFragmentManager.findFragmentByTag("Browser");
            if (browserFragment == null) {
                browserFragment = new BrowserFragment();
                // Only a newly created instance gets the controller here; one found by tag is used
                // as it is.
                browserFragment.setFragmentController(this);
            }
        }
        // Order matters because each pop acts only on the top entry. Example: [Browser,
        // MultiWindow, SearchFrame] → SearchFrame popped, then MultiWindow, and the new browser
        // lands above the first Browser entry.
        popNamedFragment("SearchFrame");
        popNamedFragment("MultiWindow");
        if (!browserFragment.isAdded()) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            hideVisibleFragment(ft, getVisibleFragment());
            ft.add(android.R.id.content, browserFragment, "Browser");
            ft.addToBackStack("Browser");
            ft.commitAllowingStateLoss();
            // Flushed at once, unlike the search and multi-window switches, so the browser is
            // added by the time this returns.
            mFragmentManager.executePendingTransactions();
        } else if (browserFragment.isHidden()) {
            throw new IllegalStateException("browserfragment is already added");
        }
    }

    private void hideVisibleFragment(FragmentTransaction ft, MainPageFragment visible) {
        // Nothing is hidden when no MainPageFragment is visible, for example on the first switch.
        if (visible != null && visible.isVisible()) {
            ft.hide(visible);
        }
    }

    @Override
    public void switchToMultiWindow(FromType fromType) {
        if (multiWindowFragment == null) {
            multiWindowFragment = (MultiWindowFragment) mFragmentManager.findFragmentByTag("MultiWindow");
            if (multiWindowFragment == null) {
                multiWindowFragment = new MultiWindowFragment();
            }
        }
        mFragmentManager.executePendingTransactions();
        // The origin is set before the add check, so an already added multi-window still sees the
        // latest value.
        multiWindowFragment.setFromType(fromType);
        if (!multiWindowFragment.isAdded()) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            hideVisibleFragment(ft, getVisibleFragment());
            ft.add(android.R.id.content, multiWindowFragment, "MultiWindow");
            ft.addToBackStack("MultiWindow");
            ft.commitAllowingStateLoss();
        } else if (multiWindowFragment.isHidden()) {
            throw new IllegalStateException("multiwindow is already added");
        }

    }

    @Override
    public void notifyInitialUIReady() {
        // Runs only when the host is MainActivity and only once; home is told only if it is
        // already cached at that moment.
        if (!mHasNotifiedInitialUIReady && activity instanceof MainActivity) {
            ((MainActivity) activity).initUiAndGlobalEnv();
            mHasNotifiedInitialUIReady = true;
            if (homeFragment != null) {
                homeFragment.onInitialUIReady();
            }
        }
    }

    @Override
    public void handleIntentFromPluginUnit(Intent intent) {

    }

    @Override
    public void finishSearchFrame() {
        popNamedFragment("SearchFrame");
        // Falls back to home when the pop leaves nothing visible, such as a search frame opened
        // before home was ever added.
        if (getVisibleFragment() == null) {
            switchToHome(false);
        }
    }

    /**
     * Removes only the top entry, and only when its name starts with the given name; otherwise the
     * stack is left untouched. Example: top "Browser", name "SearchFrame" → no pop.
     * popBackStackImmediate completes before returning, so callers can inspect the result right
     * away.
     */
    private void popNamedFragment(String name) {
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            int lastIndex = mFragmentManager.getBackStackEntryCount() - 1;
            String fragmentName = mFragmentManager.getBackStackEntryAt(lastIndex).getName();
            if (!TextUtils.isEmpty(fragmentName) && fragmentName.startsWith(name)) {
                mFragmentManager.popBackStackImmediate();
            }
        }
    }

    @Override
    public void finishBrowserState() {
        if (DEBUG) {
            Log.d("HFC", "finishBrowserState");
        }
        // Acts only while the browser is visible and pops whatever entry is on top.
        if (browserFragment != null && browserFragment.isVisible()) {
            mFragmentManager.popBackStackImmediate();
            // If that pop emptied the stack, switchToHome adds home when it is missing.
            if (mFragmentManager.getBackStackEntryCount() <= 0) {
                switchToHome(false);
            }
        }
    }

    @Override
    public void finishMultiWindow() {
        popNamedFragment("MultiWindow");
    }

    @Override
    public Activity getAndroidActivity() {
        return activity;
    }

    @Override
    public Browser getBrowser() {
        // Null until a browser fragment exists.
        return browserFragment != null ? browserFragment.getBrowser() : null;
    }

    @Override
    public boolean isHomeInit() {
        return homeFragment != null && homeFragment.isAdded();
    }

    @Override
    public void setVoiceViewScrolledUp() {
        if (browserFragment != null && browserFragment.isAdded()) {
            browserFragment.setVoiceViewScrolledUp();
        }
    }

    @Override
    public boolean isReplaceCurWindow() {
        MainPageFragment visible = getVisibleFragment();
        // && binds tighter than ||, so the browser condition applies only to the search case:
        // replace when home is on top, or when search is on top and no browser is added.
        if (visible == homeFragment ||
                visible == searchFragment && (browserFragment == null || !browserFragment.isAdded())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false when no main-page fragment is visible.
        MainPageFragment fragment = getVisibleFragment();
        return fragment != null && fragment.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        MainPageFragment fragment = getVisibleFragment();
        return fragment != null && fragment.onKeyUp(keyCode, event);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MainPageFragment visiable = getVisibleFragment();
        if (visiable != null) {
            visiable.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MainPageFragment visiable = getVisibleFragment();
        if (visiable != null) {
            visiable.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private MainPageFragment getVisibleFragment() {
        // Scans from the end of the list and returns the last visible MainPageFragment, skipping
        // other fragment types. A null list or no match gives null.
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        if (fragmentList != null) {
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                Fragment fragment = fragmentList.get(i);
                if (fragment != null && fragment instanceof MainPageFragment && fragment.isVisible()) {
                    return (MainPageFragment) fragment;
                }
            }
        }
        return null;
    }

    @Override
    public void handleIntentForBrowser(Intent intent) {
        // With no cached browser, this creates an unadded instance without a tag lookup, so the
        // intent is handled before anything is shown. switchToBrowser later reuses this same
        // field.
        if (browserFragment == null) {
            browserFragment = new BrowserFragment();
            browserFragment.setFragmentController(this);
        }
        browserFragment.handleIntent(intent);
    }

    @Override
    public void release() {
        if (browserFragment != null) {
            browserFragment.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment visible = getVisibleFragment();
        if (visible != null) {
            visible.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Fills only null fields. A tag with no fragment leaves its field null, and the next
        // switch creates that fragment.
        if (homeFragment == null) {
            homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("Feed");
        }
        if (browserFragment == null) {
            browserFragment = (BrowserFragment) mFragmentManager.findFragmentByTag("Browser");
        }
        if (searchFragment == null) {
            searchFragment = (SearchFragment) mFragmentManager.findFragmentByTag("SearchFrame");
        }
        if (multiWindowFragment == null) {
            multiWindowFragment = (MultiWindowFragment) mFragmentManager.findFragmentByTag("MultiWindow");
        }
    }
}
