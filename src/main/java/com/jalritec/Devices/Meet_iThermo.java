/*
 * Turns the integer frames a family of handheld meters sends (thermometers, temperature and
 * humidity meters, a light meter) into public display fields: values, units, labels, icon names
 * and button titles. decodeProtocolData resets the display fields and picks an 18- or 20-byte
 * layout by size. It reads the product from bytes 3 and 4 of the frame, runs that product's
 * decoder on the frame kept in byteOriData, then fills in button titles and alarm permissions for
 * the product id. decodeAlarmData takes a separate frame whose product code sits in bytes 1 and 2
 * and stores per-channel alarm settings. initParameters does not clear those settings, so later
 * status frames read them when building alarm labels. Humidity readings also feed a psychrometric
 * calculation that writes two summary labels.
 */
package com.jalritec.Devices;

import java.util.Locale;

/**
 * Each instance holds one meter's decoded state; its public fields are both the output read by
 * callers and, for alarm settings and light min/max tracking, state carried from one call to the
 * next.
 */
public class Meet_iThermo {
	
	/**
	 * Holds the array last passed to decodeProtocolData or decodeAlarmData, and every private
	 * decoder reads it. Pairs of entries are joined as (hi<<8)+lo, which gives a 16-bit word only
	 * when each entry lies in 0-255.
	 */
	public int[]	byteOriData;
	
	/**
	 * fValue00 is the main reading, or one of the VALUE_IS_* sentinels when the frame flags Hi or
	 * Lo; fValue01 and fValue02 are the secondary readings shown beside it.
	 */
	public float fValue00,fValue01, fValue02;					 // 信息值
	public float fRange00,fRange01, fRange02;					 // ProgressBar滚动指针
	/**
	 * fMax and fMin are written only by the light-meter decoder, which keeps running extremes
	 * across frames. fMaxRange gets a per-product value in the dispatchers, and several decoders
	 * then overwrite it according to the unit.
	 */
	public float fMax,fMin, fMaxRange;					 // Max Min依赖单位
	/**
	 * strUnitOld keeps the light unit seen with the last reading so that a change of unit can
	 * restart the min/max tracking.
	 */
	public String strValue00,strValue01, strValue02, strUnitOld;// 信息文本
	public String strUnit00, strUnit01, strUnit02;				 // 信息文本单位
	/**
	 * strDHi and strDLo are set to the fixed texts "Value_Hi" and "Value_Lo" and later tested by
	 * reference against the same literals.
	 */
	public String strDHi, strDLo,strEss,strRH,strProductID;			 // THI_Alert//E值/RH值//"MS-WIT02"
	public String strLabel01,strLabel02,strLabel03,strLabel04,strLabel05,strLabel06;	// O/K/A//"Max"/"Alm.H"/WGKG:/WGPP:
	public String strImage02,strImage03,strImage05,strImage06;	  // laser/light/hold/battary
	public String strButtonTitle01,strButtonTitle02,strButtonTitle03,strButtonTitle04,strButtonTitle05;	// 按键文本
	public int nButtonTag01,nButtonTag02,nButtonTag03,nButtonTag04,nButtonTag05;						// 按键符号值
	/**
	 * strRange00 holds "x" followed by the integer part of fRange00, e.g. "x100". Decoders write
	 * it only on branches that produce a numeric reading.
	 */
	public String strExtInfo0,strExtInfo1,strRange00;		   // 扩展内容//最大值
	/**
	 * Over- and under-range flags that the temperature/humidity decoders read from status byte 7,
	 * kept apart from strDHi/strDLo: TP for temperature, RH for humidity.
	 */
	public String strTPHi, strTPLo, strRHHi, strRHLo;
	
	/**
	 * Alarm thresholds decoded as signed integers from bytes 14-17 of a 20-byte frame; 0xFF means
	 * no threshold was decoded in the current frame, since initParameters restores it each time.
	 */
	public int      nAlarmHi;
	public int      nAlarmLo;
	/**
	 * Live alarm-trigger flags taken from status byte 6 of the current frame; channel 0 is
	 * temperature, 1 humidity, and all are cleared before each frame.
	 */
	public boolean  isAlarm0LF   = false;
	public boolean  isAlarm1LF   = false;
	public boolean  isAlarm2LF   = false;
	public boolean  isAlarm0HF   = false;
	public boolean  isAlarm1HF   = false;
	public boolean  isAlarm2HF   = false;
	
	/**
	 * Alarm settings per channel (0, 1, 2) written by decodeAlarmData; null, -1 and false mean
	 * unset. initParameters leaves them alone, so they persist across status frames.
	 */
	public String	strAlarm0Mode		= null;
	public String	strAlarm1Mode		= null;
	public String	strAlarm2Mode 		= null;
	public int      nAlarm0Mode			= -1;
	public int      nAlarm1Mode			= -1;
	public int      nAlarm2Mode			= -1;
	public boolean  isAlarm0L   		= false;
	public boolean  isAlarm1L   		= false;
	public boolean  isAlarm2L   		= false;
	public boolean  isAlarm0H   		= false;
	public boolean  isAlarm1H   		= false;
	public boolean  isAlarm2H   		= false;
	/**
	 * Threshold values after decimal scaling by decodeAlarmData_ithd1, or -1 when the frame marked
	 * them unset.
	 */
	public float    fAlarm0L    		= -1;
	public float    fAlarm1L    		= -1;
	public float    fAlarm2L    		= -1;
	public float    fAlarm0H    		= -1;
	public float    fAlarm1H    		= -1;
	public float    fAlarm2H    		= -1;
	public boolean  isAlarm0CanSet   	= false;	//设置报警
	public boolean  isAlarm1CanSet   	= false;	//设置报警
	public boolean  isAlarm2CanSet   	= false;	//设置报警
	/**
	 * Allowed alarm ranges, written by the temperature/humidity decoders from the unit in effect
	 * (e.g. -40..212 in °F, -40..100 in °C for channel 0).
	 */
	public float	fAlarm0Min			= 0;        // 温度报警最小值
	public float    fAlarm0Max			= 0;		// 温度报警最大值
	public float	fAlarm1Min			= 0;        // 湿度报警最小值
	public float    fAlarm1Max			= 0;		// 湿度报警最大值
	public float	fAlarm2Min 			= 0;
	public float    fAlarm2Max			= 0;
	
	//-----------------------------------------------------
	private static final int  B06_b0_OBJ		= 1;
	private static final int  B06_b1_K			= 2;
	private static final int  B06_b2_AMB		= 4;
	private static final int  B06_b3_UNIT   	= 8;
	private static final int  B06_b4_HOLD    	= 16;
	private static final int  B06_b5_SCAN    	= 32;
	private static final int  B06_b6_LBAT    	= 64;
	private static final int  B07_b0_MAX     	= 1;
	private static final int  B07_b1_MIN     	= 2;
	private static final int  B07_b2_AVG     	= 4;
	private static final int  B07_b3_DIF     	= 8;
	private static final int  B07_b4_AHI     	= 16;
	private static final int  B07_b5_ALO		= 32;
	private static final int  B07_b6_FHI		= 64;
	private static final int  B07_b7_FLO		= 128;
	private static final int  B08_b0_LAS		= 1;
	private static final int  B08_b1_ESS		= 2;
	private static final int  B08_b2_RH			= 4;
	private static final int  B08_b3_DHI 		= 8;
	private static final int  B08_b4_DLO 		= 16;
	private static final int  B08_b5_BL 		= 32;
	private static final int  B08_b6_DISNONE	= 64;
	private static final int  B08_b7_EW			= 128;
	
	/**
	 * Sentinel floats stored in fValue00 or fValue01 in place of a reading; the light-meter
	 * tracker excludes all four from min/max.
	 */
	private static final float VALUE_IS_NONE  = 10000;
	private static final float VALUE_IS_0L  	= -10000;
	
	private static final float VALUE_IS_EF  	= -10001;
	private static final float VALUE_IS_ERR 	= 10001;
	
	/**
	 * Coefficients of the saturation vapour pressure fit used in calcExtraInformation, where T is
	 * in kelvin and the result is in pascals. MATH_P is the standard atmosphere, 101325 Pa.
	 */
	private static final float MATH_A  =  -27405.525f;
	private static final float MATH_B  =  97.5413f;
	private static final float MATH_C  =  -0.146244f;
	private static final float MATH_D  =  0.00012558f;
	private static final float MATH_E  =  -0.0000000485020f;
	private static final float MATH_F  =  4.34903f;
	private static final float MATH_G  =  0.0039381f;
	private static final float MATH_R  =  22105650f;
	private static final float MATH_P  =  101325f;

	/**
	 * Starting from initParameters gives a new object the same defaults a frame decode begins
	 * from, e.g. blank button titles with tag 0xFF.
	 */
	public Meet_iThermo() {
		initParameters();
	}
	
