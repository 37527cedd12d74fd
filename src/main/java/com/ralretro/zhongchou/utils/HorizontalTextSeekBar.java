/*
 * A horizontal ProgressBar fixed to the range 0-100 that draws its progress as a percent label
 * over the bar. The label ends at the right edge of the filled part.
 */
package com.ralretro.zhongchou.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条(0-100), 在进度条上显示百分比文字
 */
public class HorizontalTextSeekBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalTextSeekBar(Context context) {
        this(context, null);
    }

    public HorizontalTextSeekBar(Context context, AttributeSet attrs) {
        // The default style attribute is the platform's horizontal progress style, so two-argument
        // inflation gives a bar rather than a spinner.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
        textPaint.setColor(Color.parseColor("#E83B3B"));
        // The size is 12 sp converted with scaledDensity, so the label follows the user's font
        // size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is painted first, so the label is drawn on top of it.
        super.onDraw(canvas);
        String text = getProgress() + "%";
        float textWidth = textPaint.measureText(text);
        // The label's right edge sits at the filled length. Example: width 400, progress 50 and
        // label width 30 give x = 200 - 30 = 170.
        float x = getWidth() * getProgress() / (float) getMax() - textWidth;
        // Clamping keeps the whole label inside the view: at progress 0, x would be -30 and
        // becomes 0.
        x = Math.max(0, Math.min(x, getWidth() - textWidth));
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the text is centred vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, x, y, textPaint);
    }
}
