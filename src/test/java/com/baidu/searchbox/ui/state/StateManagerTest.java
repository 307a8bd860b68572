/*
 * Robolectric tests for a state manager that keeps a stack of states inside one frame of a plain
 * activity. NamedState builds a text view from its name field, so each state's view shows which
 * state it is. setUp gives the manager the frame as its container and resumes the manager before
 * any state starts. The tests push states, then read the top state, the count, each state's view
 * visibility and resume flag, and remove states through back or a clear.
 */
package com.baidu.searchbox.ui.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stack of states in one activity: the top one shows and runs, back returns to the one below. */
@RunWith(RobolectricTestRunner.class)
public class StateManagerTest {

    /** A state whose view is a text with its name. */
    public static class NamedState extends ActivityState {
        /**
         * Read when the view is built, so it has to be set before the state is started.
         */
        String name = "named";

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The text view takes the container's context; the container is the frame from setUp.
            TextView text = new TextView(container.getContext());
            text.setText(name);
            return text;
        }
    }

    private FrameLayout frame;
    private StateManager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        manager = new StateManager(activity, new StateContainer() {
            @Override
            public FrameLayout getStateContainer() {
                return frame;
            }
        });
        // The manager is resumed before any state starts, and the tests expect the top state to be
        // resumed as soon as it is started.
        manager.resume();
    }

    @Test
    public void topStateShowsAndBackReturnsToTheOneBelow() {
        NamedState home = new NamedState();
        home.name = "home";
        manager.startState(home, null);
        NamedState search = new NamedState();
        search.name = "search";
        manager.startState(search, null);

        assertSame(search, manager.getTopState());
        assertEquals(2, manager.getStateCount());
        // The lower state's view is hidden with GONE, not removed; the frame still holds it, as
        // the count after the pop shows.
        assertEquals(View.GONE, home.getRootView().getVisibility());
        assertTrue(search.isResumed());
        assertFalse(home.isResumed());

        // Back finishes the top state through its context.
        search.onBackPressed();
        // Back takes the top state off: the one below becomes top, visible and resumed again, and
        // the removed one is destroyed.
        assertSame(home, manager.getTopState());
        assertEquals(View.VISIBLE, home.getRootView().getVisibility());
        assertTrue(home.isResumed());
        assertTrue(search.isDestroyed());
        // Only home's view is left, so the removed state's view was taken out of the frame.
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void startByClassAndClearKeepsOnlyTheGivenState() {
        // Started by class, the manager creates the instance itself; it lands at index 0, below
        // other.
        manager.startState(NamedState.class, null);
        NamedState other = new NamedState();
        manager.startState(other, null);
        // Both states are NamedState; index 0 is expected, the one created from the class.
        assertEquals(0, manager.getStateIndex(NamedState.class));
        assertTrue(manager.hasStateClass(NamedState.class));

        // Every state but other is removed, leaving a stack of one.
        manager.clearStates(other);
        assertEquals(1, manager.getStateCount());
        assertSame(other, manager.getTopState());

        // Starting the state that is already on the stack brings it to the top, not a copy.
        NamedState third = new NamedState();
        manager.startState(third, null);
        // The stack goes from [other, third] to [third, other]; a count of 2 shows no second copy
        // was added.
        manager.startState(other, null);
        assertSame(other, manager.getTopState());
        assertEquals(2, manager.getStateCount());
    }
}
