/*
 * Hosts an image crop editor: a draggable, rotatable image view under a crop overlay, both
 * inflated from a layout resource. onMeasure sizes the image to fit between the action bar and
 * bottom bar, then passes the image bounds and the background window to the overlay. The two
 * children report changes through listener callbacks, which this class relays: the overlay's crop
 * window goes to the image view, and the image view's new bounds go back to the overlay.
 * getCroppedImage cuts the crop window out of a snapshot of the image view. getRealRect maps a
 * rectangle in source-bitmap pixels onto screen coordinates, using the current rotation and
 * layout.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.qrcode.image.ui.edge.Edge;
import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * Registered as a listener on both children during initView, so each child's changes reach the
 * other only through this container.
 */
public class CropContainerView extends FrameLayout implements
		CropOverlayView.OnCropWindowChangedListener,DragImageView.OnDragViewLayoutChangedListener {

	/**
	 * Reused on every measure pass and handed to the overlay; it spans the full width between the
	 * action bar and the bottom bar.
	 */
	final Rect backgroundWindowRect = new Rect();
	/**
	 * Reused on every measure pass; holds the centered image bounds, inset so a crop corner of
	 * half size cropCornerHalfSize stays on screen.
	 */
	final Rect bitmapRect = new Rect();

	public final static boolean DEBUG = true;

	public static final int DEGREE_360 = 360;
	public static final int ROTATE_90 = 90;
	public static final int ROTATE_180 = 180;
	public static final int ROTATE_270 = 270;

	/**
	 * Accumulated rotation from rotateBitmap, kept in the range of Java's % so it can be saved and
	 * restored; getRealRect only maps 0, 90, 180 and 270.
	 */
	private int rotationDegrees = 0;

	public static final int DEFAULT_GUIDELINES = 0;
	public static final boolean DEFAULT_FIXED_ASPECT_RATIO = false;
	public static final int DEFAULT_ASPECT_RATIO_X = 1;
	public static final int DEFAULT_ASPECT_RATIO_Y = 1;

	private int guidelines = DEFAULT_GUIDELINES;
	private boolean fixedAspectRatio = DEFAULT_FIXED_ASPECT_RATIO;
	private int aspectRatioX = DEFAULT_ASPECT_RATIO_X;
	private int aspectRatioY = DEFAULT_ASPECT_RATIO_Y;

	/**
	 * Stays 0 at construction, so the setImageResource call in initView decodes nothing.
	 */
	private int imageResource = 0;

	private DragImageView dragImageView;
	private Bitmap imageBitmap;
	private CropOverlayView cropOverlayView;

	private Rect croppedRect;

	public CropContainerView(Context context) {
		super(context);
		initView(context);
	}

	public CropContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		context.getResources().getDisplayMetrics();
		actionBarHeight = (int) (0);// 在这里重新定义action bar height

		// Bar height and minimum image size are read before inflating so the image view can be
		// given its bar heights right away.
		int bottomBarHeightId = ResUtils.getDimenResId(getContext(), "edit_image_bottom_bar_height");
        bottomBarHeight = getContext().getResources().getDimensionPixelSize(bottomBarHeightId);

		int cropWindowMinSizeId = ResUtils.getDimenResId(getContext(), "edit_image_crop_window_min_size");
        minImageSize = getContext().getResources().getDimensionPixelSize(cropWindowMinSizeId);
        Log.d("CropContainerView", "mMinImageViewlenght = " + minImageSize);

		int cropContainerViewResId = ResUtils.getLayoutResId(getContext(), "edit_image_crop_view");
		View parentView = LayoutInflater.from(context).inflate(cropContainerViewResId, this, true);
		int dragImageViewResId = ResUtils.getIdResId(getContext(), "edit_image_drag_view");
		dragImageView = (DragImageView)parentView.findViewById(dragImageViewResId);
		dragImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		dragImageView.setOnDragViewLayoutChangedListener(this);
		dragImageView.setBarHeight(actionBarHeight, bottomBarHeight);
		// This runs before the overlay is looked up, which is why setImageBitmap null-checks
		// cropOverlayView.
		setImageResource(imageResource);

		int cropOverlayViewResId = ResUtils.getIdResId(getContext(), "edit_image_crop_overlay_view");
		cropOverlayView = (CropOverlayView) parentView.findViewById(cropOverlayViewResId);
		// The overlay starts from this class's default field values, not from any later setter.
		cropOverlayView.setInitialAttributeValues(guidelines, fixedAspectRatio, aspectRatioX, aspectRatioY);
		cropOverlayView.setOnCropWindowChangedListener(this);

	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch is claimed by the container, so children never receive events directly;
		// onTouchEvent forwards them in a fixed order instead.
		return true;
	}

	/**
	 * Rotate the source image.
	 *
	 * @param source
	 *            the image to be rotated
	 * @param degrees
	 *            the degree to be rotated
	 * @return the bitmap rotated
	 */
	public static Bitmap rotate(Bitmap source, int degrees) {
		// A zero angle or a null source is returned as-is, with no copy made.
		if (degrees != 0 && source != null) {
			final Matrix matrix = new Matrix();
			// Rotating about the center keeps the image in place; createBitmap then sizes the
			// output to the rotated bounds, and the true flag enables filtering.
			matrix.setRotate(degrees, source.getWidth() / 2.0f,
					source.getHeight() / 2.0f);
			try {
				// rotate image
				Bitmap rotateImage = Bitmap.createBitmap(source, 0, 0,
						source.getWidth(), source.getHeight(), matrix, true);
				// The caller's bitmap is recycled only when a distinct bitmap came back, so
				// callers must use the return value and drop their old reference.
				if (source != rotateImage) {
					// recycle old image
					source.recycle();
					// create new image
					source = rotateImage;
				}
			} catch (OutOfMemoryError ex) {
				// On out-of-memory the unrotated, unrecycled source is returned, so the caller
				// still holds a usable image.
				ex.printStackTrace();
			}
		}
		return source;
	}

	/**
	 * Get the cropped image.
	 *
	 * @return the cropped image
	 */
	public Bitmap getCroppedImage() {
		// The snapshot is taken in the image view's own coordinates, so the crop window must be
		// shifted by the view's left/top below.
		Bitmap originalBitmap = dragImageView.createSnapShot();

		Point leftTop = new Point(dragImageView.getLeft(),
				dragImageView.getTop());

		Rect cropRect = new Rect();
		// Rounding left/top up and right/bottom down keeps the rectangle inside the crop window,
		// e.g. left 100.4 becomes 101 and right 300.7 becomes 300.
		cropRect.left = (int) Math.ceil(Edge.LEFT.getCoordinate());
		cropRect.top = (int) Math.ceil(Edge.TOP.getCoordinate());
		cropRect.right = (int) Math.floor(Edge.RIGHT.getCoordinate());
		cropRect.bottom = (int) Math.floor(Edge.BOTTOM.getCoordinate());

		croppedRect = new Rect();
		// Converts from container to snapshot coordinates: with the image view at left 20, a crop
		// left of 101 becomes 81.
		croppedRect.left = cropRect.left - leftTop.x;
		croppedRect.right = cropRect.right - leftTop.x;
		croppedRect.top = cropRect.top - leftTop.y;
		croppedRect.bottom = cropRect.bottom - leftTop.y;
		
        // Only the origin is clamped to 0; the size is capped separately below against the
        // snapshot dimensions.
        croppedRect.left = croppedRect.left < 0 ? 0 : croppedRect.left;
        croppedRect.top = croppedRect.top < 0 ? 0 : croppedRect.top;
        
        // Width and height come from the unshifted crop rectangle, e.g. 300 - 101 = 199, capped at
        // the snapshot's width or height.
        int tempWidth = (cropRect.right - cropRect.left) > originalBitmap.getWidth() ? originalBitmap.getWidth() : (cropRect.right - cropRect.left);
        int tempHeight = (cropRect.bottom - cropRect.top) > originalBitmap.getHeight() ? originalBitmap.getHeight() : (cropRect.bottom - cropRect.top);
        Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, croppedRect.left, croppedRect.top, tempWidth, tempHeight);
		// Recycles the snapshot once a separate bitmap has been cut from it; if createBitmap
		// returned the same object, it is kept.
		if (originalBitmap != rotatedBitmap && originalBitmap != null && !originalBitmap.isRecycled()) {
			// recycle old image
			originalBitmap.recycle();
		}
		return rotatedBitmap;
	}

	/**
	 * Get the rectangle of the cropped image.
	 *
	 * @return the rectangle of the cropped image
	 */
	public Rect getCroppedRect() {
		// Null until getCroppedImage has run; afterwards it holds the offsets used for the last
		// crop, in snapshot coordinates.
		return croppedRect;
	}


	/**
	 * Gets the width of image provided.
	 */
	public int getImageLayoutWidth() {
		return imageLayoutWidth;
	}

	public int getImageResource() {
		return imageResource;
	}

	/**
	 * Rotate the current image by the given degrees.
	 *
	 * @param degrees
	 *            the degree to be rotated, it should be a multiply of 90 degree
	 */
	public void rotateBitmap(int degrees) {
		// The bitmap field is replaced by rotate's result, because rotate may have recycled the
		// old one; setImageBitmap also resets the overlay.
		imageBitmap = rotate(imageBitmap, degrees);
		setImageBitmap(imageBitmap);
		rotationDegrees += degrees;
		// Wraps the running total, e.g. 270 + 180 = 450 becomes 90; a negative total keeps its
		// sign, so -90 stays -90.
		rotationDegrees %= DEGREE_360;
	}

	/**
	 * Rotate the current imageView.
	 */
	public void rotateImageView() {
		// Does nothing when either the container or the image view is disabled.
		if (!isEnabled()) {
			return;
		}
		if (dragImageView != null && dragImageView.isEnabled()) {
			dragImageView.rotate();
		}
	}

	public void setActionBarVisible() {
		int actionBarHeightId = ResUtils.getDimenResId(getContext(), "edit_image_action_bar_height");
		// The action bar height stays 0 from initView until this is called.
		actionBarHeight = getContext().getResources().getDimensionPixelSize(actionBarHeightId);

		if (dragImageView != null){
			dragImageView.setBarHeight(actionBarHeight, bottomBarHeight);
		}

		// Forces onMeasure to rerun so the image size and the overlay rectangles account for the
		// new bar.
		requestLayout();
	}

	/**
	 * Set the aspect ratio of the crop window.
	 *
	 * @param aspectRatioX
	 *            the horizontal part of the aspect ratio
	 * @param aspectRatioY
	 *            the vertical part of the aspect ratio
	 */
	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		this.aspectRatioX = aspectRatioX;
		cropOverlayView.setAspectRatioX(this.aspectRatioX);

		this.aspectRatioY = aspectRatioY;
		cropOverlayView.setAspectRatioY(this.aspectRatioY);
	}

	private int bitmapWidth;
	private int bitmapHeight;

	public void setBitmapSize(int bitmapWidth, int bitmapHeight) {
		// These are source-bitmap dimensions, which getRealRect uses as the coordinate space of
		// the default rectangle; while the width is 0, getRealRect returns rectangles unchanged.
		this.bitmapWidth = bitmapWidth;
		this.bitmapHeight = bitmapHeight;
	}

	private Rect defaultRect;

	public void setDefaultRect(Rect defaultRect) {
		// Given in source-bitmap pixels and converted by getRealRect on each measure; while it is
		// non-null, onMeasure skips the minimum-size enlargement.
		this.defaultRect = defaultRect;
	}

	public void setDrawCornerFlag(boolean showDragIndicator) {
		this.cropOverlayView.setDrawCornerFlag(showDragIndicator);
	}

	/**
	 * Set the aspect ratio to be fixed or not.
	 *
	 * @param fixedAspectRatio
	 *            the aspect ratio is fixed if true
	 */
	public void setFixedAspectRatio(boolean fixedAspectRatio) {
		cropOverlayView.setFixedAspectRatio(fixedAspectRatio);
	}

	public void setGuidelines(int guidelines) {
		cropOverlayView.setGuidelines(guidelines);
	}

	/**
	 * Set the source image as a bitmap.
	 *
	 * @param bitmap
	 *            the source image , bitmap as the source
	 */
	public void setImageBitmap(Bitmap bitmap) {
		this.imageBitmap = bitmap;
		dragImageView.setImageBitmap(imageBitmap);
		// The overlay is reset so a crop window from a previous image does not carry over.
		if(cropOverlayView != null){
			cropOverlayView.resetCropOverlayView();
		}
	}

	/**
	 * Set the source image as a bitmap, rotated by its EXIF orientation.
	 *
	 * @param bitmap
	 *            the source image , bitmap as the source
	 * @param exif
	 *            the EXIF data of the image, may be null
	 */
	public void setImageBitmap(Bitmap bitmap, ExifInterface exif) {
		// Stays -1 for orientations with no pure rotation, such as normal, undefined or mirrored,
		// and the bitmap is then shown unrotated.
		int angle = -1;
		if (bitmap != null) {
			if (exif == null) {
				setImageBitmap(bitmap);
			} else {
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						angle = ROTATE_90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						angle = ROTATE_180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						angle = ROTATE_270;
						break;
					default:
						break;
				}

				if (angle == -1) {
					setImageBitmap(bitmap);
				} else {
					// The EXIF rotation is applied to the pixels themselves and is not added to
					// rotationDegrees, so later mappings treat the result as unrotated.
					bitmap = rotate(bitmap, angle);
					setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Set the source image as a resource inside the current View.
	 *
	 * @param resId
	 *            the source image, image as the source
	 */
	public void setImageResource(int resId) {
		if (resId != 0) {
			// The decoded bitmap goes through setImageBitmap, so it replaces the current image and
			// resets the overlay like any other source.
			setImageBitmap(BitmapFactory.decodeResource(getResources(),
					resId));
		}
	}

	/**
	 * Set the aspect ratio to be fixed or not at the first time.
	 *
	 * @param initFixAspectRatio
	 *            the aspect ratio is fixed if true
	 */
	public void setInitFixAspectRatio(boolean initFixAspectRatio) {
		cropOverlayView.setInitFixAspectRatio(initFixAspectRatio);
	}

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The rotation is reapplied only when an image was set before restoring; otherwise the
            // saved angle is ignored.
            if (imageBitmap != null) {
                rotationDegrees = bundle.getInt("DEGREES_ROTATED");
                int oldRotate = rotationDegrees;
                // rotateBitmap adds its argument to the field, so a saved 90 would become 180; the
                // saved value is written back afterward.
                rotateBitmap(rotationDegrees);
                rotationDegrees = oldRotate;
            }
            state = bundle.getParcelable("instanceState");
            super.onRestoreInstanceState(state);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        // The superclass state is wrapped under a key so onRestoreInstanceState can unwrap it
        // before calling super.
        bundle.putParcelable("instanceState", superState);
        bundle.putInt("DEGREES_ROTATED", rotationDegrees);
        return bundle;
    }

	/**
	 * Written by onMeasure and read by getRealRect and getImageLayoutWidth; the values are 0 until
	 * the first measure with a bitmap.
	 */
	private int imageLayoutWidth;
	private int imageLayoutHeight;

	private int actionBarHeight;
	private int bottomBarHeight;

	/**
	 * Lower bound, in pixels, on the shorter displayed side of the image when no default rectangle
	 * is set.
	 */
	private int minImageSize;

    public Rect getRealRect(Rect rect, int parentHeight) {
        if (rect == null) {
            return null;
        }
        // Also guards the divisions below before setBitmapSize has supplied a width.
        if(bitmapWidth == 0) {
        	return rect;
        }

        Rect result = new Rect();
		int screenWidth = DensityUtils.getDisplayWidth(getContext());
		int screenHeight = DensityUtils.getDisplayHeight(getContext());
		// In this branch the image fills the screen width and is centered vertically between the
		// bars, e.g. (1920 - 0 - 150 - 1000) / 2 = 385 px of top offset.
		if (screenWidth == imageLayoutWidth) {
			int offsetY = (screenHeight - actionBarHeight - bottomBarHeight - imageLayoutHeight) / 2;
			if (rotationDegrees == 0) {
				// Unrotated case: a scale of imageLayoutWidth / bitmapWidth, e.g. 500 / 1000 maps
				// a left of 200 to 100.
				result.top = rect.top * imageLayoutWidth / bitmapWidth + offsetY + actionBarHeight;
				result.bottom = rect.bottom * imageLayoutWidth / bitmapWidth + offsetY + actionBarHeight;
				result.left = rect.left * imageLayoutWidth / bitmapWidth;
				result.right = rect.right * imageLayoutWidth / bitmapWidth;
			} else if (rotationDegrees == 90) {
				// 先乘ImageHeight后除bitmapWidth,是因为要保证结果是整数，否则等效于小于1，就歪了
				result.top = rect.left * imageLayoutHeight / bitmapWidth + offsetY + actionBarHeight;
				int height = (rect.right - rect.left) * imageLayoutHeight / bitmapWidth;
				int width = (rect.bottom - rect.top) * imageLayoutWidth / bitmapHeight;
				// After a 90 degree turn the bitmap's bottom edge lies on the left, so the
				// distance from the bottom becomes the horizontal offset.
				result.left = (bitmapHeight - rect.bottom) * imageLayoutWidth / bitmapHeight;
				result.right = result.left + width;
				result.bottom = result.top + height;
			} else if (rotationDegrees == 180) {
				// A 180 degree turn mirrors both axes, so each edge is measured from the opposite
				// side of the bitmap.
				result.top = (bitmapHeight - rect.bottom) * imageLayoutHeight / bitmapHeight + offsetY + actionBarHeight;
				result.bottom = (bitmapHeight - rect.top) * imageLayoutHeight / bitmapHeight + offsetY + actionBarHeight;
				result.left = (bitmapWidth - rect.right) * imageLayoutWidth / bitmapWidth;
				result.right = (bitmapWidth - rect.left) * imageLayoutWidth / bitmapWidth;
			} else if (rotationDegrees == 270) {
				int height = (rect.right - rect.left) * imageLayoutWidth / bitmapHeight;
				int width = (rect.bottom - rect.top) * imageLayoutHeight / bitmapWidth;
				// After a 270 degree turn the bitmap's right edge lies on top and its top edge on
				// the left.
				result.top = (bitmapWidth - rect.right) * imageLayoutHeight / bitmapWidth + offsetY + actionBarHeight;
				result.bottom = result.top + height;
				result.left = rect.top * imageLayoutWidth / bitmapHeight;
				result.right = result.left + width;
			}

			// Keeps the mapped rectangle at least a corner half-size inside the displayed image,
			// so the overlay's corner handles stay within the image.
			result.left = (result.left < cropCornerHalfSize) ? cropCornerHalfSize : result.left;
			result.right = result.right > (imageLayoutWidth - cropCornerHalfSize) ? (imageLayoutWidth - cropCornerHalfSize) : result.right ;
			result.top = (result.top < (offsetY + actionBarHeight + cropCornerHalfSize)) ? (offsetY + actionBarHeight + cropCornerHalfSize) : result.top;
			result.bottom = (result.bottom > (imageLayoutHeight + offsetY - cropCornerHalfSize + actionBarHeight)) ? (imageLayoutHeight + offsetY - cropCornerHalfSize + actionBarHeight) : result.bottom;
		} else {
			// In this branch the image height is limited, so it is centered horizontally; e.g. a
			// 800x1600 bitmap shown 1200 tall is 600 wide, giving (1080 - 600) / 2 = 240.
			int offsetX = (screenWidth - imageBitmap.getWidth() * imageLayoutHeight / imageBitmap.getHeight()) / 2;
			if (rotationDegrees == 0) {
				result.top = rect.top * imageLayoutHeight / bitmapHeight + actionBarHeight;
				result.bottom = rect.bottom * imageLayoutHeight / bitmapHeight + actionBarHeight;
				result.left = rect.left * imageLayoutHeight / bitmapHeight + offsetX;
				result.right = rect.right * imageLayoutHeight / bitmapHeight + offsetX;
			} else  if (rotationDegrees == 90) {
				int height = (rect.right - rect.left) * imageLayoutHeight / bitmapWidth;
				int width = (rect.bottom - rect.top) * imageLayoutWidth / bitmapHeight;
				// 先乘ImageHeight后除bitmapWidth,是因为要保证结果是整数，否则等效于小于1，就歪了
				result.top = rect.left * imageLayoutHeight / bitmapWidth + actionBarHeight;
				result.bottom = result.top + height;
				result.left = (bitmapHeight - rect.bottom) * imageLayoutWidth / bitmapHeight + offsetX;
				result.right = result.left + width;
			} else if (rotationDegrees == 180) {
				result.top = (bitmapHeight - rect.bottom) * imageLayoutHeight / bitmapHeight + actionBarHeight;
				result.bottom = (bitmapHeight - rect.top) * imageLayoutHeight / bitmapHeight + actionBarHeight;
				result.left = (bitmapWidth - rect.right) * imageLayoutWidth / bitmapWidth + offsetX;
				result.right = (bitmapWidth - rect.left) * imageLayoutWidth / bitmapWidth + offsetX;
			} else if (rotationDegrees == 270) {
				int height = (rect.right - rect.left) * imageLayoutHeight / bitmapWidth;
				int width = (rect.bottom - rect.top) * imageLayoutWidth / bitmapHeight;
				// Same 270 degree mapping as above, written as the layout height minus the scaled
				// right edge.
				result.top = imageLayoutHeight - rect.right * imageLayoutHeight / bitmapWidth + actionBarHeight;
				result.left = rect.top * imageLayoutWidth / bitmapHeight + offsetX;
				result.right = result.left + width;
				result.bottom = result.top + height;
			}

			// Same inset clamp as in the other branch, shifted right by the horizontal centering
			// offset.
			result.left = (result.left < cropCornerHalfSize + offsetX) ? cropCornerHalfSize + offsetX : result.left;
			result.right = result.right > (imageLayoutWidth + offsetX - cropCornerHalfSize) ? (imageLayoutWidth + offsetX - cropCornerHalfSize) : result.right ;
			result.top = (result.top < (actionBarHeight + cropCornerHalfSize)) ? (actionBarHeight + cropCornerHalfSize) : result.top;
			result.bottom = (result.bottom > (imageLayoutHeight + actionBarHeight - cropCornerHalfSize)) ? (imageLayoutHeight + actionBarHeight - cropCornerHalfSize) : result.bottom;
		}

		return result;
    }
	
	private int cropCornerHalfSize;
	/**
	 * Shared, static and empty; passed to the overlay when no image is set.
	 */
	final private static Rect emptyRect = new Rect(); 
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d("CropContainerView", "onMeasure");
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int imageLayoutWidth;
		int imageLayoutHeight;

		if (imageBitmap != null) {
			// An unspecified height spec gives size 0, so the bitmap's own height is used as the
			// available height.
			if (heightSize == 0) {
				heightSize = imageBitmap.getHeight();
			}
			int parentWidth = widthSize;
			int parentHeight = heightSize;
			// Despite its name, this local is the usable height between the two bars, and it hides
			// the field of the same name.
			int bitmapHeight = parentHeight - actionBarHeight - bottomBarHeight;

			double bitmapProportion = ((double) imageBitmap.getHeight()) / imageBitmap.getWidth();
			// Fits to the parent width first; e.g. a 1000x3000 bitmap on a 1080 width gives 3240,
			// which exceeds a usable 1770, so it refits to 1770 tall and 1000 * 1770 / 3000 = 590
			// wide.
			int layoutHeight = (int) (bitmapProportion * parentWidth);
			if(layoutHeight > bitmapHeight) {
				layoutHeight = bitmapHeight;
				int layoutWidth = imageBitmap.getWidth() * bitmapHeight / imageBitmap.getHeight();
				// Enlarges a narrow image to minImageSize wide, keeping its proportion, only when
				// no default rectangle is set.
				if(defaultRect == null && layoutWidth < minImageSize) {
					layoutWidth = minImageSize;
					layoutHeight = (int) (bitmapProportion * layoutWidth);
				}
				imageLayoutWidth = layoutWidth;
				imageLayoutHeight = layoutHeight;
			} else {
				// Enlarges a short image to minImageSize tall, and its width follows, possibly
				// beyond the parent width.
				if(defaultRect == null && layoutHeight < minImageSize) {
					layoutHeight = minImageSize;
					int layoutWidth  = imageBitmap.getWidth() * minImageSize / imageBitmap.getHeight();					
					imageLayoutWidth = layoutWidth;
					imageLayoutHeight = layoutHeight;
				} else {
					imageLayoutWidth = parentWidth;
					imageLayoutHeight = layoutHeight;
				}
			}

			this.imageLayoutWidth = imageLayoutWidth;
			this.imageLayoutHeight = imageLayoutHeight;

			// Layout params are updated before super.onMeasure so the image view is measured at
			// the new size in this same pass.
			if (imageLayoutWidth > 0 && imageLayoutHeight > 0) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dragImageView
						.getLayoutParams();
				params.width = imageLayoutWidth;
				params.height = imageLayoutHeight;
				params.gravity = Gravity.CENTER;

				dragImageView.setLayoutParams(params);
				dragImageView.setParentWidth(parentWidth);
				dragImageView.setParentHeight(parentHeight);
			}

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			backgroundWindowRect.left = 0;
			backgroundWindowRect.top = actionBarHeight;
			backgroundWindowRect.right = parentWidth;
			backgroundWindowRect.bottom = parentHeight - bottomBarHeight;
			cropOverlayView.setBackgroundWindowRect(backgroundWindowRect);

			int cropCornerHalfSize = cropOverlayView.getCropCornerSize() / 2;
			// Must be stored before getRealRect runs on the next line, which clamps using this
			// value.
			this.cropCornerHalfSize = cropCornerHalfSize;
			cropOverlayView.setDefaultRect(getRealRect(defaultRect, bitmapHeight));

			// The image is centered in the whole parent, and each side is clamped so a crop corner
			// fits inside the screen and the bars.
			bitmapRect.left = (parentWidth - imageLayoutWidth) / 2 < cropCornerHalfSize ? cropCornerHalfSize : (parentWidth - imageLayoutWidth) / 2;
			bitmapRect.top = (parentHeight - imageLayoutHeight) / 2 < (actionBarHeight + cropCornerHalfSize) ? (actionBarHeight + cropCornerHalfSize) : (parentHeight - imageLayoutHeight) / 2;
			bitmapRect.right = (parentWidth + imageLayoutWidth) / 2 > (parentWidth - cropCornerHalfSize) ? (parentWidth - cropCornerHalfSize) : (parentWidth + imageLayoutWidth) / 2;
			bitmapRect.bottom = (parentHeight + imageLayoutHeight) / 2 > (parentHeight - bottomBarHeight - cropCornerHalfSize) ? (parentHeight - bottomBarHeight - cropCornerHalfSize) : (parentHeight + imageLayoutHeight) / 2;
			cropOverlayView.setBitmapRect(bitmapRect);

			setMeasuredDimension(parentWidth, parentHeight);
		} else {
            cropOverlayView.setBitmapRect(emptyRect);
			// With no image, the overlay gets an empty bounds rectangle and the spec sizes are
			// used unchanged.
			setMeasuredDimension(widthSize, heightSize);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onCropWindowChanged(Rect realRect){
		// Relays the overlay's crop window to the image view.
		dragImageView.setCropWindowRect(realRect);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (isEnabled()) {
			// The image view sees each event before the overlay; when disabled, nothing is
			// forwarded, but the event is still consumed so the gesture is not passed on.
			dragImageView.onTouchEvent(event);
			cropOverlayView.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed,left,top,right,bottom);
	}

	@Override
	public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
		// Receives the image view's new bounds and clamps them, like bitmapRect in onMeasure,
		// against the current container size and bars before updating the overlay.
		Rect realRect = new Rect(left, top, right, bottom);

		int cropCornerHalfSize = cropOverlayView.getCropCornerSize() / 2;
		realRect.left = left < cropCornerHalfSize ? cropCornerHalfSize : left;
		realRect.right = right > (getWidth() - cropCornerHalfSize) ? getWidth() - cropCornerHalfSize : right ;
		realRect.top = top < (actionBarHeight + cropCornerHalfSize) ? (actionBarHeight + cropCornerHalfSize) : top;
		realRect.bottom = bottom > (getHeight() - bottomBarHeight - cropCornerHalfSize) ? (getHeight() - bottomBarHeight - cropCornerHalfSize) : bottom;

		cropOverlayView.setBitmapRect(realRect,false);
	}
}
