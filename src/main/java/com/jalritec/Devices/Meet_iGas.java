/*
 * Turns byte frames from handheld gas and air-quality meters into display values, units, labels
 * and button settings, all held in public fields. decodeProtocolData resets the display fields and
 * picks a decoder by frame length and the ID bytes at indexes 3 and 4. It then sets button titles
 * and alarm flags from the detected product ID. decodeAlarmData fills one of three alarm slots (0,
 * 1, 2) from a settings frame. initParameters leaves those slot fields alone, so a later
 * measurement frame can combine them with its own flash bits to build strLabel04.
 */
package com.jalritec.Devices;

import java.util.Locale;

public class Meet_iGas {
	//当前传感器显示值
	public float fValue00, fValue01, fValue02;
	//传感器量程
	public float fRange00, fRange01, fRange02;
	/**
	 * Set by the decoders to 6, 50, 10, 2.2 or 1, depending on device and unit; reset to 6 before
	 * every decode.
	 */
	public float fMaxRange;
	//当前传感器显示值(String)
	public String strValue00, strValue01, strValue02;
	//设备flag
	public String strProductID;
	//标记传感器类型,如"TEMP","RH"
	public String strLabel01;
	//标记其他信息,如"MAX","MIN"
	public String strLabel02;
	//标记警报信息
	public String strLabel03;
	/**
	 * Holds alarm text: "A.Lo." or "A.Hi." from the 16-byte decoder, or "L." or "H." followed by
	 * the stored threshold from the two wfd decoders.
	 */
	public String strLabel04;
	public String strLabel05;
	public String strLabel06;
	//当前传感器单位如"C","F"
	public String strUnit00, strUnit01, strUnit02;
	//显示量程(String)
	public String strRange00;
	//其他img资源
	public String strImage02, strImage03;
	/**
	 * strImage05 becomes "hold" when the 16-byte frame sets its hold bit; strImage06 becomes
	 * "img_bat00" whenever a frame's battery bit is set.
	 */
	public String strImage05, strImage06;
	//按键title
	public String strButtonTitle01;
	public String strButtonTitle02;
	public String strButtonTitle03;
	public String strButtonTitle04;
	public String strButtonTitle05;
	//传感器原始数据
	public int[] byteOriData;
	//按键tag
	public int nButtonTag01;
	/**
	 * 0xFF is the tag paired with a blank title, used for any button that a device table leaves
	 * unassigned.
	 */
	public int nButtonTag02;
	public int nButtonTag03;
	public int nButtonTag04;
	public int nButtonTag05;
	
	public int nAlarmHi;
	public int nAlarmLo;
	/**
	 * These are per-frame markers: Hi and Lo come from byte 7 and Err from bit 3 of byte 8.
	 * initParameters clears them, so no marker carries over to the next frame; the decoders check
	 * them in the order Hi, Lo, Err.
	 */
	private String strValueHi;
	private String strValueLo;
	private String strValueErr;
	
	/**
	 * Flash flags come from byte 6, bit 7 for low and bit 6 for high. The decoders set only the
	 * slot-0 pair, and initParameters clears all six on every decode.
	 */
	public boolean isAlarm0LF = false;
	public boolean isAlarm1LF = false;
	public boolean isAlarm2LF = false;
	public boolean isAlarm0HF = false;
	public boolean isAlarm1HF = false;
	public boolean isAlarm2HF = false;
	
	/**
	 * decodeAlarmData fills these per-slot settings. initParameters does not touch this group, so
	 * the values persist across measurement frames until an alarm frame for the same slot resets
	 * them. A value of -1 means unset; for thresholds it also encodes the 0xFF,0xFF "no threshold"
	 * pair.
	 */
	public String strAlarm0Mode = null;
	public String strAlarm1Mode = null;
	public String strAlarm2Mode = null;
	public int nAlarm0Mode = -1;
	public int nAlarm1Mode = -1;
	public int nAlarm2Mode = -1;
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
	 * Allowed threshold range for each slot, set by the decoders per unit, e.g. -40..212 for °F
	 * temperature, -40..100 for °C, and 0..50000 for a gas reading.
	 */
	public float fAlarm0Min = 0;
	public float fAlarm0Max = 0;
	public float fAlarm1Min = 0;
	public float fAlarm1Max = 0;
	public float fAlarm2Min = 0;
	public float fAlarm2Max = 0;
	
	
	public Meet_iGas()
	{
		initParameters();
	}

