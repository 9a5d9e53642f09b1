/*
 * Writes readings, labels, icons and color-bar settings into widgets held by a PanelActivity.
 * Callers set fValue, the range fields and the three level thresholds first, because setValueOnPos
 * reads fValue and the levels to color slot 0, and each setColorBarStatus overload copies the
 * range and levels into the activity's pColorBarView. Every setter takes a slot number and returns
 * without change for a slot it does not map. A null value, text or image name hides the target
 * widget instead of clearing it to blank.
 */
package com.jalritec.PanelActivity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalritec.imeet.Meet_Start_MainActivity;

public class PanelView 
{
    /**
     * Numeric reading for slot 0's color, kept apart from the displayed string, so it must be
     * updated before setValueOnPos for the color to match the text.
     */
    public float fValue = 0;
    /**
     * Forwarded to the color bar with fRange by each setColorBarStatus overload; nothing in this
     * class reads them otherwise.
     */
    public float fMaxRange = 0;
    public float fRange = 0;

    /**
     * Thresholds for slot 0's color: at or below fLevel00 is blue and above fLevel02 is red. All
     * three are also copied to the color bar; fLevel01 takes no part in slot 0's color.
     */
    public float fLevel00;
    public float fLevel01;
    public float fLevel02;
    
    public String strProductID;
    

    private PanelActivity devSuperActivity = null;
    private Meet_Start_MainActivity mainActivity = null;
    
    public PanelView(PanelActivity superActivity, Meet_Start_MainActivity mainActivity)
    {
        devSuperActivity = superActivity;
        this.mainActivity = mainActivity;
    }
    

    /**
     * Slots 0 to 2 each pair a value view with a unit view. Value and unit are shown only when
     * both are non-null; otherwise both are hidden. The color passed in is applied to both views
     * and may be overridden below.
     */
    public void setValueOnPos(int n, String strValue, String strUnit, int nTextColor)
    {
        TextView tv_value ;
        TextView tv_unit;
        
        if(n == 0)
        {
            tv_value = devSuperActivity.tvPanelValue00;
            tv_unit = devSuperActivity.tvPanelUnit00;
        }
        else if(n == 1)
        {
            tv_value = devSuperActivity.tvPanelValue01;
            tv_unit = devSuperActivity.tvPanelUnit01;
        }
        else if(n == 2)
        {
            tv_value = devSuperActivity.tvPanelValue02;
            tv_unit = devSuperActivity.tvPanelUnit02;
        }
        else
        {
            return;
        }
        
        if((strValue != null) && (strUnit != null))
        {
            tv_value.setVisibility(View.VISIBLE);
            tv_unit.setVisibility(View.VISIBLE);
            tv_value.setText(strValue);
            tv_unit.setText(strUnit);
            tv_value.setTextColor(nTextColor);
            tv_unit.setTextColor(nTextColor);
        }
        else
        {
            tv_value.setVisibility(View.GONE);
            tv_unit.setVisibility(View.GONE);
        }

        // Only slot 0 gets level coloring, and only when the caller asked for white, so any other
        // requested color is kept as given. Example: fLevel00 = 1, fLevel02 = 4, fValue = 5 gives
        // red; fValue = 2 stays white.
        if(n == 0)
        {
            // main value 
            
            if(nTextColor == Color.WHITE)
            {
                if((strValue != null) && (strUnit != null))
                {
                    int nTextColorlocal = Color.WHITE;
                    
                    if(fValue <= fLevel00)
                    {
                        nTextColorlocal = Color.BLUE;
                    }
                    else if(fValue > fLevel02)
                    {
                        nTextColorlocal = Color.RED;
                    }
                    
                    tv_value.setTextColor(nTextColorlocal);
                    tv_unit.setTextColor(nTextColorlocal);
                }
            }
        }
        
        // decide error message
        
        if((strValue != null) && (strValue.contains("EF") == true) && (strUnit == null))
        {
            // error occurred.
            
            tv_value.setVisibility(View.VISIBLE);
            tv_unit.setVisibility(View.GONE);

            tv_value.setText(strValue);
            tv_value.setTextColor(Color.RED);
        }
    }
 
    /**
     * Slots 1 to 5 are label views. With isBlinkText set, each call swaps between strText and a
     * single space, so a periodic caller produces blinking.
     */
    public void setTextOnPos(int n, String strText, int nTextColor, boolean isBlinkText)
    {
        TextView tv_text;
        
        if(n == 1)
        {
            tv_text = devSuperActivity.tvPanelLab1;
        }
        else if(n == 2)
        {
            tv_text = devSuperActivity.tvPanelLab2;
        }
        else if(n == 3)
        {
            tv_text = devSuperActivity.tvPanelLab3;
        }
        else if(n == 4)
        {
            tv_text = devSuperActivity.tvPanelLab4;
        }
        else if(n == 5)
        {
            tv_text = devSuperActivity.tvPanelLab5;
        }
        else
        {
            return;
        }
        
        if(strText != null)
        {
            tv_text.setTextColor(nTextColor);
            tv_text.setVisibility(View.VISIBLE);
            if(isBlinkText == true)
            {
                // A label cleared by a null call holds empty text rather than " ", so the first
                // blink call after that shows the blank phase.
                if(tv_text.getText().toString().compareToIgnoreCase(" ") == 0)
                {
                    tv_text.setText(strText);
                }
                else
                {
                    tv_text.setText(" ");
                }
            }
            else
            {
                tv_text.setText(strText);
            }
        }
        else
        {
            // Clearing the text as well as hiding it makes the next blink cycle start from a known
            // state.
            tv_text.setText(null);
            tv_text.setVisibility(View.GONE);
        }
    }
 
