/*
 * Frame layout that inflates a zoomable image view with a loading overlay (progress bar and reload
 * text) and fetches one image URL through the Fresco pipeline. setData or load store the URL and
 * optional referer, then call loadImage. loadImage either shows the progress bar and submits a
 * screen-sized decode request, or shows the reload text at once when the URL gives no Uri. Results
 * are delivered on the UI thread to a PictureBitmapSubscriber. showLoadError and hideLoadError
 * switch the overlay and the errorShown flag.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.BitmapHelper;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class PictureView extends FrameLayout {
    /**
     * Equal to SearchBoxApp.DEBUG, since ANDing with true leaves it unchanged.
     */
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    private String mImageUrl = null;
    private String referer = null;
    private String userAgent = null;

    /**
     * Package-private so helpers in the same package can reach the image view.
     */
    ZoomImageView zoomImageView = null;
    private View progressBar = null;
    private View reloadView = null;
    private View loadingLayout = null;
    /**
     * Set only by load. setData leaves any earlier callback in place.
     */
    LoadCallback loadListener;

    /**
     * True while the reload overlay shows an error. It is cleared by hideLoadError and by each
     * load that yields a Uri.
     */
    boolean errorShown = false;

    public PictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PictureView(Context context) {
        this(context, null);
    }

    public PictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.picture_view, this);

        zoomImageView = (ZoomImageView) view.findViewById(R.id.zoom_imageview);

        progressBar = view.findViewById(R.id.picture_load_progressbar);
        reloadView = view.findViewById(R.id.reload_textview);
        loadingLayout = view.findViewById(R.id.picture_loading_layout);

        // Images are scaled to fit only when larger than the view, zoom is allowed from 1x to 3x,
        // and single taps go to a PictureClickHandler for this view.
        zoomImageView.setDisplayType(BdImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        zoomImageView.setScaleRange(1.0f, 3.0f);
        zoomImageView.setDoubleTapEnabled(true);
        zoomImageView.setSingleTapListener(new PictureClickHandler(this));
    }

    public void setData(String url) {
        mImageUrl = url;
        // Clears any referer left by an earlier load, so it is not sent with the new URL.
        referer = null;

        loadImage();
    }

    public void load(String url, String referer, LoadCallback listener) {
        this.loadListener = listener;
        mImageUrl = url;
        this.referer = referer;

        loadImage();
    }

    public void setUA(String ua) {
        userAgent = ua;
    }

    public View getImageView() {
        return zoomImageView;
    }

    /**
     * Returns the bitmap of a BitmapDrawable directly and converts any other drawable through
     * BitmapHelper. The result is null when there is no image view.
     */
    public Bitmap getImageViewBitmap() {
        Bitmap bitmap = null;
        if (zoomImageView != null) {
            Drawable d = zoomImageView.getDrawable();
            if (DEBUG) {
                Log.d("PictureBrowseView", "PictureBrowseView#getImageViewBitmap(), getDrawable(),  drawable  = " + d);
            }
            if (d instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) d).getBitmap();
            } else {
                bitmap = BitmapHelper.drawableToBitmap(d);
            }
        }
        return bitmap;
    }

    /**
     * True only after the image view last received a non-null bitmap or drawable.
     */
    public boolean isImageLoaded() {
        return zoomImageView != null ? zoomImageView.hasImage() : false;
    }

    final void showLoadError() {
        if (DEBUG) {
            Log.e("PictureBrowseView", "onLoadImageFailed, show the error layout, url = " + mImageUrl);
        }

        reloadView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);

        errorShown = true;
    }

    final void hideLoadError() {
        if (DEBUG) {
            Log.e("PictureBrowseView", "onLoadImageFailed, show the error layout, url = " + mImageUrl);
        }

        // Hides the whole overlay, including the progress bar.
        reloadView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);

        errorShown = false;
    }

    public boolean loadImage() {
        final String url = mImageUrl;
        final String referer = this.referer;
        final String ua = userAgent;

        Uri u = ImageUtils.toUri(url);
        // A URL that ImageUtils cannot turn into a Uri shows the reload text instead of a spinner.
        // The overlay is visible in both cases.
        boolean needHideProgressbar = (u == null);
        progressBar.setVisibility(needHideProgressbar ? View.INVISIBLE : View.VISIBLE);
        reloadView.setVisibility(needHideProgressbar ? View.VISIBLE : View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (!needHideProgressbar) {
            errorShown = false;
            Map<String, String> extraHeaders = new HashMap<String, String>();
            // Headers are added only when non-empty. For example, a null referer with a user agent
            // set yields just the User-Agent header.
            if (!TextUtils.isEmpty(referer)) {
                extraHeaders.put("referer", referer);
            }
            if (!TextUtils.isEmpty(ua)) {
                extraHeaders.put("User-Agent", ua);
            }
            // Asks Fresco to decode at about the screen size rather than the full source size.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(u)
                    .setResizeOptions(new ResizeOptions(Utility.getDisplayWidth(getContext()), Utility.getDisplayHeight(getContext())))
                    .build();
            // The headers are registered against this Uri before the fetch starts.
            com.baidu.fresco.HeaderNetworkFetcher.setHeaders(u, extraHeaders);
            // The immediate UI-thread executor delivers results on the main thread, so the
            // subscriber can update views directly.
            Fresco.getImagePipeline().fetchDecodedImage(request, getContext()).subscribe(new PictureBitmapSubscriber(this), com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
        // True when a request was submitted, false when the reload text was shown instead.
        return !needHideProgressbar;
    }

    public interface LoadCallback {
        public void onLoadStart();
        public void onLoadFinish();
    }
}
