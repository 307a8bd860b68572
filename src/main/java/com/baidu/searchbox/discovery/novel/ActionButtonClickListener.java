/*
 * Handles taps on the action button. Outside FinishState, including when there is no current
 * state, it hides the tag grid if that grid is visible (0 is View.VISIBLE), dispatches event 5 and
 * hides the result floppy. In FinishState it opens the search results instead. The floppy arrow is
 * hidden in both cases.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

import com.baidu.searchbox.discovery.novel.state.FinishState;
import com.baidu.searchbox.discovery.novel.state.State;

class ActionButtonClickListener implements View.OnClickListener {
    final NovelExploreActivity activity;

    ActionButtonClickListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        State state = this.activity.stateMachine.getCurrentState();
        if (state == null || !(state instanceof FinishState)) {
            if (this.activity.tagGridOuter.getVisibility() == 0) {
                this.activity.hideTagGrid();
            }
            this.activity.stateMachine.dispatchEvent(5);
            this.activity.hideResultFloppy();
        } else {
            this.activity.startSearchResultActivity();
        }
        this.activity.hideFloppyArrow();
    }
}