	/**
	 * Restores the per-frame display fields. Alarm settings, isAlarm*CanSet defaults aside, and
	 * light min/max state are not touched, which is what lets them carry over between frames.
	 */
	public void initParameters() {
		fValue00 	= 0;
		fValue01 	= 0;
		fValue02 	= 0;
		fRange00 	= 100;
		fRange01 	= 1;
		fRange02 	= 100;
		fMaxRange 	= 6;
		strValue00  = null;
		strValue01  = null;
		strValue02  = null;
		strUnit00   = null;
		strUnit01   = null;
		strUnit02   = null;
		
		strDHi	      = null;
		strDLo	      = null;
		strEss        = null;
		strRH         = null;
		strProductID  = null;
		strLabel01    = null;
		strLabel02    = null;
		strLabel03    = null;
		strLabel04    = null;
		strLabel05    = null;
		strLabel06    = null;
		strImage02    = null;
		strImage03    = null;
		strImage05    = null;
		strImage06    = null;
		
		// A blank title " " always comes paired with tag 0xFF here and in getButtonTitle, marking
		// a button slot that has no function.
		strButtonTitle01=" ";
		strButtonTitle02=" ";
		strButtonTitle03=" ";
		strButtonTitle04=" ";
		strButtonTitle05=" ";
		nButtonTag01=0XFF;
		nButtonTag02=0XFF;
		nButtonTag03=0XFF;
		nButtonTag04=0XFF;
		nButtonTag05=0XFF;	
		//extra
		strTPHi		  = null;
		strTPLo		  = null;
		strRHHi		  = null;
		strRHLo       = null;
		//alarm
		nAlarmHi      = 0XFF;
		nAlarmLo      = 0XFF;
		isAlarm0LF    = false;
		isAlarm0HF    = false;
		isAlarm1LF    = false;
		isAlarm1HF    = false;
		isAlarm2LF    = false;
		isAlarm2HF    = false;
		
		isAlarm0CanSet = false;
		isAlarm1CanSet = false;
		isAlarm2CanSet = false;
		
		fAlarm0Min 	= 0;
		fAlarm0Max 	= 0;
		fAlarm1Min 	= 0;
		fAlarm1Max 	= 0;
		fAlarm2Min 	= 0;
		fAlarm2Max 	= 0;
	}
	
	/**
	 * Chooses five button titles and their command tags from the product id; ids without a branch,
	 * such as MS-WITC1S, MS-WTPT9283 and MS-TEST, get all five slots blank with tag 0xFF.
	 */
	private void getButtonTitle(String pid) {
		
		
		// Ids are compared by reference; this matches because strProductID is always assigned from
		// string literals, which Java interns, so equal literals are the same object.
		if(pid==("MS-WIT02")||pid==("MS-WIT02K")||pid==("MS-WIFT01")||pid==("MS-WIFT01B")
				||pid==("MS-WIT01")||pid==("MS-WIT03")) {
			strButtonTitle01 = "Unit";
			strButtonTitle02 = "Mode";
			strButtonTitle03 = "Lite";
			strButtonTitle04 = "Laser";
			strButtonTitle05 = "Auto";
			nButtonTag01     = 0x14;
			nButtonTag02     = 0x10;
			nButtonTag03     = 0x11;
			nButtonTag04     = 0x12;
			nButtonTag05     = 0x13;
		}
		else if(pid==("MS-WIT022")||pid==("MS-WIT022K")) {
			strButtonTitle01 = " ";
			strButtonTitle02 = "Up";
			strButtonTitle03 = "Down";
			strButtonTitle04 = "Auto";
			strButtonTitle05 = " ";
			nButtonTag01     = 0xFF;
			nButtonTag02     = 0x10;
			nButtonTag03     = 0x11;
			nButtonTag04     = 0x12;
			nButtonTag05     = 0xFF;
		}
		else if(pid==("MS-WT")||pid==("MS-WH")) {
			strButtonTitle01 = " ";
			strButtonTitle02 = "Unit";
			strButtonTitle03 = " ";
			strButtonTitle04 = "B.Light";
			strButtonTitle05 = " ";
			nButtonTag01     = 0xFF;
			nButtonTag02     = 0x10;
			nButtonTag03     = 0xFF;
			nButtonTag04     = 0x12;
			nButtonTag05     = 0xFF;
		}
		else if(pid==("MS-WTP2")) {
			strButtonTitle01 = " ";
			strButtonTitle02 = "Unit";
			strButtonTitle03 = "Mode";
			strButtonTitle04 = "B.Light";
			strButtonTitle05 = " ";
			nButtonTag01     = 0xFF;
			nButtonTag02     = 0x10;
			nButtonTag03     = 0x11;
			nButtonTag04     = 0x12;
			nButtonTag05     = 0xFF;
		}
		else if(pid==("MS-WLDM1")) {
			strButtonTitle01 = " ";
			strButtonTitle02 = "Unit";
			strButtonTitle03 = "Mode";
			strButtonTitle04 = "B.Light";
			strButtonTitle05 = " ";
			nButtonTag01     = 0xFF;
			// Unlike MS-WTP2, this product sends tag 0x11 for Unit and 0x10 for Mode.
			nButtonTag02     = 0x11;
			nButtonTag03     = 0x10;
			nButtonTag04     = 0x12;
			nButtonTag05     = 0xFF;
		}
		else if(pid==("MS-WKPD1")) {
			strButtonTitle01 = "Unit";
			strButtonTitle02 = "Mode";
			strButtonTitle03 = " ";
			strButtonTitle04 = " ";
			strButtonTitle05 = " ";
			nButtonTag01     = 0x14;
			nButtonTag02     = 0x10;
			nButtonTag03     = 0xFF;
			nButtonTag04     = 0xFF;
			nButtonTag05     = 0xFF;
		}
		else if(pid==("MS-WKTD1") || pid==("MS-WKTHD1")) {
			strButtonTitle01 = "Unit";
			strButtonTitle02 = " ";
			strButtonTitle03 = " ";
			strButtonTitle04 = " ";
			strButtonTitle05 = " ";
			nButtonTag01     = 0x14;
			nButtonTag02     = 0xFF;
			nButtonTag03     = 0xFF;
			nButtonTag04     = 0xFF;
			nButtonTag05     = 0xFF;
		}
		else {
			strButtonTitle01 = " ";
			strButtonTitle02 = " ";
			strButtonTitle03 = " ";
			strButtonTitle04 = " ";
			strButtonTitle05 = " ";
			nButtonTag01     = 0xFF;
			nButtonTag02     = 0xFF;
			nButtonTag03     = 0xFF;
			nButtonTag04     = 0xFF;
			nButtonTag05     = 0xFF;
		}
	}
	
	/**
	 * Derives humidity ratio, saturation ratio, dew point, wet bulb and vapour pressure from a
	 * temperature and a relative humidity in percent. It writes the results as two slash-separated
	 * texts in strLabel05 and strLabel06.
	 */
	private void calcExtraInformation(float t_val, float rh_val,String str_unit) {
		double t,T,RH,Pvs,Pv,W,h,Ws,tw,tdp;
		
		// temperature in °C, then in Kelvin
		t = str_unit=="°C" ? t_val : (t_val -32)/1.8; 
		T = t + 273.15;
		RH= (double)rh_val/100;
		// Saturation vapour pressure in pascals; for t = 25 °C, T = 298.15, the exponent works out
		// to about -8.85 and Pvs to roughly 3165 Pa.
		Pvs = MATH_R * Math.exp((MATH_A + MATH_B * T + MATH_C * Math.pow(T,2)
				+ MATH_D * Math.pow(T,3) + MATH_E * Math.pow(T,4))
				/(MATH_F * T - MATH_G * Math.pow(T,2)));
		// Partial vapour pressure: at 50% relative humidity, RH = 0.5 and Pv is about 1583 Pa.
		Pv  = RH * Pvs;
		
		// Humidity ratio in kg of water per kg of dry air at standard pressure:
		// 0.6219*1583/(101325-1583) is about 0.0099. Ws is the same ratio at saturation.
		W   = 0.6219 * Pv/(MATH_P - Pv);
		Ws  = 0.62198 * Pvs/(MATH_P - Pvs);
		
		// Specific enthalpy in kJ per kg of dry air from t in °C and W.
		h   = 1.006 * (t)+ (2501 + 1.805 * (t))* W;
		
		// Dew point in °C from ln(Pv), with a separate fit below 0 °C. For Pv = 1583 Pa, ln(Pv) is
		// about 7.37, giving -35.957 - 13.80 + 63.45, or about 13.7 °C.
		if (t <0 )
			tdp    = -60.45 + 7.0322 * Math.log(Pv) + 0.37 * Math.pow(Math.log(Pv),2);
		else
			tdp    = -35.957 -1.8726 * Math.log(Pv) + 1.1689* Math.pow(Math.log(Pv),2);
		// Wet-bulb temperature from an empirical polynomial in t (°C) and rh_val in percent, not
		// the 0-1 fraction; t = 25, rh_val = 50 gives about 7.24 + 11.14 - 0.55 = 17.8 °C.
		tw   = -5.806 +0.672 * (t)- 0.006 *(t)*(t) + (0.061 + 0.004 * (t)+ 0.000099 * (t)* (t))* (rh_val) 
				+ (-0.000033 - 0.000005 * t- 0.0000001 *(t)* (t))* (rh_val) *(rh_val);
		// W*1000 gives g/kg, and multiplying by 7.000027 gives grains per pound: 9.9 g/kg becomes
		// about 69.3.
		float wgkg = (float)W*1000;
		float wgpp = (float)W*1000*7.000027f;
		float wsgkg= (float)Ws*1000;
		float wspp = (float)Ws*1000*7.000027f;
		float dpc  = (float)tdp;
		float dpf  = (float)tdp*1.8f+32f;
		float wbc  = (float)tw;
		float wbf  = (float)tw*1.8f+32f;
		
		// Pascals divided by 100 give millibar: 1583 Pa shows as 15.8.
		float vpmb = (float)(Pv/100); //mb
		// The wet-bulb and dew-point figures follow the display unit, while the humidity ratios
		// and vapour pressure are unit-independent.
		if(strUnit00 == "°C") {
			strLabel05 = new StringBuffer("WGKG:").append(floatFormat2String(wgkg, "%.1f")).
			append("/WSGKG:").append(floatFormat2String(wsgkg, "%.1f")).append("/WB:").
			append(floatFormat2String(wbc, "%.1f")).append("/VP:").append(floatFormat2String(vpmb, "%.1f")).toString();
			strLabel06 = new StringBuffer("WGPP:").append(floatFormat2String(wgpp, "%.1f")).
				append("/WSGPP:").append(floatFormat2String(wspp, "%.1f")).append("/DP:").
				append(floatFormat2String(dpc, "%.1f")).toString();
		}else
		{
			strLabel05 = new StringBuffer("WGKG:").append(floatFormat2String(wgkg, "%.1f")).
			append("/WSGKG:").append(floatFormat2String(wsgkg, "%.1f")).append("/WB:").
			append(floatFormat2String(wbf, "%.1f")).append("/VP:").append(floatFormat2String(vpmb, "%.1f")).toString();
			strLabel06 = new StringBuffer("WGPP:").append(floatFormat2String(wgpp, "%.1f")).
				append("/WSGPP:").append(floatFormat2String(wspp, "%.1f")).append("/DP:").
				append(floatFormat2String(dpf, "%.1f")).toString();
		}
	}
	/**
	 * Decodes one status frame. Every field is reset first, so nothing from an earlier frame
	 * survives except strUnitOld, fMax, fMin, strRange00, strExtInfo0 and strExtInfo1, and the
	 * alarm settings from decodeAlarmData. Bytes 3
	 * and 4 pick the product; size picks the layout. Any size other than 18 or 20 leaves
	 * strProductID null, so button titles and alarm permissions keep their defaults.
	 */
	public void decodeProtocolData(int[] byteReData,int size) {
		// Resetting first keeps flags and texts from the previous frame out of this one, because
		// the decoders only set fields whose bits are present.
		initParameters();
		byteOriData = byteReData;
		if (size==18) {
			decodeDataWith18Byte();
		}
		else if (size==20) {
			decodeDataWith20Byte();
		}
		// Only a recognised product code sets strProductID, so unknown codes skip the button and
		// permission lookup.
		if (strProductID != null) {
			getButtonTitle(strProductID);
			alarmCanBeSet(strProductID);
		}	
	}
	
