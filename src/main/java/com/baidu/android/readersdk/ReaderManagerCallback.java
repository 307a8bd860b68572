package com.baidu.android.readersdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.readersdk.view.ReaderMenu;

/**
 * Host-side hooks. The reader does not launch unless an implementation is registered through
 * setReaderManagerCallback.
 */
public interface ReaderManagerCallback {
    /**
     * 底部菜单按钮是否由宿主处理
     * @param button 底部菜单按钮，如FOOTER_MENU_OFFLINE、FOOTER_MENU_CHANGE_URL
     * @param book 相关的BookInfo
     * @return 返回false用户执行ReaderLib的自身的逻辑，true代表完全使用宿主的逻辑了
     */
    boolean disableFooterMenu(int button, BookInfo book);

    void onCreate(Context context, Bundle savedInstanceState);

    void onDestroy(Context context);

    /**
     * 跳转至详情页
     * @param book 当前阅读书籍详情
     */
    void onGotoNovelDetail(final BookInfo book);

    /**
     * 获取Last Page View
     * @param currentBook 当前阅读书籍详情
     */
    View onGetLastPageView(Context context, final BookInfo currentBook);

    /**
     * 上报错误信息
     * @param currentBook 当前阅读书籍详情
     * @param errorChapter 发生错误的章节
     */
    void onSendErrorReport(final BookInfo currentBook, final Chapter errorChapter);

    /**
     * 读取阅读进度，可重新初始化BookInfo
     * @param currentBook 当前阅读书籍详情
     */
    BookInfo loadReadProgress(final BookInfo currentBook);

    /**
     * 截获View事件回调
     * @param button 阅读页中不同View Button which is clicked
     * @param currentBook 当前阅读书籍详情
     */
    View.OnClickListener onReaderButtonListener(Context context, ReaderButtonType button, final BookInfo currentBook
            , Chapter chapter);
    

    /**
     * 刷新播放时回传
     */
    void onRefreshPlayTxt();
    
    /**
     * 播放时,回传一次
     * @param requestId 外部进行请求和播放通知
     * @param book 当前阅读的小说
     * @param chapter 当前播放的章节
     * @param content 播放内容
     */
    void onPlayTxt(long requestId, final BookInfo book, String chapter, String content);
    
    /**
     * 暂停播放时回传
     */
    void onPausePlayTxt();
    
    /**
     * 恢复播放时回传
     */
    void onResumePlayTxt();
    
    /**
     * 取消播放时回传
     */
    void onCancelPlayTxt();
    
    /**
     * 检测语音合成库状态
     * @param runnable 检测后执行的runnable
     */
    void onCheckSpeechLibState(Runnable runnable);

    void syncPlayId(long requestId);
    /**
     * 保存阅读进度
     */
    void saveReadProgress(final BookInfo currentBook);

    /**
     * 到达书籍开头时回调
     * @param book
     */
    boolean onReachBookStart(Context context, final BookInfo book);
    
    /**
     * 到达书籍结尾时回调
     */
    boolean onReachBookEnd(Context context, final BookInfo book);

    /**
     * 退出阅读器时回调
     * @return true 不进行阅读器的退出
     */
    boolean interceptReaderExit(Context context, final BookInfo book, final boolean hasShelf);

    /**
     * 菜单自定义
     */
    ReaderMenu initMenu(final BookInfo book);

    /**
     * Receives the intent built by startReader, with the component already set to the SDK
     * activity, and the context from the latest getInstance call. Starting the reader is left
     * entirely to this method.
     */
    void onDynamicLoadApk(Context context, Intent intent);

    /**
     * Passed to onReaderButtonListener so the host can choose a click listener by the button's
     * login or payment state.
     */
    public enum ReaderButtonType {
        DEFAULT,
        NOT_LOGIN, // 需要登录的button
        NOT_PAY    // 需要购买的button
    }
}
