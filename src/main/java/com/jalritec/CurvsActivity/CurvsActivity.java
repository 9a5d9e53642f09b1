/*
 * Shows a live curve graph and digital readout for the one BLE meter chosen in the main activity,
 * and sends that meter's key buttons back through it. onCreate takes the main activity from the
 * application singleton, copies its selected device, builds the views, creates the AnxisView graph
 * and the CurvsView readout, and starts a one-second timer. Each ui_updateDisplayView call maps
 * the device's tagType to one of nine display routines. Those routines fill CurvsView, set the
 * graph axes and switch the main activity's alarm, and the update then feeds the logger strings to
 * the graph. The display routines act only while the main activity's nDeviceMode is 2, and turning
 * the phone to an angle other than 270 returns to the main activity.
 */
package com.jalritec.CurvsActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalritec.FileAdapter.LoggerDataInfo;
import com.jalritec.imeet.Meet_Start_MainActivity;
import com.jalritec.imeet.R;
import com.jalritec.imeet.SuperApplication;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CurvsActivity extends Activity implements 
																			View.OnClickListener,
																			SensorEventListener,
																			AnxisView.OnGraphListener{
	/**************************** Device Information****************************/
	private static final int TYPE_DMMD 						= 0;
	/**
	 * Each TYPE value is the index of the matching name in the STR_DEVICE_TYPE array built in
	 * ui_updateDisplayView, starting with TYPE_DMMD at 0; the switch there and curve_GetCount rely
	 * on this, so both lists must keep the same order.
	 */
	private static final int TYPE_MOISTURE 					= 1;
	private static final int TYPE_METAL_AC 				= 2;
	private static final int TYPE_THERMO 					= 3;
	private static final int TYPE_GAS 						= 4;
	private static final int TYPE_THERMO_COUPLE 		= 5;
	private static final int TYPE_RGB 						= 6;
	private static final int TYPE_NCCV 						= 7;
	private static final int TYPE_FCCS 						= 8;
	/**
	 * Static, so all instances share it; onCreate sets it from the application singleton, and when
	 * it is null onCreate builds nothing and onResume returns before touching any view.
	 */
	private static Meet_Start_MainActivity mainActivity;
	/**
	 * Graph view added to the background layout in ui_initAxisView; it holds the per-curve Y
	 * ranges, the pause state and the cached rows that file_saveRecord writes out.
	 */
	public  AnxisView pAnxisView;
	/**
	 * Readout view that the display routines fill with values, labels, icons and alarm levels;
	 * onCreate creates it after the graph.
	 */
	public  CurvsView pCurvsView;
	
	/**************************** G-Sensor ****************************/
	private int nCurOrientation = 270;
	/**
	 * Orientation debounce state: nCurOrientation is the latest classified angle (0, 90 or 270,
	 * starting at 270), nOldOrientation the last distinct one, isOrientationChanged marks a change
	 * not yet confirmed, and nCurOrientationCount counts the matching samples since that change.
	 */
	private int nOldOrientation = 270;
	private boolean isOrientationChanged = false;
	private int nCurOrientationCount = 0;
	/**
	 * Obtained in system_initSensor; onResume registers the listener and onPause removes it, so
	 * samples arrive only while this activity is in the foreground.
	 */
	private SensorManager mSensorMgr;
	private Sensor mSensor;
	
	/**************************** System Timer ****************************/
	private Timer pSystemTimer 						= null;
	private TimerTask pSystemTimerTask 			= null;
	private Handler pSystemTimerHandler 		= null;
	/**
	 * Timer ticks since the last ui_updateDisplayView call; that call resets it to 0 and the timer
	 * task adds one each second, so once it passes nMaxUpdateDataCount the readout text views are
	 * blanked.
	 */
	public int nUpdateDataCount 						= 0;
	/**
	 * With 3, the fourth tick without an update blanks the readout: ticks take the count to 1, 2,
	 * 3 and 4, and 4 > 3 sends message 0 and resets the count, so blanking repeats every four
	 * seconds until data arrives again.
	 */
	private int nMaxUpdateDataCount 					= 3;
	
	/**************************** Main Button ****************************/
	private Button btLock 									= null;
	private Button btStart 									= null;
	/**
	 * Shown by graphDidPause while the graph is paused and hidden otherwise.
	 */
	private ImageView ivDataPause;
	
	/**************************** User Button Title ****************************/
	private Button btUser01;
	/**
	 * Five meter key buttons; each tag holds the Integer key code that btn_CurvsClick sends
	 * through the main activity's btSetMeterKey, and a button whose title is a single space is
	 * hidden.
	 */
	private Button btUser02;
	private Button btUser03;
	private Button btUser04;
	private Button btUser05;
	
	/**************************** ICON Title ****************************/
	public ImageView ivCurvsIcon1;
	public ImageView ivCurvsIcon2;
	public ImageView ivCurvsIcon3;
	public ImageView ivCurvsIcon4;
	public ImageView ivCurvsIcon5;
	public ImageView ivCurvsIcon6;
	public RelativeLayout layoutCurvsIcon;
	
	/**************************** Digital Value ****************************/
	public RelativeLayout layoutCurvsValue;
	/**
	 * The timer handler overwrites these with "----" and "--" when no update has arrived for four
	 * seconds.
	 */
	public TextView tvCurvsValue00;
	public TextView tvCurvsValue01;
	public TextView tvCurvsValue02;
	public TextView tvCurvsUnit00;
	public TextView tvCurvsUnit01;
	public TextView tvCurvsUnit02;
	
	/**************************** Label TextView ****************************/
	public RelativeLayout layoutCurvsLab;
	public TextView tvCurvsLab1;
	public TextView tvCurvsLab2;
	public TextView tvCurvsLab3;
	public TextView tvCurvsLab4;
	
	/**************************** Date ****************************/
	public RelativeLayout layoutCurvsDateTime;
	/**
	 * Date and time text copied from the main activity's digital date and time views at start-up,
	 * on each update and on each timer tick while a device is selected; clicks on them cycle the
	 * main activity's date and time modes.
	 */
	public TextView tvCurvsDate;
	public TextView tvCurvsTime;
	/**
	 * Visible when the main activity's phone-save flag or device-detail recording flag is set,
	 * hidden otherwise; it is set once, in ui_initDateTime.
	 */
	public ImageView ivCurvsRedDot;
	
	/**************************** Anxis View About ****************************/
	public RelativeLayout layoutCurvsAnxis;
	/**
	 * Range edit panel with the max and min fields and the save and cancel buttons; hidden at
	 * start and shown when a range label is clicked.
	 */
	private RelativeLayout layoutCurveSet;
	/**
	 * Range labels show a curve's range as "max\nmin"; an empty label means it has not been filled
	 * yet, which the display routines test before writing the graph's current range into it.
	 */
	public TextView tvCurvsRange1;
	public TextView tvCurvsRange2;
	public TextView tvCurvsRange3;
	private EditText etCurveMax;
	private EditText etCurveMin;
	private Button btnCurveSave;
	private Button btnCurveCancel;
	
	/**************************** File ****************************/
	public ImageView ivDataSave;

	/**
	 * Copied from the main activity in onCreate; onResume redraws the stored device object, while
	 * btn_CurvsClick reads the main activity's own position and device list instead.
	 */
	private int nDeviceDetailPos 				= 1;
	private BLEDeviceObject pDeviceDetailObj 	= null;
	
	/**
	 * system_getSetting overwrites these with the stored range or -1 before the graph sees them.
	 */
	private double dSettingRangeH1 				= 100;
	private double dSettingRangeL1 				= 100;
	private double dSettingRangeH2 				= 100;
	private double dSettingRangeL2 				= 100;
	private double dSettingRangeH3 				= 100;
	private double dSettingRangeL3 				= 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the window is configured
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		// Keeps the screen awake while the graph is shown; the full-screen flag above hides the
		// status bar.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		setContentView(R.layout.layout_curvsview);
		SuperApplication.app_getInstance().app_setCurvsActivity(this);
		mainActivity=(Meet_Start_MainActivity) SuperApplication.app_getInstance().activity_main;
		if(mainActivity!=null) {
			// Every display routine requires mode 2 before it draws, and onResume sets it again if
			// it has changed.
			mainActivity.nDeviceMode = 2;
			
			/* Setting Seek Position Mode */
			nDeviceDetailPos		= mainActivity.nDeviceDetailPos;
			pDeviceDetailObj 		= mainActivity.pDeviceDetailObj;
			
			/* Init Everything */
			system_initSensor();
			// The button, date and axis helpers read the main activity's views and fields
			// directly, so they can only run inside this null check.
			ui_initButton();
			ui_initIcon();
			ui_initValue();
			ui_initLab();
			ui_initDateTime();
			
			// The axis view must exist before the first update, which reads its ranges and pause
			// state.
			ui_initAxisView();
			// The alarm thresholds are copied once here; in the display routines a main value
			// below fLevel00 or above fLevel02 turns the alarm on.
			pCurvsView=new CurvsView(this,mainActivity);
			pCurvsView.fLevel00=(float) mainActivity.dSettingAlarm0;
			pCurvsView.fLevel01=(float) mainActivity.dSettingAlarm1;
			pCurvsView.fLevel02=(float) mainActivity.dSettingAlarm2;
			
			// These icons are looked up after the graph exists because graphDidPause switches
			// them.
			ivDataPause = (ImageView)findViewById(R.id.iv_data_pause);
			ivDataSave = (ImageView)findViewById(R.id.iv_data_save);
			ivDataSave.setOnClickListener(this);
			// The timer starts last because its handler writes to the value and date views found
			// above; its first tick comes one second later.
			system_initTimer();
		}
	}
	@Override
	protected void onPause() {
		// Stops accelerometer samples while the activity is not in the foreground, so an
		// orientation change cannot trigger an exit from the background.
		super.onPause();
		if (mSensorMgr != null){
			mSensorMgr.unregisterListener(this);
		}
	}
	@Override
    protected void onResume() {
        super.onResume();
		if (mSensorMgr != null){
			// Registers again the listener that onPause removed, at the platform's normal sensor
			// rate.
			mSensorMgr.registerListener(this, mSensor,SensorManager.SENSOR_DELAY_NORMAL);
		}
		// Without the main activity onCreate set nothing up.
		if(mainActivity==null){
			return;
		}
		// The display routines draw only in mode 2, so the mode is restored if it was changed
		// while this activity was paused.
		if(mainActivity.nDeviceMode!=2){
			mainActivity.nDeviceMode = 2;
		}
		// Redraws at once from the device object copied in onCreate instead of waiting for the
		// next update.
		ui_updateDisplayView(pDeviceDetailObj);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops its scheduled ticks, so no further messages are posted to the
		// handler.
		if(pSystemTimer!=null){
			pSystemTimer.cancel();
		}
	}
	@Override
	public Resources getResources() {
		// Every fetch of resources applies a default Configuration, which sets the font scale back
		// to 1, so the system font size setting does not change this layout.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key starts the main activity through btn_ExitActivity and consumes the event
		// instead of passing it to the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			btn_ExitActivity();
			return true;}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// After the save check, every click goes to both dispatchers; each compares the id against
		// its own views, so at most one of them acts and clicks on other views do nothing there.
		if(v.getId()==ivDataSave.getId()){
			file_saveRecord();
		}
		btn_CurvsClick(v.getId());
		btn_CurvsDateTimeClick(v.getId());
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only accelerometer events are handled, the one sensor this activity registers for.
		int type=event.sensor.getType();
		switch(type){
		case Sensor.TYPE_ACCELEROMETER:
			system_getOrientation(event);
			break;
		}
	}
	
	/**************************************************************************
	* @System_Functions
	**************************************************************************/
	private void system_initSensor(){
		// getDefaultSensor returns null on a device without an accelerometer.
		mSensorMgr = (SensorManager)this.getSystemService(SENSOR_SERVICE); 
		mSensor=mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	/**
	 * Runs for each accelerometer sample: it classifies the sample into an angle, publishes that
	 * angle to the main activity and, once a new angle has settled, returns to the main activity
	 * unless that angle is 270.
	 */
	private void system_getOrientation(SensorEvent event){
		float x,y,z;
		x=event.values[0];
		y=event.values[1];
		z=event.values[2];
		
		// Readings are in m/s²; unless the phone lies nearly flat (|z| > 5), y ≥ 5 with |x| < 4
		// gives 0, y ≤ 2 with x ≤ -8 gives 90, and y ≤ 2 with x ≥ 8 gives 270. For example (9.6,
		// 0.4, 1.2) gives 270; a sample that fits no rule keeps the previous angle.
		if(z>=-5 && z<=5){
			if(y >= 5 && x<4 && x>-4){
				nCurOrientation=0;
			}
			
			if(y <= 2 && x<=-8){
				nCurOrientation=90;
			}
			
			if(y <= 2 && x>=8){
				nCurOrientation=270;
			}
		}
		
		// The listener is registered only after onCreate has created the sensor manager, which it
		// does only with a main activity, so mainActivity is set whenever this runs.
		mainActivity.nCurOrientation=nCurOrientation;
		// A change arms the flag and restarts the count, and the same angle must then repeat three
		// more times. For samples 270, 0, 0, 0, 0, the first 0 arms the flag, the next three take
		// the count to 1, 2 and 3, and 3 > 2 clears the flag and exits because 0 is not 270.
		// Swinging back to 270 before that arms the flag again, and three steady 270 samples then
		// clear it without exiting.
		if(nCurOrientation != nOldOrientation){
			nOldOrientation=nCurOrientation;
		  isOrientationChanged=true;
			if(nCurOrientationCount != 0){
				nCurOrientationCount=0;
			}
		}else if( isOrientationChanged == true){
			nCurOrientationCount++;
			if(nCurOrientationCount > 2){
				isOrientationChanged=false;
				nCurOrientationCount=0;
				if(nCurOrientation!=270){
					btn_ExitActivity();
				}
			}
		}
	}
	/**
	 * The TimerTask runs on the Timer's own thread, so it only counts and posts messages. The
	 * Handler is built here on the UI thread during onCreate and does all the view work: message 0
	 * blanks the readout after missed updates, and message 1 refreshes date and time on every
	 * tick.
	 */
	private void system_initTimer(){
/* Initial System Timer Task */
		pSystemTimerTask=new TimerTask(){  
			public void run(){  
				// ui_updateDisplayView also resets this counter, on the UI thread.
				nUpdateDataCount++;
				if(nUpdateDataCount > nMaxUpdateDataCount){
					nUpdateDataCount=0;
					Message msg0=new Message();
					msg0.what = 0;
					pSystemTimerHandler.sendMessage(msg0);
				}
				
				// Message 1 is posted on every tick after any message 0, so the handler blanks the
				// values before refreshing the date and time.
				Message msg1=new Message();
				msg1.what = 1;
				pSystemTimerHandler.sendMessage(msg1);
			}};
						
/* Initial System Timer Display Handler */			
		pSystemTimerHandler=new Handler(){  
			public void handleMessage(Message msg){  
				if(msg.what==0){
					tvCurvsValue00.setText("----");
					tvCurvsUnit00.setText("--");
					tvCurvsValue01.setText("----");
					tvCurvsUnit01.setText("--");
					tvCurvsValue02.setText("----");
					tvCurvsUnit02.setText("--");
				}else if(msg.what==1){
					// With no device selected (position -1) the date and time stay as they are.
					if(mainActivity.nDeviceDetailPos!=-1){		/* Get Date Format */
						tvCurvsDate.setText(mainActivity.tvMidDigitalDate.getText());
						tvCurvsTime.setText(mainActivity.tvMidDigitalTime.getText());
					}
				}
			}};

/* Initial System Timer */
		pSystemTimer=new Timer();
		// The first run comes after 1000 ms and later runs every 1000 ms until onDestroy cancels
		// the timer.
		pSystemTimer.schedule(pSystemTimerTask, 1000,1000);
	}
	
	
	/**************************************************************************
	* @User_Interface_Functions
	**************************************************************************/
	private void ui_showText(String strText){
		Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Copies each main-activity button's title and tag so labels and key codes are right before
	 * the first update replaces them through ui_setUserButtonTitle; all seven buttons report to
	 * onClick.
	 */
	private void ui_initButton(){
		btUser01=(Button)findViewById(R.id.bt_curvs_btn01);
		btUser02=(Button)findViewById(R.id.bt_curvs_btn02);
		btUser03=(Button)findViewById(R.id.bt_curvs_btn03);
		btUser04=(Button)findViewById(R.id.bt_curvs_btn04);
		btUser05=(Button)findViewById(R.id.bt_curvs_btn05);
		btUser01.setText(mainActivity.btUser01.getText());
		btUser01.setTag(mainActivity.btUser01.getTag());
		btUser02.setText(mainActivity.btUser02.getText());
		btUser02.setTag(mainActivity.btUser02.getTag());
		btUser03.setText(mainActivity.btUser03.getText());
		btUser03.setTag(mainActivity.btUser03.getTag());
		btUser04.setText(mainActivity.btUser04.getText());
		btUser04.setTag(mainActivity.btUser04.getTag());
		btUser05.setText(mainActivity.btUser05.getText());
		btUser05.setTag(mainActivity.btUser05.getTag());
		btUser01.setOnClickListener(this);
		btUser02.setOnClickListener(this);
		btUser03.setOnClickListener(this);
		btUser04.setOnClickListener(this);
		btUser05.setOnClickListener(this);
		btLock=(Button)findViewById(R.id.bt_curvs_test);
		btStart=(Button)findViewById(R.id.bt_curvs_start);
		btLock.setOnClickListener(this);
		btStart.setOnClickListener(this);
	}
	private void ui_initIcon(){
		layoutCurvsIcon=(RelativeLayout) findViewById(R.id.layout_curvs_icon);
		ivCurvsIcon1 = (ImageView)findViewById(R.id.iv_curvs_icon1);
		ivCurvsIcon2 = (ImageView)findViewById(R.id.iv_curvs_icon2);
		ivCurvsIcon3 = (ImageView)findViewById(R.id.iv_curvs_icon3);
		ivCurvsIcon4 = (ImageView)findViewById(R.id.iv_curvs_icon4);
		ivCurvsIcon5 = (ImageView)findViewById(R.id.iv_curvs_icon5);
		ivCurvsIcon6 = (ImageView)findViewById(R.id.iv_curvs_icon6);
	}
	private void ui_initValue(){
		layoutCurvsValue = (RelativeLayout)findViewById(R.id.layout_curvs_value);
		tvCurvsValue00 = (TextView)findViewById(R.id.tv_curvs_value00);
		tvCurvsValue01 = (TextView)findViewById(R.id.tv_curvs_value01);
		tvCurvsValue02 = (TextView)findViewById(R.id.tv_curvs_value02);
		tvCurvsUnit00 = (TextView)findViewById(R.id.tv_curvs_unit00);
		tvCurvsUnit01 = (TextView)findViewById(R.id.tv_curvs_unit01);
		tvCurvsUnit02 = (TextView)findViewById(R.id.tv_curvs_unit02);
	}
	private void ui_initLab(){
		layoutCurvsLab = (RelativeLayout)findViewById(R.id.layout_curvs_lab);
		tvCurvsLab1 = (TextView)findViewById(R.id.tv_curvs_lab1);
		tvCurvsLab2 = (TextView)findViewById(R.id.tv_curvs_lab2);
		tvCurvsLab3 = (TextView)findViewById(R.id.tv_curvs_lab3);
		tvCurvsLab4 = (TextView)findViewById(R.id.tv_curvs_lab4);
	}
	/**
	 * Starts from the main activity's current date and time text and makes both views clickable,
	 * so btn_CurvsDateTimeClick can cycle their modes.
	 */
	private void ui_initDateTime(){
		layoutCurvsDateTime= (RelativeLayout)findViewById(R.id.layout_curvs_datetime);
		tvCurvsDate=(TextView)findViewById(R.id.tv_curvs_date);
		tvCurvsTime=(TextView)findViewById(R.id.tv_curvs_time);
		ivCurvsRedDot=(ImageView)findViewById(R.id.iv_curvs_recdot);
		tvCurvsDate.setText(mainActivity.tvMidDigitalDate.getText());
		tvCurvsTime.setText(mainActivity.tvMidDigitalTime.getText());
		tvCurvsDate.setOnClickListener(this);
		tvCurvsTime.setOnClickListener(this);
		
		// The red dot shows when either the phone-save flag or the device-detail recording flag of
		// the main activity is set.
		if(mainActivity.isPhoneSave==false && mainActivity.isDeviceDetailRec==false){
			ivCurvsRedDot.setVisibility(View.GONE);
		}else{
			ivCurvsRedDot.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Builds the graph, loads the stored ranges into it and wires the three range labels to the
	 * edit panel; onCreate runs this before any update because updates read the graph's ranges and
	 * pause state.
	 */
	private void ui_initAxisView(){
		layoutCurvsAnxis=(RelativeLayout) findViewById(R.id.layout_curvs_bg);
		pAnxisView=new AnxisView(this);
		pAnxisView.setOnGraphListener(this);
		// Index 1 inserts the graph as the layout's second child, drawn above the first; the
		// layout must already hold at least one child, or addView throws.
		layoutCurvsAnxis.addView(pAnxisView,1);
		// Stored ranges are loaded right after the graph exists and before any display routine
		// calls setAxisInfo.
		system_getSetting();
		tvCurvsRange1=(TextView) findViewById(R.id.tv_curvs_range1);
		tvCurvsRange1.setOnClickListener(
				new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each range label first selects its curve (1, 2 or 3) in the graph,
						// because curve_SettingsShow picks the panel colour from the selected
						// curve and the save button writes to it. The fields are then filled with
						// that curve's current max and min, so a max of 100 shows as "100.0".
						pAnxisView.setCurvePos(1);
						etCurveMax.setText(getFormatDouble(pAnxisView.dData1YMax));
						etCurveMin.setText(getFormatDouble(pAnxisView.dData1YMin));
						curve_SettingsShow(true);
					}});
		tvCurvsRange2=(TextView) findViewById(R.id.tv_curvs_range2);
		tvCurvsRange2.setOnClickListener(
				new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						pAnxisView.setCurvePos(2);
						etCurveMax.setText(getFormatDouble(pAnxisView.dData2YMax));
						etCurveMin.setText(getFormatDouble(pAnxisView.dData2YMin));
						curve_SettingsShow(true);
					}});
		tvCurvsRange3=(TextView) findViewById(R.id.tv_curvs_range3);
		tvCurvsRange3.setOnClickListener(
				new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						pAnxisView.setCurvePos(3);
						etCurveMax.setText(getFormatDouble(pAnxisView.dData3YMax));
						etCurveMin.setText(getFormatDouble(pAnxisView.dData3YMin));
						curve_SettingsShow(true);
					}});
		// The edit panel fields are looked up here, after the label listeners that use them are
		// attached but before any click can reach them.
		curve_initSettingsView();
	}
	/**
	 * Applies the five titles and key tags from the device protocol. A fourth title equal to
	 * "Laser", in any case, becomes a single space, and any button whose title is then a single
	 * space is hidden; an empty title stays visible. str_title_04 must not be null because
	 * equalsIgnoreCase is called on it. The int keys are stored as Integer tags, which
	 * btn_CurvsClick unboxes.
	 */
	private void ui_setUserButtonTitle(
			String str_title_01, String str_title_02, String str_title_03, String str_title_04, String str_title_05,
			int key01, int key02, int key03, int key04, int key05){
		String laser = "Laser";
		String updateString = " ";
		if(str_title_04.equalsIgnoreCase(laser))
			str_title_04 = updateString;
		btUser01.setText(str_title_01);
		btUser02.setText(str_title_02);
		btUser03.setText(str_title_03);
		btUser04.setText(str_title_04);
		btUser05.setText(str_title_05);
		btUser01.setTag(key01);
		btUser02.setTag(key02);
		btUser03.setTag(key03);
		btUser04.setTag(key04);
		btUser05.setTag(key05);
		if(btUser01.getText().toString().equalsIgnoreCase(updateString)==true)
			btUser01.setVisibility(View.GONE);
		else
			btUser01.setVisibility(View.VISIBLE);
		if(btUser02.getText().toString().equalsIgnoreCase(updateString)==true)
			btUser02.setVisibility(View.GONE);
		else
			btUser02.setVisibility(View.VISIBLE);
		if(btUser03.getText().toString().equalsIgnoreCase(updateString)==true)
			btUser03.setVisibility(View.GONE);
		else
			btUser03.setVisibility(View.VISIBLE);
		if(btUser04.getText().toString().equalsIgnoreCase(updateString)==true)
			btUser04.setVisibility(View.GONE);
		else
			btUser04.setVisibility(View.VISIBLE);
		if(btUser05.getText().toString().equalsIgnoreCase(updateString)==true)
			btUser05.setVisibility(View.GONE);
		else
			btUser05.setVisibility(View.VISIBLE);
	}
	/**
	 * Handles each new reading of the selected device. It resets the stale counter first, even
	 * when it does nothing else, so any call keeps the readout from being blanked. It stops there
	 * when dev or its tagType is null, when the graph is paused, or when tagType matches no name.
	 * Otherwise it refreshes date and time, runs the type's display routine, passes the device to
	 * the main activity's file_updateFileSaveData, updates the key buttons, appends the logger
	 * strings to the graph with the current date and time, and sets the graph's curve count.
	 */
	public void ui_updateDisplayView(BLEDeviceObject dev){
		int i = 0;
		int type = -1;
		String[] STR_DEVICE_TYPE=new String[]{
				"iDMMD", "iMoisture", "iMetal&AC", "iThermo", "iGas",
				"iThermoCouple", "iRGB", "iNCCV", "iFCCS",};
		nUpdateDataCount=0;
		if(dev!=null && dev.tagType!=null && !pAnxisView.isPause) {
			// The lookup ignores case and does not stop at a match, so "ithermo" gives index 3,
			// TYPE_THERMO, and an unknown tag leaves type at -1.
			for(i=0;i<STR_DEVICE_TYPE.length;i++){
				if(dev.tagType.equalsIgnoreCase(STR_DEVICE_TYPE[i]))
					type = i;
			}
			
			if(type!=-1){
				tvCurvsDate.setText(mainActivity.tvMidDigitalDate.getText());
				tvCurvsTime.setText(mainActivity.tvMidDigitalTime.getText());
				switch(type){
					case TYPE_DMMD:
							ui_setDisplayViewData00(dev.pMeetProtocol.iDMMD_t); 
							break;
					case TYPE_MOISTURE:
							ui_setDisplayViewData01(dev.pMeetProtocol.iMoisture_t);
							break;
					case TYPE_METAL_AC:
							ui_setDisplayViewData02(dev.pMeetProtocol.iMetalAC_t);
							break;
					case TYPE_THERMO:
							ui_setDisplayViewData03(dev.pMeetProtocol.iThermo_t);
							break;
					case TYPE_GAS:
							ui_setDisplayViewData04(dev.pMeetProtocol.iGas_t);
							break;
					case TYPE_THERMO_COUPLE:
							ui_setDisplayViewData05(dev.pMeetProtocol.iThermoCouple_t);
							break;	
					case TYPE_RGB:
							ui_setDisplayViewData06(dev.pMeetProtocol.iRGB_t);
							break;
					case TYPE_NCCV:
							ui_setDisplayViewData07(dev.pMeetProtocol.iNCCV_t);
							break;	
					case TYPE_FCCS:
							ui_setDisplayViewData08(dev.pMeetProtocol.iFCCS_t);
							break;
				}
				mainActivity.file_updateFileSaveData(dev);
				ui_setUserButtonTitle(
						dev.pMeetProtocol.strBtnTitle01,dev.pMeetProtocol.strBtnTitle02,
						dev.pMeetProtocol.strBtnTitle03,dev.pMeetProtocol.strBtnTitle04,
						dev.pMeetProtocol.strBtnTitle05,dev.pMeetProtocol.nBtnTag01,
						dev.pMeetProtocol.nBtnTag02,dev.pMeetProtocol.nBtnTag03,
						dev.pMeetProtocol.nBtnTag04,dev.pMeetProtocol.nBtnTag05);
				
				// The logger strings are passed in the order 04, 05, 03 and then 06 to 11, not in
				// numeric order; keep that order when changing this call.
				pAnxisView.setCurvesData(
						mainActivity.system_getCurDate(), mainActivity.system_getCurTime(true),
							dev.pMeetProtocol.strLogger04,dev.pMeetProtocol.strLogger05,dev.pMeetProtocol.strLogger03,
							dev.pMeetProtocol.strLogger06,dev.pMeetProtocol.strLogger07,dev.pMeetProtocol.strLogger08,
							dev.pMeetProtocol.strLogger09,dev.pMeetProtocol.strLogger10,dev.pMeetProtocol.strLogger11);
				// curve_GetCount also shows or hides range labels 2 and 3 for this device before
				// the graph is told the count.
				int count=curve_GetCount(type,dev.pMeetProtocol.byteProductID);
				pAnxisView.setCurvesCount(count);
			}
		}
	}
	/**
	 * Display routine for the iDMMD type, and the pattern the other eight follow. It acts only
	 * with a device object and mode 2. It copies range, value and product ID into CurvsView, fills
	 * value slots 0 to 2, text positions 1 to 6 and image positions 1 to 6 (null clears a slot),
	 * sets curve 1 of the graph, fills range label 1 once and switches the alarm.
	 */
	private void ui_setDisplayViewData00(Meet_iDMMD obj){
		if(obj!=null && mainActivity.nDeviceMode==2){
			pCurvsView.fMaxRange=obj.fMaxRange;
// Setting Device Range
			pCurvsView.fValue=obj.fValue00;
			pCurvsView.fRange=obj.fRange00;
			pCurvsView.strProductID=obj.strProductID;
// Setting Digital Icon
			pCurvsView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);	
			pCurvsView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.BLUE);	
			pCurvsView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.RED);