	/**
	 * Maps the family code in byte 3 and the model code in byte 4 to a product id, a default
	 * fMaxRange and a decoder; the first matching pair wins, and an unlisted pair leaves every
	 * field at its reset value.
	 */
	private void decodeDataWith18Byte(){
		
		if(byteOriData[3]==0x12&&byteOriData[4]==0x01) { //MS-WIT02
			strProductID = "MS-WIT02";
			fMaxRange = 6;
			thermo_detector_decode_wit02();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0x02) { //MS-WIT02K
			strProductID = "MS-WIT02K";
			fMaxRange = 6;
			thermo_detector_decode_wit02();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0x03) { //MS-WIT01
			strProductID = "MS-WIT01";
			fMaxRange = 6;
			thermo_detector_decode_wit01();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0x05) {
			strProductID = "MS-WIFT01";
			fMaxRange = 6;
			thermo_detector_decode_wit02();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0x07) {
			strProductID = "MS-WIFT01B";
			fMaxRange = 6;
			thermo_detector_decode_wit02();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0x09) {
			strProductID = "MS-WIT03";
			fMaxRange = 6;
			thermo_detector_decode_wit01();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0xA0) {
			// This product alone gets a default fMaxRange of 10, which its decoder then sets to 10
			// or 20 by unit.
			strProductID = "MS-WITC1S";
			fMaxRange = 10;
			thermo_detector_decode_witc1s();
		}
		else if(byteOriData[3]==0x20&&byteOriData[4]==0x01) {
			strProductID = "MS-WKPD1";
			fMaxRange = 1;
			rth_detector_decode_wkpd1();
		}
		else if(byteOriData[3]==0x20&&byteOriData[4]==0x03) {
			strProductID = "MS-WKTHD1";
			fMaxRange = 1;
			rth_detector_decode_wkpd1();
		}
		else if(byteOriData[3]==0x20&&byteOriData[4]==0x02) {
			// MS-WTPT9283 is the only product here with a default fMaxRange of 1.5, and its
			// decoder later chooses 1.5 or 3.1 by unit.
			strProductID = "MS-WTPT9283";
			fMaxRange = 1.5f;
			rth_detector_decode_wtpt9283();
		}
		else if(byteOriData[3]==0x20&&byteOriData[4]==0x06) {
			strProductID = "MS-WH";
			fMaxRange = 1;
			rth_detector_decode_wtpm1();
		}
		else if(byteOriData[3]==0x20&&byteOriData[4]==0x07) {
			strProductID = "MS-WTP2";
			fMaxRange = 1;
			rth_detector_decode_wtpm1();
		}
		else if(byteOriData[3]==0x13&&byteOriData[4]==0x01) {
			strProductID = "MS-WT";
			fMaxRange = 1;
			rth_detector_decode_wtpm1();
		}
		else if(byteOriData[3]==0x13&&byteOriData[4]==0x02) {
			strProductID = "MS-WKTD1";
			fMaxRange = 1;
			rth_detector_decode_wktd1();
		}
		else if(byteOriData[3]==0x16&&byteOriData[4]==0x01) {
			strProductID = "MS-WLDM1";
			fMaxRange = 20;
			lux_detector_decode_wldm1();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0xF0) { //MS-TEST
			// Byte 4 value 0xF0 selects the MS-TEST layout, whose decoder writes three signed
			// tenths readings without any flag handling.
			strProductID = "MS-TEST";
			fMaxRange = 6;
			irthemometer_detector_decode_test();
		}
	}	
	
/**
 * 20-byte frames carry the two alarm values in bytes 14-17. The codes 0x11 and 0x12 select
 * the wider-range variant of the same product id.
 */
private void decodeDataWith20Byte(){
		
		if(byteOriData[3]==0x12&&byteOriData[4]==0x02) { //MS-WIT02K
			strProductID = "MS-WIT02K";
			fMaxRange = 6;
			thermo_detector_decode_ir267w();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0x01) {
			strProductID = "MS-WIT02";
			fMaxRange = 6;
			thermo_detector_decode_ir267w();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0x12) { //MS-WIT02K Hi Fi
			strProductID = "MS-WIT02K";
			fMaxRange = 6;
			thermo_detector_decode_ir267w_high();
		}
		else if(byteOriData[3]==0x12&&byteOriData[4]==0x11) { //MS-WIT02 Hi Fi
			strProductID = "MS-WIT02";
			fMaxRange = 6;
			thermo_detector_decode_ir267w_high();
		}
	}
		
