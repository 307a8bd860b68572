package com.baidu.searchbox.database;

import java.util.List;

/**
 * The synchronous form of AccountSyncTransaction: saveRecords runs it at once on the calling
 * thread.
 */
class AccountSyncInsertTask extends AccountSyncTransaction {

    AccountSyncInsertTask(AccountAnonySyncControl accountControl, List accounts) {
        super(accountControl, accounts);
    }
}
