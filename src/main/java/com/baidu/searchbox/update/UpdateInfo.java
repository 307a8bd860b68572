/*
 * Holds one update description: the target version code, the page URL and HTML, a version string,
 * notification and download conditions, a force flag, silentMd5, the signature check result and
 * extra script data. Most fields are package-private, so code in the same package can reach them
 * without the accessors. Parcelling writes only part of this state: the int, six strings and two
 * flags packed into a boolean array. downloadCondition, notifyType, notifyInfo and silentMd5 are
 * not written.
 */
package com.baidu.searchbox.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新的信息
 *
 *
 */
public class UpdateInfo implements Parcelable {
    int updateVersionCode;
    String mUrl;
    /**
     * Has a setter but no getter here; toString and writeToParcel read it directly.
     */
    String vstr;
    String html;
    private String downloadCondition;
    private String notifyType;
    private String notifyInfo;
    boolean forceUpgrade;
    private String silentMd5;
    String rn;
    String jsData;
    String preDownloadCondition = null;
    /**
     * False until setSigCheckMatched is called.
     */
    boolean sigCheckMatched = false;

    public void setSigCheckMatched(boolean matched) {
        sigCheckMatched = matched;
    }

    public boolean isSigCheckMatched() {
        return sigCheckMatched;
    }

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean isForceUpgrade) {
        forceUpgrade = isForceUpgrade;
    }

    public void setUpdateVersionCode(int code) {
        updateVersionCode = code;
    }

    public void setVstr(String vstr) {
        this.vstr = vstr;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotifyInfo() {
        return notifyInfo;
    }

    public void setNotifyInfo(String notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public String getDownloadCondition() {
        return downloadCondition;
    }

    public void setDownloadCondition(String downloadCondition) {
        this.downloadCondition = downloadCondition;
    }

    public void setSilentMd5(String md5) {
        silentMd5 = md5;
    }

    public String getSilentMd5() {
        return silentMd5;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getRn() {
        return rn;
    }

    public void setJsData(String data) {
        this.jsData = data;
    }

    public String getJsData() {
        return jsData;
    }

    public void setPreDownloadCondition(String preDownloadCondition) {
        this.preDownloadCondition = preDownloadCondition;
    }

    public String getPreDownloadCondition() {
        return preDownloadCondition;
    }

    @Override
    public String toString() {
        // Includes the full HTML, so the string can be very long.
        return "UpdateInfo [mUpdateVersionCode=" + updateVersionCode + ", mIsForceUpgrade=" + forceUpgrade + ", mUrl=" + mUrl + ", mVstr="
                + vstr + ", mHtml=" + html + ", mNotifyType=" + notifyType + ", mNotifyInfo=" + notifyInfo + ", mDownloadConditon="
                + downloadCondition + ", mSilentMD5=" + silentMd5 + ", mSigCheckMatched=" + sigCheckMatched + ", mRn=" + rn + ", mJsData=" + jsData
                + ", mPreDownCon= " + preDownloadCondition + "]";
    }


    @Override
    public int describeContents() {
        // Zero: the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A reader must take values in exactly this order and type: one int, six strings, then a
        // two-element boolean array.
        dest.writeInt(updateVersionCode);
        dest.writeString(mUrl);
        dest.writeString(vstr);
        dest.writeString(html);
        dest.writeString(rn);
        dest.writeString(jsData);
        dest.writeString(preDownloadCondition);
        // Both flags are written as one array, with forceUpgrade at index 0 and sigCheckMatched at
        // index 1.
        dest.writeBooleanArray(new boolean[] {forceUpgrade, sigCheckMatched});
    }
    /**
     * The factory Android uses to rebuild instances from a parcel; here it is an
     * UpdateInfoCreator.
     */
    public static final Parcelable.Creator<UpdateInfo> CREATOR = new UpdateInfoCreator();
}