	/**
	 * Decodes the IR thermometer layout: byte 5 holds mode, unit, hold/scan and battery bits; byte
	 * 6 holds statistic and alarm bits; byte 7 holds laser, E/RH, Hi/Lo and light. Bytes 8-13
	 * carry the readings.
	 */
	private void thermo_detector_decode_wit02() { //MS-WIT02 MS-WIT02K MS-WIFT01 MS-WIFT01B
		//======================================================================
		if((byteOriData[5] & 0x07)==B06_b0_OBJ)
			strLabel01 = "O";
		else if((byteOriData[5] & 0x07)==B06_b1_K)
			strLabel01 = "K";
		else if((byteOriData[5] & 0x07)==B06_b2_AMB)
			strLabel01 = "A";

		// Both unit tests run and they are exclusive, so strUnit00 is always "°F" or "°C" for this
		// layout.
		if((byteOriData[5] & 0x08)==B06_b3_UNIT)
			strUnit00 = "°F";
		if((byteOriData[5] & 0x08)==0x00)
			strUnit00 = "°C";
		
		// Bits 4 and 5 must hold exactly one of the two values; both set, or neither, shows no
		// hold/scan icon.
		if((byteOriData[5] & 0x30)==B06_b4_HOLD)
			strImage05 = "hold";
		else if((byteOriData[5] & 0x30)==B06_b5_SCAN)
			strImage05 = "scan";
		
		if((byteOriData[5] & 0x40)==B06_b6_LBAT)
			strImage06 = "img_bat00";
		//========================================================================
		if((byteOriData[6] & 0x0F)==B07_b0_MAX)
			strLabel02 = "Max";
		else if((byteOriData[6] & 0x0F)==B07_b1_MIN)
			strLabel02 = "Min";
		else if((byteOriData[6] & 0x0F)==B07_b2_AVG)
			strLabel02 = "Avg";
		else if((byteOriData[6] & 0x0F)==B07_b3_DIF)
			strLabel02 = "Diff";
		
		// In this layout the high-alarm text goes to strLabel04 and the low-alarm text to
		// strLabel03.
		if((byteOriData[6] & 0x10)==B07_b4_AHI)
			strLabel04 = "Alm.H";
		if((byteOriData[6] & 0x20)==B07_b5_ALO)
			strLabel03 = "Alm.L";
		if((byteOriData[6] & 0x40)==B07_b6_FHI)
			isAlarm0HF  = true;
		if((byteOriData[6] & 0x80)==B07_b7_FLO)
			isAlarm1LF  = true;
		//========================================================================
		if((byteOriData[7] & 0x01)==B08_b0_LAS)
			strImage02 = "laser";
		if((byteOriData[7] & 0x02)==B08_b1_ESS)
			strEss = "E";
		if((byteOriData[7] & 0x04)==B08_b2_RH)
			strRH  = "RH%";
		if((byteOriData[7] & 0x08)==B08_b3_DHI)
			strDHi = "Value_Hi";
		if((byteOriData[7] & 0x10)==B08_b4_DLO)
			strDLo = "Value_Lo";
		if((byteOriData[7] & 0x20)==B08_b5_BL)
			strImage03 = "light";
		// Bit 7 of byte 7 runs after the mode bits, so it replaces any O/K/A text with "F".
		if((byteOriData[7] & 0x80)==B08_b7_EW)
			strLabel01 = "F";
		//------------------------ similar ---------------
		if(strUnit00 == "°F") {
			fRange00 = 100;
			fMaxRange = 12; 
		} else {
			fRange00 = 100;
			fMaxRange = 6; 
		}
		// Bytes 10-11 are read without sign extension. With E set, 95 gives 0.95 in hundredths;
		// with RH set, 452 gives 45.2 in tenths.
		int	nValue00  = (byteOriData[10]<<8) + byteOriData[11];
		if(strEss == ("E")) {
			fValue01 = (float)nValue00/100;
			strValue01 = floatFormat2String(fValue01, "%.2f");
			strUnit01 = "E";
			fRange01 = 10;
		}
		// This check runs after the E check, so when both bits are set the RH value and unit are
		// the ones that remain.
		if(strRH == ("RH%")) {
			fValue01 = (float)nValue00/10;
			strValue01 = floatFormat2String(fValue01, "%.1f");
			strUnit01 = "RH%";
			fRange01 = 10;
		}
		// With neither flag, fValue01 is 1000 and fRange01 is 0 rather than a reading.
		if((strEss == null) && (strRH == null)) {
			fValue01 = 1000; 
			fRange01 = 0;
		}						
		nValue00 = (byteOriData[8]<<8) + byteOriData[9];	
		// Sign-extends the 16-bit word: 0xFF9C has bit 15 set; XOR with 0xFFFF gives 99, and ~99
		// gives -100, which reads as -10.0 after the division by 10.
		if((nValue00&0x8000)==0x8000) //负数处理
			nValue00 = ~(nValue00^(0x10000-1));
		// The Hi flag is checked before Lo, so Hi wins if both are set. In either case the
		// sentinel VALUE_IS_NONE or VALUE_IS_0L takes the place of a reading, and strRange00 keeps
		// its last text.
		if(strDHi == ("Value_Hi")) {
			fValue00 = VALUE_IS_NONE;   
			strValue00 = "Hi";
		} else if(strDLo == ("Value_Lo")) {
			fValue00 = VALUE_IS_0L;
			strValue00 = "Lo";
		} else {
			// The main reading is in tenths of a degree: 253 becomes 25.3.
			fValue00 = (float)nValue00/10;
			strValue00 = floatFormat2String(fValue00, "%.1f");
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();
			
			// The two WIFT01 models skip bytes 12-13 and the humidity extras; for them, bit 6 of
			// byte 7 clears only the text of the reading and leaves fValue00 set.
			if(strProductID == ("MS-WIFT01") || strProductID == ("MS-WIFT01B")) {
				if((byteOriData[7]&0x40)==B08_b6_DISNONE)   
					strValue00 = null;
			} else {
				// Bytes 12-13 are a signed whole number shown with a blank unit.
				nValue00 = (byteOriData[12]<<8) + byteOriData[13];	
				if((nValue00&0x8000)==0x8000) //负数处理
					nValue00 = ~(nValue00^(0x10000-1));
				fValue02   = nValue00;
				strValue02 = Integer.toString((int)(fValue02));
				strUnit02  = " ";
				fRange02   = 1000;
				// Only runs when the RH bit was set, so fValue01 is a humidity in percent when
				// passed.
				if(strRH != null) calcExtraInformation(fValue00, fValue01,strUnit00);
			}
		}
	}
	
	/**
	 * Decodes the simpler thermometer layout: no byte 6 statistics or alarms and no secondary
	 * readings, only mode, unit, icons and a signed tenths reading in bytes 8-9.
	 */
	private void thermo_detector_decode_wit01() {//MS-WIT01 MS-WIT03
		//======================================================================
		if((byteOriData[5] & 0x07)==B06_b0_OBJ)
			strLabel01 = "O";
		else if((byteOriData[5] & 0x07)==B06_b1_K)
			strLabel01 = "K";
		else if((byteOriData[5] & 0x07)==B06_b2_AMB)
			strLabel01 = "A";

		if((byteOriData[5] & 0x08)==B06_b3_UNIT)
			strUnit00 = "°F";
		if((byteOriData[5] & 0x08)==0x00)
			strUnit00 = "°C";
		
		if((byteOriData[5] & 0x30)==B06_b4_HOLD)
			strImage05 = "hold";
		else if((byteOriData[5] & 0x30)==B06_b5_SCAN)
			strImage05 = "scan";
		
		if((byteOriData[5] & 0x40)==B06_b6_LBAT)
			strImage06 = "img_bat00";
		//========================================================================
		if((byteOriData[7] & 0x01)==B08_b0_LAS)
			strImage02 = "laser";
		if((byteOriData[7] & 0x02)==B08_b1_ESS)
			strEss = "E";
		if((byteOriData[7] & 0x04)==B08_b2_RH)
			strRH  = "RH%";
		if((byteOriData[7] & 0x08)==B08_b3_DHI)
			strDHi = "Value_Hi";
		if((byteOriData[7] & 0x10)==B08_b4_DLO)
			strDLo = "Value_Lo";
		if((byteOriData[7] & 0x20)==B08_b5_BL)
			strImage03 = "light";
		//------------------------ similar ---------------
		if(strUnit00 == "°F") {
			fRange00 = 1000;
		} else {
			fRange00 = 100; 
		}
		
		int	nValue  = (byteOriData[8]<<8) + byteOriData[9];
		if((nValue&0x8000)==0x8000) //负数处理
			nValue = ~(nValue^(0x10000-1));
		
		if(strDHi == ("Value_Hi")) {
			fValue00 = VALUE_IS_NONE;   
			strValue00 = "Hi";
		} else if(strDLo == ("Value_Lo")) {
			fValue00 = VALUE_IS_0L;
			strValue00 = "Lo";
		} else {
			fValue00 = (float)nValue/10;
			strValue00 = floatFormat2String(fValue00, "%.1f");
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();	
		}
	}
	
