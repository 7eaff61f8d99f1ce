/*
 * Shrinks the text until it fits the view's width minus padding. It steps down one pixel at a time
 * from the size captured at construction, to a floor of 6 pixels. The fit is redone whenever the
 * text changes and whenever the width changes.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {

    private static float minTextSize = 6.0f;
    private float originalSize;
    private float minSize;
    private Paint measurePaint;

    public CustomTextView(Context context) {
        super(context);
        initPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        measurePaint = new Paint();
        measurePaint.set(this.getPaint());
        // Captured once, so each refit starts again from the original size, and the text can grow
        // back when it gets shorter or the view widens.
        originalSize = getTextSize();
        minSize = minTextSize;
    }

    private void fitTextToWidth(String text, int width) {
        // This also skips fitting before layout, while the width is still 0.
        if (width <= 0)
            return;
        int targetWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        float textSize = originalSize;
        measurePaint.setTextSize(textSize);
        /**
         * 不断循环，判断已测量的文字是否能在预定范围显示完全。
         * 如果不能，则不断减小预计尺寸直至最小尺寸
         */
        while (textSize > minSize && measurePaint.measureText(text) > targetWidth) {
            textSize--;
            if (textSize <= minSize) {
                textSize = minSize;
                break;
            }
            measurePaint.setTextSize(textSize);
        }
        // Pixel units are used because getTextSize and the measuring paint both work in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fitTextToWidth(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }
}
