package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A GIF in a feed card. On Wi-Fi it loads the GIF at once; otherwise it shows the still image
 * and loads the GIF when tapped. The card starts and stops the animation as it scrolls.
 */
public class GifView extends SimpleDraweeView implements View.OnClickListener {

    static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /** Hears a tap that starts the GIF by hand. */
    public interface OnGifClickListener {
        void onGifClick(Object source);
    }

    private String logTag = "GifView";
    private ControllerListener staticListener;
    private ControllerListener dynamicListener;
    private OnGifClickListener manualPlayListener;
    private String imageUrl;
    private String gifUrl;
    private boolean playing;
    private int imageWidth;
    private int imageHeight;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setLogTag(String tag) {
        this.logTag = tag;
    }

    public void setStaticControllerListener(ControllerListener listener) {
        this.staticListener = listener;
    }

    public void setDynamicControllerListener(ControllerListener listener) {
        this.dynamicListener = listener;
    }

    public void setManualPlayGifListener(OnGifClickListener listener) {
        this.manualPlayListener = listener;
    }

    /** The image's own size; the view keeps its ratio when it is laid out. */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        if (width > 0 && height > 0) {
            setAspectRatio((float) width / height);
        }
    }

    /** Shows the GIF on Wi-Fi, else the still image until the view is tapped. */
    public void bindImage(boolean wifi, String imageUrl, String gifUrl, boolean nightMode) {
        this.imageUrl = imageUrl;
        this.gifUrl = gifUrl;
        if (wifi && !TextUtils.isEmpty(gifUrl)) {
            loadGif();
        } else {
            reset();
        }
    }

    /** The GIF's animation once loaded; null while the still image shows. */
    public Animatable getAnimatable() {
        DraweeController controller = getController();
        return controller == null ? null : controller.getAnimatable();
    }

    /** Whether the GIF (rather than the still image) is loaded. */
    public boolean isPlaying() {
        return playing;
    }

    /** Goes back to the still image. */
    public void reset() {
        playing = false;
        if (DEBUG) {
            Log.d(logTag, "show still image " + imageUrl);
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(imageUrl == null ? null : Uri.parse(imageUrl))
                .setControllerListener(staticListener)
                .setOldController(getController())
                .build());
    }

    private void loadGif() {
        playing = true;
        if (DEBUG) {
            Log.d(logTag, "load gif " + gifUrl);
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(gifUrl))
                .setControllerListener(dynamicListener)
                .setOldController(getController())
                .build());
    }

    @Override
    public void onClick(View v) {
        if (!playing && !TextUtils.isEmpty(gifUrl)) {
            loadGif();
            if (manualPlayListener != null) {
                manualPlayListener.onGifClick(this);
            }
        }
    }
}