// Setting Icon Info
			pCurvsView.setTextOnPos(1,obj.strAuto,Color.LTGRAY,false);		
			pCurvsView.setTextOnPos(2,obj.strMax,Color.LTGRAY,false);		
			pCurvsView.setTextOnPos(3,obj.strMin,Color.LTGRAY,false);		
			pCurvsView.setTextOnPos(4,null,0,false);							
			pCurvsView.setTextOnPos(5,null,0,false);							
			pCurvsView.setTextOnPos(6,null,0,false);	
			
			pCurvsView.setImageOnPos(1,obj.strDfs);
			pCurvsView.setImageOnPos(2,obj.strAdj);
			pCurvsView.setImageOnPos(3,obj.strBuz);
			pCurvsView.setImageOnPos(4,obj.strHold);
			pCurvsView.setImageOnPos(5,obj.strPeak);
			pCurvsView.setImageOnPos(6,obj.strInRush);
			
			pAnxisView.setAxisInfo(1, obj.fRange00, pCurvsView.fMaxRange, 
					0, Color.BLUE);
			// Label 1 is filled only while empty, so after the first reading it keeps that text
			// until the edit panel's save replaces it; later axis changes from the meter do not
			// show in it.
			if(tvCurvsRange1.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData1YMax);
				String str_min = getFormatDouble(pAnxisView.dData1YMin);
				tvCurvsRange1.setText(str_max+"\n"+str_min);
				tvCurvsRange1.setBackgroundResource(R.drawable.bg_range_b);
			}

			// Only the main value is tested: with fLevel00 = 10 and fLevel02 = 50, a reading of 60
			// or 5 enables alarm mode 0 and a reading of 30 disables the alarm; a value equal to a
			// level counts as inside.
			if(obj.fValue00 < pCurvsView.fLevel00){
				mainActivity.system_enableAlarmMode(0);
			}else if(obj.fValue00 > pCurvsView.fLevel02){
				mainActivity.system_enableAlarmMode(0);
			}else{
				mainActivity.system_disableAlarmMode();
			}
		}
	}
	/**
	 * iMoisture routine: like iDMMD but with black secondary values, label03 and label04 on text
	 * positions 4 and 3 flashing by isAHFlash and isALFlash, and all six images taken from the
	 * device.
	 */
	private void ui_setDisplayViewData01(Meet_iMoisture obj){
		if(obj!=null && mainActivity.nDeviceMode==2){
			pCurvsView.fMaxRange=obj.fMaxRange;
// Setting Device Range
			pCurvsView.fValue=obj.fValue00;
			pCurvsView.fRange=obj.fRange00;
			pCurvsView.strProductID=obj.strProductID;
// Setting Digital Icon
			pCurvsView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);				
			pCurvsView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.BLACK);			
			pCurvsView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLACK);