	/**
	 * Follows the 20-byte version of the thermometer layout. It differs from
	 * thermo_detector_decode_wit02 in putting the high-alarm label in strLabel03 and the low-alarm
	 * label in strLabel04, and in reading their thresholds.
	 */
	private void thermo_detector_decode_ir267w() { //MS-WIT02 MS-WIT02K
		//======================================================================
		if((byteOriData[5] & 0x07)==B06_b0_OBJ)
			strLabel01 = "O";
		else if((byteOriData[5] & 0x07)==B06_b1_K)
			strLabel01 = "K";
		else if((byteOriData[5] & 0x07)==B06_b2_AMB)
			strLabel01 = "A";

		if((byteOriData[5] & 0x08)==B06_b3_UNIT)
			strUnit00 = "°F";
		if((byteOriData[5] & 0x08)==0x00)
			strUnit00 = "°C";
		
		if((byteOriData[5] & 0x30)==B06_b4_HOLD)
			strImage05 = "hold";
		else if((byteOriData[5] & 0x30)==B06_b5_SCAN)
			strImage05 = "scan";
		
		if((byteOriData[5] & 0x40)==B06_b6_LBAT)
			strImage06 = "img_bat00";
		//========================================================================
		if((byteOriData[6] & 0x0F)==B07_b0_MAX)
			strLabel02 = "Max";
		else if((byteOriData[6] & 0x0F)==B07_b1_MIN)
			strLabel02 = "Min";
		else if((byteOriData[6] & 0x0F)==B07_b2_AVG)
			strLabel02 = "Avg";
		else if((byteOriData[6] & 0x0F)==B07_b3_DIF)
			strLabel02 = "Diff";
		
		if((byteOriData[6] & 0x10)==B07_b4_AHI)
			strLabel03 = "Alm.H";
		if((byteOriData[6] & 0x20)==B07_b5_ALO)
			strLabel04 = "Alm.L";
		if((byteOriData[6] & 0x40)==B07_b6_FHI)
			isAlarm0HF  = true;
		if((byteOriData[6] & 0x80)==B07_b7_FLO)
			isAlarm1LF  = true;
		//========================================================================
		if((byteOriData[7] & 0x01)==B08_b0_LAS)
			strImage02 = "laser";
		if((byteOriData[7] & 0x02)==B08_b1_ESS)
			strEss = "E";
		if((byteOriData[7] & 0x04)==B08_b2_RH)
			strRH  = "RH%";
		if((byteOriData[7] & 0x08)==B08_b3_DHI)
			strDHi = "Value_Hi";
		if((byteOriData[7] & 0x10)==B08_b4_DLO)
			strDLo = "Value_Lo";
		if((byteOriData[7] & 0x20)==B08_b5_BL)
			strImage03 = "light";
		if((byteOriData[7] & 0x80)==B08_b7_EW)
			strLabel01 = "F";
		//------------------------ similar ---------------
		if(strUnit00 == "°F") {
			fRange00 = 100;
			fMaxRange = 12; 
		} else {
			fRange00 = 100;
			fMaxRange = 6; 
		}
		int	nValue00  = (byteOriData[10]<<8) + byteOriData[11];
		if(strEss == ("E")) {
			fValue01 = (float)nValue00/100;
			strValue01 = floatFormat2String(fValue01, "%.2f");
			strUnit01 = "E";
			fRange01 = 10;
		}
		if(strRH == ("RH%")) {
			fValue01 = (float)nValue00/10;
			strValue01 = floatFormat2String(fValue01, "%.1f");
			strUnit01 = "RH%";
			fRange01 = 10;
		}
		if((strEss == null) && (strRH == null)) {
			fValue01 = 1000; 
			fRange01 = 0;
		}						
		nValue00 = (byteOriData[8]<<8) + byteOriData[9];	
		if((nValue00&0x8000)==0x8000) //负数处理
			nValue00 = ~(nValue00^(0x10000-1));

		if(strDHi == ("Value_Hi")) {
			fValue00 = VALUE_IS_NONE;   
			strValue00 = "Hi";
		} else if(strDLo == ("Value_Lo")) {
			fValue00 = VALUE_IS_0L;
			strValue00 = "Lo";
		} else {
			fValue00 = (float)nValue00/10;
			strValue00 = floatFormat2String(fValue00, "%.1f");
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();
			
			if(strProductID == ("MS-WIFT01") || strProductID == ("MS-WIFT01B")) {
				if((byteOriData[7]&0x40)==B08_b6_DISNONE)   
					strValue00 = null;
			} else {
				nValue00 = (byteOriData[12]<<8) + byteOriData[13];	
				if((nValue00&0x8000)==0x8000) //负数处理
					nValue00 = ~(nValue00^(0x10000-1));
				fValue02   = nValue00;
				strValue02 = Integer.toString((int)(fValue02));
				strUnit02  = " ";
				fRange02   = 1000;
				//---------------------------------------------------
				if(strLabel03 != null) {
					if(strLabel03.compareToIgnoreCase("Alm.H") == 0) {
							nValue00 = (byteOriData[14]<<8) + byteOriData[15];	
							if((nValue00&0x8000)==0x8000) //负数处理
								nValue00 = ~(nValue00^(0x10000-1));
							 nAlarmHi = nValue00;
							strLabel03 = new StringBuffer().append("AH").append(String.valueOf(nAlarmHi)).toString();
					}
				}
				
				if(strLabel04 != null) {
					if(strLabel04.compareToIgnoreCase("Alm.L") == 0) {
							nValue00 = (byteOriData[16]<<8) + byteOriData[17];	
							if((nValue00&0x8000)==0x8000) //负数处理
								nValue00 = ~(nValue00^(0x10000-1));
							 nAlarmLo = nValue00;
							strLabel04 = new StringBuffer().append("AL").append(String.valueOf(nAlarmLo)).toString();
					}
				}
				//-----------------------------------------------------------
				if(strRH != null) calcExtraInformation(fValue00, fValue01,strUnit00);
			}
		}
	}
	
	/**
	 * Same decoding as thermo_detector_decode_ir267w; the only difference is fMaxRange, which is
	 * 24 in °F and 13 in °C.
	 */
	private void thermo_detector_decode_ir267w_high() { //MS-WIT02 Hi Fi
		//======================================================================
		if((byteOriData[5] & 0x07)==B06_b0_OBJ)
			strLabel01 = "O";
		else if((byteOriData[5] & 0x07)==B06_b1_K)
			strLabel01 = "K";
		else if((byteOriData[5] & 0x07)==B06_b2_AMB)
			strLabel01 = "A";

		if((byteOriData[5] & 0x08)==B06_b3_UNIT)
			strUnit00 = "°F";
		if((byteOriData[5] & 0x08)==0x00)
			strUnit00 = "°C";
		
		if((byteOriData[5] & 0x30)==B06_b4_HOLD)
			strImage05 = "hold";
		else if((byteOriData[5] & 0x30)==B06_b5_SCAN)
			strImage05 = "scan";
		
		if((byteOriData[5] & 0x40)==B06_b6_LBAT)
			strImage06 = "img_bat00";
		//========================================================================
		if((byteOriData[6] & 0x0F)==B07_b0_MAX)
			strLabel02 = "Max";
		else if((byteOriData[6] & 0x0F)==B07_b1_MIN)
			strLabel02 = "Min";
		else if((byteOriData[6] & 0x0F)==B07_b2_AVG)
			strLabel02 = "Avg";
		else if((byteOriData[6] & 0x0F)==B07_b3_DIF)
			strLabel02 = "Diff";
		
		if((byteOriData[6] & 0x10)==B07_b4_AHI)
			strLabel03 = "Alm.H";
		if((byteOriData[6] & 0x20)==B07_b5_ALO)
			strLabel04 = "Alm.L";
		if((byteOriData[6] & 0x40)==B07_b6_FHI)
			isAlarm0HF  = true;
		if((byteOriData[6] & 0x80)==B07_b7_FLO)
			isAlarm1LF  = true;
		//========================================================================
		if((byteOriData[7] & 0x01)==B08_b0_LAS)
			strImage02 = "laser";
		if((byteOriData[7] & 0x02)==B08_b1_ESS)
			strEss = "E";
		if((byteOriData[7] & 0x04)==B08_b2_RH)
			strRH  = "RH%";
		if((byteOriData[7] & 0x08)==B08_b3_DHI)
			strDHi = "Value_Hi";
		if((byteOriData[7] & 0x10)==B08_b4_DLO)
			strDLo = "Value_Lo";
		if((byteOriData[7] & 0x20)==B08_b5_BL)
			strImage03 = "light";
		if((byteOriData[7] & 0x80)==B08_b7_EW)
			strLabel01 = "F";
		//------------------------ similar ---------------
		if(strUnit00 == "°F") {
			fRange00 = 100;
			fMaxRange = 24; 
		} else {
			fRange00 = 100;
			fMaxRange = 13; 
		}
		int	nValue00  = (byteOriData[10]<<8) + byteOriData[11];
		if(strEss == ("E")) {
			fValue01 = (float)nValue00/100;
			strValue01 = floatFormat2String(fValue01, "%.2f");
			strUnit01 = "E";
			fRange01 = 10;
		}
		if(strRH == ("RH%")) {
			fValue01 = (float)nValue00/10;
			strValue01 = floatFormat2String(fValue01, "%.1f");
			strUnit01 = "RH%";
			fRange01 = 10;
		}
		if((strEss == null) && (strRH == null)) {
			fValue01 = 1000; 
			fRange01 = 0;
		}						
		nValue00 = (byteOriData[8]<<8) + byteOriData[9];	
		if((nValue00&0x8000)==0x8000) //负数处理
			nValue00 = ~(nValue00^(0x10000-1));

		if(strDHi == ("Value_Hi")) {
			fValue00 = VALUE_IS_NONE;   
			strValue00 = "Hi";
		} else if(strDLo == ("Value_Lo")) {
			fValue00 = VALUE_IS_0L;
			strValue00 = "Lo";
		} else {
			fValue00 = (float)nValue00/10;
			strValue00 = floatFormat2String(fValue00, "%.1f");
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();
			
			if(strProductID == ("MS-WIFT01") || strProductID == ("MS-WIFT01B")) {
				if((byteOriData[7]&0x40)==B08_b6_DISNONE)   
					strValue00 = null;
			} else {
				nValue00 = (byteOriData[12]<<8) + byteOriData[13];	
				if((nValue00&0x8000)==0x8000) //负数处理
					nValue00 = ~(nValue00^(0x10000-1));
				fValue02   = nValue00;
				strValue02 = Integer.toString((int)(fValue02));
				strUnit02  = " ";
				fRange02   = 1000;
				//---------------------------------------------------
				if(strLabel03 != null) {
					if(strLabel03.compareToIgnoreCase("Alm.H") == 0) {
							nValue00 = (byteOriData[14]<<8) + byteOriData[15];	
							if((nValue00&0x8000)==0x8000) //负数处理
								nValue00 = ~(nValue00^(0x10000-1));
							 nAlarmHi = nValue00;
							strLabel03 = new StringBuffer().append("AH").append(String.valueOf(nAlarmHi)).toString();
					}
				}
				
				if(strLabel04 != null) {
					if(strLabel04.compareToIgnoreCase("Alm.L") == 0) {
							nValue00 = (byteOriData[16]<<8) + byteOriData[17];	
							if((nValue00&0x8000)==0x8000) //负数处理
								nValue00 = ~(nValue00^(0x10000-1));
							 nAlarmLo = nValue00;
							strLabel04 = new StringBuffer().append("AL").append(String.valueOf(nAlarmLo)).toString();
					}
				}
				//-----------------------------------------------------------
				if(strRH != null) calcExtraInformation(fValue00, fValue01,strUnit00);
			}
		}
	}

