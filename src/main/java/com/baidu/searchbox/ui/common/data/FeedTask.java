/*
 * A Task that, when executed, passes its stored source and listener to DataManager.doFeedRequest
 * and returns the incoming result unchanged; the running status given to its constructor selects
 * the thread.
 */
package com.baidu.searchbox.ui.common.data;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.Task.RunningStatus;
import com.baidu.searchbox.util.task.TaskResult;

class FeedTask extends Task
{

	final DataManager manager;
	final DataSource<?> source;
	final DataRequest.Listener listener;

	FeedTask(DataManager manager,RunningStatus status,DataSource<?> source,DataRequest.Listener listener){
		super(status);
		this.manager=manager;
		this.source=source;
		this.listener=listener;
	}

	@Override
	public TaskResult onExecute(TaskResult tr) {
		manager.doFeedRequest(source,listener);
		return tr;
	}

}
