/*
 * Runs the main screen of a Bluetooth LE meter app. A BT4Base scan fills the device list, and a
 * tap selects a meter, connects it if needed and starts an MQTT client for it. Each measurement
 * the link reports for the selected meter in main mode goes through a per-type routine into the
 * DigitalView and is checked against the alarm levels. It is then published to MQTT and, while
 * recording, written as a row of an .xls workbook. nDeviceDetailPos is the shared selection: key
 * presses, logger forwarding, the date and time toggles and the orientation switch to the gauge or
 * curve screen all stop while it is -1. A one-second timer refreshes the clock and ends the short
 * hold timer, and the accelerometer, listened to only while this screen is in front, opens the
 * other screens.
 */
package com.jalritec.imeet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalritec.BleDriver.BLEDeviceObject;
import com.jalritec.BleDriver.BT4Base;
import com.jalritec.CurvsActivity.CurvsActivity;
import com.jalritec.Devices.Meet_iDMMD;
import com.jalritec.Devices.Meet_iFCCS;
import com.jalritec.Devices.Meet_iGas;
import com.jalritec.Devices.Meet_iLocker;
import com.jalritec.Devices.Meet_iMetalAC;
import com.jalritec.Devices.Meet_iMoisture;
import com.jalritec.Devices.Meet_iNCCV;
import com.jalritec.Devices.Meet_iPBilling;
import com.jalritec.Devices.Meet_iRGB;
import com.jalritec.Devices.Meet_iThermo;
import com.jalritec.Devices.Meet_iThermoCouple;
import com.jalritec.DigitalView.ColorBarView;
import com.jalritec.DigitalView.DigitalView;
import com.jalritec.FileAdapter.ExcelFile;
import com.jalritec.FileAdapter.LoggerDataInfo;
import com.jalritec.PanelActivity.PanelActivity;
import com.jalritec.iProtocol.iProtocol;
import com.jalritec.wheel.ImageTextButton;
import com.jalritec.UdpDriver.UdpDriver;
import com.jalritec.mqtt_driver.MqttDriver;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The launcher screen and the hub of the app: it owns the BLE link, lists the meters, shows the
 * selected meter's readings in the digital area, and holds the settings and files the gauge and
 * curve screens read.
 */
