/*
 * Carries everything one share needs: title, text, link, plain and HTML email bodies, an image as
 * Uri, Bitmap or raw bytes, a location, an audio URL, cookies, user fields and generic extra text,
 * int and byte slots. Several statistics values (app id, version, product id, media type, share
 * time, share id) are not kept in fields here but are read and written through the nested
 * StatisticsBean's action data. Before parceling, writeToParcel calls saveScreenshot, so a Bitmap
 * set with setBitmap is written to a PNG file and passed on as imageUri, because the Bitmap itself
 * is never parceled. ShareContentCreator rebuilds the object by reading the fields in the exact
 * order writeToParcel writes them.
 */
package com.baidu.searchbox.share.social.share;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.searchbox.share.common.util.FileNameUtils;
import com.baidu.searchbox.share.social.statistics.StatisticsBean;
import com.baidu.searchbox.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享内容Model类
 */
public final class ShareContent implements Parcelable {

    private String mTitle;

    private String mContent;

    private String mLinkUrl;

    private String emailBody;
    private String emailBodyHtml;

    private Uri imageUri;

    private Bitmap bitmap;

    private Location location;

    /**
     * Passed to Bitmap.compress in compressBitmap. It defaults to 100 and is parceled, so it
     * survives the trip to another component.
     */
    private int compressQuality = 100;

    /**
     * 轻应用AppId
     */
    private String mLightAppId;

    /**
     * 百度账号BDUSS
     */
    private String mBduss;

    /**
     * 4个额外的扩展字段
     */
    private String extraTextOne;
    private String extraTextTwo;
    private String extraTextThree;
    private String extraTextFour;

    private byte[] imageData;

    /**
     * 5个额外的扩展字段
     */
    private int extraIntOne = 1;
    /**
     * Two and Three default to 0, while One, Four and Five default to 1. All five are parceled and
     * restored as they stand, so a receiver whose sender never set them still sees these defaults.
     */
    private int extraIntTwo = 0;
    private int extraIntThree = 0;
    private int extraIntFour = 1;
    private int extraIntFive = 1;

    private byte[] extraData; // 定义额外的bytearray类型

    private Uri extraUri;

    private int timeout = 5;

    // bitmap设置后为false，截图保存成文件后为true
    private boolean screenshotPending = true;

    /**
     * Resolved once when the class loads, from the external storage root; saveScreenshot writes
     * its PNG files under this directory.
     */
    private static final String imageCacheDir = Environment.getExternalStorageDirectory().getPath()
            + "/baidu/.imagecache/";
    private String audioUrl; // 音频播放地址

    private String cookie;
    private String extraCookie;
    private String userInfo;
    private String userName;

    /**
     * Package-private so that ShareContentCreator can swap in the bean read from the parcel; each
     * new ShareContent starts with its own fresh bean.
     */
    StatisticsBean statisticsBean = new StatisticsBean();
    public StatisticsBean getStatisticsBean() {
        return statisticsBean;
    }

    public ShareContent() {
    }

    public ShareContent(String title, String content) {
        this();
        mTitle = title;
        mContent = content;
    }

    public ShareContent(String title, String content, String linkUrl) {
        this(title, content);
        mLinkUrl = linkUrl;
    }

    public ShareContent(String title, String content, String linkUrl, Uri imageUri) {
        this(title, content, linkUrl);
        this.imageUri = imageUri;
    }

    /**
     * 获取用于显示的分享内容标题
     *
     * @return mTitle
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 设置用于显示的分享内容标题
     */
    public ShareContent setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * 获取用于显示的分享内容
     *
     * @return mContent
     */
    public String getContent() {
        return mContent;
    }

    /**
     * 设置分享的内容
     */
    public ShareContent setContent(String content) {
        mContent = content;
        return this;
    }