// Setting Icon Info
			pCurvsView.setTextOnPos(1,null,0,false);						
			pCurvsView.setTextOnPos(2,obj.strLabel01,Color.WHITE,false);		
			pCurvsView.setTextOnPos(4,obj.strLabel03,Color.WHITE,obj.isAHFlash);	
			pCurvsView.setTextOnPos(3,obj.strLabel04,Color.WHITE,obj.isALFlash);	
			pCurvsView.setTextOnPos(5,null,0,false);							
			pCurvsView.setTextOnPos(6,null,0,false);
			
			pCurvsView.setImageOnPos(1, obj.strImage01);						
			pCurvsView.setImageOnPos(2, obj.strImage02);							
			pCurvsView.setImageOnPos(3, obj.strImage03);						
			pCurvsView.setImageOnPos(4, obj.strImage04);														
			pCurvsView.setImageOnPos(5, obj.strImage05);
			pCurvsView.setImageOnPos(6, obj.strImage06);
			

			pAnxisView.setAxisInfo(1,obj.fRange00, pCurvsView.fMaxRange,
					0, Color.BLUE);
			if(tvCurvsRange1.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData1YMax);
				String str_min = getFormatDouble(pAnxisView.dData1YMin);
				tvCurvsRange1.setText(str_max+"\n"+str_min);
			}

			if(obj.fValue00 < pCurvsView.fLevel00){
				mainActivity.system_enableAlarmMode(0);
			}else if(obj.fValue00 > pCurvsView.fLevel02){
				mainActivity.system_enableAlarmMode(0);
			}else{
				mainActivity.system_disableAlarmMode();
			}
		}
	}
	/**
	 * iMetal&AC routine: only value slot 0 is filled and slots 1 and 2 are cleared; text position
	 * 2 and images 3, 5 and 6 come from the device.
	 */
	private void ui_setDisplayViewData02(Meet_iMetalAC obj){
		if(obj!=null && mainActivity.nDeviceMode==2){
			pCurvsView.fMaxRange=obj.fMaxRange;
// Setting Device Range
			pCurvsView.fValue=obj.fValue00;
			pCurvsView.fRange=obj.fRange00;
			pCurvsView.strProductID=obj.strProductID;
// Setting Digital Icon
			pCurvsView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);	
			pCurvsView.setValueOnPos(1,null,null,Color.WHITE);	
			pCurvsView.setValueOnPos(2,null,null,Color.WHITE);
// Setting Icon Info
			pCurvsView.setTextOnPos(1,null,0,false);		
			pCurvsView.setTextOnPos(2,obj.strLabel01,Color.WHITE,false);		
			pCurvsView.setTextOnPos(3,null,0,false);							
			pCurvsView.setTextOnPos(4,null,0,false);							
			pCurvsView.setTextOnPos(5,null,0,false);							
			pCurvsView.setTextOnPos(6,null,0,false);
			
			pCurvsView.setImageOnPos(1,null);
			pCurvsView.setImageOnPos(2,null);
			pCurvsView.setImageOnPos(3,obj.strImage03);						
			pCurvsView.setImageOnPos(4,null);
			pCurvsView.setImageOnPos(5,obj.strImage05);	
			pCurvsView.setImageOnPos(6,obj.strImage06);
			
			pAnxisView.setAxisInfo(1,obj.fRange00, pCurvsView.fMaxRange,
					0, Color.BLUE);
			if(tvCurvsRange1.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData1YMax);
				String str_min = getFormatDouble(pAnxisView.dData1YMin);
				tvCurvsRange1.setText(str_max+"\n"+str_min);
				tvCurvsRange1.setBackgroundResource(R.drawable.bg_range_b);
			}

			if(obj.fValue00 < pCurvsView.fLevel00){
				mainActivity.system_enableAlarmMode(0);
			}else if(obj.fValue00 > pCurvsView.fLevel02){
				mainActivity.system_enableAlarmMode(0);
			}else{
				mainActivity.system_disableAlarmMode();
			}
		}
	}
	/**
	 * iThermo routine; it also requires a product ID, because the ID is compared to pick colours:
	 * the one ID tested here gets blue and red secondary values, any other gets black. Curve 1
	 * uses obj.fMaxRange, the value just copied into CurvsView. Each flash flag joins a low and a
	 * high alarm flag with |, so either one makes the label flash.
	 */
	private void ui_setDisplayViewData03(Meet_iThermo obj){
		if(obj!=null && obj.strProductID!=null && mainActivity.nDeviceMode==2){
			pCurvsView.fMaxRange=obj.fMaxRange;
// Setting Device Range
			pCurvsView.fValue=obj.fValue00;
			pCurvsView.fRange=obj.fRange00;
			pCurvsView.strProductID=obj.strProductID;
// Setting Digital Icon
			pCurvsView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);	
			if(obj.strProductID.equalsIgnoreCase("MS-WLDM1")){
				pCurvsView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.BLUE);
				pCurvsView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.RED);
			}else{
				pCurvsView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.BLACK);
				pCurvsView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLACK);
			}
