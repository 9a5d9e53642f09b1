/*
 * Decodes 18-byte measurement frames and separate alarm-setting frames from MEET thermometer
 * devices into public display fields (value text, unit, labels, images, button titles and tags),
 * which a caller reads after each call. decodeProtocolData resets the display fields and keeps the
 * frame in byteOriData. It then picks the device from bytes 3 and 4, runs the matching decoder,
 * and fills buttons and alarm permissions for a recognised product. decodeAlarmData reads the
 * device from bytes 1 and 2 and stores alarm mode, limits and enable flags, which initParameters
 * leaves untouched. A measurement frame shows a T.L./T.H. label only when an earlier
 * decodeAlarmData call enabled that limit, so alarm frames must be decoded first for the label to
 * appear.
 */
package com.jalritec.Devices;

import java.util.Locale;

public class Meet_iThermoCouple {

	public String strValue00;
	public String strValue01;
	public String strValue02;
	public float fValue00;
	public float fValue01;
	public int nValue02;
	public float fRange00;
	public float fRange01;
	public float fRange02;
	public float fMaxRange;
	public String strRange00;
	public String strUnit00;
	public String strUnit01;
	public String strUnit02;
	public String strDHi;
	public String strDLo;
	public String strDBlank;
	public String strExtInfo0;
	public String strExtInfo1;
	public String strProductID;
	public String strLabel01;
	public String strLabel02;
	public String strLabel03;
	public String strLabel04;
	public String strLabel05;
	public String strLabel06;
	public String strImage02;
	public String strImage03;//light
	public String strImage05;
	public String strImage06;//bat
	
	public String strButtonTitle01;
	public String strButtonTitle02;
	public String strButtonTitle03;
	public String strButtonTitle04;
	public String strButtonTitle05;

	public int nButtonTag01;
	public int nButtonTag02;
	public int nButtonTag03;
	public int nButtonTag04;
	public int nButtonTag05;
	
	/**
	 * Last frame handed to either decode method, read by index by every decoder. Each element is
	 * expected to hold one unsigned byte, 0 to 255, because values are rebuilt with shifts and
	 * sums.
	 */
	public int[] byteOriData;
	/**
	 * Set from bit 7 (low) and bit 6 (high) of byte 6 of a measurement frame, and reset by
	 * initParameters on every frame.
	 */
	public boolean isAlarm0LF = false;
	public boolean isAlarm1LF = false;
	public boolean isAlarm2LF = false;
	public boolean isAlarm0HF = false;
	public boolean isAlarm1HF = false;
	public boolean isAlarm2HF = false;
	public String strAlarm0Mode = null;
	public String strAlarm1Mode = null;
	public String strAlarm2Mode = null;
		
	public int nAlarm0Mode = -1;
	public int nAlarm1Mode = -1;
	public int nAlarm2Mode = -1;
	
	/**
	 * Alarm enable flags and limits come only from alarm frames and survive initParameters. They
	 * stay in force across measurement frames until the same slot is decoded again; -1 marks an
	 * unset limit.
	 */
	public boolean isAlarm0L = false;
	public boolean isAlarm1L = false;
	public boolean isAlarm2L = false;
	public boolean isAlarm0H = false;
	public boolean isAlarm1H = false;
	public boolean isAlarm2H = false;
	public float fAlarm0L = -1;
	public float fAlarm1L = -1;
	public float fAlarm2L = -1;
	public float fAlarm0H = -1;
	public float fAlarm1H = -1;
	public float fAlarm2H = -1;
	public boolean isAlarm0CanSet = false;
	public boolean isAlarm1CanSet = false;
	public boolean isAlarm2CanSet = false;
	/**
	 * Limits for alarm 0 in the current unit, written by the WTCT decoder and never reset.
	 */
	public float fAlarm0Min = 0.0f;
	public float fAlarm0Max = 0.0f;
	public float fAlarm1Min = 0.0f;
	public float fAlarm1Max = 0.0f;
	public float fAlarm2Min = 0.0f;
	public float fAlarm2Max = 0.0f;

