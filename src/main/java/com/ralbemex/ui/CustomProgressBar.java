/*
 * Draws a progress indicator as either a ring (mode 0) or a horizontal line (mode 1), chosen by
 * the shape attribute. The constructor reads the attributes. onSizeChanged then computes the
 * padding and ring rectangles, builds the paints and sets the line geometry, in that order, before
 * onDraw uses them. setProgress and setcurrentDegree keep progress (0 to 100) and sweepAngle in
 * step at 3.6 degrees per percent. markCompleted switches the solid variant to its completion
 * color.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralbemex.credit.ResourceIds;

public class CustomProgressBar extends View {

    private float defaultStrokeWidth = 10.0f;

    /**
     * Canvas arc angles run clockwise from the 3 o'clock direction, so -90 starts the sweep at the
     * top.
     */
    private int startAngle = -90;
    /**
     * 起始位置的x，y坐标
     */
    private float lineStartX, lineY;
    /**
     * 直线进度条的参考坐标
     */
    private float lineOriginX, lineOriginY;
    /**
     * 进度条的长度
     */
    private float lineLength;
    /**
     * 百分比文字颜色和大小
     */
    private int textColor;
    private float textSize;
    private float percentTextSize;
    /**
     * 进度弧和直线进度条的宽度
     */
    private float beadWidth;

    private float sweepAngle;
    /**
     * Padding（内边距）
     */
    private float paddingLeft, paddingTop, paddingRight,
            paddingBottom;

    /**
     * View宽,高
     */
    private int viewWidth, viewHeight;

    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示百分比
     */
    private boolean showText;
    /**
     * 是否显示实圆
     */
    private boolean solid;
    /**
     * 是否在进度条两端绘制小圆或其他指示物
     */
    private boolean showMarkers;
    //百分比文字的绘制坐标
    private float textX, textY;
    //两端绘制的小圆或其他指示物尺寸
    private float markerSize;
    //进度颜色，也是完成时实心圆的颜色
    private int fillColor;
    //底环颜色，也是未完成时实心圆的颜色
    private int progressColor;
    //底环宽度
    private float ringWidth;
    /**
     * 外环颜色和宽度
     */
    private int backgroundColor;
    private float backgroundWidth;

    private int mode;
    private int style;

    /**
     * 绘制时所处的四边
     */
    private RectF mainRect;

    private RectF outerRect;

    private RectF innerRect;

    private RectF boundsRect;

    /**
     * 画笔对象
     */
    private Paint backgroundPaint, progressPaint, outerRingPaint,
            lineProgressPaint, lineTrackPaint, fillPaint, textPaint, percentPaint;

    private boolean completed = false;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.CustomProgressBar));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // updateRects must run first: it may fill in default stroke widths that initPaints reads,
        // and it sets the padding that updateLineGeometry uses.
        updateRects();
        initPaints();
        updateLineGeometry();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            case 0:
                // The two thin strokes that frame the main ring are drawn only when a stroke width
                // was set; an arc sweeping 360 degrees draws a whole circle.
                if (backgroundWidth > 0) {
                    canvas.drawArc(outerRect, 360, 360, false, outerRingPaint);
                    canvas.drawArc(innerRect, 360, 360, false, outerRingPaint);
                }
                if (!solid) {
                    // The full track is drawn first, then the progress arc on top of it from
                    // startAngle through sweepAngle.
                    canvas.drawArc(mainRect, 360, 360, false, backgroundPaint);
                    canvas.drawArc(mainRect, startAngle, sweepAngle, false, progressPaint);
                    if (showMarkers) {
                        drawMarker(canvas, startAngle);
                        drawMarker(canvas, startAngle + sweepAngle);
                    }
                } else {
                    // In solid mode the circle spans the content width. completed is private and
                    // only ever set to true, so after markCompleted the circle stays in fillColor;
                    // before that it uses progressColor.
                    if (completed) {
                        fillPaint.setColor(fillColor);
                        canvas.drawCircle((viewWidth + paddingLeft - paddingRight) / 2,
                                (viewHeight + paddingTop - paddingBottom) / 2,
                                (viewWidth - paddingLeft - paddingRight) / 2, fillPaint);
                    } else {
                        fillPaint.setColor(progressColor);
                        canvas.drawCircle((viewWidth + paddingLeft - paddingRight) / 2,
                                (viewHeight + paddingTop - paddingBottom) / 2,
                                (viewWidth - paddingLeft - paddingRight) / 2, fillPaint);
                    }
                }
                if (showText) {
                    // offY works out to half of (-ascent - descent), so adding it to the
                    // mid-height puts the glyphs' vertical middle on the view's centre line.
                    float textHeight = (textPaint.descent() - textPaint.ascent()) / 2;
                    float offY = textHeight - textPaint.descent();
                    // The number's left edge is moved left of centre by half its own width plus
                    // half the '%' width, and '%' starts half the number's width right of centre.
                    float allTextWidth = textPaint.measureText(progress + "") / 2
                            + percentPaint.measureText("%") / 2;
                    textX = getWidth() / 2 - allTextWidth;
                    textY = offY + getHeight() / 2;
                    canvas.drawText(progress + "", textX, textY, textPaint);
                    canvas.drawText("%", getWidth() / 2
                            + textPaint.measureText(progress + "") / 2, textY, percentPaint);
                }
                break;
            case 1:
                //先画整条底线，再按进度画进度线
                canvas.drawLine(lineStartX, lineY, lineStartX + lineLength,
                        lineOriginY, lineTrackPaint);
                // Example: at 40% progress, with lineLength 200 and lineStartX 0, the progress
                // line ends at x = 80, over a track drawn at full length.
                float progressEndX = progress / 100f * lineLength + lineStartX;
                canvas.drawLine(lineStartX, lineY, progressEndX, lineOriginY, lineProgressPaint);
                break;
        }
    }

    /**
     * 画指示球的边角装饰物
     */
    public void drawMarker(Canvas canvas, float angle) {
        float r;
        float x;
        float y;

        // r is half the content width minus backgroundWidth + ringWidth/2, the same inset that
        // mainRect uses, so markers sit on the centre line of the main ring. The circle centre is
        // then shifted into the padded content area.
        r = (viewWidth - paddingLeft - paddingRight) / 2 - backgroundWidth - ringWidth / 2;
        // Degrees are converted to radians; because y grows downward, -90 places the marker at the
        // top.
        x = ((float) Math.cos(angle * (Math.PI / 180))) * r;
        y = ((float) Math.sin(angle * (Math.PI / 180))) * r;

        canvas.drawCircle(x + paddingLeft + (viewWidth - paddingLeft - paddingRight) / 2,
                y + paddingTop + (viewHeight - paddingTop - paddingBottom) / 2, beadWidth / 2, fillPaint);
    }

    /**
     * 根据内边距和各环宽度计算绘制区域
     */
    public void updateRects() {
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        // A missing bead or ring width copies the other one, and when both are 0 both fall back to
        // defaultStrokeWidth (10).
        if (beadWidth == 0 && ringWidth > 0) {
            beadWidth = ringWidth;
        } else if (beadWidth > 0 && ringWidth == 0) {
            ringWidth = beadWidth;
        } else if (beadWidth == 0 && ringWidth == 0) {
            beadWidth = defaultStrokeWidth;
            ringWidth = defaultStrokeWidth;
        }
        // Each stroke is placed by its centre line. Example with backgroundWidth 2 and ringWidth
        // 8: the outer stroke is centred at 1 and covers 0 to 2. The main ring is centred at 6 and
        // covers 2 to 10. The inner stroke is centred at 11 and covers 10 to 12, so the two thin
        // strokes frame the main ring.
        float ringInset = backgroundWidth + ringWidth / 2;
        float outerStrokeInset = backgroundWidth / 2;
        float innerStrokeInset = backgroundWidth * 1.5f + ringWidth;
        mainRect = new RectF(paddingLeft + ringInset, paddingTop + ringInset, viewWidth - paddingRight - ringInset, viewHeight - paddingBottom - ringInset);
        outerRect = new RectF(paddingLeft + outerStrokeInset, paddingTop + outerStrokeInset, viewWidth - paddingRight - outerStrokeInset, viewHeight - paddingBottom - outerStrokeInset);
        innerRect = new RectF(paddingLeft + innerStrokeInset, paddingTop + innerStrokeInset, viewWidth - paddingRight - innerStrokeInset, viewHeight - paddingBottom - innerStrokeInset);
        boundsRect = new RectF(paddingLeft, paddingTop, viewWidth - paddingRight, viewHeight - paddingBottom);
    }

    /**
     * All paints are rebuilt on each size change from the stored colors and widths. The ring track
     * and the line track use progressColor, while the progress arc, the progress line and the fill
     * use fillColor.
     */
    public void initPaints() {
        outerRingPaint = new Paint();
        outerRingPaint.setColor(backgroundColor);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStrokeWidth(backgroundWidth);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(progressColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(ringWidth);
        backgroundPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setColor(fillColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(beadWidth);
        progressPaint.setAntiAlias(true);
        lineProgressPaint = new Paint();
        lineProgressPaint.setColor(fillColor);
        lineProgressPaint.setStyle(Paint.Style.STROKE);
        lineProgressPaint.setAntiAlias(true);
        lineProgressPaint.setStrokeWidth(beadWidth);
        lineTrackPaint = new Paint();
        lineTrackPaint.setColor(progressColor);
        lineTrackPaint.setStyle(Paint.Style.STROKE);
        lineTrackPaint.setStrokeWidth(beadWidth);
        lineTrackPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        percentPaint = new Paint();
        percentPaint.setColor(textColor);
        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setAntiAlias(true);
        percentPaint.setTextSize(percentTextSize);
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    /**
     * 根据View的高度设置直线进度条的坐标和长度
     */
    public void updateLineGeometry() {
        // The line runs across the content width at half the view height; lineOriginY is the same
        // height and serves as the end point's y.
        lineStartX = paddingLeft;
        lineY = viewHeight / 2f;
        lineOriginX = lineStartX;
        lineOriginY = lineY;
        lineLength = viewWidth - paddingLeft - paddingRight;
    }

    /**
     * 读取自定义属性
     */
    public void readAttributes(TypedArray array) {
        // Colors and widths fall back to the defaults given here; widths default to 0 so that
        // updateRects can fill them in.
        fillColor = array.getColor(ResourceIds.StyleableIds.CustomProgressBar_pbarColor, 0xffadadad);
        progressColor = array.getColor(ResourceIds.StyleableIds.CustomProgressBar_annulusColor, 0xff00aeae);
        backgroundColor = array.getColor(ResourceIds.StyleableIds.CustomProgressBar_strokeColor, 0xff9d9d9d);
        beadWidth = array.getDimension(ResourceIds.StyleableIds.CustomProgressBar_pbarWidth, 0);
        ringWidth = array.getDimension(ResourceIds.StyleableIds.CustomProgressBar_annulusWidth, 0);
        backgroundWidth = array.getDimension(ResourceIds.StyleableIds.CustomProgressBar_strokeWidth, 0);
        // shape 0 selects the ring and 1 the line; onDraw draws nothing for any other value.
        mode = array.getInteger(ResourceIds.StyleableIds.CustomProgressBar_shape, 0);
        style = array.getInteger(ResourceIds.StyleableIds.CustomProgressBar_pbarSpeed, 1);
        startAngle = array.getInteger(ResourceIds.StyleableIds.CustomProgressBar_startDegrees, -90);
        textColor = array.getColor(ResourceIds.StyleableIds.CustomProgressBar_textColor, 0xff3c3c3c);
        textSize = array.getDimension(ResourceIds.StyleableIds.CustomProgressBar_textSize, 20);
        percentTextSize = array.getDimension(ResourceIds.StyleableIds.CustomProgressBar_percentTextSize, 10);
        markerSize = array.getDimension(ResourceIds.StyleableIds.CustomProgressBar_percentSpace, 0f);
        showText = array.getBoolean(ResourceIds.StyleableIds.CustomProgressBar_pshowText, true);
        solid = array.getBoolean(ResourceIds.StyleableIds.CustomProgressBar_isSolid, false);
        showMarkers = array.getBoolean(ResourceIds.StyleableIds.CustomProgressBar_borderRadius, false);
        // Recycling must come last, because the array can no longer be read afterwards.
        array.recycle();
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Values wrap at 101: 100 stays 100 and gives a 360-degree sweep, while 150 becomes 49.
        // postInvalidate lets this be called from threads other than the UI thread.
        this.progress = progress % 101;
        sweepAngle = this.progress * 3.6f;
        postInvalidate();
    }

    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        // The float is wrapped before it is truncated, so 100.7 becomes 100 and 101.5 becomes 0.
        this.progress = (int) (progress % 101);
        sweepAngle = this.progress * 3.6f;
        postInvalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 设置当前的角度，即，当前值的角度或指示器的position
     */
    public void setcurrentDegree(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        // Percent is rounded up: a 100-degree sweep gives ceil(27.78) = 28.
        progress = (int) Math.ceil(this.sweepAngle / 3.6);
        postInvalidate();
    }

    /**
     * 标记为完成
     */
    public void markCompleted() {
        completed = true;
        postInvalidate();
    }

}
