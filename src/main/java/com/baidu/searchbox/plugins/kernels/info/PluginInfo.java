/*
 * Holds a plugin's metadata on top of BasePlugin, mostly as plain fields with getters and setters
 * that callers fill one by one after construction. Several BasePlugin methods are overridden with
 * fixed answers: getUri, getIcon, getVersion, getPluginType and createViewInfo return null,
 * isAvailable returns false, isSupportBackground returns true, and handleAction does nothing.
 */
package com.baidu.searchbox.plugins.kernels.info;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.plugins.PluginView;
import com.baidu.searchbox.plugins.state.PluginState;

public class PluginInfo extends BasePlugin {
    private String author;
    private String category;
    private String channel;
    private String description;
    private String displayName;
    /**
     * getExpireTime reads back -1 until setExpireTime stores a value, and installTime follows the
     * same rule.
     */
    private long expireTime = -1;
    private long fileSize;
    private String fileMd5;
    /**
     * New objects start enabled, auto-updating, removable, visible and not installed, and each
     * flag changes only through its setter.
     */
    private boolean enabled = true;
    private boolean autoUpdate = true;
    private boolean installed = false;
    private long installTime = -1;
    /**
     * force, hidden, patchUrl, patchMd5 and maxCache are public and have no accessors, so they are
     * read and written directly. maxCache starts at 10, force and hidden at false, and the patch
     * fields at null.
     */
    public boolean force = false;
    private String mDownloadUrl;
    private String mIconUrl;
    private String mInstallTip;
    private String mPackageName;
    private String mSignature;
    private int mType;
    private String pluginPath;
    public String patchUrl;
    public String patchMd5;
    public boolean hidden = false;
    public int maxCache = 10;
    private boolean removable = true;
    private String sourceUrl;
    private boolean visible = true;
    private String localPath;

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public String getVersion() {
        return null;
    }

    /**
     * The package name goes to BasePlugin and is also kept in mPackageName, which is what
     * getPackageName returns. It has no setter, so it is fixed for the object's life.
     */
    public PluginInfo(Context context, String packageName, String pluginType, String version) {
        super(context, packageName, pluginType, version);
        this.mPackageName = packageName;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isSupportBackground() {
        return true;
    }

    public long getInstallTime() {
        return this.installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    /**
     * Reports only the flag last set by setInstalled; nothing here checks the file system.
     */
    public boolean isInstalled() {
        return this.installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getIconUrl() {
        return this.mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public boolean isRemovable() {
        return this.removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public String getSignature() {
        return this.mSignature;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }

    @Override
    public PluginView.StateInvalidater createViewInfo(PluginState state) {
        return null;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Reads back 0 until setFileSize runs, since the field has no initializer.
     */
    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public String getPluginType() {
        return null;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getDownloadUrl() {
        return this.mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public String getInstallTip() {
        return this.mInstallTip;
    }

    public void setInstallTip(String installTip) {
        this.mInstallTip = installTip;
    }

    /**
     * localPath and pluginPath are separate fields with their own accessors, so setting one does
     * not change the other.
     */
    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPluginPath(String path) {
        this.pluginPath = path;
    }

    public String getPluginPath() {
        return this.pluginPath;
    }

    @Override
    public void handleAction(Uri uri, String type) {
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public String getFileMd5() {
        return this.fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the text stored by setDescription, or null until that setter runs.
     */
    public String getDescription2() {
        return this.description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True by default, until setEnabled(false) is called.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return this.channel;
    }
}
