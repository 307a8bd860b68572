/*
 * A full-screen page for one picture, built from a zoomable PhotoDraweeView, a shimmer loading
 * indicator and a reload text driven by the image URL. loadImage stores the URL, referrer and
 * callback, then calls bindImage. bindImage shows the loading state and attaches a new Fresco
 * controller with an ImageLoadListener for the result. showLoadError and onLoadSuccess switch the
 * overlay views between error and finished states and set loadSucceeded. getImageViewBitmap reads
 * the current image back from Fresco's bitmap cache as a separate copy, and the photo view's
 * bottom padding follows the orientation.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.android.common.logging.Log;
import com.baidu.fresco.view.PhotoDraweeView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.discovery.picture.PictureBrowseActivity;
import com.baidu.searchbox.ui.ShimmerFrameLayout;
import com.baidu.searchbox.util.ImageUtils;
import com.facebook.imagepipeline.request.ImageRequest;

public class PictureBrowseView extends FrameLayout {

    /**
     * Equals SearchBoxApp.DEBUG; gates the error log in showLoadError.
     */
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    private String mImageUrl = null;

    private String referrer = null;

    private String userAgent = null;

    PhotoDraweeView photoView = null;

    private View loadingProgressBar = null;

    private ShimmerFrameLayout shimmerLayout;

    private View reloadTextView = null;

    private View loadingLayout = null;

    PictureBrowseActivity.UrlCallback callback = null;

    /**
     * Set true only by onLoadSuccess and false by showLoadError; read through isLoadSucceeded.
     */
    boolean loadSucceeded = false;

    /**
     * Bottom padding given to the photo view in portrait, read from a dimension resource.
     */
    private int commentViewHeight;

    private boolean isFromFeed;

    public PictureBrowseView(Context context) {
        this(context, null);
    }

    public PictureBrowseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureBrowseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Wires tap, long-click, scale-change and reload listeners; in landscape the photo view's
     * padding is cleared at once, while in portrait the inflated padding stays until a
     * configuration change.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.picture_browse_item, this);
        photoView = (PhotoDraweeView) root.findViewById(R.id.zoom_imageview);
        loadingProgressBar = root.findViewById(R.id.picture_load_progressbar);
        shimmerLayout = (ShimmerFrameLayout) loadingProgressBar.findViewById(R.id.shimmer);
        reloadTextView = root.findViewById(R.id.reload_textview);
        loadingLayout = root.findViewById(R.id.picture_loading_layout);
        reloadTextView.setOnClickListener(new ReloadClickListener(this));
        photoView.setOnViewTapListener(new PhotoTapListener(this));
        photoView.setOnLongClickListener(new PhotoLongClickListener(this));
        photoView.setOnScaleChangeListener(new PhotoDismissListener(this, context));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            photoView.setPadding(0, 0, 0, 0);
        }
        commentViewHeight = (int) getResources().getDimension(R.dimen.picture_browse_comment_view_height);
    }

    /**
     * Loads a URL with no referrer or callback, replacing any callback set earlier.
     */
    public void setData(String url) {
        loadImage(url, null, null);
    }

    public void loadImage(String url, String referrer, PictureBrowseActivity.UrlCallback cb) {
        callback = cb;
        mImageUrl = url;
        this.referrer = referrer;
        bindImage();
    }

    public void setUA(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setFromFeed(boolean fromFeed) {
        isFromFeed = fromFeed;
    }

    public PhotoDraweeView getZoomDraweeView() {
        return photoView;
    }

    public Bitmap getImageViewBitmap() {
        com.facebook.imagepipeline.image.CloseableImage image;
        Bitmap bitmap = null;
        // Only Fresco's in-memory bitmap cache is queried, so the result is null when the URL does
        // not convert, the image is not cached, or the cached image is not a plain bitmap.
        Uri uri = ImageUtils.toUri(mImageUrl);
        if (uri != null) {
            com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchImageFromBitmapCache(com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri).build(), getContext());
            com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageReference = null;
            try {
                imageReference = dataSource.getResult();
                if (imageReference != null && (image = imageReference.get()) != null && image instanceof com.facebook.imagepipeline.image.CloseableBitmap) {
                    Bitmap mid = ((com.facebook.imagepipeline.image.CloseableBitmap) image).getUnderlyingBitmap();
                    if (mid != null && !mid.isRecycled()) {
                        Bitmap innerBtmp = mid;
                        // The copy is mutable and separate from the cached bitmap, so it stays
                        // valid after the reference is closed below; a null config falls back to
                        // ARGB_8888.
                        if (mid.getConfig() == null) {
                            bitmap = innerBtmp.copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            bitmap = innerBtmp.copy(innerBtmp.getConfig(), true);
                        }
                    }
                }
            } finally {
                // Both the data source and the image reference are closed even when reading fails,
                // releasing the hold on the cached bitmap.
                dataSource.close();
                com.facebook.common.references.CloseableReference.closeSafely(imageReference);
            }
        }
        return bitmap;
    }

    public boolean isLoadSucceeded() {
        return this.photoView != null ? this.loadSucceeded : false;
    }

    /**
     * Error state: reload text visible, progress hidden with its shimmer stopped, and the overlay
     * layout kept visible.
     */
    final void showLoadError() {
        if (DEBUG)
            Log.e("PictureBrowseView", "onLoadImageFailed, show the error layout, url = " + this.mImageUrl);

        this.loadSucceeded = false;
        this.reloadTextView.setVisibility(View.VISIBLE);
        this.loadingProgressBar.setVisibility(View.INVISIBLE);
        this.shimmerLayout.stopShimmerAnimation();
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole loading overlay and stops the shimmer so no animation keeps running behind a
     * loaded image.
     */
    final void onLoadSuccess() {
        this.loadSucceeded = true;
        this.reloadTextView.setVisibility(View.INVISIBLE);
        this.loadingProgressBar.setVisibility(View.INVISIBLE);
        this.shimmerLayout.stopShimmerAnimation();
        this.loadingLayout.setVisibility(View.INVISIBLE);
    }

    public boolean bindImage() {
        String url = mImageUrl;
        Uri uri = ImageUtils.toUri(url);
        // A URL that does not convert to a Uri goes straight to the error state without starting a
        // request.
        boolean showError = uri == null;
        loadingProgressBar.setVisibility(showError ? View.INVISIBLE : View.VISIBLE);
        if (showError) {
            shimmerLayout.stopShimmerAnimation();
        } else {
            shimmerLayout.startShimmerAnimation();
        }
        reloadTextView.setVisibility(showError ? View.VISIBLE : View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (!showError) {
            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder requestBuilder = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)).setUri(uri);
            // Feed images are tagged with the "feed_picture" business name, keyed by the request's
            // source Uri.
            if (isFromFeed && requestBuilder.getImageRequest() != null) {
                com.baidu.searchbox.home.FeedImageRequestListener.setBusiness(((ImageRequest) requestBuilder.getImageRequest()).getSourceUri(), "feed_picture");
            }
            // Zoom is limited to the range 1x to 3x for each newly bound image.
            photoView.setMinimumScale(1.0f);
            photoView.setMaximumScale(3.0f);
            // Passing the old controller lets Fresco reuse it where possible instead of starting
            // from a fresh one.
            requestBuilder.setOldController(photoView.getController());
            requestBuilder.setControllerListener(new ImageLoadListener(this, url));
            photoView.setController(requestBuilder.build());
        } else {
            // Clearing the controller drops any earlier image so it is not shown beside the reload
            // text.
            photoView.setController(null);
        }
        return !showError;
    }

    public void setScale(float scale) {
        photoView.setScale(scale);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Zoom resets to 1 on every configuration change; portrait reserves commentViewHeight at
        // the bottom of the photo view, landscape uses no padding.
        setScale(1.0f);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            photoView.setPadding(0, 0, 0, commentViewHeight);
        } else {
            photoView.setPadding(0, 0, 0, 0);
        }
    }
}
