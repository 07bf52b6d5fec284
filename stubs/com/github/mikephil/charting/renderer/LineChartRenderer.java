// Stands for MPAndroidChart's LineChartRenderer (replacement written from the launcher's calls): draws the lines and their fill.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChartRenderer {
    private final Paint paintRender = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(float lineWidth) {
        paintRender.setStyle(Paint.Style.STROKE);
        paintRender.setStrokeWidth(lineWidth);
    }

    /** The stroke paint; a shader set on it stays, and each line's colour sets its colour and alpha. */
    public Paint getPaintRender() {
        return paintRender;
    }

    /** Maps x from [xMin, xMax] and y from [yMin, yMax] onto [rect]. */
    public void drawData(Canvas canvas, LineData data, RectF rect, float xMin, float xMax, float yMin, float yMax) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.size() < 2) continue;
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float y = Math.max(yMin, Math.min(yMax, e.getY()));
                float px = rect.left + (e.getX() - xMin) / (xMax - xMin) * rect.width();
                float py = rect.bottom - (y - yMin) / (yMax - yMin) * rect.height();
                if (i == 0) line.moveTo(px, py);
                else line.lineTo(px, py);
            }
            Drawable fill = set.getFillDrawable();
            if (set.isDrawFilledEnabled() && fill != null) {
                Path area = new Path(line);
                area.lineTo(rect.left + (entries.get(entries.size() - 1).getX() - xMin) / (xMax - xMin) * rect.width(), rect.bottom);
                area.lineTo(rect.left + (entries.get(0).getX() - xMin) / (xMax - xMin) * rect.width(), rect.bottom);
                area.close();
                canvas.save();
                canvas.clipPath(area);
                fill.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                fill.draw(canvas);
                canvas.restore();
            }
            paintRender.setColor(set.getColor());
            canvas.drawPath(line, paintRender);
        }
    }
}