// Setting Icon Info
			pCurvsView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);		
			pCurvsView.setTextOnPos(2,obj.strLabel02,Color.WHITE,false);		
			pCurvsView.setTextOnPos(3,obj.strLabel03,Color.WHITE,obj.isAlarm1LF | obj.isAlarm1HF);							
			pCurvsView.setTextOnPos(4,obj.strLabel04,Color.WHITE,obj.isAlarm0LF | obj.isAlarm0HF);							
			pCurvsView.setTextOnPos(5,null,0,false);							
			pCurvsView.setTextOnPos(6,null,0,false);
			
			pCurvsView.setImageOnPos(1,null);
			pCurvsView.setImageOnPos(2,obj.strImage02);	
			pCurvsView.setImageOnPos(3,obj.strImage03);						
			pCurvsView.setImageOnPos(4,null);							
			pCurvsView.setImageOnPos(5,obj.strImage05);
			pCurvsView.setImageOnPos(6,obj.strImage06);
			
			pAnxisView.setAxisInfo(1, obj.fRange00, obj.fMaxRange,
					0, Color.BLUE);
			if(tvCurvsRange1.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData1YMax);
				String str_min = getFormatDouble(pAnxisView.dData1YMin);
				tvCurvsRange1.setText(str_max+"\n"+str_min);
				tvCurvsRange1.setBackgroundResource(R.drawable.bg_range_b);
			}
			// The second, orange curve passes a fixed 1 where curve 1 passes the maximum range,
			// and its label gets the orange background to match.
			pAnxisView.setAxisInfo(2, obj.fRange01, 1, 
					0, Color.rgb(255, 128, 0));
			if(tvCurvsRange2.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData2YMax);
				String str_min = getFormatDouble(pAnxisView.dData2YMin);
				tvCurvsRange2.setText(str_max+"\n"+str_min);
				tvCurvsRange2.setBackgroundResource(R.drawable.bg_range_o);
			}

			if(obj.fValue00 < pCurvsView.fLevel00){
				mainActivity.system_enableAlarmMode(0);
			}else if(obj.fValue00 > pCurvsView.fLevel02){
				mainActivity.system_enableAlarmMode(0);
			}else{
				mainActivity.system_disableAlarmMode();
			}
		}
	}
	/**
	 * iGas routine: sets three curves (blue, orange and green) with the same maximum range and
	 * fills range labels 1 to 3 once each; curve_GetCount then shows only as many labels as the
	 * product ID needs.
	 */
	private void ui_setDisplayViewData04(Meet_iGas obj){
		if(obj!=null && mainActivity.nDeviceMode==2){
			pCurvsView.fMaxRange=obj.fMaxRange;
// Setting Device Range
			pCurvsView.fValue=obj.fValue00;
			pCurvsView.fRange=obj.fRange00;
			pCurvsView.strProductID=obj.strProductID;
// Setting Digital Icon
			pCurvsView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);	
			pCurvsView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.BLACK);
			pCurvsView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLACK);
