/*
 * Shows one Bluetooth meter's reading full screen as a rotating pointer over a scale, together
 * with value rows, side labels, status icons, a color bar and a date and time copied from the main
 * activity. onResume, or any caller of the public ui_updateDisplayView, passes in a
 * BLEDeviceObject. Its tagType picks one of nine routines that copy that device's decoded fields
 * into a PanelView. From PanelView's value, range and alarm levels the code then sets the pointer
 * angle and image, the eleven scale labels and the ScaleView background. The static mainActivity
 * reference is shared by nearly every method: it supplies settings, button tags, the date text and
 * alarm control, and it receives meter keys and file-save calls. A one-second Timer blanks the
 * values when updates stop and keeps the clock in step, and accelerometer samples send the user
 * back to the main activity once the phone settles out of landscape-left.
 */
package com.jalritec.PanelActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalritec.BleDriver.BLEDeviceObject;
import com.jalritec.Devices.Meet_iDMMD;
import com.jalritec.Devices.Meet_iFCCS;
import com.jalritec.Devices.Meet_iGas;
import com.jalritec.Devices.Meet_iMetalAC;
import com.jalritec.Devices.Meet_iMoisture;
import com.jalritec.Devices.Meet_iNCCV;
import com.jalritec.Devices.Meet_iRGB;
import com.jalritec.Devices.Meet_iThermo;
import com.jalritec.Devices.Meet_iThermoCouple;
import com.jalritec.DigitalView.ColorBarView;
import com.jalritec.imeet.Meet_Start_MainActivity;
import com.jalritec.imeet.R;
import com.jalritec.imeet.SuperApplication;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for view clicks and accelerometer samples, so onClick and
 * onSensorChanged receive every event from the buttons and the sensor it registers.
 */
public class PanelActivity extends Activity implements View.OnClickListener,SensorEventListener {
    /**
     * These indices must match the positions of the names in STR_DEVICE_TYPE inside
     * ui_updateDisplayView, because the loop index found there is switched on against these
     * constants. Reordering either list without the other sends a device's data to the wrong
     * routine.
     */
    private static final int TYPE_DMMD = 0;
    private static final int TYPE_MOISTURE = 1;
    private static final int TYPE_METAL_AC = 2;
    private static final int TYPE_THERMO = 3;
    private static final int TYPE_GAS = 4;
    private static final int TYPE_THERMO_COUPLE = 5;
    private static final int TYPE_RGB = 6;
    private static final int TYPE_NCCV = 7;
    private static final int TYPE_FCCS = 8;

    /**
     * Static, so it is shared by every instance and is set in onCreate from the application. Most
     * methods dereference it with no null check and rely on onCreate having got past its null
     * test.
     */
    private  static Meet_Start_MainActivity mainActivity = null;

    /**
     * Set only in system_initSensor, so it stays null when onCreate returns early, which is why
     * onPause and onResume test it before using it.
     */
    private SensorManager mSensorMgr;
    private Sensor mSensor;

    /**
     * Only 0, 90 and 270 are ever assigned. The start value of 90 means a phone that reports no
     * clear position is treated as already in the one position that does not exit the activity.
     */
    private int nCurOrientation = 90;// 0表示正竖, 90表示横屏(左), 270表示横屏(右)
    private int nOldOrientation = 90;// 0表示正竖, 90表示横屏(左), 270表示横屏(右)
    /**
     * Debounce state: isOrientationChanged is raised when a new orientation first appears, and
     * nCurOrientationCount counts the further samples that agree with it.
     */
    private boolean isOrientationChanged = false;
    private int nCurOrientationCount = 0;
    private Timer pSystemTimer = null;
    private TimerTask pSystemTimerTask = null;
    private Handler pSystemTimerHandler = null;
    /**
     * Set to 0 by every ui_updateDisplayView call and raised by 1 on each timer tick; once it
     * exceeds nMaxUpdateDataCount the three value rows are blanked.
     */
    public int nUpdateDataCount = 0;
    private int nMaxUpdateDataCount = 3;
    private Button btLock = null;
    /**
     * 0 is normal mode, where the scale comes from the device; 1 is test mode, where
     * ui_updateArrow auto-scales from the peak. onClick flips it on each press of the lock button.
     */
    private int nTestMode = 0;
    /**
     * -1 stands for no peak yet, so the first non-special reading is always larger and becomes the
     * peak.
     */
    private float fTestMax = -1;
    private int nSaveNullCount = 0;
    private int nDeviceDetailPos = 1;
    /**
     * Snapshot of the main activity's detail device taken in onCreate; onResume redraws from this
     * object and not from the current list entry.
     */
    private BLEDeviceObject pDeviceDetailObj = null;

    private RelativeLayout layoutPanelButton;
    private Button    btUser01;
    private Button    btUser02;
    private Button    btUser03;
    private Button    btUser04;
    private Button    btUser05;

    private RelativeLayout  layoutPanelPointer;

    private RelativeLayout layoutPanelBg;
    /**
     * The background scale drawing. It gets its alarm levels and ranges copied from pPanelView at
     * the end of each ui_updateDisplayView.
     */
    private ScaleView pScaleView;

    private RelativeLayout layoutPanelIcon;
    public  ImageView   ivPanelIcon1;
    public  ImageView   ivPanelIcon2;
    public  ImageView   ivPanelIcon3;
    public  ImageView   ivPanelIcon4;
    public  ImageView   ivPanelIcon5;
    public  ImageView   ivPanelIcon6;

    private RelativeLayout  layoutPanelValue;
    public  TextView        tvPanelValue00;
    public  TextView        tvPanelValue01;
    public  TextView        tvPanelValue02;
    public  TextView        tvPanelUnit00;
    public  TextView        tvPanelUnit01;
    public  TextView        tvPanelUnit02;

    private RelativeLayout  layoutPanelLab;
    public  TextView        tvPanelLab1;
    public  TextView        tvPanelLab2;
    public  TextView        tvPanelLab3;
    public  TextView        tvPanelLab4;
    public  TextView        tvPanelLab5;

    public  RelativeLayout  layoutPanelColorBar;
    public  ColorBarView    pColorBarView;

    private RelativeLayout  layoutPanelDateTime;
    public TextView tvPanelDate;
    public TextView tvPanelTime;
    public ImageView ivPanelRedDot;

    private RelativeLayout  layoutPanelScaleNumber;
    private TextView        tvPanelScaleNumber00;
    private TextView        tvPanelScaleNumber01;
    private TextView        tvPanelScaleNumber02;
    private TextView        tvPanelScaleNumber03;
    private TextView        tvPanelScaleNumber04;
    private TextView        tvPanelScaleNumber05;
    private TextView        tvPanelScaleNumber06;
    private TextView        tvPanelScaleNumber07;
    private TextView        tvPanelScaleNumber08;
    private TextView        tvPanelScaleNumber09;
    private TextView        tvPanelScaleNumber10;

    /**
     * Holds the current reading, range and alarm levels that the pointer, scale numbers and
     * ScaleView are derived from. It is created last in onCreate, after every view it may write to
     * has been bound.
     */
    private PanelView       pPanelView;