	/**
	 * Resets every display field before each decode so nothing from the previous frame shows
	 * through. An unrecognized frame therefore leaves range 1000, "x1000" and blank buttons with
	 * tag 0xFF. Alarm slot settings and byteOriData are left as they are.
	 */
	public void initParameters() {
		fValue00 = 0.0f;
		fValue01 = 0.0f;
		fValue02 = 0.0f;
		
		fRange00 = 1000.0f;
		fRange01 = 1000.0f;
		fRange02 = 1000.0f;
		fMaxRange = 6.0f;
		
		strValue00 = null;
		strUnit00 = null;
		strRange00 = "x1000";
		strValue01 = null;
		strUnit01 = null;
		strValue02 = null;
		strUnit02 = null;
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
		
		strButtonTitle01 = " ";
		strButtonTitle02 = " ";
		strButtonTitle03 = " ";
		strButtonTitle04 = " ";
		strButtonTitle05 = " ";
		nButtonTag01 = 0xFF;
		nButtonTag02 = 0xFF;
		nButtonTag03 = 0xFF;
		nButtonTag04 = 0xFF;
		nButtonTag05 = 0xFF;
		
		nAlarmHi = 0xFF;
		nAlarmLo = 0xFF;
		isAlarm0LF = false;
		isAlarm0HF = false;
		isAlarm1LF = false;
		isAlarm1HF = false;
		isAlarm2LF = false;
		isAlarm2HF = false;
		isAlarm0CanSet = false;
		isAlarm1CanSet = false;
		isAlarm2CanSet = false;
		fAlarm0Min = 0;
		fAlarm0Max = 0;
		fAlarm1Min = 0;
		fAlarm1Max = 0;
		fAlarm2Min = 0;
		fAlarm2Max = 0;
		strValueHi = null;
		strValueLo = null;
		strValueErr = null;
	}
	
	/**
	 * Comparison is by reference. decodeProtocolData passes strProductID, which this class only
	 * ever assigns from these same literals, so the branches match. Any unknown name falls through
	 * to blank titles and tag 0xFF.
	 */
	public void getButtonTitle(String device_name)
	{
		if( device_name == "MS-WGDM222")
		{
			strButtonTitle01 = "Gas";
			strButtonTitle02 = "Unit";
			strButtonTitle03 = "Mode";
			strButtonTitle04 = "Hold";
			strButtonTitle05 = "Off";
			nButtonTag01 = 0x14;
			nButtonTag02 = 0x13;
			nButtonTag03 = 0x10;
			nButtonTag04 = 0x11;
			nButtonTag05 = 0x12;

		}
		else if( device_name == "MS-WFD")
		{
			strButtonTitle01 = "Unit";
			strButtonTitle02 = "Mode";
			strButtonTitle03 = "B.Light";
			strButtonTitle04 = "Max";
			strButtonTitle05 = "\u00B0C/\u00B0F";
			nButtonTag01 = 0x10;
			nButtonTag02 = 0x11;
			nButtonTag03 = 0x12;
			nButtonTag04 = 0x13;
			nButtonTag05 = 0x14;
			//0x10:开/关单位; 0x11:切换测量模式; 0x12:开/关背光; 0x13:切换max显示;
			//0x14:切换温度显示单位为℃或℉
		}
		else if( device_name == "MS-WRLD")
		{
			strButtonTitle01 = "\u00B0C/\u00B0F";
			strButtonTitle02 = "BUZZ";
			strButtonTitle03 = "B.Light";
			strButtonTitle04 = "ZERO";
			strButtonTitle05 = " ";
			nButtonTag01 = 0x10;
			nButtonTag02 = 0x11;
			nButtonTag03 = 0x12;
			nButtonTag04 = 0x13;
			nButtonTag05 = 0xFF;
		}
		else
		{
			strButtonTitle01 = " ";
			strButtonTitle02 = " ";
			strButtonTitle03 = " ";
			strButtonTitle04 = " ";
			strButtonTitle05 = " ";
			nButtonTag01 = 0xFF;
			nButtonTag02 = 0xFF;
			nButtonTag03 = 0xFF;
			nButtonTag04 = 0xFF;
			nButtonTag05 = 0xFF;
		}
	}

