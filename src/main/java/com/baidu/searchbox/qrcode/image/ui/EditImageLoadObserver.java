/*
 * Handles the result of an asynchronous image fetch for EditImageView. It first tears down any
 * loading view, then shows the bitmap, reports an unusable source with a toast, or offers a retry
 * dialog. The dialog's buttons call back through this observer: retry reloads the image and cancel
 * finishes the view. It reads and changes EditImageView's package-visible fields directly, so it
 * depends on that view's state being set before the fetch completes.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.searchbox.qrcode.image.util.ImageFetcher;
import com.baidu.searchbox.qrcode.ui.widget.SearchboxAlertDialog;
import com.baidu.searchbox.qrcode.utils.ResUtils;

class EditImageLoadObserver implements ImageFetcher.Observer {
    final EditImageView imageView;

    EditImageLoadObserver(EditImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(Bitmap result) {
        Context context;
        // The loading view is dismissed and detached from its parent before the result is shown,
        // and the image view's children are then cleared.
        if (this.imageView.mLoadingView != null) {
            this.imageView.mLoadingView.dismiss();
            ViewGroup parent = (ViewGroup) this.imageView.mLoadingView.getParent();
            if (parent != null) {
                parent.removeView(this.imageView.mLoadingView);
            }
            this.imageView.removeAllViews();
        }
        context = this.imageView.getContext();
        if (result == null) {
            // A missing bitmap with neither a key nor a URI leaves only the URL case. When the URL
            // is also null, no message is shown and the view stays open.
            if (this.imageView.mImagekey == null && this.imageView.imageUri == null) {
                // Only a network source can be retried
                if (this.imageView.imageUrl != null) {
                    SearchboxAlertDialog.Builder builder = new SearchboxAlertDialog.Builder(this.imageView.getContext());
                    builder.setTitle(ResUtils.getStringResId(this.imageView.getContext(), "edit_image_net_timeout"));
                    builder.setMessage(ResUtils.getStringResId(this.imageView.getContext(), "edit_image_ask_retry"));
                    builder.setPositiveButton(ResUtils.getStringResId(this.imageView.getContext(), "edit_image_retry"), new RetryDialogClickListener(this));
                    builder.setNeutralButton(ResUtils.getStringResId(this.imageView.getContext(), "edit_image_cancel"), new CancelDialogClickListener(this));
                    builder.show(true);
                }
            } else {
                // A failed local source cannot be retried, so the user sees a long toast and the
                // screen closes.
                Toast.makeText(context, ResUtils.getStringResId(context, "edit_image_src_null"), 1).show();
                this.imageView.finish();
            }
        } else if (result.isRecycled()) {
            Toast.makeText(context, ResUtils.getStringResId(context, "edit_image_src_null"), 1).show();
            this.imageView.finish();
        } else {
            this.imageView.displaySrcBitmap(result);
        }
    }
}
