/*
 * Builds a rounded-corner home-screen shortcut for a video album from a JSON description.
 * createShortcut reads the poster URL, title and command, and loadPosterShortcut fetches the
 * poster asynchronously through Fresco. ShortcutBitmapCallback then receives the decoded bitmap,
 * calls back into toRoundedBitmap and installs the shortcut. Nothing is created when the JSON
 * lacks a field or the image fails to load.
 */
package com.baidu.searchbox.video.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoAlbumShortcutHelper {

    /**
     * All three keys "poster_url", "title" and "command" are required. A missing key throws
     * JSONException, which is caught here, so no image is requested.
     */
    public static void createShortcut(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String stylePoster = jsonObject.getString("poster_url");
            String name = jsonObject.getString("title");
            String command = jsonObject.getString("command");
            loadPosterShortcut(context, stylePoster, name, command);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void loadPosterShortcut(final Context context, String shortcutPicUrl, final String
            shortcutTitle, final String command) {
        ImageRequest request = ImageRequest.fromUri(shortcutPicUrl);
        // The fetch is asynchronous: this method returns at once and the shortcut is added later
        // in the callback.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // UiThreadImmediateExecutorService delivers the result on the UI thread, which the
        // callback needs for its Toast.
        dataSource.subscribe(new ShortcutBitmapCallback(command, context, shortcutTitle), UiThreadImmediateExecutorService.getInstance());
    }

    protected static Bitmap toRoundedBitmap(Bitmap bitmap) {
        // The output is a square whose side is the source width. For a 200×300 poster, only the
        // top 200×200 area is copied into the icon.
        Bitmap rbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rbitmap);
        final int color = 0xff000000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getWidth());

        final RectF rectF = new RectF(rect);

        // 剪切出大四边形
        paint.setColor(color);
        paint.setAntiAlias(true);
        // The corner radius is a fixed 25 px whatever the bitmap size.
        canvas.drawRoundRect(rectF, 25, 25, paint);

        // 只在圆角区域内绘制原图
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rectangles are the same, so the poster is copied pixel for pixel
        // without scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return rbitmap;
    }
}
