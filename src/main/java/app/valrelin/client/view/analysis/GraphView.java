/*
 * Draws a horizontally scrollable line chart of ShopDatasBean values. setData turns the values
 * into pixel points. onDraw then renders the axes, four y labels, a vertical marker and date label
 * per point, a filled area under the line, the line itself and a value bubble over the selected
 * point. Points are spaced one fifth of the screen width apart, so the measured width grows with
 * the number of points. The selected point is shared state in currentIndex, changed by
 * onSectionTouch or by outside callers through setCurrentIndex followed by invalidate. Nothing is
 * drawn until setData has supplied values.
 */
package app.valrelin.client.view.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.analysis.ShopDatasBean;

import com.sylarix.androidframe.common.b.a;
import com.sylarix.module.a.b;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class GraphView extends View {

    /**
     * Height of the plot area, later split into four equal y intervals.
     */
    public static final float TOTAL_Y_DP = 200F;
    public static final float COORDINATE_MARGIN_TOP_DP = 15f;
    public static final float COORDINATE_MARGIN_BOTTOM_DP = 30f;
    /**
     * Number of points per screen width; spacingOfX is the screen width divided by this.
     */
    public static final int SHOW_NUM = 5;

    private Context mContext;

    private int mTotalWidth;
    private int mTotalHeight;
    private int coordinateMarginTop, coordinateMarginBottom;
    private int coordinateMarginLeft, coordinateMarginRight;
    /**
     * Upper bound used when the largest value is small. At or below it, the y step is
     * defaultTopValue/4, so the default 8 gives a step of 2 and a top label of 8.
     */
    private int defaultTopValue = 8;

    private int spacingOfX;
    private int spacingOfY;
    /**
     * Index of the highlighted point, which is drawn with a thicker marker, a date badge and a
     * value bubble.
     */
    private int currentIndex;

    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Value display mode: 0 and 1 show the selected value as an integer, and any other value shows
     * two decimals.
     */
    private int type;

    public int getDefaultTopValue() {
        return defaultTopValue;
    }

    public void setDefaultTopValue(int defaultTopValue) {
        this.defaultTopValue = defaultTopValue;
    }

    /**
     * Y value per label step, computed in setData. The four labels are one to four times this
     * value.
     */
    private int verticalScope;

    /**
     * Picks a rounded step so that four steps cover the largest value. count starts at max/4 and
     * is divided by ten until it is at most 10, then rounded up to 2, 5 or 10 times the removed
     * power of ten. Example: max 130 gives count 32, reduced to 3 with factor 10, so the step is
     * 50 and the labels read 50, 100, 150, 200.
     */
    private int getVerticalScope() {
        float maxCount = maxEnergy.getData();
        int scope = 1;

        if (maxCount <= defaultTopValue) {
            scope = defaultTopValue / 4;
        } else if (maxCount > 4) {
            int count = (int) maxCount / 4;
            int factor = 1;
            while (count > 10) {
                count /= 10;
                factor *= 10;
            }

            if (count < 2) {
                scope = 2 * factor;
            } else if (count < 5) {
                scope = 5 * factor;
            } else {
                scope = 10 * factor;
            }
        }
        return scope;
    }

    /**
     * Counts decimal digits, so 150 gives 3 and 0 gives 0. The result is used to shift each y
     * label left by about its width.
     */
    private int getDigit(int count) {
        int digit = 0;
        while (count >= 1) {
            count /= 10;
            digit++;
        }
        return digit;
    }

    /**
     * Bean with the largest value, set in setData and read by getVerticalScope.
     */
    private ShopDatasBean maxEnergy;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setBackgroundColor(0xFFFFFFFF);
        initParam();
    }

    /**
     * The left margin is one x spacing plus 60px, which holds the y labels and axis. The right
     * margin is one spacing, leaving room past the last point.
     */
    private void initParam() {
        mTotalHeight = a.a(mContext, TOTAL_Y_DP);

        spacingOfX = getResources().getDisplayMetrics().widthPixels / SHOW_NUM;

        coordinateMarginTop = a.a(mContext, COORDINATE_MARGIN_TOP_DP);
        coordinateMarginLeft = spacingOfX + 3 * 20;
        coordinateMarginRight = spacingOfX;
        coordinateMarginBottom = a.a(mContext, COORDINATE_MARGIN_BOTTOM_DP);

    }

    /**
     * Selects a point when a touch lands within touchRange of it both horizontally and vertically.
     * x is in content coordinates. i is the segment the touch falls in, and xScope is the offset
     * from that segment's left point. Example: spacing 200, left margin 260 and x 670 give i 2 and
     * xScope 10, which is near point 2.
     */
    public void onSectionTouch(int x, int y) {
        b.b("graph", "x:" + x + " -- y:" + y);

        int i = (x - coordinateMarginLeft) / spacingOfX;
        int xScope = (x - coordinateMarginLeft) % spacingOfX;
        // 触摸位置不在任何一段上时不处理
        if (getPoints() == null || i < 0 || i >= getPoints().size()) {
            return;
        }
        // 当前点
        int pointY = (int) getPoints().get(i).y;
        // 下一个点（最后一个点没有下一个点）
        boolean hasNext = i + 1 < getPoints().size();
        // The last point has no right neighbour, so its own y is reused and only the left-end
        // check can select it.
        int nextPointY = hasNext ? (int) getPoints().get(i + 1).y : pointY;

        int touchRange = a.a(mContext, 20F);
        b.b("graph", "i:" + i + " -- xScope:" + xScope + " -- pointY:" + pointY + " -- nextPointY:" + nextPointY);

        // 选中当前点
        if (xScope < touchRange) {
            if (y < pointY + touchRange && y > pointY - touchRange) {
                setCurrentIndex(i);
                invalidate();
            }
        }
        // 选中下一个点
        if (hasNext && (spacingOfX - xScope) < touchRange) {
            if (y < nextPointY + touchRange && y > nextPointY - touchRange) {
                setCurrentIndex(i + 1);
                invalidate();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        toDraw(canvas);
    }

    protected void toDraw(Canvas canvas) {

        // Nothing is drawn until setData has supplied at least one value.
        if (datas == null || (datas != null && datas.size() <= 0)) {
            return;
        }

        try {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.graph_separate_bottom_line));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setTextSize(a.g(mContext, 13F));

            // 画x轴
            float startX = coordinateMarginLeft;
            float startY = mTotalHeight + coordinateMarginTop;
            float stopX = mTotalWidth + coordinateMarginLeft + coordinateMarginRight;

            b.b("graph", "stopX:" + stopX);
            float stopy = mTotalHeight + coordinateMarginTop;
            // Both axes start at two fifths of the left margin, leaving room for the labels to
            // their left. The x axis stops 20px short of the full width.
            canvas.drawLine(startX * 2 / 5, startY, stopX - 20, stopy, paint);
            canvas.drawLine(startX * 2 / 5, coordinateMarginTop, startX * 2 / 5, stopy, paint);

            // 画y轴刻度
            for (int i = 1; i < 5; i++) {
                // Label i sits at i*spacingOfY above the baseline. It is moved left by half the
                // text size per digit plus two, and down by half the text size so it centres on
                // that height.
                canvas.drawText("" + (verticalScope * i),
                        startX * 2 / 5 - a.g(mContext, 13f) / 2 * (getDigit(verticalScope * i) + 2),
                        stopy - spacingOfY * i + a.g(mContext, 13f) / 2, paint);
            }

            // 画 y = 2 * verticalScope 处的参考线
            paint.setStrokeWidth(1);
            paint.setColor(getResources().getColor(R.color.graph_separate));
            // Horizontal guide at the second label, which is half the plot height.
            canvas.drawLine(startX * 2 / 5, stopy - spacingOfY * 2, stopX - 20, stopy - spacingOfY * 2, paint);

            // 画标记线（分割线）
            for (int i = 0; i < datas.size(); i++) {
                String time;
                ShopDatasBean energyWithTime = datas.get(i);
                PointF point = points.get(i);
                if (i == currentIndex) {
                    paint.setStrokeWidth(3);
                    paint.setColor(getResources().getColor(R.color.graph_separate_current_line));
                } else {
                    paint.setStrokeWidth(1);
                    paint.setColor(getResources().getColor(R.color.graph_separate));
                }
                canvas.drawLine(point.x, mTotalHeight + coordinateMarginTop, point.x, coordinateMarginTop + 3, paint);

                time = energyWithTime.getTime();
                // Timestamps of ten or more characters are cut to characters 5 to 9, with dashes
                // turned into dots. Shorter strings are drawn as they are.
                if (time.length() >= 10) {
                    time = time.substring(5, 10).replace("-", ".");//日期：注意时间长度
                }
                // 当前点时间
                if (i == currentIndex) {
                    paint.setColor(getResources().getColor(R.color.white));
                    // The selected point's date is drawn over the mDateShowImage badge, below the
                    // x axis.
                    canvas.drawBitmap(mDateShowImage, point.x - a.g(mContext, 18F), mTotalHeight + coordinateMarginTop + a.g(mContext, 8f), paint);
                    paint.setStrokeWidth(1);
                    canvas.drawText(time, point.x - a.g(mContext, 15f), mTotalHeight
                            + coordinateMarginTop + a.g(mContext, 20f), paint);
                } else {
                    // 时间
                    paint.setStrokeWidth(1);
                    paint.setColor(getResources().getColor(R.color.white));
                    canvas.drawText(time, point.x - a.g(mContext, 10f), mTotalHeight
                            + coordinateMarginTop + a.g(mContext, 20f), paint);
                }
            }

            // The filled area's path runs from the baseline at the left margin through every
            // point, down to the baseline under the last point, and then closes.
            Paint fillpaint = new Paint();
            fillpaint.setColor(getResources().getColor(R.color.graph_fill));
            // Alpha 51 out of 255 gives 20% opacity.
            fillpaint.setAlpha(51); // 20% 透明度
            Path path = new Path();
            path.moveTo(coordinateMarginLeft, mTotalHeight + coordinateMarginTop);
            PointF p = null;
            for (int i = 0; i < points.size(); i++) {
                p = points.get(i);
                path.lineTo(p.x, p.y);
            }
            path.lineTo(p.x, mTotalHeight + coordinateMarginTop);
            path.close();
            canvas.drawPath(path, fillpaint);

            // 画折线和点
            for (int i = 0; i < points.size(); i++) {
                paint.setStrokeWidth(3);
                paint.setColor(getResources().getColor(R.color.graph_fill));

                PointF point = points.get(i);

                // Each point is joined to the next one; the last point draws no line.
                if (i + 1 != points.size()) {
                    PointF nextPoint = points.get(i + 1);
                    canvas.drawLine(point.x, point.y, nextPoint.x, nextPoint.y, paint);
                }

                if (i == currentIndex) {
                    int x = mPointImageCurrent.getWidth() / 2;
                    int y = mPointImageCurrent.getHeight() / 2;
                    canvas.drawBitmap(mPointImageCurrent, point.x - x, point.y - y, paint);

                    paint.setColor(getResources().getColor(R.color.white));
                    paint.setStrokeWidth(1);
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.setTextSize(a.a(mContext, 13));

                    String data = "" + datas.get(i).getData();
                    float dataValue = datas.get(i).getData();
                    String powerData;
                    int width_data;
                    // Types 0 and 1 cast to int, dropping the fraction (12.9 shows as 12). Other
                    // types keep two decimals (12.9 shows as 12.90).
                    if (type == 1 || type == 0) {
                        powerData = "" + (int) datas.get(i).getData();
                    } else {
                        powerData = df.format(dataValue);
                    }

                    paint.setAntiAlias(true);
                    int length = powerData.length();

                    if (length > 6) {
                        // The bubble width grows with text length, and faster past six characters.
                        // "12.90" (5 chars) gives 50 and "1234.50" (7 chars) gives 68, before the
                        // value is passed through a.a.
                        width_data = 40 + (length * 4);
                    } else {
                        width_data = 40 + (length * 2);
                    }

                    int width = a.a(mContext, width_data);
                    int height = a.a(mContext, 20F);
                    int mMarginLeft = a.a(mContext, 10F);
                    int corners = a.a(mContext, 5F);
                    // The bubble is a rounded rectangle of height `height` above the point, ending
                    // mMarginLeft to the left of it. The text is centred inside it.
                    RectF rect = new RectF(point.x - width, point.y - height, point.x - mMarginLeft, point.y);

                    Paint _p = new Paint();
                    _p.setColor(getResources().getColor(R.color.graph_text_bg));
                    canvas.drawRoundRect(rect, corners, corners, _p);

                    float textWidth = paint.measureText(powerData);
                    canvas.drawText("" + powerData,
                            point.x - width / 2 - a.a(mContext, 5f) - textWidth / 2,
                            point.y - height / 2 + a.a(mContext, 4f), paint);
                } else {
                    int x = mPointImage.getWidth() / 2;
                    int y = mPointImage.getHeight() / 2;
                    canvas.drawBitmap(mPointImage, point.x - x, point.y - y, paint);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The measure specs are ignored. Width is the content width plus both margins, and height is
     * the plot height plus the top and bottom margins, so the view is as wide as its data.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = mTotalWidth + coordinateMarginLeft + coordinateMarginRight;
        int heightSize = mTotalHeight + coordinateMarginTop + coordinateMarginBottom;

        b.b("graph", "widthSize:" + widthSize + " -- heightSize:" + heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    private ArrayList<ShopDatasBean> datas;
    private ArrayList<PointF> points;
    private Bitmap mPointImage;
    private Bitmap mDateShowImage;
    private Bitmap mLevelShowImage;
    private Bitmap mPointImageCurrent;

    /**
     * Null or empty input only resets the selection; earlier data and points stay in place.
     * Otherwise the method stores the data, derives the width, y step and scale, and builds one
     * point per value. Values map linearly, so a value of 4*verticalScope lands at
     * coordinateMarginTop. Example: with height 600 (so spacingOfY is 150) and step 50, a value of
     * 100 sits 300px above the baseline.
     */
    public void setData(ArrayList<ShopDatasBean> datas, int type) {
        this.type = type;
        if (datas == null || datas.size() <= 0) {
            currentIndex = 0;
            return;
        }

        this.datas = datas;
        maxEnergy = findMaxPowers(datas);
        mTotalWidth = (datas.size() - 1) * spacingOfX;
        spacingOfY = mTotalHeight / 4;
        verticalScope = getVerticalScope();
        points = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ShopDatasBean EnergyWithTime = datas.get(i);
            float powerData = datas.get(i).getData();
            float yValue = mTotalHeight + coordinateMarginTop
                    - ((float) powerData / (float) verticalScope) * spacingOfY;

            float xValue = spacingOfX * i + coordinateMarginLeft;
            PointF point = new PointF(xValue, yValue);
            points.add(point);
        }
        // The marker images are decoded again on every setData call that has data.
        mPointImageCurrent = BitmapFactory.decodeResource(getResources(), R.drawable.ic_linechart_current_point);
        mPointImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_linechart_point);
        mLevelShowImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_linechart_hint);
        mDateShowImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_linechart_date_bg);
        // After these two assignments the selection rests on index 0, the first point.
        currentIndex = datas.size() - 1;
        currentIndex = 0;
    }

    /**
     * Starts from a zero-valued bean, so if no value exceeds 0 the result is 0 and the y step
     * falls back to defaultTopValue/4. On ties, the first maximum is kept.
     */
    private static ShopDatasBean findMaxPowers(ArrayList<ShopDatasBean> datas) {
        ShopDatasBean maxPowerBean = new ShopDatasBean("", 0F);

        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getData() > maxPowerBean.getData()) {
                maxPowerBean = datas.get(i);
            }
        }

        return maxPowerBean;
    }

    public float getSpacingOfX() {
        return spacingOfX;
    }

    public ArrayList<PointF> getPoints() {
        return points;
    }

    /**
     * Returns zero until setData has received non-empty data.
     */
    public int getCount() {
        return points == null ? 0 : points.size();
    }

    public ArrayList<ShopDatasBean> getDatas() {
        return datas;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
