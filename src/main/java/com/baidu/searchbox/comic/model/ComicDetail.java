/*
 * Plain data holder for one comic's title, id, status and chapter list.
 */
package com.baidu.searchbox.comic.model;

import java.util.List;

public class ComicDetail {
    public String title;
    public String comicId;
    public String lastTime;
    public List<ComicChapter> chapters;
    public String mStatus;
    public String saveContent;
}
