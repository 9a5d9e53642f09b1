/*
 * Turns raw protocol frames from two meter models into public fields ready for display: a reading
 * and its text, the unit, labels, icon names, range text, button titles and tags, and alarm
 * limits. decodeProtocolData resets the measurement fields through initParameters and keeps the
 * frame. When the frame length is 20, it picks a model decoder from bytes 3 and 4, then fills the
 * button titles and alarm-settable flags once a product ID is known. decodeAlarmData is a separate
 * entry point that clears one alarm slot, chosen by byte 4, and refills it. Alarm limits and
 * enable bits survive initParameters, so a measurement frame can show an alarm label only after an
 * alarm frame has been decoded.
 */
package com.jalritec.Devices;

import java.util.Locale;

/**
 * All results live in public mutable fields that each decode call overwrites in place, so readers
 * see whatever the last call left.
 */
public class Meet_iFCCS {
	/**
	 * Stored in fValue00 when the 16-bit reading is 0x7FFF, alongside the text "----".
	 */
	static private final float VALUE_IS_NONE = 10000;
	/**
	 * Stored in fValue00 when the reading is 0x7FFD, alongside one of the "0L" texts; it is
	 * negative, so it cannot be mistaken for VALUE_IS_NONE.
	 */
	static private final float VALUE_IS_0L = -10000;
	
	/**
	 * Holds the caller's array itself, not a copy. The decoders index it by absolute position and
	 * treat each element as an unsigned byte value from 0 to 255, as the 8-bit shifts and 0xFF
	 * comparisons show.
	 */
	public int[] byteOriData;		// original protocol data

	// #1 parsed protocol values
	public float fValue00; 	// Bytes #12,13 
	/**
	 * The decoders write only the index-0 reading, range and unit; the 01 and 02 variants keep the
	 * values initParameters gives them.
	 */
	public float fValue01;
	public float fValue02;
	/**
	 * In the FCCS18 path this is 1000 for amps and 100 otherwise; in the VD path it comes from the
	 * decimal-place byte. It is shown as "x" plus its integer value.
	 */
	public float fRange00;		// range multiplier
	public float fRange01;
	public float fRange02;
	/**
	 * Set per unit and range together with fAlarm0Min and fAlarm0Max; initParameters puts it back
	 * to 5.
	 */
	public float fMaxRange;
	
	public String strValue00; 	// Bytes #12,13 
	public String strValue01;
	public String strValue02;
	public String strRange00;		// range multiplier text
	public String strRange01;
	public String strRange02;
	public String strUnit00; 		// Bytes #6 Unit
	public String strUnit01;
	public String strUnit02;
	//---------------
	public String strProductID;  	// Bytes #3,4 Product ID
	public String strExtInfo0;
	public String strExtInfo1;
	//---------------
	public String strLabel01;  	// function
	public String strLabel03;
	public String strLabel04;		// Alarm Label
	//---------------
	public String strImage01;
	public String strImage02;
	public String strImage03;  	// Audible icon
	public String strImage04;  	// Adjust icon
	public String strImage05;  	// Hold icon
	public String strImage06;  	// Battery icon
	//------------------------------------------------------
	public String strButtonTitle01;	// Space
	public String strButtonTitle02;
	public String strButtonTitle03;
	public String strButtonTitle04;
	public String strButtonTitle05;
	
	/**
	 * 0xFF marks "no button"; getButtonTitle replaces these with 0x10 to 0x14 for the two
	 * recognized products.
	 */
	public int nButtonTag01;		// 0xFF
	public int nButtonTag02;		// 0xFF
	public int nButtonTag03;		// 0xFF
	public int nButtonTag04;		// 0xFF
	public int nButtonTag05;		// 0xFF
	
	/**
	 * Only initParameters assigns these two; no method in this class changes them afterwards.
	 */
	public int nAlarmHi;				// 0xFF
	public int nAlarmLo;				// 0XFF
	
	
	// #2 Alarm
	public boolean isAlarm0LF = false; 	// Data Bytes #6,Bit7
	public boolean isAlarm1LF = false;
	public boolean isAlarm2LF = false;
	public boolean isAlarm0HF = false; 	// Data Bytes #6,Bit6
	public boolean isAlarm1HF = false;
	public boolean isAlarm2HF = false;
	
