package com.baidu.searchbox.database;

/**
 * Runs one queued transaction of a AccountDBControl on its writable database, then tells the callback,
 * which may be null, once the transaction has finished.
 */
class BannerDataManager implements Runnable {
    final AccountDBControl control;
    final DbTransaction transaction;
    final AccountDBControl.OnFinishedCallback callback;

    BannerDataManager(AccountDBControl control, DbTransaction transaction, AccountDBControl.OnFinishedCallback callback) {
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
