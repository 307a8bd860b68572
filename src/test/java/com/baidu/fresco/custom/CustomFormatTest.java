/*
 * Builds a container by writing the five ASCII bytes "BDIMG" before the PNG data of a 7x5 bitmap.
 * The container is then passed in turn through the format checker, the decoder and the drawable
 * factory. The first test checks only the header rule on byte arrays. The second follows one image
 * from an encoded file to a BitmapDrawable and then closes it.
 */
package com.baidu.fresco.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own image container, as the pipeline that ImageUtils.initFresco configures meets
 * it: recognised by its header, decoded and drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFormatTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void checkerRecognisesOnlyTheContainerHeader() {
        CustomFormatChecker checker = new CustomFormatChecker();
        byte[] header = "BDIMGxyz".getBytes();
        // The header is 5 bytes, the length of "BDIMG". The trailing "xyz" lies past it and plays
        // no part.
        assertEquals(5, checker.getHeaderSize());
        assertSame(CustomFormatChecker.FORMAT, checker.determineFormat(header, 5));
        // A PNG signature of the same length is rejected. So is the right header when only 3 of
        // its 5 bytes are offered.
        assertNull(checker.determineFormat("\u0089PNG\r".getBytes(), 5));
        assertNull(checker.determineFormat(header, 3));
    }

    @Test
    public void containerDecodesToAPictureThatTheFactoryDraws() throws IOException {
        Bitmap source = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The header and the PNG are written to one stream, header first, so the file is exactly 5
        // bytes longer than the PNG.
        png.write("BDIMG".getBytes());
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        final File file = folder.newFile("picture.bdimg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png.toByteArray());
        out.close();
        // The supplier reopens the file on each call. The file's length is passed as the encoded
        // size.
        EncodedImage encoded = new EncodedImage(new Supplier<FileInputStream>() {
            @Override
            public FileInputStream get() {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }, (int) file.length());

        // The width of 7 and height of 5 can only come from the PNG that follows the header, so
        // the decoder must read past those five bytes.
        CloseableImage image = new CustomFormatDecoder().decode(encoded, (int) file.length(),
                ImmutableQualityInfo.FULL_QUALITY, ImageDecodeOptions.defaults());
        assertEquals(7, image.getWidth());
        assertEquals(5, image.getHeight());

        CustomDrawableFactory factory = new CustomDrawableFactory();
        assertTrue(factory.supportsImageType(image));
        Drawable drawable = factory.createDrawable(image);
        // The drawable's bitmap keeps the decoded width of 7.
        assertEquals(7, ((BitmapDrawable) drawable).getBitmap().getWidth());

        image.close();
        // After close, the image reports itself closed and its size falls to 0 bytes. The factory
        // refuses a null image.
        assertTrue(image.isClosed());
        assertEquals(0, image.getSizeInBytes());
        assertFalse(factory.supportsImageType(null));
    }
}
