/*
 * Runs one DbTransaction against the writable database of the DBControl's helper, then calls the
 * optional FinishCallback only if the transaction reports itself finished.
 */
package com.baidu.searchbox.database;

class DbTaskRunnable implements Runnable {
    final DBControl dbControl;
    final DbTransaction task;
    final DBControl.FinishCallback listener;
    DbTaskRunnable(DBControl dbControl, DbTransaction task, DBControl.FinishCallback listener) {
        this.dbControl = dbControl;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.task.run(this.dbControl.mOpenHelper.getWritableDatabase());
        if (this.task.isFinished() && this.listener != null) {
            this.listener.onFinished();
        }
    }
}
