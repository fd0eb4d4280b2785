/*
 * Shrinks its text to fit. Every change of text, view size or requested text size reruns
 * resizeText, which lays the text out at falling sizes until it fits inside the padding. The
 * requested size is kept in maxTextSize so that each fit starts again from it, letting the text
 * grow back when it gets shorter or the view gets larger.
 */
package com.dalberio.apps.tur.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks, from the size last set down to MIN_TEXT_SIZE, until it fits its
 * bounds.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE = 12;
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels, so maxTextSize and MIN_TEXT_SIZE are pixel values whatever
        // unit the caller used.
        maxTextSize = getTextSize();
        resizeText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText();
    }

    private void resizeText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the view has no size; onSizeChanged reruns the fit once it has one.
        if (maxTextSize == 0 || width <= 0 || height <= 0) {
            return;
        }
        // A copy of the paint is measured, so trial sizes never touch the paint the view draws
        // with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Steps down 2 px at a time and never below MIN_TEXT_SIZE, where it stops even if the text
        // still overflows. With maxTextSize 40 and text that first fits at 31 px, the sizes tried
        // are 40, 38 and so on down to 30, and 30 is kept.
        while (size > MIN_TEXT_SIZE && textHeight(paint, size, width) > height) {
            size = Math.max(MIN_TEXT_SIZE, size - 2);
        }
        // super.setTextSize is called here so the fitted size does not overwrite maxTextSize.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private int textHeight(TextPaint paint, float size, int width) {
        paint.setTextSize(size);
        return new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, true).getHeight();
    }
}