	/**
	 * Bit masks named for a 1-based byte number: B06 masks test byteOriData[5], B07 tests
	 * byteOriData[6], and so on up to B10 on byteOriData[9].
	 */
	private static final int B06_b0_C 		= 0x01;
	private static final int B06_b1_F 		= 0x02;
	private static final int B06_b2_K 		= 0x04;
	private static final int B06_b4_DHI 	= 0x10;
	private static final int B06_b5_DLO 	= 0x20;
	private static final int B06_b6_LBAT 	= 0x40;
	private static final int B06_b7_T12 	= 0x80;
	private static final int B07_b6_AH 		= 0x40;
	private static final int B07_b7_AL 		= 0x80;
	//B08
	private static final int B08_b0_MAX 	= 0x01;
	private static final int B08_b1_MIN 	= 0x02;
	private static final int B08_b2_AVG 	= 0x04;
	private static final int B08_b3_DIF 	= 0x08;
	private static final int B08_b4_T1 		= 0x10;
	private static final int B08_b5_T2 		= 0x20;
	private static final int B08_b6_T3 		= 0x40;
	private static final int B08_b7_T4 		= 0x80;
	//B09
	private static final int B09_b0_TYPE_K 	= 0x01;
	private static final int B09_b1_TYPE_J 	= 0x02;
	private static final int B09_b2_TYPE_T 	= 0x04;
	private static final int B09_b3_TYPE_E 	= 0x08;
	private static final int B09_b4_TYPE_N 	= 0x10;
	private static final int B09_b5_TYPE_R 	= 0x20;
	private static final int B09_b6_TYPE_S 	= 0x40;
	private static final int B09_b7_TYPE_B 	= 0x80;
	//B10
	private static final int B10_b0_DBLANK 	= 0x01;
	private static final int B10_b7_BLIGHT 	= 0x80;
	
	/**
	 * Markers written to fValue00 instead of a reading: NONE for a blanked display, 0L for a Hi or
	 * Lo state.
	 */
	private static final float VALUE_IS_NONE = 10000.0f;
	private static final float VALUE_IS_0L 	= -10000.0f;

	/**
	 * Starts the object with the same field values that every frame decode starts from.
	 */
	public Meet_iThermoCouple(){
		initParameters();
	}
	
