/*
 * Builds pager pages on top of FragmentPagerAdapter from fragments supplied by createFragment.
 * Before a fragment found by its tag is reused, instantiateItem drops it if its view is not
 * attached to this ViewPager, so a fresh one is created. destroyItem keeps page 0 alive, while
 * update removes every fragment. Because getItemPosition always answers POSITION_NONE,
 * notifyDataSetChanged then makes the pager rebuild all pages. Container mix-ups and failed
 * finishUpdate calls are reported to ReliabilityStats with a FragmentManager dump.
 */
package com.baidu.searchbox.feed.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

abstract class TabFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private ViewPager viewPager;


    TabFragmentAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.fragmentManager = fm;
        this.viewPager = viewPager;
    }

    @Override
    @Deprecated
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    protected abstract Fragment createFragment(int position);

    /**
     * Returns null when no FragmentManager was given; otherwise returns every fragment the manager
     * holds, not only pages.
     */
    public List<Fragment> getFragments() {
        return fragmentManager != null ? fragmentManager.getFragments() : null;
    }

    /**
     * The tag is built the same way FragmentPagerAdapter names its fragments, so the lookup finds
     * the fragment super would reattach. A fragment with no view, or whose view sits in another
     * parent, is removed. executePendingTransactions runs that removal at once, so
     * super.instantiateItem no longer finds the fragment and creates a new one through getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long itemId = getItemId(position);
        String tag = makeFragmentName(container.getId(), itemId);
        Fragment f = fragmentManager.findFragmentByTag(tag);

        if (f != null) {
            View v = f.getView();
            if ((v == null) || (v.getParent() == null) || (v.getParent() != viewPager)) {
                //the parent of fragment container is wrong view
                reportContainerError(v);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commit();
                fragmentManager.executePendingTransactions();
            }
        }

        return super.instantiateItem(container, position);
    }

    /**
     * Requires the pager's context to be a FragmentActivity so its state can be dumped; any
     * exception, including a failed cast, replaces the description with the exception message.
     */
    private void reportContainerError(View v) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.type = 15;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            FragmentActivity activity = (FragmentActivity) viewPager.getContext();
            activity.dump("  ", null, pw, new String[0]);
            if ((v == null) || (v.getParent() == null)) {
                errorInfo.description = "fragment container == null \n" + sw.toString();
            } else if (v.getParent() != viewPager) {
                errorInfo.description = "fragment container is not the current viewpager \n" + sw.toString();
            }
        } catch (Exception e) {
            errorInfo.description = "fragment container == null " + e.getMessage();
        }

        ReliabilityStats.createChain("feedflow").addException(errorInfo).submitLastException("333").end();
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //保留第一个fragment
        destroyItemInternal(container, position, object, true);
    }

    /**
     * With saveFirstFrgment set, position 0 is left untouched. Otherwise the fragment is removed
     * in its own transaction with commitAllowingStateLoss, which does not throw after state has
     * been saved, before super.destroyItem runs.
     */
    private void destroyItemInternal(ViewGroup container, int position, Object object, boolean saveFirstFrgment) {
        if (saveFirstFrgment && position == 0) {
            return;
        }
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove((Fragment) object);
            ft.commitAllowingStateLoss();
        }
        super.destroyItem(container, position, object);
    }

    /**
     * Walks the manager's fragment list by list index, not page position, and passes false so that
     * even the first fragment is removed; e.g. with three fragments held, all three go.
     * notifyDataSetChanged then recreates every page, since getItemPosition marks each one as
     * gone.
     */
    public void update() {
        if (fragmentManager == null || fragmentManager.isDestroyed() || viewPager == null) {
            return;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                destroyItemInternal(viewPager, i, fragment, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the fragment for the page at index through the same checks as instantiateItem,
     * reusing one registered under its tag or creating one; returns null when the manager or pager
     * is missing.
     */
    public Fragment getFragmentAt(int index) {
        if (fragmentManager == null || viewPager == null) {
            return null;
        }

        return (Fragment) instantiateItem(viewPager, index);
    }

    public Fragment getFirstFragment() {
        return getFragmentAt(0);
    }

    /**
     * Skips super.finishUpdate, which commits the pending transaction, when there is no container
     * or the manager is missing or destroyed, and records the cause instead.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (container != null &&  fragmentManager != null && !fragmentManager.isDestroyed()) {
            super.finishUpdate(container);
        } else {
            logFinishUpdateFailure(container);
        }
    }

    /**
     * Collects each failing condition, plus dumps of the activity's support FragmentManager and
     * this adapter's manager, into a single report. The container's context must be a
     * FragmentActivity.
     */
    private void logFinishUpdateFailure(final ViewGroup container) {
        StringBuilder sb = new StringBuilder();
        sb.append("finishUpdate:");
        if (container == null) {
            sb.append("container is null").append("\n");
        }
        if (fragmentManager == null) {
            sb.append("FragmentManager is null").append("\n");
        }
        if (fragmentManager != null && fragmentManager.isDestroyed()) {
            sb.append("FragmentManager is Destroyed.").append("\n");
        }
        final StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        FragmentManager fm = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
        if (fm == null) {
            sb.append("container.getContext()).getSupportFragmentManager()==null").append("\n");
        } else {
            fm.dump("  ", null, pw, new String[0]);
        }
        if (fragmentManager != null) {
            fragmentManager.dump("  ", null, pw, new String[0]);
        }
        sb.append(sw.toString());
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.type = 13;
        errorInfo.description = sb.toString();
        ReliabilityStats.createChain("feedflow").addException(errorInfo).submitLastException("333").end();
    }

    /**
     * 调用notifyDataSetChanged时让所有页面重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
