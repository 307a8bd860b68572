/*
 * Runs background jobs for the app on the IntentService worker thread, one intent at a time,
 * choosing the job from the intent's action. Widget data is merged into a serialized map on
 * external storage, zip archives are extracted, raw resources and assets are copied to given
 * paths, a kernel install is started, and a weather refresh is requested. The extract and copy
 * jobs reply with a broadcast limited to this package and tagged with the category the caller
 * supplied, and the reply echoes the inputs so the caller can match it. Kernel installs are gated
 * by a static flag shared by all instances, and weather results return through
 * WeatherSyncListener.
 */
package com.baidu.searchbox.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.home.feed.widget.weather.HomeWeatherManager;
import com.baidu.searchbox.plugins.kernels.webview.ZeusInstallHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.widget.WidgetHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonIntentService extends IntentService {
    /**
     * GLOBAL_DEBUG & true is just GLOBAL_DEBUG; WeatherSyncListener also reads this flag to gate
     * its log line.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private final Object mLock = new Object();

    /**
     * No-arg constructor used when the platform creates the service; the simple class name becomes
     * the worker thread's name.
     */
    public CommonIntentService() {
        this(CommonIntentService.class.getSimpleName());
    }

    public CommonIntentService(String name) {
        super(name);
    }

    /**
     * WebkitKernelHandler shows a failure toast for message what 3 and refreshes the runtime
     * environment for any other what.
     */
    Handler handler = new WebkitKernelHandler(this);

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent rejected by isInvalidIntent stops the service without running any job.
        if (IntentUtils.isInvalidIntent(intent)) {
            stopSelf();
            return;
        }

        if (DEBUG) {
            Log.d("CommonIntentService", "onHandleIntent: " + intent);
        }

        // Actions are compared with TextUtils.equals, so a null or unknown action matches no
        // branch and the intent is dropped without a reply.
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.baidu.searchbox.action.common.SAVE_WIDGETINFO_EXTERNAL")) {
            if (DEBUG) {
                Log.d("CommonIntentService", "save widget info");
            }
            Serializable info = intent.getSerializableExtra("widget_info_external");
            String key = intent.getStringExtra("widget_info_key");
            // Both the key and the value are required; a request missing either is ignored and
            // nothing is written.
            if(key != null && info != null){
                saveWidgetInfoExternal(getApplicationContext(),info,key);
            }
        } else if (TextUtils.equals(action, "com.baidu.searchbox.action.common.UNZIP_FILE")) {
            // Without a reply category the request is skipped entirely, so nothing is extracted
            // and no broadcast is sent.
            String rsp = intent.getStringExtra("EXTRA_UNZIP_FILE_DONE_CATEGORY");
            if (!TextUtils.isEmpty(rsp)) {
                String src = intent.getStringExtra("EXTRA_UNZIP_SOURCE_FILE");
                String dst = intent.getStringExtra("EXTRA_UNZIP_SAVE_PATH");
                // dst is replaced by the directory actually used, or by null when extraction
                // failed, so receivers should test the returned path rather than the one they
                // requested.
                dst = unzipFile(src, dst);

                Intent dst_intent = new Intent("com.baidu.searchbox.action.common.UNZIP_FILE_DONE");
                // The category copied from the request means only a receiver filtering on that
                // category matches, and setPackage keeps the broadcast inside this app.
                dst_intent.addCategory(rsp);
                dst_intent.putExtra("EXTRA_UNZIP_SOURCE_FILE", src);
                dst_intent.putExtra("EXTRA_UNZIP_SAVE_PATH", dst);
                dst_intent.setPackage(getPackageName());
                sendBroadcast(dst_intent);
            }
        } else if (TextUtils.equals(action, "com.baidu.searchbox.action.common.DEC_RAW_FILES")) {
            String rsp = intent.getStringExtra("EXTRA_DEC_RAW_FILES_DONE_CATEGORY");
            if (!TextUtils.isEmpty(rsp)) {
                int[] res_ids = intent.getIntArrayExtra("EXTRA_DEC_RAW_FILE_IDS");
                String[] dst_path = intent.getStringArrayExtra("EXTRA_DEC_RAW_FILE_PATHS");
                // The copy outcome is not reported: the reply carries the same ids and paths
                // whether or not each copy succeeded, so success has to be checked on the files
                // themselves.
                decryptRawFiles(res_ids, dst_path);

                Intent dst_intent = new Intent("com.baidu.searchbox.action.common.DEC_RAW_FILES_DONE");
                dst_intent.addCategory(rsp);
                dst_intent.putExtra("EXTRA_DEC_RAW_FILE_IDS", res_ids);
                dst_intent.putExtra("EXTRA_DEC_RAW_FILE_PATHS", dst_path);
                dst_intent.setPackage(getPackageName());
                sendBroadcast(dst_intent);
            }
        } else if (TextUtils.equals(action, "com.baidu.searchbox.action.common.DEC_ASSETS_FILES")) {
            String rsp = intent.getStringExtra("EXTRA_DEC_ASSETS_FILES_DONE_CATEGORY");
            if (!TextUtils.isEmpty(rsp)) {
                String[] src_path = intent.getStringArrayExtra("EXTRA_DEC_ASSETS_FILE_SRC_PATHS");
                String[] dst_path = intent.getStringArrayExtra("EXTRA_DEC_ASSETS_FILE_DST_PATHS");
                // As with raw files, the reply echoes the inputs regardless of which copies
                // succeeded.
                decryptAssetsFiles(src_path, dst_path);

                Intent dst_intent = new Intent("com.baidu.searchbox.action.common.DEC_ASSETS_FILES_DONE");
                dst_intent.addCategory(rsp);
                dst_intent.putExtra("EXTRA_DEC_ASSETS_FILE_SRC_PATHS", src_path);
                dst_intent.putExtra("EXTRA_DEC_ASSETS_FILE_DST_PATHS", dst_path);
                dst_intent.setPackage(getPackageName());
                sendBroadcast(dst_intent);
            }
        } else if (TextUtils.equals(action, "com.baidu.searchbox.action.common.INSTALL_ZEUS_KERNEL")) {
            String filePath = intent.getStringExtra("EXTRA_INSTALL_ZEUS_KERNEL_PATH");
            // An empty path is ignored; the install outcome is delivered to the
            // EngineInstallListener passed to the helper.
            if (!TextUtils.isEmpty(filePath)) {
                installZeusKernel(this, filePath);
            }
        } else if (TextUtils.equals(action, "com.baidu.searchbox.action.REFRESH_WIDEGT_CARD")) {
            // The refresh time is stored before the request is issued; WeatherSyncListener then
            // broadcasts the data and restarts the refresh alarm.
            WidgetHelper.saveWeatherRefreshTime(getApplicationContext(), System.currentTimeMillis());
            HomeWeatherManager.getInstance().requestWeather(new WeatherSyncListener(this), true);
        }
    }

    /**
     * Static and volatile so the guard covers every instance of the service and its value is seen
     * across threads; while it stays true, later install requests return without doing anything.
     */
    static volatile boolean sIsZeusKernelInstalling = false;
    private void installZeusKernel(Context context, String filePath) {
        if (DEBUG) {
            Log.d("CommonIntentService", "handleInstallZeusKernelMessage  sIsZeusKernelInstalling = " + sIsZeusKernelInstalling);
        }
        if (sIsZeusKernelInstalling) {
            if (DEBUG) {
                Log.d("CommonIntentService", "handleInstallZeusKernelMessage, zeus kernel is installing...");
            }
            return;
        }
        // Set before the helper is created so that a second request arriving during this install
        // is turned away.
        sIsZeusKernelInstalling = true;
        ZeusInstallHelper zeusInstallHelper = new ZeusInstallHelper(context);
        zeusInstallHelper.install("file://" + filePath,
                new EngineInstallListener(this, context, filePath));
    }

    /**
     * Save widget info to external storage, stored in a map under the given key.
     */ 
    private void saveWidgetInfoExternal(Context context,Serializable info,String key) {
        if(DEBUG){
            System.out.println("do save widget info external");
            System.out.println("key :" + key);
        }
        FileOutputStream fos = null;
        // Nothing is saved unless external storage is mounted; there is no fallback location.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The returned path is treated as one file holding a single serialized HashMap of
            // every saved key.
            File f = Utility.getExternalFilesDir(context, "widgetInfo");
            if (f != null) {
                if (!f.exists()) {
                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                // If the file cannot be written, the whole update is skipped, including the read.
                if (f.canWrite()) {
                    //读取原有的数据
                    HashMap<String,Serializable> map = null;
                    if(f.canRead()){
                        FileInputStream ios = null;
                        try{
                            ios = new FileInputStream(f);
                            ObjectInputStream oos = new Utility.WidgetInfoInputStream(ios);
                            map = (HashMap<String,Serializable>) oos.readObject();
                            ios.close();
                        }catch(Exception e){
                            e.printStackTrace();
                            Utility.closeSafely(ios);
                        }
                    }
                    // Any read failure, such as the empty file just created or unreadable content,
                    // falls back to an empty map, so the write below then stores only this one
                    // key.
                    if(map == null)
                        map = new HashMap<String,Serializable>();

                    //更新data
                    map.put(key, info);

                    try {
                        //写入map
                        fos = new FileOutputStream(f);
                        ObjectOutputStream oos = new ObjectOutputStream(fos);
                        oos.writeObject(map);

                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.closeSafely(fos);
                    }
                }
            }
        }
    }

    /**
     * Extracts every entry of the archive at src into dst and returns dst, or null when src is
     * empty or an IOException occurs; a null dst defaults to the archive's own directory, so
     * /x/a/b.zip extracts into /x/a.
     */
    private String unzipFile(String src, String dst) {
        String unzipPath = null;

        // do/while(false) gives one exit point: break jumps straight to returning null.
        do {
            if (TextUtils.isEmpty(src)) {
                break;
            }

            if (dst == null) {
                File f = new File(src);
                dst = f.getParent();
            }

            ZipFile zipFile = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            int count;
            byte data[] = new byte[2048];

            try {
                zipFile = new ZipFile(src);
                Enumeration<? extends ZipEntry> emu = zipFile.entries();
                // The trailing separator matters: without it a sibling directory such as "/x/out2"
                // would pass a prefix test against "/x/out".
                String dstRoot = new File(dst).getCanonicalPath() + File.separator;

                while (emu.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) emu.nextElement();
                    // Entry names are appended after "/" and may contain ".." segments; for dst
                    // "/x/out", entry "../evil" resolves to "/x/evil", fails the prefix check and
                    // is skipped.
                    File new_file = new File(dst + "/" + entry.getName());
                    // skip entries that would be written outside the target directory
                    if (!new_file.getCanonicalPath().startsWith(dstRoot)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        if (!new_file.exists()) {
                            new_file.mkdirs();
                        }
                        continue;
                    }

                    // Parent directories are created here because an archive may list a file
                    // before, or without, its directory entry.
                    if (!new_file.exists()) {
                        new_file.getParentFile().mkdirs();
                        new_file.createNewFile();
                    }

                    // Each entry's streams are closed at the end of its own iteration; the finally
                    // block only closes the last pair, or the pair open when an exception
                    // occurred.
                    bis = new BufferedInputStream(zipFile.getInputStream(entry));
                    bos = new BufferedOutputStream(new FileOutputStream(new_file), 2048);
                    while ((count = bis.read(data, 0, 2048)) != -1) {
                        bos.write(data, 0, count);
                    }

                    bos.flush();
                    Utility.closeSafely(bos);
                    Utility.closeSafely(bis);
                }

                // Reached only after every entry is processed; an IOException on any entry skips
                // it, so files extracted before the failure stay on disk while null is returned.
                unzipPath = dst;
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                Utility.closeSafely(bos);
                Utility.closeSafely(bis);
                try {
                    if (zipFile != null) {
                        zipFile.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } while (false);

        return unzipPath;
    }

    /**
     * Copies each raw resource byte for byte to the file at the same index in dst_paths; null,
     * empty or different-length arrays copy nothing.
     */
    private void decryptRawFiles(int[] res_ids, String[] dst_paths) {
        do {
            if (res_ids == null || res_ids.length == 0) {
                break;
            }

            if (dst_paths == null || dst_paths.length == 0) {
                break;
            }

            if (res_ids.length != dst_paths.length) {
                break;
            }

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            int count;
            byte data[] = new byte[2048];
            // Failures are per item: an IOException on one resource is logged and the loop
            // continues with the next index.
            for (int i = 0; i < res_ids.length; i++) {
                int res_id = res_ids[i];
                String path = dst_paths[i];

                try {
                    bis = new BufferedInputStream(getResources().openRawResource(res_id));
                    // FileOutputStream overwrites an existing file but does not create missing
                    // parent directories.
                    bos = new BufferedOutputStream(new FileOutputStream(path));
                    while ((count = bis.read(data, 0, 2048)) != -1) {
                        bos.write(data, 0, count);
                    }

                    bos.flush();
                    Utility.closeSafely(bos);
                    Utility.closeSafely(bis);
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    Utility.closeSafely(bos);
                    Utility.closeSafely(bis);
                }
            }
        } while (false);
    }

    /**
     * Same flow as decryptRawFiles, except that sources are asset paths opened through the
     * AssetManager; pairs are matched by index and a failed pair does not stop the rest.
     */
    private void decryptAssetsFiles(String[] src_paths, String[] dst_paths) {
        do {
            if (src_paths == null || src_paths.length == 0) {
                break;
            }

            if (dst_paths == null || dst_paths.length == 0) {
                break;
            }

            if (src_paths.length != dst_paths.length) {
                break;
            }

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            int count;
            byte data[] = new byte[2048];
            for (int i = 0; i < src_paths.length; i++) {
                String src_path = src_paths[i];
                String dst_path = dst_paths[i];

                try {
                    bis = new BufferedInputStream(getAssets().open(src_path));
                    bos = new BufferedOutputStream(new FileOutputStream(dst_path));
                    while ((count = bis.read(data, 0, 2048)) != -1) {
                        bos.write(data, 0, count);
                    }

                    bos.flush();
                    Utility.closeSafely(bos);
                    Utility.closeSafely(bis);
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    Utility.closeSafely(bos);
                    Utility.closeSafely(bis);
                }
            }
        } while (false);
    }
}