	/**
	 * Clears the per-frame display state only; alarm modes, limits, fAlarm0Min/Max and the can-set
	 * flags keep their values.
	 */
	public void initParameters(){
		fValue00 = 0.0f;
		fValue01 = 0.0f;
		nValue02 = 0;
		
		fRange00 = 100.0f;
		fRange01 = 1.0f;
		fRange02 = 100.0f;
		fMaxRange = 2;
		strValue00=null;
		strValue01=null;
		strValue02=null;
		strUnit00=null;
		strUnit01=null;
		strUnit02=null;
		strDHi = null;
		strDLo = null;
		strDBlank = null;
		strProductID = null;
		strLabel01 = null;
		strLabel02 = null;
		strLabel03 = null;
		strLabel04 = null;
		strLabel05 = null;
		strLabel06 = null;
		strImage02 = null;
		strImage03 = null;
		strImage05 = null;
		strImage06 = null;
		
		strButtonTitle01 = " ";  //For button Text
		strButtonTitle02 = " ";
		strButtonTitle03 = " ";
		strButtonTitle04 = " ";
		strButtonTitle05 = " ";
		// 0xFF is the tag for every button without a title, both here and in getButtonTitle.
		nButtonTag01 = 0xFF;  //For button tag
		nButtonTag02 = 0xFF;
		nButtonTag03 = 0xFF;
		nButtonTag04 = 0xFF;
		nButtonTag05 = 0xFF;
		
		isAlarm0LF = false;
		isAlarm0HF = false;
		isAlarm1LF = false;
		isAlarm1HF = false;
		isAlarm2LF = false;
		isAlarm2HF = false;
	}
	//==========================================
	//Label Image  Button 数据获取
	//==========================================
	private void getButtonTitle(String strDeviceID){
		if( strDeviceID == "MS-WTCT4" || strDeviceID == "MS-WTCT2" ){
			strButtonTitle01 = "Unit";
			strButtonTitle02 = "T1/2..";
			strButtonTitle03 = "Max/..";
			strButtonTitle04 = "K/J/..";
			strButtonTitle05 = "B.Light";
			nButtonTag01 = 0x10;
			nButtonTag02 = 0x11;
			nButtonTag03 = 0x12;
			nButtonTag04 = 0x13;
			nButtonTag05 = 0x14;
		}else{
			strButtonTitle01 = " ";  //For button Text
			strButtonTitle02 = " ";
			strButtonTitle03 = " ";
			strButtonTitle04 = " ";
			strButtonTitle05 = " ";
			nButtonTag01 = 0xFF;  //For button tag
			nButtonTag02 = 0xFF;
			nButtonTag03 = 0xFF;
			nButtonTag04 = 0xFF;
			nButtonTag05 = 0xFF;
		}
	}
	//========================================
	//产品类型判断真正在数据解析, 根据数据长度
	//========================================
	public void decodeProtocolData(int[] byteReData, int dataLen){
		// Reset first so fields from a previous frame, such as a Hi flag or a T1 label, don't
		// carry into this one.
		initParameters();
		this.byteOriData = byteReData;
		//=====================================
		//数据长度为18,可能是MEET系列产品的数据,
		//此处可以根据数据帧结构特征解析数据
		//=====================================
		if (dataLen == 18){
			decodeDataWith18Byte();
		}
		//=====================================
		//获取产品设备号\按钮\报警
		//=====================================
		if (strProductID != null ){
			getButtonTitle(strProductID);
			alarmCanBeSet(strProductID);
		}
	}
	//========================================
	private void decodeDataWith18Byte(){
		// Bytes 3 and 4 select the device: 0x15 with 0x01 or 0x02 goes to the WTCT decoder and
		// 0x15 with 0x10 to the NTC decoder. Any other pair leaves strProductID null.
		if((byteOriData[3] == 0x15) && (byteOriData[4] == 0x01)){
			strProductID = "MS-WTCT4";
			fMaxRange = 2;
			thermocouple_decode_wtcd4();
		}
		else if((byteOriData[3] == 0x15) && (byteOriData[4] == 0x02)){
			strProductID = "MS-WTCT2";
			fMaxRange = 2;
			thermocouple_decode_wtcd4();
		}
		else if((byteOriData[3] == 0x15) && (byteOriData[4] == 0x10)){
			strProductID = "MS-NTC";
			fMaxRange = 1;
			thermocouple_decode_ntc();
		}
	}
	//==========================================
	//MS-WTCT4/MS-WTCT2 数据处理函数
	//==========================================
	private void thermocouple_decode_wtcd4(){
		int data;
		//==============
		//	Unit/Range_Unit
		//==============
		if((byteOriData[5] & 0x07) == B06_b0_C)       strUnit00 = "°C"; //degree C
		else if((byteOriData[5] & 0x07) == B06_b1_F)  strUnit00 = "°F";  //degree F
		else if((byteOriData[5] & 0x07) == B06_b2_K)  strUnit00 = " K";  //  K
		//====================================
		//	OL_LO/OL_HI/CM
		//====================================
		if ( (byteOriData[5] & 0x30) == B06_b4_DHI ) 		strDHi = "Value_Hi"; //DHI
		else if( (byteOriData[5] & 0x30) == B06_b5_DLO )	{	//DLO
			strDLo = "Value_Lo";
		}
		//====================================
		//	LBAT
		//====================================
		if ( (byteOriData[5] & 0x40) == B06_b6_LBAT ) 		strImage06 = "img_bat00";  //low bat
		//====================================
		//	ALARM0 state, T.H and T.L.
		//====================================
		if ( (byteOriData[6] & B07_b7_AL) == B07_b7_AL ) {
			isAlarm0LF = true;
		}
		if ( isAlarm0L && isAlarm0LF){
			strLabel04 = new StringBuffer("T.L.").append(Float.toString(fAlarm0L)).toString();
		}

		if ( (byteOriData[6] & B07_b6_AH) == B07_b6_AH ) {
			isAlarm0HF = true;
		}
		
		if ( isAlarm0H && isAlarm0HF){
			strLabel04 = new StringBuffer("T.H.").append(Float.toString(fAlarm0H)).toString();
		}

		
		//====================================
		//	Display:Temperature/T1-T2
		//====================================
		if ( (byteOriData[5] & 0x80) == B06_b7_T12 ) 		strLabel01 = "T1-T2";
		//====================================
		//	T1-T4
		//====================================
		if ( (byteOriData[7] & 0xF0) == B08_b4_T1 ) 		strLabel01 = "T1";
		else if( (byteOriData[7] & 0xF0) == B08_b5_T2 )		strLabel01 = "T2";
		else if( (byteOriData[7] & 0xF0) == B08_b6_T3 )		strLabel01 = "T3";
		else if( (byteOriData[7] & 0xF0) == B08_b7_T4 )		strLabel01 = "T4";
		//====================================
		//	Max/Min/Avg/Diff
		//====================================
		if ( (byteOriData[7] & 0x0F) == B08_b0_MAX )		strLabel02 = "Max";
		else if( (byteOriData[7] & 0x0F) == B08_b1_MIN )	strLabel02 = "Min";
		else if( (byteOriData[7] & 0x0F) == B08_b2_AVG )	strLabel02 = "Avg";
		else if( (byteOriData[7] & 0x0F) == B08_b3_DIF )	strLabel02 = "Diff";
		//====================================
		//	Type
		//====================================
		if ( (byteOriData[8] & B09_b0_TYPE_K) == B09_b0_TYPE_K )		strLabel03 = "Type-K";
		if ( (byteOriData[8] & B09_b1_TYPE_J) == B09_b1_TYPE_J )		strLabel03 = "Type-J";
		if ( (byteOriData[8] & B09_b2_TYPE_T) == B09_b2_TYPE_T )		strLabel03 = "Type-T";
		if ( (byteOriData[8] & B09_b3_TYPE_E) == B09_b3_TYPE_E )		strLabel03 = "Type-E";
		if ( (byteOriData[8] & B09_b4_TYPE_N) == B09_b4_TYPE_N )		strLabel03 = "Type-N";
		if ( (byteOriData[8] & B09_b5_TYPE_R) == B09_b5_TYPE_R )		strLabel03 = "Type-R";
		if ( (byteOriData[8] & B09_b6_TYPE_S) == B09_b6_TYPE_S )		strLabel03 = "Type-S";
		if ( (byteOriData[8] & B09_b7_TYPE_B) == B09_b7_TYPE_B )		strLabel03 = "Type-B";
		//====================================
		//	Double Blank
		//	Back Light
		//====================================
		if ( (byteOriData[9] & B10_b0_DBLANK) == B10_b0_DBLANK )		strDBlank = "Value_DBlank";
		if ( (byteOriData[9] & B10_b7_BLIGHT) == B10_b7_BLIGHT )
		{
			strImage03 = "light";
		}
		
		// These are alarm bounds for the current unit. 1832 °F and 1273.15 K both correspond to
		// the 1000 °C upper limit, and -58 °F and 223.15 K to the -50 °C lower one.
		if ( strUnit00 == "°F" ){
			fRange00 = 1000;
			// fMaxRange follows the same conversion ratio as the bounds: 1832/1000 for °F and
			// about 1273/1000 for K, while fRange00 is 1000 in every branch.
			fMaxRange = 1.832f;
			fAlarm0Min = -58.0f;
			fAlarm0Max = 1832.0f;
		}
		else if ( strUnit00 == " K" ){
			fRange00 = 1000;
			fMaxRange = 1.274f;
			fAlarm0Min = 223.15f;
			fAlarm0Max = 1273.15f;
		}
		else{
			fRange00 = 1000;
			fMaxRange = 1;
			fAlarm0Min = -50.0f;
			fAlarm0Max = 1000.0f;
		}
		//==========================
		//解析温度数值
		//==========================
		data = (byteOriData[10]<<8) + byteOriData[11];
		//——————————————
		//温度负值判定
		//——————————————
		if( (data&0x8000) == 0x8000 ){
			// XOR with 0xFFFF followed by a complement sign-extends the 16-bit value: 0xFFF6
			// becomes ~0x0009, which is -10, shown as -1.0.
			data = ~( 0xFFFF^data );
			//int 整型取反后需要将高位补上，才能得到与其绝对值相等的负数
		}
		
		// Hi takes priority over Lo, and both take priority over blanking; strRange00 is rebuilt
		// only for a real reading.
		if ( strDHi == "Value_Hi" ){
			fValue00 = VALUE_IS_0L;
			strValue00 = "Hi";
		}
		else if ( strDLo == "Value_Lo" ){
			fValue00 = VALUE_IS_0L;
			strValue00 = "Lo";
		}else if ( strDBlank == "Value_DBlank" ){
			fValue00 = VALUE_IS_NONE;
			strValue00 = " ";
		}else{
			fValue00 = data/10.0f;
			strValue00=floatFormat2String(fValue00,"%.1f");
			 //Range/Resolution
			strRange00= new StringBuffer("x").append(Integer.toString((int)fRange00)).toString();
		}
	}
	//=====================================
	//NTC处理函数
	//=====================================
	private void thermocouple_decode_ntc(){
		int data;
		//==============
		//	Unit
		//==============
		strUnit00 = "°C"; 	//degree C
		//==============
		//	Range
		//==============
		fRange00 = 1; 	//Range/Resolution

		//==========================
		//解析温度数值
		//==========================
		data = (byteOriData[9]<<8) + byteOriData[10];
		//——————————————
		//温度负值判定
		//——————————————
		if( (data&0x8000) == 0x8000 ){
			data = ~( 0xFFFF^data );
			//int 整型取反后需要将高位补上，才能得到与其绝对值相等的负数
		}
		fValue00 = data/10.0f;
		strValue00 = floatFormat2String(fValue00,"%.1f");
		strRange00 = new StringBuffer("x").append(Integer.toString((int)fRange00)).toString();
		//Sensor Type
		strLabel03 = "NTC";
		//有<号时，显示值前加上<
		if ( byteOriData[8] == 1 ){
			strValue00 = new StringBuffer("< ").append(strValue00).toString();
		}
	}
	//====================================
	//Alarm0 参数解析
	//====================================
	public void decodeAlarmData(int[] byteReData, int dataLen){
		
		// Alarm frames use their own layout, with the device ID in bytes 1 and 2 and the alarm
		// slot in byte 4. The slot named by byte 4 is reset for any device, but only WTCT frames
		// are decoded further.
		this.byteOriData = byteReData;

		initAlarmParames();
		//可能是MEET系列产品的数据,此处可以根据数据帧结构特征解析数据
		//===============
		//	WTCT4
		//===============
		if((byteOriData[1] == 0x15) && (byteOriData[2] == 0x01)){
			decodeAlarmData_wtcd4();
		}
		//===============
		//	WTCT2
		//===============
		else if((byteOriData[1] == 0x15) && (byteOriData[2] == 0x02)){
			decodeAlarmData_wtcd4();
		}
	}
	//====================================
	//Alarm0 参数解析初始化
	//====================================
	private void initAlarmParames() {

		// Byte 4 selects which of the three alarm slots to clear; any other value clears none.
		if ( byteOriData[4] == 0x00){
			strAlarm0Mode = null;
			nAlarm0Mode = -1;
			isAlarm0L = false;
			isAlarm0H = false;
			fAlarm0L = -1;
			fAlarm0H = -1;
		}else if ( byteOriData[4] == 0x01){
			strAlarm1Mode = null;
			nAlarm1Mode = -1;
			isAlarm1L = false;
			isAlarm1H = false;
			fAlarm1L = -1;
			fAlarm1H = -1;
		}else if ( byteOriData[4] == 0x02){
			strAlarm2Mode = null;
			nAlarm2Mode = -1;
			isAlarm2L = false;
			isAlarm2H = false;
			fAlarm2L = -1;
			fAlarm2H = -1;
		}
	}
	//==========================================
	//MS-WTCT4/MS-WTCT2 报警参数解析函数
	//==========================================
	private void decodeAlarmData_wtcd4(){
		// Layout: byte 5 bit 0 enables the low limit and bit 1 the high limit. Bytes 6-7 and 9-10
		// hold the signed 16-bit limits, and bytes 8 and 11 give their decimal places.
		String s_alarm_m 	= null;
		boolean b_alarm_l;
		boolean b_alarm_h;
		int n_alarm_m 	= byteOriData[4];  //alarm mode
		//========判断报警模式
		if ( n_alarm_m == 0) {
			s_alarm_m ="TP-Alarm";
		}else if ( n_alarm_m == 1){
			s_alarm_m ="RH-Alarm";
		}
		//有报警下限
		if((byteOriData[5] & 0x01) == 1){
			b_alarm_l = true;
		}else{
			b_alarm_l = false;
		}
		//有报警上限
		if((byteOriData[5] & 0x02) == 2){
			b_alarm_h = true;
		}else{
			b_alarm_h = false;
		}
		
		int data;
		float f_alarm_l;
		float f_alarm_h;
		
		//解析报警下限值
		if ( byteOriData[6] == 0xFF && (byteOriData[7] == 0xFF)){
			f_alarm_l = -1;
		}else{
			data = (byteOriData[6]<<8) + byteOriData[7];
			//——————————————
			//负值判定
			//——————————————
			if( (data&0x8000) == 0x8000 ){
				data = ~( 0xFFFF^data );
				//int 整型取反后需要将高位补上，才能得到与其绝对值相等的负数
			}
			// Example: bytes 0xFF 0x38 with 1 decimal give 0xFF38, which sign-extends to -200;
			// divided by 10^1 that is -20.0.
			f_alarm_l = (float)(data/(Math.pow(10, byteOriData[8])));	//保留的小数位
		}
		//解析报警上限值
		if ( byteOriData[9] == 0xFF && (byteOriData[10] == 0xFF) ){
			f_alarm_h = -1;
		}else{
			data = (byteOriData[9]<<8) + byteOriData[10];
			//——————————————
			//负值判定
			//——————————————
			if( (data&0x8000) == 0x8000 ){
				data = ~( 0xFFFF^data );
				//int 整型取反后需要将高位补上，才能得到与其绝对值相等的负数
			}
			// Same decoding as the low limit; for example, 0x01 0xF4 with 1 decimal gives 500/10 =
			// 50.0.
			f_alarm_h = (float)(data/(Math.pow(10, byteOriData[11])));	//保留的小数位
		}
		//=================================
		//保存报警值
		//=================================
		if(n_alarm_m == 0)
		{
			strAlarm0Mode = s_alarm_m;
			nAlarm0Mode = n_alarm_m;
			fAlarm0L = f_alarm_l;
			fAlarm0H = f_alarm_h;
			isAlarm0L = b_alarm_l;
			isAlarm0H = b_alarm_h;
		 }
		else if(n_alarm_m == 1)
		{
			strAlarm1Mode = s_alarm_m;
			nAlarm1Mode = n_alarm_m;
			fAlarm1L = f_alarm_l;
			fAlarm1H = f_alarm_h;
			isAlarm1L = b_alarm_l;
			isAlarm1H = b_alarm_h;
		 }
	}
	//==========================================
	//Alarm是否可以被设置
	//==========================================
	private void alarmCanBeSet(String strDeviceID){
		// Only alarm 0 of the WTCT devices is settable; NTC and unknown IDs get none.
		if( strDeviceID == "MS-WTCT4" || strDeviceID == "MS-WTCT2" ){
			this.isAlarm0CanSet = true;
			this.isAlarm1CanSet = false;
			this.isAlarm2CanSet = false;
		}else{
			this.isAlarm0CanSet = false;
			this.isAlarm1CanSet = false;
			this.isAlarm2CanSet = false;
		}
	}
	//====================================
	// 浮点型字符串转换
	//====================================
	private String floatFormat2String(float fValue, String strFormat){
		 // Locale.ENGLISH keeps a dot as the decimal separator whatever the default locale is, so
		 // the text is 25.0 and never 25,0.
		 Object[] obj = {fValue};
		 return String.format(Locale.ENGLISH, strFormat,obj );
	}
}
