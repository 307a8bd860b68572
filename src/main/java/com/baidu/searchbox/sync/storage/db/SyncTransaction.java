package com.baidu.searchbox.sync.storage.db;

import com.baidu.searchbox.database.DbTransaction;

/**
 * One unit of work on a sync database (favorites, comic shelf and history): the subclass writes
 * performTransaction, and SyncCallbacks runs it in a SQLite transaction.
 */
public abstract class SyncTransaction extends DbTransaction {
}
