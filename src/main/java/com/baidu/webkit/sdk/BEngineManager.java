/*
 * Base engine manager whose methods all report that no engine work is possible. available() is
 * false, both version strings are empty and download metadata is null. Each async install or
 * upgrade call reports RET_FAILED_OTHERS to a non-null listener before returning, and installSync
 * returns the same code. The nested types define the contract: OnEngineListener carries the
 * download-control and result codes, while BDownloadMetaData and UpdateInfo are plain value
 * holders.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Zeus管理类
 * <p>
 * 可对Zeus进行安装、升级、删除等管理
 * </p>
 */
public class BEngineManager {

    /**
     * Immutable snapshot of a download's progress and identity; every field is set once in the
     * constructor and has no setter.
     */
    public static class BDownloadMetaData {
        private boolean mDownloadCompleted;
        /**
         * Sizes are int, so a value above Integer.MAX_VALUE cannot be represented.
         */
        private int mDataDownloaded;
        private int mDataSize;
        private String mVerCode;
        private String mVerName;
        private long mChecksum;

        /**
         * The argument order differs from the field order, and total size comes before downloaded
         * size, so new BDownloadMetaData(n, c, false, 1000, 250, k) means 250 of 1000 done.
         */
        public BDownloadMetaData(String verName, String verCode, boolean downloadCompleted, int dataSize, int dataDownloaded, long checksum) {
            mVerName = verName;
            mVerCode = verCode;
            mDownloadCompleted = downloadCompleted;
            mDataSize = dataSize;
            mDataDownloaded = dataDownloaded;
            mChecksum = checksum;
        }

        /** 下载的文件是否已完成 */
        public boolean isDownloadCompleted() {
            return mDownloadCompleted;
        }

        /** 已下载的大小 */
        public int getDataDownloaded() {
            return mDataDownloaded;
        }

        /** 文件总大小 */
        public int getDataSize() {
            return mDataSize;
        }

        /** 内核Versioncode */
        public String getVerCode() {
            return mVerCode;
        }

        /** 内核VersionName */
        public String getVerName() {
            return mVerName;
        }

        /**
         * Return the checksum of the data
         * */
        public long getChecksum() {
            return mChecksum;
        }
    }

    /**
     * 安装、升级监听器
     */
    public interface OnEngineListener {
        /**
         * 下载过程中返回 0 继续下载 1 停止下载 2 cancel
         */
        public static final int DOWNLOAD_CONTINUE = 0;
        /**
         * These are onDownload return values, not result codes. DOWNLOAD_STOP is 1 where
         * RET_STOPPED is 2, and DOWNLOAD_CANCEL is 2, the same number as RET_STOPPED, so the two
         * sets must not be mixed.
         */
        public static final int DOWNLOAD_STOP = 1;
        public static final int DOWNLOAD_CANCEL = 2;
        /**
         * 安装或更新前回调
         */
        public int onPreInstall();

        /**
         * 检测到最新版本信息回调
         * <p>
         * 用于checkNewVersionAsync
         * </p>
         */
        public void onHasNewVersion(UpdateInfo updateInfo);

        /**
         * 安装或更新前的准备回调
         * 
         * @return true 成功
         */
        public boolean onPrepare();

        /**
         * 下载进度回调，可返回 DOWNLOAD_CANCEL/DOWNLOAD_STOP/DOWNLOAD_CONTINUE
         * 
         * @param downloaded 已下载字节数
         * @param total 下载总字节数
         * @return DOWNLOAD_CANCEL/DOWNLOAD_STOP/DOWNLOAD_CONTINUE
         */
        public int onDownload(int downloaded, int total);

        /**
         * 安装完毕
         * 
         * @param retCode 返回码
         * @param retMsg 返回信息
         */
        public void onInstalled(int retCode, String retMsg);

        /**
         * 无新程序包
         */
        public static final int RET_NO_NEW_PACKAGE = 1;

        /**
         * 用户取消了安装
         */
        public static final int RET_CANCELED = 3;

        /**
         * The result codes in this interface take each value from 0 to 13 exactly once, so a code
         * identifies one outcome.
         */
        public static final int RET_STOPPED = 2;

        /**
         * 新安装包
         */
        public static final int RET_NEW_PACKAGE_INSTALLED = 0;

        /**
         * 本地无相应程序包
         */
        public static final int RET_NO_CORRESPONDING_PACKAGE = 9;

        /**
         * 网络错误
         */
        public static final int RET_FAILED_NETWORK = 5;

        /**
         * 磁盘错误
         */
        public static final int RET_FAILED_STORAGE_IO = 4;

