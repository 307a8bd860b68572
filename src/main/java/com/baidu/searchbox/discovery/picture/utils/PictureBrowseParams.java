/*
 * Holds the options for opening the picture browser and is filled by chained setters, each of
 * which returns this. The content setters exclude each other: setItems and setUrls mark the params
 * as a URL list, and setAlbumItems marks them as an album, so the last one called decides which
 * list counts. The show setters keep a boolean and a bit in mFlags in step.
 */
package com.baidu.searchbox.discovery.picture.utils;

import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class PictureBrowseParams {
    private int mIndex = 0;

    private String mTitle;
    private List<PictureItem> mItems;
    private List<AlbumItem> mAlbumItems;
    private List<String> mUrls;
    private PictureAlbumLoader mAlbumLoader;
    private boolean mShowCaption = true;
    private boolean mShowIndicator = true;
    private boolean mShowDescription = true;
    private boolean mShowSource = true;
    private boolean mIsAlbum = true;
    private boolean mIsUrlList = false;
    /**
     * Starts with bits 1, 2, 4 and 8 set. The show setters toggle only 2, 4 and 8, so bit 1 stays
     * set; e.g. setShowSource(false) turns 15 into 7.
     */
    private int mFlags = 15;
    private String mSource = "unknown";
    private String mSlog = "";
    /**
     * When PictureBrowseParser fills it, it holds four values in the order top, left, right,
     * bottom; an empty list means no usable position was given.
     */
    private ArrayList<Integer> mPositions;

    public ArrayList<Integer> getPositions() {
        return mPositions;
    }

    /**
     * Takes a raw ArrayList, so element types are not checked here.
     */
    public PictureBrowseParams setPositions(ArrayList Positions) {
        this.mPositions = Positions;
        return this;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<AlbumItem> getAlbumItems() {
        return mAlbumItems;
    }

    public List<String> getUrls() {
        return mUrls;
    }

    public PictureAlbumLoader getAlbumLoader() {
        return mAlbumLoader;
    }

    public boolean isAlbum() {
        return mIsAlbum;
    }

    public boolean isUrlList() {
        return mIsUrlList;
    }

    public int getFlags() {
        return mFlags;
    }

    public PictureBrowseParams setIndex(int index) {
        this.mIndex = index;
        return this;
    }

    public PictureBrowseParams setShowIndicator(boolean show) {
        this.mShowIndicator = show;
        if (show) mFlags |= 2;
        else mFlags &= ~2;
        return this;
    }

    public PictureBrowseParams setShowDescription(boolean show) {
        this.mShowDescription = show;
        if (show) mFlags |= 4;
        else mFlags &= ~4;
        return this;
    }

    public PictureBrowseParams setShowSource(boolean show) {
        this.mShowSource = show;
        if (mShowSource) mFlags |= 8;
        else mFlags &= ~8;
        return this;
    }

    public PictureBrowseParams setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public List<PictureItem> getItems() {
        return mItems;
    }

    public PictureBrowseParams setItems(List<PictureItem> items) {
        // Clears the album mark and sets the URL-list mark, as setUrls does, so isAlbum and
        // isUrlList never both hold.
        mIsAlbum = false;
        mIsUrlList = true;
        this.mItems = items;
        return this;
    }

    public PictureBrowseParams setAlbumItems(List<AlbumItem> items) {
        mIsAlbum = true;
        mIsUrlList = false;
        this.mAlbumItems = items;
        return this;
    }

    public PictureBrowseParams setUrls(List<String> items) {
        mIsAlbum = false;
        mIsUrlList = true;
        this.mUrls = items;
        return this;
    }

    public PictureBrowseParams setAlbumLoader(PictureAlbumLoader loader) {
        this.mAlbumLoader = loader;
        return this;
    }

    public String getSource() {
        return mSource;
    }

    public PictureBrowseParams setSource(String source) {
        this.mSource = source;
        return this;
    }

    public String getSlog() {
        return mSlog;
    }

    public PictureBrowseParams setSlog(String slog) {
        this.mSlog = slog;
        return this;
    }

}
