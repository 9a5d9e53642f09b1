/*
 * A button that draws a bitmap icon centred at its top and shifts its text down below the icon.
 * The icon comes from the icon attribute in a custom namespace, or the launcher icon when that
 * attribute is absent. setIcon swaps the icon and repaints.
 */
package com.jalritec.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalritec.imeet.R;

public class ImageTextButton extends Button {  
	   
    /** 
     * 命名空间 
     */  
    private final String namespace = "http://www.javaeye.com/custom";     
    /** 
     * 要显示的图片的ID 
     */  
    private int resourceId = 0;     
    /** 
     * 要显示的图片 
     */  
    private Bitmap bitmap;     
	    /**
     * ImageTextButton Constructor
     * @param context(上下文)
     * @param set(属性集合)
     */
    public ImageTextButton(Context context, AttributeSet set){  
        super(context, set);  
        this.setClickable(true);     
        // getAttributeResourceValue returns the launcher icon ID when the attribute is missing
        // from the set.
        resourceId = set.getAttributeResourceValue(namespace, "icon", R.drawable.ic_launcher);  
        bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId);     
        // setTextSize(float) takes scaled pixels, while onDraw reads getTextSize back in pixels.
        this.setTextSize(12);     }  
      
  
    /**
     * OnDraw(绘画)
     * @param canvas(画布)
     */
    @Override  
    protected void onDraw(Canvas canvas) {

        // Centres the bitmap horizontally at the top; an icon that did not decode (null) is left out.
        if (bitmap != null) {
            // The shift halves the spare width: a 120-pixel-wide button with a 48-pixel icon draws
            // the icon at left 36.
            int left = (this.getMeasuredWidth() - bitmap.getWidth()) >> 1;         
            int top = 0;
            canvas.drawBitmap(bitmap, left, top ,null);
        }
        // Moves the canvas down by half the height minus the text size in pixels before Button
        // draws its text. With a height of 100 and a text size of 30 px, the text drops 20 px.
        canvas.translate(0, (this.getMeasuredHeight()>>1) - (int)this.getTextSize());             
        super.onDraw(canvas);
    }     
       
    /**
     * setIcon(设置图标)
     * @param bitmap(位图)
     */  
    public void setIcon(Bitmap bitmap) {  
        this.bitmap = bitmap;         
        invalidate();  
    }     
    
    /**
     * SetIcon(设置图标)
     * @param resourceId(资源编号)
     */
       
    public void setIcon(int resourceId) {  
        bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId);         
        invalidate();  
    }  
  
}
