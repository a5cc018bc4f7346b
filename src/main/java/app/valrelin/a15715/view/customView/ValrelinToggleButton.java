/*
 * ToggleButton that centers its text and right-hand drawable together as one group. Each draw
 * measures their combined width, pads the right side by the remainder so both sit at the left,
 * then shifts the canvas by half that remainder.
 */
package app.valrelin.a15715.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class ValrelinToggleButton extends ToggleButton {

    public ValrelinToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ValrelinToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValrelinToggleButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw (Canvas canvas){
        Drawable[] drawables = this.getCompoundDrawables();


        if (drawables != null) {
            // Index 2 of getCompoundDrawables is the right drawable; with width 200, text 60,
            // drawable 24 and padding 8 the group is 92, right padding becomes 108 and the canvas
            // moves 54.
            Drawable drawableRight = drawables[2];

            if (drawableRight != null){
                float textWidth = getPaint().measureText(this.getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth = 0;
                drawableWidth = drawableRight.getMinimumWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                this.setPadding(0, 0, (int)(this.getWidth() - bodyWidth), 0);
                canvas.translate((this.getWidth() - bodyWidth)/2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
