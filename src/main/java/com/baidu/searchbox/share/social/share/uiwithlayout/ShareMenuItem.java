package com.baidu.searchbox.share.social.share.uiwithlayout;

import android.content.Context;

import com.baidu.searchbox.share.base.utils.Validator;
import com.baidu.searchbox.share.social.core.MediaType;

/**
 * One entry of the share menu: a target media type plus its checked state, flag, user name and
 * icon size. Instances are built only through create().
 */
public class ShareMenuItem {
    //分享目标平台
    private MediaType mediaType;
    private String mUserName;
    private boolean mChecked;//已经被选中
    private boolean flag;
    private int iconSize;
    
    /**
     * <p>Get a reference of <code>ShareMenuItem</code>, or null for an unsupported media type.</p>
     */
    public static ShareMenuItem create(Context context, MediaType mediaType) {
        Validator.notNull(context, "context");
        Validator.notNull(mediaType, "mediaType");

        ShareMenuItem item = null;

        // Only these four media types get an item. Any other type returns null, so callers must
        // check the result.
        switch (mediaType) {

        case QQWEIBO :
            item = new ShareMenuItem(context, mediaType);
            item.setIconSize(110);
            break;
        case SINAWEIBO :
            item = new ShareMenuItem(context, mediaType);
            item.setIconSize(110);
            break;
        case RENREN :
            item = new ShareMenuItem(context, mediaType);
            item.setIconSize(140);
            break;
        case KAIXIN :
            item = new ShareMenuItem(context, mediaType);
            item.setIconSize(140);
            break;
        default :
            break;
        }
        return item;
    }

    /**
     * Checked and flag both start false. The context argument is not stored.
     */
    private ShareMenuItem(Context context, MediaType mediaType) {
        this.mediaType = mediaType;
        this.flag = false;
        this.mChecked = false;
    }

    /**
     * The target media type of this item.
     */
    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * The user Name of  your account in the specified media's app.
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * Sets the user Name of your the account in the specified media's app.
     */
    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    /**
     * Returns whether this item is checked.
     */
    public boolean isChecked() {

        return mChecked;
    }

    /**
     * Sets whether this item is checked.
     */
    public void setChecked(boolean isChecked) {

        this.mChecked = isChecked;
    }

    public boolean getFlag(){
        return flag;
    }
    
    public void setFlag(boolean flag){
        this.flag = flag;
    }
    
    public void setIconSize(int size){
    	iconSize = size;
    }
    
    public int getIconSize(){
    	return iconSize;
    }
   
}
