/*
 * Header loading layout with a hint text, a last-update time and an arrow that tilts as the user
 * pulls and spins while refreshing. Each state callback from the LoadingLayout base swaps the hint
 * string. onRefreshing starts an endless rotation that resetRotation clears, and both onReset and
 * the next onRefreshing call it. The child views are looked up in init right after the superclass
 * constructor, so they must exist by then.
 */
package com.baidu.searchbox.ui.pullrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.common.res.CommonResources;

@SuppressLint("NewApi")
public class RotateLoadingLayout extends LoadingLayout {

  /**
   * Shared by all instances, so the spin speed stays even through each turn.
   */
  static final Interpolator linearInterpolator = new LinearInterpolator();
  private ImageView arrowImage;
  private TextView hintText;
  private TextView timeText;
  private TextView lastUpdateTimeText;
  private RelativeLayout headerContent;

  private Animation rotateAnimation;

  public RotateLoadingLayout(Context context) {
    super(context);
    init(context);
  }

  public RotateLoadingLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    headerContent = (RelativeLayout) findViewById(CommonResources.IdResources.pull_to_refresh_header_content);
    arrowImage = (ImageView) findViewById(CommonResources.IdResources.pull_to_refresh_header_arrow);
    hintText = (TextView) findViewById(CommonResources.IdResources.pull_to_refresh_header_hint_textview);
    timeText = (TextView) findViewById(CommonResources.IdResources.pull_to_refresh_header_time);
    lastUpdateTimeText = (TextView) findViewById(CommonResources.IdResources.pull_to_refresh_last_update_time_text);

    arrowImage.setScaleType(ImageView.ScaleType.CENTER);
    arrowImage.setImageResource(CommonResources.DrawableResources.default_ptr_rotate);

    // Two full turns every 1200 ms about the image centre, repeating without end and keeping its
    // last frame when stopped.
    rotateAnimation = new RotateAnimation(0, +720, Animation.RELATIVE_TO_SELF, 0.5f,
      Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setFillAfter(true);
    rotateAnimation.setInterpolator(linearInterpolator);
    rotateAnimation.setDuration(1200);
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    rotateAnimation.setRepeatMode(Animation.RESTART);
  }

  @Override
  protected View createInnerView(Context context, ViewGroup parent, AttributeSet attrs) {
    return LayoutInflater.from(context).inflate(CommonResources.LayoutResources.pull_to_refresh_header2, parent, false);
  }

  @Override
  public void setLastUpdatedLabel(CharSequence label) {
    // When there is no time, only the caption is hidden; the time view still gets the possibly
    // empty text.
    lastUpdateTimeText.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
    timeText.setText(label);
  }

  @Override
  public int getContentSize() {
      // Before layout the measured height can be zero; a fixed dimension is used only when the
      // content view was not found.
      if (null != headerContent) {
          return headerContent.getHeight();
      }

    return (int) (getResources().getDimension(CommonResources.DimenResources.picture_pull_to_refresh_height_height));
  }

  @Override
  protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
    super.onStateChanged(curState, oldState);
  }

  @Override
  protected void onReset() {
    // Clears any spin and tilt so the arrow starts upright.
    resetRotation();
    hintText.setText(CommonResources.StringResources.pull_to_refresh_header_hint_normal);
  }

  @Override
  protected void onReleaseToRefresh() {
    hintText.setText(CommonResources.StringResources.pull_to_refresh_header_hint_ready);
  }

  @Override
  protected void onRefreshComplete() {
    super.onRefreshComplete();
    hintText.setText(CommonResources.StringResources.pull_to_refresh_header_hint_go_home);
  }

  @Override
  protected void onPullNormal() {
    hintText.setText(CommonResources.StringResources.pull_to_refresh_header_hint_normal);
  }

  @Override
  protected void onRefreshing() {
    // Resets first so the spin starts from zero and not from the tilt left by onPull.
    resetRotation();
    arrowImage.startAnimation(rotateAnimation);
    hintText.setText(CommonResources.StringResources.pull_to_refresh_header_hint_loading);
  }

  @Override
  public void onPull(float scale) {
    if (APIUtils.hasHoneycomb()) {
      // Scale maps pull progress to tilt: 0 leaves the arrow upright, 0.5 gives 90 degrees, and 1
      // turns it fully over at 180.
      arrowImage.setRotation(180.0F * scale);
    }
  }

  private void resetRotation() {
    arrowImage.clearAnimation();
    // setRotation exists only from Honeycomb on, so older devices skip both the tilt and its
    // reset.
    if (APIUtils.hasHoneycomb()) {
      arrowImage.setRotation(0.0F);
    }
  }

}