	/**
	 * Decodes a temperature/humidity layout. Byte 5 bit 0 is the unit, bit 1 humidity and bit 2
	 * low battery; byte 6 holds alarm triggers; byte 7 holds over/under-range flags. The
	 * temperature comes in bytes 10-11 and humidity in bytes 8-9.
	 */
	private void rth_detector_decode_wkpd1() {//MS-WKPD1 MS-WKTHD1
		
		if((byteOriData[5] & 0x01)==0x01)
			strUnit00 = "°F";
		else
			strUnit00 = "°C";
		
		if((byteOriData[5] & 0x04)==B06_b2_AMB)
			strImage06 = "img_bat00";
		if((byteOriData[5] & 0x02)==B06_b1_K)
			strRH = "RH%";
		
		// A label appears only when decodeAlarmData has enabled that limit and this frame flags it
		// as triggered. The high test runs second, so "T.H." replaces "T.L." in strLabel04 when
		// both hold; humidity uses strLabel03 in the same way.
		if((byteOriData[6] & 0x80)==0x80)
			isAlarm0LF = true;
		if(isAlarm0L && isAlarm0LF)
			strLabel04 = new StringBuffer().append("T.L.").append(Float.toString(fAlarm0L)).toString();
		
		if((byteOriData[6] & 0x40)==0x40)
			isAlarm0HF = true;
		if(isAlarm0H && isAlarm0HF)
			strLabel04 = new StringBuffer().append("T.H.").append(Float.toString(fAlarm0H)).toString();
		
		if((byteOriData[6] & 0x20)==0x20)
			isAlarm1LF = true;
		if(isAlarm1L && isAlarm1LF)
			strLabel03 = new StringBuffer().append("R.L.").append(Float.toString(fAlarm1L)).toString();	
		
		if((byteOriData[6] & 0x10)==0x10)
			isAlarm1HF = true;
		if(isAlarm1H && isAlarm1HF)
			strLabel03 = new StringBuffer().append("R.H.").append(Float.toString(fAlarm1H)).toString();
		
		//---------------
		
		if((byteOriData[7] & 0x01)==0x01)
			strTPHi = "Value_Hi";
		if((byteOriData[7] & 0x02)==0x02)
			strTPLo = "Value_Lo";
		//---------------
		if(strUnit00 == "°F") {
			fRange00 = 100;
			fMaxRange = 2.2f; 
			
			fAlarm0Min = -40;  
			fAlarm0Max = 212;
			
		} else {
			fRange00 = 100;
			fMaxRange = 1; 
			
			fAlarm0Min = -40;   
			fAlarm0Max = 100;
		}
		// The temperature arrives in tenths of °C whatever the display unit.
		int	nValue  = (byteOriData[10]<<8) + byteOriData[11];
		if((nValue&0x8000)==0x8000) //负数处理
			nValue = ~(nValue^(0x10000-1));
		
		if(strTPHi == ("Value_Hi")) {
			fValue00 = VALUE_IS_NONE;   
			strValue00 = "Hi";
		} else if(strTPLo == ("Value_Lo")) {
			fValue00 = VALUE_IS_0L;
			strValue00 = "Lo";
		} else {
			fValue00 = (float)nValue/10;
			// Conversion for display: 250 gives 25.0 °C, and 25.0*1.8+32 gives 77.0 °F.
			if(strUnit00 == "°F") fValue00 = fValue00*1.8f+32;
			strValue00 = floatFormat2String(fValue00, "%.1f");
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();	
			
			// Humidity is read only when the temperature is in range, as signed tenths of a
			// percent: 452 becomes 45.2.
			nValue = (byteOriData[8]<<8) + byteOriData[9];	
			if((nValue&0x8000)==0x8000) //负数处理
				nValue = ~(nValue^(0x10000-1));
			fValue01 = (float)nValue/10;
			strValue01 = floatFormat2String(fValue01, "%.1f");
			strUnit01 = "RH%";
			fRange01 = 100;
			
			fAlarm1Min = 0;   
			fAlarm1Max = 100;
			
			// The extras are computed on every in-range frame here, whether or not the RH bit was
			// set in byte 5.
			calcExtraInformation(fValue00, fValue01,strUnit00);
		}
	}
	
	/**
	 * Temperature-only version of rth_detector_decode_wkpd1 that tests the byte 7 Hi/Lo bits
	 * directly instead of storing them in strTPHi/strTPLo, and reads no humidity.
	 */
	private void rth_detector_decode_wktd1() { //MS-WKTD1
		
		if((byteOriData[5] & 0x01)==0x01)
			strUnit00 = "°F";
		else
			strUnit00 = "°C";
			
		if((byteOriData[5] & 0x04)==B06_b2_AMB)
			strImage06 = "img_bat00";
		if((byteOriData[5] & 0x02)==B06_b1_K)
			strRH = "RH%";
		
		if((byteOriData[6] & 0x80)==0x80)
			isAlarm0LF = true;
		if(isAlarm0L && isAlarm0LF)
			strLabel04 = new StringBuffer().append("T.L.").append(Float.toString(fAlarm0L)).toString();
		
		if((byteOriData[6] & 0x40)==0x40)
			isAlarm0HF = true;
		if(isAlarm0H && isAlarm0HF)
			strLabel04 = new StringBuffer().append("T.H.").append(Float.toString(fAlarm0H)).toString();
		
		if((byteOriData[6] & 0x20)==0x20)
			isAlarm1LF = true;
		if(isAlarm1L && isAlarm1LF)
			strLabel03 = new StringBuffer().append("R.L.").append(Float.toString(fAlarm1L)).toString();	
		
		if((byteOriData[6] & 0x10)==0x10)
			isAlarm1HF = true;
		if(isAlarm1H && isAlarm1HF)
			strLabel03 = new StringBuffer().append("R.H.").append(Float.toString(fAlarm1H)).toString();
		
		//---------------
		if(strUnit00 == "°F") {
			fRange00 = 100;
			fMaxRange = 2.2f; 
			
			fAlarm0Min = -40;   
			fAlarm0Max = 212;
		} else {
			fRange00 = 100;
			fMaxRange = 1; 
			
			fAlarm0Min = -40;   
			fAlarm0Max = 100;
		}
		int	nValue  = (byteOriData[10]<<8) + byteOriData[11];	
		if((nValue&0x8000)==0x8000) //负数处理
			nValue = ~(nValue^(0x10000-1));
		
		if(((byteOriData[7] & 0x01)==0x01)) {
			fValue00 = VALUE_IS_NONE;   
			strValue00 = "Hi";
		} else if(((byteOriData[7] & 0x02)==0x02)) {
			fValue00 = VALUE_IS_0L;
			strValue00 = "Lo";
		} else {
			fValue00 = (float)nValue/10;
			if(strUnit00 == "°F") fValue00 = fValue00*1.8f+32;
			strValue00 = floatFormat2String(fValue00, "%.1f");
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();	
		}
	}
	