    /**
     * Must run after setContentView and after mainActivity is set, since it reads the main
     * activity's five buttons.
     */
    private void ui_initButton(){
        layoutPanelButton= (RelativeLayout) findViewById(R.id.layout_panel_button);
        btUser01 = (Button) findViewById(R.id.bt_panel_btn01);
        btUser02 = (Button) findViewById(R.id.bt_panel_btn02);
        btUser03 = (Button) findViewById(R.id.bt_panel_btn03);
        btUser04 = (Button) findViewById(R.id.bt_panel_btn04);
        btUser05 = (Button) findViewById(R.id.bt_panel_btn05);

        // Text and tag are copied from the main activity so the panel shows the same keys before
        // the first update; the tags are the key codes btn_PanelClick sends.
        btUser01.setText(mainActivity.btUser01.getText());btUser01.setTag(mainActivity.btUser01.getTag());
        btUser02.setText(mainActivity.btUser02.getText());btUser02.setTag(mainActivity.btUser02.getTag());
        btUser03.setText(mainActivity.btUser03.getText());btUser03.setTag(mainActivity.btUser03.getTag());
        btUser04.setText(mainActivity.btUser04.getText());btUser04.setTag(mainActivity.btUser04.getTag());
        btUser05.setText(mainActivity.btUser05.getText());btUser05.setTag(mainActivity.btUser05.getTag());

        btUser01.setOnClickListener(this);
        btUser02.setOnClickListener(this);
        btUser03.setOnClickListener(this);
        btUser04.setOnClickListener(this);
        btUser05.setOnClickListener(this);

        // This is the lock button that toggles nTestMode in onClick; it is not one of the five key
        // buttons, so its tag is never read.
        btLock = (Button) findViewById(R.id.bt_panel_test);
        btLock.setOnClickListener(this);
    }

    private void ui_initPointer(){
        layoutPanelPointer=(RelativeLayout)findViewById(R.id.layout_panel_pointer);
    }

    private void ui_initScale(){
        layoutPanelBg =(RelativeLayout) findViewById(R.id.layout_panel_bg);
        // ScaleView is built with the main activity as its context, unlike ColorBarView below,
        // which uses this activity.
        pScaleView = new ScaleView(mainActivity);
        layoutPanelBg.addView(pScaleView);
    }

    private void ui_initIcon(){
        layoutPanelIcon =(RelativeLayout) findViewById(R.id.layout_panel_icon);
        ivPanelIcon1 =(ImageView)findViewById(R.id.iv_panel_icon1);
        ivPanelIcon2 =(ImageView)findViewById(R.id.iv_panel_icon2);
        ivPanelIcon3 =(ImageView)findViewById(R.id.iv_panel_icon3);
        ivPanelIcon4 =(ImageView)findViewById(R.id.iv_panel_icon4);
        ivPanelIcon5 =(ImageView)findViewById(R.id.iv_panel_icon5);
        ivPanelIcon6 =(ImageView)findViewById(R.id.iv_panel_icon6);
    }

    private void ui_initValue(){
        layoutPanelValue =(RelativeLayout) findViewById(R.id.layout_panel_value);
        tvPanelValue00 =(TextView)findViewById(R.id.tv_panel_value00);
        tvPanelValue01 =(TextView)findViewById(R.id.tv_panel_value01);
        tvPanelValue02 =(TextView)findViewById(R.id.tv_panel_value02);

        tvPanelUnit00 =(TextView)findViewById(R.id.tv_panel_unit00);
        tvPanelUnit01 =(TextView)findViewById(R.id.tv_panel_unit01);
        tvPanelUnit02 =(TextView)findViewById(R.id.tv_panel_unit02);
    }

    private void ui_initLab(){
        layoutPanelLab =(RelativeLayout) findViewById(R.id.layout_panel_lab);
        tvPanelLab1 =(TextView)findViewById(R.id.tv_panel_lab1);
        tvPanelLab2 =(TextView)findViewById(R.id.tv_panel_lab2);
        tvPanelLab3 =(TextView)findViewById(R.id.tv_panel_lab3);
        tvPanelLab4 =(TextView)findViewById(R.id.tv_panel_lab4);
        tvPanelLab5 =(TextView)findViewById(R.id.tv_panel_lab5);
    }

    private void ui_initColorBar(){
        layoutPanelColorBar =(RelativeLayout) findViewById(R.id.layout_panel_bar);
        // The color bar view is created in code and added to its layout; the layout is made
        // visible here, whatever the device type.
        pColorBarView = new ColorBarView(this);
        layoutPanelColorBar.addView(pColorBarView);
        layoutPanelColorBar.setVisibility(View.VISIBLE);
    }

