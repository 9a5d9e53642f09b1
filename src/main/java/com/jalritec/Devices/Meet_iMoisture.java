/*
 * Decodes raw frames from a family of moisture meters into display-ready fields that the caller
 * then reads directly. decodeProtocolData first resets every field through initParameters. It then
 * picks a decoder by frame length and by the model bytes at offsets 3 and 4, and that decoder
 * fills the numeric values, formatted strings, unit and range texts, and image and label names
 * from fixed byte offsets. Once a model is recognised, getButtonTitle fills the button captions
 * and tags for it. The instance keeps only the latest frame's results, so a caller reads its
 * fields after each decode and before the next one.
 */
package com.jalritec.Devices;

import java.util.Locale;

public class Meet_iMoisture {

	/**
	 * Sentinel stored in fValue00, beside the text "--.-", when the reading bytes are neither
	 * valid digits nor the fixed low-reading pattern.
	 */
	private static final float VALUE_IS_NONE = 10000.0f;
	/**
	 * Sentinel stored in fValue00, beside one of the "0L" texts, when the reading bytes match the
	 * fixed low-reading pattern.
	 */
	private static final float VALUE_IS_0L = -10000.0f;
	/**
	 * Coefficients of the saturation pressure expression in calcExtraInformation: A to E form a
	 * quartic in absolute temperature for the exponent's numerator, F and G its quadratic
	 * denominator, and R scales the exponential.
	 */
	private static final float MATH_A = -27405.525f;
	private static final float MATH_B = 97.5413f;
	private static final float MATH_C = -0.146244f;
	private static final float MATH_D = 0.00012558f;
	private static final float MATH_E = -4.8502002e-08f;
	/**
	 * Used as total pressure in both humidity-ratio formulas, so Pv and Pvs must stay below it for
	 * the ratios to stay positive and finite.
	 */
	private static final float MATH_P = 101325.0f;
	private static final float MATH_R = 2.210565E07f;
	private static final float MATH_F = 4.34903f;
	private static final float MATH_G = 0.0039381f;	
	
	/**
	 * Holds the caller's array itself, not a copy, so later writes to that array show through
	 * until the next decode replaces the reference.
	 */
	public int[] byteOriData;
	public String strProductID;
	/**
	 * Image and label fields carry names such as img_bat00, hold, wood or REL, or null when
	 * nothing is to be shown.
	 */
	public String strImage01, strImage02, strImage03, strImage04, strImage05, strImage06;
	public String strLabel01, strLabel03, strLabel04;

	/**
	 * Slot 00 is the moisture reading in every decoder; slots 01 and 02 are filled only by the
	 * MS-W98T decoder, as air temperature and relative humidity.
	 */
	public float fValue00, fRange00;
	public String strValue00, strRange00, strUnit00;

	public float fValue01, fRange01;
	public String strValue01, strRange01, strUnit01;

	public float fValue02, fRange02;
	public String strValue02, strRange02, strUnit02;

	public float fMaxRange;

	/**
	 * Two slash-separated lines of derived air values, filled only when calcExtraInformation runs
	 * and otherwise left null.
	 */
	public String strExtInfo0, strExtInfo1;

	/**
	 * Captions and tags for five buttons; a caption of a single space with tag 0xff marks a slot
	 * that carries no command.
	 */
	public String strButtonTitle01, strButtonTitle02, strButtonTitle03, strButtonTitle04, strButtonTitle05;
	public int nButtonTag01, nButtonTag02, nButtonTag03, nButtonTag04, nButtonTag05;

	/**
	 * Alarm limits read from bytes 16 and 17; they stay 0xff unless a 20-byte frame has the
	 * matching alarm bit set.
	 */
	public int nAlarmHi;
	public int nAlarmLo;

	/**
	 * Set from bits 0x40 and 0x80 of byte 6 by the decoders that read alarms, and never cleared
	 * there, so they rely on the reset at the start of each decode.
	 */
	public boolean isAHFlash;
	public boolean isALFlash;

	public Meet_iMoisture() {
		initParameters();
	}

	/**
	 * Returns every output field to its empty state: values 0, ranges 100, strings null, button
	 * captions a single space, and each tag and alarm limit 0xff. Decoders set only the fields
	 * their model knows, so this reset is what stops values from a previous frame or another model
	 * from leaking into the next result.
	 */
	public void initParameters () {
		fValue00 = 0.0f; fValue01 = 0.0f; fValue02 = 0.0f;
		fRange00 = 100.0f; fRange01 = 100.0f; fRange02 = 100.0f; fMaxRange = 1.0f;
		isAHFlash = false; isALFlash = false;
		strValue00 = null; strValue01 = null; strValue02 = null;
		strRange00 = null; strRange01 = null; strRange02 = null;
		strUnit00 = null; strUnit01 = null; strUnit02 = null;
		strProductID = null; strExtInfo0 = null; strExtInfo1 = null;
		strLabel01 = null; strLabel03 = null; strLabel04 = null;
		strImage01 = null; strImage02 = null; strImage03 = null;
		strImage04 = null; strImage05 = null; strImage06 = null;
		strButtonTitle01 = " "; strButtonTitle02 = " "; strButtonTitle03 = " ";
		strButtonTitle04 = " "; strButtonTitle05 = " ";
		nButtonTag01 = 0xff; nButtonTag02 = 0xff; nButtonTag03 = 0xff;
		nButtonTag04 = 0xff; nButtonTag05 = 0xff;
		nAlarmHi = 0xff; nAlarmLo = 0xff;
		return;
	}

