/*
 * Runs a Looper on its own thread so posted Cancelable tasks execute off the main thread. The
 * thread starts in the constructor, but its Handler is installed later, on the main thread, by a
 * FlushPendingTask that run() posts through TaskDispatcher. Tasks sent before then wait in
 * pendingTasks and are replayed once the Handler is installed. Calls made off the main thread hop
 * to the main thread first, so handler and pendingTasks change only there.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 异步工作线程。
 * 一旦启动就可以通过 postTask 往其中抛自己的任务。
 * 只需要确保这个任务不需要操作主线程就可以直接放在这里执行了。
 */
public class AsyncWorkThread extends Thread {

    /**
     * 异步任务的Handler
     */
    void setHandler(Handler handler) {
        // In the shown code this is set only by FlushPendingTask, which runs on the main thread.
        this.handler = handler;
    }

    private Handler handler;

    private Handler getHandler() {
        return handler;
    }

    /**
     * 清空缓冲区的任务
     */
    final void flushPendingTasks() {
        // Runs only after the handler is set, so sendTaskDelayed posts each task instead of adding
        // it back to the list being iterated.
        if (pendingTasks != null && pendingTasks.size() > 0) {
            for (Cancelable task : pendingTasks) {
                if (task != null && !task.isCanceled()) {
                    AppLogger.debug(TAG, "执行了一个缓存任务");
                    sendTaskDelayed(task, 0L);
                }
            }
            // Clearing also discards tasks that were canceled while buffered, so they never run.
            pendingTasks.clear();
        }
    }

    public AsyncWorkThread(String name) {
        super();
        initThread(name);
    }

    private void initThread(String name) {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(name)) {
            setName(name);
        } else {
            setName("AsyncWorkThread");
        }
        pendingTasks = new ArrayList<>();
        // The thread starts here, but the handler is still null, so tasks posted right after
        // construction are buffered.
        start();
        long end = System.currentTimeMillis();
        Log.d(TAG, "为了启动异步线程占用主线程时间：" + (end - start));
    }

    /**
     * 缓冲区的任务
     */
    private ArrayList<Cancelable> pendingTasks;
    private static final String TAG = "AsyncWorkThread";

    private void addPendingTask(Cancelable task) {
        if (pendingTasks != null) {
            pendingTasks.add(task);
        }
    }

    private void removePendingTask(Cancelable task) {
        if (pendingTasks != null) {
            pendingTasks.remove(task);
        }
    }

    /**
     * 取消一个任务。
     * 如果当前线程是主线程就直接取消，否则转到主线程上取消
     */
    public void cancelTask(Cancelable task) {
        // Canceling is done on the main thread so it never races with buffering or flushing of
        // pendingTasks.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelTaskNow(task);
        } else {
            TaskDispatcher.getInstance().postNow(new RemoveTask(this, task));

        }
    }

    final void cancelTaskNow(Cancelable task) {
        if (task != null) {
            task.cancel();
            removePendingTask(task);
            if (getHandler() != null) {
                // Messages are keyed by task.hashCode(), so this drops any still-queued message
                // with that code.
                getHandler().removeMessages(task.hashCode());
            }
        }
    }

    /**
     * 送出一个任务
     *
     * @param task 任务必须支持 Cancelable
     */
    public final boolean postTask(Cancelable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return sendTaskDelayed(task, 0L);
        }
        // Off the main thread the result is always true once the hop is queued, before it is known
        // whether the task is sent or buffered.
        TaskDispatcher.getInstance().postNow(new PostTask(this, task));
        return true;
    }

    /**
     * 延迟发送一个任务
     *
     * @param task        任务必须支持 Cancelable
     * @param delayMillis 任务的延迟时间
     */
    public final boolean postTaskDelayed(Cancelable task, long delayMillis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return sendTaskDelayed(task, delayMillis);
        }
        TaskDispatcher.getInstance().postNow(new PostDelayedTask(this, task, delayMillis));
        return true;
    }

    /**
     * Returns false when the task is buffered, even though it still runs after the flush. Example:
     * before the looper is ready, the handler is null, so the task goes to the list and the result
     * is false.
     */
    final boolean sendTaskDelayed(Cancelable task, long delayMillis) {
        boolean sended = false;
        if (task != null) {
            if (getHandler() != null) {
                Message msg = Message.obtain();
                msg.obj = task;
                msg.what = task.hashCode();
                sended = getHandler().sendMessageDelayed(msg, delayMillis);
            } else {
                addPendingTask(task);
            }
        }
        return sended;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        Looper.prepare();
        WorkHandler handler = new WorkHandler(this);
        // Posted before loop() because loop() does not return while the looper runs.
        TaskDispatcher.getInstance().postNow(new FlushPendingTask(this, handler));
        Looper.loop();
    }

    static class WorkHandler extends Handler {
        private WeakReference<AsyncWorkThread> ownerRef;

        WorkHandler(AsyncWorkThread owner) {
            this.ownerRef = new WeakReference<>(owner);

        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof BaseTask) {
                BaseTask task = (BaseTask) msg.obj;
                // Checked when the message runs, so a cancel after enqueueing still stops the
                // task. Only BaseTask messages are run.
                if (task != null && !task.isCanceled()) {
                    // The boolean returned by doTask is ignored here.
                    task.doTask();
                }
            }
        }
    }
}