    private void ui_initDateTime(){
        layoutPanelDateTime =(RelativeLayout) findViewById(R.id.layout_panel_datetime);
        tvPanelDate = (TextView) findViewById(R.id.tv_panel_date);
        tvPanelTime = (TextView) findViewById(R.id.tv_panel_time);
        ivPanelRedDot = (ImageView) findViewById(R.id.iv_panel_recdot);

        tvPanelDate.setOnClickListener(this);
        tvPanelTime.setOnClickListener(this);

        // Initial text only; the timer's message 1 copies the same two fields again every second.
        tvPanelDate.setText(mainActivity.tvMidDigitalDate.getText());
        tvPanelTime.setText(mainActivity.tvMidDigitalTime.getText());

        // The red dot is hidden only when both save flags are false, so either phone saving or
        // device-detail recording shows it.
        if(mainActivity.isPhoneSave==false && mainActivity.isDeviceDetailRec==false){
            ivPanelRedDot.setVisibility(View.GONE);
        } else {
            ivPanelRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Eleven labels, 00 to 10, one per tick from 0 % to 100 % of fMaxRange.
     */
    private void ui_initScaleNumber(){
        layoutPanelScaleNumber =(RelativeLayout) findViewById(R.id.layout_panel_number);

        tvPanelScaleNumber00 = (TextView)findViewById(R.id.tv_panel_number00);
        tvPanelScaleNumber01 = (TextView)findViewById(R.id.tv_panel_number01);
        tvPanelScaleNumber02 = (TextView)findViewById(R.id.tv_panel_number02);
        tvPanelScaleNumber03 = (TextView)findViewById(R.id.tv_panel_number03);
        tvPanelScaleNumber04 = (TextView)findViewById(R.id.tv_panel_number04);
        tvPanelScaleNumber05 = (TextView)findViewById(R.id.tv_panel_number05);
        tvPanelScaleNumber06 = (TextView)findViewById(R.id.tv_panel_number06);
        tvPanelScaleNumber07 = (TextView)findViewById(R.id.tv_panel_number07);
        tvPanelScaleNumber08 = (TextView)findViewById(R.id.tv_panel_number08);
        tvPanelScaleNumber09 = (TextView)findViewById(R.id.tv_panel_number09);
        tvPanelScaleNumber10 = (TextView)findViewById(R.id.tv_panel_number10);

    }

    /**
     * Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, so labels
     * read the same everywhere.
     */
    private static String getFormatFloat(float data,String format) {
        return String.format(Locale.ENGLISH, format, data);
    }

    /**
     * Label i shows fMaxRange/10*i. For example, fMaxRange 50 gives 0.0, 5.0, 10.0 up to 50.0, and
     * must be called after ui_updateArrow, which may change fMaxRange in test mode.
     */
    private void ui_updateScaleNumber(){

        if(nTestMode==1){
            // Test mode uses two decimals because auto-scaled ranges can be small. With fMaxRange
            // 0.3, the first tick 0.03 prints as 0.03 here but would print as 0.0 with one
            // decimal.
            tvPanelScaleNumber00.setText(getFormatFloat(pPanelView.fMaxRange/10*0,"%.2f"));
            tvPanelScaleNumber01.setText(getFormatFloat(pPanelView.fMaxRange/10*1,"%.2f"));
            tvPanelScaleNumber02.setText(getFormatFloat(pPanelView.fMaxRange/10*2,"%.2f"));
            tvPanelScaleNumber03.setText(getFormatFloat(pPanelView.fMaxRange/10*3,"%.2f"));
            tvPanelScaleNumber04.setText(getFormatFloat(pPanelView.fMaxRange/10*4,"%.2f"));
            tvPanelScaleNumber05.setText(getFormatFloat(pPanelView.fMaxRange/10*5,"%.2f"));
            tvPanelScaleNumber06.setText(getFormatFloat(pPanelView.fMaxRange/10*6,"%.2f"));
            tvPanelScaleNumber07.setText(getFormatFloat(pPanelView.fMaxRange/10*7,"%.2f"));
            tvPanelScaleNumber08.setText(getFormatFloat(pPanelView.fMaxRange/10*8,"%.2f"));
            tvPanelScaleNumber09.setText(getFormatFloat(pPanelView.fMaxRange/10*9,"%.2f"));
            tvPanelScaleNumber10.setText(getFormatFloat(pPanelView.fMaxRange/10*10,"%.2f"));
        } else {
            tvPanelScaleNumber00.setText(getFormatFloat(pPanelView.fMaxRange/10*0,"%.1f"));
            tvPanelScaleNumber01.setText(getFormatFloat(pPanelView.fMaxRange/10*1,"%.1f"));
            tvPanelScaleNumber02.setText(getFormatFloat(pPanelView.fMaxRange/10*2,"%.1f"));
            tvPanelScaleNumber03.setText(getFormatFloat(pPanelView.fMaxRange/10*3,"%.1f"));
            tvPanelScaleNumber04.setText(getFormatFloat(pPanelView.fMaxRange/10*4,"%.1f"));
            tvPanelScaleNumber05.setText(getFormatFloat(pPanelView.fMaxRange/10*5,"%.1f"));
            tvPanelScaleNumber06.setText(getFormatFloat(pPanelView.fMaxRange/10*6,"%.1f"));
            tvPanelScaleNumber07.setText(getFormatFloat(pPanelView.fMaxRange/10*7,"%.1f"));
            tvPanelScaleNumber08.setText(getFormatFloat(pPanelView.fMaxRange/10*8,"%.1f"));
            tvPanelScaleNumber09.setText(getFormatFloat(pPanelView.fMaxRange/10*9,"%.1f"));
            tvPanelScaleNumber10.setText(getFormatFloat(pPanelView.fMaxRange/10*10,"%.1f"));
        }
    }

    private void ui_updateArrow(int color){

        // Test mode auto-scales. fTestMax tracks the largest |fValue| seen, and a value of exactly
        // 0 resets it to -1; the special readings do not raise it. fMaxRange is recalculated only
        // when the current value does not raise the peak. The three alarm levels become 1/8, 1/4
        // and 1/2 of twice the peak. Example: peak 4 gives levels 1, 2 and 4.
        if(nTestMode==1){
            if(pPanelView.fValue==0){
                fTestMax = -1;
            }
            // A reading of exactly 0 makes fTestMax -1 above and then 0 here, since -1 < 0, so all
            // three levels become 0 while fMaxRange keeps its old value on that call.
            if(fTestMax<Math.abs(pPanelView.fValue) && !isSpecialReading(pPanelView.fValue)){
                fTestMax = Math.abs(pPanelView.fValue);
            } else {
                // Because fMaxRange is only refreshed on calls that do not raise the peak, the
                // pointer can lag one update. With fRange 1 and peak 2, fMaxRange is 4; a reading
                // of 4 raises the peak but keeps fMaxRange at 4, so the pointer goes to 180
                // degrees, and the same reading on the next call sets fMaxRange to 8 and the
                // pointer to 90.
                pPanelView.fMaxRange = fTestMax*2/pPanelView.fRange;
            }
            pPanelView.fLevel00 = fTestMax*2/8;
            pPanelView.fLevel01 = fTestMax*2/4;
            pPanelView.fLevel02 = fTestMax*2/2;

            // The angle is |fValue|*180/(fMaxRange*fRange), so 180 degrees is full scale at
            // fMaxRange*fRange. For example, fMaxRange 8 and fRange 1 with a reading of 4 give
            // 4/0.08*1.8 = 90 degrees. Float division by a zero divisor yields Infinity or NaN
            // here rather than throwing.
            float angle = ( Math.abs(pPanelView.fValue) / (pPanelView.fMaxRange*pPanelView.fRange/100) ) * 1.8f;

            // Special readings bypass the formula. Test mode fixes the pointer at 90 degrees, and
            // normal mode fixes it at 180.
            if(isSpecialReading(pPanelView.fValue)){
                angle = 90;
            }
            layoutPanelPointer.setRotation(angle);
            // Only test mode redraws the scale here. invalidate only schedules a draw, so the
            // ScaleView fields copied at the end of ui_updateDisplayView are set before it paints.
            pScaleView.invalidate();
        }

        if(nTestMode==0){
            // Picks the pointer image from the alarm levels. With levels 10, 20 and 30: 5 or -5
            // gives arrow_b, 15 or 25 gives arrow_w, and 35 gives arrow_r. fLevel01 plays no part.
            if(pPanelView.fValue>=0){
                if(pPanelView.fValue<pPanelView.fLevel00){
                    layoutPanelPointer.setBackgroundResource(R.drawable.arrow_b);
                } else if(pPanelView.fValue>pPanelView.fLevel02){
                    layoutPanelPointer.setBackgroundResource(R.drawable.arrow_r);
                } else {
                    layoutPanelPointer.setBackgroundResource(R.drawable.arrow_w);
                }
            } else {
                layoutPanelPointer.setBackgroundResource(R.drawable.arrow_b);
            }

            // A non-white color overrides the choice above; ui_updateDisplayView passes red only
            // for iRGB devices, so their pointer is always arrow_r in normal mode.
            if(color!=Color.WHITE){
                layoutPanelPointer.setBackgroundResource(R.drawable.arrow_r);
            }

            float angle = ( Math.abs(pPanelView.fValue) / (pPanelView.fMaxRange*pPanelView.fRange/100) ) * 1.8f;

            if(isSpecialReading(pPanelView.fValue)){
                angle = 180;
            }
            layoutPanelPointer.setRotation(angle);
        }

    }

    /** The values ±10000 and ±10001 are the decoders' VALUE_IS_* markers, not measurements. */
    private static boolean isSpecialReading(float fValue){
        return Math.abs(fValue) == 10000 || Math.abs(fValue) == 10001;
    }

    /**
     * Sets all five titles and tags, then hides each button whose title is exactly one space. An
     * empty title leaves the button visible, and a hidden button keeps its new tag.
     */
    private void ui_setUserButtonTitle(String str_title_01,String str_title_02,String str_title_03,String str_title_04,String str_title_05,int nTag01,int nTag02,int nTag03,int nTag04,int nTag05){
        String str_shown_04=str_title_04;
        // A fourth title of Laser, in any case, is shown as a single space and so hides button 4,
        // while its tag is still stored.
        if(str_title_04.equalsIgnoreCase("Laser")){
            str_shown_04=" ";
        }
        btUser01.setText(str_title_01);
        btUser02.setText(str_title_02);
        btUser03.setText(str_title_03);
        btUser04.setText(str_shown_04);
        btUser05.setText(str_title_05);

        // setTag(int) boxes each value to an Integer, which the (int) casts in btn_PanelClick
        // unbox again.
        btUser01.setTag(nTag01);btUser02.setTag(nTag02);btUser03.setTag(nTag03);btUser04.setTag(nTag04);btUser05.setTag(nTag05);

        // equalsIgnoreCase is used against a single space, so only that exact text hides a button;
        // case plays no part here.
        if(btUser01.getText().toString().equalsIgnoreCase(" ")){btUser01.setVisibility(View.GONE);}
        else {btUser01.setVisibility(View.VISIBLE);}

        if(btUser02.getText().toString().equalsIgnoreCase(" ")){btUser02.setVisibility(View.GONE);}
        else {btUser02.setVisibility(View.VISIBLE);}

        if(btUser03.getText().toString().equalsIgnoreCase(" ")){btUser03.setVisibility(View.GONE);}
        else {btUser03.setVisibility(View.VISIBLE);}

        if(btUser04.getText().toString().equalsIgnoreCase(" ")){btUser04.setVisibility(View.GONE);}
        else {btUser04.setVisibility(View.VISIBLE);}

        if(btUser05.getText().toString().equalsIgnoreCase(" ")){btUser05.setVisibility(View.GONE);}
        else {btUser05.setVisibility(View.VISIBLE);}
    }

    // 刷新显示 数据
    public void ui_updateDisplayView(BLEDeviceObject dev){
        // The order of these names defines the type index and must line up with the TYPE_*
        // constants. The match is case-insensitive.
        String[]  STR_DEVICE_TYPE = {
                "iDMMD","iMoisture","iMetal&AC",
                "iThermo","iGas","iThermoCouple",
                "iRGB","iNCCV","iFCCS"
        };

        // The counter is reset before any check, so even a null device or an unknown tag restarts
        // the four-second countdown before the values are blanked.
        nUpdateDataCount = 0;

        if(dev==null                    ){return;}
        if(dev.tagType==null            ){return;}

        int i,type=-1;
        // The first matching name wins; a tag that matches none leaves type at -1.
        for(i=0;i<STR_DEVICE_TYPE.length;i++){
            if (dev.tagType.equalsIgnoreCase(STR_DEVICE_TYPE[i])) {
                type = i;
                break;
            }
        }
        // An unknown type returns before file saving, button titles and the pointer, so nothing on
        // screen changes.
        if(type==-1){
            return;
        }

        switch (type){
            // Each routine returns early on a null struct and does nothing unless
            // mainActivity.nDeviceMode is 1, which onCreate and onResume both set.
            case TYPE_DMMD          :ui_setDisplayViewData00(dev.pMeetProtocol.iDMMD_t);break;
            case TYPE_MOISTURE      :ui_setDisplayViewData01(dev.pMeetProtocol.iMoisture_t);break;
            case TYPE_METAL_AC      :ui_setDisplayViewData02(dev.pMeetProtocol.iMetalAC_t);break;
            case TYPE_THERMO        :ui_setDisplayViewData03(dev.pMeetProtocol.iThermo_t);break;
            case TYPE_GAS           :ui_setDisplayViewData04(dev.pMeetProtocol.iGas_t);break;
            case TYPE_THERMO_COUPLE :ui_setDisplayViewData05(dev.pMeetProtocol.iThermoCouple_t);break;
            case TYPE_RGB           :ui_setDisplayViewData06(dev.pMeetProtocol.iRGB_t);break;
            case TYPE_NCCV          :ui_setDisplayViewData07(dev.pMeetProtocol.iNCCV_t);break;
            case TYPE_FCCS          :ui_setDisplayViewData08(dev.pMeetProtocol.iFCCS_t);break;
            default:break;
        }

        // File saving and button titles run for every recognised type, even when the routine above
        // returned early on a null struct.
        mainActivity.file_updateFileSaveData(dev);
        ui_setUserButtonTitle(
                dev.pMeetProtocol.strBtnTitle01,
                dev.pMeetProtocol.strBtnTitle02,
                dev.pMeetProtocol.strBtnTitle03,
                dev.pMeetProtocol.strBtnTitle04,
                dev.pMeetProtocol.strBtnTitle05,
                dev.pMeetProtocol.nBtnTag01,
                dev.pMeetProtocol.nBtnTag02,
                dev.pMeetProtocol.nBtnTag03,
                dev.pMeetProtocol.nBtnTag04,
                dev.pMeetProtocol.nBtnTag05
        );

        // Only iRGB passes red, which forces the arrow_r image in normal mode.
        int color = Color.WHITE;
        if (type==TYPE_RGB)
            color = Color.RED;
        // Arrow before scale numbers: in test mode ui_updateArrow rewrites fMaxRange and the
        // levels, and the labels and ScaleView copies below must use those new values.
        ui_updateArrow(color);
        ui_updateScaleNumber();

        //background paint
        pScaleView.fLevel00 = pPanelView.fLevel00;
        // These copies come after ui_updateArrow, so the ScaleView draws with the same levels and
        // range the pointer was just placed with.
        pScaleView.fLevel01 = pPanelView.fLevel01;
        pScaleView.fLevel02 = pPanelView.fLevel02;
        pScaleView.fRange = pPanelView.fRange;
        pScaleView.fMaxRange = pPanelView.fMaxRange;
    }

    /**
     * Copies an iDMMD reading into PanelView: main value and range, color bar, three value rows,
     * five right-side labels, six left icons, then alarm on or off. The other eight routines
     * follow the same pattern and differ only in which fields fill which positions.
     */
    private void ui_setDisplayViewData00(Meet_iDMMD obj){
        if(obj == null) {return;}
        int color=0;
        // Nothing is drawn unless the main activity is in panel device mode 1.
        if(mainActivity.nDeviceMode == 1){
            if(nTestMode==0){
                // In test mode fMaxRange is left alone so the auto-scaled value from
                // ui_updateArrow survives between updates.
                pPanelView.fMaxRange = obj.fMaxRange;
            }
            pPanelView.fValue = obj.fValue00;
            pPanelView.fRange = obj.fRange00;
            pPanelView.strProductID = obj.strProductID;
            // The color bar is driven by the main value, fValue00.
            pPanelView.setColorBarStatus(true,obj.fValue00);
            //3 Value Text,Unit
            color=Color.WHITE;
            // Row 0 is the main reading in white; row 1 is blue and row 2 red for this device.
            pPanelView.setValueOnPos(0,obj.strValue00,obj.strUnit00,color);
            color=Color.BLUE;
            pPanelView.setValueOnPos(1,obj.strValue01,obj.strUnit01,color);
            color=Color.RED;
            pPanelView.setValueOnPos(2,obj.strValue02,obj.strUnit02,color);
            //3 Right Label
            pPanelView.setTextOnPos(1,obj.strAuto,Color.LTGRAY,false);
            // The right-side labels here are drawn in light gray, while the other routines use
            // white.
            pPanelView.setTextOnPos(2,obj.strMax,Color.LTGRAY,false);
            pPanelView.setTextOnPos(3,obj.strMin,Color.LTGRAY,false);
            pPanelView.setTextOnPos(4,null,0,false);
            pPanelView.setTextOnPos(5, obj.strRange00, Color.LTGRAY,false);
            pPanelView.setTextOnPos(6,null,0,false);
            //Left icon
            pPanelView.setImageOnPos(1, obj.strDfs);
            // Icon slots 1 to 6 map one to one onto the six status strings of this device.
            pPanelView.setImageOnPos(2, obj.strAdj);
            pPanelView.setImageOnPos(3, obj.strBuz);
            pPanelView.setImageOnPos(4, obj.strHold);
            pPanelView.setImageOnPos(5, obj.strPeak);
            pPanelView.setImageOnPos(6, obj.strInRush);
            // alarm
            if(obj.fValue00<pPanelView.fLevel00){
                // Alarm mode 0 is enabled outside the band from fLevel00 to fLevel02 and disabled
                // inside it. With levels 10, 20 and 30, readings of 5 and 35 alarm and 25 does
                // not; the bounds themselves count as inside.
                mainActivity.system_enableAlarmMode(0);
            } else if(obj.fValue00>pPanelView.fLevel02){
                mainActivity.system_enableAlarmMode(0);
            } else {
                mainActivity.system_disableAlarmMode();
            }
        }
    }

    /**
     * Moisture variant: rows 1 and 2 are drawn in black, and two of the labels flash on their own
     * alarm flags.
     */
    private void ui_setDisplayViewData01(Meet_iMoisture obj){
        if(obj == null) {return;}
        int color=0;
        if(mainActivity.nDeviceMode == 1){
            if(nTestMode==0){
                pPanelView.fMaxRange = obj.fMaxRange;
            }
            pPanelView.fValue = obj.fValue00;
            pPanelView.fRange = obj.fRange00;
            pPanelView.strProductID = obj.strProductID;
            pPanelView.setColorBarStatus(true,obj.fValue00);
            //3 Value Text,Unit
            color=Color.WHITE;
            pPanelView.setValueOnPos(0,obj.strValue00,obj.strUnit00,color);
            color=Color.BLACK;
            pPanelView.setValueOnPos(1,obj.strValue01,obj.strUnit01,color);
            pPanelView.setValueOnPos(2,obj.strValue02,obj.strUnit02,color);
            //3 Right Label
            pPanelView.setTextOnPos(1,null,0,false);
            // Position 1 is cleared and label 01 goes to position 2.
            pPanelView.setTextOnPos(2,obj.strLabel01, Color.WHITE,false);
            // Label 03 goes to position 4 and label 04 to position 3, each with its own flash
            // flag, so the order of these two calls is not the field order.
            pPanelView.setTextOnPos(4,obj.strLabel03,Color.WHITE, obj.isAHFlash);//isAHFlash
            pPanelView.setTextOnPos(3,obj.strLabel04,Color.WHITE, obj.isALFlash);//isALFlash
            pPanelView.setTextOnPos(5,obj.strRange00, Color.WHITE, false);
            pPanelView.setTextOnPos(6,null,0,false);
            //Left icon
            pPanelView.setImageOnPos(1, obj.strImage01);
            pPanelView.setImageOnPos(2, obj.strImage02);
            pPanelView.setImageOnPos(3, obj.strImage03);
            pPanelView.setImageOnPos(4, obj.strImage04);
            pPanelView.setImageOnPos(5, obj.strImage05);
            pPanelView.setImageOnPos(6, obj.strImage06);
            // alarm
            if(obj.fValue00<pPanelView.fLevel00){
                mainActivity.system_enableAlarmMode(0);
            } else if(obj.fValue00>pPanelView.fLevel02){
                mainActivity.system_enableAlarmMode(0);
            } else {
                mainActivity.system_disableAlarmMode();
            }
        }
    }

    /**
     * Metal and AC variant: only the main row is shown, and rows 1 and 2 get null text and unit.
     */
    private  void ui_setDisplayViewData02(Meet_iMetalAC obj){
        if(obj == null) {return;}
        int color=0;
        if(mainActivity.nDeviceMode == 1){
            if(nTestMode==0){
                pPanelView.fMaxRange = obj.fMaxRange;
            }
            pPanelView.fValue = obj.fValue00;
            pPanelView.fRange = obj.fRange00;
            pPanelView.strProductID = obj.strProductID;
            pPanelView.setColorBarStatus(true,obj.fValue00);
            //3 Value Text,Unit
            color=Color.WHITE;
            pPanelView.setValueOnPos(0,obj.strValue00,obj.strUnit00,color);
            // Null values here clear the rows set by a device shown earlier, since PanelView keeps
            // whatever it was last given.
            pPanelView.setValueOnPos(1,null,null,color);
            pPanelView.setValueOnPos(2,null,null,color);
            //3 Right Label
            pPanelView.setTextOnPos(2,obj.strLabel01, Color.WHITE,false);
            pPanelView.setTextOnPos(5, obj.strRange00, Color.WHITE,false);

            pPanelView.setTextOnPos(1,null,0,false);
            pPanelView.setTextOnPos(3,null,0,false);
            pPanelView.setTextOnPos(4,null,0,false);
            pPanelView.setTextOnPos(6,null,0,false);

            //Left icon
            pPanelView.setImageOnPos(1, null);
            // Only icon slots 3, 5 and 6 come from the device; the rest are passed null.
            pPanelView.setImageOnPos(2, null);
            pPanelView.setImageOnPos(3, obj.strImage03);
            pPanelView.setImageOnPos(4, null);
            pPanelView.setImageOnPos(5, obj.strImage05);
            pPanelView.setImageOnPos(6, obj.strImage06);

            // alarm
            if(obj.fValue00<pPanelView.fLevel00){
                mainActivity.system_enableAlarmMode(0);
            } else if(obj.fValue00>pPanelView.fLevel02){
                mainActivity.system_enableAlarmMode(0);
            } else {
                mainActivity.system_disableAlarmMode();
            }
        }
    }

    /**
     * Thermometer variant: the colors of rows 1 and 2 depend on the product id, and labels 3 and 4
     * flash on alarm flags.
     */
    private void ui_setDisplayViewData03(Meet_iThermo obj){
        if(obj == null) {return;}
        int color=0;
        if(mainActivity.nDeviceMode == 1){
            if(nTestMode==0){
                pPanelView.fMaxRange = obj.fMaxRange;
            }
            pPanelView.fValue = obj.fValue00;
            pPanelView.fRange = obj.fRange00;
            pPanelView.strProductID = obj.strProductID;
            pPanelView.setColorBarStatus(true,obj.fValue00);
            //3 Value Text,Unit
            color=Color.WHITE;
            pPanelView.setValueOnPos(0,obj.strValue00,obj.strUnit00,color);
            // One product id gets blue and red rows like iDMMD; every other id gets black rows.
            // equals on the literal is null-safe when strProductID is null.
            if("MS-WLDM1".equals(obj.strProductID)){
                color=Color.BLUE;
                pPanelView.setValueOnPos(1,obj.strValue01,obj.strUnit01,color);
                color=Color.RED;
                pPanelView.setValueOnPos(2,obj.strValue02,obj.strUnit02,color);
            } else {
                color=Color.BLACK;
                pPanelView.setValueOnPos(1,obj.strValue01,obj.strUnit01,color);
                pPanelView.setValueOnPos(2,obj.strValue02,obj.strUnit02,color);
            }
            //3 Right Label
            pPanelView.setTextOnPos(1,obj.strLabel01, Color.WHITE,false);
            pPanelView.setTextOnPos(2,obj.strLabel02, Color.WHITE,false);
            // Label 3 flashes when either alarm-1 flag is set and label 4 when either alarm-0 flag
            // is set; | on booleans evaluates both sides.
            pPanelView.setTextOnPos(3,obj.strLabel03, Color.WHITE, obj.isAlarm1LF|obj.isAlarm1HF);
            pPanelView.setTextOnPos(4,obj.strLabel04, Color.WHITE, obj.isAlarm0LF|obj.isAlarm0HF);
            pPanelView.setTextOnPos(5, obj.strRange00, Color.WHITE,false);
            pPanelView.setTextOnPos(6,null,0,false);
            //Left icon
            pPanelView.setImageOnPos(1, null);
            pPanelView.setImageOnPos(2, obj.strImage02);
            pPanelView.setImageOnPos(3, obj.strImage03);
            pPanelView.setImageOnPos(4, null);
            pPanelView.setImageOnPos(5, obj.strImage05);
            pPanelView.setImageOnPos(6, obj.strImage06);

            // alarm
            if(obj.fValue00<pPanelView.fLevel00){
                mainActivity.system_enableAlarmMode(0);
            } else if(obj.fValue00>pPanelView.fLevel02){
                mainActivity.system_enableAlarmMode(0);
            } else {
                mainActivity.system_disableAlarmMode();
            }
        }
    }

    /**
     * Gas variant: position 3 is cleared, and only label 04 flashes, on the alarm-0 flags.
     */
    private void ui_setDisplayViewData04(Meet_iGas obj){
        int color=0;
        if(obj == null) {return;}
        if(mainActivity.nDeviceMode == 1){
            if(nTestMode==0){
                pPanelView.fMaxRange = obj.fMaxRange;
            }
            pPanelView.fValue = obj.fValue00;
            pPanelView.fRange = obj.fRange00;
            pPanelView.strProductID = obj.strProductID;
            pPanelView.setColorBarStatus(true,obj.fValue00);
            //3 Value Text,Unit
            color=Color.WHITE;
            pPanelView.setValueOnPos(0,obj.strValue00,obj.strUnit00,color);
            color=Color.BLACK;
            pPanelView.setValueOnPos(1,obj.strValue01,obj.strUnit01,color);
            pPanelView.setValueOnPos(2,obj.strValue02,obj.strUnit02,color);
            //3 Right Label
            pPanelView.setTextOnPos(1, obj.strLabel01, Color.WHITE,false);
            pPanelView.setTextOnPos(2, obj.strLabel02, Color.WHITE,false);
            pPanelView.setTextOnPos(3,null,0,false);
            // Either alarm-0 flag makes label 04 flash.
            pPanelView.setTextOnPos(4,obj.strLabel04, Color.WHITE,obj.isAlarm0LF|obj.isAlarm0HF);
            pPanelView.setTextOnPos(5,obj.strRange00, Color.WHITE,false);
            pPanelView.setTextOnPos(6,null,0,false);
            //Left icon
            pPanelView.setImageOnPos(1, null);
            pPanelView.setImageOnPos(2, null);
            pPanelView.setImageOnPos(3, obj.strImage03);
            pPanelView.setImageOnPos(4, null);
            pPanelView.setImageOnPos(5, obj.strImage05);
            pPanelView.setImageOnPos(6, obj.strImage06);

            // alarm
            if(obj.fValue00<pPanelView.fLevel00){
                mainActivity.system_enableAlarmMode(0);
            } else if(obj.fValue00>pPanelView.fLevel02){
                mainActivity.system_enableAlarmMode(0);
            } else {
                mainActivity.system_disableAlarmMode();
            }
        }
    }

    /**
     * Thermocouple variant: a single value row, and no range label, since position 5 is cleared,
     * unlike the other routines.
     */
    private void ui_setDisplayViewData05(Meet_iThermoCouple obj){
        if(obj == null) {return;}
        int color=0;
        if(mainActivity.nDeviceMode == 1){
            if(nTestMode==0){
                pPanelView.fMaxRange = obj.fMaxRange;
            }
            pPanelView.fValue = obj.fValue00;
            pPanelView.fRange = obj.fRange00;
            pPanelView.strProductID = obj.strProductID;
            pPanelView.setColorBarStatus(true,obj.fValue00);
            //3 Value Text,Unit
            color = Color.WHITE;
            pPanelView.setValueOnPos(0,obj.strValue00,obj.strUnit00,color);
            pPanelView.setValueOnPos(1,null,null,color);
            pPanelView.setValueOnPos(2,null,null,color);
            //3 Right Label
            pPanelView.setTextOnPos(1, obj.strLabel01, Color.WHITE,false);
            pPanelView.setTextOnPos(2, obj.strLabel02, Color.WHITE,false);
            pPanelView.setTextOnPos(3, obj.strLabel03,Color.WHITE, obj.isAlarm1LF|obj.isAlarm1HF);
            pPanelView.setTextOnPos(4, obj.strLabel04,Color.WHITE, obj.isAlarm0LF|obj.isAlarm0HF);
            // Position 5, where the others show strRange00, is cleared here.
            pPanelView.setTextOnPos(5,null,0,false);
            pPanelView.setTextOnPos(6,null,0,false);
            //Left icon
            pPanelView.setImageOnPos(1, null);
            pPanelView.setImageOnPos(2, null);
            pPanelView.setImageOnPos(3, obj.strImage03);
            pPanelView.setImageOnPos(4, null);
            pPanelView.setImageOnPos(5, null);
            pPanelView.setImageOnPos(6, obj.strImage06);

            // alarm
            if(obj.fValue00<pPanelView.fLevel00){
                mainActivity.system_enableAlarmMode(0);
            } else if(obj.fValue00>pPanelView.fLevel02){
                mainActivity.system_enableAlarmMode(0);
            } else {
                mainActivity.system_disableAlarmMode();
            }
        }
    }

    /**
     * RGB variant: the color bar shows the measured color, and the three rows are red, green and
     * blue.
     */
    private void ui_setDisplayViewData06(Meet_iRGB obj){
        if(obj == null) {return;}
        int color=0;
        if(mainActivity.nDeviceMode == 1){
            if(nTestMode==0){
                pPanelView.fMaxRange = obj.fMaxRange;
            }
            pPanelView.fValue = obj.fValue00;
            pPanelView.fRange = obj.fRange00;
            pPanelView.strProductID = obj.strProductID;

            // With the label RGBC each channel is scaled from 0 to 1024 down to 0 to 255 and
            // truncated by the int cast, so 1024 maps to 255. Any other label treats the three
            // values as HSL and converts them through the main activity.
            if("RGBC".equals(obj.strLabel01)){
                pPanelView.setColorBarStatus(true,(int)(obj.fValue00/1024*255),(int)(obj.fValue01/1024*255),(int)(obj.fValue02/1024*255));
            } else {
                // ui_hslToRGB returns an array read as red, green and blue at indices 0 to 2.
                int[] rgb = mainActivity.ui_hslToRGB(obj.fValue00, obj.fValue01, obj.fValue02);
                pPanelView.setColorBarStatus(true,rgb[0],rgb[1],rgb[2]);
            }

            //3 Value Text,Unit
            color=Color.RED;
            // fValue00 still drives the pointer, alarm and PanelView value even though it is one
            // color channel.
            pPanelView.setValueOnPos(0,obj.strValue00,obj.strUnit00,color);
            color=Color.GREEN;
            pPanelView.setValueOnPos(1,obj.strValue01,obj.strUnit01,color);
            color=Color.BLUE;
            pPanelView.setValueOnPos(2,obj.strValue02,obj.strUnit02,color);
            //3 Right Label
            pPanelView.setTextOnPos(1, obj.strLabel01,Color.WHITE, false);
            pPanelView.setTextOnPos(2, obj.strLabel02,Color.WHITE, obj.isAHFlash);
            pPanelView.setTextOnPos(3, obj.strLabel03,Color.WHITE, obj.isALFlash);
            // Label 05, not label 04, fills position 4.
            pPanelView.setTextOnPos(4, obj.strLabel05,Color.WHITE, false);
            pPanelView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);

            pPanelView.setTextOnPos(6,null,0,false);
            //Left icon
            pPanelView.setImageOnPos(1, obj.strImage01);
            pPanelView.setImageOnPos(2, obj.strImage02);
            pPanelView.setImageOnPos(3, obj.strImage03);
            pPanelView.setImageOnPos(4, obj.strImage04);
            pPanelView.setImageOnPos(5, null);
            pPanelView.setImageOnPos(6, obj.strImage06);

            // alarm
            if(obj.fValue00<pPanelView.fLevel00){
                mainActivity.system_enableAlarmMode(0);
            } else if(obj.fValue00>pPanelView.fLevel02){
                mainActivity.system_enableAlarmMode(0);
            } else {
                mainActivity.system_disableAlarmMode();
            }
        }
    }

    /**
     * NCCV variant: the color bar uses the device's LED position in green, and only the icon in
     * slot 6 is shown.
     */
    private void ui_setDisplayViewData07(Meet_iNCCV obj){
        if(obj == null) {return;}
        if(mainActivity.nDeviceMode == 1){
            if(nTestMode==0){
                pPanelView.fMaxRange = obj.fMaxRange;
            }
            pPanelView.fValue = obj.fValue00;
            pPanelView.fRange = obj.fRange00;
            pPanelView.strProductID = obj.strProductID;
            // This overload of setColorBarStatus takes the LED position and a color instead of the
            // reading.
            pPanelView.setColorBarStatus(true,obj.nLedPos,Color.GREEN);
            //3 Value Text,Unit
            pPanelView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
            pPanelView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.GREEN);
            pPanelView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLUE);
            //3 Right Label
            pPanelView.setTextOnPos(1, obj.strLabel01,Color.WHITE, false);
            pPanelView.setTextOnPos(2,null,0,false);
            pPanelView.setTextOnPos(3,null,0,false);
            pPanelView.setTextOnPos(4,null,0,false);
            pPanelView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);
            pPanelView.setTextOnPos(6,null,0,false);
            //Left icon
            pPanelView.setImageOnPos(1, null);
            pPanelView.setImageOnPos(2, null);
            pPanelView.setImageOnPos(3, null);
            pPanelView.setImageOnPos(4, null);
            pPanelView.setImageOnPos(5, null);
            pPanelView.setImageOnPos(6, obj.strImage06);

