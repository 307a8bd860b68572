/*
 * Carries one server item's metadata from parseUpdateItem to the end of its download, and on
 * success writes that metadata into the installed bundle's package info through updateLocalBundle.
 */
package com.baidu.searchbox.reactnative.bundles.update;

class UpdateTaskCallback implements BundleDownloader.UpdateCallback{

    /**
     * All values are captured when the download starts, so the refresh reflects the item as it was
     * parsed.
     */
    final BundleUpdateTask updateTask;
    final String bundleId;
    final String version;
    final String forceUpdate;
    final String updateType;
    final String rnMinVer;
    final String rnMaxVer;
    final String isDev;
    
    UpdateTaskCallback(BundleUpdateTask updateTask, String bundleId, String version, String forceUpdate,
            String updateType, String rnMinVer, String rnMaxVer, String isDev) {
        this.updateTask = updateTask;
        this.bundleId = bundleId;
        this.version = version;
        this.forceUpdate = forceUpdate;
        this.updateType = updateType;
        this.rnMinVer = rnMinVer;
        this.rnMaxVer = rnMaxVer;
        this.isDev = isDev;
    }
    
    @Override
    public void onNoUpdate() {
    }


    @Override
    public void onUpdateFail() {
    }

    /**
     * The package info is looked up under the new version, so nothing is written unless a package
     * for that version is already stored.
     */
    @Override
    public void onUpdateSuccess() {
        updateTask.updateLocalBundle(bundleId,version,forceUpdate,updateType,
                rnMinVer,rnMaxVer,isDev);
    }
}
