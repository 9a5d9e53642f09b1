/*
 * Draws a half-circle gauge of 101 tick marks on an arc whose center sits near the bottom edge,
 * with every size taken from the view height. Ticks on multiples of 10 are longest, multiples of 5
 * are medium and the rest are short. Each tick is blue, white or red, depending on how its index
 * compares with fLevel00 and fLevel02 scaled by fMaxRange*fRange/100. The owner sets the level and
 * range fields before drawing; the geometry fields are recomputed on every draw. getFormatFloat
 * formats with an English locale, so the decimal separator is always a dot.
 */
package com.jalritec.PanelActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Locale;

public class ScaleView extends View
{
    public float fLevel00;
    public float fLevel01;
    public float fLevel02;
    
    public float fMaxRange = 6;
    public float fRange = 0;
    
    public float fCenterX;
    public float fCenterY;
    public float fScaleRadius;
    
    public float fMarker01Len;
    public float fMarker05Len;
    public float fMarker10Len;
    public float fMarkerWidth;
    
    private static final double pi = Math.asin(1) * 2;
    
    
    public ScaleView(Context context)
    {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        drawScale(canvas);
    }
    
    /**
     * Example with height 200 and width 301: radius 180, center (150, 190) after integer division
     * of the width, long tick length 10.8, stroke 1.
     */
    private void drawScale(Canvas canvas)
    {
        int nWidth = this.getWidth();
        int nHeight = this.getHeight();
        fScaleRadius = nHeight*0.9f;
        fCenterX = nWidth/2;
        fCenterY = nHeight*0.95f;
        fMarker01Len = nHeight*0.034f;
        fMarker05Len = nHeight*0.04f;
        fMarker10Len = nHeight*0.054f;
        fMarkerWidth = nHeight*0.005f;

        float x1, y1, xStart, yStart, xStop, yStop;
        // This is pi/100, so index i sits at angle pi/2 - i*pi/100. i = 0 gives sin 1, cos 0, the
        // left end level with the center; i = 50 gives the top; i = 100 the right end. The ticks
        // sweep left to right over the top.
        float angle_offset = 2*(float)Math.asin(1)/100;
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        for(int i=0; i<=100; i++)
        {
            float fSin = (float) Math.sin(Math.asin(1) - i*angle_offset);
            float fCos = (float) Math.cos(Math.asin(1) - i*angle_offset);
            if(i % 10 == 0)
            {
                x1 = fScaleRadius*fSin;
                xStart = fCenterX - x1;
                y1 = fScaleRadius*fCos;
                yStart = fCenterY - y1;
                
                x1 = (fScaleRadius - fMarker10Len)*fSin;
                xStop = fCenterX - x1;
                y1 = (fScaleRadius - fMarker10Len)*fCos;
                yStop = fCenterY - y1;

                // These endpoints replace the ones just computed and are the ones drawn. The
                // segment runs inward from radius - 1 to radius - length + 1; in the example, a
                // long tick spans radius 179 to 170.2.
                x1 = (fScaleRadius - 1)*fSin;
                xStart = fCenterX - x1;
                y1 = (fScaleRadius - 1)*fCos;
                yStart = fCenterY - y1;
                
                x1 = (fScaleRadius - fMarker10Len + 1)*fSin;
                xStop = fCenterX - x1;
                y1 = (fScaleRadius - fMarker10Len + 1)*fCos;
                yStop = fCenterY - y1;
            }
            else if(i % 5 == 0)
            {
                x1 = fScaleRadius*fSin;
                xStart = fCenterX - x1;
                y1 = fScaleRadius*fCos;
                yStart = fCenterY - y1;
                
                x1 = (fScaleRadius - fMarker05Len)*fSin;
                xStop = fCenterX - x1;
                y1 = (fScaleRadius - fMarker05Len)*fCos;
                yStop = fCenterY - y1;

                x1 = (fScaleRadius - 1)*fSin;
                xStart = fCenterX - x1;
                y1 = (fScaleRadius - 1)*fCos;
                yStart = fCenterY - y1;
                
                x1 = (fScaleRadius - fMarker05Len + 1)*fSin;
                xStop = fCenterX - x1;
                y1 = (fScaleRadius - fMarker05Len + 1)*fCos;
                yStop = fCenterY - y1;
            }
            else
            {
                x1 = fScaleRadius*fSin;
                xStart = fCenterX - x1;
                y1 = fScaleRadius*fCos;
                yStart = fCenterY - y1;
                
                x1 = (fScaleRadius - fMarker01Len)*fSin;
                xStop = fCenterX - x1;
                y1 = (fScaleRadius - fMarker01Len)*fCos;
                yStop = fCenterY - y1;

                x1 = (fScaleRadius - 1)*fSin;
                xStart = fCenterX - x1;
                y1 = (fScaleRadius - 1)*fCos;
                yStart = fCenterY - y1;
                
                x1 = (fScaleRadius - fMarker01Len + 1)*fSin;
                xStop = fCenterX - x1;
                y1 = (fScaleRadius - fMarker01Len + 1)*fCos;
                yStop = fCenterY - y1;
            }

            paint.setStrokeWidth(fMarkerWidth);
            paint.setColor(getPanelStrokeColor(i));
            canvas.drawLine(xStart, yStart, xStop, yStop, paint);
        }
    }
    
    /**
     * fMaxRange*fRange/100 is the value one tick step stands for, and each level divided by it
     * gives a tick index. Example: fMaxRange 6 and fRange 1 give a step of 0.06; fLevel00 1.2
     * makes ticks 0 to 20 blue, and fLevel02 4.8 makes ticks 80 to 100 red.
     */
    private int getPanelStrokeColor(int n)
    {
        int nColor = Color.WHITE;
        
        // Tested first with <=, so a tick that meets both thresholds is blue. With fRange at its
        // default 0 the step is 0, and a positive fLevel00 divides to Infinity, which casts to
        // Integer.MAX_VALUE and turns every tick blue.
        if(n <= (int)(fLevel00/(fMaxRange*fRange/100)))
        {            
            nColor = Color.BLUE;
        }
        else if(n >= (int)(fLevel02/(fMaxRange*fRange/100)))
        {
            nColor = Color.RED;
        }
        
        return nColor;
    }

    public static String getFormatFloat(float x, String strFormat)
    {
        return String.format(Locale.ENGLISH, strFormat, x);
    }
}
