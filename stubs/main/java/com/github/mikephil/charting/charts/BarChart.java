// Small stand-in for MPAndroidChart's BarChart (MPAndroidChart is not served in the registries this
// build reaches). Only the members the app calls are here, plus what a subclass needs to change how
// a bar is drawn and two stand-in-only getters of what the last onDraw drew.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bar chart view. onDraw draws, inside the content area, one rect per BarEntry (x centred,
 * data.getBarWidth() wide, from 0 to y times the y animation phase) in the data set's colour,
 * then the x-axis labels from the x axis's value formatter and the y-axis labels.
 *
 * <p>As in the real library: the x axis spans xMin..xMax of the data (half a bar more on each side
 * only with setFitBars(true)), so without fitBars the first and last bars are cut in half; the y
 * axis leaves 10% of the data range above the highest bar; values are drawn over the bars only while
 * the entry count is below setMaxVisibleValueCount; animateY grows the bars from 0 to their height
 * with a ValueAnimator (under Robolectric the main looper has to advance for it to progress);
 * with no data the view shows "No chart data available.". Description and legend are never drawn.
 */
public class BarChart extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final float MIN_OFFSET_DP = 15f;
    private static final float AXIS_TEXT_SIZE_DP = 10f;
    private static final float AXIS_LABEL_OFFSET_DP = 5f;
    private static final float VALUE_OFFSET_DP = 4.5f;
    private static final float VALUE_TEXT_SIZE_PX = 17f;
    private static final int GRID_BACKGROUND_COLOR = Color.rgb(240, 240, 240);
    private static final int BAR_SHADOW_COLOR = Color.rgb(215, 215, 215);
    private static final int NO_DATA_TEXT_COLOR = Color.rgb(247, 189, 51);

    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();

    private boolean mDrawBarShadow = false;
    private int mMaxVisibleCount = 100;
    private boolean mPinchZoomEnabled = false;
    private boolean mDrawGridBackground = false;
    private boolean mTouchEnabled = true;
    private boolean mDrawValueAboveBar = true;
    private boolean mAutoScaleMinMaxEnabled = false;
    private boolean mFitBars = false;

    private float mPhaseY = 1f;
    private ValueAnimator mAnimatorY;
    private int mValueDecimals = 0;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

    private final List<String> mDrawnXAxisLabels = new ArrayList<>();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- configuration called by the app ----

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Values are drawn over the bars only while the chart has fewer entries than count. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Stored only: the stand-in handles no touch gestures at all. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Stored only: it matters for zooming and scrolling, which the stand-in does not do. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    /** With true the x axis gets half a bar of room on each side so no bar is cut. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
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

    /** Grows the bars from 0 to their height over durationMillis (linear). */
    public void animateY(int durationMillis) {
        if (mAnimatorY != null) {
            mAnimatorY.cancel();
        }
        mAnimatorY = ValueAnimator.ofFloat(0f, 1f);
        mAnimatorY.setDuration(durationMillis);
        mAnimatorY.setInterpolator(new LinearInterpolator());
        mAnimatorY.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        mAnimatorY.start();
    }

    public void setData(BarData data) {
        mData = data;
        if (data != null) {
            float reference = data.getEntryCount() < 2
                    ? Math.max(Math.abs(data.getYMin()), Math.abs(data.getYMax()))
                    : Math.abs(data.getYMax() - data.getYMin());
            mValueDecimals = decimalsFor(reference);
        }
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    // ---- stand-in only: what the last onDraw drew ----

    /** Stand-in only: the x-axis label texts of the last onDraw, left to right. */
    public List<String> getDrawnXAxisLabels() {
        return Collections.unmodifiableList(mDrawnXAxisLabels);
    }

    // ---- drawing ----

    /**
     * Draws one bar; subclasses may override it to change the bar's shape (e.g. round corners).
     * The paint has the data set's colour (and gradient shader) set.
     */
    protected void drawBar(Canvas canvas, RectF bar, Paint paint) {
        canvas.drawRect(bar, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDrawnXAxisLabels.clear();
        float density = getResources().getDisplayMetrics().density;

        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(12f * density);
            mTextPaint.setColor(NO_DATA_TEXT_COLOR);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }

        // Axis ranges from the data.
        float halfBar = mData.getBarWidth() / 2f;
        mXAxis.calculate(mFitBars ? mData.getXMin() - halfBar : mData.getXMin(),
                mFitBars ? mData.getXMax() + halfBar : mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        float[] xValues = computeAxisValues(mXAxis);
        float[] yValues = computeAxisValues(mAxisLeft);
        float[] yRightValues = computeAxisValues(mAxisRight);
        List<String> xLabels = labels(mXAxis, xValues);
        List<String> yLabels = labels(mAxisLeft, yValues);
        List<String> yRightLabels = labels(mAxisRight, yRightValues);

        // Content area: minimum offset, widened by the room the axis labels need.
        mTextPaint.setTextSize(AXIS_TEXT_SIZE_DP * density);
        float labelOffset = AXIS_LABEL_OFFSET_DP * density;
        float textHeight = mTextPaint.getFontMetrics().descent - mTextPaint.getFontMetrics().ascent;
        float left = mAxisLeft.isEnabled() ? maxWidth(yLabels) + 2 * labelOffset : 0f;
        float right = mAxisRight.isEnabled() ? maxWidth(yRightLabels) + 2 * labelOffset : 0f;
        float top = 0f;
        float bottom = 0f;
        if (mXAxis.isEnabled()) {
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += textHeight + labelOffset;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += textHeight + labelOffset;
            }
        }
        float minOffset = MIN_OFFSET_DP * density;
        mContent.set(Math.max(minOffset, left), Math.max(minOffset, top),
                getWidth() - Math.max(minOffset, right), getHeight() - Math.max(minOffset, bottom));
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            mBarPaint.setShader(null);
            mBarPaint.setStyle(Paint.Style.FILL);
            mBarPaint.setColor(GRID_BACKGROUND_COLOR);
            canvas.drawRect(mContent, mBarPaint);
        }
        drawGridLines(canvas, xValues, yValues, yRightValues);

        // Bars, clipped to the content area.
        int save = canvas.save();
        canvas.clipRect(mContent);
        float barWidth = mData.getBarWidth();
        for (BarDataSet set : mData.getDataSets()) {
            if (mDrawBarShadow) {
                mBarPaint.setShader(null);
                mBarPaint.setColor(BAR_SHADOW_COLOR);
                for (BarEntry e : set.getValues()) {
                    canvas.drawRect(xToPixel(e.getX() - barWidth / 2f), mContent.top,
                            xToPixel(e.getX() + barWidth / 2f), mContent.bottom, mBarPaint);
                }
            }
            GradientColor gradient = set.getGradientColor();
            for (BarEntry e : set.getValues()) {
                float y = e.getY();
                float barTop = (y >= 0 ? y : 0) * (y >= 0 ? mPhaseY : 1f);
                float barBottom = (y <= 0 ? y : 0) * (y <= 0 ? mPhaseY : 1f);
                // Every bar here is placed on the left axis, and so is every value. The library
                // maps each data set by the axis it depends on, so data meant for the right axis
                // lands elsewhere there.
                RectF bar = new RectF(xToPixel(e.getX() - barWidth / 2f), yToPixel(mAxisLeft, barTop),
                        xToPixel(e.getX() + barWidth / 2f), yToPixel(mAxisLeft, barBottom));
                mBarPaint.setStyle(Paint.Style.FILL);
                mBarPaint.setShader(null);
                if (gradient == null) {
                    mBarPaint.setColor(set.getColor());
                } else {
                    mBarPaint.setColor(gradient.getStartColor());
                    if (gradient.getStartColor() != gradient.getEndColor()) {
                        mBarPaint.setShader(new LinearGradient(bar.left, bar.bottom, bar.left, bar.top,
                                gradient.getStartColor(), gradient.getEndColor(), Shader.TileMode.MIRROR));
                    }
                }
                drawBar(canvas, bar, mBarPaint);
                mBarPaint.setShader(null);
            }
        }
        canvas.restoreToCount(save);

        drawAxisLines(canvas, density);
        drawValues(canvas, density);

        // X-axis labels, centred under (or over) their value.
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(AXIS_TEXT_SIZE_DP * density);
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            float ascent = -mTextPaint.getFontMetrics().ascent;
            for (int i = 0; i < xValues.length; i++) {
                float x = xToPixel(xValues[i]);
                if (x < mContent.left - 1 || x > mContent.right + 1) continue;
                String label = xLabels.get(i);
                if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, x, mContent.bottom + labelOffset + ascent, mTextPaint);
                }
                if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, x, mContent.top - labelOffset - mTextPaint.getFontMetrics().descent, mTextPaint);
                }
                if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                    canvas.drawText(label, x, mContent.bottom - labelOffset - mTextPaint.getFontMetrics().descent, mTextPaint);
                }
                if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
                    canvas.drawText(label, x, mContent.top + labelOffset + ascent, mTextPaint);
                }
                mDrawnXAxisLabels.add(label);
            }
        }

        // Y-axis labels beside the content area.
        drawYLabels(canvas, mAxisLeft, yValues, yLabels, true, density);
        drawYLabels(canvas, mAxisRight, yRightValues, yRightLabels, false, density);
    }

    private void drawGridLines(Canvas canvas, float[] xValues, float[] yValues, float[] yRightValues) {
        // Grid lines here are always grey and 1 px wide, and any grid colour or width set on an
        // axis is not read. The library draws each axis's grid with that axis's colour and width.
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(1f);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float v : xValues) {
                float x = xToPixel(v);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            for (float v : yValues) {
                float y = yToPixel(mAxisLeft, v);
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawGridLinesEnabled()) {
            for (float v : yRightValues) {
                float y = yToPixel(mAxisRight, v);
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
        }
    }

    private void drawAxisLines(Canvas canvas, float density) {
        // Axis lines here are always grey. The library draws each axis line in the colour set on
        // that axis.
        mLinePaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth() * density);
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE
                    || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mLinePaint);
            }
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                    || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mLinePaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mLinePaint.setStrokeWidth(mAxisLeft.getAxisLineWidth() * density);
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mLinePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mLinePaint.setStrokeWidth(mAxisRight.getAxisLineWidth() * density);
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mLinePaint);
        }
    }

    private void drawValues(Canvas canvas, float density) {
        if (mData.getEntryCount() >= mMaxVisibleCount) {
            return;
        }
        mTextPaint.setTextSize(VALUE_TEXT_SIZE_PX);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        float offset = VALUE_OFFSET_DP * density;
        float textHeight = -mTextPaint.getFontMetrics().ascent;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (mValueDecimals > 0) pattern.append('.');
        for (int i = 0; i < mValueDecimals; i++) pattern.append('0');
        DecimalFormat format = new DecimalFormat(pattern.toString());
        for (BarDataSet set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            for (BarEntry e : set.getValues()) {
                float x = xToPixel(e.getX());
                if (x < mContent.left || x > mContent.right) continue;
                float y = e.getY();
                float barEnd = yToPixel(mAxisLeft, y * mPhaseY);
                float textY;
                if (y >= 0) {
                    textY = mDrawValueAboveBar ? barEnd - offset : barEnd + offset + textHeight;
                } else {
                    textY = mDrawValueAboveBar ? barEnd + offset + textHeight : barEnd - offset;
                }
                canvas.drawText(format.format(y), x, textY, mTextPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] values, List<String> labels,
                             boolean leftSide, float density) {
        if (!axis.isEnabled()) return;
        mTextPaint.setTextSize(AXIS_TEXT_SIZE_DP * density);
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelOffset = AXIS_LABEL_OFFSET_DP * density;
        float x = leftSide ? mContent.left - labelOffset : mContent.right + labelOffset;
        float halfText = -mTextPaint.getFontMetrics().ascent / 2.5f;
        for (int i = 0; i < values.length; i++) {
            canvas.drawText(labels.get(i), x, yToPixel(axis, values[i]) + halfText, mTextPaint);
        }
    }

    private float xToPixel(float x) {
        float min = mXAxis.getAxisMinimum();
        float range = mXAxis.getAxisMaximum() - min;
        return mContent.left + (x - min) / range * mContent.width();
    }

    private float yToPixel(YAxis axis, float y) {
        float min = axis.getAxisMinimum();
        float range = axis.getAxisMaximum() - min;
        return mContent.bottom - (y - min) / range * mContent.height();
    }

    private float maxWidth(List<String> texts) {
        float max = 0f;
        for (String t : texts) max = Math.max(max, mTextPaint.measureText(t));
        return max;
    }

    private static List<String> labels(AxisBase axis, float[] values) {
        List<String> result = new ArrayList<>();
        for (float v : values) {
            String label = axis.getValueFormatter().getAxisLabel(v, axis);
            result.add(label == null ? "" : label);
        }
        return result;
    }

    /**
     * The values at which an axis shows labels: about labelCount of them, at a "round" interval no
     * smaller than the granularity (if enabled), from the first multiple of the interval at or
     * above the axis minimum up to the axis maximum. Also sets the axis's decimals.
     */
    private static float[] computeAxisValues(AxisBase axis) {
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        double range = Math.abs(max - min);
        if (axis.getLabelCount() == 0 || range <= 0 || Double.isInfinite(range)) {
            axis.mDecimals = 0;
            return new float[0];
        }
        double interval = roundToNextSignificant(range / axis.getLabelCount());
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        double magnitude = roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if (magnitude > 0 && (int) (interval / magnitude) > 5) {
            double rounded = Math.floor(10 * magnitude);
            if (rounded != 0) interval = rounded;
        }
        double first = Math.ceil(min / interval) * interval;
        double last = Math.nextUp(Math.floor(max / interval) * interval);
        List<Float> values = new ArrayList<>();
        for (double f = first; f <= last && values.size() < 1000; f += interval) {
            values.add(f == 0.0 ? 0f : (float) f);
        }
        axis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) result[i] = values.get(i);
        return result;
    }

    private static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) return 0f;
        float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        int pw = 1 - (int) d;
        float magnitude = (float) Math.pow(10, pw);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    private static int decimalsFor(float reference) {
        float i = roundToNextSignificant(reference);
        if (i == 0f || Float.isInfinite(i)) return 0;
        return Math.max(0, (int) Math.ceil(-Math.log10(i)) + 2);
    }
}
