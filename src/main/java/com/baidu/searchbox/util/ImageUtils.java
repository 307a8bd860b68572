/*
 * Groups image and UI helpers: posting a toast to the main thread, deriving pinyin initials for
 * the first character of a string, building Uri objects for resources and for local or remote
 * paths, and configuring and starting the Fresco image pipeline. The methods do not depend on one
 * another; initFresco has global effects, since it initializes Fresco and installs a native
 * library loader for it.
 */
package com.baidu.searchbox.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.common.util.HanziToPinyin;
import com.baidu.fresco.FrescoLogRequestListener;
import com.baidu.fresco.custom.CustomDrawableFactory;
import com.baidu.fresco.custom.CustomFormatChecker;
import com.baidu.fresco.custom.CustomFormatDecoder;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.home.FeedImageRequestListener;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.facebook.imagepipeline.listener.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Callable from any thread: the toast appears later, when the main handler runs ToastRunnable,
     * and a null text cancels the current toast instead.
     */
    public static void postToast(CharSequence text, boolean longDuration) {
        ToastRunnable toastRunnable = new ToastRunnable(text, longDuration);
        AppRuntime.getMainHandler().post(toastRunnable);
    }

    // returns the pinyin initials of the first character ("#" for empty input), notAvailable where there is none
    public static char[] getPinyinInitials(String input, char notAvailable) {
        // Only the first character is looked up, so for "ab" the lookup runs on "a"; input must be
        // non-null because length() is called on it.
        String firstName = "#";
        if (input.length() == 0) {
            firstName = "#";
        } else if (input.length() > 1) {
            firstName = input.substring(0, 1);
        } else {
            firstName = input;
        }

        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(firstName);
        // One initial per token returned for that character, so the array is empty when the lookup
        // yields no tokens.
        char[] pinyins = new char[tokens.size()];

        for (int i = 0; i < tokens.size(); i++) {
            HanziToPinyin.Token token = tokens.get(i);
            switch (token.type) {
                // token types without a usable initial
                case 3:
                case 4:
                case 5:
                    pinyins[i] = notAvailable;
                    break;
                default:
                    pinyins[i] = token.target.toUpperCase().charAt(0);
                    break;
            }
        }
        return pinyins;
    }

    public static Uri getResourceUri(int resourceId){

        StringBuilder sb = new StringBuilder();
        sb.append("res:///").append(resourceId);
        Uri resource = Uri.parse(sb.toString());
        return resource;
    }

    public static Uri toUri(String url) {
        Uri result = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith(
                    "https://") || url.startsWith("file://")) {
                result = Uri.parse(url);
            } else if (url.startsWith("/")) {
                result = Uri.fromFile(new File(url));
            }
        }
        return result;
    }

    public static void initFresco(Context context) {
        ImagePipelineConfig.Builder imagePipelineConfig = ImagePipelineConfig.newBuilder(context);

        // disk
        DiskCacheConfig.Builder diskOption = DiskCacheConfig.newBuilder(context);
        // The main disk cache lives under the directory returned by
        // UpdateStatistics.getCacheDirPath rather than the builder's default location.
        String subFolderName = UpdateStatistics.getCacheDirPath(context);
        diskOption.setBaseDirectoryPath(new File(subFolderName));;
        imagePipelineConfig.setMainDiskCacheConfig(diskOption.build());
        imagePipelineConfig.setDownsampleEnabled(true);
        imagePipelineConfig.setNetworkFetcher(new com.baidu.fresco.HeaderNetworkFetcher());

        // Every image request is reported to a logging listener whose business callbacks go to
        // FeedImageRequestListener.
        Set<RequestListener> listeners = new HashSet<RequestListener>();

        FrescoLogRequestListener logListener = new FrescoLogRequestListener();
        logListener.setBusinessProvider(new FeedImageRequestListener());

        listeners.add(logListener);

        imagePipelineConfig.setRequestListeners(listeners);
        // Images recognized by CustomFormatChecker are decoded by CustomFormatDecoder, and the
        // DraweeConfig below adds CustomDrawableFactory alongside.
        imagePipelineConfig.setImageDecoderConfig(ImageDecoderConfig
                .newBuilder().addDecodingCapability(CustomFormatChecker.FORMAT, new CustomFormatChecker(), new CustomFormatDecoder()).build());

        DraweeConfig config = DraweeConfig.newBuilder()
                .addCustomDrawableFactory(new CustomDrawableFactory())
                .build();
        Fresco.initialize(context, imagePipelineConfig.build(), config);
        // From here on, native libraries requested through SoLoaderShim are routed to
        // LibraryLoaderAdapter.
        SoLoaderShim.setHandler(new LibraryLoaderAdapter(context));
    }
}
