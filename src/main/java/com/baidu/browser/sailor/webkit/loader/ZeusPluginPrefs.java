/*
 * Keeps Zeus plugin state in the app's default SharedPreferences under plugin_zeus_* keys: install
 * source, version, path, and the installed, launched and enabled flags. Every write goes through
 * apply, so it returns before the value reaches disk. clearInstalledEngine removes the installed
 * engine through the engine manager, then recursively deletes the workspace and backup
 * directories. requestInstall and requestRemove only set in-memory flags on this instance.
 */
package com.baidu.browser.sailor.webkit.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.baidu.browser.core.util.BdLog;
import com.baidu.browser.sailor.platform.BdSailorPlatform;
import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.File;

public class ZeusPluginPrefs {
    private static final String logTag = ZeusPluginPrefs.class.getSimpleName();
    /**
     * Set only by requestInstall and requestRemove.
     */
    private boolean installRequested;
    private boolean removeRequested;
    private String cachedPath = null;
    
    /**
     * Stored as an int; getInstallSource narrows it back to a byte, so any byte value comes back
     * unchanged.
     */
    void saveInstallSource(Context c, byte from){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("plugin_zeus_from", from);
        editor.apply();
    }
    
    /**
     * A null context or a missing key reads as disabled.
     */
    private boolean readEnabledFlag(Context c){
        if (c != null) {
            return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(
                    "plugin_zeus_enabled", false);
        }
        return false;
    }
    
    /**
     * Selects engine 0 before removing the installed engine. The engine is removed and the factory
     * destroyed only when a manager exists, that is for T5 or T7. The directories below are
     * deleted for every type.
     */
    public void clearInstalledEngine(Context c,
                                     BdWebkitManager.EngineType type){
        BWebKitFactory.setEngine(0);
        BEngineManager mgr = null;
        if(BdWebkitManager.EngineType.T5 == type){
            mgr = BWebKitFactory.createEngineManager(1);
        }
        else if(BdWebkitManager.EngineType.T7 == type){
            mgr = BWebKitFactory.createEngineManager(2);
            BdLog.d(logTag, "sdk in =" + BWebKitFactory.getSdkVersionCode());
        }
        if(mgr != null){
            mgr.remove();
            BWebKitFactory.destroy();
        }
        StringBuffer sb;
        // clear external storage
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sb = new StringBuffer();
            sb.append(Environment.getExternalStorageDirectory().getPath())
                    .append(BdSailorPlatform.getWebkitManager().getZeusWorkspace());
            deleteRecursively(new File(sb.toString()));
            // clear backup package
            sb = new StringBuffer();
            sb.append(Environment.getExternalStorageDirectory().getPath())
                    .append(BdSailorPlatform.getWebkitManager().getZeusBackSpace());
            deleteRecursively(new File(sb.toString()));

        }
        File file = c.getFilesDir();
        if (file != null) {
            sb = new StringBuffer();
            sb.append(file.getAbsolutePath())
                    .append(BdSailorPlatform.getWebkitManager().getZeusWorkspace());
            deleteRecursively(new File(sb.toString()));
        } else {
            BdLog.e("getFilesDir null.");
        }
        
    }
    
    public void saveVersion(Context c, String version){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("plugin_zeus_version", version);
        editor.apply();
    }
    
    public void setSilent(Context c, boolean silent){
        
    }
    
    /**
     * Builds the backup path without checking the mount state; any existing file or directory at
     * that path counts.
     */
    public boolean hasBackupPackage(){
        File zeusPkg = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()
                .getPath()).append(BdSailorPlatform.getWebkitManager().getZeusBackSpace()).toString());

        if (zeusPkg.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEnabled(Context c) {
        return readEnabledFlag(c);
    }
    
    /**
     * Returns 0 when no source has been saved.
     */
    byte getInstallSource(Context c){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        byte from = (byte)sp.getInt("plugin_zeus_from", 0);
        return from;
    }
    
    /**
     * 请求安装zeus插件
     */
    public void requestInstall() {
        installRequested = true;
    }
    
    void savePath(Context c, String path){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("plugin_zeus_path", path);
        editor.apply();
    }
    
    public void saveInstalled(Context c, boolean installed){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("plugin_zeus_installed", installed);
        editor.apply();
    }
    
    /**
     * 请求删除zeus插件
     */
    public void requestRemove() {
        removeRequested = true;
    }
    
    public void saveLaunched(Context c, boolean used) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("plugin_zeus_launched", used);
        editor.apply();
    }

    public void saveEnabled(Context c, boolean enabled) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("plugin_zeus_enabled", enabled);
        editor.apply();
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. Delete results are
     * ignored. If listFiles returns null, as on an I/O error, the children are skipped but the
     * directory itself is still tried.
     */
    private void deleteRecursively(File delFile) {
        if (delFile == null || !delFile.exists()) {
            return;
        }
        if (delFile.isFile()) {
            delFile.delete();
        } else {
            File files[] = delFile.listFiles();
            if (files != null) {
                for (File tempf : files) {
                    deleteRecursively(tempf);
                }
            }
            delFile.delete();
        }
    }
}
