/*
 * Plots a heart-rate-variability series as a scatter of successive pairs: each value goes on x and
 * the value after it on y, drawn over two axes and a diagonal reference line. updateData turns the
 * given records into a double array through HrvScoreUtil and invalidates the view. onDraw then
 * paints into an offscreen bitmap sized to the view and copies that bitmap to the screen. Both
 * axes share one scale, which is the largest value but never less than 2000. drawAxes resets the
 * shared margin from the label width before drawDots maps points with toX and toY. onMeasure
 * forces the layout height to three quarters of the width.
 */
package com.evmero.protocol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.util.HrvScoreUtil;

import java.util.List;

/**
 * 心率变异性洛伦兹曲线
 */
public class LorenzChartView extends View {
    private static final String TAG = "LorenzChartView";
    /**
     * bitmap
     */
    Bitmap bitmap = null;
    /**
     * Draws into bitmap; ensureBitmap always replaces the two together, so this canvas never
     * targets an old bitmap.
     */
    Canvas bitmapCanvas = null;
    /**
     * color dot/line
     */
    int dotColor, lineColor;
    /**
     * width ,height
     */
    private int viewWidth, viewHeight;
    /**
     * line,dot,text
     */
    int lineWidth = 2;
    /**
     * Circle radius in pixels used by drawDots; setDotSize overwrites it after a px-to-dp
     * division.
     */
    int dotRadius = 1;
    int textColor = 0;
    /**
     * Created once in initPaints; the setters change these paints in place, so new colors and
     * sizes show on the next draw.
     */
    Paint linePaint, dotPaint, textPaint;
    /**
     * margin left/right/top/bottom
     */
    float margin = 20;
    Context mContext;
    /**
     * The series plotted on both axes, labelled in ms; null until updateData runs, and drawContent
     * and drawAxes both handle the null case.
     */
    double[] lorenzData = null;

