/*
 * Wraps a transaction as a Runnable so anything that accepts a Runnable can run it; each run
 * fetches the helper's writable database and executes the transaction on it.
 */
package com.baidu.searchbox.qrcode.history;

class TransactionRunnable implements Runnable {
    final BarcodeDBOpenHelper helper;
    final SQLiteTransaction transaction;

    TransactionRunnable(BarcodeDBOpenHelper helper, SQLiteTransaction transaction) {
        this.helper = helper;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        transaction.run(helper.getWritableDatabase());
    }
}
