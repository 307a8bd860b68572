/*
 * Handles the HTTP result of one banner image download and, when the body is a readable image,
 * stores its bytes as the pic of the banner builder it was created with.
 * HomeSlideBannerManager.requestBannerImage creates one of these per download. updateBannersBatch
 * writes that same builder back into its store, and a stored pic is one of the conditions
 * getValidBanners checks before showing an item. Network failures, non-200 statuses, empty bodies,
 * undecodable data and exceptions are only reported through logSecondaryEvent, and the builder is
 * left without a pic.
 */
package com.baidu.searchbox.banner.slide;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.baidu.searchbox.banner.BannerUtils;
import com.baidu.searchbox.banner.slide.SlideBannerProto.BannerItem.SlideItemBuilder;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.util.Utility;
import com.google.protobuf.ByteString;

import java.io.InputStream;
import java.util.List;

class BannerImageCallback extends ResponseHandler2 {

    final HomeSlideBannerManager manager;
    final SlideItemBuilder banner;

    BannerImageCallback(HomeSlideBannerManager manager, SlideItemBuilder banner) {
        this.manager = manager;
        this.banner = banner;
    }

    @Override
    public void handleResponse(int statusCode, List reqHeaders,
            Object result) {
        // The network layer passes the body as a plain Object, and this callback treats it as an
        // InputStream.
        handleImageResponse(statusCode, reqHeaders, (InputStream) result);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        BannerUtils.logSecondaryEvent("NetException: requestBannerImage, id="
                                    + banner.getId() + " imgUrl=" + banner.getImgUrl());
    }

    @Override
    public void handleNoResponse(int statusCode, List reqHeaders) {
        super.handleNoResponse(statusCode, reqHeaders);
        BannerUtils.logSecondaryEvent("NetNoResponseException: requestBannerImage, id="
                                        + banner.getId() + " imgUrl=" + banner.getImgUrl());
    }

    /**
     * Any status other than 200 skips the stream entirely and only logs the status code.
     */
    public void handleImageResponse(int statusCode, List<RequestParam<String>> params, InputStream stream) {
        try {
            if (HomeSlideBannerManager.DEBUG) {
                Log.d(HomeSlideBannerManager.TAG, " request image data, response status=" + statusCode);
            }
            if (statusCode == 200) {
                byte[] bys = Utility.streamToBytes(stream);
                if (bys != null && bys.length > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding bounds reads just the image header, so the bytes are checked
                    // without allocating a bitmap. A width and height both above zero mean
                    // BitmapFactory can read the data, and only then is it kept.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bys, 0, bys.length, options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        ByteString byteString = ByteString.copyFrom(bys);
                        if (byteString != null) {
                            banner.setPic(byteString);
                        }
                    } else {
                        BannerUtils.logSecondaryEvent("BitmapSizeNullException:requestBannerImage,bitmap options is 0");
                    }
                } else {
                    BannerUtils.logSecondaryEvent("DataNullException: requestBannerImage,data is null/0");
                }
                if (HomeSlideBannerManager.DEBUG) {
                    Log.d(HomeSlideBannerManager.TAG, "requestBannerImage(banner Id=" + banner.getId() + ")");
                }
            } else {
                BannerUtils.logSecondaryEvent("HttpStatusException: requestBannerImage,httpstatus="
                                                + statusCode);
            }

        } catch (Exception e) {
            if (HomeSlideBannerManager.DEBUG) {
                e.printStackTrace();
            }
            BannerUtils.logSecondaryEvent("Exception: requestBannerImage, handleResponse;"
                                            + e.getMessage());
        } catch (OutOfMemoryError e) {
            if (HomeSlideBannerManager.DEBUG) {
                e.printStackTrace();
            }
            System.gc();
            BannerUtils.logSecondaryEvent("Exception: requestBannerImage, outofmemory;"
                                            + e.getMessage());
        }
    }

}
