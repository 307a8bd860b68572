/*
 * Prepares a recorded video for upload and sends it to BOS object storage. compressVideo
 * transcodes the source and then calls saveFirstFrame on the result to write a PNG thumbnail,
 * keeping both paths in fields for the caller to read. The static uploadToBos then puts the
 * thumbnail and the video into a bucket, using the temporary credentials obtained by
 * VideoUploadHttpModule. Each step reports an int code, with 0 meaning success.
 */
package com.baidu.searchbox.videoupload;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.videocapture.transcoder.VideoTranscoder;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoUploadModule {
    private static final boolean DEBUG = AppRuntime.DEBUG & true;
    private String thumbnailPath = null;
    private String compressedVideoPath = null;

    /**
     * Writes the retriever's frame as a full-quality PNG named with the current time in the app's
     * external files directory, and records its path only on success. Any exception, including one
     * from a null frame, and a failed compress both give -1 and leave thumbnailPath unchanged. The
     * retriever and the stream are released either way.
     */
    public int saveFirstFrame(String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return -1;
        }
        FileOutputStream outputStream = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            File file = new File(AppContextHolder.getAppContext().getExternalFilesDir(null), "IMG-" + System.currentTimeMillis() + ".png");
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                thumbnailPath = file.getAbsolutePath();
                return 0;
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return -1;
    }

    public int compressVideo(String srcPath, int compressLevel) {
        if (DEBUG) {
            Log.d("VideoUploadUploadModule", "compressVideo start" + ", path=" + srcPath);
        }
        // Compression can be switched off by the video_compress_enable config flag, which defaults
        // to on. Switching it off and an empty transcoder result both give -8.
        if (!QuickConfig.getInstance().getBoolean("video_compress_enable", true)) {
            return -8;
        }

        String outputFile = new VideoTranscoder().transcode(AppContextHolder.getAppContext(), srcPath, compressLevel, true);

        if (DEBUG) {
            Log.d("VideoUploadUploadModule", "compressVideo end, outputFile=" + outputFile);
        }

        if (TextUtils.isEmpty(outputFile)) {
            return -8;
        }

        // The thumbnail is taken from the transcoded file, and the compressed path is kept only
        // when that succeeds. A -1 here leaves compressedVideoPath unchanged even though the
        // transcoded file exists.
        int result = saveFirstFrame(outputFile);
        if (result == 0) {
            compressedVideoPath = outputFile;
        }
        return result;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getCompressedVideoPath() {
        return compressedVideoPath;
    }

    /**
     * Returns 0 once both objects are stored, -11 on failure while the network is down, and -12
     * when the service reported RequestTimeTooSkewed. Returns -9 for null credentials or any other
     * failure. The network check takes precedence over the clock case.
     */
    public static int uploadToBos(VideoUploadHttpModule.StsCredentials credentials, String imagePath, String videoPath) {
        if (DEBUG && credentials != null) {
            Log.d("VideoUploadUploadModule", "uploadVideo" + " ak=" + credentials.accessKey + ", sk=***"
                    + ", token=***");
        }
        boolean uploadFailForSkewed = false;
        if (credentials != null) {
            try {
                // create bos client configuration
                BosClientConfiguration config = new BosClientConfiguration();
                // init bos client with temporary authorization
                config.setCredentials(new DefaultBceSessionCredentials(credentials.accessKey,
                        credentials.secretKey, credentials.token));
                config.setEndpoint(credentials.endpoint);
                BosClient client = new BosClient(config);
                // The bucket is created when missing, before anything is put into it.
                if (!client.doesBucketExist(credentials.bucket)) {
                    client.createBucket(credentials.bucket);
                }

                ObjectMetadata imageMetadata = new ObjectMetadata();
                imageMetadata.setContentType("image/png");
                // The thumbnail goes first, so a failure on the video can leave the image object
                // stored. Both puts use the object names built and signed for the credential
                // request.
                PutObjectResponse imageResponse = client.putObject(credentials.bucket,
                        credentials.imageObjectName, new File(imagePath), imageMetadata);
                if (DEBUG) {
                    Log.d("VideoUploadUploadModule", "imageResponse=" + imageResponse.getETag());
                }

                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentType("video/mp4");
                PutObjectResponse response = client.putObject(credentials.bucket,
                        credentials.videoObjectName, new File(videoPath), metadata);
                if (DEBUG) {
                    Log.d("VideoUploadUploadModule", "videoResponse=" + response.getETag());
                }

                return 0;
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                    Log.d("VideoUploadUploadModule", "Exception:" + e.getMessage());
                }
                if (e != null && e instanceof BceServiceException) {
                    String errorCode = ((BceServiceException) e).getErrorCode();
                    if (!TextUtils.isEmpty(errorCode) && TextUtils.equals(errorCode, "RequestTimeTooSkewed")) {
                        uploadFailForSkewed = true;
                    }
                }
                if (!NetworkUtils.isNetworkConnected(AppContextHolder.getAppContext())) {
                    return -11;
                }
            }
        }

        if (uploadFailForSkewed) {
            return -12;
        }

        return -9;
    }
}