// Setting Icon Info
			pCurvsView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);		
			pCurvsView.setTextOnPos(2,obj.strLabel02,Color.WHITE,false);		
			pCurvsView.setTextOnPos(3,null,0,false);							
			pCurvsView.setTextOnPos(4,obj.strLabel04,Color.WHITE,obj.isAlarm0LF | obj.isAlarm0HF);							
			pCurvsView.setTextOnPos(5,null,0,false);							
			pCurvsView.setTextOnPos(6,null,0,false);
			
			pCurvsView.setImageOnPos(1,null);
			pCurvsView.setImageOnPos(2,null);
			pCurvsView.setImageOnPos(3,obj.strImage03);						
			pCurvsView.setImageOnPos(4,null);							
			pCurvsView.setImageOnPos(5,obj.strImage05);
			pCurvsView.setImageOnPos(6,obj.strImage06);
			
			pAnxisView.setAxisInfo(1, obj.fRange00, pCurvsView.fMaxRange,
					0, Color.BLUE);
			if(tvCurvsRange1.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData1YMax);
				String str_min = getFormatDouble(pAnxisView.dData1YMin);
				tvCurvsRange1.setText(str_max+"\n"+str_min);
				tvCurvsRange1.setBackgroundResource(R.drawable.bg_range_b);
			}
			pAnxisView.setAxisInfo(2, obj.fRange01, pCurvsView.fMaxRange,
					0, Color.rgb(255, 128, 0));
			if(tvCurvsRange2.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData2YMax);
				String str_min = getFormatDouble(pAnxisView.dData2YMin);
				tvCurvsRange2.setText(str_max+"\n"+str_min);
				tvCurvsRange2.setBackgroundResource(R.drawable.bg_range_o);
			}
			pAnxisView.setAxisInfo(3, obj.fRange02, pCurvsView.fMaxRange,
					0, Color.GREEN);
			if(tvCurvsRange3.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData3YMax);
				String str_min = getFormatDouble(pAnxisView.dData3YMin);
				tvCurvsRange3.setText(str_max+"\n"+str_min);
				tvCurvsRange3.setBackgroundResource(R.drawable.bg_range_g);
			}
			

			if(obj.fValue00 < pCurvsView.fLevel00){
				mainActivity.system_enableAlarmMode(0);
			}else if(obj.fValue00 > pCurvsView.fLevel02){
				mainActivity.system_enableAlarmMode(0);
			}else{
				mainActivity.system_disableAlarmMode();
			}
		}
	}
	/**
	 * iThermoCouple routine: one value slot, text positions 1 to 4 with positions 3 and 4 flashing
	 * on the alarm 1 and alarm 0 flags, and only images 3 and 6.
	 */
	private void ui_setDisplayViewData05(Meet_iThermoCouple obj){
		if(obj!=null && mainActivity.nDeviceMode==2){
			pCurvsView.fMaxRange=obj.fMaxRange;
// Setting Device Range
			pCurvsView.fValue=obj.fValue00;
			pCurvsView.fRange=obj.fRange00;
			pCurvsView.strProductID=obj.strProductID;
// Setting Digital Icon
			pCurvsView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);	
			pCurvsView.setValueOnPos(1,null,null,Color.WHITE);
			pCurvsView.setValueOnPos(2,null,null,Color.WHITE);
// Setting Icon Info
			pCurvsView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);		
			pCurvsView.setTextOnPos(2,obj.strLabel02,Color.WHITE,false);		
			pCurvsView.setTextOnPos(3,obj.strLabel03,Color.WHITE,obj.isAlarm1LF | obj.isAlarm1HF);							
			pCurvsView.setTextOnPos(4,obj.strLabel04,Color.WHITE,obj.isAlarm0LF | obj.isAlarm0HF);							
			pCurvsView.setTextOnPos(5,null,0,false);							
			pCurvsView.setTextOnPos(6,null,0,false);
			
			pCurvsView.setImageOnPos(1,null);
			pCurvsView.setImageOnPos(2,null);
			pCurvsView.setImageOnPos(3,obj.strImage03);						
			pCurvsView.setImageOnPos(4,null);							
			pCurvsView.setImageOnPos(5,null);
			pCurvsView.setImageOnPos(6,obj.strImage06);
			
			pAnxisView.setAxisInfo(1, obj.fRange00, pCurvsView.fMaxRange,
					0, Color.BLUE);
			if(tvCurvsRange1.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData1YMax);
				String str_min = getFormatDouble(pAnxisView.dData1YMin);
				tvCurvsRange1.setText(str_max+"\n"+str_min);
				tvCurvsRange1.setBackgroundResource(R.drawable.bg_range_b);
			}

			if(obj.fValue00 < pCurvsView.fLevel00){
				mainActivity.system_enableAlarmMode(0);
			}else if(obj.fValue00 > pCurvsView.fLevel02){
				mainActivity.system_enableAlarmMode(0);
			}else{
				mainActivity.system_disableAlarmMode();
			}
		}
	}
	/**
	 * iRGB routine: the three values are coloured red, green and blue, text positions 2 and 3
	 * flash by isAHFlash and isALFlash, and curve 1 and its range label use red instead of blue.
	 */
	private void ui_setDisplayViewData06(Meet_iRGB obj){
		if(obj!=null && mainActivity.nDeviceMode==2){
			pCurvsView.fMaxRange=obj.fMaxRange;
// Setting Device Range
			pCurvsView.fValue=obj.fValue00;
			pCurvsView.fRange=obj.fRange00;
			pCurvsView.strProductID=obj.strProductID;
// Setting Digital Icon
			pCurvsView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.RED);	
			pCurvsView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.GREEN);
			pCurvsView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLUE);
