/*
 * Wraps one BaseSync as a unit of work for SyncDispatcher. Running it calls startSync in blocking
 * mode, so the whole multi-batch sync completes on the worker thread before the dispatcher learns
 * the task finished and can start a waiting one. Ordering follows the syncer's priority, higher
 * priority first.
 */
package com.baidu.searchbox.sync.core;

import com.baidu.searchbox.sync.SyncManager;

/**
 * 同步任务类
 */
public class SyncTask extends BaseTask implements Comparable<SyncTask> {

    //具体的同步实现类
    private BaseSync syncer;
    //同步任务执行结束后的回调
    private SyncCallback callback;

    /**
     * Constructor.
     *
     * @param s 具体的同步实现类
     * @param callback 同步任务执行结束后的回调
     */
    public SyncTask(final BaseSync s, final SyncCallback callback) {
        super("Sync %s", s.mType);
        this.syncer = s;
        this.callback = callback;
    }

    /**
     * @return 当前任务要处理的消息类型
     */
    public String getType() {
        // This is the type key the dispatcher uses for its one-running-per-type limit; it is an
        // empty string when there is no syncer.
        return syncer != null ? syncer.mType : "";
    }

    /**
     * 取消任务
     */
    public void cancel() {
        if (syncer != null) {
            syncer.cancel();
            SyncManager.getInstance().getDispatcher().onTaskCancelled(this);
        }
    }

    @Override
    protected void execute() {
        //如果同步类存在，则交由同步类处理消息发送
        if (syncer != null) {
            syncer.startSync(false, callback);
            SyncManager.getInstance().getDispatcher().onTaskFinished(this);
        }
    }

    /**
     * 任务比较方法
     *
     * @param another 被比较的另一任务
     * @return 比较的结果，按照比较的syncer进行比较
     */
    public int compareWith(final SyncTask another) {
        return syncer != null ? syncer.comparePriority(another.syncer) : 1;
    }

    @Override
    public int compareTo(final SyncTask another) {
        return compareWith(another);
    }

}