    /**
     * 获取邮件分享的邮件正文
     *
     * @return mEmailBody or getContent()+"\r\n"+getLinkUrl()
     */
    public String getEmailBody() {
        // On API 16 (JELLY_BEAN) and above only the HTML body is considered and the plain one is
        // ignored; below that only the plain one is used. If the chosen body is null or empty, the
        // text and link are joined instead: content "Hi" with link "x" gives "Hi\r\nx".
        String body = emailBody;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            body = emailBodyHtml;
        }
        if (TextUtils.isEmpty(body)) {
            body = getContent() + "\r\n" + getLinkUrl();
        }
        return body;
    }

    /**
     * 设置邮件分享的邮件正文
     */
    public ShareContent setEmailBody(String bodyHtml, String body) {
        // The HTML body comes first and the plain body second; ShareContentCreator relies on this
        // order when it restores both.
        emailBodyHtml = bodyHtml;
        this.emailBody = body;
        return this;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public ShareContent setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
        return this;
    }

    /**
     * 获取用于分享的图片地址
     *
     * @return mImageUri
     */
    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * 设置用于分享的图片地址
     */
    public ShareContent setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    /**
     * 获取用于显示图片
     */
    public Bitmap getBitmap() {
        // A recycled bitmap can no longer be drawn or compressed, so it is reported as absent.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        return null;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * 设置位置信息
     */
    public ShareContent setLocation(Location location) {
        this.location = location;
        return this;
    }

    public ShareContent setCompressQuality(int quality) {
        compressQuality = quality;
        return this;
    }

    public byte[] compressBitmap() {
        // Returns null when there is no usable bitmap or when compress reports failure; otherwise
        // it returns the whole PNG encoding. Closing a ByteArrayOutputStream has no effect, so its
        // IOException is ignored.
        byte[] buffer = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            boolean successed = bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, baos);
            if (successed) {
                buffer = baos.toByteArray();
            }
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return buffer;
    }

    /**
     * 设置需要分享的图片
     */
    public ShareContent setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Marks the new bitmap as not yet saved, so the next saveScreenshot writes it to a file
        // and replaces imageUri.
        screenshotPending = false;
        return this;
    }

    /**
     * 保存截图，并生成Uri
     */
    public void saveScreenshot() {
        // Acts once per bitmap: screenshotPending turns true after a successful save, so repeated
        // writeToParcel calls write no new files until setBitmap is called again. A leftover file
        // with the same generated name is deleted and any missing directories are created first.
        if (bitmap != null && !screenshotPending) {
            byte[] imgData = compressBitmap();
            if (imgData != null) {
                String imagePath = imageCacheDir + FileNameUtils.generateFileName("screenshot") + ".png";
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                File imgDir = imageFile.getParentFile();
                if (imgDir != null && !imgDir.exists()) {
                    imgDir.mkdirs();
                }
                OutputStream os = null;
                try {
                    os = new FileOutputStream(imageFile);
                    os.write(imgData);
                    os.close();
                    // imageUri and the flag change only after the bytes are written and the stream
                    // is closed. On any failure the method returns with both unchanged, so a later
                    // call tries again.
                    imageUri = Uri.fromFile(imageFile);
                    screenshotPending = true;
                } catch (Exception e) {
                    return;
                } finally {
                    Utility.closeSafely(os);
                }
            }
        }
    }

    /**
     * 获取timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 设置timeout
     */
    public void setTimeout(int timeSec) {
        timeout = timeSec;
    }

    /**
     * 设置待扩展的字段
     */
    public void setExtraTextOne(String extraTextOne) {
        this.extraTextOne = extraTextOne;
    }

    /**
     * 获取待扩展的字段
     */
    public String getExtraTextOne() {
        return extraTextOne;
    }

    /**
     * 设置待扩展的字段
     */
    public void setExtraTextTwo(String extraTextTwo) {
        this.extraTextTwo = extraTextTwo;
    }

    /**
     * 获取待扩展的字段
     */
    public String getExtraTextTwo() {
        return extraTextTwo;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    /**
     * 获取待扩展的字段
     */
    public String getExtraTextThree() {
        return extraTextThree;
    }

    /**
     * 设置待扩展的字段
     */
    public void setExtraTextThree(String extraTextThree) {
        this.extraTextThree = extraTextThree;
    }

    /**
     * 设置待扩展的字段
     */
    public void setExtraIntOne(int extraIntOne) {
        this.extraIntOne = extraIntOne;
    }

    /**
     * 设置待扩展的字段
     */
    public void setExtraIntThree(int extraIntThree) {
        this.extraIntThree = extraIntThree;
    }

    /**
     * 设置待扩展的字段
     */
    public void setExtraIntTwo(int extraIntTwo) {
        this.extraIntTwo = extraIntTwo;
    }

    /**
     * 设置待扩展的字段
     */
    public void setExtraIntFive(int extraIntFive) {
        this.extraIntFive = extraIntFive;
    }

    /**
     * 获取待扩展字段
     */
    public int getExtraIntOne() {
        return extraIntOne;
    }

    /**
     * 获取待扩展字段
     */
    public int getExtraIntThree() {
        return extraIntThree;
    }

    /**
     * 获取待扩展字段
     */
    public int getExtraIntTwo() {
        return extraIntTwo;
    }

    /**
     * 获取待扩展字段
     */
    public int getExtraIntFive() {
        return extraIntFive;
    }

    /**
     * 设置额外的bytearray字段
     */
    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    /**
     * 获取额外字段bytearray字段
     */
    public byte[] getExtraData() {
        return extraData;
    }

    public void setExtraUri(Uri extraUri) {
        this.extraUri = extraUri;
    }

    public Uri getExtraUri() {
        return extraUri;
    }

    public void setLightAppId(String id) {
        // Also copies the id into the statistics bean's own app id. That is a different target
        // from setAppId below, which writes the action data's app id.
        mLightAppId = id;
        statisticsBean.setAppId(mLightAppId);
    }

    public String getLightAppId() {
        return mLightAppId;
    }

    public void setBduss(String bduss) {
        mBduss = bduss;
    }

    public String getBduss() {
        return mBduss;
    }

    public int getExtraIntFour() {
        return extraIntFour;
    }

    public void setExtraIntFour(int extraIntFour) {
        this.extraIntFour = extraIntFour;
    }

    public void setExtraTextFour(String extraTextFour) {
        this.extraTextFour = extraTextFour;
    }

    public String getExtraTextFour() {
        return extraTextFour;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    public void setExtraCookie(String extraCookie) {
        this.extraCookie = extraCookie;
    }

    public String getExtraCookie() {
        return extraCookie;
    }

    public String getAppId() {
        // Read through the bean's action data rather than from a field here, so the value follows
        // whichever bean this object currently holds, including one restored from a parcel.
        return statisticsBean.getActionData().getAppId();
    }

    public void setAppId(String appId) {
        statisticsBean.getActionData().setAppId(appId);
    }

    public String getAppVersion() {
        return statisticsBean.getActionData().getAppVersion();
    }

    public void setAppVersion(String appVersion) {
        statisticsBean.getActionData().setAppVersion(appVersion);
    }

    public String getProductId() {
        return statisticsBean.getActionData().getProductId();
    }

    public void setProductId(String productId) {
        statisticsBean.getActionData().setProductId(productId);
    }

    public void setPackageName(String pkgName) {
        statisticsBean.getActionData().setPackageName(pkgName);
    }

    public String getCuid() {
        return statisticsBean.getActionData().getCuid();
    }

    public void setMediaType(String mediaType) {
        statisticsBean.getActionData().setMediaType(mediaType);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setShareTime(String shareTime) {
        statisticsBean.getActionData().setShareTime(shareTime);
    }

    public void setShareId(String shareId) {
        statisticsBean.getActionData().setShareId(shareId);
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 转为JSONObject
     */
    public JSONObject toJSONObject() throws JSONException {
        // Only five fields are exported. Each null becomes an empty string, so every key is always
        // present, and the image Uri is stored in its string form.
        JSONObject shareContentObject = new JSONObject();
        shareContentObject.put("title", mTitle == null ? "" : mTitle);
        shareContentObject.put("content", mContent == null ? "" : mContent);
        shareContentObject.put("linkurl", mLinkUrl == null ? "" : mLinkUrl);
        shareContentObject.put("imageuri", imageUri == null ? "" : imageUri.toString());
        shareContentObject.put("audioUrl", audioUrl == null ? "" : audioUrl);
        return shareContentObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel in, int flags) {
        // Must run first, because it may replace imageUri with the saved screenshot's file Uri,
        // which is written a few lines below; the Bitmap itself is not written.
        saveScreenshot();
        // This write order is the read order in ShareContentCreator.createFromParcel. Adding,
        // removing or moving a field needs the same change there, or every later field is read
        // into the wrong slot.
        in.writeString(mTitle);
        in.writeString(mContent);
        in.writeString(mLinkUrl);
        in.writeString(emailBody);
        in.writeString(emailBodyHtml);
        in.writeInt(timeout);
        in.writeString(extraTextOne);
        in.writeString(extraTextTwo);
        in.writeParcelable(imageUri, flags);
        in.writeParcelable(location, flags);
        in.writeParcelable(extraUri, flags);
        in.writeInt(compressQuality);
        in.writeString(extraTextThree);
        in.writeInt(extraIntTwo);
        in.writeInt(extraIntOne);
        in.writeInt(extraIntThree);
        in.writeInt(extraIntFour);
        in.writeInt(extraIntFive);
        in.writeString(mLightAppId);
        in.writeString(mBduss);
        in.writeString(audioUrl);
        in.writeString(extraTextFour);
        in.writeString(cookie);
        in.writeString(extraCookie);
        in.writeString(userInfo);
        in.writeString(userName);
        // Flags of 0 are passed here whatever flags this method received.
        in.writeParcelable(statisticsBean, 0);

        // Each byte array is prefixed by its length, and a null array is written as a lone 0,
        // which the reader turns back into null.
        if (imageData != null) {
            in.writeInt(imageData.length);
            in.writeByteArray(imageData);
        } else {
            in.writeInt(0);
        }
        if (extraData != null) {
            in.writeInt(extraData.length);
            in.writeByteArray(extraData);
        } else {
            in.writeInt(0);
        }
    }

    /**
     * The Creator that Parcelable requires; the reading logic lives in ShareContentCreator.
     */
    public static final Parcelable.Creator<ShareContent> CREATOR = new ShareContentCreator();

}
