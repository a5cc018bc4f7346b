/*
 * Extends the ZXing ViewfinderView so the scan frame can be placed vertically by the activity
 * instead of by the library. onDraw first moves both the framing and preview framing rectangles by
 * the same gap, which puts the frame's top at topDistance. It then draws the dim mask around the
 * frame and either the result bitmap or a pulsing laser line. The candidate result points are
 * scaled from preview to frame coordinates, the current ones drawn large and the previous ones
 * small. While the laser shows, the frame area is redrawn every 80 ms.
 */
package app.valrelin.client.view.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.sylarix.module.common.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScannerFinderView extends ViewfinderView {
    private static final String TAG         = "CustomFinderView";
    /**
     * Stays 0 until setTopDistance is called, which would pin the frame to the top of the view.
     */
    private              int    topDistance = 0;

    public ScannerFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.refreshSizes();
        // Until the library has computed both rectangles, nothing is drawn.
        if (this.framingRect != null && this.previewFramingRect != null) {

            //改变识别区域的位置
            int gap = this.framingRect.top - topDistance;//偏移的距离
            framingRect.top = framingRect.top - gap;
            framingRect.bottom = framingRect.bottom - gap;
            previewFramingRect.top = previewFramingRect.top - gap;
            previewFramingRect.bottom = previewFramingRect.bottom - gap;

            int     width           = canvas.getWidth();
            int     height          = canvas.getHeight();
            Rect    frame           = framingRect;
            Rect    previewFrame    = previewFramingRect;
            Logger.debug(TAG, "framingRect top11=" + framingRect.top + ";bottom=" + framingRect.bottom
                    + "top22=" + previewFrame.top + ";bottom=" + previewFrame.bottom);
            // The mask uses the result colour when a result bitmap is shown and the mask colour
            // otherwise.
            this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
            // The four rectangles cover above, left of, right of and below the frame, leaving the
            // frame itself clear.
            canvas.drawRect(0.0F, 0.0F, (float) width, (float) frame.top, this.paint);
            canvas.drawRect(0.0F, (float) frame.top, (float) frame.left, (float) (frame.bottom + 1), this.paint);
            canvas.drawRect((float) (frame.right + 1), (float) frame.top, (float) width, (float) (frame.bottom + 1), this.paint);
            canvas.drawRect(0.0F, (float) (frame.bottom + 1), (float) width, (float) height, this.paint);
            if (this.resultBitmap != null) {
                this.paint.setAlpha(160);
                canvas.drawBitmap(this.resultBitmap, (Rect) null, frame, this.paint);
            } else {
                this.paint.setColor(this.laserColor);
                // The laser alpha steps through SCANNER_ALPHA on each draw and wraps around with
                // the modulo.
                this.paint.setAlpha(SCANNER_ALPHA[this.scannerAlpha]);
                this.scannerAlpha = (this.scannerAlpha + 1) % SCANNER_ALPHA.length;
                int    middle            = frame.height() / 2 + frame.top;
                //改变扫描线长度
                canvas.drawRect(frame.left + 100, middle - 1, frame.right - 100, middle + 2, this.paint);
                // Result points are in preview coordinates, so they are scaled by the
                // frame-to-preview ratio and offset by the frame's left and top.
                float  scaleX            = (float) frame.width() / (float) previewFrame.width();
                float  scaleY            = (float) frame.height() / (float) previewFrame.height();
                List<ResultPoint> currentPossible      = this.possibleResultPoints;
                List<ResultPoint> currentLast          = this.lastPossibleResultPoints;
                int     frameLeft        = frame.left;
                int     frameTop         = frame.top;
                Iterator<ResultPoint> pointIterator;
                ResultPoint resultPoint;
                // The points reported since the last draw become the last set, and a new list
                // collects the next ones. Each batch is drawn once at radius 6 and then once more
                // faded at radius 3.
                if (currentPossible.isEmpty()) {
                    this.lastPossibleResultPoints = null;
                } else {
                    this.possibleResultPoints = new ArrayList<>(5);
                    this.lastPossibleResultPoints = currentPossible;
                    this.paint.setAlpha(160);
                    this.paint.setColor(this.resultPointColor);
                    pointIterator = currentPossible.iterator();

                    while (pointIterator.hasNext()) {
                        resultPoint = pointIterator.next();
                        canvas.drawCircle((float) ((int) (resultPoint.getX() * scaleX)) + (float) frameLeft, (float) ((int) (resultPoint.getY() * scaleY)) + (float) frameTop, 6.0F, this.paint);
                    }
                }

                if (currentLast != null) {
                    this.paint.setAlpha(80);
                    this.paint.setColor(this.resultPointColor);
                    pointIterator = currentLast.iterator();

                    while (pointIterator.hasNext()) {
                        resultPoint = pointIterator.next();
                        canvas.drawCircle((float) ((int) (resultPoint.getX() * scaleX)) + (float) frameLeft, (float) ((int) (resultPoint.getY() * scaleY)) + (float) frameTop, 3.0F, this.paint);
                    }
                }

                // The redraw covers only the frame plus a 6-pixel margin, and is scheduled only
                // while no result bitmap is shown.
                postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
            }
        }

    }

    /**
     * Does not invalidate the view. The new value takes effect on the next onDraw.
     */
    public void setTopDistance(int top) {
        this.topDistance = top;
    }

}