	/**
	 * Decodes a temperature/humidity layout where byte 5 also selects which derived quantity the
	 * meter shows and byte 7 carries separate range flags for temperature and humidity plus the
	 * backlight.
	 */
	private void rth_detector_decode_wtpm1() {//MS-WH MS-WTP2 MS-WT
		
		if((byteOriData[5] & 0x01)==0x01)
			strUnit00 = "°F";
		else
			strUnit00 = "°C";
		
		//---------------
		if((byteOriData[5] & 0x02)==B06_b1_K)
			strRH = "RH%";
		
		if((byteOriData[5] & 0x04)==B06_b2_AMB)
			strImage06 = "img_bat00";
		
		// Bits 3-7 of byte 5 must hold exactly one of the five values; any other combination
		// leaves strLabel01 null. Vapour pressure also sets the "mbar" unit label.
		if((byteOriData[5] & 0xF8)==0x08)
			strLabel01 = "T.A.";
		else if((byteOriData[5] & 0xF8)==0x10)
			strLabel01 = "W.B.";
		else if((byteOriData[5] & 0xF8)==0x20)
			strLabel01 = "D.P.";
		else if((byteOriData[5] & 0xF8)==0x40) { 
			strLabel01 = "V.P.";
			strLabel02 = "mbar";
		} else if((byteOriData[5] & 0xF8)==0x80)
			strLabel01 = "g/Kg";
		
		//---------------
		if((byteOriData[6] & 0x80)==0x80)
			isAlarm0LF = true;
		if(isAlarm0L && isAlarm0LF)
			strLabel04 = new StringBuffer().append("T.L.").append(Float.toString(fAlarm0L)).toString();
		
		if((byteOriData[6] & 0x40)==0x40)
			isAlarm0HF = true;
		if(isAlarm0H && isAlarm0HF)
			strLabel04 = new StringBuffer().append("T.H.").append(Float.toString(fAlarm0H)).toString();
		
		if((byteOriData[6] & 0x20)==0x20)
			isAlarm1LF = true;
		if(isAlarm1L && isAlarm1LF)
			strLabel03 = new StringBuffer().append("R.L.").append(Float.toString(fAlarm1L)).toString();	
		
		if((byteOriData[6] & 0x10)==0x10)
			isAlarm1HF = true;
		if(isAlarm1H && isAlarm1HF)
			strLabel03 = new StringBuffer().append("R.H.").append(Float.toString(fAlarm1H)).toString();
		
		//---------------
		if((byteOriData[7] & 0x01)==0x01)
			strTPHi = "Value_Hi";
		if((byteOriData[7] & 0x02)==0x02)
			strTPLo = "Value_Lo";
		// These constants are used only as bit values 4 and 8 on byte 7, where they mark humidity
		// over- and under-range.
		if((byteOriData[7] & 0x04)==B06_b2_AMB)
			strRHHi = "Value_Hi";
		if((byteOriData[7] & 0x08)==B06_b3_UNIT)
			strRHLo = "Value_Lo";
		//---------------
		if((byteOriData[7] & 0x80)==B08_b7_EW)
			strImage03 = "light";
		
		if(strUnit00 == "°F") {
			fRange00 = 100;
			fMaxRange = 2.2f; 
			
			fAlarm0Min = -40;   
			fAlarm0Max = 212;
		} else {
			fRange00 = 100;
			fMaxRange = 1; 
			
			fAlarm0Min = -40;   
			fAlarm0Max = 100;
		}
		int	nValue  = (byteOriData[10]<<8) + byteOriData[11];	
		if((nValue&0x8000)==0x8000) //负数处理
			nValue = ~(nValue^(0x10000-1));
		
		if(strTPHi == ("Value_Hi")) {
			fValue00 = VALUE_IS_NONE;   
			strValue00 = "Hi";
		} else if(strTPLo == ("Value_Lo")) {
			fValue00 = VALUE_IS_0L;
			strValue00 = "Lo";
		} else {
			fValue00 = (float)nValue/10;
			if(strUnit00 == "°F") fValue00 = fValue00*1.8f+32;
			strValue00 = floatFormat2String(fValue00, "%.1f");
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();	
			
			// MS-WT shows temperature only, so it skips the humidity reading and the extras.
			// strProductID is not null here, because the dispatcher set it before calling this
			// decoder.
			if(!strProductID.equalsIgnoreCase("MS-WT")){
				nValue = (byteOriData[8]<<8) + byteOriData[9];	
				
				if((nValue&0x8000)==0x8000) //负数处理
					nValue = ~(nValue^(0x10000-1));
				
				// A humidity Hi or Lo flag stores a sentinel and skips the extras, but the
				// temperature reading already decoded stays.
				if(strRHHi == ("Value_Hi")) {
					fValue01 = VALUE_IS_NONE;   
					strValue01 = "Hi";
				} else if(strRHLo == ("Value_Lo")) {
					fValue01 = VALUE_IS_0L;
					strValue01 = "Lo";
				} else {
					fValue01 = (float)nValue/10;
					strValue01 = floatFormat2String(fValue01, "%.1f");
					strUnit01 = "RH%";
					fRange01 = 100;
				
					fAlarm1Min = 0;   
					fAlarm1Max = 100;
				
					calcExtraInformation(fValue00, fValue01,strUnit00);
				}
			}
		}
	}
	
	/**
	 * Decodes a thermometer whose byte 5 holds unit, battery, hold, Max/Min and alarm-side bits,
	 * and whose byte 6 marks readings that cannot be shown.
	 */
	private void rth_detector_decode_wtpt9283() { //MS-WTPT9283
		
		if((byteOriData[5] & 0x01)==0x01)
			strUnit00 = "°F";
		else
			strUnit00 = "°C";
			
		if((byteOriData[5] & 0x04)==B06_b2_AMB)
			strImage06 = "img_bat00";
		if((byteOriData[5] & 0x08)==B06_b3_UNIT)
			strImage05 = "hold";
		
		// Min is tested second, so it replaces Max in strLabel02 when both bits are set.
		if((byteOriData[5] & 0x10)==0x10)
			strLabel02 = "Max";
		if((byteOriData[5] & 0x80)==0x80)
			strLabel02 = "Min";
		// Bits 5 and 6 both set are tested first as a pair, so the single-bit branches apply only
		// when exactly one is set.
		if((byteOriData[5] & 0x60)==0x60)
			strLabel01 = "Hi&Lo";
		else if((byteOriData[5] & 0x20)==0x20)
			strLabel01 = "Hi";
		else if((byteOriData[5] & 0x40)==0x40)
			strLabel01 = "Lo";
		
		strLabel05 = null;
		strLabel06 = null;
		//---------------
		if(strUnit00 == "°F") {
			fRange00 = 100;
			fMaxRange = 3.1f; 
		} else {
			fRange00 = 100;
			fMaxRange = 1.5f; 
		}
		int	nValue  = (byteOriData[8]<<8) + byteOriData[9];	
		if((nValue&0x8000)==0x8000) //负数处理
			nValue = ~(nValue^(0x10000-1));
		
		// Only the low three bits of byte 6 are tested, in order: bit 0 shows "----" with
		// VALUE_IS_NONE, bit 1 shows "Hi" and bit 2 shows "Lo", both with VALUE_IS_0L. A lower bit
		// wins when several are set.
		if((byteOriData[6] & 0x01)==B07_b0_MAX) {
			fValue00 = VALUE_IS_NONE;   
			strValue00 = "----";
		} else if((byteOriData[6] & 0x02)==B07_b1_MIN) {
			fValue00 = VALUE_IS_0L;
			strValue00 = "Hi";  
		} else if((byteOriData[6] & 0x04)==B07_b2_AVG) {
			fValue00 = VALUE_IS_0L;
			strValue00 = "Lo";  
		} else {
			fValue00 = (float)nValue/10;
			strValue00 = floatFormat2String(fValue00, "%.1f");
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();	
		}
	}
	
	/**
	 * Decodes the light meter: byte 5 holds unit and battery bits, byte 6 the statistic mode, and
	 * bytes 8-10 an unsigned 24-bit reading. It also keeps running min/max values across frames in
	 * fMin, fMax and strUnitOld.
	 */
	private void lux_detector_decode_wldm1() {//MS-WLDM1
		
		// A value of 0 or 3 in the low two bits leaves strUnit00 null.
		if((byteOriData[5] & 0x03)==0x01)
			strUnit00 = "Lux";
		else if((byteOriData[5] & 0x03)==0x02)
			strUnit00 = "Fc";
			
		if((byteOriData[5] & 0x40)==B06_b6_LBAT)
			strImage06 = "img_bat00";
		
		if((byteOriData[6] & 0x0F)==B07_b0_MAX)
			strLabel01 = "Max";
		else if((byteOriData[6] & 0x0F)==B07_b1_MIN)
			strLabel01 = "Min";
		else if((byteOriData[6] & 0x0F)==B07_b2_AVG)
			strLabel01 = "Avg";
		else if((byteOriData[6] & 0x0F)==B07_b3_DIF)
			strLabel01 = "HiLo";
		
		strLabel05 = null;
		strLabel06 = null;
		//---------------
		fRange00 = 100000;
		fMaxRange = 2;
		// Three bytes form the reading: 0x01 0x86 0xA0 gives 65536 + 34304 + 160 = 100000.
		int	nValue  = (byteOriData[8]<<16) + (byteOriData[9]<<8) +byteOriData[10];
		// Bit 2 blanks the display with spaces and skips both the reading and the min/max update.
		if((byteOriData[5]&0x04)==B06_b2_AMB) {
			fValue00 = VALUE_IS_0L;   
			strValue00 = "     ";
		}
		else {
			fValue00 = nValue;
			strValue00 = String.valueOf(nValue);
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();
			//===========================meter===================================
			// reset the min/max tracking when the unit changes
			if(strUnitOld == null && strUnit00 != null||
					(strUnitOld != null && strUnit00 != null && !strUnit00.equalsIgnoreCase(strUnitOld)))	{
					// The test groups as (no old unit and a new one) or (both set and different),
					// since && binds tighter than ||; a null current unit never restarts tracking.
					strUnitOld = strUnit00;
					// The start values lie outside any 24-bit reading, so the first reading after
					// a reset becomes both minimum and maximum.
					fMax = -200000;
					fMin = 200000;
			}
			//---------------
			if(fValue00 != VALUE_IS_NONE && fValue00 != VALUE_IS_0L
					&& fValue00 != VALUE_IS_EF && fValue00 != VALUE_IS_ERR) {
				if(fValue00 < fMin)
					fMin = fValue00;
				if(fValue00 > fMax)
					fMax = fValue00;
				// Minimum text goes to strValue01 and maximum text to strValue02, both labelled
				// with the current unit.
				if(fMax != -200000) {
					strValue02 = Integer.toString((int)(fMax));
					strUnit02 = strUnit00;
				}
				if(fMin != 200000) {
					strValue01 = Integer.toString((int)(fMin));
					strUnit01 = strUnit00;
				}
			}
		}
	}
		
	/**
	 * Decodes the test layout: three signed words in bytes 8-13, each shown in tenths, with blank
	 * units and a fixed range factor.
	 */
	private void irthemometer_detector_decode_test() { //TEST
			
		strUnit00 = " ";		
		strUnit01 = " ";
		strUnit02 = " ";
		//---------------
		fRange00 = 1000;
		int	nValue  = (byteOriData[8]<<8) + byteOriData[9];	
		if((nValue&0x8000)==0x8000) //负数处理
			nValue = ~(nValue^(0x10000-1));
		fValue00 = (float)nValue/10;
		strValue00 = floatFormat2String(fValue00, "%.1f");

		nValue = (byteOriData[10]<<8) + byteOriData[11];	
		if((nValue&0x8000)==0x8000) //负数处理
			nValue = ~(nValue^(0x10000-1));
		fValue01 = (float)nValue/10;
		strValue01 = floatFormat2String(fValue01, "%.1f");

		nValue = (byteOriData[12]<<8) + byteOriData[13];	
		if((nValue&0x8000)==0x8000) //负数处理
			nValue = ~(nValue^(0x10000-1));
		fValue02 = nValue;
		// fValue02 keeps the raw word while its text is scaled: 1234 is shown as 123.4.
		strValue02 = floatFormat2String(fValue02/10, "%.1f");
		
		strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();
	}
	
