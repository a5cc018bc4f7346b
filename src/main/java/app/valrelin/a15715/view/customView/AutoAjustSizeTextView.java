/*
 * Shrinks a TextView's font until its whole text fits inside the view width minus horizontal
 * padding, refitting after each draw. onDraw paints the text at the current size, then refitText
 * measures with a copy of the view's Paint and lowers the size one pixel at a time, applying the
 * result with setTextSize in pixels so it takes effect on later draws.
 */
package app.valrelin.a15715.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/*
 * 用来自动调整TextView的字体大小.
 */
public class AutoAjustSizeTextView extends TextView {

    /**
     * Scratch copy of the view's Paint, so trial sizes never change the paint used to draw.
     */
    private Paint testPaint;
    private float cTextSize;

    public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            testPaint = new Paint();
            testPaint.set(this.getPaint());

            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            float[] widths = new float[text.length()];
                     Rect bounds = new Rect();

            testPaint.getTextBounds(text, 0, text.length(), bounds);
            int trySize = bounds.width();
            // Starts from the size already applied, so this method only ever shrinks the text and
            // never grows it back when the text or width changes.
            cTextSize = this.getTextSize();
            // If the padding is wider than the view, availableWidth is negative and the text never
            // fits, so shrinking stops before the size would drop to zero or below.
            while (trySize > availableWidth && cTextSize > 1) {
                cTextSize--;
                testPaint.setTextSize(cTextSize);
                testPaint.getTextWidths(text, widths);
                float widthsSum = 0;
                for (float charWidth : widths) {
                    widthsSum += charWidth;
                }
                trySize = (int) widthsSum;
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refitText(this.getText().toString(), this.getWidth());
    }
}