	/**
	 * dataArr must hold one unsigned byte value (0-255) per element, with at least len elements.
	 * Only lengths 16, 18 and 20 are decoded. Any other length, or an ID mismatch, leaves the
	 * reset defaults with strProductID null, and the button and alarm steps are skipped.
	 */
	public void decodeProtocolData(int[] dataArr, int len) {
		initParameters();
		// Stored by reference, and the decoders read the frame from this field by index.
		byteOriData = dataArr;
		if(len == 16)
			decodeDataWith16Byte();
		else if(len == 18)
			decodeDataWith18Byte();
		else if(len == 20)
			decodeDataWith20Byte();
		if(strProductID != null)
		{
			getButtonTitle(strProductID);
			alarmCanBeSet(strProductID);
		}
	}

	private void decodeDataWith16Byte()
	{
		if((byteOriData[3] == 0x11) && (byteOriData[4] == 0x01))
		{
			strProductID = "MS-WGDM222";
			gdmeter_decode_gdm222();
		}
	}

	private void decodeDataWith18Byte()
	{
		if((byteOriData[3] == 0x11) && (byteOriData[4] == 0x02))
		{
			strProductID = "MS-WFD";
			gdmeter_decode_wfd();
		}
	}

	/**
	 * Two products share the 20-byte length and are told apart by byte 4.
	 */
	private void decodeDataWith20Byte()
	{
		if((byteOriData[3] == 0x30) && (byteOriData[4] == 0x00))
		{
			strProductID = "MS-WFD";
			gdmeter_decode_wfd_1();
		}
		else if((byteOriData[3] == 0x30) && (byteOriData[4] == 0x01))
		{
			strProductID = "MS-WRLD";
			gdmeter_decode_wmq();
		}
	}
	
	/**
	 * Byte 5 packs several fields: bits 0-2 are the max/min mode, bits 3-4 the gas unit, bit 5
	 * hold, bit 6 the temperature unit and bit 7 the battery flag. Mode values 4 to 7 leave
	 * strLabel02 null.
	 */
	private void gdmeter_decode_gdm222() 
	{
		//最大/最小值显示模式
		if((byteOriData[5]&0x07) == 0x00)
		{
			strLabel02 = null;
		}
		else if((byteOriData[5]&0x07) == 0x01)
		{
			strLabel02 = "max";
		}
		else if((byteOriData[5]&0x07) == 0x02)
		{
			strLabel02 = "min";
		}
		else if((byteOriData[5]&0x07) == 0x03)
		{
			strLabel02 = "max_min";
		}
		//浓度单位
		if((byteOriData[5]&0x18) == 0x00)
		{
			strUnit00 = "PPM";
		}
		else if((byteOriData[5]&0x18) == 0x08)
		{
			strUnit00 = "%VOL";
		}
		else if((byteOriData[5]&0x18) == 0x10)
		{
			strUnit00 = "%LEL";
		}
		else if((byteOriData[5]&0x18) == 0x18)
		{
			strUnit00 = "mg/m³";
		}
		//其他
		if((byteOriData[5]&0x20) == 0x20)
		{
			strImage05 = "hold";
		}
		if((byteOriData[5]&0x40) == 0x40)
		{
			strUnit01 = "\u00B0F";
		}
		else
		{
			strUnit01 = "\u00B0C";
		}
		//电池电量
		if((byteOriData[5]&0x80) == 0x80)
		{
			/* 0：表示电池电量充足。
			1：表示电池电量不足。*/
			strImage06 = "img_bat00"; 
		}


		//报警模式
		if((byteOriData[6]&0x03) == 0x02)
		{
			// Only the low-bit patterns 2 and 3 produce a label; 0 and 1 leave strLabel04 null.
			strLabel04 = "A.Lo.";
		}
		else if((byteOriData[6]&0x03) == 0x03)
		{
			strLabel04 = "A.Hi.";
		}
		//传感器类型
		if(byteOriData[7] == 0x00)
		{
			// Type codes other than 0, 1 and 2 leave strLabel01 null.
			strLabel01 = "CO";
		}
		else if(byteOriData[7] == 0x01)
		{
			strLabel01 = "NH3";
		}
		else if(byteOriData[7] == 0x02)
		{
			strLabel01 = "CH4";
		}
		//温湿度
		int value_tmp = 0;
		// Reads a big-endian unsigned 16-bit value in tenths: bytes 0x01,0x2C give 300, shown as
		// "30.0".
		value_tmp = (((byteOriData[8]) << 8) + (byteOriData[9]));
		fValue01 = value_tmp/10.0f;
		strValue01 = floatFormat2String(fValue01, "%.1f");
		
		value_tmp = (((byteOriData[10]) << 8) + (byteOriData[11]));
		fValue02 = value_tmp/10.0f;
		strValue02 = floatFormat2String(fValue02, "%.1f");
		
		value_tmp = (((byteOriData[12]) << 8) + (byteOriData[13]));
		
		// PPM readings are whole numbers, while other units arrive in tenths with range 10: bytes
		// 0x00,0x7B give 123, shown as "12.3". The reference check matches because strUnit00 was
		// assigned this same literal above.
		if(strUnit00 == "PPM")
		{
			fValue00 = value_tmp;
			strValue00 = Integer.toString((int)fValue00);
			fRange00 = 1000;
			fMaxRange = 6;
		}
		else
		{
			fValue00 = value_tmp/10.0f;
			strValue00 = floatFormat2String(fValue00, "%.1f");
			
			fRange00 = 10;
			fMaxRange = 6;
		}
		// The 16-byte decoder writes the range text without the "x" prefix the other decoders use,
		// giving "1000" or "10".
		strRange00 = Integer.toString((int)fRange00);
	}

