/*
 * Turns a received 20-entry frame into numeric readings and display strings for a heat-billing
 * device. Callers use decodeProtocolData, which resets every output field through initParameters,
 * keeps the array, decodes only when the stated length is 20, and then sets button titles once a
 * product ID has been assigned. Results stay in public fields for the caller to read, since
 * nothing is returned. Because of the reset at the start, each call discards whatever the previous
 * decode left behind.
 */
package com.jalritec.Devices;

public class Meet_iPBilling {
	
	public	float fValue00,fRange00,fRange01,fRange02,fMaxRange;
	/**
	 * These two values are set only at construction; initParameters never resets them, so they
	 * keep whatever a caller writes between decodes.
	 */
	public	float fValue01 = -65535;
	public	float fValue02 = 65535;
	
	public	String		strValue00,strValue01,strValue02,strUnit00,strUnit01,strUnit02,strProductID,
				strLabel01,strLabel02,strLabel03,strLabel04,strLabel05,strLabel06;
	
	public  String		strLabel01Old,
				strImage01,strImage02,strImage03,strImage04,strImage05,strImage06,
				strButtonTitle01,strButtonTitle02,strButtonTitle03,strButtonTitle04,strButtonTitle05;
	
	public	String		strRange00;
				
	public  int			nButtonTag01,nButtonTag02,nButtonTag03,nButtonTag04,nButtonTag05;
	
	/**
	 * Holds the caller's array by reference. Decoding reads entries 2 to 17, so a frame reported
	 * as length 20 needs at least 18 entries.
	 */
	public	int[]		byteOriData;
	
	public Meet_iPBilling() {
		initParameters();
	}
	
	public void initParameters() {

		fValue00	= 0;	//value0
		fRange00	= 1;
		fRange01	= 1;
		fRange02	= 1;
		// This is the default; a decoded 20-length frame overwrites it with 30.
		fMaxRange	= 2;
		
		strValue00	= null;	//value0 in the form of string
		strValue01	= null;	//value1 in the form of string
		strValue02	= null;	//value2 in the form of string
		strUnit00	= " ";
		strUnit01	= " ";
		strUnit02	= " ";		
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
		
		// These measurement fields are declared further down. Resetting them here means a frame of
		// any other length leaves zeros and single-space strings instead of stale readings.
		nPowerHeatCur = 0;	strPowerHeatCur = " ";
		nFlowHeatAll = 0;	strFlowHeatAll = " ";
		nTempCOut = 0;	strTempCOut = " ";
		nTempCIn = 0;	strTempCIn = " ";
		nTimeAll = 0;	strTimeAll = " ";
		
		nStatus0 = 0;	strStatus00 = " ";
		nStatus1 = 0;	strStatus10 = " ";
		strStatus11 = " ";
		strStatus12 = " ";
		strStatus13 = " ";
		
		
	}
	
	public void decodeProtocolData(int[] byteReData, int byteLenth) {
		
		// The reset comes first, so a frame that is not decoded leaves strProductID null, and the
		// getButtonTitle call below is then skipped.
		initParameters();
		
		byteOriData = byteReData;

		// The length checked is the count the caller passes, not the array length. Any other count
		// decodes nothing.
		if (byteLenth == 20) 
			decodeDataWith20Byte();
		
		if (strProductID != null) 
			getButtonTitle(strProductID);
		
	}
	
