/*
 * Resizes the gradient span of a LoadCircleView: each animation frame stores the animated value as
 * radius, then rebuilds both paints' shaders from primary and secondary color resources.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.baidu.voicesearch.ResourceIds;

class GradientUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadCircleView loadView;

    GradientUpdateListener(LoadCircleView view) {
        loadView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        loadView.radius = (float) animation.getAnimatedValue();
        int startColor = loadView.getResources().getColor(ResourceIds.ColorIds.mms_voice_primary_start);
        int endColor = loadView.getResources().getColor(ResourceIds.ColorIds.mms_voice_primary_end);
        // The gradient runs horizontally from the center minus radius to the center plus radius
        // and mirrors beyond that; with parentWidth 400 and radius 50 it spans x 150 to 250.
        LinearGradient linearGradient = new LinearGradient(loadView.parentWidth / 2 - loadView.radius, 0, loadView.parentWidth / 2 + loadView.radius, 0, startColor, endColor, Shader.TileMode.MIRROR);
        loadView.forwardPaint.setShader(linearGradient);

        startColor = loadView.getResources().getColor(ResourceIds.ColorIds.mms_voice_secondary_start);
        endColor = loadView.getResources().getColor(ResourceIds.ColorIds.mms_voice_secondary_end);
        linearGradient = new LinearGradient(loadView.parentWidth / 2 - loadView.radius, 0, loadView.parentWidth / 2 + loadView.radius, 0, startColor, endColor, Shader.TileMode.MIRROR);
        // Nothing is invalidated here, so the new shaders appear at the view's next draw.
        loadView.backwardPaint.setShader(linearGradient);
    }
}
