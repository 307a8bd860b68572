/*
 * Rebuilds a ShareContent from a Parcel produced by ShareContent.writeToParcel. Every value is
 * first read into a local in exactly the order it was written, and then the object is assembled
 * through the four-argument constructor and the setters. The Bitmap is not part of the parcel, so
 * the restored object has none, and a screenshot arrives only as imageUri.
 */
package com.baidu.searchbox.share.social.share;

import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.searchbox.share.social.statistics.StatisticsBean;

/**
 * 从Parcel恢复ShareContent
 */
final class ShareContentCreator implements Parcelable.Creator<ShareContent> {

    @Override
    public ShareContent createFromParcel(Parcel in) {
        String title = in.readString();
        String contentText = in.readString();
        String linkUrl = in.readString();
        String emailBody = in.readString();
        String emailBodyHtml = in.readString();
        int timeout = in.readInt();
        String extraTextOne = in.readString();
        String extraTextTwo = in.readString();
        Uri imageUri = in.readParcelable(Uri.class.getClassLoader());
        Location location = in.readParcelable(Location.class.getClassLoader());
        Uri extraUri = in.readParcelable(Uri.class.getClassLoader());
        int compressQuality = in.readInt();
        String extraTextThree = in.readString();
        int extraIntTwo = in.readInt();
        int extraIntOne = in.readInt();
        int extraIntThree = in.readInt();
        int extraIntFour = in.readInt();
        int extraIntFive = in.readInt();
        String mLightAppId = in.readString();
        String mBduss = in.readString();
        String audioUrl = in.readString();
        String extraTextFour = in.readString();
        String cookie = in.readString();
        String extraCookie = in.readString();
        String userInfo = in.readString();
        String userName = in.readString();
        StatisticsBean bean = in.readParcelable(StatisticsBean.class.getClassLoader());

        byte[] extraData = null;
        byte[] imageData = null;
        // A stored length of 0 stands for a null array, so nothing more is read and the field
        // stays null. Otherwise a buffer of that size is allocated and filled by readByteArray.
        int imageDataLen = in.readInt();
        if (imageDataLen != 0) {
            imageData = new byte[imageDataLen];
            in.readByteArray(imageData);
        }
        int extraDataLen = in.readInt();
        if (extraDataLen != 0) {
            extraData = new byte[extraDataLen];
            in.readByteArray(extraData);
        }
        ShareContent content = new ShareContent(title, contentText, linkUrl, imageUri);
        // The arguments are swapped relative to the read order because setEmailBody takes the HTML
        // body first.
        content.setEmailBody(emailBodyHtml, emailBody);
        content.setLocation(location);
        content.setExtraUri(extraUri);
        content.setCompressQuality(compressQuality);
        content.setExtraTextThree(extraTextThree);
        content.setTimeout(timeout);
        content.setExtraTextOne(extraTextOne);
        content.setExtraTextTwo(extraTextTwo);
        content.setExtraIntTwo(extraIntTwo);
        content.setExtraIntOne(extraIntOne);
        content.setExtraIntThree(extraIntThree);
        content.setExtraIntFour(extraIntFour);
        content.setExtraIntFive(extraIntFive);
        // setLightAppId also writes the id into the object's current statistics bean, but that
        // bean is replaced below, so only the parceled bean's values remain.
        content.setLightAppId(mLightAppId);
        content.setBduss(mBduss);
        content.setAudioUrl(audioUrl);
        content.setExtraTextFour(extraTextFour);
        content.setCookie(cookie);
        content.setExtraCookie(extraCookie);
        content.setUserInfo(userInfo);
        content.setUserName(userName);
        if (imageData != null) {
            content.setImageData(imageData);
        }
        if (extraData != null) {
            content.setExtraData(extraData);
        }
        // Set last and directly on the package-private field, so the bean written by the sender,
        // with its action data, replaces the fresh one the constructor made.
        content.statisticsBean=bean;

        return content;
    }

    @Override
    public ShareContent[] newArray(int size) {
        return new ShareContent[size];
    }

}
