/*
 * Abstract bridge through which reader code reaches the host app's settings and actions: key
 * bindings, bookmarks, voice playback, page animation, chapters, screen timeout and day/night
 * mode. One instance is held statically. Each constructed subclass registers itself, and
 * Instance() returns it until clear() is called. Callers such as ReaderService must handle a null
 * Instance().
 */
package com.baidu.android.readersdk.interfaces;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.enums.ReaderBaseEnum;

import org.geometerplus.fbreader.bookmark.BookMarkProto;

public abstract class ReaderBaseApplication {
    
    public static final String NoAction = "none";
    
    private static ReaderBaseApplication mInstance;
    
    /**
     * The most recently constructed subclass replaces any earlier one.
     */
    protected ReaderBaseApplication() {
        mInstance = this;
    }
    
    public static ReaderBaseApplication Instance() {
        return mInstance;
    }
    
    /**
     * After this, Instance() returns null until another subclass is constructed.
     */
    public static void clear() {
        mInstance = null;
    }

    public abstract boolean hasActionForKey(int keyCode, boolean longpress);

    public abstract void bindKey(int keyCode, boolean longpress, String actionId);

    public abstract void addBookMark();

    public abstract void delBookMark();

    public abstract BookMarkProto.BookMarkList getBookMarks();

    public abstract boolean isVoiceAvailable();

    public abstract int getPrefetchNumber();

    public abstract void setPrefetchNumber(int prefetchLenth);

    public abstract void pausePlayTxt();

    public abstract void resumePlayTxt();
    
    public abstract void cancelPlayTxt();
    
    public abstract void notifyVoicePlayStatus(long speed, int pid, int offset, int status);

    public abstract ReaderBaseEnum.Animation getPageTurningAnimation();

    public abstract void setPageTurningAnimation(ReaderBaseEnum.Animation anim);

    //屏幕设置
    public abstract boolean isLeftHandMode();

    public abstract void setLeftHandMode(boolean isLeftHandMode);

    public abstract int getCurrentChapterIndex();
    
    public abstract void reloadBookChapterData(int chapterIndex);

    public abstract void appendRemainCatalog(BookInfo info, Catalog remainCatalog);

    public abstract void setRestTime(long restTime);

    public abstract long getRestTime();

    public abstract void setScreenOffTimeValue(ReaderBaseEnum.ScreenProtectTime value);

    public abstract int getScreenOffTimeValue();

    public abstract boolean isMenuShow();

    /**
     * ReaderService does not check this flag; it schedules or cancels alarms only from the intents
     * it receives.
     */
    public abstract boolean isAutoSwitchModeEnabled();

    public abstract void setAutoSwitchModeEnabled(boolean enabled);

    /**
     * ReaderService reads this and the night time as milliseconds after midnight, and does nothing
     * when the two are equal.
     */
    public abstract long getAutoSwitchDayTime();

    public abstract void setAutoSwitchDayTime(long timeMs);

    public abstract long getAutoSwitchNightTime();

    public abstract void setAutoSwitchNightTime(long timeMs);

    public abstract void switchToDayMode();

    public abstract void switchToNightMode();

    public abstract boolean isNightMode();
}
