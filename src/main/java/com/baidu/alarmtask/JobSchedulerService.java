/*
 * Job entry point for API 21 and up: the job id is the task id and is passed to the manager to run
 * the task, and returning false marks the work as finished within this call.
 */
package com.baidu.alarmtask;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

@TargetApi(21)
public class JobSchedulerService extends JobService {

	@Override
	public boolean onStartJob(JobParameters params) {
		if (params != null) {
			AlarmTaskManager.getInstance(this).trigger(params.getJobId(), "JobScheduler");
		}
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}

}
