/*
 * Draws its text range in textColor on a rounded rectangle filled with bgColor, with padding on
 * both sides and a gap after it.
 */
package com.fenlalio.news.activity.fragment.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan(int bgColor,int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For a measured text width of 26 px this reserves 86 px: 40 of rectangle padding plus a
        // 20 px gap.
        return (int) paint.measureText(text, start, end) + 60;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        // The rectangle is text width plus 40 wide and inset one pixel vertically; the text starts
        // 20 px in.
        RectF oval = new RectF(x, top+1, (int) paint.measureText(text, start, end) + 40 + x, bottom-1);
        canvas.drawRoundRect(oval, 15, 15, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + 20, y, paint);
        // Restoring the original colour keeps later spans on the same Paint from drawing in
        // textColor.
        paint.setColor(color);
    }
}
