/*
 * Adds a book to the bookshelf when shouldSave is true and does nothing otherwise. It builds an
 * OnlineBookInfo from the gid and from the book info's display name, directory id and cover image
 * URL. It then passes that record to the NovelBookShelfManager instance obtained with the
 * receiver's mContext. All inputs sit in final fields, so they are fixed when the runnable is
 * created.
 */
package com.baidu.searchbox.discovery.novel;

class NovelCardSaveRunnable implements Runnable {
  final com.baidu.searchbox.discovery.novel.NovelCardReceiver receiver;
  final boolean shouldSave;
  final long gid;
  final com.baidu.searchbox.story.NovelBookInfo bookInfo;

  NovelCardSaveRunnable(com.baidu.searchbox.discovery.novel.NovelCardReceiver receiver, boolean shouldSave, long gid, com.baidu.searchbox.story.NovelBookInfo bookInfo)
  {
    this.receiver = receiver;
    this.shouldSave = shouldSave;
    this.gid = gid;
    this.bookInfo = bookInfo;
  }

  @Override
  public void run()
  {
    if (this.shouldSave) {
      com.baidu.searchbox.story.data.OnlineBookInfo bookShelfInfo = new com.baidu.searchbox.story.data.OnlineBookInfo();
      bookShelfInfo.setGid(this.gid);
      bookShelfInfo.setNovelName(this.bookInfo.getDisplayName());
      bookShelfInfo.setNovelSrc(this.bookInfo.getDirectoryId());
      bookShelfInfo.setUrl(this.bookInfo.getCoverImageUrl());
      // -1 marks a book without a download task
      bookShelfInfo.setDownloadId(-1L);
      com.baidu.searchbox.discovery.novel.NovelBookShelfManager shelfManager = com.baidu.searchbox.discovery.novel.NovelBookShelfManager.getInstance(this.receiver.mContext);
      shelfManager.addBookToShelf(bookShelfInfo);
    }
  }
}
