package com.baidu.sapi2.biometrics.liveness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * The mask over the camera preview with a round hole that the face must fill.
 */
public class XfordView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public XfordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0xcc, 0xff, 0xff, 0xff));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(getWidth() / 2f, getHeight() / 2f,
                Math.min(getWidth(), getHeight()) * 0.4f, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