    /**
     * Slots 1 to 6 are icon views, and the image is chosen by drawable resource name.
     */
    public void setImageOnPos(int n, String strImageName)
    {
        ImageView iv_image;
        
        if(n == 1)
        {
            iv_image = devSuperActivity.ivPanelIcon1;
        }
        else if(n == 2)
        {
            iv_image = devSuperActivity.ivPanelIcon2;
        }
        else if(n == 3)
        {
            iv_image = devSuperActivity.ivPanelIcon3;
        }
        else if(n == 4)
        {
            iv_image = devSuperActivity.ivPanelIcon4;
        }
        else if(n == 5)
        {
            iv_image = devSuperActivity.ivPanelIcon5;
        }
        else if(n == 6)
        {
            iv_image = devSuperActivity.ivPanelIcon6;
        }
        else
        {
            return;
        }
        
        if(strImageName != null)
        {
            iv_image.setVisibility(View.VISIBLE);
            // The drawable is looked up by name in the com.jalritec.imeet package. An unknown name
            // yields 0 from getIdentifier.
            int nID = devSuperActivity.getResources().getIdentifier(strImageName, "drawable", "com.jalritec.imeet");
            iv_image.setImageResource(nID);
        }
        else
        {
            iv_image.setVisibility(View.GONE);
        }
    }

    /**
     * Value mode: x becomes the bar's fValue and isRGBBar is cleared. Range and levels are copied
     * whether or not the bar is made visible, so a hidden bar keeps current settings for when it
     * is shown again.
     */
    public void setColorBarStatus(boolean isVisible, float x)
    {
        if(isVisible == true)
        {
            devSuperActivity.layoutPanelColorBar.setVisibility(View.VISIBLE);
        }
        else
        {
            devSuperActivity.layoutPanelColorBar.setVisibility(View.GONE);
        }
       
        devSuperActivity.pColorBarView.fValue = x;
        devSuperActivity.pColorBarView.isRGBBar = false;
        devSuperActivity.pColorBarView.fMaxRange = fMaxRange;
        devSuperActivity.pColorBarView.fRange = fRange;
        devSuperActivity.pColorBarView.fLevel00 = fLevel00;
        devSuperActivity.pColorBarView.fLevel01 = fLevel01;
        devSuperActivity.pColorBarView.fLevel02 = fLevel02;
    }

    /**
     * RGB mode: stores the three channel values and sets isRGBBar. fValue on the bar is left as it
     * was.
     */
    public void setColorBarStatus(boolean isVisible, int nR, int nG, int nB)
    {
        if(isVisible == true)
        {
            devSuperActivity.layoutPanelColorBar.setVisibility(View.VISIBLE);
        }
        else
        {
            devSuperActivity.layoutPanelColorBar.setVisibility(View.GONE);
        }

        devSuperActivity.pColorBarView.nRed = nR;
        devSuperActivity.pColorBarView.nGreen = nG;
        devSuperActivity.pColorBarView.nBlue = nB;
        devSuperActivity.pColorBarView.isRGBBar = true;
        devSuperActivity.pColorBarView.fMaxRange = fMaxRange;
        devSuperActivity.pColorBarView.fRange = fRange;
        devSuperActivity.pColorBarView.fLevel00 = fLevel00;
        devSuperActivity.pColorBarView.fLevel01 = fLevel01;
        devSuperActivity.pColorBarView.fLevel02 = fLevel02;
    }
    
    /**
     * Sets is148Bar with a separate color. The int x is widened to the bar's float fValue, and
     * isRGBBar keeps whatever the last overload set.
     */
    public void setColorBarStatus(boolean isVisible, int x, int nColor)
    {
        if(isVisible == true)
        {
            devSuperActivity.layoutPanelColorBar.setVisibility(View.VISIBLE);
        }
        else
        {
            devSuperActivity.layoutPanelColorBar.setVisibility(View.GONE);
        }

        devSuperActivity.pColorBarView.fValue = x;
        devSuperActivity.pColorBarView.is148Bar = true;
        devSuperActivity.pColorBarView.nColor = nColor;
        devSuperActivity.pColorBarView.fMaxRange = fMaxRange;
        devSuperActivity.pColorBarView.fRange = fRange;
        devSuperActivity.pColorBarView.fLevel00 = fLevel00;
        devSuperActivity.pColorBarView.fLevel01 = fLevel01;
        devSuperActivity.pColorBarView.fLevel02 = fLevel02;
    }


}
