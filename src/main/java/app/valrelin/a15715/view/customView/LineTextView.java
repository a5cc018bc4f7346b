/*
 * TextView that draws a light grey horizontal rule under each line of its text, optionally
 * skipping the rule after the last line.
 */
package app.valrelin.a15715.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylarix.module.common.Logger;

public class LineTextView extends TextView {
    private Paint mLinePaint ;
    private boolean showLastLine = false;
    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public LineTextView(Context context) {
        super(context);
        init();
    }

    public void init(){
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#ececec"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getLineCount();
        int h = getLineHeight();
        Logger.e("lineCount:"+count);
        Logger.e("lineHeight:"+h);
        for (int i = 0; i<count;i++){
            // Rules sit at multiples of the line height measured from the view's top, ignoring
            // padding; with 3 lines of height 40 they fall at y=40 and 80, plus 120 when
            // showLastLine is set.
            if (showLastLine||i!=count-1)
                canvas.drawLine(0,h*(i+1), (float) getWidth(),h*(i+1),mLinePaint);
        }
    }

    public void setShowLastLine(boolean show){
        showLastLine = show;
        invalidate();
    }
}