// Setting Icon Info
			pCurvsView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);		
			pCurvsView.setTextOnPos(2,obj.strLabel02,Color.WHITE,obj.isAHFlash);		
			pCurvsView.setTextOnPos(3,obj.strLabel03,Color.WHITE,obj.isALFlash);							
			pCurvsView.setTextOnPos(4,obj.strLabel05,Color.WHITE,false);							
			pCurvsView.setTextOnPos(5,null,0,false);							
			pCurvsView.setTextOnPos(6,null,0,false);
			
			pCurvsView.setImageOnPos(1,obj.strImage01);
			pCurvsView.setImageOnPos(2,obj.strImage02);	
			pCurvsView.setImageOnPos(3,obj.strImage03);						
			pCurvsView.setImageOnPos(4,obj.strImage04);							
			pCurvsView.setImageOnPos(5,null);
			pCurvsView.setImageOnPos(6,obj.strImage06);
			
			pAnxisView.setAxisInfo(1, obj.fRange00, pCurvsView.fMaxRange, 
					0, Color.RED);
			if(tvCurvsRange1.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData1YMax);
				String str_min = getFormatDouble(pAnxisView.dData1YMin);
				tvCurvsRange1.setText(str_max+"\n"+str_min);
				tvCurvsRange1.setBackgroundResource(R.drawable.bg_range_r);
			}

			if(obj.fValue00 < pCurvsView.fLevel00){
				mainActivity.system_enableAlarmMode(0);
			}else if(obj.fValue00 > pCurvsView.fLevel02){
				mainActivity.system_enableAlarmMode(0);
			}else{
				mainActivity.system_disableAlarmMode();
			}
		}
	}
	/**
	 * iNCCV routine: three values with green and blue secondaries; only text position 1 and image
	 * 6 are set, and every other text and image slot is cleared.
	 */
	private void ui_setDisplayViewData07(Meet_iNCCV obj){
		if(obj!=null && mainActivity.nDeviceMode==2){
			pCurvsView.fMaxRange=obj.fMaxRange;
// Setting Device Range
			pCurvsView.fValue=obj.fValue00;
			pCurvsView.fRange=obj.fRange00;
			pCurvsView.strProductID=obj.strProductID;
// Setting Digital Icon
			pCurvsView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);	
			pCurvsView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.GREEN);
			pCurvsView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLUE);
