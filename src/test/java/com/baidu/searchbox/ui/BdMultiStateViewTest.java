/*
 * Builds a multi-state view inside a bare activity, counts clicks on its error view, and walks it
 * from loading to error. Loading is hidden before error is shown. Each check reads that state's
 * own view through getStateView.
 */
package com.baidu.searchbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.common.res.CommonResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's loading and error states: the loading view shows the page's text, and after a failed
 * load the network error view shows and a tap on it asks for a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class BdMultiStateViewTest {

    @Test
    public void loadingThenNetworkErrorWithRetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BdMultiStateView states = new BdMultiStateView(activity, 1);
        activity.setContentView(states);
        // A final one-element array lets the anonymous listener raise the count that the test
        // reads.
        final int[] retries = {0};
        states.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });

        // The text is set before the state is shown, then read back from the loading view's common
        // message id.
        states.setLoadingText("Loading the page");
        states.showState(BdMultiStateView.ViewState.LOADING);
        View loading = states.getStateView(BdMultiStateView.ViewState.LOADING);
        assertTrue(loading.isShown());
        assertEquals("Loading the page", ((TextView) loading.findViewById(CommonResources.id.message)).getText().toString());

        states.hideState(BdMultiStateView.ViewState.LOADING);
        states.showState(BdMultiStateView.ViewState.ERROR);
        View error = states.getStateView(BdMultiStateView.ViewState.ERROR);
        // The loading view's own visibility is checked, since isShown would also be false if only
        // a parent were hidden.
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(error.isShown());
        error.performClick();
        assertEquals(1, retries[0]);
    }
}
