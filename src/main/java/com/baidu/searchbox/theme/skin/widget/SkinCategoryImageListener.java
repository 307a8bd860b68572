/*
 * Fresco controller listener that toggles a category row's title: the title is shown when the
 * cover image fails to load and hidden once the final image is set.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;

class SkinCategoryImageListener extends BaseControllerListener {
	final SkinCategoryItemView itemView;

	SkinCategoryImageListener(SkinCategoryItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onFailure(String id, Throwable throwable) {
		itemView.mTitleTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		super.onFinalImageSet(id, imageInfo, animatable);
		// INVISIBLE rather than GONE keeps the title's space in the row layout.
		itemView.mTitleTextView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onRelease(String id) {
	}

	@Override
	public void onSubmit(String id, Object callerContext) {
	}
}
