package com.telnevel.quanliangpromote.view.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telnevel.quanliangpromote.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 贝塞尔曲线图: draws points as one smooth curve over a light fill, with the x labels spread evenly
 * under it. The x range is the points' own, so the newest point is always at the right edge; the
 * y range runs from 0 to the largest value plus a quarter, at least 100.
 */
public class BezierCurveChart extends View {

    /**
     * Set from a worker thread by init and read by onDraw, so each is replaced whole, never changed
     * in place.
     */
    private volatile List<Point> points = Collections.emptyList();
    private volatile String[] xLabels = new String[0];
    private volatile String[] yLabels;

    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path curvePath = new Path();
    private final Path fillPath = new Path();

    public BezierCurveChart(Context context) {
        super(context);
        initPaint();
    }

    public BezierCurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BezierCurveChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        float density = getResources().getDisplayMetrics().density;
        int lineColor = ContextCompat.getColor(getContext(), R.color.dodgerblue);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2 * density);
        curvePaint.setColor(lineColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(48, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor)));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(density / 2);
        gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray));
        labelPaint.setTextSize(10 * density);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray));
    }

    /**
     * Takes a copy of the points, so the caller may go on changing its list. Safe to call from any
     * thread: the view redraws on the UI thread. yLabels may be null, then no y labels are drawn;
     * given ones are spread from the bottom of the chart to its top.
     */
    public void init(List<Point> points, String[] xLabels, String[] yLabels) {
        this.points = new ArrayList<>(points);
        this.xLabels = xLabels;
        this.yLabels = yLabels;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Point> points = this.points;
        String[] xLabels = this.xLabels;
        String[] yLabels = this.yLabels;

        float labelHeight = labelPaint.getTextSize() * 1.6f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - labelHeight;
        if (right <= left || bottom <= top) {
            return;
        }

        // Four grid lines, the lowest being the x axis.
        for (int i = 0; i < 4; i++) {
            float y = bottom - (bottom - top) * i / 3f;
            canvas.drawLine(left, y, right, y, gridPaint);
        }
        if (yLabels != null) {
            for (int i = 0; i < yLabels.length; i++) {
                float y = yLabels.length == 1 ? bottom : bottom - (bottom - top) * i / (yLabels.length - 1);
                canvas.drawText(yLabels[i], left, y - labelPaint.descent(), labelPaint);
            }
        }
        for (int i = 0; i < xLabels.length; i++) {
            float width = labelPaint.measureText(xLabels[i]);
            float x = xLabels.length == 1 ? left : left + (right - left - width) * i / (xLabels.length - 1);
            canvas.drawText(xLabels[i], x, getHeight() - getPaddingBottom() - labelPaint.descent(), labelPaint);
        }

        if (points.isEmpty()) {
            return;
        }
        int minX = points.get(0).x;
        int maxX = points.get(0).x;
        int maxY = 0;
        for (Point point : points) {
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            maxY = Math.max(maxY, point.y);
        }
        float rangeX = Math.max(maxX - minX, 1);
        float rangeY = Math.max(maxY * 1.25f, 100);

        curvePath.reset();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            float x = points.size() == 1 ? right : left + (right - left) * (point.x - minX) / rangeX;
            float y = bottom - (bottom - top) * point.y / rangeY;
            if (i == 0) {
                curvePath.moveTo(x, y);
            } else {
                // Both control points sit halfway along x, so the curve leaves and enters every
                // point level and stays smooth.
                float controlX = (prevX + x) / 2;
                curvePath.cubicTo(controlX, prevY, controlX, y, x, y);
            }
            prevX = x;
            prevY = y;
        }
        fillPath.set(curvePath);
        fillPath.lineTo(prevX, bottom);
        float firstX = points.size() == 1 ? right : left + (right - left) * (points.get(0).x - minX) / rangeX;
        fillPath.lineTo(firstX, bottom);
        fillPath.close();
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(curvePath, curvePaint);
    }

    /**
     * One value of the chart: x orders the points, y is the value drawn.
     */
    public static class Point {
        final int x;
        final int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
