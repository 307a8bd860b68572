/*
 * Runnable that recursively deletes one book's offline chapter directory when the scheduler runs
 * it.
 */
package com.baidu.searchbox.story;

final class ClearGidTask implements Runnable {
    final long gid;

    ClearGidTask(long gid) {
        this.gid = gid;
    }

    @Override
    public void run() {
          ChapterFileUtils.deleteGidDir(gid);
    }
}
