/*
 * Draws a horizontal progress bar: a white rounded rectangle across the view, a green rounded
 * rectangle from the left edge out to the fraction fValue of that width, and a text label centred
 * on top. SetDiskProgress stores the text and the fraction and invalidates, so the next onDraw
 * repaints from those two fields.
 */
package com.jalritec.UserDefine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class DiskProgressBar extends View {
    public String strText = "";
    public float fValue = 0;
    public DiskProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One pixel is taken off each size because DrawRoundRect starts its rectangle at (1, 1),
        // keeping the bar inside the view.
        int nWidth = getWidth() - 2;
        int nHeight = getHeight() - 2;
        // Right edge of the green fill: for a 202-pixel-wide view, nWidth is 200 and an fValue of
        // 0.5 gives 100.
        int nOffsetX = (int)(nWidth * fValue);

        DrawRoundRect(canvas, nWidth, nHeight, 0xFFFFFFFF);

        DrawRoundRect(canvas, nOffsetX, nHeight, 0xFF00FF00);

        // Font size is 45% of the bar height, so a 42-pixel-high view gets 18-pixel text.
        DrawText(canvas, nHeight * 0.45f, strText);
    }

    public void SetDiskProgress(String text, float value){
        strText = text;
        fValue = value;
        this.invalidate();
    }

    public void DrawRoundRect(Canvas canvas, int nWidth, int nHeight, int color)
    {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);
        RectF rf = new RectF(1, 1, nWidth, nHeight);
        canvas.drawRoundRect(rf, 8.0f, 8.0f, paint);
    }

    public void DrawText(Canvas canvas, float fFontSize, String strText)
    {
        int nWidth = getWidth();
        int nHeight = getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(fFontSize);
        paint.setColor(0xff000000);
        float fLength = getTextViewLength(paint, strText);
        Rect rect = GetDrawFontLenghtHieght(strText, fFontSize);

        // Horizontal centring uses the measured advance width. The baseline sits at half of the
        // view height plus the text bound height, which puts the glyph bounds near the vertical
        // middle.
        canvas.drawText(strText, (nWidth - fLength) / 2.0f, (rect.height() + nHeight) / 2.0f, paint);
    }

    public float getTextViewLength(Paint paint, String str) {
        return paint.measureText(str);
    }

    /**
     * Bounds come from a separate bold paint with a shadow, so they can differ slightly from the
     * plain paint that DrawText draws with.
     */
    public Rect GetDrawFontLenghtHieght(String str, float fFontSize){
        Paint paint = new Paint();                                   //画笔
        paint.setAntiAlias(true);									 //抗锯齿
        paint.setTextSize(fFontSize);								 //字体大小
        paint.setColor(0xffffffff);         //字体颜色
        paint.setShadowLayer(5f, 5f, 5f, 0xff000000);                //设置阴影效果
        paint.setFakeBoldText(true);                                //粗体效果
        Rect rect = new Rect();
        paint.getTextBounds(str, 0 , str.length(), rect);           //测量字体大小

        return rect;
    }
}