    public LorenzChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        dotColor = Color.parseColor("#ec1a3b");
        lineColor = Color.parseColor("#888888");
        textColor = Color.parseColor("#888888");
        // initPaints reads dotColor, lineColor and textColor, so it has to run after they are
        // assigned above.
        initPaints();
    }

    /**
     * 数据的值转成View的坐标(折线图) x轴坐标
     *
     * @param data
     * @param scaleMax
     * @return
     */
    private float toX(double data, int scaleMax) {
        // Maps 0..scaleMax onto margin..viewWidth - margin; with margin 20, width 400 and scaleMax
        // 2000, a value of 1000 gives 20 + 0.5 * 360 = 200.
        return margin + ((float) data / scaleMax) * (viewWidth - margin * 2);
    }
    /**
     * 数据的值转成View的坐标(折线图) y轴坐标
     * @return
     */
    private float toY(double data, int scaleMax) {
        // Y grows downward on a Canvas, so the value is subtracted from the bottom edge; 0 lands
        // at viewHeight - margin and scaleMax lands at margin.
        return (viewHeight - margin) - ((float) data / scaleMax) * (viewHeight - margin * 2);
    }
    /**
     * 像素转化为DP
     * @param px 像素
     * @param context 上下文
     * @return dp值
     */
    private float pxToDp(float px, Context context) {
        //px=dp*(dpi/160)
        //dp=px/(dpi/160);
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Divides by the density scale; at 480 dpi the scale is 3, so 6 px becomes 2.
        return px / ((float) dpi / 160);
    }
    ////////////////////////////////////////ondraw

    /**
     * 画布中的内容
     */
    private void drawContent(Canvas canvas) {
        //background
        bitmapCanvas.drawColor(Color.WHITE);
        //Axes and content
        drawAxes(canvas);
        // The axes are drawn even with no data, and the top label then defaults to 2000.
        if (lorenzData != null && lorenzData.length > 0) {
            drawDots(canvas, lorenzData);
        }
    }
    /**
     * 画点
     */
    private void drawDots(Canvas canvas, double[] datas) {
        // Both axes use the same scale, so the diagonal from drawAxes marks the points where a
        // value equals its successor.
        int scaleMax = maxValue(datas);
        // Stops one short of the end because each dot needs the next value, so n values give n - 1
        // dots and a single value gives none. For [800, 850, 790] the dots are (800, 850) and
        // (850, 790).
        for (int j = 0; j < datas.length - 1; j++) {
            float x = toX(datas[j], scaleMax);
            float y = toY(datas[j + 1], scaleMax);

            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
    }
    /**
     * 取最大值，最小为2000
     */
    private int maxValue(double[] datas) {
        // Starting at 2000 keeps the scale from going below it; [800, 2300.7] yields 2300 because
        // the final cast truncates.
        double max = 2000;
        for (double data : datas) {
            if (data > max) {
                max = data;
            }
        }
        return (int) max;
    }
    /**
     * 刻度值，
     *
     * @param canvas
     */
    private void drawAxes(Canvas canvas) {
        // The label is the same value that maxValue gives drawDots, so the labels and the dots
        // agree.
        String up = (lorenzData == null ? 2000 : maxValue(lorenzData)) + "";
        String yname = "RRN+1(ms)";
        String down = up;
        String xname = "RRN(ms)";
        Rect bounds = new Rect();
        textPaint.getTextBounds(up, 0, up.length(), bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        // margin is rewritten on every draw from the label width, and toX and toY read it
        // afterwards, which is why drawContent calls this before drawDots. A label 60 px wide
        // gives a margin of 72.
        margin = textWidth * 1.2f;
        //left max
        canvas.drawText(up, 0, textWidth, textPaint);
        canvas.save();
        // Rotating 90 degrees around the text origin makes the y-axis name run vertically; restore
        // undoes the rotation before the other labels are drawn.
        canvas.rotate(90, textWidth / 4, viewHeight / 2 - margin);
        canvas.drawText(yname, textWidth / 4, viewHeight / 2 - margin, textPaint);
        canvas.restore();
        //down
        canvas.drawText(0 + "", textWidth / 2, viewHeight - textHeight, textPaint);
        canvas.drawText(xname, margin + (viewWidth - margin * 2) / 2 - textWidth / 2, viewHeight - textHeight, textPaint);
        canvas.drawText(down, viewWidth - textWidth, viewHeight - textHeight, textPaint);
        //(x,y)
        canvas.drawLine(margin, viewHeight - margin, margin, margin, linePaint);
        canvas.drawLine(margin, viewHeight - margin, viewWidth, viewHeight - margin, linePaint);
        canvas.drawLine(margin, viewHeight - margin, viewWidth - margin, margin, linePaint);
    }
    ////////////////////////////////////////////////
    private void ensureBitmap() {
        // The bitmap is rebuilt whenever the measured size changes.
        if (bitmap == null || bitmap.getWidth() != viewWidth || bitmap.getHeight() != viewHeight) {
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
    }
    /**
     * 调整高度
     */
    private void adjustLayoutHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = viewWidth;
        // Integer division runs first: width 1080 gives 270 * 3 = 810, and 1082 also gives 810.
        // getLayoutParams must be non-null here, so the view needs a parent by the time it is
        // measured.
        layoutParams.height = viewWidth / 4 * 3;
        setLayoutParams(layoutParams);
        invalidate();
        requestLayout();
    }
    private void initPaints() {
        //line
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
        //text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(5);
        textPaint.setTextSize(35);
        //dot
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ensureBitmap();
        drawContent(bitmapCanvas);
        // The bitmap is copied to the screen after drawContent repaints it, so this frame shows
        // the current data.
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        adjustLayoutHeight();
        // super.onMeasure runs after this and records its own default size, so its value is the
        // measured size that stands.
        setMeasuredDimension(viewWidth, viewHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    //API
    public void setDotColor(int color) {
        dotPaint.setColor(color);
    }
    public void setDotSize(int size) {
        // The px value is scaled down by density and then truncated to int; at 480 dpi, 9 gives 3.
        dotRadius = (int) pxToDp(size, mContext);
    }
    public void setLineColor(int color) {
        linePaint.setColor(color);
    }
    public void setLineWidth(int width) {
        linePaint.setStrokeWidth(pxToDp(width, mContext));
    }
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }
    public void setTextSize(int size) {
        // The number goes through pxToDp before it is set, so 105 at 480 dpi sets a size of 35.
        textPaint.setTextSize(pxToDp(size, mContext));
    }
    /**
     * 画点
     *
     * @param list
     */
    public void updateData(List<HRVOriginData> list) {
        // Replaces the whole series rather than adding to it; invalidate schedules onDraw, which
        // rescales the axes from the new maximum.
        lorenzData = new HrvScoreUtil().getLorenData(list);
        invalidate();////onDraw
    }
}
