/*
 * Wraps the chart view with id gv_graph in a horizontal scroller. Touches are passed to the chart
 * in its own content coordinates. As the user scrolls, the scroll offset is mapped to a point
 * index, which becomes the chart's highlighted point. The chart reference is looked up once the
 * window gains focus, and both the touch and scroll callbacks use it.
 */
package app.valrelin.client.view.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import app.valrelin.client.R;

import com.sylarix.module.a.b;

public class GraphHorizontalScrollView extends HorizontalScrollView {
    /**
     * Latest horizontal scroll offset. It is added to the touch x so the chart receives content
     * coordinates rather than screen coordinates.
     */
    private int scrollX;
    private GraphView graphView;
    private int oldIndex = -1;
    private int scrollWidth;
    private int screenWidth;

    public GraphHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        graphView.onSectionTouch((int) (scrollX + ev.getX()), (int) ev.getY());
        return super.onTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            graphView = (GraphView) findViewById(R.id.gv_graph);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollX = l;
        scrollWidth = graphView.getWidth() - screenWidth;
        int scrollScope = scrollWidth / (graphView.getCount() - 1);
        // Example: a 2000px chart on a 1000px screen gives scrollWidth 1000. With 11 points
        // scrollScope is 100, so an offset of 350 selects index 3.
        int index = l / scrollScope;
        // Redraws only when the index changes, not on every scrolled pixel.
        if (oldIndex != index) {
            graphView.setCurrentIndex(index);
            graphView.invalidate();
            oldIndex = index;
        }
        b.b("graph scroll", "scrollWidth:" + scrollWidth + " -- scrollScope:" + scrollScope + " -- x:" + scrollX);
    }

}
