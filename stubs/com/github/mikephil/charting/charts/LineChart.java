// Stands for MPAndroidChart's LineChart (replacement written from the launcher's calls): a filled line over a left value axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.util.Locale;

/**
 * X spans the data; y runs from the left axis minimum to its mAxisMaximum. The description and
 * legend have no text here and are never drawn; the chart takes no touch, zoom or scale input.
 * setData only stores the data, so it may be called from any thread.
 */
public class LineChart extends View {
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final LineChartRenderer renderer;
    private final RectF contentRect = new RectF();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float padding;
    private volatile LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        padding = 4 * density;
        renderer = new LineChartRenderer(1.5f * density);
        linePaint.setStrokeWidth(density);
        xAxis.setTextSize(10 * density);
        axisLeft.setTextSize(10 * density);
        axisRight.setTextSize(10 * density);
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineChartRenderer getRenderer() {
        return renderer;
    }

    /** The plot area inside the axis labels. */
    public RectF getContentRect() {
        return contentRect;
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    private void calculateOffsets() {
        float left = padding, right = padding, bottom = padding;
        if (axisLeft.isEnabled()) left += labelWidth(axisLeft) + padding;
        if (axisRight.isEnabled()) right += labelWidth(axisRight) + padding;
        if (xAxis.isEnabled()) bottom += xAxis.getTextSize() + padding;
        contentRect.set(getPaddingLeft() + left, getPaddingTop() + axisLeft.getTextSize() / 2 + padding,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
    }

    private float labelWidth(YAxis axis) {
        textPaint.setTextSize(axis.getTextSize());
        float width = 0, min = axis.getAxisMinimum(), max = axis.mAxisMaximum;
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) width = Math.max(width, textPaint.measureText(label(min + (max - min) * i / (count - 1))));
        return width;
    }

    private static String label(float value) {
        return String.format(Locale.US, value == Math.rint(value) ? "%.0f" : "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateOffsets();
        if (contentRect.width() <= 0 || contentRect.height() <= 0) return;
        float yMin = axisLeft.getAxisMinimum(), yMax = axisLeft.mAxisMaximum;
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        LineData current = data;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        if (current != null) {
            for (LineDataSet set : current.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                }
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
        } else if (xMin == xMax) {
            xMax = xMin + 1;
        }
        drawXAxis(canvas, xMin, xMax);
        if (current != null && yMax > yMin) renderer.drawData(canvas, current, contentRect, xMin, xMax, yMin, yMax);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        float min = axis.getAxisMinimum(), max = axis.mAxisMaximum;
        if (!axis.isEnabled() || max <= min) return;
        int count = axis.getLabelCount();
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        linePaint.setColor(axis.getAxisLineColor());
        float x = left ? contentRect.left - padding : contentRect.right + padding;
        for (int i = 0; i < count; i++) {
            float value = min + (max - min) * i / (count - 1);
            float y = contentRect.bottom - (value - min) / (max - min) * contentRect.height();
            canvas.drawText(label(value), x, y + axis.getTextSize() / 3, textPaint);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(contentRect.left, y, contentRect.right, y, linePaint);
        }
        float axisX = left ? contentRect.left : contentRect.right;
        if (axis.isDrawAxisLineEnabled()) canvas.drawLine(axisX, contentRect.top, axisX, contentRect.bottom, linePaint);
    }

    private void drawXAxis(Canvas canvas, float min, float max) {
        if (!xAxis.isEnabled()) return;
        int count = xAxis.getLabelCount();
        textPaint.setTextSize(xAxis.getTextSize());
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(xAxis.getAxisLineColor());
        for (int i = 0; i < count; i++) {
            float x = contentRect.left + contentRect.width() * i / (count - 1);
            canvas.drawText(label(min + (max - min) * i / (count - 1)), x, contentRect.bottom + padding + xAxis.getTextSize(), textPaint);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, contentRect.top, x, contentRect.bottom, linePaint);
        }
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(contentRect.left, contentRect.bottom, contentRect.right, contentRect.bottom, linePaint);
    }
}
