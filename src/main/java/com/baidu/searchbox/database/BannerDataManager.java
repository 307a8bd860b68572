package com.baidu.searchbox.database;

/**
 * Runs one queued transaction of a DBControl2 on its writable database, then tells the callback,
 * which may be null, once the transaction has finished.
 */
class BannerDataManager implements Runnable {
    final DBControl2 control;
    final DbTransaction transaction;
    final DBControl2.OnFinishedCallback callback;

    BannerDataManager(DBControl2 control, DbTransaction transaction, DBControl2.OnFinishedCallback callback) {
        this.control = control;
        this.transaction = transaction;
        this.callback = callback;
    }

    @Override
    public void run() {
        transaction.run(control.openHelper.getWritableDatabase());
        if (transaction.isFinished() && callback != null) {
            callback.onFinished();
        }
    }
}
