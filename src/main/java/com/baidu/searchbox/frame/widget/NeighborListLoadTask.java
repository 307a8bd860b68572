/*
 * Background step that fetches neighbor items through NeighborDataLoader with the stored context.
 * When not silent, it puts the list as the only element of the input's data array, the form that
 * NeighborLoadTask reads at index 0. A silent run still fetches but leaves the input data
 * unchanged. The same input object is returned for the next step.
 */
package com.baidu.searchbox.frame.widget;

import android.content.Context;

import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborItemMessage;
import com.baidu.searchbox.frame.data.NeighborDataLoader;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class NeighborListLoadTask extends Task {
    final NeighborPageView pageView;
    final Context context;
    final boolean silent;

    NeighborListLoadTask(NeighborPageView v, RunningStatus s, Context c, boolean sl) {
        super(s);
        pageView = v;
        context = c;
        silent = sl;
    }

    @Override
    public TaskResult onExecute(TaskResult input) {
        List<NeighborItemMessage> result = NeighborDataLoader.getInstance().fetchNeighbors(context);
        if (!silent) {
            Object[] dataArray = new Object[] { result };
            input.setData(dataArray);
        }
        return input;
    }
}
