/*
 * Drives a list view's pull-to-refresh from code, with no touch. A refresh started this way must
 * call the refresh listener once and report REFRESHING to the pull-event listener. Completing the
 * refresh must report RESET. A second test checks that the mode alone turns both pull directions
 * off and on again. Both listeners only append to local lists, and the assertions read those lists
 * after the main looper has run.
 */
package com.baidu.pulltorefresh.local.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The local pages' pull-to-refresh: a refresh reaches the listener and the pull events follow it. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    @Test
    public void refreshReachesListenerAndStatesAreReported() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToRefreshListView view = new PullToRefreshListView(activity);
        // Puts the view into the activity's window before refreshing, so it is attached as a view
        // on a real screen would be.
        activity.setContentView(view);
        final List<String> calls = new ArrayList<String>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
            }
        });
        // Every reported state is kept in order. The checks read only the last one, so any states
        // in between do not affect them.
        final List<PullToRefreshBase.State> states = new ArrayList<PullToRefreshBase.State>();
        view.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                    PullToRefreshBase.Mode direction) {
                states.add(state);
            }
        });

        view.doPullRefreshing(false, 0);
        // Runs the main looper's tasks that fall due within one second, so posted and delayed work
        // of the refresh is done before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view.isRefreshing());
        assertEquals(1, calls.size());
        assertEquals(PullToRefreshBase.State.REFRESHING, states.get(states.size() - 1));

        view.onRefreshComplete();
        // The same one-second idle runs whatever the completion posted before RESET is looked for.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(view.isRefreshing());
        assertEquals(PullToRefreshBase.State.RESET, states.get(states.size() - 1));
    }

    @Test
    public void disabledModeStopsPulling() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToRefreshListView view = new PullToRefreshListView(activity);
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        assertFalse(view.isPullRefreshEnabled());
        assertFalse(view.isPullLoadEnabled());
        view.setMode(PullToRefreshBase.Mode.BOTH);
        assertTrue(view.isPullRefreshEnabled());
        assertTrue(view.isPullLoadEnabled());
    }
}