	/**
	 * The per-slot alarm fields (slots 0, 1 and 2) are filled by decodeAlarmData and left alone by
	 * initParameters, so they persist across measurement decodes.
	 */
	public String strAlarm0Mode = null;	// 0: Alarm Settings
	public String strAlarm1Mode = null;	// 1: Alarm Settings
	public String strAlarm2Mode = null;	// 2: not be used
	public int nAlarm0Mode = -1;	// 0: Alarm Settings
	public int nAlarm1Mode = -1;	// 1: Alarm Settings
	public int nAlarm2Mode = -1;	// 2: not be used                                                                            
	/**
	 * Enable bits from byte 5 of an alarm frame, bit 0 for low and bit 1 for high, stored in the
	 * slot named by byte 4.
	 */
	public boolean isAlarm0L = false; 	// Alarm Data Bytes #5,Bit0
	public boolean isAlarm1L = false; 	// Alarm Data Bytes #5,Bit0
	public boolean isAlarm2L = false;
	public boolean isAlarm0H = false; 	// Alarm Data Bytes #5,Bit1
	public boolean isAlarm1H = false; 	// Alarm Data Bytes #5,Bit1
	public boolean isAlarm2H = false;
	/**
	 * -1 marks either a cleared slot or a limit that was sent as the byte pair 0xFF 0xFF.
	 */
	public float fAlarm0L = -1;
	public float fAlarm1L = -1;
	public float fAlarm2L = -1;
	public float fAlarm0H = -1;
	public float fAlarm1H = -1;
	public float fAlarm2H = -1;
	
	/**
	 * Set by alarmCanBeSet: only slot 0 becomes settable, and only for the two recognized
	 * products.
	 */
	public boolean isAlarm0CanSet = false;
	public boolean isAlarm1CanSet = false;
	public boolean isAlarm2CanSet = false;

	/**
	 * Allowed alarm range for slot 0, chosen per unit and range by the model decoders; slots 1 and
	 * 2 are only ever reset to 0.
	 */
	public float fAlarm0Min = 0;
	public float fAlarm0Max = 0;
	public float fAlarm1Min = 0;
	public float fAlarm1Max = 0;
	public float fAlarm2Min = 0;
	public float fAlarm2Max = 0;

	//-------------------------
	// Constructor, 构造函数
	//-------------------------
	public Meet_iFCCS() {
		// Applies the same defaults a decode uses, so button titles read before any decode are
		// single spaces rather than null.
		initParameters();			
	}
	
	//-------------------------
	// 清空上一次的所有参数
	//-------------------------
	public void initParameters() 
	{		
		// Resets every measurement-side field but leaves the per-slot alarm modes, enable bits and
		// limits untouched, so the next measurement frame can still build its alarm label from
		// them. strLabel04 is not reset here and is assigned only when a flag and enable bit
		// agree.
		fValue00 = 0; 		
		fValue01 = 0; 		
		fValue02 = 0; 		
		// Default multipliers; the model decoders overwrite fRange00 and fMaxRange, while fRange01
		// and fRange02 keep these values.
		fRange00 = 1000;	
		fRange01 = 100;	
		fRange02 = 100;
		fMaxRange = 5;
		strValue00 = null; 		
		strValue01 = null; 		
		strValue02 = null; 		
		strRange00 = null;	
		strRange01 = null;	
		strRange02 = null;	
		strUnit00 = null;			
		strUnit01 = null;			
		strUnit02 = null;			
		//---------------
		strProductID = null;  	
		strExtInfo0 = null;	
		strExtInfo1 = null;
		//---------------
		strLabel01 = null;		
		strLabel03 = null;		
		strLabel04 = null;		
		//---------------
		strImage01 = null;
		strImage02 = null;	
		strImage03 = null;
		strImage04 = null;	
		strImage05 = null;
		strImage06 = null;	
		//------------------------------------------------------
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

		// 关闭报警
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
		
		
		
	}
	