	/**
	 * The nine listed models share Mode, Hold and Off on the middle three buttons with tags 0x10,
	 * 0x11 and 0x12, while the outer two stay blank with 0xff. Any other product text, MS-WBFT1
	 * among them, gets blank captions and 0xff tags on all five.
	 */
	public void getButtonTitle (String product) {
		if (product == "MS-W98U3") {
			strButtonTitle01 = " "; strButtonTitle02 = "Mode"; strButtonTitle03 = "Hold"; strButtonTitle04 = "Off"; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0x10; nButtonTag03 = 0x11; nButtonTag04 = 0x12; nButtonTag05 = 0xff;
		} else if (product == "MS-W98U4") {
			strButtonTitle01 = " "; strButtonTitle02 = "Mode"; strButtonTitle03 = "Hold"; strButtonTitle04 = "Off"; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0x10; nButtonTag03 = 0x11; nButtonTag04 = 0x12; nButtonTag05 = 0xff;
		} else if (product == "MS-W98WPL") {
			strButtonTitle01 = " "; strButtonTitle02 = "Mode"; strButtonTitle03 = "Hold"; strButtonTitle04 = "Off"; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0x10; nButtonTag03 = 0x11; nButtonTag04 = 0x12; nButtonTag05 = 0xff;
		} else if (product == "MS-W98Q") {
			strButtonTitle01 = " "; strButtonTitle02 = "Mode"; strButtonTitle03 = "Hold"; strButtonTitle04 = "Off"; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0x10; nButtonTag03 = 0x11; nButtonTag04 = 0x12; nButtonTag05 = 0xff;
		} else if (product == "MS-W98J1") {
			strButtonTitle01 = " "; strButtonTitle02 = "Mode"; strButtonTitle03 = "Hold"; strButtonTitle04 = "Off"; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0x10; nButtonTag03 = 0x11; nButtonTag04 = 0x12; nButtonTag05 = 0xff;
		} else if (product == "MS-W98T") {
			strButtonTitle01 = " "; strButtonTitle02 = "Mode"; strButtonTitle03 = "Hold"; strButtonTitle04 = "Off"; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0x10; nButtonTag03 = 0x11; nButtonTag04 = 0x12; nButtonTag05 = 0xff;
		} else if (product == "MS-W98V1") {
			strButtonTitle01 = " "; strButtonTitle02 = "Mode"; strButtonTitle03 = "Hold"; strButtonTitle04 = "Off"; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0x10; nButtonTag03 = 0x11; nButtonTag04 = 0x12; nButtonTag05 = 0xff;
		} else if (product == "MS-W98V1S") {
			strButtonTitle01 = " "; strButtonTitle02 = "Mode"; strButtonTitle03 = "Hold"; strButtonTitle04 = "Off"; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0x10; nButtonTag03 = 0x11; nButtonTag04 = 0x12; nButtonTag05 = 0xff;
		} else if (product == "MS-W98V2S") {
			strButtonTitle01 = " "; strButtonTitle02 = "Mode"; strButtonTitle03 = "Hold"; strButtonTitle04 = "Off"; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0x10; nButtonTag03 = 0x11; nButtonTag04 = 0x12; nButtonTag05 = 0xff;
		} else {
			strButtonTitle01 = " "; strButtonTitle02 = " "; strButtonTitle03 = " ";
			strButtonTitle04 = " "; strButtonTitle05 = " ";
			nButtonTag01 = 0xff; nButtonTag02 = 0xff; nButtonTag03 = 0xff;
			nButtonTag04 = 0xff; nButtonTag05 = 0xff;
		}
	}

	// Derives humidity ratio, dew point, wet bulb and enthalpy from temperature and relative humidity
	private void calcExtraInformation (float tp_d, float rh_d, String tp_u) {
		double t, rh, RH, Pvs, Pv, W, Ws, h, tdp, tw, T;
		float fWGKG, fWGPP, fWSGKG, fWSGPP, fDPC, fDPF, fWBC, fWBF;
		// The unit text from the decoder selects the input scale; anything other than the Celsius
		// text is taken as Fahrenheit and converted, e.g. 77 becomes (77 - 32) / 1.8 = 25.
		if (tp_u == "\u00B0C")
			t = tp_d;
		else
			t = (tp_d - 32.0f) / 1.8;
		// The saturation formula works on absolute temperature T, while enthalpy, dew point and
		// wet bulb use Celsius t.
		T = t + 273.15;
		rh = rh_d;
		// rh arrives as a percentage, so 55 becomes RH 0.55 for the partial pressure; the wet-bulb
		// fit below uses the raw percentage instead.
		RH = rh / 100.0;
		// Saturation pressure at T: the exponent is the quartic in T over F*T - G*T^2, and the
		// exponential is scaled by MATH_R.
		Pvs = MATH_R * Math.exp((MATH_A + MATH_B * T + MATH_C * Math.pow(T, 2) + MATH_D * Math.pow(T, 3) + MATH_E * Math.pow(T, 4)) / (MATH_F * T - MATH_G * Math.pow(T, 2)));
		Pv = RH * Pvs;
		// W is the actual and Ws the saturated humidity ratio, both mass per mass; multiplied by
		// 1000 below they give grams per kilogram.
		W = 0.6219 * Pv / (MATH_P - Pv);
		Ws = 0.62198 * Pvs / (MATH_P - Pvs);
		// Enthalpy from Celsius t and W; it is shown multiplied by ten under the VP key.
		h = 1.006 * t + (2501 + 1.805 * t) * W;
		// Two dew-point fits in ln(Pv), chosen by whether the air temperature is below zero
		// Celsius.
		if (t < 0.0) {
			tdp = -60.450 + 7.0322 * Math.log(Pv) + 0.370 * Math.pow(Math.log(Pv), 2);
		} else {
			tdp = -35.957 - 1.8726 * Math.log(Pv) + 1.1689 * Math.pow(Math.log(Pv), 2);
		}
		// Wet-bulb temperature from an empirical polynomial in Celsius t and the percentage rh.
		tw = -5.806 + 0.672 * t - 0.006 * t * t + (0.061 + 0.004 * t + 0.000099 * t * t) * rh + (-0.000033 - 0.000005 * t - 0.0000001 * t * t) * rh * rh;
		fWGKG = (float) W * 1000.0f;
		fWGPP = (float) W * 1000.0f * 7.000027f;
		fWSGKG = (float) Ws * 1000.0f;
		fWSGPP = (float) Ws * 1000.0f * 7.000027f;
		// All derived values are computed in Celsius and the F variants are conversions, e.g. a
		// dew point of 10 gives 10 * 1.8 + 32 = 50.
		fDPC = (float) tdp; fDPF = (float) tdp * 1.8f + 32.0f;
		fWBC = (float) tw; fWBF = (float) tw * 1.8f + 32.0f;
		// The Celsius unit text picks the Celsius wet-bulb and dew-point figures; the humidity
		// ratios and VP are the same in both branches. Each line is KEY:value pairs joined by
		// slashes, with one decimal per value.
		if (tp_u == "\u00B0C") {
			strExtInfo0 = new StringBuffer().
						  append("WGKG:").append(floatFormat2String(fWGKG, "%.1f")).
						  append("/WSGKG:").append(floatFormat2String(fWSGKG, "%.1f")).
						  append("/WB:").append(floatFormat2String(fWBC, "%.1f")).
						  append("/VP:").append(floatFormat2String((float) (10.0 * h), "%.1f")).toString();
			strExtInfo1 = new StringBuffer().
						  append("WGPP:").append(floatFormat2String(fWGPP, "%.1f")).
						  append("/WSGPP:").append(floatFormat2String(fWSGPP, "%.1f")).
						  append("/DP:").append(floatFormat2String(fDPC, "%.1f")).toString();
		} else {
			strExtInfo0 = new StringBuffer().
						  append("WGKG:").append(floatFormat2String(fWGKG, "%.1f")).
						  append("/WSGKG:").append(floatFormat2String(fWSGKG, "%.1f")).
						  append("/WB:").append(floatFormat2String(fWBF, "%.1f")).
						  append("/VP:").append(floatFormat2String((float) (10.0 * h), "%.1f")).toString();
			strExtInfo1 = new StringBuffer().
						  append("WGPP:").append(floatFormat2String(fWGPP, "%.1f")).
						  append("/WSGPP:").append(floatFormat2String(fWSGPP, "%.1f")).
						  append("/DP:").append(floatFormat2String(fDPF, "%.1f")).toString();
		}
		return;
	}

