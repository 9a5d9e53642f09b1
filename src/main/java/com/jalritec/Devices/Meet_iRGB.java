/*
 * Decodes a 20-entry frame from a colour meter into display fields: indicator images, mode and
 * alarm labels, four channel readings and a range text. decodeProtocolData resets all outputs,
 * stores the array, and decodes only when the length is 20 and entries 3 and 4 hold 0x17 and 0x01.
 * That match sets the product ID, which then selects the button titles and tags. Results are left
 * in public fields for the caller, and each call clears the previous ones first.
 */
package com.jalritec.Devices;

import java.util.Locale;

public class Meet_iRGB {
	
	public String strImage01,strImage02,strImage03,strImage04,strImage05,strImage06;
	
	/**
	 * Each flag becomes true only when bit 0x80 of entry 7 (high) or entry 8 (low) is set;
	 * initParameters returns both to false on every decode.
	 */
	public boolean  isAHFlash,isALFlash;//iRGB -- alarm high/low flash
	
	public	float fValue00,fValue01,fValue02,fValue03,
		fRange00,fRange01,fRange02, fRange03,
		fMaxRange;
	public	String strValue00,strValue01,strValue02,strValue03,strUnit00,strUnit01,strUnit02,strUnit03;

	public	String strProductID;
	
	public	String strRange00;
	
	public  String		strLabel01,strLabel02,strLabel03,strLabel04,strLabel05,strLabel06;
	
	public String strButtonTitle01,strButtonTitle02,strButtonTitle03,strButtonTitle04,strButtonTitle05;
	public int nButtonTag01,nButtonTag02,nButtonTag03,nButtonTag04,nButtonTag05;
	/**
	 * Holds the caller's array by reference; decoding reads entries 3 to 17.
	 */
	public	int[]		byteOriData;
	
	public Meet_iRGB() {
		initParameters();
	}
	
	public void initParameters() {
		fValue00	= 0;	//value0
		fValue01	= 0;	//value1
		fValue02	= 0;	//value2
		fValue03	= 0;	//value3
		fRange00	= 1;
		fRange01	= 1;
		fRange02	= 1;
		fRange03	= 1;
		fMaxRange	= 2;
		strRange00	= null;
		
		strValue00	= null;	//value0 in the form of string
		strValue01	= null;	//value1 in the form of string
		strValue02	= null;	//value2 in the form of string
		strValue03	= null;	//value3 in the form of string
		strUnit00	= " ";
		strUnit01	= " ";
		strUnit02	= " ";	
		strUnit03	= " ";	
		strProductID = null;
		strLabel01	= null;
		strLabel02	= null;
		strLabel03	= null;
		strLabel04	= null;
		strLabel05	= null;
		strLabel06	= null;
		
		strImage01	= null;
		strImage02	= null;
		strImage03	= null;
		strImage04	= null;
		strImage05	= null;
		strImage06	= null;
		
		strButtonTitle01	= " ";
		strButtonTitle02	= " ";
		strButtonTitle03	= " ";
		strButtonTitle04	= " ";
		strButtonTitle05	= " ";
		
		nButtonTag01		= 0xFF;
		nButtonTag02		= 0xFF;
		nButtonTag03		= 0xFF;
		nButtonTag04		= 0xFF;
		nButtonTag05		= 0xFF;	
		
		isAHFlash = false;
		isALFlash = false;
	}
	
	public void decodeProtocolData(int[] byteReData, int byteLenth) {
		
		initParameters();
		
		byteOriData = byteReData;

		if (byteLenth == 20) 
			decodeDataWith20Byte();
		
		if (strProductID != null) 
			getButtonTitle(strProductID);
		
	}
	