	/**
	 * Decodes a thermometer whose byte 5 gives unit and battery and byte 6 alarm bits. It reads
	 * two signed tenths temperatures, one from bytes 8-9 and one from bytes 10-11, plus a signed
	 * whole number in bytes 12-13 shown in cm.
	 */
	private void thermo_detector_decode_witc1s() {
		//======================================================================
		if((byteOriData[5] & 0x08)==B06_b3_UNIT)
			strUnit00 = "°F";
		if((byteOriData[5] & 0x08)==0x00)
			strUnit00 = "°C";
		
		if((byteOriData[5] & 0x40)==B06_b6_LBAT)
			strImage06 = "img_bat00";
		//========================================================================
		if((byteOriData[6] & 0x10)==B07_b4_AHI)
			strLabel04 = "Alm.H";
		if((byteOriData[6] & 0x20)==B07_b5_ALO)
			strLabel03 = "Alm.L";
		if((byteOriData[6] & 0x40)==B07_b6_FHI)
			isAlarm0HF  = true;
		if((byteOriData[6] & 0x80)==B07_b7_FLO)
			isAlarm1LF  = true;
		//------------------------ similar ---------------
		if(strUnit00 == "°F") {
			fRange00 = 100;
			fMaxRange = 20; 
		} else {
			fRange00 = 100;
			fMaxRange = 10; 
		}
		// This second temperature is shown in the same unit as the main one.
		int	nValue00  = (byteOriData[10]<<8) + byteOriData[11];
		if((nValue00&0x8000)==0x8000) //负数处理
			nValue00 = ~(nValue00^(0x10000-1));
		fValue01 = (float)nValue00/10;
		strValue01 = floatFormat2String(fValue01, "%.1f");
		strUnit01 = strUnit00;
		//---------------------------------------------
		nValue00 = (byteOriData[8]<<8) + byteOriData[9];
		if((nValue00&0x8000)==0x8000) //负数处理
			nValue00 = ~(nValue00^(0x10000-1));
		fValue00 = (float)nValue00/10;
		strValue00 = floatFormat2String(fValue00, "%.1f");
		strRange00 = new StringBuffer().append("x").append(Integer.toString((int)(fRange00))).toString();
		//--------------------------------------------
		nValue00 = (byteOriData[12]<<8) + byteOriData[13];	
		if((nValue00&0x8000)==0x8000) //负数处理
			nValue00 = ~(nValue00^(0x10000-1));
		fValue02   = nValue00;
		strValue02 = Integer.toString((int)(fValue02));
		strUnit02  = "cm";
		fRange02   = 1000;
		//---------------------------------------------
	}

	/**
	 * Decodes an alarm-settings frame: bytes 1-2 name the product, byte 4 the channel (0
	 * temperature, 1 humidity). It stores enable bits and thresholds in the channel's fields,
	 * which the temperature/humidity decoders read on later status frames.
	 */
	public void decodeAlarmData(int[] byteReData,int size) {
		byteOriData = byteReData;
		initAlarmParames();
		// Only these six product codes decode alarms; any other code leaves just the reset channel
		// cleared.
		if (byteOriData[1] == 0x20 && byteOriData[2] == 0x01) {
			decodeAlarmData_ithd1();
		} else if (byteOriData[1] == 0x20 && byteOriData[2] == 0x03) {
			decodeAlarmData_ithd1();	
		} else if (byteOriData[1] == 0x20 && byteOriData[2] == 0x06) {
			decodeAlarmData_ithd1();
		} else if (byteOriData[1] == 0x20 && byteOriData[2] == 0x07) {
			decodeAlarmData_ithd1();
		} else if (byteOriData[1] == 0x13 && byteOriData[2] == 0x01) {
			decodeAlarmData_ithd1();
		} else if (byteOriData[1] == 0x13 && byteOriData[2] == 0x02) {
			decodeAlarmData_ithd1();
		}
	}
	
	/**
	 * Clears only the channel named in byte 4, so a frame for one channel leaves the other
	 * channels' settings as they were; other channel values clear nothing.
	 */
	private void initAlarmParames() {
		if(byteOriData[4] == 0x00) {
			strAlarm0Mode =  null;
			nAlarm0Mode   =  -1;
			isAlarm0L     =  false;
			isAlarm0H     =  false;
			fAlarm0L      =  -1;
			fAlarm0H      =  -1;
		} else if(byteOriData[4] == 0x01) {						
			strAlarm1Mode =  null;
			nAlarm1Mode   =  -1;
			isAlarm1L     =  false;
			isAlarm1H     =  false;
			fAlarm1L      =  -1;
			fAlarm1H      =  -1;
		} else if(byteOriData[4] == 0x02) {						
			strAlarm2Mode =  null;
			nAlarm2Mode   =  -1;
			isAlarm2L     =  false;
			isAlarm2H     =  false;
			fAlarm2L      =  -1;
			fAlarm2H      =  -1;
		}
	}
	
	/**
	 * Reads enable bits from byte 5 (bit 0 low, bit 1 high), the low threshold from bytes 6-7
	 * scaled by byte 8, and the high threshold from bytes 9-10 scaled by byte 11.
	 */
	private void decodeAlarmData_ithd1() {
		String s_alarm_m = null;
		int    n_alarm_m = byteOriData[4];//报警模式
		int    n_value   = 0;
		boolean b_alarm_l = false;
		boolean b_alarm_h = false;
		float   f_alarm_l = -1;
		float   f_alarm_h = -1;
		
		if(byteOriData[4] == 0x00) {
			s_alarm_m  = "TP-Alarm";
		} else if(byteOriData[4] == 0x01) {
			s_alarm_m  = "RH-Alarm";
		}	
		if((byteOriData[5]& 0x01)==0x01) b_alarm_l = true; //低位报警
		if((byteOriData[5]& 0x02)==0x02) b_alarm_h = true; //高位报警
		// 0xFF in both bytes marks the threshold as unset, stored as -1.
		if((byteOriData[6]== 0xFF) && (byteOriData[7]== 0xFF))
			f_alarm_l = -1;
		else {
			n_value = (byteOriData[6]<<8) + (byteOriData[7]);
			if((n_value&0x8000)==0x8000) n_value = ~(n_value^(0x10000-1));
			// The signed word is divided by 10 to the power of the scale byte: 0x00FA (250) with
			// scale 1 gives 25.0, and 0xFF38 (-200) with scale 1 gives -20.0.
			f_alarm_l = (float)(n_value/Math.pow(10,byteOriData[8]));
		}		
		if((byteOriData[9]== 0xFF) && (byteOriData[10]== 0xFF))
			f_alarm_h = -1;
		else{
			n_value = (byteOriData[9]<<8) + (byteOriData[10]);
			if((n_value&0x8000)==0x8000) n_value = ~(n_value^(0x10000-1));
			
			f_alarm_h = (float)(n_value/Math.pow(10,byteOriData[11]));					
		}
		// Only channels 0 and 1 are stored; for any other channel value the frame's values are
		// discarded after decoding.
		if(n_alarm_m == 0x00) {
			strAlarm0Mode = s_alarm_m;
			nAlarm0Mode   = n_alarm_m;
			fAlarm0L      = f_alarm_l;
			fAlarm0H      = f_alarm_h;
			isAlarm0L     = b_alarm_l;
			isAlarm0H     = b_alarm_h;
		} else if(n_alarm_m == 0x01) {	
			strAlarm1Mode = s_alarm_m;
			nAlarm1Mode   = n_alarm_m;
			fAlarm1L      = f_alarm_l;
			fAlarm1H      = f_alarm_h;
			isAlarm1L     = b_alarm_l;
			isAlarm1H     = b_alarm_h;
		}
	}
	
	/**
	 * Sets which alarm channels the user may configure: channel 0 alone for the temperature-only
	 * products, channels 0 and 1 for the temperature/humidity products, and none for all other
	 * ids.
	 */
	private void alarmCanBeSet(String productid) {
		if(productid==("MS-WT") || productid==("MS-WKTD1")) {
			isAlarm0CanSet  = true;
			isAlarm1CanSet  = false;
			isAlarm2CanSet  = false;
		}else if(productid==("MS-WTP2") || productid==("MS-WH") ||
				 productid==("MS-WKPD1") || productid==("MS-WKTHD1")) {
			isAlarm0CanSet  = true;
			isAlarm1CanSet  = true;
			isAlarm2CanSet  = false;
		}
		else {
			isAlarm0CanSet  = false;
			isAlarm1CanSet  = false;
			isAlarm2CanSet  = false;
		}
	}
	
	/**
	 * Formats with an English locale so the decimal separator is always a point whatever the
	 * device locale: 25.349f with "%.1f" gives "25.3".
	 */
	private String floatFormat2String(float f, String format) {
		Object[] obj = {f};
		return String.format(Locale.ENGLISH, format, obj);
	}
}
