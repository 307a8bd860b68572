/*
 * Fetches an engine package over HTTP and can resume a partial download across runs. init reads
 * the installed engine version and restores saved progress from a small key=value meta file next
 * to the zip. downloadZeus then runs query, whose callback parses a length-prefixed reply into
 * server version name, version code and package URL. Only when that yields update info does
 * downloadFile fetch the zip through FileDownloadCallback, which appends to the file, updates byte
 * counters held in the outer instance and writes the meta file on shutdown. That saved state is
 * what lets a later run send a Range header instead of starting over.
 */
package com.baidu.webkit.sdk.internal.blink;

import android.content.Context;
import android.os.Environment;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.internal.ChecksumUtils;
import com.baidu.webkit.sdk.internal.CommonUtils;
import com.baidu.webkit.sdk.internal.FileUtils;
import com.baidu.webkit.sdk.internal.HttpUtils;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.RequestWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.List;
import java.util.Map;

class BlinkEngineInstallerHttp extends AbsBlinkEngineInstaller {

    /**
     * Keys of the meta file: each is written as key=value, and reading takes everything after the
     * key plus one separator character.
     */
    private static final String ITEM_NAME_VERSION_NAME = "ver-name";
    private static final String ITEM_NAME_VERSION_CODE = "ver-code";
    private static final String ITEM_NAME_COMPLETED = "completed";
    private static final String ITEM_NAME_TOTAL = "total";
    private static final String ITEM_NAME_CHECKSUM = "checksum";

    private static final int ITEM_VALUE_COMPLETED_TRUE = 1;
    private static final int ITEM_VALUE_COMPLETED_FALSE = 0;

    public static final String SCHEMA_HTTP = "http://";
    private static final String ZEUS_META_FILE = "meta.data";
    private static final String ZEUS_ZIP_FILE = "zeus.zip";

    public static final int TYPE_AUTO = 1;
    public static final int TYPE_MANUAL = 2;
    public static final int TYPE_INSTALL_KERNEL = 3;

    /**
     * Applied only to the version query connection; the file download sets no timeout here.
     */
    private static final int CONNECTION_TIMEOUT = 3000;
    private static final String SDK_CODE = "j2";
    private static final String TAG = "ZeusEngineInstaller";

    private Context mContext = null;
    private String mUpdateUrl = null;
    private BEngineManager.OnEngineListener mListener = null;
    private Map<String, String> mHeaders = null;

    private boolean mZeusInstalled = false;
    private String mZeusCode = null;
    /**
     * Numeric form of the installed version, left at 0 when nothing is installed or the
     * frame/kernel check fails, so the server version is then compared against 0.
     */
    private long mZeusCurVersionName = 0;

    /**
     * Filled by QueryCallback.extract from the server reply and written into the meta file by
     * saveDownloadMetaFile.
     */
    private String mServerZeusVerName = null;
    private String mServerZeusVerCode = null;
    private String mZeusUpdateUrl = null;

    private String mMetaFile = null;
    private String mZeusFile = null;
    /**
     * mTotal is the expected full size, mDownloaded the bytes now in the zip (resumed part
     * included), and mAlreadyDownloaded the zip length restored in init and used as the Range
     * offset.
     */
    private int mTotal = 0;
    private int mDownloaded = 0;
    private int mAlreadyDownloaded = 0;
    private boolean mContinueDownloadSupported = false;

    /**
     * Restored from the meta file in init and compared with the server version to decide whether
     * an existing partial zip belongs to the version now offered.
     */
    private long mLastDownloadVersionName = 0;
    private boolean mDownloadCompleted = false;

    public BlinkEngineInstallerHttp(Context context, String url, EngineManagerBlink manager,
            BEngineManager.OnEngineListener listener, boolean isForced, Map<String, String> headers) {
        super(context, manager, listener, isForced);

        if (context != null) {
            // The application context is kept, so the installer does not hold on to a
            // shorter-lived context.
            mContext = context.getApplicationContext();
        }
        mUpdateUrl = url;
        mListener = listener;
        mHeaders = headers;
        // Both paths are fixed here, so the storage location chosen at construction (external or
        // private) holds for this installer's lifetime.
        initZeusFile();
    }