	//Set the titles and tags of the buttons; this device has none
	public void getButtonTitle(String strProductID){
		// The argument is never read. Every call writes the same blank titles and 0xFF tags that
		// initParameters already set.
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
	
	
	

	public	int		nPowerHeatCur;	//Current heat
	public	int		nFlowHeatAll;	//Accumulated flow
	public	int		nTempCOut;	//Infusion temperature
	public	int		nTempCIn;	//Back water temperature
	public	int		nTimeAll;	//Working hours
	public	int		nStatus0;	//status byte 0
	public	int		nStatus1;	//status byte 1
	
	public 	String	strPowerHeatCur;	//Current heat
	public 	String	strFlowHeatAll;	//Accumulated flow
	public 	String	strTempCOut;	//Infusion temperature
	public 	String	strTempCIn;	//Back water temperature
	public 	String	strTimeAll;	//Working hours
	public 	String	strStatus00;//supply voltage status
	public 	String	strStatus10;//integration fault status
	public	String	strStatus11;//inlet sensor status
	public	String	strStatus12;//return sensor status
	public	String	strStatus13;//flow sensor status
	
	private void decodeDataWith20Byte() {
		
		// The product ID is assigned on length alone; no entry of the frame is checked to identify
		// the device.
		strProductID = "MS-PBILLING";
		fMaxRange = 30;
		
		iPBilling_decode();
		
	}
	
	private void iPBilling_decode(){
		
		// Entries 2 to 4 form a big-endian 24-bit value. For example, 0x01, 0x02, 0x03 gives
		// 0x010203 = 66051.
		nPowerHeatCur = 0;
		nPowerHeatCur += byteOriData[2]<<16;
		nPowerHeatCur += byteOriData[3]<<8;
		nPowerHeatCur +=byteOriData[4];
		
		nFlowHeatAll = 0;
		// Entries 5 to 8 combine the same way into a 32-bit value, with entry 5 as the top byte.
		nFlowHeatAll += byteOriData[5]<<24;
		nFlowHeatAll += byteOriData[6]<<16;
		nFlowHeatAll += byteOriData[7]<<8;
		nFlowHeatAll +=byteOriData[8];
		
		nTempCOut = 0;
		// Each temperature is a big-endian 16-bit pair holding hundredths. For example, 0x1A, 0x2B
		// gives 6699, which is shown below as 66.99.
		nTempCOut += byteOriData[9]<<8;
		nTempCOut +=byteOriData[10];
		
		nTempCIn = 0;
		nTempCIn += byteOriData[11]<<8;
		nTempCIn +=byteOriData[12];
		
		nTimeAll = 0;
		nTimeAll += byteOriData[13]<<16;
		nTimeAll += byteOriData[14]<<8;
		nTimeAll +=byteOriData[15];
		
		// The raw status entries are kept whole; only single bits of them are tested below.
		nStatus0 = byteOriData[16];
		nStatus1 = byteOriData[17];
		
		// Each display string is a fixed prefix followed by the value. The temperatures are
		// divided by 100f so they print with a fractional part.
		strPowerHeatCur = new StringBuffer("\u5f53\u524d\u70ed\u91cf(\u5343\u74e6\u65f6):").append(nPowerHeatCur).toString();
		strFlowHeatAll = new StringBuffer("\u7d2f\u8ba1\u6d41\u91cf(\u7acb\u65b9\u7c73):").append(nFlowHeatAll).toString();
		strTempCOut = new StringBuffer("\u4f9b\u6c34\u6e29\u5ea6(\u6444\u6c0f\u5ea6):").append(nTempCOut/100f).toString();
		strTempCIn = new StringBuffer("\u56de\u6c34\u6e29\u5ea6(\u6444\u6c0f\u5ea6):").append(nTempCIn/100f).toString();
		strTimeAll = new StringBuffer("\u5de5\u4f5c\u65f6\u95f4(  \u5c0f\u65f6  ):").append(nTimeAll).toString();
		
		// Each tested bit picks one of two fixed strings, and the two tests together cover both
		// bit states, so every status string is replaced on each decode. nStatus0 uses bit 0x04,
		// and nStatus1 uses bits 0x01, 0x02, 0x04 and 0x08.
		if((nStatus0&0x04)==0x04)	strStatus00 = "\u5de5\u4f5c\u7535\u538b:\u6b20\u538b";
		else if((nStatus0&0x04)==0x00)	strStatus00 = "\u5de5\u4f5c\u7535\u538b:\u6b63\u5e38";
		
		if((nStatus1&0x01)==0x01)	strStatus10 = "\u79ef\u5206\u6545\u969c:\u6545\u969c";
		else if((nStatus1&0x01)==0x00)	strStatus10 = "\u79ef\u5206\u6545\u969c:\u6b63\u5e38";
		
		if((nStatus1&0x02)==0x02)	strStatus11 = "\u8fdb\u6c34\u4f20\u611f:\u6545\u969c";
		else if((nStatus1&0x02)==0x00)	strStatus11 = "\u8fdb\u6c34\u4f20\u611f:\u6b63\u5e38";
		
		if((nStatus1&0x04)==0x04)	strStatus12 = "\u56de\u6c34\u4f20\u611f:\u6545\u969c";
		else if((nStatus1&0x04)==0x00)	strStatus12 = "\u56de\u6c34\u4f20\u611f:\u6b63\u5e38";
		
		if((nStatus1&0x08)==0x08)	strStatus13 = "\u6d41\u91cf\u4f20\u611f:\u6545\u969c";
		else if((nStatus1&0x08)==0x00)	strStatus13 = "\u6d41\u91cf\u4f20\u611f:\u6b63\u5e38";	

	}
	

	
}
