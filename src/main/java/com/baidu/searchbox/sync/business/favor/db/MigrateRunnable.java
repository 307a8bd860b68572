/*
 * Runnable that migrateAsync hands to TaskScheduler. It runs migrateAndMerge for the stored uid,
 * and because that method is synchronized, overlapping runs wait for each other.
 */
package com.baidu.searchbox.sync.business.favor.db;

class MigrateRunnable implements Runnable {

    final FavorMigrator migrator;
    final String uid;

    MigrateRunnable(FavorMigrator migrator, String uid) {
        this.migrator = migrator;
        this.uid = uid;
    }

    @Override
    public void run() {
        migrator.migrateAndMerge(uid);
    }

}
