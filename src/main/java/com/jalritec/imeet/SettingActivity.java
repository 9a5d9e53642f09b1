/*
 * A settings screen that edits three alarm levels and a hold flag kept as fields of the main
 * activity, and reads or writes the alarm settings of the selected meter. onCreate gets the main
 * activity from the application object before the two init steps, because both read its fields.
 * The meter section offers only the channels whose protocol flags allow setting. Get sends a
 * get-alarm command for the chosen channel, and meterDidGetAlarmSettings later fills the fields
 * from the device's protocol object. Set checks both values against the channel's range, packs
 * them with the channel and enable bits, and writes a set-alarm command.
 */
package com.jalritec.imeet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalritec.iProtocol.iProtocol;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The settings screen: the three alarm levels and hold mode, which the main activity keeps, and
 * the alarm settings of the selected meter, for each channel its decoder lets be set.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    /**
     * Stays null until onCreate assigns it, and every handler below dereferences it.
     */
    private Meet_Start_MainActivity mainActivity = null;

    private EditText etSettingAlarm0;
    private EditText etSettingAlarm1;
    private EditText etSettingAlarm2;
    private ToggleButton tbSettingHold;

    private Spinner spSettingMeterChannel;
    /**
     * Holds channel numbers 0 to 2, so the spinner's selected Integer doubles as the index into
     * the per-channel arrays in the methods below.
     */
    private ArrayList<Integer> listMeterChannel = new ArrayList<Integer>();
    private TextView tvSettingMeterMode;
    private ToggleButton tbSettingMeterLow;
    private ToggleButton tbSettingMeterHigh;
    private EditText etSettingMeterLow;
    private EditText etSettingMeterHigh;

    private void ui_initSetting(){
        etSettingAlarm0 = (EditText) findViewById(R.id.et_setting_alarm0);
        etSettingAlarm1 = (EditText) findViewById(R.id.et_setting_alarm1);
        etSettingAlarm2 = (EditText) findViewById(R.id.et_setting_alarm2);
        tbSettingHold = (ToggleButton) findViewById(R.id.tb_setting_hold);

        // Double.toString shows a stored 12 as "12.0".
        etSettingAlarm0.setText(Double.toString(mainActivity.dSettingAlarm0));
        etSettingAlarm1.setText(Double.toString(mainActivity.dSettingAlarm1));
        etSettingAlarm2.setText(Double.toString(mainActivity.dSettingAlarm2));
        // Any nHoldMode other than 1 shows as unchecked.
        tbSettingHold.setChecked(mainActivity.nHoldMode == 1);

        findViewById(R.id.bt_setting_save).setOnClickListener(this);
    }

    /**
     * The meter part is shown only for a selected meter whose decoder lets a channel be set.
     */
    private void ui_initMeter(){
        // With no selected device the list stays empty and the meter section is hidden.
        if(mainActivity.pDeviceDetailObj != null){
            iProtocol p = mainActivity.pDeviceDetailObj.pMeetProtocol;
            // Position i in this array is channel i, the same order used by the min, max, mode and
            // value arrays.
            boolean[] isCanSet = {p.isAlarm0CanSet, p.isAlarm1CanSet, p.isAlarm2CanSet};
            for(int i=0;i<3;i++){
                if(isCanSet[i]){
                    listMeterChannel.add(i);
                }
            }
        }
        // When the section is hidden, the meter view fields stay null, but the Get and Set buttons
        // get no listener, so their handlers never run.
        if(listMeterChannel.isEmpty()){
            findViewById(R.id.layout_setting_meter).setVisibility(View.GONE);
            return;
        }

        spSettingMeterChannel = (Spinner) findViewById(R.id.sp_setting_meter_channel);
        // The adapter shows each Integer through toString, so the choices read 0, 1 or 2.
        spSettingMeterChannel.setAdapter(new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, listMeterChannel));
        tvSettingMeterMode = (TextView) findViewById(R.id.tv_setting_meter_mode);
        tbSettingMeterLow = (ToggleButton) findViewById(R.id.tb_setting_meter_low);
        tbSettingMeterHigh = (ToggleButton) findViewById(R.id.tb_setting_meter_high);
        etSettingMeterLow = (EditText) findViewById(R.id.et_setting_meter_low);
        etSettingMeterHigh = (EditText) findViewById(R.id.et_setting_meter_high);

        findViewById(R.id.bt_setting_meter_get).setOnClickListener(this);
        findViewById(R.id.bt_setting_meter_set).setOnClickListener(this);
    }

    /**
     * A level that is not a number shows errorinput and changes nothing.
     */
    private void btn_SettingSave(){
        double d0, d1, d2;
        // All three values are parsed before any is stored, so a bad third value leaves the first
        // two unchanged as well.
        try {
            d0 = Double.parseDouble(etSettingAlarm0.getText().toString());
            d1 = Double.parseDouble(etSettingAlarm1.getText().toString());
            d2 = Double.parseDouble(etSettingAlarm2.getText().toString());
        } catch (NumberFormatException e) {
            mainActivity.ui_showText(getString(R.string.errorinput));
            return;
        }
        mainActivity.dSettingAlarm0 = d0;
        mainActivity.dSettingAlarm1 = d1;
        mainActivity.dSettingAlarm2 = d2;
        // Stored as 1 or 0, matching the check in ui_initSetting.
        mainActivity.nHoldMode = tbSettingHold.isChecked() ? 1 : 0;
        mainActivity.system_saveSetting();
        mainActivity.ui_showText(getString(R.string.data_save));
    }

    private void btn_SettingMeterGet(){
        int ch = (Integer) spSettingMeterChannel.getSelectedItem();
        // Only the channel goes as a parameter. The screen's fields are filled later by
        // meterDidGetAlarmSettings.
        mainActivity.mBT4Base.writeData(mainActivity.pDeviceDetailObj,
                mainActivity.system_getMeterCmd(mainActivity.pDeviceDetailObj, iProtocol.APP2METER_CMD_GET_ALARM, new int[]{ch}));
    }

    /**
     * Bytes 4..11 as decodeAlarmData reads them: channel, enable bits (1 low, 2 high), then the low
     * and the high value. A value outside fAlarmNMin..fAlarmNMax shows errorinput and sends nothing.
     */
    private void btn_SettingMeterSet(){
        int ch = (Integer) spSettingMeterChannel.getSelectedItem();
        iProtocol p = mainActivity.pDeviceDetailObj.pMeetProtocol;
        float[] fMin = {p.fAlarm0Min, p.fAlarm1Min, p.fAlarm2Min};
        float[] fMax = {p.fAlarm0Max, p.fAlarm1Max, p.fAlarm2Max};
        // Both values are checked against the same channel's limits.
        int[] low = system_getMeterAlarmValue(etSettingMeterLow.getText().toString(), fMin[ch], fMax[ch]);
        int[] high = system_getMeterAlarmValue(etSettingMeterHigh.getText().toString(), fMin[ch], fMax[ch]);
        if(low == null || high == null){
            mainActivity.ui_showText(getString(R.string.errorinput));
            return;
        }
        // With both toggles on, enable is 0x01 | 0x02 = 0x03.
        int enable = (tbSettingMeterLow.isChecked() ? 0x01 : 0) | (tbSettingMeterHigh.isChecked() ? 0x02 : 0);
        // For example, channel 1 with only low enabled at -10.5 and high at 300 gives {1, 1, 0xFF,
        // 0x97, 1, 0x01, 0x2C, 0}.
        int[] params = {ch, enable, low[0], low[1], low[2], high[0], high[1], high[2]};
        mainActivity.mBT4Base.writeData(mainActivity.pDeviceDetailObj,
                mainActivity.system_getMeterCmd(mainActivity.pDeviceDetailObj, iProtocol.APP2METER_CMD_SET_ALARM, params));
    }

    /**
     * A value as the meter takes it: a signed 16-bit number, high byte first, and its count of
     * decimals, e.g. -10.5 gives 0xFF, 0x97, 1. null when the text is not a number, lies outside
     * fMin..fMax or does not fit in 16 bits.
     */
    private int[] system_getMeterAlarmValue(String str, float fMin, float fMax){
        BigDecimal value;
        try {
            // Trimming lets surrounding spaces pass. BigDecimal keeps the digits as typed, so
            // "5.0" has unscaled value 50 and scale 1, while "5" has 5 and scale 0.
            value = new BigDecimal(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // A bitLength of at most 15 keeps the unscaled value within -32768..32767; 32768 has a
        // bitLength of 16 and is rejected. The range test goes through float, so values at the
        // limits are compared after float rounding.
        if(value.floatValue() < fMin || value.floatValue() > fMax || value.unscaledValue().bitLength() > 15){
            return null;
        }
        // The range check above guarantees the value fits in an int.
        int n = value.unscaledValue().intValue();
        // For example, "300" has unscaled value 300 = 0x012C and gives 0x01, 0x2C, 0.
        return new int[]{(n >> 8) & 0xFF, n & 0xFF, value.scale()};
    }

    /**
     * Shows the settings of the selected channel that the meter reported.
     */
    public void meterDidGetAlarmSettings(int nDevPostion){
        // Reads whichever channel is selected now, so changing the spinner after Get shows that
        // other channel's stored values.
        int ch = (Integer) spSettingMeterChannel.getSelectedItem();
        // Reads the device at the given position in arrayBLEDevices, not pDeviceDetailObj.
        iProtocol p = mainActivity.mBT4Base.arrayBLEDevices.get(nDevPostion).pMeetProtocol;
        String[] strMode = {p.strAlarm0Mode, p.strAlarm1Mode, p.strAlarm2Mode};
        boolean[] isLow = {p.isAlarm0L, p.isAlarm1L, p.isAlarm2L};
        boolean[] isHigh = {p.isAlarm0H, p.isAlarm1H, p.isAlarm2H};
        float[] fLow = {p.fAlarm0L, p.fAlarm1L, p.fAlarm2L};
        float[] fHigh = {p.fAlarm0H, p.fAlarm1H, p.fAlarm2H};
        tvSettingMeterMode.setText(strMode[ch]);
        tbSettingMeterLow.setChecked(isLow[ch]);
        tbSettingMeterHigh.setChecked(isHigh[ch]);
        // Float.toString turns 12 into "12.0", which system_getMeterAlarmValue reads back with
        // scale 1.
        etSettingMeterLow.setText(Float.toString(fLow[ch]));
        etSettingMeterHigh.setText(Float.toString(fHigh[ch]));
    }

    public void meterDidSetAlarmSettings(int nDevPostion){
        mainActivity.ui_showText(getString(R.string.alarm_set));
    }

    @Override
    public void onClick(View v) {
        // The two meter ids only receive this listener when the meter section is shown.
        if(v.getId() == R.id.bt_setting_save){
            btn_SettingSave();
        } else if(v.getId() == R.id.bt_setting_meter_get){
            btn_SettingMeterGet();
        } else if(v.getId() == R.id.bt_setting_meter_set){
            btn_SettingMeterSet();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉页面标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Android requires requestWindowFeature to be called before setContentView, so these two
        // lines must keep this order.
        setContentView(R.layout.layout_settingview);

        // Registers this screen with the application object, and onDestroy clears it again.
        SuperApplication.app_getInstance().app_setSettingActivity(this);
        SuperApplication.app_getInstance().addActivity(this);
        // Must come before the two init calls below, which read the main activity's fields.
        mainActivity = (Meet_Start_MainActivity)SuperApplication.app_getInstance().activity_main;

        ui_initSetting();

        ui_initMeter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration so the application object does not keep a reference to this
        // destroyed screen.
        SuperApplication.app_getInstance().app_setSettingActivity(null);
        SuperApplication.app_getInstance().deleteActivity(this);
    }
}
