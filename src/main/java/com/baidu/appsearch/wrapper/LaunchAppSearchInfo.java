package com.baidu.appsearch.wrapper;

/**
 * Copied into intent extras by launchMainDownloadActivity. mNeedConfirm defaults to true.
 */
public class LaunchAppSearchInfo {
    public String mId;
    
    //is need back operation
    public boolean mBackop;
    
    //download url
    public String mDownloadUrl;
    
    //is download app
    public boolean mDownloadApp;
    
    //download app file size
    public long mFileSize;
    
    //download app file name
    public String mDownloadFileName;
    
    //display confirm dialog
    public boolean mNeedConfirm = true;
	
}