        /**
         * 已有安装、升级任务正在进行中
         */
        public static final int RET_FAILED_ALREADY_RUNNING = 8;

        /**
         * 无效程序包文件
         */
        public static final int RET_FAILED_INVALID_ARCHIVE = 6;

        /**
         * 非法webkit
         */
        public static final int RET_FAILED_INVALID_WEBKIT = 7;

        /**
         * 错误参数
         */
        public static final int RET_ILLEGAL_ARGUMENTS = 10;

        /**
         * 无效的patch更新包
         */
        public static final int RET_FAILED_INVALID_PATCH_ARCHIVE = 11;

        /**
         * 无效的patch文件
         */
        public static final int RET_FAILED_INVALID_PATCH_FILE = 12;

        /**
         * 未知错误
         */
        public static final int RET_FAILED_OTHERS = 13;
    }

    /** 内核更新提示信息 */
    public static class UpdateInfo {
        /**
         * 版本信息
         */
        public String version;

        /**
         * 更新信息
         */
        public String info;

        /**
         * The fields stay public and mutable after construction.
         */
        public UpdateInfo(String v, String i) {
            this.version = v;
            this.info = i;
        }
    }

    /**
     * The context is ignored; because the constructor is protected, instances come from subclasses
     * or this package.
     */
    protected BEngineManager(Context context) {
    }

    /**
     * 内核是否可用
     * 
     * @return true为可用
     */
    public boolean available() {
        // This base class never reports an engine as usable.
        return false;
    }

    /**
     * 异步检查当前版本是否有版本更新
     * 
     * @param currentVer 当前版本号
     * @param l 监听器，用于接收是否有版本更新信息
     */
    public void checkNewVersionAsync(String currentVer, OnEngineListener l) {
        if (null != l) {
            // A null UpdateInfo is the only answer, and it is delivered synchronously on the
            // caller's thread despite the method name.
            l.onHasNewVersion(null);
        }
    }

    /**
     * 异步安装Zeus
     * 
     * @param l 回调
     */
    public void installAsync(String url, OnEngineListener l) {
        if (null != l) {
            // Fails at once with RET_FAILED_OTHERS and a null message; with a null listener the
            // call has no effect at all.
            l.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS,
                    null);
        }
    }

    /**
     * 异步安装Zeus
     * 
     * @param l 回调
     */
    public void installAsync(String url, OnEngineListener l, boolean roaming,
            Map<String, String> params) {
        // The roaming flag and params are ignored, and the outcome matches the two-argument form.
        if (null != l) {
            l.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS,
                    null);
        }
    }

    /**
     * 升级到指定版本
     * 
     * @param url 指定版本下载URL
     * @param l 监听器，升级回调接口
     */
    public void upgradeAsync(String url, OnEngineListener l) {
        // Gives the same immediate RET_FAILED_OTHERS report as the install calls; the URL is never
        // read.
        if (null != l) {
            l.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS,
                    null);
        }
    }

    /**
     * 升级到指定版本
     * 
     * @param url 指定版本下载URL
     * @param l 监听器，升级回调接口
     * @param roaming 设置是否开启wwan
     */
    public void upgradeAsync(String url, OnEngineListener l, boolean roaming,
            Map<String, String> params) {
        // As with the install overload, roaming and params have no effect.
        if (null != l) {
            l.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS,
                    null);
        }
    }

    public void upgradeInDiffAsync(String url, String diffBaseVer,
            OnEngineListener l) {
        // diffBaseVer is not read, and a diff upgrade fails the same way as a full one.
        if (null != l) {
            l.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS,
                    null);
        }
    }

    public BDownloadMetaData getDownloadMetaData() {
        // Callers must handle null, because no download is ever tracked here.
        return null;
    }

    public String getEngineVersionCode() {
        // Both version getters return an empty string, never null.
        return "";
    }

    public String getEngineVersionName() {
        return "";
    }

    /** 删除Zeus */
    public void remove() {
    }

    /**
     * 同步安装内核
     * 
     * @return 返回码详细请见{@link BEngineManager.OnEngineListener}
     */
    public int installSync() {
        // Fails with RET_FAILED_OTHERS without doing any work, like installAsync.
        return BEngineManager.OnEngineListener.RET_FAILED_OTHERS;
    }

    /**
     * 更新Zeus所用的jar包
     * 
     * @param context 上下文
     * @param filePath zeus包路径
     * @param version name
     * @return true表示更新成功
     */
    public boolean updateZeusJars(Context context, String filePath,
            String version) {
        // Nothing is updated, and false is returned regardless of path or version.
        return false;
    }
}
