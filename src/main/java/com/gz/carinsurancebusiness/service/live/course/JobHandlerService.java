/*
 * Keeps two companion services running. When started, it schedules a job for itself with
 * JobScheduler. When that job runs or is stopped, it checks the running-service list and starts
 * LocalService and RemoteService if either of them is missing. The class holds `mJobScheduler` and
 * the interval `periodic`. On Android N and later the job is scheduled once, and it is scheduled
 * again on each later start command.
 */
package com.gz.carinsurancebusiness.service.live.course;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

/**
 * 本地服务与远程服务互相守护
 */
@SuppressLint("NewApi")
public class JobHandlerService extends JobService {
	private JobScheduler mJobScheduler;
	private String TAG=getClass().getSimpleName();
	/**
	 * 60 * 1000 = 60,000 ms, one minute. It is used as the latency, the deadline, the backoff and
	 * the period below.
	 */
	private long periodic = 60 * 1000;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			mJobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
			//添加需要调度的任务
			JobInfo.Builder builder = new JobInfo.Builder(startId,new ComponentName(getPackageName(),JobHandlerService.class.getName()));

			// From N on, the job is one-shot and becomes due between 60 s and 60 s after
			// scheduling. Below N, a periodic job with a one-minute interval is used instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

				builder.setMinimumLatency(periodic);
				builder.setOverrideDeadline(periodic);
				builder.setMinimumLatency(periodic);
				builder.setBackoffCriteria(periodic, JobInfo.BACKOFF_POLICY_LINEAR);
			}else {
				builder.setPeriodic(periodic);
			}
			// Whichever branch ran, the job only runs while the device is charging.
			builder.setRequiresCharging(true);

			mJobScheduler.schedule(builder.build());
		}
		// START_STICKY asks the system to recreate this service after its process is killed, which
		// brings the scheduling above back.
		return START_STICKY;
	}
	@Override
	public boolean onStartJob(JobParameters args) {
		// Restarts the services if either is dead; false: no work continues after this returns.
		return onStopJob(args);
	}
	
	@Override
	public boolean onStopJob(JobParameters args) {
		// If only one service is missing, both are still started. Starting a service that is
		// already running only delivers another start command to it.
		if (!isServiceRunning(this, LocalService.class.getName())||!isServiceRunning(this, RemoteService.class.getName())) {
			startService(new Intent(this,LocalService.class));
			startService(new Intent(this,RemoteService.class));
		}
		// Returning false tells JobScheduler not to reschedule this job.
		return false;
	}
	/**
	 * True when a running service has the class name serviceClsName.
	 */
	public boolean isServiceRunning(Context context, String serviceClsName){
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE means the list is not capped. From Android O on, this call only
		// reports the caller's own services, which covers both checked services in this app.
		List<ActivityManager.RunningServiceInfo> serviceList=activityManager.getRunningServices(Integer.MAX_VALUE);
		// The loop keeps scanning after a match. The result is true when any entry matches.
		for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
			if (runningServiceInfo.service.getClassName().equals(serviceClsName)){
				isRunning = true;
			}
		}
		return isRunning;
	}
}
