/*
 * Image span that draws its drawable centered on the band between the font's ascent and descent
 * rather than resting on the baseline.
 */
package com.fenlalio.news.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * @Description: 图片和文字居中显示
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable d) {

        super(d);

    }

    public CenterAlignImageSpan(Bitmap b){
        super(b);
    }
    @Override

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // 以文字基线两侧的字体度量中点为中心放置图片
        int transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

        canvas.save();

        canvas.translate(x, transY);

        b.draw(canvas);

        canvas.restore();

    }
}
