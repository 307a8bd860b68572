/*
 * Starts network requests off the calling thread. Each public request method builds its own
 * TaskManager holding one task marked to run on a work thread, then executes it. When the task
 * runs, it calls back into the matching do*Request method. That method builds the request object
 * for its kind (generic, orders or feed), binds the source and listener, and calls acquire to send
 * it. Results reach the listener through the request object, not through this class.
 */
package com.baidu.searchbox.ui.common.data;

import android.content.Context;

import com.baidu.searchbox.home.feed.userfollow.UserFollowDataRequest;
import com.baidu.searchbox.personalcenter.orders.data.OrderDataRequest;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

public class DataManager
{

	public Context context;

	public DataManager(Context context)
	{
		this.context = context;
	}

	public void requestData(DataSource<?> request, DataRequest.Listener listener)
	{

		// A new TaskManager is created for every call and holds only this one task.
		TaskManager manager = new TaskManager();
		manager.addTask(new DataTask(this, Task.RunningStatus.WORK_THREAD, request, listener));
		manager.execute();
	}

	public void requestOrders(DataSource<?> request, DataRequest.Listener listener)
	{
		TaskManager manager = new TaskManager();
		manager.addTask(new OrdersTask(this, Task.RunningStatus.WORK_THREAD, request, listener));
		manager.execute();
	}

	public void requestFeed(DataSource<?> request, DataRequest.Listener listener)
	{
		TaskManager manager = new TaskManager();
		manager.addTask(new FeedTask(this, Task.RunningStatus.WORK_THREAD, request, listener));
		manager.execute();
	}

	/**
	 * Runs on the task's thread, and acquire lowers that thread's priority before the network
	 * call.
	 */
	final void doRequest(DataSource<?> request, DataRequest.Listener listener)
	{
		DataRequest dr = new DataRequest(context, request, listener);
		dr.setSource(request);
		dr.acquire();

	}

	// Deal with Orders request
	final void doOrdersRequest(DataSource<?> request,
			DataRequest.Listener listener)
	{
		OrderDataRequest dataRequest = new OrderDataRequest(context, request,
				listener);
		dataRequest.setSource(request);
		dataRequest.acquire();

	}

	// Deal with FeedList request
	final void doFeedRequest(DataSource<?> request,
			DataRequest.Listener listener)
	{
		UserFollowDataRequest dataRequest = new UserFollowDataRequest(context,
				request, listener);
		// Feed requests bind the source with setRequestConfig rather than setSource.
		dataRequest.setRequestConfig(request);
		dataRequest.acquire();
	}

}