	/**
	 * The upper nibble of byte 5 names the measured quantity and the lower nibble the unit. Each
	 * is compared only with single-bit values, plus 0 for °C in the lower nibble, so any combined
	 * value leaves the field null.
	 */
	private void gdmeter_decode_wfd() 
	{
		//解析单位、类型
		if((byteOriData[5]&0xf0) == 0x80)
		{
			strLabel01 = "TVOC";
		}
		else if((byteOriData[5]&0xf0) == 0x40)
		{
			strLabel01 = "HCHO";
		}
		else if((byteOriData[5]&0xf0) == 0x20)
		{
			strLabel01 = "RH%";
		}
		else if((byteOriData[5]&0xf0) == 0x10)
		{
			strLabel01 = "TEMP.";
		}
		
		if((byteOriData[5]&0xf) == 0x08)
		{
			strUnit00 = "mg/m³";
		}
		else if((byteOriData[5]&0xf) == 0x04)
		{
			strUnit00 = "PPM";
		}
		else if((byteOriData[5]&0xf) == 0x02)
		{
			strUnit00 = "%";
		}
		else if((byteOriData[5]&0xf) == 0x01)
		{
			strUnit00 = "\u00B0F";
		}
		else if((byteOriData[5]&0xf) == 0x00)
		{
			strUnit00 = "\u00B0C";
		}
		
		//报警灯闪烁
		if((byteOriData[6]&0x80) == 0x80)
		{
			isAlarm0LF = true;
		}
		// isAlarm0L and fAlarm0L come from an earlier decodeAlarmData call. The label therefore
		// appears only if slot-0 settings arrived first and this frame flags the alarm; for
		// example, fAlarm0L of 0.5 gives "L.0.5". A high alarm set below overwrites a low one.
		if(isAlarm0L && isAlarm0LF)
			strLabel04 = new StringBuffer().append("L.").append(Float.toString(fAlarm0L)).toString();
		
		if((byteOriData[6]&0x40) == 0x40)
		{
			isAlarm0HF = true;
		}
		if(isAlarm0H && isAlarm0HF)
			strLabel04 = new StringBuffer().append("H.").append(Float.toString(fAlarm0H)).toString();
		
		//测量报警
		if((byteOriData[7]) == 0x01)
		{
			// Byte 7 is one status value: 1 selects Hi and 2 selects Lo.
			strValueHi = "Value_Hi";
		}
		if((byteOriData[7]) == 0x02)
		{
			strValueLo = "Value_Lo";
		}
		
		// Byte 8 is a bit set: bit 0 means MAX display, bit 1 battery, bit 2 the light image and
		// bit 3 an error.
		if((byteOriData[8]&1) == 1)
		{
			strLabel02 = "MAX";
		}
		if((byteOriData[8]&2) == 2)
		{
			strImage06 = "img_bat00"; 
		}
		if((byteOriData[8]&4) == 4)
		{
			strImage03 = "light";
		}
		if((byteOriData[8]&8) == 8)
		{
			strValueErr = "Value_Err";
		}
		
		// Both fields were assigned these literals above, so the reference checks match. Any
		// quantity other than temperature gets the gas range of 0..50000.
		if( strLabel01 == "TEMP." && strUnit00 == "\u00B0F")
		{
			fRange00 = 100;
			fMaxRange = 2.2f;
			
			fAlarm0Min = -40;
			fAlarm0Max = 212;
		}
		else if( strLabel01 == "TEMP." && strUnit00 == "\u00B0C")
		{
			fRange00 = 100;
			fMaxRange = 1;
			
			fAlarm0Min = -40;
			fAlarm0Max = 100;
		}
		else
		{
			fRange00 = 1000;
			fMaxRange = 50;
			
			fAlarm0Min = 0;
			fAlarm0Max = 50000;
		}
		long value_tmp = 0;
		// Bytes 9 to 11 form a big-endian 24-bit two's-complement value.
		value_tmp = ((((byteOriData[9]) << 16) + ((byteOriData[10]) << 8) + (byteOriData[11])));
		
		//24位有符号数
		if((value_tmp & 0X800000) == 0X800000)
		{
			// This is sign extension: XOR with 0xFFFFFF flips the low 24 bits, then ~ flips every
			// bit. For example, 0xFFFFFE becomes 0x000001, and ~1 gives -2.
			value_tmp = ~(value_tmp ^ 0xffffff);
		}
		if( strValueHi == "Value_Hi")
		{
			fValue00 = 10000;
			strValue00 = "Hi";
		}
		else if( strValueLo == "Value_Lo" )
		{
			fValue00 = -10000;
			strValue00 = "Lo";
		}else if( strValueErr == "Value_Err" )
		{
			fValue00 = -10001;
			strValue00 = "Err";
		}
		else
		{
			// Byte 12 is the number of decimal places: 1234 with byte 12 = 3 gives 1.234 and
			// "1.234". Only counts 1 and 3 produce text; any other count leaves strValue00 null
			// while fValue00 is still set.
			int pow_n = (int) Math.pow(10, byteOriData[12]);
			fValue00 = ((float)value_tmp)/pow_n;
			if(byteOriData[12] == 1)
				strValue00 = floatFormat2String(fValue00, "%.1f");
			else if(byteOriData[12] == 3)
				strValue00 = floatFormat2String(fValue00, "%.3f");
			// Gives "x100" for temperature and "x1000" otherwise. Hi, Lo and Err frames keep the
			// reset "x1000".
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)fRange00)).toString();
		}
	}
	
   /**
    * Bytes 6 to 12 follow the same layout as the 18-byte decoder. Byte 5 packs the quantity in
    * bits 6-7, the gas unit in bits 2-3 and the temperature unit in bit 0. Bytes 13 to 16 add
    * channel 1, temperature, and channel 2, a percentage.
    */
   private void gdmeter_decode_wfd_1() {
       //解析单位、类型
       if((byteOriData[5]&0xc0) == 0x80)
       {
           strLabel01 = "TVOC";
       }
       else if((byteOriData[5]&0xc0) == 0x40)
       {
           strLabel01 = "HCHO";
       }

       if((byteOriData[5]&0xc) == 0x8)
       {
           strUnit00 = "mg/m³";
       }
       else if((byteOriData[5]&0xc) == 0x4)
       {
           strUnit00 = "PPM";
       }
       if((byteOriData[5]&0x1) == 0x1)
       {
           strUnit01 = "\u00B0F";
       }
       else if((byteOriData[5]&0x1) == 0x0)
       {
           strUnit01 = "\u00B0C";
       }
       strUnit02 = "%";

       //报警灯闪烁
       if((byteOriData[6]&0x80) == 0x80)
       {
           isAlarm0LF = true;
       }
       if(isAlarm0L && isAlarm0LF)
           strLabel04 = new StringBuffer().append("L.").append(Float.toString(fAlarm0L)).toString();

       if((byteOriData[6]&0x40) == 0x40)
       {
           isAlarm0HF = true;
       }
       if(isAlarm0H && isAlarm0HF)
           strLabel04 = new StringBuffer().append("H.").append(Float.toString(fAlarm0H)).toString();

       //测量报警
       if((byteOriData[7]) == 0x01)
       {
           strValueHi = "Value_Hi";
       }
       if((byteOriData[7]) == 0x02)
       {
           strValueLo = "Value_Lo";
       }

       if((byteOriData[8]&1) == 1)
       {
           strLabel02 = "MAX";
       }
       if((byteOriData[8]&2) == 2)
       {
           strImage06 = "img_bat00";
       }
       if((byteOriData[8]&4) == 4)
       {
           strImage03 = "light";
       }
       if((byteOriData[8]&8) == 8)
       {
           strValueErr = "Value_Err";
       }

       fRange00 = 1000;
       fMaxRange = 50;
       fAlarm0Min = 0;
       fAlarm0Max = 50000;

       if(strUnit01 == "\u00B0F")
       {
           fRange01 = 100;
           fAlarm1Min = -40;
           fAlarm1Max = 212;
       }
       else if( strUnit01 == "\u00B0C")
       {
           fRange01 = 100;
           fAlarm1Min = -40;
           fAlarm1Max = 100;
       }
       fRange02 = 100;
       fAlarm2Min = 0;
       fAlarm2Max = 100;

       long value_tmp = 0;
       value_tmp = ((((byteOriData[9]) << 16) + ((byteOriData[10]) << 8) + (byteOriData[11])));

       if((value_tmp & 0X800000) == 0X800000)
       {
           value_tmp = ~(value_tmp ^ 0xffffff);
       }
       if( strValueHi == "Value_Hi")
       {
           fValue00 = 10000;
           strValue00 = "Hi";
       }
       else if( strValueLo == "Value_Lo" )
       {
           fValue00 = -10000;
           strValue00 = "Lo";
       }else if( strValueErr == "Value_Err" )
       {
           fValue00 = -10001;
           strValue00 = "Err";
       }
       else
       {
           int pow_n = (int) Math.pow(10, byteOriData[12]);
           fValue00 = ((float)value_tmp)/pow_n;
           if(byteOriData[12] == 1)
               strValue00 = floatFormat2String(fValue00, "%.1f");
           else if(byteOriData[12] == 3)
               strValue00 = floatFormat2String(fValue00, "%.3f");
           strRange00 = new StringBuffer().append("x").append(Integer.toString((int)fRange00)).toString();

           int value_tmp0 = 0;
           // Temperature is signed 16-bit tenths: bytes 0xFF,0xF6 give 0xFFF6, which becomes
           // ~0x0009 = -10, shown as "-1.0". Channels 1 and 2 are filled only for a normal
           // reading; on Hi, Lo or Err they keep 0 and null.
           value_tmp0 = (((byteOriData[13]) << 8) + (byteOriData[14]));
           if((value_tmp0 & 0X8000) == 0X8000)
           {
               value_tmp0 = ~(value_tmp0 ^ 0xffff);
           }
           fValue01 = value_tmp0/10.0f;
           strValue01 = floatFormat2String(fValue01, "%.1f");

           // Channel 2 is read as unsigned tenths, with no sign extension.
           value_tmp0 = (((byteOriData[15]) << 8) + (byteOriData[16]));
           fValue02 = value_tmp0/10.0f;
           strValue02 = floatFormat2String(fValue02, "%.1f");
       }
   }
	
	/**
	 * Like the 20-byte wfd decoder, but with no quantity label, an empty gas unit, and no reading
	 * of the alarm-flash byte, the MAX bit or a decimal-place byte. The gas reading is a whole
	 * number.
	 */
	private void gdmeter_decode_wmq() 
	{
		//解析单位
		strUnit00 = "";
		if((byteOriData[5]&1) == 1)
		{
			strUnit01 = "\u00B0F";
		}
		else if((byteOriData[5]&1) == 0)
		{
			strUnit01 = "\u00B0C";
		}
		
		strUnit02 = "%";
		
		//测量报警
		if((byteOriData[7]) == 0x01)
		{
			strValueHi = "Value_Hi";
		}
		if((byteOriData[7]) == 0x02)
		{
			strValueLo = "Value_Lo";
		}
		
		if((byteOriData[8]&2) == 2)
		{
			strImage06 = "img_bat00"; 
		}
		if((byteOriData[8]&4) == 4)
		{
			strImage03 = "light";
		}
		if((byteOriData[8]&8) == 8)
		{
			strValueErr = "Value_Err";
		}
		
		fRange00 = 1000;
		fMaxRange = 10;
		
		fAlarm0Min = 0;
		fAlarm0Max = 10000;
		
		if( strUnit01 == "\u00B0F")
		{
			fRange01 = 100;
			fAlarm1Min = -40;
			fAlarm1Max = 212;
		}
		else if( strUnit01 == "\u00B0C")
		{
			fRange01 = 100;
			fAlarm1Min = -40;
			fAlarm1Max = 100;
		}
		fRange02 = 100;
		fAlarm2Min = 0;
		fAlarm2Max = 100;

		long value_tmp = 0;
		value_tmp = ((((byteOriData[9]) << 16) + ((byteOriData[10]) << 8) + (byteOriData[11])));
		
		if((value_tmp & 0X800000) == 0X800000)
		{
			value_tmp = ~(value_tmp ^ 0xffffff);
		}
		if( strValueHi == "Value_Hi")
		{
			fValue00 = 10000;
			strValue00 = "Hi";
		}
		else if( strValueLo == "Value_Lo" )
		{
			fValue00 = -10000;
			strValue00 = "Lo";
		}else if( strValueErr == "Value_Err" )
		{
			fValue00 = -10001;
			strValue00 = "Err";
		}
		else
		{
			// A whole-number reading: bytes 0x00,0x01,0xF4 give 500, shown as "500".
			fValue00 = value_tmp;
			strValue00 = Integer.toString((int)value_tmp);
			strRange00 = new StringBuffer().append("x").append(Integer.toString((int)fRange00)).toString();
			
			int value_tmp0 = 0;
			value_tmp0 = (((byteOriData[13]) << 8) + (byteOriData[14]));
			if((value_tmp0 & 0X8000) == 0X8000)
			{
				value_tmp0 = ~(value_tmp0 ^ 0xffff);
			}
			fValue01 = value_tmp0/10.0f;
			strValue01 = floatFormat2String(fValue01, "%.1f");
			
			value_tmp0 = (((byteOriData[15]) << 8) + (byteOriData[16]));
			fValue02 = value_tmp0/10.0f;
			strValue02 = floatFormat2String(fValue02, "%.1f");
		}
	}
	
	/**
	 * Alarm frames carry their ID at bytes 1-2, not 3-4 as in measurement frames, and the slot
	 * number at byte 4. The addressed slot is cleared first, so a frame with a different ID still
	 * wipes that slot's settings.
	 */
	public void decodeAlarmData(int[] dataArr, int len) {
		byteOriData = dataArr;
		initAlarmParames();
		if((byteOriData[1] == 0x30) && (byteOriData[2] == 0x00))
			decodeAlarmData_wfd();
	}
	private void initAlarmParames()
	{
		// Slot numbers outside 0 to 2 clear nothing.
		if(byteOriData[4] == 0)
		{
			strAlarm0Mode = null;
			nAlarm0Mode = -1;
			isAlarm0L = false;
			isAlarm0H = false;
			fAlarm0L = -1;
			fAlarm0H = -1;
		}
		else if(byteOriData[4] == 1)
		{
			strAlarm1Mode = null;
			nAlarm1Mode = -1;
			isAlarm1L = false;
			isAlarm1H = false;
			fAlarm1L = -1;
			fAlarm1H = -1;
		}
		else if(byteOriData[4] == 2)
		{
			strAlarm2Mode = null;
			nAlarm2Mode = -1;
			isAlarm2L = false;
			isAlarm2H = false;
			fAlarm2L = -1;
			fAlarm2H = -1;
		}
	}
	
	/**
	 * Bits 0 and 1 of byte 5 enable the low and high alarms. Bytes 6-8 and 9-11 give each
	 * threshold as a signed 16-bit value followed by a decimal-place count.
	 */
	private void decodeAlarmData_wfd()
	{
		String s_alarm_m = null;
		int n_alarm_m = byteOriData[4];
		if(n_alarm_m == 0)
			s_alarm_m = "Alarm Settings";
		else if(n_alarm_m == 1)
			s_alarm_m = "Temp. Settings";
		else if(n_alarm_m == 2)
			s_alarm_m = " RH%  Settings";
		
		boolean b_alarm_l = false;
		boolean b_alarm_h = false;
		float f_alarm_l = -1;
		float f_alarm_h = -1;
		
		if((byteOriData[5]&1) == 1)
			b_alarm_l = true;
		if((byteOriData[5]&2) == 2)
			b_alarm_h = true;
		
		int value_tmp = 0;
		// The loop body runs once; break lets the 0xFF,0xFF pair skip parsing and keep -1. For
		// example, 0x01,0xF4 with byte 8 = 1 gives 500/10 = 50.0, and 0xFF,0x38 with 0 gives -200.
		for(;;)
		{
			if((byteOriData[6] == 0xff) && (byteOriData[7] == 0xff))
			{
				f_alarm_l = -1;
				break;
			}
			value_tmp = (((byteOriData[6]) << 8) + (byteOriData[7]));
			if((value_tmp & 0X8000) == 0X8000)
			{
				value_tmp = ~(value_tmp ^ 0xffff);
			}
			f_alarm_l = (float)value_tmp/(int) Math.pow(10, byteOriData[8]);
			break;
			
		}
		
		for(;;)
		{
			if((byteOriData[9] == 0xff) && (byteOriData[10] == 0xff))
			{
				f_alarm_h = -1;
				break;
			}
			value_tmp = (((byteOriData[9]) << 8) + (byteOriData[10]));
			if((value_tmp & 0X8000) == 0X8000)
			{
				value_tmp = ~(value_tmp ^ 0xffff);
			}
			f_alarm_h = (float)value_tmp/(int) Math.pow(10, byteOriData[11]);
			break;
		}
		
		// Results are written only to the slot named by byte 4. Any other slot value decodes the
		// frame but stores nothing.
		if(n_alarm_m == 0)
		{
			strAlarm0Mode = s_alarm_m;
			nAlarm0Mode = n_alarm_m;      //00
			fAlarm0L = f_alarm_l;
			fAlarm0H = f_alarm_h;
			isAlarm0L = b_alarm_l;        //0/1
			isAlarm0H = b_alarm_h;        //0/1
		}
		else if(n_alarm_m == 1)
		{
			strAlarm1Mode = s_alarm_m;
			nAlarm1Mode = n_alarm_m;      //01
			fAlarm1L = f_alarm_l;
			fAlarm1H = f_alarm_h;
			isAlarm1L = b_alarm_l;        //0/1
			isAlarm1H = b_alarm_h;        //0/1
		}
		else if(n_alarm_m == 2)
		{
			strAlarm2Mode = s_alarm_m;
			nAlarm2Mode = n_alarm_m;      //02
			fAlarm2L = f_alarm_l;
			fAlarm2H = f_alarm_h;
			isAlarm2L = b_alarm_l;        //0/1
			isAlarm2H = b_alarm_h;        //0/1
		}
	}


	/**
	 * Both branches clear all three flags, so after every decode with a recognized product each
	 * isAlarm*CanSet is false.
	 */
	private void alarmCanBeSet(String strProductID)  //判断是否为可以设置alarm的设备
	{
		if( strProductID == "MS-WFD" )
		{
			isAlarm0CanSet = false;    //是否可设置报警
			isAlarm1CanSet = false;
			isAlarm2CanSet = false;
		}
		else
		{
			isAlarm0CanSet = false;
			isAlarm1CanSet = false;
			isAlarm2CanSet = false;
		}
		
	}
	
	/**
	 * Locale.ENGLISH fixes '.' as the decimal separator whatever the device locale, so "%.1f" of
	 * 12.3f gives "12.3".
	 */
	private String floatFormat2String(float value, String strFormat) {
		return String.format(Locale.ENGLISH, strFormat, value);
	}
}