            // alarm
            if(obj.fValue00<pPanelView.fLevel00){
                mainActivity.system_enableAlarmMode(0);
            } else if(obj.fValue00>pPanelView.fLevel02){
                mainActivity.system_enableAlarmMode(0);
            } else {
                mainActivity.system_disableAlarmMode();
            }
        }
    }

    /**
     * FCCS variant: three colored rows, and the same swapped placement of labels 03 and 04 as the
     * moisture routine.
     */
    private void ui_setDisplayViewData08(Meet_iFCCS obj){
        if(obj == null) {return;}
        int color=0;
        if(mainActivity.nDeviceMode == 1){
            if(nTestMode==0){
                pPanelView.fMaxRange = obj.fMaxRange;
            }
            pPanelView.fValue = obj.fValue00;
            pPanelView.fRange = obj.fRange00;
            pPanelView.strProductID = obj.strProductID;
            pPanelView.setColorBarStatus(true,obj.fValue00);
            //3 Value Text,Unit
            color = Color.WHITE;
            pPanelView.setValueOnPos(0,obj.strValue00,obj.strUnit00,color);
            color = Color.GREEN;
            pPanelView.setValueOnPos(1,obj.strValue01,obj.strUnit01,color);
            color = Color.BLUE;
            pPanelView.setValueOnPos(2,obj.strValue02,obj.strUnit02,color);
            //3 Right Label
            pPanelView.setTextOnPos(1, obj.strLabel01,Color.WHITE,false);
            pPanelView.setTextOnPos(2,null,0,false);
            // Label 03 flashes on the alarm-1 flags at position 4, and label 04 on the alarm-0
            // flags at position 3.
            pPanelView.setTextOnPos(4, obj.strLabel03,Color.WHITE, (obj.isAlarm1LF|obj.isAlarm1HF));
            pPanelView.setTextOnPos(3, obj.strLabel04,Color.WHITE, (obj.isAlarm0LF|obj.isAlarm0HF));
            pPanelView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);
            pPanelView.setTextOnPos(6,null,0,false);
            //Left icon
            pPanelView.setImageOnPos(1, null);
            pPanelView.setImageOnPos(2, null);
            pPanelView.setImageOnPos(3, obj.strImage03);
            pPanelView.setImageOnPos(4, obj.strImage04);
            pPanelView.setImageOnPos(5, obj.strImage05);
            pPanelView.setImageOnPos(6, obj.strImage06);

            // alarm
            if(obj.fValue00<pPanelView.fLevel00){
                mainActivity.system_enableAlarmMode(0);
            } else if(obj.fValue00>pPanelView.fLevel02){
                mainActivity.system_enableAlarmMode(0);
            } else {
                mainActivity.system_disableAlarmMode();
            }
        }
    }

    /**
     * Cycles the main activity's date mode 1, 2, 3, 1 and time mode 1, 2, 1; the panel shows the
     * result when the next timer tick copies the main activity's text. Example: date mode 3
     * becomes 4 and wraps to 1.
     */
    private void btn_PanelDateTimeClick(int id){
        if(mainActivity.nDeviceDetailPos==-1){
            return;
        }

        // Every click reaches this method, so ids other than the two text views change nothing.
        if(id == tvPanelDate.getId()){
            mainActivity.nDateMode++;
            if(mainActivity.nDateMode>3) {
                mainActivity.nDateMode=1;
            }
        } else if(id == tvPanelTime.getId()){
            mainActivity.nTimeMode++;
            if(mainActivity.nTimeMode>2) {
                mainActivity.nTimeMode=1;
            }
        }
    }

    /**
     * Sends the key code stored in the pressed button's tag to the meter, except for the hold-mode
     * case below. It is skipped entirely when the main activity has no detail device.
     */
    private void btn_PanelClick(int id){
        BLEDeviceObject dev=null;
        if(mainActivity.nDeviceDetailPos==-1){
            return;
        }

        // The device is looked up by the main activity's current position, not by the
        // nDeviceDetailPos copy taken in onCreate.
        dev = mainActivity.mBT4Base.arrayBLEDevices.get(mainActivity.nDeviceDetailPos);
        if(dev==null){return;}

        // 0xFF marks that no key button matched, for example on the lock button or the date and
        // time views, and it also suppresses a button whose tag is 0xFF.
        int key=0xFF;

        // In hold mode on an iDMMD, button 5 starts the hold timer instead of sending a key. It
        // resets max to -65535, min to 65535, and the main reading to VALUE_IS_NONE (10000)
        // shown as "----". A second press while the timer is running does nothing.
        if(mainActivity.nHoldMode==1 && id==btUser05.getId() && "iDMMD".equals(dev.tagType)){

            if(mainActivity.isHoldTimerStart==false){
                mainActivity.isHoldTimerStart = true;
                mainActivity.nHoldTimerCount = 4;
                mainActivity.nHoldTimerMax = 5;
                mainActivity.nHoldAlarmCount = 0;
                dev.pMeetProtocol.iDMMD_t.fValue02 = -65535.0f;
                dev.pMeetProtocol.iDMMD_t.fValue01 = 65535.0f;
                dev.pMeetProtocol.iDMMD_t.fValue00 = Meet_iDMMD.VALUE_IS_NONE;
                dev.pMeetProtocol.iDMMD_t.strValue00="----";

            }

        } else {
            // The (int) cast unboxes the Object tag: an Integer works, a tag of another type
            // throws ClassCastException and a null tag throws NullPointerException.
            if(id == btUser01.getId()){
                key=(int)btUser01.getTag();
            } else if(id == btUser02.getId()){
                key=(int)btUser02.getTag();
            } else if(id == btUser03.getId()){
                key=(int)btUser03.getTag();
            } else if(id == btUser04.getId()){
                key=(int)btUser04.getTag();
            } else if(id == btUser05.getId()){
                key=(int)btUser05.getTag();
            }

            // Clicks that matched no key button end here without sending anything.
            if(key==0xff){
                return;
            }

            // The key goes to the meter only through the main activity.
            mainActivity.btSetMeterKey(key);
        }

    }

    /**
     * Every click goes through both button handlers after the lock check; each handler ignores ids
     * it does not own.
     */
    @Override
    public void onClick(View v) {
        // The lock button flips between normal mode 0 with locked01 and test mode 1 with locked00.
        // fTestMax is not reset here, so a new test session starts from the old peak until a
        // reading of 0 clears it.
        if(v.getId() == btLock.getId()){
            nTestMode += 1;
            if(nTestMode>1){
                nTestMode=0;
            }

            if(nTestMode==0){
                btLock.setBackgroundResource(R.drawable.locked01);
            } else {
                btLock.setBackgroundResource(R.drawable.locked00);
            }
        }
        // This also runs for the lock button, where it finds no matching key and returns.
        btn_PanelClick(v.getId());

        btn_PanelDateTimeClick(v.getId());
    }

    /**
     * Window features are requested before setContentView, as Android requires. Every view lookup
     * follows setContentView, so findViewById finds the layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉页面标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //全屏显示 即通知栏隐藏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //手机保持常亮状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //显示主界面
        setContentView(R.layout.layout_panelview);

        // This registers itself with the application before reading the main activity. If the main
        // activity is null, onCreate returns with no views bound, and onResume does nothing.
        SuperApplication.app_getInstance().app_setPanelActivity(this);
        // The application's stored main activity is cast to its concrete type; without it the
        // activity stays blank.
        mainActivity=(Meet_Start_MainActivity)SuperApplication.app_getInstance().activity_main;
        if(mainActivity==null){
            return;
        }
        // Mode 1 enables the per-device display routines, which check it on every update.
        mainActivity.nDeviceMode = 1;

        // Both values are copied once here; onResume redraws from pDeviceDetailObj, while the
        // click handlers read the main activity's live position.
        nDeviceDetailPos = mainActivity.nDeviceDetailPos;
        pDeviceDetailObj = mainActivity.pDeviceDetailObj;

        // The sensor is only looked up here; the listener is registered in onResume.
        system_initSensor();

        // The bind steps only look up views and copy main-activity state, so they depend only on
        // setContentView and mainActivity, not on each other.
        ui_initButton();

        ui_initPointer();

        ui_initScale();

        ui_initIcon();

        ui_initValue();

        ui_initLab();

        ui_initColorBar();

        ui_initDateTime();

        ui_initScaleNumber();

        // Created after the views are bound, because it is given this activity and the display
        // routines write through it.
        pPanelView = new PanelView(this,mainActivity);
        // The three alarm levels start from the main activity's settings, cast from double to
        // float; test mode later overwrites them.
        pPanelView.fLevel00 = (float)mainActivity.dSettingAlarm0;
        pPanelView.fLevel01 = (float)mainActivity.dSettingAlarm1;
        pPanelView.fLevel02 = (float)mainActivity.dSettingAlarm2;

        // The timer starts last because its handler writes to views bound above.
        system_initTimer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering stops accelerometer samples, and with them orientation exits, while the
        // activity is paused.
        if (this.mSensorMgr != null) {
            mSensorMgr.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(this.mSensorMgr != null) {
            // The listener is registered here and removed in onPause, so samples arrive only while
            // the activity is visible.
            this.mSensorMgr.registerListener(this, this.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Without the main activity onCreate set nothing up.
        if(mainActivity == null) {
            return;
        }
        if(mainActivity.nDeviceMode != 1) {
            mainActivity.nDeviceMode = 1;
        }

        ui_updateDisplayView(pDeviceDetailObj);

    }

    /**
     * Cancelling the timer stops future ticks; messages the task already posted stay in the
     * handler's queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(pSystemTimer != null) {
            // The timer is null only if onCreate returned before system_initTimer.
            pSystemTimer.cancel();
        }
    }

    /**
     * Each call resets the resources to a default Configuration, whose font scale is 1, so text
     * size ignores the system font setting.
     */
    @Override
    public Resources getResources() {
        //禁止app字体大小跟随系统字体大小调节
        Resources res = super.getResources();
        // A fresh Configuration after setToDefaults carries default values only;
        // updateConfiguration applies it on every getResources call.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration( config, res.getDisplayMetrics() );
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //禁物理按键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts the main activity and is consumed, so the default back handling does
        // not finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //禁止返回键,响应返回键操作
            btn_ExitActivity();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer samples are handled; any other sensor type is ignored.
        int type = event.sensor.getType();
        switch(type) {
            // There is no break here, so control falls through to default, which only breaks.
            case Sensor.TYPE_ACCELEROMETER:
                this.system_getOrientation(event);
            default:
                break;
        }
    }

    /**
     * getDefaultSensor returns null on a device without an accelerometer.
     */
    private void system_initSensor(){
        mSensorMgr = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Classifies the tilt into 0, 90 or 270, publishes it to the main activity and exits once a
     * new orientation other than 90 has held for three more samples.
     */
    private void system_getOrientation(SensorEvent event) {
        // values[0] to values[2] are the x, y and z acceleration in m/s², about 9.8 for the axis
        // facing up or down.
        float x=event.values[0],y=event.values[1],z=event.values[2];

        // Only samples with |z| at most 5, meaning the phone is not lying near flat, are
        // classified; other samples keep the previous orientation. Example: x -9, y 1, z 2 gives
        // 90.
        if(z>=-5 && z<=5) {

            if(y>=5 && (x<4 && x>-4)) {
                this.nCurOrientation =0;// 正竖
            }
            if(y<=2 && x<=-8) {
                this.nCurOrientation =90;// 横屏(左)
            }
            if(y<=2 && x>=8) {
                this.nCurOrientation =270;// 横屏(右)
            }
        }

        // The main activity gets the orientation on every sample, even when it has not changed.
        mainActivity.nCurOrientation = nCurOrientation;

        // The three tests above exclude each other, because y at least 5 and y at most 2 cannot
        // both hold and x cannot be both at most -8 and at least 8.
        if(this.nCurOrientation != this.nOldOrientation) {
            this.nOldOrientation = this.nCurOrientation;
            this.isOrientationChanged = true;
            if(nCurOrientationCount !=0) {
                this.nCurOrientationCount =0;
            }
        } else if(this.isOrientationChanged) {
            // A change only acts after it repeats. The change sample sets the flag, and the third
            // agreeing sample after it brings the count to 3, which is above 2, so four samples in
            // all.
            this.nCurOrientationCount++;
            if(this.nCurOrientationCount >2) {
                this.isOrientationChanged = false;
                this.nCurOrientationCount =0;
                // Returning to landscape-left, 90, only clears the flag, so the user stays on this
                // screen.
                if(nCurOrientation!=90){
                    btn_ExitActivity();
                }
            }
        }
    }

    /**
     * The TimerTask runs on the Timer's own thread, so it never touches views; it posts messages
     * to a Handler created here on the main thread, whose handleMessage runs on that thread.
     */
    private void system_initTimer(){

        // The task reads pSystemTimerHandler only when it runs, and the handler is assigned before
        // the timer is scheduled, so the first run finds it set.
        pSystemTimerTask = new TimerTask() {
            @Override
            public void run() {

                // Message 0 is sent on the fourth tick without an update. Example: the count goes
                // 1, 2, 3 with no action, then 4 exceeds 3, resets to 0 and blanks the rows, and
                // this repeats every four ticks while no data arrives.
                nUpdateDataCount++;
                if(nUpdateDataCount>nMaxUpdateDataCount){
                    nUpdateDataCount=0;
                    Message msg0 = new Message();
                    msg0.what = 0;
                    pSystemTimerHandler.sendMessage(msg0);
                }

                // Message 1 is sent on every tick to refresh the date and time.
                Message msg = new Message();
                msg.what = 1;
                pSystemTimerHandler.sendMessage(msg);
            }
        };

        // The no-argument constructor binds the handler to the looper of the thread running
        // onCreate, the main thread.
        pSystemTimerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 replaces all three values with dashes and units with double dashes
                // until the display is next written.
                if(msg.what == 0){
                    tvPanelValue00.setText("----");tvPanelUnit00.setText("--");
                    tvPanelValue01.setText("----");tvPanelUnit01.setText("--");
                    tvPanelValue02.setText("----");tvPanelUnit02.setText("--");
                } else if(msg.what == 1){
                    // With no detail device the clock is left as it is.
                    if(mainActivity.nDeviceDetailPos==-1){
                        return;
                    }
                    tvPanelDate.setText(mainActivity.tvMidDigitalDate.getText());
                    tvPanelTime.setText(mainActivity.tvMidDigitalTime.getText());
                }
            }
        };

        // One Timer thread serves this activity and is cancelled in onDestroy.
        pSystemTimer = new Timer();
        // First run after 1000 ms, then every 1000 ms, until onDestroy cancels it.
        pSystemTimer.schedule(pSystemTimerTask, 1000, 1000);
    }

    /**
     * Starts the main activity's class with a new intent; finish is not called here.
     */
    private void btn_ExitActivity(){
        Intent intent = new Intent(PanelActivity.this, SuperApplication.app_getInstance().activity_main.getClass());
        startActivity(intent);
    }

}