	/**
	 * Entry point for each received frame. len, not buf.length, picks the layout: 18, 9 or 20
	 * bytes. Any other length leaves every field at its reset value and strProductID null. buf
	 * must hold at least the bytes the chosen decoder reads, up to index 17 for 20-byte frames.
	 */
	public void decodeProtocolData (int[] buf, int len) {
		// Reset first so nothing from the previous frame survives into this one.
		initParameters();

		// Decoders read only through this field, so it must be set before dispatch.
		byteOriData = buf;

		if (len == 18) {
			decodeDataWith18Byte ();
		} else if (len == 9) {
			decodeDataWith09Byte ();
		} else if (len == 20) {
			decodeDataWith20Byte ();
		}
		// Button titles depend on the recognised model, so they are filled only after decoding; an
		// unknown model leaves strProductID null and the blank defaults in place.
		if (strProductID != null) {
			getButtonTitle(strProductID);
		}
		
		return;
	}

	/**
	 * Bytes 3 and 4 identify the model, and byte 3 must be 0x0f in every branch. Several models
	 * share a decoder: U3 and U4 use the U3 layout, and V1, WPL, J1 and V1S use the V1 layout.
	 * Model byte 0x06 is not accepted in this length, and an unmatched pair leaves the frame
	 * undecoded.
	 */
	private void decodeDataWith18Byte () {
		if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x00))
		{
			strProductID = "MS-W98U3"; fMaxRange = 1.0f;
			moisture_detector_decode_w98u3 ();
		}
		else if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x01))
		{
			// Sharing the U3 decoder means U4 frames produce the same fields as U3 apart from
			// strProductID.
			strProductID = "MS-W98U4"; fMaxRange = 1.0f;
			moisture_detector_decode_w98u3 ();
		}
		else if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x02))
		{
			strProductID = "MS-W98V1"; fMaxRange = 1.0f;
			moisture_detector_decode_w98v1 ();
		}
		else if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x03))
		{
			strProductID = "MS-W98WPL"; fMaxRange = 1.0f;
			moisture_detector_decode_w98v1 ();
		}
		else if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x04))
		{
			strProductID = "MS-W98Q"; fMaxRange = 1.0f;
			moisture_detector_decode_w98q ();
		}
		else if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x05))
		{
			strProductID = "MS-W98J1"; fMaxRange = 1.0f;
			moisture_detector_decode_w98v1 ();
		}
		else if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x07))
		{
			strProductID = "MS-W98T"; fMaxRange = 1.0f;
			moisture_detector_decode_w98t ();
		}
		else if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x08))
		{
			strProductID = "MS-W98V1S"; fMaxRange = 1.0f;
			moisture_detector_decode_w98v1 ();
		}
		return;
	}

	/**
	 * Only model byte 0x06 is defined for 9-byte frames.
	 */
	private void decodeDataWith09Byte () {
		if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x06))
		{
			strProductID = "MS-WBFT1"; fMaxRange = 1.0f;
			moisture_detector_decode_wbft1 ();
		}
		return;
	}

	/**
	 * Model byte 0x08 names MS-W98V1S in both the 18- and 20-byte layouts, but this length goes to
	 * the decoder that also reads alarm limits from bytes 16 and 17.
	 */
	private void decodeDataWith20Byte () {
		if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x08))
		{
			strProductID = "MS-W98V1S"; fMaxRange = 1.0f;
			moisture_detector_decode_mo55w ();
		}
		else if ((byteOriData[3] == 0x0f) && (byteOriData[4] == 0x09))
		{
			strProductID = "MS-W98V2S"; fMaxRange = 1.0f;
			moisture_detector_decode_w98v2 ();
		}
		return;
	}

	/**
	 * Decodes the moisture reading from five digit bytes at 10 to 14, with byte 15 giving the
	 * decimal places, then adds the battery level, a LO or HI label from byte 6, and the hold
	 * flag.
	 */
	private void moisture_detector_decode_w98q () {
		int data;

		// Byte 15 sets both range and decimals: 0 gives x1000 and an integer, 1 gives x100 and one
		// decimal, 2 gives x10 and two, 3 gives x1 and three; any other value falls back to x1.
		switch (byteOriData[15]) {
		case 0x00:
			fRange00 = 1000.0f;
			break;
		case 0x01:
			fRange00 = 100.0f;
			break;
		case 0x02:
			fRange00 = 10.0f;
			break;
		case 0x03:
			fRange00 = 1.0f;
			break;
		default:
			fRange00 = 1.0f;
			break;
		}

		// Each of bytes 10 to 14 must be an ASCII digit and byte 15 at most 4. The five digits
		// then form a decimal number, e.g. bytes 0x30 0x31 0x32 0x33 0x34 give 1234, and with byte
		// 15 = 1 that is 123.4, shown as "123.4" with range x100.
		if ((byteOriData[10] >= 0x30) && (byteOriData[10] <= 0x39) &&
			(byteOriData[11] >= 0x30) && (byteOriData[11] <= 0x39) &&
			(byteOriData[12] >= 0x30) && (byteOriData[12] <= 0x39) &&
			(byteOriData[13] >= 0x30) && (byteOriData[13] <= 0x39) &&
			(byteOriData[14] >= 0x30) && (byteOriData[14] <= 0x39) &&
			(byteOriData[15] >= 0x00) && (byteOriData[15] <= 0x04)) {
			data = (byteOriData[10] - 0x30) * 10000 + (byteOriData[11] - 0x30) * 1000 + (byteOriData[12] - 0x30) * 100 + (byteOriData[13] - 0x30) * 10 + (byteOriData[14] - 0x30) * 1;
			switch (byteOriData[15]) {
			case 0x00:
				fValue00 = data / 1.0f;
				strValue00 = Integer.toString((int) fValue00);
				break;
			case 0x01:
				fValue00 = data / 10.0f;
				strValue00 = floatFormat2String(fValue00, "%.1f");
				break;
			case 0x02:
				fValue00 = data / 100.0f;
				strValue00 = floatFormat2String(fValue00, "%.2f");
				break;
			case 0x03:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			// Byte 15 = 4 passes the digit check and is treated like 3.
			default:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			}
		} else if ((byteOriData[10] == 0x30) && (byteOriData[11] == 0x3a) && (byteOriData[12] == 0x30) && (byteOriData[13] == 0x3b) && (byteOriData[14] == 0x3a)) {
			switch (byteOriData[15]) {
			case 0x00:
				strValue00 = "0L";
				break;
			case 0x01:
				strValue00 = "0L.";
				break;
			case 0x02:
				strValue00 = "0.L";
				break;
			case 0x03:
				strValue00 = ".0L";
				break;
			default:
				strValue00 = ".0L";
				break;
			}
			fValue00 = VALUE_IS_0L;
		} else {
			// Anything else, including digit bytes with byte 15 above 4, shows dashes.
			strValue00 = "--.-";
			fValue00 = VALUE_IS_NONE;
		}
		// Range text is "x" plus the integer range, e.g. x100.
		strRange00 = new StringBuffer().append("x").append(Integer.toString((int) fRange00)).toString();
		strUnit00 = "%";

		// Byte 5 is a battery level: 0 hides the icon, 1 to 20 selects img_bat00, 21 to 40
		// img_bat01, 41 to 50 img_bat02, and above 50 img_bat03.
		if (byteOriData[5] == 0x00) {
			strImage06 = null;
		} else if (byteOriData[5] <= 0x14) {
			strImage06 = "img_bat00";
		} else if (byteOriData[5] <= 0x28) {
			strImage06 = "img_bat01";
		} else if (byteOriData[5] <= 0x32) {
			strImage06 = "img_bat02";
		} else {
			strImage06 = "img_bat03";
		}

		// Bits 4 and 5 of byte 6 select LO or HI; both set or both clear show no label.
		if ((byteOriData[6] & 0x30) == 0x10) {
			strLabel01 = "LO";
		} else if ((byteOriData[6] & 0x30) == 0x20) {
			strLabel01 = "HI";
		} else {
			strLabel01 = null;
		}

		// The top bit of byte 8 shows the hold image.
		if ((byteOriData[8] & 0x80) == 0x80) {
			strImage05 = "hold";
		} else {
			strImage05 = null;
		}
		return;
	}

	/**
	 * Same reading, range and battery layout as the MS-W98Q decoder, but the low two bits of byte
	 * 6 choose a REL or WME mode label, and byte 8 bit 0x40 adds the audible image.
	 */
	private void moisture_detector_decode_w98u3 () {
		int data;

		switch (byteOriData[15]) {
		case 0x00:
			fRange00 = 1000.0f;
			break;
		case 0x01:
			fRange00 = 100.0f;
			break;
		case 0x02:
			fRange00 = 10.0f;
			break;
		case 0x03:
			fRange00 = 1.0f;
			break;
		default:
			fRange00 = 1.0f;
			break;
		}

		if ((byteOriData[10] >= 0x30) && (byteOriData[10] <= 0x39) &&
			(byteOriData[11] >= 0x30) && (byteOriData[11] <= 0x39) &&
			(byteOriData[12] >= 0x30) && (byteOriData[12] <= 0x39) &&
			(byteOriData[13] >= 0x30) && (byteOriData[13] <= 0x39) &&
			(byteOriData[14] >= 0x30) && (byteOriData[14] <= 0x39) &&
			(byteOriData[15] >= 0x00) && (byteOriData[15] <= 0x04)) {
			data = (byteOriData[10] - 0x30) * 10000 + (byteOriData[11] - 0x30) * 1000 + (byteOriData[12] - 0x30) * 100 + (byteOriData[13] - 0x30) * 10 + (byteOriData[14] - 0x30) * 1;
			switch (byteOriData[15]) {
			case 0x00:
				fValue00 = data / 1.0f;
				strValue00 = Integer.toString((int) fValue00);
				break;
			case 0x01:
				fValue00 = data / 10.0f;
				strValue00 = floatFormat2String(fValue00, "%.1f");
				break;
			case 0x02:
				fValue00 = data / 100.0f;
				strValue00 = floatFormat2String(fValue00, "%.2f");
				break;
			case 0x03:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			default:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			}
		} else if ((byteOriData[10] == 0x30) && (byteOriData[11] == 0x3a) && (byteOriData[12] == 0x30) && (byteOriData[13] == 0x3b) && (byteOriData[14] == 0x3a)) {
			switch (byteOriData[15]) {
			case 0x00:
				strValue00 = "0L";
				break;
			case 0x01:
				strValue00 = "0L.";
				break;
			case 0x02:
				strValue00 = "0.L";
				break;
			case 0x03:
				strValue00 = ".0L";
				break;
			default:
				strValue00 = ".0L";
				break;
			}
			fValue00 = VALUE_IS_0L ;
		} else {
			strValue00 = "--.-";
			fValue00 = VALUE_IS_NONE;
		}
		strRange00 = new StringBuffer().append("x").append(Integer.toString((int) fRange00)).toString();
		strUnit00 = "%";

		if (byteOriData[5] == 0x00) {
			strImage06 = null;
		} else if (byteOriData[5] <= 0x14) {
			strImage06 = "img_bat00";
		} else if (byteOriData[5] <= 0x28) {
			strImage06 = "img_bat01";
		} else if (byteOriData[5] <= 0x32) {
			strImage06 = "img_bat02";
		} else {
			strImage06 = "img_bat03";
		}

		if ((byteOriData[6] & 0x03) == 0x01) {
			strLabel01 = "REL";
		} else if ((byteOriData[6] & 0x03) == 0x02) {
			strLabel01 = "WME";
		} else {
			strLabel01 = null;
		}

		if ((byteOriData[8] & 0x40) == 0x40) {
			strImage03 = "audible";
		} else {
			strImage03 = null;
		}

		if ((byteOriData[8] & 0x80) == 0x80) {
			strImage05 = "hold";
		} else {
			strImage05 = null;
		}
		return;
	}

	/**
	 * Extends the U3 layout with more of byte 6: bits 2 and 3 choose the wood or wall image, 0x10
	 * and 0x20 set the Alm.H and Alm.L labels, and 0x40 and 0x80 set the flash flags. The low
	 * three bits of byte 8 then choose a humidity image.
	 */
	private void moisture_detector_decode_w98v1 () {
		int data;

		switch (byteOriData[15]) {
		case 0x00:
			fRange00 = 1000.0f;
			break;
		case 0x01:
			fRange00 = 100.0f;
			break;
		case 0x02:
			fRange00 = 10.0f;
			break;
		case 0x03:
			fRange00 = 1.0f;
			break;
		default:
			fRange00 = 1.0f;
			break;
		}

		if ((byteOriData[10] >= 0x30) && (byteOriData[10] <= 0x39) &&
			(byteOriData[11] >= 0x30) && (byteOriData[11] <= 0x39) &&
			(byteOriData[12] >= 0x30) && (byteOriData[12] <= 0x39) &&
			(byteOriData[13] >= 0x30) && (byteOriData[13] <= 0x39) &&
			(byteOriData[14] >= 0x30) && (byteOriData[14] <= 0x39) &&
			(byteOriData[15] >= 0x00) && (byteOriData[15] <= 0x04)) {
			data = (byteOriData[10] - 0x30) * 10000 + (byteOriData[11] - 0x30) * 1000 + (byteOriData[12] - 0x30) * 100 + (byteOriData[13] - 0x30) * 10 + (byteOriData[14] - 0x30) * 1;
			switch (byteOriData[15]) {
			case 0x00:
				fValue00 = data / 1.0f;
				strValue00 = Integer.toString((int) fValue00);
				break;
			case 0x01:
				fValue00 = data / 10.0f;
				strValue00 = floatFormat2String(fValue00, "%.1f");
				break;
			case 0x02:
				fValue00 = data / 100.0f;
				strValue00 = floatFormat2String(fValue00, "%.2f");
				break;
			case 0x03:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			default:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			}
		} else if ((byteOriData[10] == 0x30) && (byteOriData[11] == 0x3a) && (byteOriData[12] == 0x30) && (byteOriData[13] == 0x3b) && (byteOriData[14] == 0x3a)) {
			switch (byteOriData[15]) {
			case 0x00:
				strValue00 = "0L";
				break;
			case 0x01:
				strValue00 = "0L.";
				break;
			case 0x02:
				strValue00 = "0.L";
				break;
			case 0x03:
				strValue00 = ".0L";
				break;
			default:
				strValue00 = ".0L";
				break;
			}
			fValue00 = VALUE_IS_0L ;
		} else {
			strValue00 = "--.-";
			fValue00 = VALUE_IS_NONE;
		}
		strRange00 = new StringBuffer().append("x").append(Integer.toString((int) fRange00)).toString();
		strUnit00 = "%";

		if (byteOriData[5] == 0x00) {
			strImage06 = null;
		} else if (byteOriData[5] <= 0x14) {
			strImage06 = "img_bat00";
		} else if (byteOriData[5] <= 0x28) {
			strImage06 = "img_bat01";
		} else if (byteOriData[5] <= 0x32) {
			strImage06 = "img_bat02";
		} else {
			strImage06 = "img_bat03";
		}

		if ((byteOriData[6] & 0x03) == 0x01) {
			strLabel01 = "REL";
		} else if ((byteOriData[6] & 0x03) == 0x02) {
			strLabel01 = "WME";
		} else {
			strLabel01 = null;
		}

		// Bits 2 and 3 of byte 6 give wood for 01 and wall for 10; 00 and 11 show neither.
		if ((byteOriData[6] & 0x0c) == 0x04) {
			strImage02 = "wood";
		} else if ((byteOriData[6] & 0x0c) == 0x08) {
			strImage02 = "wall";
		} else {
			strImage02 = null;
		}

		// Alarm labels are only ever set here; when a bit is clear they keep the null from the
		// reset.
		if ((byteOriData[6] & 0x10) == 0x10) {
			strLabel03 = "Alm.H";
		}

		if ((byteOriData[6] & 0x20) == 0x20) {
			strLabel04 = "Alm.L";
		}

		if ((byteOriData[6] & 0x40) == 0x40) {
			isAHFlash = true;
		}

		if ((byteOriData[6] & 0x80) == 0x80) {
			isALFlash = true;
		}

		if ((byteOriData[8] & 0x40) == 0x40) {
			strImage03 = "audible";
		} else {
			strImage03 = null;
		}

		if ((byteOriData[8] & 0x80) == 0x80) {
			strImage05 = "hold";
		} else {
			strImage05 = null;
		}

		// Only the patterns 001, 011 and 111 in the low three bits of byte 8 map to humi0, humi1
		// and humi2; any other pattern clears the image.
		if ((byteOriData[8] & 0x07) == 0x01) {
			strImage01 = "humi0";
		} else if ((byteOriData[8] & 0x07) == 0x03) {
			strImage01 = "humi1";
		} else if ((byteOriData[8] & 0x07) == 0x07) {
			strImage01 = "humi2";
		} else {
			strImage01 = null;
		}
		return;
	}

	/**
	 * Reads a different layout: mode and material in byte 5, flags in byte 7, battery in byte 13,
	 * and three readings, moisture in bytes 8 and 9, humidity in byte 10 and temperature in bytes
	 * 11 and 12. It then derives the extra air values. Its checks leave fields untouched when no
	 * case matches, relying on the reset done before decoding.
	 */
	private void moisture_detector_decode_w98t () {
		int data;

		// A mode value of 0 or 3 sets no label here, so the null from the reset is what keeps an
		// earlier label from showing.
		if ((byteOriData[5] & 0x03) == 0x01) {
			strLabel01 = "REL";
		} else if ((byteOriData[5] & 0x03) == 0x02) {
			strLabel01 = "WME";
		}

		if ((byteOriData[5] & 0x0c) == 0x04) {
			strImage02 = "wood";
		} else if ((byteOriData[5] & 0x0c) == 0x08) {
			strImage02 = "wall";
		}

		// Bit 0x40 of byte 5 chooses Celsius or Fahrenheit for the temperature, and
		// calcExtraInformation reads this unit text to interpret fValue01.
		strUnit00 = "%";
		strUnit02 = "%RH";
		if ((byteOriData[5] & 0x40) == 0x40) {
			strUnit01 = "\u00B0C";
		} else {
			strUnit01 = "\u00B0F";
		}

		if ((byteOriData[7] & 0x07) == 0x01) {
			strImage01 = "humi0";
		} else if ((byteOriData[7] & 0x07) == 0x03) {
			strImage01 = "humi1";
		} else if ((byteOriData[7] & 0x07) == 0x07) {
			strImage01 = "humi2";
		}

		if ((byteOriData[7] & 0x40) == 0x40) {
			strImage03 = "audible";
		}

		if ((byteOriData[7] & 0x80) == 0x80) {
			strImage05 = "hold";
		}

		// Battery uses the same thresholds as the other decoders, but reads them from byte 13.
		if (byteOriData[13] == 0x00) {
			strImage06 = null;
		} else if (byteOriData[13] <= 0x14) {
			strImage06 = "img_bat00";
		} else if (byteOriData[13] <= 0x28) {
			strImage06 = "img_bat01";
		} else if (byteOriData[13] <= 0x32) {
			strImage06 = "img_bat02";
		} else {
			strImage06 = "img_bat03";
		}

		// Moisture is a 16-bit big-endian count of tenths with its sign in byte 5 bit 0x20, e.g.
		// bytes 0x01 0x2C give 300, i.e. 30.0, or -30.0 when the sign bit is set.
		data = (byteOriData[8] << 8) + byteOriData[9];
		fValue00 = data / 10.0f;
		fRange00 = 100.0f;
		if ((byteOriData[5] & 0x20) == 0x20) {
			fValue00 = 0.0f - fValue00;
		}
		strValue00 = floatFormat2String(fValue00, "%.1f");
		strRange00 = new StringBuffer().append("x").append(Integer.toString((int) fRange00)).toString();

		// relative humidity
		fValue02 = byteOriData[10];
		// Humidity is a whole percentage in one byte, shown without decimals under range x1000.
		fRange02 = 1000.0f;
		strValue02 = Integer.toString((int) fValue02);
		strRange02 = new StringBuffer().append("x").append(Integer.toString((int) fRange02)).toString();
		// 0xaa and 0xbb replace only the text with Hi or Lo; fValue02 still holds the raw byte,
		// 170 or 187.
		if (byteOriData[10] == 0xaa) {
			strValue02 = "Hi";
		} else if (byteOriData[10] == 0xbb) {
			strValue02 = "Lo";
		}

		// air temperature in tenths of a degree
		fValue01 = ((byteOriData[11] << 8) + byteOriData[12]) / 10.0f;
		// Temperature is a 16-bit big-endian count of tenths with no sign bit, e.g. 0x00 0xFA
		// gives 250, i.e. 25.0.
		fRange01 = 100.0f;
		strValue01 = floatFormat2String(fValue01, "%.1f");
		strRange01 = new StringBuffer().append("x").append(Integer.toString((int) fRange01)).toString();
		// Both bytes 0xaa, or both 0xbb, mark Hi or Lo and skip the derived values, leaving
		// strExtInfo0 and strExtInfo1 null; otherwise the derived values are computed from the
		// decoded temperature, humidity and unit.
		if ((byteOriData[11] == 0xaa) && (byteOriData[12] == 0xaa)) {
			strValue01 = "Hi";
		} else if ((byteOriData[11] == 0xbb) && (byteOriData[12] == 0xbb)) {
			strValue01 = "Lo";
		} else {
			calcExtraInformation (fValue01, fValue02, strUnit01);
		}
		return;
	}

	/**
	 * Decodes the short frame: byte 6 is the reading and byte 5 holds flag bits. Bit 0x08 selects
	 * tenths with range x100, e.g. 125 gives 12.5; otherwise the byte is a whole number with range
	 * x1000. Bits 0x01, 0x02 and 0x04 show the battery, hold and error images.
	 */
	private void moisture_detector_decode_wbft1 () {
		if ((byteOriData[5] & 0x08) == 0x08) {
			fValue00 = byteOriData[6] / 10.0f;
			fRange00 = 100.0f;
			strValue00 = floatFormat2String(fValue00, "%.1f");
		} else {
			fValue00 = byteOriData[6] / 1.0f;
			fRange00 = 1000.0f;
			strValue00 = Integer.toString((int)fValue00);
		}
		strRange00 = new StringBuffer().append("x").append(Integer.toString((int) fRange00)).toString();
		strUnit00 = "%";

		if ((byteOriData[5] & 0x01) == 0x01) {
			strImage06 = "img_bat00";
		} else {
			strImage06 = null;
		}

		if ((byteOriData[5] & 0x02) == 0x02) {
			strImage05 = "hold";
		} else {
			strImage05 = null;
		}

		if ((byteOriData[5] & 0x04) == 0x04) {
			strImage03 = "error";
		} else {
			strImage03 = null;
		}
		return;
	}

	/**
	 * Same decoding as the V1 layout. Then each alarm label that was set is replaced by AH or AL
	 * followed by the limit from byte 16 or 17, e.g. byte 16 = 35 turns Alm.H into AH35 and stores
	 * 35 in nAlarmHi.
	 */
	private void moisture_detector_decode_mo55w () {
		int data;

		switch (byteOriData[15]) {
		case 0x00:
			fRange00 = 1000.0f;
			break;
		case 0x01:
			fRange00 = 100.0f;
			break;
		case 0x02:
			fRange00 = 10.0f;
			break;
		case 0x03:
			fRange00 = 1.0f;
			break;
		default:
			fRange00 = 1.0f;
			break;
		}

		if ((byteOriData[10] >= 0x30) && (byteOriData[10] <= 0x39) &&
			(byteOriData[11] >= 0x30) && (byteOriData[11] <= 0x39) &&
			(byteOriData[12] >= 0x30) && (byteOriData[12] <= 0x39) &&
			(byteOriData[13] >= 0x30) && (byteOriData[13] <= 0x39) &&
			(byteOriData[14] >= 0x30) && (byteOriData[14] <= 0x39) &&
			(byteOriData[15] >= 0x00) && (byteOriData[15] <= 0x04)) {
			data = (byteOriData[10] - 0x30) * 10000 + (byteOriData[11] - 0x30) * 1000 + (byteOriData[12] - 0x30) * 100 + (byteOriData[13] - 0x30) * 10 + (byteOriData[14] - 0x30) * 1;
			switch (byteOriData[15]) {
			case 0x00:
				fValue00 = data / 1.0f;
				strValue00 = Integer.toString((int) fValue00);
				break;
			case 0x01:
				fValue00 = data / 10.0f;
				strValue00 = floatFormat2String(fValue00, "%.1f");
				break;
			case 0x02:
				fValue00 = data / 100.0f;
				strValue00 = floatFormat2String(fValue00, "%.2f");
				break;
			case 0x03:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			default:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			}
		} else if ((byteOriData[10] == 0x30) && (byteOriData[11] == 0x3a) && (byteOriData[12] == 0x30) && (byteOriData[13] == 0x3b) && (byteOriData[14] == 0x3a)) {
			switch (byteOriData[15]) {
			case 0x00:
				strValue00 = "0L";
				break;
			case 0x01:
				strValue00 = "0L.";
				break;
			case 0x02:
				strValue00 = "0.L";
				break;
			case 0x03:
				strValue00 = ".0L";
				break;
			default:
				strValue00 = ".0L";
				break;
			}
			fValue00 = VALUE_IS_0L;
		} else {
			strValue00 = "--.-";
			fValue00 = VALUE_IS_NONE;
		}
		strRange00 = new StringBuffer().append("x").append(Integer.toString((int) fRange00)).toString();
		strUnit00 = "%";

		if (byteOriData[5] == 0x00) {
			strImage06 = null;
		} else if (byteOriData[5] <= 0x14) {
			strImage06 = "img_bat00";
		} else if (byteOriData[5] <= 0x28) {
			strImage06 = "img_bat01";
		} else if (byteOriData[5] <= 0x32) {
			strImage06 = "img_bat02";
		} else {
			strImage06 = "img_bat03";
		}

		if ((byteOriData[6] & 0x03) == 0x01) {
			strLabel01 = "REL";
		} else if ((byteOriData[6] & 0x03) == 0x02) {
			strLabel01 = "WME";
		} else {
			strLabel01 = null;
		}

		if ((byteOriData[6] & 0x0c) == 0x04) {
			strImage02 = "wood";
		} else if ((byteOriData[6] & 0x0c) == 0x08) {
			strImage02 = "wall";
		} else {
			strImage02 = null;
		}

		if ((byteOriData[6] & 0x10) == 0x10) {
			strLabel03 = "Alm.H";
		}

		if ((byteOriData[6] & 0x20) == 0x20) {
			strLabel04 = "Alm.L";
		}

		if ((byteOriData[6] & 0x40) == 0x40) {
			isAHFlash = true;
		}

		if ((byteOriData[6] & 0x80) == 0x80) {
			isALFlash = true;
		}

		if ((byteOriData[8] & 0x40) == 0x40) {
			strImage03 = "audible";
		} else {
			strImage03 = null;
		}

		if ((byteOriData[8] & 0x80) == 0x80) {
			strImage05 = "hold";
		} else {
			strImage05 = null;
		}

		if ((byteOriData[8] & 0x07) == 0x01) {
			strImage01 = "humi0";
		} else if ((byteOriData[8] & 0x07) == 0x03) {
			strImage01 = "humi1";
		} else if ((byteOriData[8] & 0x07) == 0x07) {
			strImage01 = "humi2";
		} else {
			strImage01 = null;
		}

		// The label test only checks whether byte 6 bit 0x10 set the label above; with the bit
		// clear, the limit stays 0xff and the label stays null.
		if (strLabel03 != null) {
			if (strLabel03.compareToIgnoreCase("Alm.H") == 0) {
				nAlarmHi = byteOriData[16];
				strLabel03 = new StringBuffer().append("AH").append(String.valueOf(nAlarmHi)).toString();
			}
		}
		if (strLabel04 != null) {
			if (strLabel04.compareToIgnoreCase("Alm.L") == 0) {
				nAlarmLo = byteOriData[17];
				strLabel04 = new StringBuffer().append("AL").append(String.valueOf(nAlarmLo)).toString();
			}
		}

		return;
	}

	/**
	 * Same as the 20-byte V1S decoder, except that in REL mode the alarm limits are shown ten
	 * times larger: byte 16 = 35 gives AH350 in REL mode and AH35 otherwise. nAlarmHi and nAlarmLo
	 * keep the unscaled byte.
	 */
	private void moisture_detector_decode_w98v2 () {
		int data;

		switch (byteOriData[15]) {
		case 0x00:
			fRange00 = 1000.0f;
			break;
		case 0x01:
			fRange00 = 100.0f;
			break;
		case 0x02:
			fRange00 = 10.0f;
			break;
		case 0x03:
			fRange00 = 1.0f;
			break;
		default:
			fRange00 = 1.0f;
			break;
		}

		if ((byteOriData[10] >= 0x30) && (byteOriData[10] <= 0x39) &&
			(byteOriData[11] >= 0x30) && (byteOriData[11] <= 0x39) &&
			(byteOriData[12] >= 0x30) && (byteOriData[12] <= 0x39) &&
			(byteOriData[13] >= 0x30) && (byteOriData[13] <= 0x39) &&
			(byteOriData[14] >= 0x30) && (byteOriData[14] <= 0x39) &&
			(byteOriData[15] >= 0x00) && (byteOriData[15] <= 0x04)) {
			data = (byteOriData[10] - 0x30) * 10000 + (byteOriData[11] - 0x30) * 1000 + (byteOriData[12] - 0x30) * 100 + (byteOriData[13] - 0x30) * 10 + (byteOriData[14] - 0x30) * 1;
			switch (byteOriData[15]) {
			case 0x00:
				fValue00 = data / 1.0f;
				strValue00 = Integer.toString((int) fValue00);
				break;
			case 0x01:
				fValue00 = data / 10.0f;
				strValue00 = floatFormat2String(fValue00, "%.1f");
				break;
			case 0x02:
				fValue00 = data / 100.0f;
				strValue00 = floatFormat2String(fValue00, "%.2f");
				break;
			case 0x03:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			default:
				fValue00 = data / 1000.0f;
				strValue00 = floatFormat2String(fValue00, "%.3f");
				break;
			}
		} else if ((byteOriData[10] == 0x30) && (byteOriData[11] == 0x3a) && (byteOriData[12] == 0x30) && (byteOriData[13] == 0x3b) && (byteOriData[14] == 0x3a)) {
			switch (byteOriData[15]) {
			case 0x00:
				strValue00 = "0L";
				break;
			case 0x01:
				strValue00 = "0L.";
				break;
			case 0x02:
				strValue00 = "0.L";
				break;
			case 0x03:
				strValue00 = ".0L";
				break;
			default:
				strValue00 = ".0L";
				break;
			}
			fValue00 = VALUE_IS_0L;
		} else {
			strValue00 = "--.-";
			fValue00 = VALUE_IS_NONE;
		}
		strRange00 = new StringBuffer().append("x").append(Integer.toString((int) fRange00)).toString();
		strUnit00 = "%";

		if (byteOriData[5] == 0x00) {
			strImage06 = null;
		} else if (byteOriData[5] <= 0x14) {
			strImage06 = "img_bat00";
		} else if (byteOriData[5] <= 0x28) {
			strImage06 = "img_bat01";
		} else if (byteOriData[5] <= 0x32) {
			strImage06 = "img_bat02";
		} else {
			strImage06 = "img_bat03";
		}

		if ((byteOriData[6] & 0x03) == 0x01) {
			strLabel01 = "REL";
		} else if ((byteOriData[6] & 0x03) == 0x02) {
			strLabel01 = "WME";
		} else {
			strLabel01 = null;
		}

		if ((byteOriData[6] & 0x0c) == 0x04) {
			strImage02 = "wood";
		} else if ((byteOriData[6] & 0x0c) == 0x08) {
			strImage02 = "wall";
		} else {
			strImage02 = null;
		}

		if ((byteOriData[6] & 0x10) == 0x10) {
			strLabel03 = "Alm.H";
		}

		if ((byteOriData[6] & 0x20) == 0x20) {
			strLabel04 = "Alm.L";
		}

		if ((byteOriData[6] & 0x40) == 0x40) {
			isAHFlash = true;
		}

		if ((byteOriData[6] & 0x80) == 0x80) {
			isALFlash = true;
		}

		if ((byteOriData[8] & 0x40) == 0x40) {
			strImage03 = "audible";
		} else {
			strImage03 = null;
		}

		if ((byteOriData[8] & 0x80) == 0x80) {
			strImage05 = "hold";
		} else {
			strImage05 = null;
		}

		if ((byteOriData[8] & 0x07) == 0x01) {
			strImage01 = "humi0";
		} else if ((byteOriData[8] & 0x07) == 0x03) {
			strImage01 = "humi1";
		} else if ((byteOriData[8] & 0x07) == 0x07) {
			strImage01 = "humi2";
		} else {
			strImage01 = null;
		}

		if (strLabel03 != null) {
			if (strLabel03.compareToIgnoreCase("Alm.H") == 0) {
				nAlarmHi = byteOriData[16];
				// The REL test uses strLabel01, which is decoded from byte 6 further up, so the
				// mode block must run before this one.
				if ("REL".equalsIgnoreCase(strLabel01))
					strLabel03 = new StringBuffer().append("AH").append(String.valueOf(nAlarmHi*10)).toString();
				else
					strLabel03 = new StringBuffer().append("AH").append(String.valueOf(nAlarmHi)).toString();
			}
		}
		if (strLabel04 != null) {
			if (strLabel04.compareToIgnoreCase("Alm.L") == 0) {
				nAlarmLo = byteOriData[17];
				if ("REL".equalsIgnoreCase(strLabel01))
					strLabel04 = new StringBuffer().append("AL").append(String.valueOf(nAlarmLo*10)).toString();
				else
					strLabel04 = new StringBuffer().append("AL").append(String.valueOf(nAlarmLo)).toString();
			}
		}

		return;
	}

	/**
	 * Formats with the English locale so the decimal separator is a dot whatever the device
	 * locale, e.g. 12.34f with "%.1f" gives "12.3".
	 */
	private String floatFormat2String (float f, String format) {
		Object obj[] = { f };
		return String.format(Locale.ENGLISH, format, obj);
	}
}