    private boolean downloadFile() {
        boolean result = true;
        HttpUtils httpUtils = new HttpUtils(mContext, mZeusUpdateUrl, new FileDownloadCallback());
        final long verNum = CommonUtils.versionStrToNum(mServerZeusVerName);
        // Same version as the saved partial: a completed download skips the network and returns
        // true; with 1000 bytes saved the request carries "bytes=1000-"; with nothing saved a
        // fresh empty file is created.
        if (verNum == mLastDownloadVersionName) {
            if (mDownloadCompleted) {
                LogUtils.d(BlinkEngineInstallerHttp.TAG, "=== already downloaded, ver = " + verNum);
                return result;
            } else {
                if (mAlreadyDownloaded > 0) {
                    httpUtils.addHeader("RANGE", "bytes=" + mAlreadyDownloaded + "-");
                } else {
                    result = FileUtils.createNewFile(mZeusFile);
                }
            }
        } else {
            // A different version discards the saved meta data and the partial zip and starts from
            // an empty file.
            removeTmpFile();
            result = FileUtils.createNewFile(mZeusFile);
        }

        if (result) {
            // The request runs only if the zip file could be prepared; writing and counting happen
            // in FileDownloadCallback.
            result = httpUtils.download();
        }

        return result;
    }

    /**
     * Returns 0 when the file does not exist; the length becomes the resume offset.
     */
    private static int getDownloadDataLen(String zeusFilePath) {
        int length = 0;
        File file = new File(zeusFilePath);
        if (file.exists()) {
            length = (int) file.length();
        }
        return length;
    }

