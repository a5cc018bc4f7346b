package com.sylarix.androidframe.customView.roundImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Circular image with an outer white ring: the image is cut to a circle inside the ring, and
 * the ring is drawn around it at the view's edge.
 */
public class RoundedImageViewExcircle extends ImageView {

    private final Path clipPath = new Path();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float ringWidth;

    public RoundedImageViewExcircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(ringWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        // The image circle ends where the ring's inner edge begins.
        clipPath.addCircle(cx, cy, outer - ringWidth, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // The ring is drawn after the restore, so the circular clip does not cut it.
        canvas.restoreToCount(save);
        // A stroke is centred on its path, so this radius spans outer - ringWidth to outer. For
        // example, a 100 px view at density 3 gives an image radius of 44 and a ring from 44 to
        // 50.
        canvas.drawCircle(cx, cy, outer - ringWidth / 2f, ringPaint);
    }
}
