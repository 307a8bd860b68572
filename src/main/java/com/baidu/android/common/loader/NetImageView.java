package com.baidu.android.common.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.BitmapHelper;

/**
 * An image view that shows the picture a URL serves: {@link #setImageUrl} loads it in the
 * background and shows it when it arrives, unless another URL was set meanwhile.
 */
public class NetImageView extends ImageView {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile String mUrl;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads and shows the picture of the URL; an empty URL clears the picture. */
    public void setImageUrl(final String url) {
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        final Context context = getContext().getApplicationContext();
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapHelper.loadBitmap(context, 1, url);
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(url, mUrl)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "net_image_view");
    }

}
