/* Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), not served by Maven Central: the members this app
   calls. A line chart that draws its LineData's entries as a polyline/curve with optional fill, axes, grid,
   labels, icons and the marker at the selected value; a tap selects the nearest value. No zoom or drag. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * No legend is drawn and no room is kept for one, though the library draws one by default. Both Y
 * axes share the left axis's range, label count and label values, whereas the library gives each Y
 * axis its own range and settings.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground;
    private boolean mDrawBorders;
    private boolean mScaleEnabled = true;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mContent = new RectF();

    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;
    private float mDownX;
    private float mDownY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Kept only: the stand-in chart never zooms. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Selects the value nearest to {@code x} in data set {@code dataSetIndex} and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        LineDataSet set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : set.getEntryForXValue(x);
        select(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex), e);
    }

    private void select(Highlight highlight, Entry e) {
        mHighlight = highlight;
        if (mSelectionListener != null) {
            if (highlight == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, highlight);
            }
        }
        invalidate();
    }

    // ---------------------------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                    onTap(event.getX());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Picks the entry by horizontal pixel distance alone, and the earlier data set wins ties. The
     * library's highlighter also measures the vertical distance to the touch.
     */
    private void onTap(float touchX) {
        Entry best = null;
        int bestSet = -1;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Entry e : mData.getDataSetByIndex(i).getValues()) {
                if (best == null || Math.abs(pixelX(e.getX()) - touchX) < Math.abs(pixelX(best.getX()) - touchX)) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null) {
            return;
        }
        Highlight h = new Highlight(best.getX(), best.getY(), bestSet);
        if (h.equalTo(mHighlight)) {
            select(null, null);
        } else {
            select(h, best);
        }
    }

    // ---------------------------------------------------------------------------------- drawing

    private float pixelX(float x) {
        if (mXMax == mXMin) {
            return mContent.centerX();
        }
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float pixelY(float y, float phase) {
        return mContent.bottom - (y - mYMin) * phase / (mYMax - mYMin) * mContent.height();
    }

    private void computeRanges() {
        boolean first = true;
        float dataMinY = 0;
        float dataMaxY = 0;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                if (first) {
                    mXMin = mXMax = e.getX();
                    dataMinY = dataMaxY = e.getY();
                    first = false;
                } else {
                    mXMin = Math.min(mXMin, e.getX());
                    mXMax = Math.max(mXMax, e.getX());
                    dataMinY = Math.min(dataMinY, e.getY());
                    dataMaxY = Math.max(dataMaxY, e.getY());
                }
            }
        }
        boolean customMin = mAxisLeft.isAxisMinCustom();
        float min = customMin ? mAxisLeft.getAxisMinimum() : dataMinY;
        float max = Math.max(dataMaxY, min);
        // With a zero range and a set minimum, only the maximum grows by 1, so the top padding is
        // based on a range of 1. The library lowers the minimum too before measuring, so it uses a
        // range of 2.
        if (max - min == 0f) {
            max += 1f;
            if (!customMin) {
                min -= 1f;
            }
        }
        float range = max - min;
        if (!customMin) {
            min -= range / 100f * mAxisLeft.getSpaceBottom();
        }
        max += range / 100f * mAxisLeft.getSpaceTop();
        mYMin = min;
        mYMax = max;
    }

    private static double roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0) {
            return 0;
        }
        double d = Math.ceil(Math.log10(Math.abs(number)));
        int pw = 1 - (int) d;
        double magnitude = Math.pow(10, pw);
        return Math.round(number * magnitude) / magnitude;
    }

    /** Label values of {@code axis} between min and max, spaced as MPAndroidChart does. */
    private static float[] axisValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        double range = Math.abs(max - min);
        // This returns just {min}, so one label and one grid line are drawn, for example at the
        // centre when every entry has the same x. The library produces no axis entries here and
        // draws none.
        if (count <= 0 || range <= 0 || Double.isInfinite(range)) {
            return new float[]{min};
        }
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            float step = (float) range / (count - 1);
            for (int i = 0; i < count; i++) {
                values[i] = min + step * i;
            }
            return values;
        }
        double interval = roundToNextSignificant(range / count);
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        double magnitude = roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if (magnitude > 0 && (int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        if (interval <= 0) {
            return new float[]{min};
        }
        double firstValue = Math.ceil(min / interval) * interval;
        double lastValue = Math.nextUp(Math.floor(max / interval) * interval);
        int n = 0;
        for (double f = firstValue; f <= lastValue; f += interval) {
            n++;
        }
        float[] values = new float[n];
        double f = firstValue;
        for (int i = 0; i < n; i++, f += interval) {
            values[i] = f == 0.0 ? 0f : (float) f;
        }
        return values;
    }

    private void setTextPaint(AxisBase axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setColor(axis.getTextColor());
    }

    private void setLinePaint(Paint paint, int color, float width, android.graphics.PathEffect effect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        computeRanges();
        float density = getResources().getDisplayMetrics().density;
        float pad = 10 * density;
        float gap = 5 * density;

        float[] yLabels = axisValues(mAxisLeft, mYMin, mYMax);
        setTextPaint(mAxisLeft);
        float yLabelWidth = 0;
        for (float v : yLabels) {
            yLabelWidth = Math.max(yLabelWidth, mTextPaint.measureText(mAxisLeft.getFormattedLabel(v)));
        }
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += yLabelWidth + gap;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right -= yLabelWidth + gap;
        }
        setTextPaint(mXAxis);
        float xLabelHeight = mTextPaint.getFontSpacing();
        XAxis.XAxisPosition xPosition = mXAxis.getPosition();
        boolean xBottom = xPosition == XAxis.XAxisPosition.BOTTOM || xPosition == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xTop = xPosition == XAxis.XAxisPosition.TOP || xPosition == XAxis.XAxisPosition.BOTH_SIDED;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            if (xBottom) {
                bottom -= xLabelHeight + gap;
            }
            if (xTop) {
                top += xLabelHeight + gap;
            }
        }
        boolean description = mDescription.isEnabled() && mDescription.getText() != null
                && !mDescription.getText().isEmpty();
        if (description) {
            mTextPaint.setTextSize(mDescription.getTextSize());
            bottom -= mTextPaint.getFontSpacing();
        }
        mContent.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));

        if (mDrawGridBackground) {
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mFillPaint);
        }
        float[] xLabels = axisValues(mXAxis, mXMin, mXMax);
        drawGrid(canvas, yLabels, xLabels);
        drawAxes(canvas, yLabels, xLabels, xTop, xBottom, gap);
        if (description) {
            mTextPaint.setTextSize(mDescription.getTextSize());
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - pad,
                    getHeight() - getPaddingBottom() - pad, mTextPaint);
        }
        if (mDrawBorders) {
            setLinePaint(mGridPaint, Color.BLACK, density, null);
            canvas.drawRect(mContent, mGridPaint);
        }
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set, density);
        }
        drawHighlight(canvas);
    }

    private void drawGrid(Canvas canvas, float[] yLabels, float[] xLabels) {
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            setLinePaint(mGridPaint, mAxisLeft.getGridColor(), mAxisLeft.getGridLineWidth(),
                    mAxisLeft.getGridDashPathEffect());
            for (float v : yLabels) {
                float y = pixelY(v, 1f);
                mPath.reset();
                mPath.moveTo(mContent.left, y);
                mPath.lineTo(mContent.right, y);
                canvas.drawPath(mPath, mGridPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled() && mYMin <= 0 && mYMax >= 0) {
            // The zero line reuses the grid line width. The library's Y axis has a separate zero
            // line width.
            setLinePaint(mGridPaint, mAxisLeft.getZeroLineColor(), mAxisLeft.getGridLineWidth(), null);
            float y = pixelY(0f, 1f);
            canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            setLinePaint(mGridPaint, mXAxis.getGridColor(), mXAxis.getGridLineWidth(), mXAxis.getGridDashPathEffect());
            for (float v : xLabels) {
                float x = pixelX(v);
                mPath.reset();
                mPath.moveTo(x, mContent.top);
                mPath.lineTo(x, mContent.bottom);
                canvas.drawPath(mPath, mGridPaint);
            }
        }
    }

    private void drawAxes(Canvas canvas, float[] yLabels, float[] xLabels, boolean xTop, boolean xBottom, float gap) {
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                setLinePaint(mGridPaint, mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth(),
                        mXAxis.getAxisLineDashPathEffect());
                for (float y : new float[]{xBottom ? mContent.bottom : Float.NaN, xTop ? mContent.top : Float.NaN}) {
                    if (!Float.isNaN(y)) {
                        mPath.reset();
                        mPath.moveTo(mContent.left, y);
                        mPath.lineTo(mContent.right, y);
                        canvas.drawPath(mPath, mGridPaint);
                    }
                }
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                setTextPaint(mXAxis);
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
                for (float v : xLabels) {
                    String label = mXAxis.getFormattedLabel(v);
                    if (label == null) {
                        continue;
                    }
                    float width = mTextPaint.measureText(label);
                    // Labels are always pulled inside the view. The library centres them on their
                    // value unless first/last clipping avoidance is turned on.
                    float x = Math.max(0, Math.min(getWidth() - width, pixelX(v) - width / 2f));
                    if (xBottom) {
                        canvas.drawText(label, x, mContent.bottom + gap - metrics.ascent, mTextPaint);
                    }
                    if (xTop) {
                        canvas.drawText(label, x, mContent.top - gap - metrics.descent, mTextPaint);
                    }
                }
            }
        }
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean isLeft = axis == mAxisLeft;
            float x = isLeft ? mContent.left : mContent.right;
            if (axis.isDrawAxisLineEnabled()) {
                setLinePaint(mGridPaint, axis.getAxisLineColor(), axis.getAxisLineWidth(),
                        axis.getAxisLineDashPathEffect());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                setTextPaint(axis);
                mTextPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float offset = (mTextPaint.descent() - mTextPaint.ascent()) / 2f - mTextPaint.descent();
                for (float v : yLabels) {
                    canvas.drawText(axis.getFormattedLabel(v), isLeft ? x - gap : x + gap, pixelY(v, 1f) + offset,
                            mTextPaint);
                }
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float density) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        int n = values.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = pixelX(values.get(i).getX());
            ys[i] = pixelY(values.get(i).getY(), mPhaseY);
        }
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            switch (set.getMode()) {
                case HORIZONTAL_BEZIER: {
                    float cx = xs[i - 1] + (xs[i] - xs[i - 1]) / 2f;
                    line.cubicTo(cx, ys[i - 1], cx, ys[i], xs[i], ys[i]);
                    break;
                }
                case CUBIC_BEZIER: {
                    int prevPrev = Math.max(0, i - 2);
                    int next = Math.min(n - 1, i + 1);
                    // The intensity is fixed at the library's default of 0.2. The library reads it
                    // from the data set.
                    float intensity = 0.2f;
                    float c1x = xs[i - 1] + (xs[i] - xs[prevPrev]) * intensity;
                    float c1y = ys[i - 1] + (ys[i] - ys[prevPrev]) * intensity;
                    float c2x = xs[i] - (xs[next] - xs[i - 1]) * intensity;
                    float c2y = ys[i] - (ys[next] - ys[i - 1]) * intensity;
                    line.cubicTo(c1x, c1y, c2x, c2y, xs[i], ys[i]);
                    break;
                }
                case STEPPED:
                    line.lineTo(xs[i], ys[i - 1]);
                    line.lineTo(xs[i], ys[i]);
                    break;
                default:
                    line.lineTo(xs[i], ys[i]);
                    break;
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            // The fill always runs down to the plot bottom. The library's default fill formatter
            // instead fills to zero when the data set's values cross zero, and in some
            // all-negative cases to the top.
            fill.lineTo(xs[n - 1], mContent.bottom);
            fill.lineTo(xs[0], mContent.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right,
                        (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                mFillPaint.setStyle(Paint.Style.FILL);
                mFillPaint.setColor(set.getFillColor());
                mFillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mFillPaint);
            }
        }
        setLinePaint(mLinePaint, set.getColor(), set.getLineWidth(), null);
        canvas.drawPath(line, mLinePaint);
        if (set.isDrawCirclesEnabled()) {
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setColor(set.getCircleColor());
            for (int i = 0; i < n; i++) {
                // The dots are solid. By default the library also draws a hole of a second colour
                // in each circle.
                canvas.drawCircle(xs[i], ys[i], set.getCircleRadius(), mFillPaint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            mTextPaint.setTextSize(set.getValueTextSize());
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                float y = values.get(i).getY();
                String text = y == Math.rint(y) ? String.valueOf((long) y) : String.valueOf(y);
                // Values sit a fixed 5 dp above the point and use no value formatter. The library
                // offsets them by 1.75 circle radii, or half that with circles off.
                canvas.drawText(text, xs[i], ys[i] - 5 * density, mTextPaint);
            }
        }
        if (set.isDrawIconsEnabled()) {
            for (int i = 0; i < n; i++) {
                Drawable icon = values.get(i).getIcon();
                if (icon != null) {
                    int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (16 * density);
                    int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (16 * density);
                    icon.setBounds((int) (xs[i] - w / 2f), (int) (ys[i] - h / 2f), (int) (xs[i] + w / 2f),
                            (int) (ys[i] + h / 2f));
                    icon.draw(canvas);
                }
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        LineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        Entry e = set == null ? null : set.getEntryForXValue(mHighlight.getX());
        if (e == null) {
            return;
        }
        float x = pixelX(e.getX());
        float y = pixelY(e.getY(), mPhaseY);
        mHighlight.setDraw(x, y);
        if (set.isHighlightIndicatorsEnabled()) {
            // The highlight lines are 1 dp wide here, while the library's data sets default to 0.5
            // dp.
            setLinePaint(mGridPaint, set.getHighLightColor(), getResources().getDisplayMetrics().density, null);
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
            canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
        }
        // Only x is bounds-checked. The library also skips the marker when the point lies outside
        // the plot vertically.
        if (mMarker != null && x >= mContent.left - 1 && x <= mContent.right + 1) {
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, x, y);
        }
    }
}