	//-------------------------
	// 提取Multimeter的按钮Title
	//-------------------------
	public void getButtonTitle (String strProductID) 
	{		
		// The match is by reference. It succeeds for the literals decodeDataWith20Byte assigns,
		// because Java interns equal string literals, so a caller must pass one of those literals.
		// The parameter shadows the field; decodeProtocolData passes the field itself.
		if (strProductID == "MS-WFCCS18" || strProductID == "MS-WVD")
		{
			strButtonTitle01 = "Adj.Zero";
			strButtonTitle02 = "Hold";
			strButtonTitle03 = "Power";
			strButtonTitle04 = "Mode";
			strButtonTitle05 = "Sound";
						
			nButtonTag01 = 0x10;
			nButtonTag02 = 0x11;
			nButtonTag03 = 0x12;
			nButtonTag04 = 0x13;
			nButtonTag05 = 0x14;
		}
		else
		{
			// Any other reference ends up here, including a string with the same text that was
			// built at runtime, and the buttons are cleared.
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
	//-------------------------
	// 提取FCCS的数据
	//-------------------------
	public void decodeProtocolData(int data[],int length) {
		
		// 清空上一次的所有参数
		initParameters();
		
		// 获得协议字节数组
		byteOriData = data;
		
		// Only 20-byte frames are decoded. Any other length leaves every field at its reset value
		// and strProductID null, so the button and alarm steps below are skipped; a 19-byte frame,
		// for example, yields blank titles and all CanSet flags false.
		if (length == 20) 
		{
			decodeDataWith20Byte();
		}
		
		// strProductID is also still null when bytes 3 and 4 match no known model, which leaves
		// the reset button and alarm state in place.
		if (strProductID != null)
		{
			// 按钮Title
			getButtonTitle(strProductID);
			// Must run after the decode above, because both calls key off the ID that it sets.
			alarmCanBeSet(strProductID);
		}
		
	}

	// decode 20 Byte FCCS analytical data
	private void decodeDataWith20Byte() 
	{
		// A byte 3 of 0x19 selects the family and byte 4 selects the model: 0x00 and 0x01 both go
		// to the FCCS18 decoder and 0x10 goes to the VD decoder. Any other pair decodes nothing.
		if (byteOriData[3]==0x19 && byteOriData[4]==0x00)
		{
			strProductID = "MS-WFCCS18";
			fccs_detector_decode_fccs18();
		}
		else if (byteOriData[3]==0x19 && byteOriData[4]==0x01)
		{
			strProductID = "MS-WFCCS18";
			fccs_detector_decode_fccs18();
		}
		else if (byteOriData[3]==0x19 && byteOriData[4]==0x10)
		{
			strProductID = "MS-WVD";
			fccs_detector_decode_vd();
		}
	}

	/**
	 * Decodes the FCCS18 frame into slot 0. Byte 5 gives the function (low nibble) and the hold,
	 * adj and audible icons (bits 4, 5 and 6); byte 6 gives the unit and alarm flags; byte 11
	 * gives the decimal places and bytes 12 and 13 the reading. For byte 10, 0 hides the battery
	 * icon, while 1–20, 21–40, 41–50 and above 50 pick img_bat00 to img_bat03. Only function and
	 * unit codes 0 and 1 are known; other codes give null.
	 */
	private void fccs_detector_decode_fccs18() {
		// #3 Function
		if ((byteOriData[5]&0x0F) == 0) strLabel01 = "ACC";
		else if ((byteOriData[5]&0x0F) == 1) strLabel01 = "Hz";
		else strLabel01 = null;	
		
		// #3 Audible
		if ((byteOriData[5]&0x40) == 0x40) strImage03 = "audible";
		else strImage03 = null;		
		
		// #3 hold
		if ((byteOriData[5]&0x10) == 0x10) strImage05 = "hold";
		else strImage05 = null;
		
		// #3 adj
		if ((byteOriData[5]&0x20) == 0x20) strImage04 = "adj";
		else strImage04 = null;
				
		// #4 Unit
		if ((byteOriData[6]&0x0F) == 0) strUnit00 = " A ";
		else if ((byteOriData[6]&0x0F) == 0x01) strUnit00 = " Hz";
		else strUnit00 = null;			

		// #4 Alarm Low flag
		if ((byteOriData[6]&0x80) == 0x80) isAlarm0LF = true;			
		// Shows the stored low limit only when an earlier alarm frame enabled it and this frame
		// raises the flag; Float.toString gives "L.15.0" for a limit of 15.
		if (isAlarm0L == true && isAlarm0LF == true) strLabel04 = "L." + Float.toString(fAlarm0L);
		// #4 Alarm High flag
		if ((byteOriData[6]&0x40) == 0x40) isAlarm0HF = true;			
		// Checked after the low case, so when both alarms are active the high label replaces the
		// low one.
		if (isAlarm0H == true && isAlarm0HF == true) strLabel04 = "H." + Float.toString(fAlarm0H);
				
		// #9 Battery
		if ((byteOriData[10]==0)) strImage06 = null;
		else if (byteOriData[10] <= 20) strImage06 = "img_bat00";
		else if (byteOriData[10] <= 40) strImage06 = "img_bat01";
		else if (byteOriData[10] <= 50) strImage06 = "img_bat02";
		else strImage06 = "img_bat03";
		
		// Range and alarm limits by unit
		if (strUnit00 == " A ")
		{
			// Amps get the x1000 range and alarm limits from 0.1 to 5000; every other unit,
			// including null, takes the else branch with x100 and limits from 0.01 to 999.9. The
			// unit is compared by reference with the literal assigned above.
			fRange00 = 1000;
			fMaxRange = 5;
			fAlarm0Min = 0.1f;
			fAlarm0Max = 5000;
		}
		else 
		{
			fRange00 = 100;
			fMaxRange = 9.999f;
			fAlarm0Min = 0.01f;
			fAlarm0Max = 999.9f;
		}
		// A big-endian 16-bit value from 0 to 65535; for example, bytes 0x01 and 0x2C give 300,
		// which becomes 3.00 when byte 11 is 2.
		int value16 = (byteOriData[12]<<8) + byteOriData[13];
		// The two sentinel codes are tested before sign extension. Both are below 0x8000, so they
		// never collide with negative readings.
		if (value16 == 32767) // 32767 0x7FFF
		{
			fValue00 = VALUE_IS_NONE;
			strValue00 = "----";
		}
		else if (value16 == 32765) // 32765 0x7FFD
		{
			// Overload: the text puts the decimal point where byte 11 says, and any code above 3
			// reuses the three-place form.
			fValue00 = VALUE_IS_0L;
			switch(byteOriData[11])
			{
			case 0:
				strValue00 = "0L";
				break;
				
			case 1:
				strValue00 = "0L.";
				break;
				
			case 2:
				strValue00 = "0.L";
				break;
				
			case 3:
				strValue00 = ".0L";
				break;
				
			default:
				strValue00 = ".0L";
				break;
			}
		}
		else 
		{
			if ((value16&0x8000) == 0x8000) //有符号位 
			{
				// The XOR inverts the low 16 bits and ~ inverts every bit, so the low 16 bits come
				// back unchanged and the upper bits become ones; 0xFFFE (65534) becomes -2, so 3
				// decimal places give a reading of -0.002.
				value16 = ~(0xFFFF ^ value16); // sign-extend the 16-bit value
			}
			// Byte 11 is the number of decimal places. The raw count is divided by 10 to that
			// power and formatted with the same number of places, with values above 3 treated as
			// 3; for example, 300 with byte 11 equal to 1 gives 30.0 and "30.0".
			switch(byteOriData[11])
			{
			case 0:
				fValue00 = (float)value16 / 1;
				// With no decimals, the float is cast back to int to give integer text, so 1234
				// gives "1234".
				strValue00 = Integer.toString((int)fValue00);
				break;
				
			case 1:
				fValue00 = (float)value16 / 10;
				strValue00 = floatFormat2String(fValue00, "%.1f"); // 四舍五入保留1位小数点成String
				break;
				
			case 2:
				fValue00 = (float)value16 / 100;
				strValue00 = floatFormat2String(fValue00, "%.2f"); // 四舍五入保留2位小数点成String
				break;
				
			case 3:
				fValue00 = (float)value16 / 1000;
				strValue00 = floatFormat2String(fValue00, "%.3f"); // 四舍五入保留3位小数点成String
				break;
				
			default:
				fValue00 = (float)value16 / 1000;
				strValue00 = floatFormat2String(fValue00, "%.3f"); // 四舍五入保留3位小数点成String
				break;
			}
		}
		// #8 Range
		strRange00 = "x" + Integer.toString((int)fRange00);
		
	}
	
	/**
	 * Uses the same byte layout and battery thresholds as the FCCS18 decoder, but knows function
	 * codes 0 to 6 and unit codes 0 to 0x0E. Here the decimal-place byte also sets the range
	 * multiplier, which together with the unit selects the maximum range and the alarm limits.
	 */
	private void fccs_detector_decode_vd() {
		// #3 Function
		if ((byteOriData[5]&0x0F) == 0) strLabel01 = "DCV";
		else if ((byteOriData[5]&0x0F) == 1) strLabel01 = "ACV";
		else if ((byteOriData[5]&0x0F) == 2) strLabel01 = "OHM";
		else if ((byteOriData[5]&0x0F) == 3) strLabel01 = "CAP";
		else if ((byteOriData[5]&0x0F) == 4) strLabel01 = "DCA";
		else if ((byteOriData[5]&0x0F) == 5) strLabel01 = "ACA";
		else if ((byteOriData[5]&0x0F) == 6) strLabel01 = "HZ";
		else strLabel01 = null;			
		
		// #3 Audible
		if ((byteOriData[5]&0x40) == 0x40) strImage03 = "audible";
		else strImage03 = null;		
		
		// #3 hold
		if ((byteOriData[5]&0x10) == 0x10) strImage05 = "hold";
		else strImage05 = null;
		
		// #3 adj
		if ((byteOriData[5]&0x20) == 0x20) strImage04 = "adj";
		else strImage04 = null;
				
		// #4 Unit
		if ((byteOriData[6]&0x0F) == 0) strUnit00 = "mV ";
		else if ((byteOriData[6]&0x0F) == 0x01) strUnit00 = " V ";
		else if ((byteOriData[6]&0x0F) == 0x02) strUnit00 = "\u03BCA ";
		else if ((byteOriData[6]&0x0F) == 0x03) strUnit00 = "mA ";
		else if ((byteOriData[6]&0x0F) == 0x04) strUnit00 = " A ";
		else if ((byteOriData[6]&0x0F) == 0x05) strUnit00 = " Hz";
		else if ((byteOriData[6]&0x0F) == 0x06) strUnit00 = "kHz";
		else if ((byteOriData[6]&0x0F) == 0x07) strUnit00 = "MHz";
		else if ((byteOriData[6]&0x0F) == 0x08) strUnit00 = " % ";
		else if ((byteOriData[6]&0x0F) == 0x09) strUnit00 = " \u03A9 ";
		else if ((byteOriData[6]&0x0F) == 0x0A) strUnit00 = "k\u03A9 ";
		else if ((byteOriData[6]&0x0F) == 0x0B) strUnit00 = "M\u03A9 ";
		else if ((byteOriData[6]&0x0F) == 0x0C) strUnit00 = "nF ";
		else if ((byteOriData[6]&0x0F) == 0x0D) strUnit00 = "\u03BCF ";
		else if ((byteOriData[6]&0x0F) == 0x0E) strUnit00 = "mF ";
		else strUnit00 = null;

		// #4 Alarm Low flag
		if ((byteOriData[6]&0x80) == 0x80) isAlarm0LF = true;			
		// Same label rule as the FCCS18 path: the stored slot-0 limit is shown only when it is
		// both enabled and flagged, and high overrides low.
		if (isAlarm0L == true && isAlarm0LF == true) strLabel04 = "L." + Float.toString(fAlarm0L);
		// #4 Alarm High flag
		if ((byteOriData[6]&0x40) == 0x40) isAlarm0HF = true;			
		if (isAlarm0H == true && isAlarm0HF == true) strLabel04 = "H." + Float.toString(fAlarm0H);
				
		// #9 Battery
		if ((byteOriData[10]==0)) strImage06 = null;
		else if (byteOriData[10] <= 20) strImage06 = "img_bat00";
		else if (byteOriData[10] <= 40) strImage06 = "img_bat01";
		else if (byteOriData[10] <= 50) strImage06 = "img_bat02";
		else strImage06 = "img_bat03";
		
		// #7 Decimal Point
		switch(byteOriData[11])
		{
		// Fewer decimals map to a larger multiplier: 0 places gives 1000, 1 gives 100, 2 gives 10,
		// and 3 or more gives 1. For example, byte 11 equal to 1 yields strRange00 "x100".
		case 0:
			fRange00 = 1000;
			break;
			
		case 1:
			fRange00 = 100;
			break;
			
		case 2:
			fRange00 = 10;
			break;
			
		case 3:
			fRange00 = 1;
			break;
			
		default:
			fRange00 = 1;
			break;
		}
		// The unit and multiplier together select fMaxRange and the slot-0 alarm limits. Units are
		// compared by reference with the literals assigned above, and any pair not listed,
		// including a null unit, falls through to the final else.
		if (strUnit00 == "mV " && fRange00 == 100)
		{
			fMaxRange = 6;
			fAlarm0Min = -1000;
			fAlarm0Max = 1000;
		}
		else if (strUnit00 == " V " && fRange00 == 1)
		{
			fMaxRange = 6;
			fAlarm0Min = -1000;
			fAlarm0Max = 1000;
		}
		else if (strUnit00 == " V " && fRange00 == 10)
		{
			fMaxRange = 6;
			fAlarm0Min = -1000;
			fAlarm0Max = 1000;
		}
		else if (strUnit00 == " V " && fRange00 == 100)
		{
			fMaxRange = 6;
			fAlarm0Min = -1000;
			fAlarm0Max = 1000;
		}
		else if (strUnit00 == " V " && fRange00 == 1000)
		{
			// At the x1000 volts setting the maximum range drops to 1, while the limits stay at
			// -1000 to 1000.
			fMaxRange = 1;
			fAlarm0Min = -1000;
			fAlarm0Max = 1000;
		}
		else if (strUnit00 == "\u03BCA " && fRange00 == 100)
		{
			fMaxRange = 6;
			fAlarm0Min = -6000;
			fAlarm0Max = 6000;
		}
		else if (strUnit00 == "\u03BCA " && fRange00 == 1000)
		{
			fMaxRange = 6;
			fAlarm0Min = -6000;
			fAlarm0Max = 6000;
		}
		else if (strUnit00 == "mA " && fRange00 == 10)
		{
			fMaxRange = 6;
			fAlarm0Min = -6000;
			fAlarm0Max = 6000;
		}
		else if (strUnit00 == "mA " && fRange00 == 100)
		{
			fMaxRange = 6;
			fAlarm0Min = -6000;
			fAlarm0Max = 6000;
		}
		else if (strUnit00 == " A " && fRange00 == 1)
		{
			fMaxRange = 6;
			fAlarm0Min = -6000;
			fAlarm0Max = 6000;
		}
		else if (strUnit00 == " A " && fRange00 == 10)
		{
			fMaxRange = 1;
			fAlarm0Min = -6000;
			fAlarm0Max = 6000;
		}
		else if (strUnit00 == " \u03A9 " && fRange00 == 100)
		{
			fMaxRange = 6;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 600;
		}
		else if (strUnit00 == "k\u03A9 " && fRange00 == 1)
		{
			fMaxRange = 6;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 600;
		}
		else if (strUnit00 == "k\u03A9 " && fRange00 == 10)
		{
			fMaxRange = 6;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 600;
		}
		else if (strUnit00 == "k\u03A9 " && fRange00 == 100)
		{
			fMaxRange = 6;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 600;
		}
		else if (strUnit00 == "M\u03A9 " && fRange00 == 1)
		{
			fMaxRange = 6;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 600;
		}
		else if (strUnit00 == "M\u03A9 " && fRange00 == 10)
		{
			fMaxRange = 6;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 600;
		}
		else if (strUnit00 == "nF " && fRange00 == 1)
		{
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 99.99f;
		}
		else if (strUnit00 == "\u03BCF " && fRange00 == 1)
		{
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 99.99f;
		}
		else if (strUnit00 == "\u03BCF " && fRange00 == 10)
		{
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 99.99f;
		}
		else if (strUnit00 == "mF " && fRange00 == 1)
		{
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 99.99f;
		}
		else if (strUnit00 == "mF " && fRange00 == 10)
		{
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 99.99f;
		}
		else if (strUnit00 == " Hz" && fRange00 == 1)
		{
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 999.9f;
		}
		else if (strUnit00 == " Hz" && fRange00 == 10)
		{
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 999.9f;
		}
		else if (strUnit00 == " Hz" && fRange00 == 100)
		{
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 999.9f;
		}
		else if (strUnit00 == "kHz" && fRange00 == 10)
		{
			// kHz at x10 is the only row with a maximum range of 5.5.
			fMaxRange = 5.5f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 999.9f;
		}
		else if (strUnit00 == "kHz" && fRange00 == 1)
		{
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 999.9f;
		}
		else if (strUnit00 == " % " && fRange00 == 100)
		{
			// Percent uses the narrowest limits, 0.1 to 99.9, with a maximum range of 0.999.
			fMaxRange = 0.999f;
			fAlarm0Min = 0.1f;
			fAlarm0Max = 99.9f;
		}
		else
		{
			// Default for unlisted unit and range pairs, such as mV at x1000 or MHz at any range.
			fMaxRange = 9.999f;
			fAlarm0Min = 0.001f;
			fAlarm0Max = 999.9f;
		}
		// Decoded exactly as in the FCCS18 path: sentinels first, then sign extension, then
		// division by 10 to the power given in byte 11.
		int value16 = (byteOriData[12]<<8) + byteOriData[13];
		if (value16 == 32767) // 32767 0x7FFF
		{
			fValue00 = VALUE_IS_NONE;
			strValue00 = "----";
		}
		else if (value16 == 32765) // 32765 0x7FFD
		{
			fValue00 = VALUE_IS_0L;
			switch(byteOriData[11])
			{
			case 0:
				strValue00 = "0L";
				break;
				
			case 1:
				strValue00 = "0L.";
				break;
				
			case 2:
				strValue00 = "0.L";
				break;
				
			case 3:
				strValue00 = ".0L";
				break;
				
			default:
				strValue00 = ".0L";
				break;
			}
		}
		else 
		{
			if ((value16&0x8000) == 0x8000) //有符号位 
			{
				// Same sign extension as the FCCS18 path; for example, 0xFF38 becomes -200.
				value16 = ~(0xFFFF ^ value16); // sign-extend the 16-bit value
			}
			switch(byteOriData[11])
			{
			case 0:
				fValue00 = (float)value16 / 1;
				strValue00 = Integer.toString((int)fValue00);
				break;
				
			case 1:
				fValue00 = (float)value16 / 10;
				strValue00 = floatFormat2String(fValue00, "%.1f"); // 四舍五入保留1位小数点成String
				break;
				
			case 2:
				fValue00 = (float)value16 / 100;
				strValue00 = floatFormat2String(fValue00, "%.2f"); // 四舍五入保留2位小数点成String
				break;
				
			case 3:
				fValue00 = (float)value16 / 1000;
				strValue00 = floatFormat2String(fValue00, "%.3f"); // 四舍五入保留3位小数点成String
				break;
				
			default:
				fValue00 = (float)value16 / 1000;
				strValue00 = floatFormat2String(fValue00, "%.3f"); // 四舍五入保留3位小数点成String
				break;
			}
		}
		// #8 Range
		strRange00 = "x" + Integer.toString((int)fRange00);		
	}

	/******************************************
	 * Alarm Data Decode
	 */
	public void decodeAlarmData(int data[],int length) {
		// 获得协议字节数组
		byteOriData = data;	
		// Clears the slot named by byte 4 before the product check, so a frame from an unknown
		// product still wipes that slot. An alarm frame carries the product ID in bytes 1 and 2,
		// two places earlier than a measurement frame does.
		initAlarmParames();	
		// All three recognized IDs share the FCCS18 alarm layout.
		if (byteOriData[1]==0x19 && byteOriData[2]==0x00)
		{
			decodeAlarmData_fccs18();
		}
		else if (byteOriData[1]==0x19 && byteOriData[2]==0x01)
		{
			decodeAlarmData_fccs18();
		}
		else if (byteOriData[1]==0x19 && byteOriData[2]==0x10)
		{
			decodeAlarmData_fccs18();
		}
		
	}
	
	/**
	 * Resets only the slot picked by byte 4: the mode becomes null, the mode number and limits
	 * become -1, and both enables are turned off. Other slots keep their values, and a byte 4
	 * outside 0 to 2 clears nothing.
	 */
	private void initAlarmParames() 
	{
		if (byteOriData[4]==0)
		{
			strAlarm0Mode = null;
			nAlarm0Mode = -1;
			isAlarm0L = false;
			isAlarm0H = false;
			fAlarm0L = -1;
			fAlarm0H = -1;				
		}
		else if (byteOriData[4]==1)
		{
			strAlarm1Mode = null;
			nAlarm1Mode = -1;
			isAlarm1L = false;
			isAlarm1H = false;
			fAlarm1L = -1;
			fAlarm1H = -1;				
		}
		else if (byteOriData[4]==2)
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
	 * Reads the slot from byte 4 and the enables from byte 5. Bytes 6 and 7 hold the low limit,
	 * with byte 8 as its decimal places; bytes 9 and 10 hold the high limit, with byte 11 as its
	 * decimal places. Slot 2 can be cleared but is never filled here.
	 */
	private void decodeAlarmData_fccs18() 
	{
		String s_alarm_m = null;
		// Alarm Mode
		int n_alarm_m = byteOriData[4];
		// Slots 0 and 1 get the same mode text; any other slot leaves it null.
		if (n_alarm_m == 0) 
			s_alarm_m = "Alarm Settings";
		else if (n_alarm_m == 1) 
			s_alarm_m = "Alarm Settings";
	
		//	Alarm On/Off
		boolean b_alarm_l = false;
		boolean b_alarm_h = false;
		if ((byteOriData[5] & 0x01) == 0x01) // Low
		{
			b_alarm_l = true;
		}
		if ((byteOriData[5] & 0x02) == 0x02) // High
		{
			b_alarm_h = true;
		}
		
		// Low Alarm Value
		float f_alarm_l = 0;
		// Two 0xFF bytes mean "no limit", which is stored as -1.
		if (byteOriData[6]== (0xFF) && byteOriData[7]== (0xFF)) // no alarm
		{
			f_alarm_l = -1;
		}
		else
		{
			int decimalByte_l = byteOriData[8];
			int value16 = (byteOriData[6]<<8) + byteOriData[7];
			if ((value16&0x8000) == 0x8000) //有符号位 
			{
				value16 = ~(0xFFFF ^ value16); // sign-extend the 16-bit value
			}
			// Divides by 10 to the decimal-place power in double before narrowing to float. For
			// example, 0x00 and 0x96 with byte 8 equal to 1 give 150 / 10 = 15.0, and 0xFF and
			// 0x38 with byte 8 equal to 2 give -200 / 100 = -2.0.
			f_alarm_l = (float)(value16 / Math.pow(10.0, decimalByte_l));

		}
		// High Alarm Value
		float f_alarm_h = 0;
		if (byteOriData[9]== (0xFF) && byteOriData[10]== (0xFF)) // no alarm
		{
			f_alarm_h = -1;
		}
		else
		{
			// Decoded the same way as the low limit, from bytes 9 and 10, with byte 11 giving the
			// decimal places.
			int decimalByte_h = byteOriData[11];
			int value16 = (byteOriData[9]<<8) + byteOriData[10];
			if ((value16&0x8000) == 0x8000) //有符号位 
			{
				value16 = ~(0xFFFF ^ value16); // sign-extend the 16-bit value
			}
			f_alarm_h = (float)(value16 / Math.pow(10.0, decimalByte_h));
		}
		
		// mode
		if (n_alarm_m == 0) 
		{
			// Results are stored only for slots 0 and 1; for any other slot the locals are
			// computed and then discarded.
			strAlarm0Mode = s_alarm_m;
			nAlarm0Mode = n_alarm_m;
			fAlarm0L = f_alarm_l;
			fAlarm0H = f_alarm_h;
			isAlarm0L = b_alarm_l;
			isAlarm0H = b_alarm_h;
		}
		else if (n_alarm_m == 1) 
		{
			strAlarm1Mode = s_alarm_m;
			nAlarm1Mode = n_alarm_m;
			fAlarm1L = f_alarm_l;
			fAlarm1H = f_alarm_h;
			isAlarm1L = b_alarm_l;
			isAlarm1H = b_alarm_h;
		}
		

	}

	/*****************************************
	 * Alarm Can Be Set ?
	 */
	private void alarmCanBeSet(String strProductID) {
		// Only slot 0 becomes settable, and only for the two known models; the ID is compared by
		// reference, as in getButtonTitle.
		if (strProductID == "MS-WFCCS18" || strProductID == "MS-WVD")
		{
			isAlarm0CanSet = true;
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

	
	//-------------------------
	// 把float转换成指定小数点的String
	//-------------------------
	private String floatFormat2String(float value, String strFormat) 
	{
		// Locale.ENGLISH fixes the decimal separator as a point whatever the device locale, and
		// the precision in the format does the rounding; for example, 3.0f with "%.2f" gives
		// "3.00".
		Object[] myObjs = {Float.valueOf(value)};
		return String.format(Locale.ENGLISH, strFormat, myObjs);
	}

}