	//Set the titles and tags of the buttons for the given product
	public void getButtonTitle(String strProductID){
		if(strProductID == "MS-WRGBD" )
		{
			strButtonTitle01 = "Mode";
			strButtonTitle02 = "Unit";
			strButtonTitle03 = "B.Light";
			strButtonTitle04 = "Auto";
			strButtonTitle05 = " ";
		
			// The four tags 0x10 to 0x13 pair with the four titles. The fifth slot stays unused,
			// with a blank title and 0xFF as in the other branch.
			nButtonTag01 = 0x10;
			nButtonTag02 = 0x11;
			nButtonTag03 = 0x12;
			nButtonTag04 = 0x13;
			nButtonTag05 = 0xFF;
		}
		else {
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
	
	
	private void decodeDataWith20Byte() {
		
		// If entries 3 and 4 do not match, strProductID stays null. All outputs then keep their
		// reset defaults, and no button titles are set.
		if (    (byteOriData[3] == 0x17) 
			&&	(byteOriData[4] == 0x01)    ) {
			strProductID = "MS-WRGBD";
			fMaxRange = (float) 1.024;
			irgb_decode_wrgbd();
		}
		
		
	}
	
	/**
	 * In entry 5, the low nibble picks one of four statistic images, bits 0x30 equal to 0x10
	 * choose RGBC (otherwise HSL), and bit 0x40 chooses scaled output. Entry 6 bits switch the
	 * audible, scan/hold, light and low-battery images. In entries 7 and 8, the low seven bits
	 * pick one alarm label; zero or a multi-bit value leaves that label null.
	 */
	private void irgb_decode_wrgbd(){
		//**Image04**
		if(((byteOriData[5]&0x0F) == 0x01)) 	strImage04 = "max";
		else if(((byteOriData[5]&0x0F) == 0x02)) 	strImage04 = "min";
		else if(((byteOriData[5]&0x0F) == 0x04)) 	strImage04 = "avg";
		else if(((byteOriData[5]&0x0F) == 0x08)) 	strImage04 = "max_min";
		//**Label01**
		if(((byteOriData[5]&0x30) == 0x10)) strLabel01 = "RGBC";
		else strLabel01 = "HSL";
		//**Image01**
		if(((byteOriData[6]&0x10) == 0x10)) strImage01 = "audible";		
		
		//**Image02**
		if(((byteOriData[6]&0x0C) == 0x04))  strImage02 = "scan";
		else strImage02 = "hold";
			
		//**Image03**					
		if(((byteOriData[6]&0x02) == 0x02)) strImage03 = "light";
			
		//**Image06**
		if(((byteOriData[6]&0x01) == 0x01))	strImage06 = "low_bat";
		
		//**Label02  A.H.R**
		if(((byteOriData[7]&0x7f) == 0x01)) strLabel02 = "A.H.R";
		else if(((byteOriData[7]&0x7f) == 0x02)) strLabel02 = "A.H.G";
		else if(((byteOriData[7]&0x7f) == 0x04)) strLabel02 = "A.H.B";
		else if(((byteOriData[7]&0x7f) == 0x10)) strLabel02 = "A.H.H";
		else if(((byteOriData[7]&0x7f) == 0x20)) strLabel02 = "A.H.S";
		else if(((byteOriData[7]&0x7f) == 0x40)) strLabel02 = "A.H.L";
		//Label02 flashing
		if(((byteOriData[7]&0x80) == 0x80)) {
			// This is the only place the flag turns true; its false state comes from the reset.
			isAHFlash = true;
		}
		//**Label03 A.L.R 
		if(((byteOriData[8]&0x7f) == 0x01)) strLabel03 = "A.L.R";
		else if(((byteOriData[8]&0x7f) == 0x02)) strLabel03 = "A.L.G";
		else if(((byteOriData[8]&0x7f) == 0x04)) strLabel03 = "A.L.B";
		else if(((byteOriData[8]&0x7f) == 0x10)) strLabel03 = "A.L.H";
		else if(((byteOriData[8]&0x7f) == 0x20)) strLabel03 = "A.L.S";
		else if(((byteOriData[8]&0x7f) == 0x40)) strLabel03 = "A.L.L";
		//Label03 flashing
		if(((byteOriData[8]&0x80) == 0x80)) {
			isALFlash = true;
		}		
		//** Range **
		fRange00= 1000;
		// Each reading is a big-endian 16-bit pair. For example, entries 10 and 11 holding 0x03
		// and 0xE8 give 1000.
		fValue00 = (byteOriData[10]<<8) + byteOriData[11];
		fValue01 = (byteOriData[12]<<8) + byteOriData[13];
		fValue02 = (byteOriData[14]<<8) + byteOriData[15];
		fValue03 = (byteOriData[16]<<8) + byteOriData[17];
		
		// When bit 0x40 is set, the first three readings are divided by 1000 and shown with three
		// decimals, and the range becomes 1. For example, 1000 is shown as "1.000" with range text
		// "x1".
		if( (byteOriData[5]&0x40) == 0x40 ){
			fValue00 = fValue00/1000;
			fValue01 = fValue01/1000;
			fValue02 = fValue02/1000;
			strValue00 = floatFormat2String(fValue00,"%.3f");
			strValue01 = floatFormat2String(fValue01,"%.3f");
			strValue02 = floatFormat2String(fValue02,"%.3f");
			fRange00= 1;
		}
		else {
			// Otherwise the readings are shown as whole numbers, the fourth reading is placed in
			// strLabel05 as text, and the range is 1000.
			strValue00 = Integer.toString((int)fValue00);
			strValue01 = Integer.toString((int)fValue01);
			strValue02 = Integer.toString((int)fValue02);
			strLabel05 = Integer.toString((int)fValue03);
			fRange00= 1000;
		}
		
		// The range text is "x" followed by the whole-number range, either "x1" or "x1000".
		strRange00 = new StringBuffer("x").append(Integer.toString((int)fRange00)).toString();
	
	}
		
	private String floatFormat2String(float fValue, String strFormat) {

		Object value = Float.valueOf(fValue);
		// Locale.ENGLISH keeps a dot as the decimal separator whatever the default locale is. For
		// example, 1.5f with "%.3f" gives "1.500".
		return String.format(Locale.ENGLISH, strFormat, value);

	}
	
}
