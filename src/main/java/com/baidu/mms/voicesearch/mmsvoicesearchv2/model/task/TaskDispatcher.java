package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 全局的主线程和异步线程工作控制者
 */
public class TaskDispatcher {
	
	private final Handler mainHandler; //主线程的处理者
	private final AsyncWorkThread workThread;//异步的工作线程
	
	/**
	 * Built when the class loads, which also starts the global work thread.
	 */
	private static final TaskDispatcher INSTANCE = new TaskDispatcher();
	
	public static TaskDispatcher getInstance(){
		return INSTANCE;
	}
	
	/**
	 * 立即在主线程上送出一个任务
	 * @param task 任务，任务应该是可以返回结果的
	 * @return 如果成功发送则为true
	 */
	public boolean postNow(Cancelable task){
		return postDelayed(task, 0L);
	}
	
	/**
	 * 延迟在主线程上送出一个任务
	 * @param task 任务，任务应该是可以返回结果的
	 * @param delayMillis 任务被延迟执行的毫秒数
	 * @return 如果成功发送则为true
	 */
	public boolean postDelayed(Cancelable task, long delayMillis){
		boolean ret = false;
		if (mainHandler != null && task != null) {
			Message msg = Message.obtain();
			msg.obj = task;
			// The what is the hash code so cancelTask can find the message with removeMessages.
			msg.what = task.hashCode();
			ret = mainHandler.sendMessageDelayed(msg, delayMillis);
		}
		return ret;
	}
	
	/**
	 * 立即在异步工作线程上发送一个任务
	 * @param task 任务，任务可能不会在主线程上执行
	 * @return 如果成功发送则为true
	 */
	public boolean sendOnWorkThread(Cancelable task){
		return sendOnWorkThreadDelayed(task, 0L);
	}
	
	/**
	 * 立即在异步工作线程上发送一个延迟的任务
	 * @param task 任务，任务可能不会在主线程上执行
	 * @param delayMillis 任务被延迟执行的毫秒数
	 * @return 如果成功发送则为true
	 */	
	public boolean sendOnWorkThreadDelayed(Cancelable task, long delayMillis){
		// Goes through postTaskDelayed, so the return value follows its rules for the main thread
		// and other threads.
		return workThread != null ? workThread.postTaskDelayed(task, delayMillis) : false;
	}
	
	/**
	 * 取消一个任务。
	 * @param task 要取消的任务
	 */
	public void cancelTask(Cancelable task){
		if(task != null){
			// Marked canceled first, so the work thread skips the task even if its message is
			// already queued. Both queues are then cleared.
			task.cancel();
			if(mainHandler != null){
				mainHandler.removeMessages(task.hashCode());
			}
			if(workThread != null){
				workThread.cancelTask(task);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	public TaskDispatcher(){
		mainHandler = new MainHandler(Looper.getMainLooper());
		workThread = new AsyncWorkThread("全局异步工作线程");
	}
	
	private static class MainHandler extends Handler{

		MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only BaseTask objects run. Any other Cancelable posted here is dropped without effect.
			if(Looper.myLooper() == Looper.getMainLooper() && msg.obj instanceof BaseTask){
				BaseTask task = (BaseTask) msg.obj;
				if (task != null) {
					task.doTask();
				}
			}
		}
	}

}
