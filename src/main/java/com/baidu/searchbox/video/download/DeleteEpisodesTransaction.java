/*
 * Deletes the episode rows whose download_id is in a given array inside one DbTransaction. When
 * raw statements are supplied, it then passes them, with the same database handle, to
 * dbControl.removeOrphanVideos.
 */
package com.baidu.searchbox.video.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;

class DeleteEpisodesTransaction extends DbTransaction {
    final VideoDownloadDBControl dbControl;
    final long[] episodeIds;
    final String[] rawStatements;

    DeleteEpisodesTransaction(VideoDownloadDBControl dbControl, long[] episodeIds,
            final String[] rawStatements) {
        this.dbControl = dbControl;
        this.episodeIds = episodeIds;
        this.rawStatements = rawStatements;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // The joined ids are written straight into the SQL text rather than bound, which is why
        // delete gets null selection arguments.
        final String foreignKey =
                VideoDownloadDBControl.VideoEpisodeDownloadTable.download_id + " in ("
                        + dbControl.joinIds(episodeIds) + ")";
        db.delete("videoepisodedownload", foreignKey, null);
        if (rawStatements != null) {
            dbControl.removeOrphanVideos(db, rawStatements);
        }
        // Returns true whatever the row count, so the transaction is treated as successful even
        // when no episode matched.
        return true;
    }
}