public class Meet_Start_MainActivity extends Activity implements View.OnClickListener,
        BT4Base.OnBT4BaseListener, BLEDeviceObject.OnBLEDeviceObjectListener, SensorEventListener,
        UdpDriver.OnUdpDriverListener, MqttDriver.OnMqttListener {
    /**
     * The eleven TYPE_ values are the positions of the type names in STR_DEVICE_TYPE inside
     * ui_updateDisplayView. The name matched there gives the index the switch picks on, so the two
     * lists have to change together. For example "iThermo" sits at index 3, which is TYPE_THERMO,
     * and moving it in the array alone would send thermometer data to the wrong routine.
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
    private static final int TYPE_LOCKER = 9;
    private static final int TYPE_PBILLING = 10;


    /**
     * deviceDidGetMeasurement routes each reading by this value, and onResume sets it back to 0
     * whenever this screen comes to the front again.
     */
    public int nDeviceMode = 0;// 0 main, 1 panel, 2 curves
    /**
     * Position in mBT4Base.arrayBLEDevices of the selected meter, and -1 while none is. Key
     * presses, logger replies, the date and time toggles and the orientation switch all stop at
     * -1. It is an index, so every lookup with it assumes the device array keeps its order after
     * the meter is chosen.
     */
    public int nDeviceDetailPos = -1;
    /**
     * The same meter as the object at nDeviceDetailPos; both are set together on a tap in
     * btn_DeviceClick.
     */
    public BLEDeviceObject pDeviceDetailObj = null;
    public BT4Base mBT4Base = null;

    public int nCurOrientation = 0;// 0表示正竖, 90表示横屏(左), 270表示横屏(右)
    /**
     * system_getCurDate indexes its pattern array with nDateMode-1, so only 1 to 3 are valid;
     * btn_MainDateTimeClick wraps 3 back to 1.
     */
    public int nDateMode = 1;// 1 yyyy/MM/dd, 2 MM/dd/yyyy, 3 dd/MM/yyyy
    public int nTimeMode = 1;// 1 24 hours, 2 12 hours

    /**
     * The three alarm levels the settings screen saves. ui_updateDisplayView copies them into the
     * digital view's levels on each reading. ui_checkAlarm raises the alarm only outside the span
     * from level 0 to level 2; level 1 takes no part in that test.
     */
    public double dSettingAlarm0 = 0;
    public double dSettingAlarm1 = 0;
    public double dSettingAlarm2 = 0;

    /**
     * 1 turns the fifth user button on an iDMMD into the hold-timer start instead of a key; read
     * from the "holdmode" setting.
     */
    public int nHoldMode = 0;
    /**
     * Hold timer state. btn_MainClick sets count 4 and max 5, and the one-second tick adds one and
     * stops at the max, so the first tick after the press ends it. nHoldAlarmCount counts the
     * alarms raised while it runs.
     */
    public boolean isHoldTimerStart = false;
    public int nHoldTimerCount = 0;
    public int nHoldTimerMax = 0;
    public int nHoldAlarmCount = 0;

    /**
     * True while the record switch is on; file_updateFileSaveData writes a row per displayed
     * reading only then.
     */
    public boolean isPhoneSave = false;
    public boolean isDeviceDetailRec = false;
    /**
     * The workbook file_openLoggerDataFile last opened, with its path in strLoggerDataFilePath.
     * file_saveLoggerDataFile writes it and sets it back to null, so a second save does nothing.
     */
    public ExcelFile mExcelFile = null;
    public String strLoggerDataFilePath = null;

    /**
     * Accelerometer plus the debounce state system_getOrientation keeps between samples: the last
     * band seen, whether a change is pending, and how many samples in a row have repeated it.
     */
    private SensorManager mSensorMgr;
    private Sensor mSensor;
    private int nOldOrientation = 0;
    private boolean isOrientationChanged = false;
    private int nCurOrientationCount = 0;
    // The logger screen while it is open: it gets the selected meter's logger replies.
    public LoggerActivity pLoggerActivity = null;

    /**
     * The one-second clock. The TimerTask runs on the Timer's own thread and only posts a message.
     * The Handler, made on the main thread in onCreate, does the view work.
     */
    private Timer pSystemTimer = null;
    private TimerTask pSystemTimerTask = null;
    private Handler pSystemTimerHandler = null;

    /**
     * listDeviceText holds one line per entry of mBT4Base.arrayBLEDevices, in the same order. The
     * adapter's getView looks up each row's icon by that same position, so the two must match in
     * size and order.
     */
    private ListView lvDeviceList;
    private ArrayAdapter<String> pDeviceListAdapter;
    private ArrayList<String> listDeviceText = new ArrayList<String>();

    /**
     * The five user buttons. Each tag holds the key code the meter's protocol gave, and 0xFF marks
     * a button with no key.
     */
    public Button btUser01;
    public Button btUser02;
    public Button btUser03;
    public Button btUser04;
    public Button btUser05;

    /**
     * Value and unit text of the three reading positions. deviceDidUpdateAuto blanks all three,
     * and the hold start writes "----" into the first.
     */
    public TextView tvMidDigitalValue00;
    public TextView tvMidDigitalValue01;
    public TextView tvMidDigitalValue02;
    public TextView tvMidDigitalUnit00;
    public TextView tvMidDigitalUnit01;
    public TextView tvMidDigitalUnit02;

    public TextView tvMidDigitalLab1;
    public TextView tvMidDigitalLab2;
    public TextView tvMidDigitalLab3;
    public TextView tvMidDigitalLab4;
    public TextView tvMidDigitalLab5;
    public TextView tvMidDigitalLab6;

    public ImageView ivMidDigitalIcon1;
    public ImageView ivMidDigitalIcon2;
    public ImageView ivMidDigitalIcon3;
    public ImageView ivMidDigitalIcon4;
    public ImageView ivMidDigitalIcon5;
    public ImageView ivMidDigitalIcon6;

    public TextView tvMidDigitalDate;
    public TextView tvMidDigitalTime;

    public RelativeLayout layoutMidDigitalColorBar;
    public ColorBarView pColorBarView;

    private DigitalView pDigitalView;

    private ImageTextButton btMainRecord;
    private ImageTextButton btMainFiles;
    /**
     * Running number of the next recorded row. It restarts at 0 with each recording and fills the
     * row's first column.
     */
    private int nPhoneSaveCount = 0;
    private ExcelFile mPhoneExcelFile = null;     // the recording's own, so that a curve or logger save leaves it alone
    private String strPhoneFilePath = null;
    private TextView tvMidDigitalAlarm;
    private TextView tvMidDigitalNet;
    private Vibrator pVibrator;
    /**
     * UDP carries meter keys when the meter's socket flag is set. MQTT gets every displayed
     * reading on strMqttTopic, the selected meter's display name, both set in system_initMqtt.
     */
    private UdpDriver pUdpDriver = null;
    private MqttDriver pMqttDriver = null;
    private String strMqttTopic = null;

    /**
     * Binds the list view to listDeviceText and hands taps to btn_DeviceClick with the tapped
     * position, which is also the index into the device array.
     */
    private void ui_initDeviceList(){
        lvDeviceList = (ListView) findViewById(R.id.lv_device_list);
        pDeviceListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listDeviceText){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // the meter's picture for its state, named by tagImageID, beside its name, address and status
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // getIdentifier looks the picture up by name among the app's drawables. A name it
                // cannot find gives 0, and 0 puts no picture on that side. The position is valid
                // in arrayBLEDevices as long as listDeviceText was built from that array.
                tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getIdentifier(
                        mBT4Base.arrayBLEDevices.get(position).tagImageID, "drawable", "com.jalritec.imeet"), 0, 0, 0);
                return tv;
            }
        };
        lvDeviceList.setAdapter(pDeviceListAdapter);
        lvDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btn_DeviceClick(position);
            }
        });
    }

    /**
     * Every tappable control on this screen is routed to the one onClick, which tells them apart
     * by view id.
     */
    private void ui_initButton(){
        btUser01 = (Button) findViewById(R.id.bt_main_btn01);
        btUser02 = (Button) findViewById(R.id.bt_main_btn02);
        btUser03 = (Button) findViewById(R.id.bt_main_btn03);
        btUser04 = (Button) findViewById(R.id.bt_main_btn04);
        btUser05 = (Button) findViewById(R.id.bt_main_btn05);

        // Five single spaces with tag 0xFF: ui_setUserButtonTitle hides every button whose text is
        // one space, and 0xFF is the no-key tag btn_MainClick ignores, so all five stay hidden
        // until a meter's protocol titles them.
        ui_setUserButtonTitle(" ", " ", " ", " ", " ", 0xFF, 0xFF, 0xFF, 0xFF, 0xFF);

        btUser01.setOnClickListener(this);
        btUser02.setOnClickListener(this);
        btUser03.setOnClickListener(this);
        btUser04.setOnClickListener(this);
        btUser05.setOnClickListener(this);
        findViewById(R.id.bt_main_camera).setOnClickListener(this);

        findViewById(R.id.bt_main_setting).setOnClickListener(this);
        findViewById(R.id.bt_main_logger).setOnClickListener(this);
    }

    /**
     * The colour bar is made in code and added into its layout. The vibrator is fetched here for
     * the alarm routines.
     */
    private void ui_initDigital(){
        tvMidDigitalValue00 = (TextView) findViewById(R.id.tv_main_value00);
        tvMidDigitalValue01 = (TextView) findViewById(R.id.tv_main_value01);
        tvMidDigitalValue02 = (TextView) findViewById(R.id.tv_main_value02);
        tvMidDigitalUnit00 = (TextView) findViewById(R.id.tv_main_unit00);
        tvMidDigitalUnit01 = (TextView) findViewById(R.id.tv_main_unit01);
        tvMidDigitalUnit02 = (TextView) findViewById(R.id.tv_main_unit02);

        tvMidDigitalLab1 = (TextView) findViewById(R.id.tv_main_lab1);
        tvMidDigitalLab2 = (TextView) findViewById(R.id.tv_main_lab2);
        tvMidDigitalLab3 = (TextView) findViewById(R.id.tv_main_lab3);
        tvMidDigitalLab4 = (TextView) findViewById(R.id.tv_main_lab4);
        tvMidDigitalLab5 = (TextView) findViewById(R.id.tv_main_lab5);
        tvMidDigitalLab6 = (TextView) findViewById(R.id.tv_main_lab6);

        ivMidDigitalIcon1 = (ImageView) findViewById(R.id.iv_main_icon1);
        ivMidDigitalIcon2 = (ImageView) findViewById(R.id.iv_main_icon2);
        ivMidDigitalIcon3 = (ImageView) findViewById(R.id.iv_main_icon3);
        ivMidDigitalIcon4 = (ImageView) findViewById(R.id.iv_main_icon4);
        ivMidDigitalIcon5 = (ImageView) findViewById(R.id.iv_main_icon5);
        ivMidDigitalIcon6 = (ImageView) findViewById(R.id.iv_main_icon6);

        layoutMidDigitalColorBar = (RelativeLayout) findViewById(R.id.layout_main_bar);
        pColorBarView = new ColorBarView(this);
        layoutMidDigitalColorBar.addView(pColorBarView);

        pDigitalView = new DigitalView(this);

        tvMidDigitalAlarm = (TextView) findViewById(R.id.tv_main_alarm);
        tvMidDigitalNet = (TextView) findViewById(R.id.tv_main_net);
        pVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * Taps on the date and time cycle their formats through onClick. The text set here is only the
     * first one; the timer rewrites it every second.
     */
    private void ui_initDateTime(){
        tvMidDigitalDate = (TextView) findViewById(R.id.tv_main_date);
        tvMidDigitalTime = (TextView) findViewById(R.id.tv_main_time);
        tvMidDigitalDate.setOnClickListener(this);
        tvMidDigitalTime.setOnClickListener(this);
        tvMidDigitalDate.setText(system_getCurDate());
        tvMidDigitalTime.setText(system_getCurTime(true));
    }

    private void ui_initFileButton(){
        btMainRecord = (ImageTextButton) findViewById(R.id.bt_main_record);
        btMainFiles = (ImageTextButton) findViewById(R.id.bt_main_files);
        btMainRecord.setOnClickListener(this);
        btMainFiles.setOnClickListener(this);
    }

    public void ui_showText(String str){
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * h in degrees (0..360), s and l in percent (0..100); returns red, green and blue in 0..255.
     */
    public int[] ui_hslToRGB(float h, float s, float l){
        // Worked example with h 0, s 100, l 25: fh is 0 and fl 0.25, so q = 0.25 × 2 = 0.5 and p =
        // 0. Red gets t = 1/3, below 1/2, so q: 0.5 → 128. Green gets t = 0, so p: 0. Blue's t of
        // -1/3 wraps to about 2/3 and gives almost p: 0. The result is {128, 0, 0}.
        float fh = (h % 360) / 360f;
        float fs = s / 100f;
        float fl = l / 100f;
        float r, g, b;
        // Zero saturation is a grey: all three channels take the lightness, e.g. l 50 gives 0.5
        // and so 128 for each.
        if(fs == 0){
            r = g = b = fl;
        } else {
            // q is the top of the channel range and p the bottom, mirrored around the lightness.
            // The three channels read the same hue curve a third of the circle apart.
            float q = fl < 0.5f ? fl * (1 + fs) : fl + fs - fl * fs;
            float p = 2 * fl - q;
            r = ui_hueToRGB(p, q, fh + 1f/3);
            g = ui_hueToRGB(p, q, fh);
            b = ui_hueToRGB(p, q, fh - 1f/3);
        }
        return new int[]{Math.round(r * 255), Math.round(g * 255), Math.round(b * 255)};
    }

    /**
     * t is wrapped once into 0..1. The channel then rises from p to q over the first sixth, stays
     * at q up to one half, falls back to p by two thirds, and stays at p after that.
     */
    private float ui_hueToRGB(float p, float q, float t){
        if(t < 0) t += 1;
        if(t > 1) t -= 1;
        if(t < 1f/6) return p + (q - p) * 6 * t;
        if(t < 1f/2) return q;
        if(t < 2f/3) return p + (q - p) * (2f/3 - t) * 6;
        return p;
    }

    /**
     * Rebuilds every line from the device array. The status text is tagStatus used as an index
     * into the device_status string array, so each status value needs an entry there.
     */
    private void ui_updateDeviceList(){
        listDeviceText.clear();
        String[] STR_DEVICE_STATUS = getResources().getStringArray(R.array.device_status);
        for(BLEDeviceObject dev : mBT4Base.arrayBLEDevices){
            listDeviceText.add(dev.tagDisplayName + "\n" + dev.tagAddress + "  " + STR_DEVICE_STATUS[dev.tagStatus]);
        }
        pDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Sets all five titles and tags in one go. Button 4 titled "Laser" (any case) is shown as a
     * single space, so it is hidden while its tag is still set. Any button whose text is exactly
     * one space is hidden and the rest shown. Example: titles "Hold", " ", "Range", "LASER", "Max"
     * leave buttons 1, 3 and 5 visible.
     */
    private void ui_setUserButtonTitle(String str_title_01,String str_title_02,String str_title_03,String str_title_04,String str_title_05,int nTag01,int nTag02,int nTag03,int nTag04,int nTag05){
        String str_shown_04=str_title_04;
        if(str_title_04.equalsIgnoreCase("Laser")){
            str_shown_04=" ";
        }
        btUser01.setText(str_title_01);
        btUser02.setText(str_title_02);
        btUser03.setText(str_title_03);
        btUser04.setText(str_shown_04);
        btUser05.setText(str_title_05);

        btUser01.setTag(nTag01);btUser02.setTag(nTag02);btUser03.setTag(nTag03);btUser04.setTag(nTag04);btUser05.setTag(nTag05);

        Button[] buttons = {btUser01, btUser02, btUser03, btUser04, btUser05};
        for(Button bt : buttons){
            if(bt.getText().toString().equalsIgnoreCase(" ")){bt.setVisibility(View.GONE);}
            else {bt.setVisibility(View.VISIBLE);}
        }
    }

    // 刷新显示 数据
    public void ui_updateDisplayView(BLEDeviceObject dev){
        // Only meters whose tagType matches one of these names, ignoring case, are drawn. Anything
        // else returns before the per-type drawing, the file row, the MQTT publish and the button
        // titles: a null device, a null type or an unknown name.
        String[]  STR_DEVICE_TYPE = {
                "iDMMD","iMoisture","iMetal&AC",
                "iThermo","iGas","iThermoCouple",
                "iRGB","iNCCV","iFCCS",
                "iLocker","iPBilling"
        };

        if(dev==null                    ){return;}
        if(dev.tagType==null            ){return;}

        int i,type=-1;
        for(i=0;i<STR_DEVICE_TYPE.length;i++){
            if (dev.tagType.equalsIgnoreCase(STR_DEVICE_TYPE[i])) {
                type = i;
                break;
            }
        }
        if(type==-1){
            return;
        }

        // The levels are copied on every reading, so a change saved on the settings screen shows
        // from the next reading on.
        pDigitalView.fLevel00 = (float)dSettingAlarm0;
        pDigitalView.fLevel01 = (float)dSettingAlarm1;
        pDigitalView.fLevel02 = (float)dSettingAlarm2;

        switch (type){
            case TYPE_DMMD          :ui_setDisplayViewData00(dev.pMeetProtocol.iDMMD_t);break;
            case TYPE_MOISTURE      :ui_setDisplayViewData01(dev.pMeetProtocol.iMoisture_t);break;
            case TYPE_METAL_AC      :ui_setDisplayViewData02(dev.pMeetProtocol.iMetalAC_t);break;
            case TYPE_THERMO        :ui_setDisplayViewData03(dev.pMeetProtocol.iThermo_t);break;
            case TYPE_GAS           :ui_setDisplayViewData04(dev.pMeetProtocol.iGas_t);break;
            case TYPE_THERMO_COUPLE :ui_setDisplayViewData05(dev.pMeetProtocol.iThermoCouple_t);break;
            case TYPE_RGB           :ui_setDisplayViewData06(dev.pMeetProtocol.iRGB_t);break;
            case TYPE_NCCV          :ui_setDisplayViewData07(dev.pMeetProtocol.iNCCV_t);break;
            case TYPE_FCCS          :ui_setDisplayViewData08(dev.pMeetProtocol.iFCCS_t);break;
            case TYPE_LOCKER        :ui_setDisplayViewData09(dev.pMeetProtocol.iLocker_t);break;
            case TYPE_PBILLING      :ui_setDisplayViewData10(dev.pMeetProtocol.iPBilling_t);break;
            default:break;
        }

        // After the per-type drawing, the reading is published and, while recording, written to
        // the .xls. The buttons then take the titles and key tags the meter's protocol holds now,
        // so they can change with the meter's mode from one reading to the next.
        file_updateFileSaveData(dev);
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
    }

    /**
     * Raises the alarm below the first level or above the third, and clears it in between.
     */
    private void ui_checkAlarm(float fValue){
        // Worked example with levels 0, 50 and 100: 120 and -3 raise the alarm, and 50 clears it.
        // Exactly 0 or 100 also clears it, as both tests are strict. While readings stay out of
        // range, each one raises it again and so vibrates again.
        if(fValue<pDigitalView.fLevel00){
            system_enableAlarmMode(0);
        } else if(fValue>pDigitalView.fLevel02){
            system_enableAlarmMode(0);
        } else {
            system_disableAlarmMode();
        }
    }

    /**
     * iDMMD: main value in white with the second and third values in blue and red, and the auto,
     * max, min and range labels. Positions 4 and 6 are cleared with null, and six status icons are
     * shown. The colour bar follows fValue00, and the alarm is checked on it.
     */
    private void ui_setDisplayViewData00(Meet_iDMMD obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(true,obj.fValue00);
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
        pDigitalView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.BLUE);
        pDigitalView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.RED);
        pDigitalView.setTextOnPos(1,obj.strAuto,Color.LTGRAY,false);
        pDigitalView.setTextOnPos(2,obj.strMax,Color.LTGRAY,false);
        pDigitalView.setTextOnPos(3,obj.strMin,Color.LTGRAY,false);
        pDigitalView.setTextOnPos(4,null,0,false);
        pDigitalView.setTextOnPos(5,obj.strRange00,Color.LTGRAY,false);
        pDigitalView.setTextOnPos(6,null,0,false);
        pDigitalView.setImageOnPos(1, obj.strDfs);
        pDigitalView.setImageOnPos(2, obj.strAdj);
        pDigitalView.setImageOnPos(3, obj.strBuz);
        pDigitalView.setImageOnPos(4, obj.strHold);
        pDigitalView.setImageOnPos(5, obj.strPeak);
        pDigitalView.setImageOnPos(6, obj.strInRush);
        ui_checkAlarm(obj.fValue00);
    }

    /**
     * Moisture: the labels 3 and 4 go to positions 4 and 3, each flashing on its own flag,
     * isAHFlash or isALFlash. The second and third values are grey.
     */
    private void ui_setDisplayViewData01(Meet_iMoisture obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(true,obj.fValue00);
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
        pDigitalView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.LTGRAY);
        pDigitalView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.LTGRAY);
        pDigitalView.setTextOnPos(1,null,0,false);
        pDigitalView.setTextOnPos(2,obj.strLabel01,Color.WHITE,false);
        pDigitalView.setTextOnPos(4,obj.strLabel03,Color.WHITE,obj.isAHFlash);
        pDigitalView.setTextOnPos(3,obj.strLabel04,Color.WHITE,obj.isALFlash);
        pDigitalView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);
        pDigitalView.setTextOnPos(6,null,0,false);
        pDigitalView.setImageOnPos(1, obj.strImage01);
        pDigitalView.setImageOnPos(2, obj.strImage02);
        pDigitalView.setImageOnPos(3, obj.strImage03);
        pDigitalView.setImageOnPos(4, obj.strImage04);
        pDigitalView.setImageOnPos(5, obj.strImage05);
        pDigitalView.setImageOnPos(6, obj.strImage06);
        ui_checkAlarm(obj.fValue00);
    }

    /**
     * Metal and AC show only the main value. Values 1 and 2 and most labels and icons are set to
     * null, so nothing from a previously shown meter type stays on screen.
     */
    private void ui_setDisplayViewData02(Meet_iMetalAC obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(true,obj.fValue00);
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
        pDigitalView.setValueOnPos(1,null,null,Color.WHITE);
        pDigitalView.setValueOnPos(2,null,null,Color.WHITE);
        pDigitalView.setTextOnPos(2,obj.strLabel01,Color.WHITE,false);
        pDigitalView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);
        pDigitalView.setTextOnPos(1,null,0,false);
        pDigitalView.setTextOnPos(3,null,0,false);
        pDigitalView.setTextOnPos(4,null,0,false);
        pDigitalView.setTextOnPos(6,null,0,false);
        pDigitalView.setImageOnPos(1, null);
        pDigitalView.setImageOnPos(2, null);
        pDigitalView.setImageOnPos(3, obj.strImage03);
        pDigitalView.setImageOnPos(4, null);
        pDigitalView.setImageOnPos(5, obj.strImage05);
        pDigitalView.setImageOnPos(6, obj.strImage06);
        ui_checkAlarm(obj.fValue00);
    }

    /**
     * Thermo: only product "MS-WLDM1" colours the second and third values blue and red, every
     * other product grey. Label 3 flashes on either alarm-1 flag and label 4 on either alarm-0
     * flag.
     */
    private void ui_setDisplayViewData03(Meet_iThermo obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(true,obj.fValue00);
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
        if("MS-WLDM1".equals(obj.strProductID)){
            pDigitalView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.BLUE);
            pDigitalView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.RED);
        } else {
            pDigitalView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.LTGRAY);
            pDigitalView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.LTGRAY);
        }
        pDigitalView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);
        pDigitalView.setTextOnPos(2,obj.strLabel02,Color.WHITE,false);
        pDigitalView.setTextOnPos(3,obj.strLabel03,Color.WHITE,obj.isAlarm1LF|obj.isAlarm1HF);
        pDigitalView.setTextOnPos(4,obj.strLabel04,Color.WHITE,obj.isAlarm0LF|obj.isAlarm0HF);
        pDigitalView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);
        pDigitalView.setTextOnPos(6,null,0,false);
        pDigitalView.setImageOnPos(1, null);
        pDigitalView.setImageOnPos(2, obj.strImage02);
        pDigitalView.setImageOnPos(3, obj.strImage03);
        pDigitalView.setImageOnPos(4, null);
        pDigitalView.setImageOnPos(5, obj.strImage05);
        pDigitalView.setImageOnPos(6, obj.strImage06);
        ui_checkAlarm(obj.fValue00);
    }

    /**
     * Gas: one alarm pair, the alarm-0 flags, makes label 4 flash. Position 3 and the outer icons
     * are cleared.
     */
    private void ui_setDisplayViewData04(Meet_iGas obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(true,obj.fValue00);
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
        pDigitalView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.LTGRAY);
        pDigitalView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.LTGRAY);
        pDigitalView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);
        pDigitalView.setTextOnPos(2,obj.strLabel02,Color.WHITE,false);
        pDigitalView.setTextOnPos(3,null,0,false);
        pDigitalView.setTextOnPos(4,obj.strLabel04,Color.WHITE,obj.isAlarm0LF|obj.isAlarm0HF);
        pDigitalView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);
        pDigitalView.setTextOnPos(6,null,0,false);
        pDigitalView.setImageOnPos(1, null);
        pDigitalView.setImageOnPos(2, null);
        pDigitalView.setImageOnPos(3, obj.strImage03);
        pDigitalView.setImageOnPos(4, null);
        pDigitalView.setImageOnPos(5, obj.strImage05);
        pDigitalView.setImageOnPos(6, obj.strImage06);
        ui_checkAlarm(obj.fValue00);
    }

    /**
     * Thermocouple: no second or third value and no range text. Labels 3 and 4 flash on the
     * alarm-1 and alarm-0 pairs as on the thermometer.
     */
    private void ui_setDisplayViewData05(Meet_iThermoCouple obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(true,obj.fValue00);
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
        pDigitalView.setValueOnPos(1,null,null,Color.WHITE);
        pDigitalView.setValueOnPos(2,null,null,Color.WHITE);
        pDigitalView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);
        pDigitalView.setTextOnPos(2,obj.strLabel02,Color.WHITE,false);
        pDigitalView.setTextOnPos(3,obj.strLabel03,Color.WHITE,obj.isAlarm1LF|obj.isAlarm1HF);
        pDigitalView.setTextOnPos(4,obj.strLabel04,Color.WHITE,obj.isAlarm0LF|obj.isAlarm0HF);
        pDigitalView.setTextOnPos(5,null,0,false);
        pDigitalView.setTextOnPos(6,null,0,false);
        pDigitalView.setImageOnPos(1, null);
        pDigitalView.setImageOnPos(2, null);
        pDigitalView.setImageOnPos(3, obj.strImage03);
        pDigitalView.setImageOnPos(4, null);
        pDigitalView.setImageOnPos(5, null);
        pDigitalView.setImageOnPos(6, obj.strImage06);
        ui_checkAlarm(obj.fValue00);
    }

    /**
     * RGB: the colour bar shows the measured colour itself rather than a level. The three values
     * are drawn in red, green and blue.
     */
    private void ui_setDisplayViewData06(Meet_iRGB obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        // With the "RGBC" label the three values are on a 0..1024 scale, scaled to 0..255 and cut
        // to an int, e.g. 512 → 127.5 → 127. Otherwise they are taken as hue, saturation and
        // lightness and converted by ui_hslToRGB.
        if("RGBC".equals(obj.strLabel01)){
            pDigitalView.setColorBarStatus(true,(int)(obj.fValue00/1024*255),(int)(obj.fValue01/1024*255),(int)(obj.fValue02/1024*255));
        } else {
            int[] rgb = ui_hslToRGB(obj.fValue00, obj.fValue01, obj.fValue02);
            pDigitalView.setColorBarStatus(true,rgb[0],rgb[1],rgb[2]);
        }
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.RED);
        pDigitalView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.GREEN);
        pDigitalView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLUE);
        pDigitalView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);
        pDigitalView.setTextOnPos(2,obj.strLabel02,Color.WHITE,obj.isAHFlash);
        pDigitalView.setTextOnPos(3,obj.strLabel03,Color.WHITE,obj.isALFlash);
        pDigitalView.setTextOnPos(4,obj.strLabel05,Color.WHITE,false);
        pDigitalView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);
        pDigitalView.setTextOnPos(6,null,0,false);
        pDigitalView.setImageOnPos(1, obj.strImage01);
        pDigitalView.setImageOnPos(2, obj.strImage02);
        pDigitalView.setImageOnPos(3, obj.strImage03);
        pDigitalView.setImageOnPos(4, obj.strImage04);
        pDigitalView.setImageOnPos(5, null);
        pDigitalView.setImageOnPos(6, obj.strImage06);
        ui_checkAlarm(obj.fValue00);
    }

    /**
     * NCCV: the colour bar is driven by the meter's LED position nLedPos in green instead of the
     * value. Only the first label, the range and the sixth icon are shown.
     */
    private void ui_setDisplayViewData07(Meet_iNCCV obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(true,obj.nLedPos,Color.GREEN);
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
        pDigitalView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.GREEN);
        pDigitalView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLUE);
        pDigitalView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);
        pDigitalView.setTextOnPos(2,null,0,false);
        pDigitalView.setTextOnPos(3,null,0,false);
        pDigitalView.setTextOnPos(4,null,0,false);
        pDigitalView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);
        pDigitalView.setTextOnPos(6,null,0,false);
        pDigitalView.setImageOnPos(1, null);
        pDigitalView.setImageOnPos(2, null);
        pDigitalView.setImageOnPos(3, null);
        pDigitalView.setImageOnPos(4, null);
        pDigitalView.setImageOnPos(5, null);
        pDigitalView.setImageOnPos(6, obj.strImage06);
        ui_checkAlarm(obj.fValue00);
    }

    /**
     * FCCS: label 3 goes to position 4 with the alarm-1 pair and label 4 to position 3 with the
     * alarm-0 pair.
     */
    private void ui_setDisplayViewData08(Meet_iFCCS obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(true,obj.fValue00);
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
        pDigitalView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.GREEN);
        pDigitalView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLUE);
        pDigitalView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);
        pDigitalView.setTextOnPos(2,null,0,false);
        pDigitalView.setTextOnPos(4,obj.strLabel03,Color.WHITE,(obj.isAlarm1LF|obj.isAlarm1HF));
        pDigitalView.setTextOnPos(3,obj.strLabel04,Color.WHITE,(obj.isAlarm0LF|obj.isAlarm0HF));
        pDigitalView.setTextOnPos(5,obj.strRange00,Color.WHITE,false);
        pDigitalView.setTextOnPos(6,null,0,false);
        pDigitalView.setImageOnPos(1, null);
        pDigitalView.setImageOnPos(2, null);
        pDigitalView.setImageOnPos(3, obj.strImage03);
        pDigitalView.setImageOnPos(4, obj.strImage04);
        pDigitalView.setImageOnPos(5, obj.strImage05);
        pDigitalView.setImageOnPos(6, obj.strImage06);
        ui_checkAlarm(obj.fValue00);
    }

    /**
     * Locker: passes false as the bar's status flag and runs no alarm check. The ALARM text and
     * vibration therefore stay as the last checked reading left them.
     */
    private void ui_setDisplayViewData09(Meet_iLocker obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(false,obj.fValue00);
        pDigitalView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);
        pDigitalView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.LTGRAY);
        pDigitalView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.LTGRAY);
        pDigitalView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);
        pDigitalView.setTextOnPos(2,obj.strLabel02,Color.WHITE,false);
        pDigitalView.setTextOnPos(3,obj.strLabel03,Color.WHITE,false);
        pDigitalView.setTextOnPos(4,obj.strLabel04,Color.WHITE,false);
        pDigitalView.setTextOnPos(5,obj.strLabel05,Color.WHITE,false);
        pDigitalView.setTextOnPos(6,obj.strLabel06,Color.WHITE,false);
        pDigitalView.setImageOnPos(1, obj.strImage01);
        pDigitalView.setImageOnPos(2, obj.strImage02);
        pDigitalView.setImageOnPos(3, obj.strImage03);
        pDigitalView.setImageOnPos(4, obj.strImage04);
        pDigitalView.setImageOnPos(5, obj.strImage05);
        pDigitalView.setImageOnPos(6, obj.strImage06);
    }

    /**
     * PBilling: the value positions carry the current heat power and the out and in temperatures,
     * and the texts carry totals and status lines. Position 6 joins two status lines with a
     * newline. Like the locker it passes false for the bar and runs no alarm check.
     */
    private void ui_setDisplayViewData10(Meet_iPBilling obj){
        if(obj == null) {return;}
        pDigitalView.fMaxRange = obj.fMaxRange;
        pDigitalView.fValue = obj.fValue00;
        pDigitalView.fRange = obj.fRange00;
        pDigitalView.strProductID = obj.strProductID;
        pDigitalView.setColorBarStatus(false,obj.fValue00);
        pDigitalView.setValueOnPos(0,obj.strPowerHeatCur,obj.strUnit00,Color.LTGRAY);
        pDigitalView.setValueOnPos(1,obj.strTempCOut,obj.strUnit01,Color.LTGRAY);
        pDigitalView.setValueOnPos(2,obj.strTempCIn,obj.strUnit02,Color.LTGRAY);
        pDigitalView.setTextOnPos(1,obj.strFlowHeatAll,Color.WHITE,false);
        pDigitalView.setTextOnPos(2,obj.strTimeAll,Color.WHITE,false);
        pDigitalView.setTextOnPos(3,obj.strStatus00,Color.WHITE,false);
        pDigitalView.setTextOnPos(4,obj.strStatus10,Color.WHITE,false);
        pDigitalView.setTextOnPos(5,obj.strStatus11,Color.WHITE,false);
        pDigitalView.setTextOnPos(6,obj.strStatus12 + "\n" + obj.strStatus13,Color.WHITE,false);
        pDigitalView.setImageOnPos(1, obj.strImage01);
        pDigitalView.setImageOnPos(2, obj.strImage02);
        pDigitalView.setImageOnPos(3, obj.strImage03);
        pDigitalView.setImageOnPos(4, obj.strImage04);
        pDigitalView.setImageOnPos(5, obj.strImage05);
        pDigitalView.setImageOnPos(6, obj.strImage06);
    }

    /**
     * Selects the tapped meter, and connects it unless it is already connected.
     */
    private void btn_DeviceClick(int pos){
        // A meter already connected is only selected; any other also gets connectDevice. The MQTT
        // client is replaced on every tap, even on the same meter. The display is drawn at once
        // from whatever the protocol object holds now.
        BLEDeviceObject dev = mBT4Base.arrayBLEDevices.get(pos);
        nDeviceDetailPos = pos;
        pDeviceDetailObj = dev;
        if(dev.tagStatus != BLEDeviceObject.TAG_STATUS_CONNECTED){
            mBT4Base.connectDevice(pos);
        }
        system_initMqtt(dev);
        ui_updateDisplayView(dev);
    }

    /**
     * Cycles the date format 1 to 3 and the time format 1 to 2. Nothing changes while no device
     * detail is selected (-1).
     */
    private void btn_MainDateTimeClick(int id){
        if(nDeviceDetailPos==-1){
            return;
        }

        // Example: nDateMode 3 steps to 4 and wraps to 1 (yyyy/MM/dd), and nTimeMode 2 wraps to 1.
        // Both texts are redrawn at once instead of at the next tick.
        if(id == tvMidDigitalDate.getId()){
            nDateMode++;
            if(nDateMode>3) {
                nDateMode=1;
            }
        } else if(id == tvMidDigitalTime.getId()){
            nTimeMode++;
            if(nTimeMode>2) {
                nTimeMode=1;
            }
        }
        tvMidDigitalDate.setText(system_getCurDate());
        tvMidDigitalTime.setText(system_getCurTime(true));
    }

    /**
     * Sends the clicked button's tag as a meter key; 0xFF means no key and sends nothing.
     */
    private void btn_MainClick(int id){
        if(nDeviceDetailPos==-1){
            return;
        }

        // In hold mode on an iDMMD, button 5 starts the hold timer instead of sending a key, as on
        // the gauge screen: max and min start again and the reading shows "----" until the next one.
        BLEDeviceObject dev = mBT4Base.arrayBLEDevices.get(nDeviceDetailPos);
        if(nHoldMode==1 && id==btUser05.getId() && "iDMMD".equals(dev.tagType)){
            // A press while the timer runs does nothing, so only the first press of a hold window
            // resets the values.
            if(isHoldTimerStart==false){
                isHoldTimerStart = true;
                nHoldTimerCount = 4;
                nHoldTimerMax = 5;
                nHoldAlarmCount = 0;
                dev.pMeetProtocol.iDMMD_t.fValue02 = -65535.0f;
                dev.pMeetProtocol.iDMMD_t.fValue01 = 65535.0f;
                dev.pMeetProtocol.iDMMD_t.fValue00 = Meet_iDMMD.VALUE_IS_NONE;
                dev.pMeetProtocol.iDMMD_t.strValue00="----";
                tvMidDigitalValue00.setText(dev.pMeetProtocol.iDMMD_t.strValue00);
            }
            return;
        }

        // The tags are Integer objects set by ui_setUserButtonTitle, and the cast unboxes them. An
        // id that is none of the five leaves 0xFF, which is how the other controls passing through
        // onClick drop out here.
        int key=0xFF;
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

        if(key==0xff){
            return;
        }

        btSetMeterKey(key);
    }

    @Override
    public void onClick(View v) {
        // Each handler checks the id itself and returns when it is not its own, so every click is
        // offered to all of them in turn.
        btn_MainClick(v.getId());

        btn_MainDateTimeClick(v.getId());

        btn_MainFileClick(v.getId());

        btn_MainCameraClick(v.getId());

        if(v.getId() == R.id.bt_main_setting){
            startActivity(new Intent(this, SettingActivity.class));
        }

        if(v.getId() == R.id.bt_main_logger){btn_LoggerClick();}
    }

    /**
     * The record switch: on opens a new .xls in the record folder and every reading shown becomes
     * a row of it; off writes it out. The files button opens the Files screen.
     */
    private void btn_MainFileClick(int id){
        // Stop writes the workbook out, drops it, restores the Record title and icon and shows a
        // toast. Start opens a fresh .xls named after the current second in the record folder,
        // with row numbers from 0.
        if(id == btMainRecord.getId()){
            if(isPhoneSave){
                isPhoneSave = false;
                mPhoneExcelFile.SaveLoggerRecordExcelFile();
                mPhoneExcelFile = null;
                btMainRecord.setText(R.string.record);
                btMainRecord.setIcon(R.drawable.icon_recdot);
                ui_showText(getResources().getString(R.string.data_save));
            } else {
                nPhoneSaveCount = 0;
                // file_openLoggerDataFile leaves the new workbook in the shared mExcelFile and
                // strLoggerDataFilePath. Both are copied straight away before anything else can
                // reopen them.
                file_openLoggerDataFile(-1, file_getFileName(true));
                mPhoneExcelFile = mExcelFile;
                strPhoneFilePath = strLoggerDataFilePath;
                isPhoneSave = true;
                btMainRecord.setText(R.string.record_stop);
                btMainRecord.setIcon(R.drawable.icon_pause);
            }
        } else if(id == btMainFiles.getId()){
            startActivity(new Intent(this, FileActivity.class));
        }
    }

    /**
     * Opens the camera screen; without the camera permission it is asked for first, and the next
     * tap opens the screen.
     */
    private void btn_MainCameraClick(int id){
        if(id != R.id.bt_main_camera){
            return;
        }
        // Request code 2 marks the camera dialog. onRequestPermissionsResult takes no action for
        // it, so the screen opens on the next tap once granted.
        if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
            return;
        }
        startActivity(new Intent(this, CameraActivity.class));
    }

    /**
     * Opens the logger screen of the selected meter.
     */
    private void btn_LoggerClick(){
        // The logger screen works on the selected meter, so without one nothing opens.
        if(nDeviceDetailPos==-1){
            return;
        }
        startActivity(new Intent(this, LoggerActivity.class));
    }

    /**
     * A meter request: 0xB5, product id, module id, cmd, params from byte 4, and byte 19 the low
     * byte of the sum of bytes 0..18.
     */
    public byte[] system_getMeterCmd(BLEDeviceObject dev, int cmd, int[] params){
        // Worked example: product 0x01, module 0x02, cmd 0x03 and one param 0x04 leave bytes 5 to
        // 18 at 0. The sum 0xB5+1+2+3+4 = 0xBF goes in byte 19. Java adds the bytes signed (-75+10
        // = -65), but the low byte is the same 0xBF. Bytes 4 to 18 hold at most 15 params; a 16th
        // lands on byte 19 and is overwritten by the checksum.
        byte[] data = new byte[20];
        data[0] = (byte)0xB5;
        data[1] = (byte)dev.pMeetProtocol.byteProductID;
        data[2] = (byte)dev.pMeetProtocol.byteModuleID;
        data[3] = (byte)cmd;
        for(int i=0;i<params.length;i++){
            data[4+i] = (byte)params[i];
        }
        int cs = 0;
        for(int i=0;i<19;i++){
            cs += data[i];
        }
        data[19] = (byte)cs;
        return data;
    }

    /**
     * A logger request: 0xB6, 0x14, cmd, params from byte 3, byte 18 the low byte of the sum of
     * bytes 0..17, and byte 19 0xFF.
     */
    public byte[] system_getLoggerCmd(int cmd, int[] params){
        // Worked example: cmd 0x01 with no params sums 0xB6+0x14+0x01 = 0xCB into byte 18, and
        // byte 19 is 0xFF. Params take bytes 3 to 17, so 15 fit before the checksum byte.
        byte[] data = new byte[20];
        data[0] = (byte)0xB6;
        data[1] = (byte)0x14;
        data[2] = (byte)cmd;
        for(int i=0;i<params.length;i++){
            data[3+i] = (byte)params[i];
        }
        int cs = 0;
        for(int i=0;i<18;i++){
            cs += data[i];
        }
        data[18] = (byte)cs;
        data[19] = (byte)0xFF;
        return data;
    }

    /**
     * Sends REMOTE_CMD_KEY_PRESS0 with the key as its one param to the selected meter. With the
     * socket flag set, the same 20 bytes go out as hex text over UDP and the BLE write is skipped.
     */
    public void btSetMeterKey(int key){
        if(nDeviceDetailPos==-1){
            return;
        }
        BLEDeviceObject dev = mBT4Base.arrayBLEDevices.get(nDeviceDetailPos);
        byte[] data = system_getMeterCmd(dev, iProtocol.REMOTE_CMD_KEY_PRESS0, new int[]{key});
        if(dev.pMeetProtocol.isSocketEnable){
            pUdpDriver.sendCmd(UdpDriver.byte2hex(data, data.length));
            return;
        }
        mBT4Base.writeData(dev, data);
    }

    /**
     * The alarm: the phone vibrates and the main screen shows ALARM; nHoldAlarmCount counts the
     * alarms while the hold timer runs. Every caller passes mode 0, the one kind of alarm.
     */
    public void system_enableAlarmMode(int mode){
        // The mode argument is not read. Each call vibrates for 200 ms, so a run of out-of-range
        // readings buzzes once per reading. The hold count grows only while the hold timer runs.
        if(isHoldTimerStart){
            nHoldAlarmCount++;
        }
        tvMidDigitalAlarm.setVisibility(View.VISIBLE);
        pVibrator.vibrate(200);
    }

    public void system_disableAlarmMode(){
        // Hides the ALARM text and cancels any vibration still running.
        tvMidDigitalAlarm.setVisibility(View.GONE);
        pVibrator.cancel();
    }

    /**
     * The alarm levels and hold mode the settings screen saved; levels 0, 50 and 100 and hold off
     * when nothing is saved.
     */
    public void system_loadSetting(){
        // The levels are stored as strings and parsed back, so a stored text that is not a number
        // makes parseDouble throw NumberFormatException here during onCreate.
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        dSettingAlarm0 = Double.parseDouble(sp.getString("alarm0", "0"));
        dSettingAlarm1 = Double.parseDouble(sp.getString("alarm1", "50"));
        dSettingAlarm2 = Double.parseDouble(sp.getString("alarm2", "100"));
        nHoldMode = sp.getInt("holdmode", 0);
    }

    /**
     * Writes the same keys system_loadSetting reads. apply() returns at once and the write
     * finishes in the background.
     */
    public void system_saveSetting(){
        getSharedPreferences("setting", MODE_PRIVATE).edit()
                .putString("alarm0", Double.toString(dSettingAlarm0))
                .putString("alarm1", Double.toString(dSettingAlarm1))
                .putString("alarm2", Double.toString(dSettingAlarm2))
                .putInt("holdmode", nHoldMode)
                .apply();
    }

    public String system_getCurDate(){
        String[] STR_DATE_FORMAT = {"yyyy/MM/dd", "MM/dd/yyyy", "dd/MM/yyyy"};
        // Example: mode 3 gives the "dd/MM/yyyy" pattern. The English locale keeps the digits and
        // separators the same on any phone.
        return new SimpleDateFormat(STR_DATE_FORMAT[nDateMode-1], Locale.ENGLISH).format(new Date());
    }

    /**
     * The time in the format nTimeMode chooses (1: 24 hours, 2: 12 hours with AM/PM), with the
     * seconds when isSecond is set.
     */
    public String system_getCurTime(boolean isSecond){
        // Examples: mode 1 with seconds gives "HH:mm:ss", e.g. 15:07:09. Mode 2 gives "hh:mm:ss
        // a", e.g. 03:07:09 PM.
        String format = (nTimeMode == 2) ? "hh:mm" : "HH:mm";
        if(isSecond){
            format += ":ss";
        }
        if(nTimeMode == 2){
            format += " a";
        }
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date());
    }

    /**
     * Every reading shown is published as a row to the meter's MQTT topic: date, time and the
     * logger strings 03..11 (mode, value, unit, product id, two more values and units, alarm).
     * While recording it also becomes a row of the .xls, after a running number, in the column
     * order LoggerDataInfo reads.
     */
    public void file_updateFileSaveData(BLEDeviceObject dev){
        // The publish runs for every displayed reading, recording or not, at QoS 0. Within this
        // class a reading is only displayed for the selected meter, and btn_DeviceClick runs
        // system_initMqtt before its first display, so pMqttDriver and strMqttTopic are set by
        // then.
        iProtocol p = dev.pMeetProtocol;
        String strRow = system_getCurDate() + "," + system_getCurTime(true) + "," +
                p.strLogger03 + "," + p.strLogger04 + "," + p.strLogger05 + "," + p.strLogger06 + "," + p.strLogger07 + "," +
                p.strLogger08 + "," + p.strLogger09 + "," + p.strLogger10 + "," + p.strLogger11;
        pMqttDriver.mqtt_pub(strMqttTopic, 0, strRow);
        if(isPhoneSave==false){
            return;
        }
        // Example: with nPhoneSaveCount 7 the row starts "00007," and the count moves to 8. Past
        // 99999 the number simply prints more digits.
        String logger = new DecimalFormat("#00000").format(nPhoneSaveCount++) + "," + strRow;
        mPhoneExcelFile.WriteLoggerRecordExcelFile(strPhoneFilePath, new LoggerDataInfo(logger));
    }

    /**
     * The folder the .xls records are kept in.
     */
    public String file_getRecordFolder(){
        // getExternalFilesDir gives the app's own external folder of that name and creates it when
        // missing.
        return getExternalFilesDir("Record").getPath();
    }

    /**
     * The folder the camera's .png photos are kept in.
     */
    public String file_getPhotoFolder(){
        return getExternalFilesDir("Photo").getPath();
    }

    /**
     * A new name from the current date and time; isExcel adds ".xls".
     */
    public String file_getFileName(boolean isExcel){
        // The stamp has the pattern yyyyMMdd_HHmmss, so two names made within the same second are
        // equal; file_openLoggerDataFile handles that clash.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        if(isExcel){
            name += ".xls";
        }
        return name;
    }

    /**
     * Opens a new workbook in the record folder. nFileNo is the meter logger file the rows come
     * from, and goes into the name; -1 means none.
     */
    public void file_openLoggerDataFile(int nFileNo, String strFileName){
        // Example: nFileNo 3 with "<stamp>.xls" becomes "File3_<stamp>.xls".
        if(nFileNo != -1){
            strFileName = "File" + nFileNo + "_" + strFileName;
        }
        strLoggerDataFilePath = file_getRecordFolder() + "/" + strFileName;
        // Example: if <stamp>.xls exists, <stamp>_2.xls is tried, then <stamp>_3.xls, and so on up
        // to the first free name.
        for(int n = 2; new File(strLoggerDataFilePath).exists(); n++){     // a recording begun in the same second
            strLoggerDataFilePath = file_getRecordFolder() + "/" + strFileName.replace(".xls", "_" + n + ".xls");
        }
        // Each open makes a new ExcelFile in the shared field; a workbook held there and not yet
        // saved is no longer reachable through it.
        mExcelFile = new ExcelFile();
        mExcelFile.CreateLoggerRecordExcelFile(strLoggerDataFilePath);
    }

    /**
     * Writes the workbook out; ExcelFile renames it after the alarms it saw.
     */
    public void file_saveLoggerDataFile(){
        // The null check lets this be called when nothing is open or when it was already saved.
        if(mExcelFile == null){
            return;
        }
        mExcelFile.SaveLoggerRecordExcelFile();
        mExcelFile = null;
    }

    @Override
    public void bleDidUpdateDeviceList() {
        // BT4Base reports a change in its device array; the text lines are rebuilt from it and the
        // list redrawn.
        ui_updateDeviceList();
    }

    @Override
    public void deviceDidGetMeasurement(int nDevPostion) {
        // Every meter's reading resets its own stale-data count, but only the selected meter's
        // reading goes on to a screen.
        BLEDeviceObject dev = mBT4Base.arrayBLEDevices.get(nDevPostion);
        // A measurement pushes back the device's stale-data timer.
        dev.nUpdateDataCount = 0;
        if(nDevPostion != nDeviceDetailPos){
            return;
        }
        // In mode 0 this is also the only path in this class to the MQTT publish and the recording
        // row. In modes 1 and 2 the reading goes to the gauge or curve screen SuperApplication
        // holds.
        if(nDeviceMode == 0){
            ui_updateDisplayView(dev);
        } else if(nDeviceMode == 1){
            ((PanelActivity)SuperApplication.app_getInstance().activity_panel).ui_updateDisplayView(dev);
        } else if(nDeviceMode == 2){
            ((CurvsActivity)SuperApplication.app_getInstance().activity_curvs).ui_updateDisplayView(dev);
        }
    }

    @Override
    public void deviceDidUpdateAuto(int nDevPostion) {
        if(nDevPostion != nDeviceDetailPos || nDeviceMode != 0){
            return;
        }
        // Only the main screen of the selected meter is blanked, with the value_none and unit_none
        // texts, until the next measurement redraws it.
        tvMidDigitalValue00.setText(R.string.value_none);tvMidDigitalUnit00.setText(R.string.unit_none);
        tvMidDigitalValue01.setText(R.string.value_none);tvMidDigitalUnit01.setText(R.string.unit_none);
        tvMidDigitalValue02.setText(R.string.value_none);tvMidDigitalUnit02.setText(R.string.unit_none);
    }

    @Override
    public void deviceDidGetStepOneData(int nDevPostion) {
        // Logger replies reach the logger screen only while it has set pLoggerActivity and only
        // for the selected meter; otherwise they are dropped. The handlers below follow the same
        // rule.
        if(pLoggerActivity != null && nDevPostion == nDeviceDetailPos){pLoggerActivity.deviceDidGetStepOneData();}
    }

    @Override
    public void deviceDidGetStepTwoData() {
    }

    @Override
    public void deviceDidGetTaskInfo(int nDevPostion) {
        if(pLoggerActivity != null && nDevPostion == nDeviceDetailPos){pLoggerActivity.deviceDidGetTaskInfo();}
    }

    @Override
    public void deviceDidSetTaskInfo(int nDevPostion) {
        if(pLoggerActivity != null && nDevPostion == nDeviceDetailPos){pLoggerActivity.deviceDidSetTaskInfo();}
    }

    @Override
    public void deviceDidSetTaskStart(int nDevPostion) {
        if(pLoggerActivity != null && nDevPostion == nDeviceDetailPos){pLoggerActivity.deviceDidSetTaskStart();}
    }

    @Override
    public void deviceDidOpenLogger(int nDevPostion) {
        if(pLoggerActivity != null && nDevPostion == nDeviceDetailPos){pLoggerActivity.deviceDidOpenLogger();}
    }

    @Override
    public void deviceDidExitLogger(int nDevPostion) {
        if(pLoggerActivity != null && nDevPostion == nDeviceDetailPos){pLoggerActivity.deviceDidExitLogger();}
    }

    @Override
    public void deviceDidReadOneData(int nDevPostion, String strYear, String strMonth, String strDay, String strRecordNo, String strTime, String strDataValue) {
        if(pLoggerActivity != null && nDevPostion == nDeviceDetailPos){pLoggerActivity.deviceDidReadOneData(strYear, strMonth, strDay, strRecordNo, strTime, strDataValue);}
    }

    @Override
    public void deviceDidGetFileCount(int nDevPostion) {
        if(pLoggerActivity != null && nDevPostion == nDeviceDetailPos){pLoggerActivity.deviceDidGetFileCount();}
    }

    @Override
    public void deviceDidGetFileInfo(int nDevPostion, String strsYear, String strsMonth, String strsDay, String strsTime,
                                     String streYear, String streMonth, String streDay, String streTime,
                                     String strfNo, String strdStart, String strdEnd, String strMode) {
        if(pLoggerActivity != null && nDevPostion == nDeviceDetailPos){pLoggerActivity.deviceDidGetFileInfo(strsYear, strsMonth, strsDay, strsTime,
                streYear, streMonth, streDay, streTime, strfNo, strdStart, strdEnd, strMode);}
    }

    @Override
    public void meterDidGetAlarmSettings(int nDevPostion) {
        // The settings screen gets the meter's alarm-setting replies only while SuperApplication
        // holds it; the position is passed on so it can find the meter.
        if(SuperApplication.app_getInstance().activity_setting != null){
            ((SettingActivity)SuperApplication.app_getInstance().activity_setting).meterDidGetAlarmSettings(nDevPostion);
        }
    }

    @Override
    public void meterDidSetAlarmSettings(int nDevPostion) {
        if(SuperApplication.app_getInstance().activity_setting != null){
            ((SettingActivity)SuperApplication.app_getInstance().activity_setting).meterDidSetAlarmSettings(nDevPostion);
        }
    }

    private void system_initTimer(){
        // Sets up the one-second tick. The handler field is assigned before the timer is
        // scheduled, because the task reads it on each run.
        pSystemTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                pSystemTimerHandler.sendMessage(msg);
            }
        };

        // what 1: the date and time are refreshed in the chosen formats, and the hold timer counts
        // up to nHoldTimerMax and ends, so button 5 can start it again.
        pSystemTimerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1 is handled; the task posts nothing else.
                if(msg.what == 1){
                    tvMidDigitalDate.setText(system_getCurDate());
                    tvMidDigitalTime.setText(system_getCurTime(true));
                    if(isHoldTimerStart){
                        // Example: the hold start sets count 4 and max 5, so the next tick reaches
                        // 5 and ends the hold, at most about a second after the press.
                        nHoldTimerCount++;
                        if(nHoldTimerCount>=nHoldTimerMax){
                            isHoldTimerStart = false;
                        }
                    }
                }
            }
        };

        // First run after 1000 ms, then every 1000 ms on the Timer's own thread, until onDestroy
        // cancels it.
        pSystemTimer = new Timer();
        pSystemTimer.schedule(pSystemTimerTask, 1000, 1000);
    }

    private void system_initSensor(){
        mSensorMgr = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
        // Only the accelerometer is used; onResume registers this activity for it.
        mSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * The same bands and debounce as the gauge and curve screens: a new orientation has to repeat
     * on three more samples. Settling at 90 opens the gauge, at 270 the curves, while a meter is
     * selected.
     */
    private void system_getOrientation(SensorEvent event) {
        // Bands, in m/s²: upright when z is within ±5, y ≥ 5 and |x| < 4. Left (90) when y ≤ 2 and
        // x ≤ -8, right (270) when y ≤ 2 and x ≥ 8. A phone lying flat (|z| > 5) or between bands
        // keeps the last value.
        float x=event.values[0],y=event.values[1],z=event.values[2];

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

        // Worked example: samples 90, 90, 90, 90. The first marks the change with count 0, and the
        // next three bring it to 1, 2 and 3; at 3 the gauge screen opens. A sample back at 0 in
        // between restarts the count, and settling at 0 opens nothing.
        if(this.nCurOrientation != this.nOldOrientation) {
            this.nOldOrientation = this.nCurOrientation;
            this.isOrientationChanged = true;
            this.nCurOrientationCount =0;
        } else if(this.isOrientationChanged) {
            this.nCurOrientationCount++;
            if(this.nCurOrientationCount >2) {
                this.isOrientationChanged = false;
                this.nCurOrientationCount =0;
                // The pending change is used up before this check, so a turn made with no meter
                // selected does not open a screen later; the phone has to turn away and back
                // again.
                if(nDeviceDetailPos==-1){
                    return;
                }
                if(nCurOrientation==90){
                    startActivity(new Intent(this, PanelActivity.class));
                } else if(nCurOrientation==270){
                    startActivity(new Intent(this, CurvsActivity.class));
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Other sensor types are ignored.
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            system_getOrientation(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * A new MQTT client for the selected meter: its address is the client id and its display name
     * the topic. The previous client is disconnected, and the connect and subscribe run on their
     * own thread, since they wait for the broker.
     */
    private void system_initMqtt(BLEDeviceObject dev){
        // Sets up the MQTT client for a newly selected meter; nothing outside this method changes
        // until pMqttDriver and strMqttTopic are replaced below.
        final MqttDriver pOldDriver = pMqttDriver;
        final MqttDriver pNewDriver = new MqttDriver();
        final String strTopic = dev.tagDisplayName;
        pNewDriver.setOnMqttListener(this);
        pNewDriver.mqtt_init(dev.tagAddress);
        // The fields switch at once on the main thread. Publishes from the next reading therefore
        // go to the new client even before its connect finishes on the other thread.
        pMqttDriver = pNewDriver;
        strMqttTopic = strTopic;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(pOldDriver != null){
                    // The old client is disconnected on the worker thread first, then the new one
                    // connects and subscribes to the meter's own topic.
                    pOldDriver.mqtt_disconnect();
                }
                pNewDriver.mqtt_connect();
                pNewDriver.mqtt_sub(strTopic, 0);
            }
        }).start();
    }

    // The drivers call these on their own threads: the text goes to the network line of the main
    // screen on the main thread.
    private void ui_showTextOnMain(final String str){
        // The drivers' callbacks use this to reach the network line.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvMidDigitalNet.setText(str);
            }
        });
    }

    @Override
    public void udpDidSendCmdSucc() {
        ui_showTextOnMain(getString(R.string.udp_ok));
    }

    @Override
    public void mqttDidConnected() {
        ui_showTextOnMain(getString(R.string.mqtt_connected));
    }

    @Override
    public void mqttDidDisconnected() {
        ui_showTextOnMain(getString(R.string.mqtt_disconnected));
    }

    @Override
    public void mqttDidRecvMessage(String topic, MqttMessage message) {
        // The payload bytes are decoded with the platform's default charset.
        ui_showTextOnMain(getString(R.string.mqtt_message, topic, new String(message.getPayload())));
    }

    @Override
    public void mqttDidSendMessage(IMqttDeliveryToken token) {
        ui_showTextOnMain(getString(R.string.mqtt_delivered));
    }

    private void system_initBluetooth(){
        // BT4Base gets this activity as its context and as both its list and device listeners.
        mBT4Base = new BT4Base(this, this, this);
        String[] permissions = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // If any one of the three is missing, all three are requested at once with code 1 and the
        // scan is left to onRequestPermissionsResult.
        for(String permission : permissions){
            if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(permissions, 1);
                return;
            }
        }
        mBT4Base.startScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 comes from system_initBluetooth, and the scan starts once that dialog returns.
        // Request 2, the camera, needs nothing here.
        if(requestCode == 1){
            mBT4Base.startScan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order: settings before any view, the date and time views before the timer whose handler
        // writes to them, and the list adapter before Bluetooth, whose device-list callback
        // redraws it. UDP comes last.
        super.onCreate(savedInstanceState);
        //去掉页面标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //手机保持常亮状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.layout_mainview);

        // SuperApplication keeps this instance so the other screens can reach its settings, files
        // and commands.
        SuperApplication.app_getInstance().app_setMainActivity(this);
        SuperApplication.app_getInstance().addActivity(this);

        system_loadSetting();

        ui_initDeviceList();

        ui_initButton();

        ui_initDigital();

        ui_initDateTime();

        ui_initFileButton();

        system_initTimer();

        system_initSensor();

        system_initBluetooth();

        pUdpDriver = new UdpDriver(this);
        pUdpDriver.setOnUdpDriverListener(this);
        pUdpDriver.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the gauge or the curves (singleTask brings this instance back).
        nDeviceMode = 0;
        // The sensor is listened to only while this screen is in front; onPause unregisters it, so
        // turning the phone on another screen does not open one from here.
        mSensorMgr.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorMgr.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock first, then closes the BLE link, the UDP driver and, when one was made,
        // the MQTT client, and finally leaves SuperApplication's list.
        pSystemTimer.cancel();
        mBT4Base.close();
        pUdpDriver.destroy();
        if(pMqttDriver != null){
            pMqttDriver.mqtt_disconnect();
        }
        SuperApplication.app_getInstance().deleteActivity(this);
    }
}
