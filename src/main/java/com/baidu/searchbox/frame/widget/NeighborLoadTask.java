/*
 * Applies loaded data to the page. It shows the first element of the input data as sections,
 * stores the loader's data version in pageView.moreUrl, hides the loading indicator, and shows the
 * empty view when the page has no sections.
 */
package com.baidu.searchbox.frame.widget;

import com.baidu.searchbox.frame.data.NeighborDataLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class NeighborLoadTask extends Task {
    final NeighborPageView pageView;

    NeighborLoadTask(NeighborPageView v, RunningStatus s) {
        super(s);
        pageView = v;
    }

    @Override
    public TaskResult onExecute(TaskResult input) {
        // A missing or empty array, or a null first element, skips showSections. Loading is still
        // turned off and the empty view still updated, so the page always leaves its loading
        // state.
        Object[] dataArray = input.getData();
        Object arg = null;
        if (dataArray != null && dataArray.length > 0) {
            arg = dataArray[0];
        }
        if (arg != null) {
            List sections = (List) arg;
            pageView.showSections(sections);
        }
        pageView.moreUrl = NeighborDataLoader.getInstance().getDataVersion();
        pageView.showLoading(false);
        // Uses the page's own sections field, not the list just passed, so the empty view reflects
        // what the page actually holds.
        pageView.showEmptyView(pageView.sections.isEmpty());
        return input;
    }
}
