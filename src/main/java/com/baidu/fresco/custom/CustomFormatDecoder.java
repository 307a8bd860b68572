/*
 * Turns an encoded container into a drawable image. decode skips the header bytes that
 * CustomFormatChecker matched, hands the rest of the stream to BitmapFactory, and wraps the bitmap
 * in a CustomImage that the pipeline can size and close. Any read or decode failure yields null
 * instead of an exception.
 */
package com.baidu.fresco.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the app's image container (see CustomFormatChecker): skips the header and decodes the
 * picture behind it into a CustomImage, which CustomDrawableFactory draws.
 */
public class CustomFormatDecoder implements ImageDecoder {

    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                 ImageDecodeOptions options) {
        InputStream in = encodedImage.getInputStream();
        try {
            int skip = CustomFormatChecker.HEADER.length;
            // InputStream.skip may skip fewer bytes than asked, so the loop repeats until the
            // whole header is consumed; with a five-byte header, a first skip of 3 leaves 2 for
            // the next round.
            while (skip > 0) {
                long skipped = in.skip(skip);
                // A skip of zero or less means the stream ended inside the header, so there is no
                // picture to decode.
                if (skipped <= 0) {
                    return null;
                }
                skip -= skipped;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap != null ? new CustomImage(bitmap) : null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // Reached on every path, including the early returns, so the stream is always
                // closed.
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** A decoded container picture; closing it recycles the bitmap. */
    public static class CustomImage extends CloseableImage {
        private Bitmap bitmap;

        CustomImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public synchronized Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public synchronized int getSizeInBytes() {
            return bitmap != null ? bitmap.getByteCount() : 0;
        }

        @Override
        public synchronized void close() {
            // Recycling frees the pixels, and nulling the field makes isClosed true and the size
            // and dimension getters report 0; a second close does nothing.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        public synchronized boolean isClosed() {
            return bitmap == null;
        }

        @Override
        public synchronized int getWidth() {
            return bitmap != null ? bitmap.getWidth() : 0;
        }

        @Override
        public synchronized int getHeight() {
            return bitmap != null ? bitmap.getHeight() : 0;
        }
    }
}