    /**
     * Uses a package-named folder on external storage when it is mounted, otherwise the app's
     * private files dir; either way "/zeus/" is appended, so a files dir "/data/data/p/files"
     * gives "/data/data/p/files/zeus/".
     */
    private static String getDownloadDir(Context context) {
        String baseDir = null;
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            final File sdCardDir = Environment.getExternalStorageDirectory();
            baseDir = sdCardDir.getAbsolutePath() + "/baidu/zeus/"
                    + context.getPackageName();
        } else {
            final File privateFileDir = context.getFilesDir();
            baseDir = privateFileDir.getAbsolutePath();
        }
        return baseDir + "/zeus/";
    }

    private static String getMetaFilePath(Context context) {
        return getDownloadDir(context) + ZEUS_META_FILE;
    }

    public static String getZeusFilePath(Context context) {
        return getDownloadDir(context) + ZEUS_ZIP_FILE;
    }

    /**
     * Maps OS ids 1 to 16 to "ze1" to "ze16"; any other id leaves null, which is passed as is to
     * RequestWriter.addVersion in query.
     */
    private void initZeusCode() {
        switch (WebKitInitBlink.getZeusOSID()) {
            case 1:
                mZeusCode = "ze1";
                break;

            case 2:
                mZeusCode = "ze2";
                break;

            case 3:
                mZeusCode = "ze3";
                break;

            case 4:
                mZeusCode = "ze4";
                break;

            case 5:
                mZeusCode = "ze5";
                break;

            case 6:
                mZeusCode = "ze6";
                break;

            case 7:
                mZeusCode = "ze7";
                break;

            case 8:
                mZeusCode = "ze8";
                break;

            case 9:
                mZeusCode = "ze9";
                break;

            case 10:
                mZeusCode = "ze10";
                break;

            case 11:
                mZeusCode = "ze11";
                break;

            case 12:
                mZeusCode = "ze12";
                break;

            case 13:
                mZeusCode = "ze13";
                break;

            case 14:
                mZeusCode = "ze14";
                break;

            case 15:
                mZeusCode = "ze15";
                break;

            case 16:
                mZeusCode = "ze16";
                break;

            default:
                mZeusCode = null;
                break;
        }
    }

    /**
     * Ends nonzero only when an engine is installed, its version name is present and the
     * frame/kernel check with the strict flag false passes; any other case makes every newer
     * server version qualify.
     */
    private void initZeusCurVersion() {
        mZeusCurVersionName = 0L;
        if (mZeusInstalled) {
            final String verName = WebKitVersionBlink.getVersionName(mContext);
            if (verName != null) {
                mZeusCurVersionName = CommonUtils.versionStrToNum(verName);
            }
            if (!WebKitVersionBlink.isFrameAndKernelMatch(WebKitVersionBlink.getVersionCode(mContext),
                    WebKitVersionBlink.getVersionName(mContext), false)) {
                mZeusCurVersionName = 0L;
            }
        }
    }

    private void initZeusFile() {
        mZeusFile = getZeusFilePath(mContext);
        mMetaFile = getMetaFilePath(mContext);
    }

    /**
     * Forgets restored progress so that downloadFile no longer treats a partial zip as resumable.
     */
    private void resetMetaData() {
        mLastDownloadVersionName = 0;
        mDownloadCompleted = false;
        mAlreadyDownloaded = 0;
    }

    /**
     * Returns null when no meta file exists, when the saved version name and code fail the strict
     * frame/kernel check, or when the saved checksum differs from the zip's current checksum. In
     * that last case both files are left on disk. The downloaded count comes from the zip's real
     * length, not from the meta file.
     */
    public static BEngineManager.BDownloadMetaData restoreDownloadMetaFile(Context context) {
        BEngineManager.BDownloadMetaData result = null;
        final String metaFile = getMetaFilePath(context);
        final String zeusFile = getZeusFilePath(context);

        File file = new File(metaFile);
        if (file.exists()) {
            LineNumberReader reader = null;
            String verName = null;
            String verCode = null;
            boolean completed = false;
            int total = 0;
            long checkSum = 0;

            try {
                reader = new LineNumberReader(new FileReader(metaFile));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(ITEM_NAME_VERSION_NAME)) {
                        // A line "ver-name=1.2.3" gives "1.2.3"; lines with unknown keys are
                        // ignored.
                        verName = line.substring(ITEM_NAME_VERSION_NAME.length() + 1);
                    } else if (line.startsWith(ITEM_NAME_VERSION_CODE)) {
                        verCode = line.substring(ITEM_NAME_VERSION_CODE.length() + 1);
                    } else if (line.startsWith(ITEM_NAME_COMPLETED)) {
                        final int value = Integer.parseInt(line.substring(ITEM_NAME_COMPLETED.length() + 1));
                        completed = value == ITEM_VALUE_COMPLETED_TRUE;
                    } else if (line.startsWith(ITEM_NAME_TOTAL)) {
                        total = Integer.parseInt(line.substring(ITEM_NAME_TOTAL.length() + 1));
                    } else if (line.startsWith(ITEM_NAME_CHECKSUM)) {
                        checkSum = Long.parseLong(line.substring(ITEM_NAME_CHECKSUM.length() + 1));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A read or parse error deletes both the meta file and the zip, and the check
                // below still runs with whatever fields were read before the error.
                FileUtils.remove(metaFile);
                FileUtils.remove(zeusFile);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Throwable e) {
                }
            }

            // The checksum ties the meta file to the exact zip contents present when it was saved,
            // so a zip changed since then is not resumed.
            if (WebKitVersionBlink.isFrameAndKernelMatch(verCode, verName, true) && checkSum == ChecksumUtils.getChecksum(zeusFile)) {
                final int downloaded = getDownloadDataLen(zeusFile);
                result = new BEngineManager.BDownloadMetaData(verName, verCode, completed, total, downloaded, checkSum);
            }
        }
        return result;
    }

    /**
     * Rewrites the meta file from scratch; when the server version name or code is unknown no meta
     * file is left, so the next init restores nothing.
     */
    private void saveDownloadMetaFile() {
        File file = new File(mMetaFile);
        if (file.exists()) {
            file.delete();
        }
        if (mServerZeusVerName == null || mServerZeusVerCode == null) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        FileOutputStream fileOutputStream = null;
        try {
            file.createNewFile();
            fileOutputStream = new FileOutputStream(mMetaFile);
            stringBuilder.append(ITEM_NAME_VERSION_NAME);
            stringBuilder.append("=");
            stringBuilder.append(mServerZeusVerName);
            stringBuilder.append("\r\n");

            stringBuilder.append(ITEM_NAME_VERSION_CODE);
            stringBuilder.append("=");
            stringBuilder.append(mServerZeusVerCode);
            stringBuilder.append("\r\n");

            final int completed = mDownloadCompleted ? ITEM_VALUE_COMPLETED_TRUE : ITEM_VALUE_COMPLETED_FALSE;
            stringBuilder.append(ITEM_NAME_COMPLETED);
            stringBuilder.append("=");
            stringBuilder.append(completed);
            // The total line is written only for an incomplete download with fewer bytes than
            // expected, so a completed download restores a total of 0.
            if (!mDownloadCompleted && mTotal > mDownloaded) {
                stringBuilder.append("\r\n");

                stringBuilder.append(ITEM_NAME_TOTAL);
                stringBuilder.append("=");
                stringBuilder.append(mTotal);
            }

            stringBuilder.append("\r\n");
            stringBuilder.append(ITEM_NAME_CHECKSUM);
            stringBuilder.append("=");
            // Checksum of the zip as it is on disk at save time, which restoreDownloadMetaFile
            // compares against later.
            stringBuilder.append(ChecksumUtils.getChecksum(mZeusFile));

            byte[] bytes = stringBuilder.toString().getBytes();
            fileOutputStream.write(bytes, 0, bytes.length);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * A download is attempted only when query returns update info. A completed flag, whether
     * restored in init or set while downloading, turns a failed query or download into success, so
     * a run with no network and a fully downloaded zip still returns true.
     */
    @Override
    protected boolean downloadZeus() {
        boolean result = false;
        // compare the version and check network
        if (query() != null) {
            result = downloadFile();
        }
        if (!result && mDownloadCompleted) {
            result = true;
        }
        return result;
    }

    @Override
    protected String getLocalZeusFile() {
        return mZeusFile;
    }

    /**
     * Briefly initializes the installed engine to read its version and destroys it again, then
     * resets the per-run counters and restores saved progress; always returns true.
     */
    @Override
    protected boolean init() {
        mZeusInstalled = WebKitInitBlink.initWebKit(mContext, false);
        initZeusCode();
        initZeusCurVersion();
        if (mZeusInstalled) {
            WebKitInitBlink.destroyWebKit(mContext);
        }

        // mDownloaded starts at 0 even when resuming; onResponseCode adds the saved bytes back
        // when the server answers 206.
        mDownloaded = 0;
        mAlreadyDownloaded = 0;
        mContinueDownloadSupported = false;
        mDownloadCompleted = false;

        BEngineManager.BDownloadMetaData metaData = restoreDownloadMetaFile(mContext);
        if (metaData != null) {
            mLastDownloadVersionName = CommonUtils.versionStrToNum(metaData.getVerName());
            mDownloadCompleted = metaData.isDownloadCompleted();
            mAlreadyDownloaded = metaData.getDataDownloaded();
        }
        return true;
    }

    @Override
    protected BEngineManager.UpdateInfo query() {
        // The query URL carries the OS code and the SDK code. QueryCallback buffers the body and
        // parses it at shutdown, so null means no newer version, a rejected reply or any failure
        // before parsing.
        String urlStr = RequestWriter.addVersion(mUpdateUrl, mZeusCode, SDK_CODE);
        QueryCallback queryCallback = new QueryCallback();
        HttpUtils httpUtils = new HttpUtils(mContext, urlStr, queryCallback);
        httpUtils.setConnTimeOut(CONNECTION_TIMEOUT);
        httpUtils.download();
        return queryCallback.getUpdateInfo();
    }

    @Override
    protected void removeTmpFile() {
        // Clears the restored progress fields before deleting the meta file and the zip.
        resetMetaData();
        FileUtils.remove(mMetaFile);
        FileUtils.remove(mZeusFile);
    }

    /**
     * onResponseCode opens the zip stream that onReceivedData writes to, and sets the resume flag
     * that onReceivedHeaders reads, so it has to run before both.
     */
    private class FileDownloadCallback implements HttpUtils.OnNetListener {

        private FileOutputStream mFileOutputStream = null;

        private void closeFileStream() {
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                } catch (Throwable e) {
                }
                mFileOutputStream = null;
            }
        }

        @Override
        public boolean onConnShutdown() {
            // The meta file is written on every shutdown, finished or not, so partial progress
            // survives for the next init.
            saveDownloadMetaFile();
            closeFileStream();
            return true;
        }

        @Override
        public boolean onConnStart() {
            return true;
        }

        @Override
        public boolean onReceivedData(byte[] datas, int startPos, int endPos) {
            boolean result = false;
            try {
                // Completion is flagged only when the count hits the total exactly: with 3000
                // bytes resumed, a total of 5000 and a 2000-byte chunk, mDownloaded reaches 5000
                // and completed becomes true. A listener result of 2 or 1 stops the download with
                // install result 3 or 2; any other value continues. Any exception returns false.
                mFileOutputStream.write(datas, startPos, endPos);
                mDownloaded += endPos;
                mDownloadCompleted = false;
                if (mDownloaded == mTotal) {
                    mDownloadCompleted = true;
                }
                if (mListener != null) {
                    final int updateResult = mListener.onDownload(mTotal, mDownloaded);
                    if (2 == updateResult) {
                        setInstallResult(3);
                    } else if (1 == updateResult) {
                        setInstallResult(2);
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            } catch (Throwable ex) {
            }
            return result;
        }

        @Override
        public boolean onReceivedHeaders(Map<String, List<String>> headers) {
            boolean result = true;
            if (headers != null) {
                for (String key : headers.keySet()) {
                    if (key != null && HttpUtils.isHeaderEqueal(key, "Content-Length")) {
                        final List<String> values = headers.get(key);
                        for (String value : values) {
                            if (value != null) {
                                mTotal = Integer.parseInt(value);
                                if (mTotal > 0) {
                                    break;
                                }
                            }
                        }
                    }
                }

                result = mTotal > 0;
                if (result) {
                    if (mContinueDownloadSupported) {
                        mTotal += mAlreadyDownloaded;
                    }
                }
            } else {
                result = false;
                LogUtils.e(TAG, "Response header is empty when getting data of zeus engine");
            }
            return result;
        }

        @Override
        public boolean onResponseCode(int code) {
            boolean result = false;
            if (code == 200 || code == 206) {
                closeFileStream();
                if (mAlreadyDownloaded > 0) {
                    if (code == 206) {
                        // server resumed the partial download
                        mDownloaded += mAlreadyDownloaded;
                        mContinueDownloadSupported = true;
                    } else {
                        // removeTmpFile also zeroes mAlreadyDownloaded, so the fresh body is
                        // counted from 0.
                        removeTmpFile();
                        FileUtils.createNewFile(mZeusFile);
                    }
                }
                try {
                    mFileOutputStream = new FileOutputStream(mZeusFile, true);
                    result = true;
                } catch (Throwable e) {
                }
            } else if (code == 416) {
                removeTmpFile();
                LogUtils.e(TAG, "[Status code: 416] Failed but has recovered. Please try again.");
            } else {
                LogUtils.e(TAG, "Status code: " + code + " returned from server when getting data of zeus engine");
            }
            return result;
        }
    }

    /**
     * Gathers the whole query reply in memory and parses it only once the connection shuts down.
     */
    private class QueryCallback implements HttpUtils.OnNetListener {

        private ByteArrayOutputStream mBos = null;
        private BEngineManager.UpdateInfo mUpdate = null;

        public BEngineManager.UpdateInfo getUpdateInfo() {
            return mUpdate;
        }

        private void closeStream() {
            if (mBos != null) {
                try {
                    mBos.close();
                } catch (Exception e) {
                }
                mBos = null;
            }
        }

        /**
         * The reply holds up to three fields, version name, version code and package URL, each a
         * 2-byte length read by CommonUtils.read2BytesNum followed by that many bytes, decoded
         * with the platform charset. An empty name or a failed strict frame/kernel check sets
         * install result 9. A server version not above the installed one sets install result 1 and
         * leaves the URL unread.
         */
        private boolean extract(byte[] datas) {
            int pos = 0;
            int urlLen = 0;
            boolean result = false;
            boolean allow = false;

            urlLen = CommonUtils.read2BytesNum(datas, pos);
            pos += 2;
            mServerZeusVerName = new String(datas, pos, urlLen);
            pos += urlLen;

            if (mServerZeusVerName.isEmpty()) {
                setInstallResult(9);
            } else {
                urlLen = CommonUtils.read2BytesNum(datas, pos);
                pos += 2;
                mServerZeusVerCode = new String(datas, pos, urlLen);
                pos += urlLen;

                if (!WebKitVersionBlink.isFrameAndKernelMatch(mServerZeusVerCode, mServerZeusVerName, true)) {
                    setInstallResult(9);
                } else {
                    long updateName = CommonUtils.versionStrToNum(mServerZeusVerName);
                    if (mZeusCurVersionName < updateName) {
                        urlLen = CommonUtils.read2BytesNum(datas, pos);
                        pos += 2;
                        mZeusUpdateUrl = new String(datas, pos, urlLen);
                        pos += urlLen;

                        allow = true;
                    } else {
                        setInstallResult(1);
                    }
                }
            }

            if (allow) {
                if (mZeusUpdateUrl != null) {
                    // UpdateInfo carries only the version name; the URL stays in mZeusUpdateUrl,
                    // where downloadFile picks it up.
                    mUpdate = new BEngineManager.UpdateInfo(mServerZeusVerName, null);
                    result = true;
                } else {
                    LogUtils.e(TAG, "Failed to parse the url of zeus engine");
                }
            } else {
                LogUtils.d(TAG, "No new version available.");
            }
            return result;
        }

        @Override
        public boolean onConnShutdown() {
            boolean result = false;
            if (mBos != null) {
                byte[] datas = null;
                try {
                    datas = mBos.toByteArray();
                    result = extract(datas);
                } catch (Throwable e) {
                }
            }
            closeStream();
            return result;
        }

        @Override
        public boolean onConnStart() {
            return true;
        }

        @Override
        public boolean onReceivedData(byte[] datas, int startPos, int endPos) {
            boolean result = false;
            try {
                mBos.write(datas, 0, endPos);
                result = true;
            } catch (Throwable e) {
            }
            return result;
        }

        @Override
        public boolean onReceivedHeaders(Map<String, List<String>> headers) {
            boolean found = false;
            boolean result = true;
            if (headers != null) {
                for (String key : headers.keySet()) {
                    if (key != null && HttpUtils.isHeaderEqueal(key, "Cookie")) {
                        final List<String> values = headers.get(key);
                        for (String value : values) {
                            if (value != null) {
                                String[] items = value.split(";");
                                for (String item : items) {
                                    if (item.equalsIgnoreCase("Server=flyflow")) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (found) {
                        break;
                    }
                }

                if (!found) {
                    LogUtils.e(TAG, "Response header is invalid.");
                    result = false;
                }
            } else {
                result = false;
                LogUtils.e(TAG, "Response header is empty when getting the url of zeus engine");
            }
            return result;
        }

        @Override
        public boolean onResponseCode(int code) {
            boolean result = false;
            if (code == 200) {
                closeStream();
                try {
                    mBos = new ByteArrayOutputStream();
                    result = true;
                } catch (Throwable e) {
                }
            } else {
                LogUtils.e(TAG, "Status code: " + code + " returned from server when getting the url of zeus engine");
            }
            return result;
        }
    }
}