// Setting Icon Info
			pCurvsView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);
			pCurvsView.setTextOnPos(2,null,0,false);							
			pCurvsView.setTextOnPos(3,null,0,false);							
			pCurvsView.setTextOnPos(4,null,0,false);							
			pCurvsView.setTextOnPos(5,null,0,false);							
			pCurvsView.setTextOnPos(6,null,0,false);
			
			pCurvsView.setImageOnPos(1,null);
			pCurvsView.setImageOnPos(2,null);
			pCurvsView.setImageOnPos(3,null);						
			pCurvsView.setImageOnPos(4,null);							
			pCurvsView.setImageOnPos(5,null);
			pCurvsView.setImageOnPos(6,obj.strImage06);
			
			pAnxisView.setAxisInfo(1, obj.fRange00, pCurvsView.fMaxRange,
					0, Color.BLUE);
			if(tvCurvsRange1.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData1YMax);
				String str_min = getFormatDouble(pAnxisView.dData1YMin);
				tvCurvsRange1.setText(str_max+"\n"+str_min);
				tvCurvsRange1.setBackgroundResource(R.drawable.bg_range_b);
			}

			if(obj.fValue00 < pCurvsView.fLevel00){
				mainActivity.system_enableAlarmMode(0);
			}else if(obj.fValue00 > pCurvsView.fLevel02){
				mainActivity.system_enableAlarmMode(0);
			}else{
				mainActivity.system_disableAlarmMode();
			}
		}
	}
	/**
	 * iFCCS routine: label03 goes on text position 4 and label04 on position 3, flashing on the
	 * alarm 1 and alarm 0 flags; curve 1 uses obj.fMaxRange directly.
	 */
	private void ui_setDisplayViewData08(Meet_iFCCS obj){
		if(obj!=null && mainActivity.nDeviceMode==2){
			pCurvsView.fMaxRange=obj.fMaxRange;
// Setting Device Range
			pCurvsView.fValue=obj.fValue00;
			pCurvsView.fRange=obj.fRange00;
			pCurvsView.strProductID=obj.strProductID;
// Setting Digital Icon
			pCurvsView.setValueOnPos(0,obj.strValue00,obj.strUnit00,Color.WHITE);	
			pCurvsView.setValueOnPos(1,obj.strValue01,obj.strUnit01,Color.GREEN);
			pCurvsView.setValueOnPos(2,obj.strValue02,obj.strUnit02,Color.BLUE);
// Setting Icon Info
			pCurvsView.setTextOnPos(1,obj.strLabel01,Color.WHITE,false);		
			pCurvsView.setTextOnPos(2,null,0,false);		
			pCurvsView.setTextOnPos(4,obj.strLabel03,Color.WHITE,obj.isAlarm1LF | obj.isAlarm1HF);							
			pCurvsView.setTextOnPos(3,obj.strLabel04,Color.WHITE,obj.isAlarm0LF | obj.isAlarm0HF);							
			pCurvsView.setTextOnPos(5,null,0,false);							
			pCurvsView.setTextOnPos(6,null,0,false);
			
			pCurvsView.setImageOnPos(1,null);
			pCurvsView.setImageOnPos(2,null);
			pCurvsView.setImageOnPos(3,obj.strImage03);						
			pCurvsView.setImageOnPos(4,obj.strImage04);							
			pCurvsView.setImageOnPos(5,obj.strImage05);
			pCurvsView.setImageOnPos(6,obj.strImage06);
			
			pAnxisView.setAxisInfo(1, obj.fRange00, obj.fMaxRange,
					0, Color.BLUE);
			if(tvCurvsRange1.getText().toString().length()==0){
				String str_max = getFormatDouble(pAnxisView.dData1YMax);
				String str_min = getFormatDouble(pAnxisView.dData1YMin);
				tvCurvsRange1.setText(str_max+"\n"+str_min);
				tvCurvsRange1.setBackgroundResource(R.drawable.bg_range_b);
			}

			if(obj.fValue00 < pCurvsView.fLevel00){
				mainActivity.system_enableAlarmMode(0);
			}else if(obj.fValue00 > pCurvsView.fLevel02){
				mainActivity.system_enableAlarmMode(0);
			}else{
				mainActivity.system_disableAlarmMode();
			}
		}
	}
	
	
	/**************************************************************************
	* @User_Interface_Functions
	**************************************************************************/
	private void btn_CurvsDateTimeClick(int id){
		// While a device is selected, a date click cycles the main activity's date mode 1, 2, 3, 1
		// and a time click cycles its time mode 1, 2, 1; other ids change nothing.
		if(mainActivity.nDeviceDetailPos!=-1){
			if(id==tvCurvsDate.getId()){
				mainActivity.nDateMode++;
				if(mainActivity.nDateMode > 3)
					mainActivity.nDateMode = 1;
			}else if(id==tvCurvsTime.getId()){
				mainActivity.nTimeMode++;
				if(mainActivity.nTimeMode > 2)
					mainActivity.nTimeMode = 1;
			}
		}
	}
	/**
	 * Sends a meter key for a user-button click, apart from the hold case. The device comes from
	 * the main activity's device list at its current position, not from the copy taken in
	 * onCreate.
	 */
	private void btn_CurvsClick(int id){
		// 0xFF marks "no user button matched", so clicks on other views send nothing.
		int key=0xFF;
		if(mainActivity.nDeviceDetailPos!=-1){
			BLEDeviceObject dev = mainActivity.mBT4Base.arrayBLEDevices.get(mainActivity.nDeviceDetailPos);
	    	if(dev!=null){
	    		// The hold case needs hold mode 1, the fifth button and an iDMMD device together;
	    		// if any part fails the click is handled as a normal key, so buttons 1 to 4 still
	    		// send keys in hold mode.
	    		if(mainActivity.nHoldMode==1 && id==btUser05.getId() && dev.tagType.equalsIgnoreCase("iDMMD")){	/* Hold Mode Timer */
	    			// A press while the hold timer runs is ignored. Starting it sets count 4, max
	    			// 5 and no alarms, puts fValue02 and fValue01 at opposite extremes, and sets
	    			// the main value to VALUE_IS_NONE with "----" as its text.
	    			if(mainActivity.isHoldTimerStart==false){
	    				mainActivity.isHoldTimerStart=true;
	    				mainActivity.nHoldTimerCount=4;
	    				mainActivity.nHoldTimerMax=5;
	    				mainActivity.nHoldAlarmCount=0;
	    				dev.pMeetProtocol.iDMMD_t.fValue02=-65535;
	    				dev.pMeetProtocol.iDMMD_t.fValue01=65535;
	    				dev.pMeetProtocol.iDMMD_t.fValue00=Meet_iDMMD.VALUE_IS_NONE;
	    				dev.pMeetProtocol.iDMMD_t.strValue00="----";
	    			}
	    		}else{	/* Normal Mode */
	    			// The tag must be an Integer, as set by ui_setUserButtonTitle or copied in
	    			// ui_initButton; a null tag fails when unboxed.
	    			if(id==btUser01.getId())
						key=(Integer)btUser01.getTag();
					else if(id==btUser02.getId())
						key=(Integer)btUser02.getTag();
					else if(id==btUser03.getId())
						key=(Integer)btUser03.getTag();
					else if(id==btUser04.getId())
						key=(Integer)btUser04.getTag();
					else if(id==btUser05.getId())
						key=(Integer)btUser05.getTag();
					if(key!=0xFF)
						mainActivity.btSetMeterKey(key);
		    	}
			}
		}
	}
	/**
	 * Formats with English grouping and then removes the commas, so 12345.678 becomes "12,345.678"
	 * and then "12345.678"; NumberFormat's default limit of three fraction digits still applies.
	 */
	private static String getFormatFloat(float data){
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		return nf.format(data).replace(",","");
	}
	/**
	 * Like getFormatFloat but with at least one fraction digit, so 100 gives "100.0" and 1234.5678
	 * gives "1234.568".
	 */
	private static String getFormatDouble(double data){
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		nf.setMinimumFractionDigits(1);	// 小數點後幾位
		return nf.format(data).replace(",","");
	}
	/**
	 * Returns to the main activity by starting an intent for its class, taken from the application
	 * singleton.
	 */
	private void btn_ExitActivity(){
		Intent intent=new Intent(this,SuperApplication.app_getInstance().activity_main.getClass());	
		startActivity(intent);
	}
	
	/**************************** File ****************************/
	private void file_saveRecord(){
		// Writes the graph's cached rows to a new logger file named by the main activity. It is
		// reached only through the save icon, which graphDidPause shows while the graph is paused
		// and updates are skipped.
		String name=mainActivity.file_getFileName(true);
		mainActivity.file_openLoggerDataFile(
				-1, name);
		for(int i = 0 ; i<pAnxisView.listCache.size() ; i++){
			// The row index is zero-padded to five digits, so row 7 becomes "00007".
			String num =new  DecimalFormat("#00000").format(i);
			// Each cached row must split into at least 11 comma-separated fields; after the index
			// they are written in the column order 0, 1, 8, 2, 3, 9, 4, 5, 6, 7, 10.
			String[] data=pAnxisView.listCache.get(i).split(",");
			file_writeData(
					num, data[0], data[1], data[8], data[2], data[3],
					data[9], data[4], data[5], data[6], data[7],data[10]);
		}
		// The file is saved after all rows are written, and the toast shows whether or not any row
		// was written.
		mainActivity.file_saveLoggerDataFile();
		mainActivity.ui_showText(getResources().getString(R.string.data_save));
	}
	/**
	 * Joins the twelve columns with commas into one LoggerDataInfo row and writes it through the
	 * main activity's Excel file to its logger file path. Without an open Excel file the row is
	 * dropped. A column that itself holds a comma adds a field to the joined row.
	 */
	private void file_writeData(String col0,String col1,String col2,String col3,String col4,
																String col5,String col6,String col7,String col8,String col9,
																String col10,String col11){
		if(mainActivity.mExcelFile==null)
			return;
		
		String logger=
				col0 + "," + col1 + "," + col2 + "," + col3 + "," + col4 + "," +
				col5 + "," + col6 + "," + col7 + "," + col8 + "," + col9 + "," +
				col10+ "," + col11;
		LoggerDataInfo info = new LoggerDataInfo(logger);
		mainActivity.mExcelFile.WriteLoggerRecordExcelFile(
				mainActivity.strLoggerDataFilePath, info);
	}
	/**
	 * Replaces the whole file at file_path with data encoded in the platform's default charset,
	 * since FileOutputStream opened without append truncates first; any exception is printed and
	 * not passed on.
	 */
	public void file_writeData(String file_path ,String data) {
	    try {
	        FileOutputStream fout = new FileOutputStream(file_path);
	        byte[] bytes = data.getBytes();
	        fout.write(bytes);
	        fout.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**********Curve Setting**********/
	@SuppressWarnings("deprecation")
	private void curve_initSettingsView(){
		// Sets up the range edit panel, which stays hidden until a range label is clicked.
		layoutCurveSet=(RelativeLayout)findViewById(R.id.layout_curve_set);
		layoutCurveSet.setVisibility(View.GONE);
		
		etCurveMax=(EditText)findViewById(R.id.et_curve_max);
		etCurveMin=(EditText)findViewById(R.id.et_curve_min);
		btnCurveSave=(Button)findViewById(R.id.btn_curve_save);
		btnCurveSave.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces are removed first, so " 12.5 " is checked and parsed as "12.5".
				String str_max=etCurveMax.getText().toString().replace(" ","");
				String str_min=etCurveMin.getText().toString().replace(" ","");
				if(edit_CheckInputDouble(str_max) && edit_CheckInputDouble(str_min)){
					double d_max=Double.valueOf(str_max);
					double d_min=Double.valueOf(str_min);
					// A minimum above the maximum is refused with a toast and the panel stays
					// open; equal values pass. For example, max "50" and min "-10" set the
					// selected curve's label to "50.0\n-10.0" and its graph range to 50 and -10.
					if(d_min > d_max){
						ui_showText(getString(R.string.errorinput));
					}else{
						if(pAnxisView.getCurvePos()==1){
							tvCurvsRange1.setText(getFormatDouble(d_max)+"\n"+getFormatDouble(d_min));
							pAnxisView.setDataRange(1,d_max,d_min);
						}else if(pAnxisView.getCurvePos()==2){
							tvCurvsRange2.setText(getFormatDouble(d_max)+"\n"+getFormatDouble(d_min));
							pAnxisView.setDataRange(2,d_max,d_min);
						}else if(pAnxisView.getCurvePos()==3){
							tvCurvsRange3.setText(getFormatDouble(d_max)+"\n"+getFormatDouble(d_min));
							pAnxisView.setDataRange(3,d_max,d_min);
						}
						// Position 0 clears the curve selection, and the panel and keyboard close
						// before the ranges of all three curves are stored.
						pAnxisView.setCurvePos(0);
						layoutCurveSet.setVisibility(View.GONE);
						InputMethodManager  input  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						input.hideSoftInputFromWindow(CurvsActivity.this.etCurveMax.getWindowToken(), 0);
						input.hideSoftInputFromWindow(CurvsActivity.this.etCurveMin.getWindowToken(), 0);
						
						system_setSetting();
					}
				}else{
					ui_showText(getString(R.string.errorinput));
				}
			}
		});
		btnCurveCancel=(Button)findViewById(R.id.btn_curve_cancel);
		btnCurveCancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel discards the fields, clears the selection and closes the panel and
				// keyboard without storing anything.
				pAnxisView.setCurvePos(0);
				layoutCurveSet.setVisibility(View.GONE);
				InputMethodManager  input  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				input.hideSoftInputFromWindow(CurvsActivity.this.etCurveMax.getWindowToken(), 0);
				input.hideSoftInputFromWindow(CurvsActivity.this.etCurveMin.getWindowToken(), 0);
			}
		});
	}
	/**
	 * Picks the panel background from the colour of the selected curve: blue, green and red each
	 * have their own, and anything else, such as curve 2's orange, gets the orange one. The range
	 * labels call setCurvePos before this, so the colour belongs to the clicked curve.
	 */
	private void curve_SettingsShow(boolean show){
		if(pAnxisView.getCurvesColor()==Color.BLUE){
			layoutCurveSet.setBackgroundResource(R.drawable.bg_range_set_b);
		}else if(pAnxisView.getCurvesColor()==Color.GREEN){
			layoutCurveSet.setBackgroundResource(R.drawable.bg_range_set_g);
		}else if(pAnxisView.getCurvesColor()==Color.RED){
			layoutCurveSet.setBackgroundResource(R.drawable.bg_range_set_r);
		}else{
			layoutCurveSet.setBackgroundResource(R.drawable.bg_range_set_o);
		}
		if(show)
			layoutCurveSet.setVisibility(View.VISIBLE);
		else
			layoutCurveSet.setVisibility(View.GONE);
	}
	/**
	 * Checks only the dots: the text must be non-empty, hold at most one dot, and neither start
	 * nor end with one. "12.5" and "-3" pass, while ".5", "5." and "1.2.3" fail; with no dot,
	 * indexOf gives -1, which passes both position tests.
	 */
	private boolean edit_CheckInputDouble(String str_input){
		boolean isPass=false;
		if(!str_input.isEmpty()){
			int dot_num=0;
			dot_num=str_input.length()-str_input.replace(".","").length();
			if(dot_num<=1){
				int dot_pos=str_input.indexOf('.');
				if(dot_pos!=0 && dot_pos!=str_input.length()-1){
					isPass=true;
				}
			}
		}
		return isPass;
	}
	/**
	 * Returns how many curves the graph draws for a device type and product ID, and shows or hides
	 * range labels 2 and 3 to match. iThermo gives 2 for product ID 32, iGas gives 3 for product
	 * ID 48, and every other case gives 1.
	 */
	private int curve_GetCount(int type,int pid){
		int count=1;
		if(type==TYPE_DMMD){
			count=1;
		}else if(type==TYPE_MOISTURE){
			count=1;
		}else if(type==TYPE_METAL_AC){
			count=1;
		}else if(type==TYPE_THERMO){
			// Product ID 16 gives 1 and 32 gives 2; any other ID keeps the default of 1.
			if(pid==16){
				count=1;
			}else if(pid==32){
				count=2;
			}
		}else if(type==TYPE_GAS){
			if(pid==17){
				count=1;
			}else if(pid==48){
				count=3;
			}
		}else if(type==TYPE_THERMO_COUPLE){
			/* Range labels are left untouched for this type */
			return count;
		}else if(type==TYPE_RGB){
			count=1;
		}else if(type==TYPE_NCCV){
			count=1;
		}else if(type==TYPE_FCCS){
			count=1;
		}
		// Label visibility follows the count of this reading.
		tvCurvsRange1.setVisibility(View.VISIBLE);
		// Label 1 is always shown. For example, iGas with product ID 48 gives 3 and shows all
		// three labels, while iThermo with 16 gives 1 and hides labels 2 and 3.
		if(count > 1){
			tvCurvsRange2.setVisibility(View.VISIBLE);
		}else{
			tvCurvsRange2.setVisibility(View.GONE);
		}
		if(count > 2){
			tvCurvsRange3.setVisibility(View.VISIBLE);
		}else{
			tvCurvsRange3.setVisibility(View.GONE);
		}
		return count;
	}
	
	/**
	 * The graph calls this when its pause state changes; the pause and save icons appear together
	 * while paused, and ui_updateDisplayView skips new readings in the meantime.
	 */
	@Override
	public void graphDidPause(boolean pause) {
		if(pause){
			ivDataPause.setVisibility(View.VISIBLE);
			ivDataSave.setVisibility(View.VISIBLE);
		}
		else{
			ivDataPause.setVisibility(View.GONE);
			ivDataSave.setVisibility(View.GONE);
		}
	}
	
	/*********** System Setting Reference **********/
	private void system_getSetting(){
		// Ranges are kept as floats, so doubles lose precision when saved. A missing key reads as
		// -1, which lets AnxisView.setAxisInfo take the device's range.
		SharedPreferences sp = getSharedPreferences("Axis Settings", 0);
		dSettingRangeH1 = sp.getFloat("rang h1", -1);
		dSettingRangeL1 = sp.getFloat("rang l1", -1);
		dSettingRangeH2 = sp.getFloat("rang h2", -1);
		dSettingRangeL2 = sp.getFloat("rang l2", -1);
		dSettingRangeH3 = sp.getFloat("rang h3", -1);
		dSettingRangeL3 = sp.getFloat("rang l3", -1);
		
		// The loaded values go straight into the graph's range fields, so each display routine's
		// setAxisInfo sees them on the first reading.
		pAnxisView.dData1YMax = dSettingRangeH1;
		pAnxisView.dData1YMin = dSettingRangeL1;
		pAnxisView.dData2YMax = dSettingRangeH2;
		pAnxisView.dData2YMin = dSettingRangeL2;
		pAnxisView.dData3YMax = dSettingRangeH3;
		pAnxisView.dData3YMin = dSettingRangeL3;
	}
	private void system_setSetting(){
		// Writes the graph's current six range values under the same keys that system_getSetting
		// reads, each in its own synchronous commit; the casts to float bring the precision loss
		// described there.
		SharedPreferences sp = getSharedPreferences("Axis Settings", 0);
		sp.edit().putFloat("rang h1", (float) pAnxisView.dData1YMax).commit();
		sp.edit().putFloat("rang l1", (float) pAnxisView.dData1YMin).commit();
		sp.edit().putFloat("rang h2", (float) pAnxisView.dData2YMax).commit();
		sp.edit().putFloat("rang l2", (float) pAnxisView.dData2YMin).commit();
		sp.edit().putFloat("rang h3", (float) pAnxisView.dData3YMax).commit();
		sp.edit().putFloat("rang l3", (float) pAnxisView.dData3YMin).commit();
	}
}
