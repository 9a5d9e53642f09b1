/*
 * Turns a status frame from the detector models listed below into display fields that the caller
 * reads after decodeProtocolData. The call resets every field via initParameters, keeps the
 * caller's array in byteOriData and matches elements 3 and 4 to a product ID. For any of the seven
 * known IDs, one shared decoder then derives the reading, range text, battery image, mode label
 * and metal/AC and hold images. Once an ID is set, getButtonTitle picks that model family's button
 * titles and tags. A frame with an unknown ID keeps the defaults: the VALUE_IS_NONE reading, null
 * strings and 0xff tags.
 */
package com.jalritec.Devices;

import java.util.Locale;

/*
    Decoder for the iMetal-AC models:
     MS-W158(4)3, MS-W158(4)4, MS-W158(7)
     MS-W158C, MS-W158CS
     MS-W68(11A), MS-W68(11B)
*/
public class Meet_iMetalAC {

    /**
     * fValue00 holds VALUE_IS_NONE when the digits are not valid, and VALUE_IS_0L when the "0L"
     * pattern arrives. In both cases strValue00 carries the text to show.
     */
    private static final float VALUE_IS_NONE = 10000;
    private static final float VALUE_IS_0L = (-10000);

    public float fValue00;
    public float fRange00;
    public float fMaxRange;
    public String strValue00;
    public String strUnit00;
    public String strRange00;

    /**
     * Runs before every decode and sets no reading, a range value of 100, blank button titles and
     * 0xff tags. strRange00 becomes null and is rebuilt only when a known product is decoded.
     */
    public void initParameters() {
        fValue00 = VALUE_IS_NONE;
        fRange00 = 100.0f;
        fMaxRange = 1.0f;
        strValue00 = null;
        strUnit00 = "";
        strRange00 = null;
        strProductID = null;
        strLabel01 = null;
        strImage03 = null;
        strImage05 = null;
        strImage06 = null;
        strButtonTitle01 = " ";
        strButtonTitle02 = " ";
        strButtonTitle03 = " ";
        strButtonTitle04 = " ";
        strButtonTitle05 = " ";
        nButtonTag01 = 0xff;
        nButtonTag02 = 0xff;
        nButtonTag03 = 0xff;
        nButtonTag04 = 0xff;
        nButtonTag05 = 0xff;
    }

    /*
    *   nButtonTag01 : default 0xff
    *   nButtonTag02 : 0x10 -> Mode (MS-W158*, MS-W68*)
    *   nButtonTag03 : 0x11 -> Hold (MS-W68*)
    *   nButtonTag04 : 0x12 -> Off (MS-W158*, MS-W68*)
    *   nButtonTag05 : default 0xff
    */
    public void getButtonTitle(String sKeyproductID) {
        // The IDs tested here are the same literals that decodeDataWith18Byte assigns. Any ID
        // outside both groups falls to the last branch, which gives blank titles and 0xff tags.
        if (sKeyproductID == "MS-W158(4)3"
                || sKeyproductID == "MS-W158(4)4"
                || sKeyproductID == "MS-W158(7)"
                || sKeyproductID == "MS-W158C"
                || sKeyproductID == "MS-W158CS") {
                strButtonTitle01 = " ";
                strButtonTitle02 = "Mode";
                strButtonTitle03 = " ";
                strButtonTitle04 = "Off";
                strButtonTitle05 = " ";
                nButtonTag01 = 0xff;
                nButtonTag02 = 0x10;
                nButtonTag03 = 0xff;
                nButtonTag04 = 0x12;
                nButtonTag05 = 0xff;
        } else if (sKeyproductID == "MS-W68(11A)"
                || sKeyproductID == "MS-W68(11B)") {
                strButtonTitle01 = " ";
                strButtonTitle02 = "Mode";
                strButtonTitle03 = "Hold";
                strButtonTitle04 = "Off";
                strButtonTitle05 = " ";
                nButtonTag01 = 0xff;
                nButtonTag02 = 0x10;
                nButtonTag03 = 0x11;
                nButtonTag04 = 0x12;
                nButtonTag05 = 0xff;
        } else {
                strButtonTitle01 = " ";
                strButtonTitle02 = " ";
                strButtonTitle03 = " ";
                strButtonTitle04 = " ";
                strButtonTitle05 = " ";
                nButtonTag01 = 0xff;
                nButtonTag02 = 0xff;
                nButtonTag03 = 0xff;
                nButtonTag04 = 0xff;
                nButtonTag05 = 0xff;
        }
    }

    public String strProductID;
    public String strLabel01;

    public String strImage03;
    public String strImage05;
    public String strImage06;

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

    public int[] byteOriData;

    public Meet_iMetalAC() {
        initParameters();
    }

    /**
     * Decoding runs for any inLen. The array needs at least 5 elements, and at least 16 when the
     * ID matches, because the shared decoder reads up to element 15.
     */
    public void decodeProtocolData(int[] inBuf, int inLen) {
        initParameters();
        byteOriData = inBuf;
        decodeDataWith18Byte();
        if (strProductID != null) {
            getButtonTitle(strProductID);
        }
    }

    /**
     * Element 3 must be 0xE for all seven models, and element 4 (0x0 to 0x6) selects the model.
     * Every branch sets fMaxRange 1.0 and calls the same decoder, so only strProductID, and
     * through it the button set, differs between models.
     */
    public void decodeDataWith18Byte() {
        if (byteOriData[3] == 0xE && byteOriData[4] == 0x0) {
            strProductID = "MS-W158(4)3";
            fMaxRange = 1.0f;
            metal_ac_detector_decode_w158();
        } else if (byteOriData[3] == 0xE && byteOriData[4] == 0x1) {
            strProductID = "MS-W68(11A)";
            fMaxRange = 1.0f;
            metal_ac_detector_decode_w158();
        } else if (byteOriData[3] == 0xE && byteOriData[4] == 0x2) {
            strProductID = "MS-W158C";
            fMaxRange = 1.0f;
            metal_ac_detector_decode_w158();
        } else if (byteOriData[3] == 0xE && byteOriData[4] == 0x3) {
            strProductID = "MS-W158CS";
            fMaxRange = 1.0f;
            metal_ac_detector_decode_w158();
        } else if (byteOriData[3] == 0xE && byteOriData[4] == 0x4) {
            strProductID = "MS-W68(11B)";
            fMaxRange = 1.0f;
            metal_ac_detector_decode_w158();
        } else if (byteOriData[3] == 0xE && byteOriData[4] == 0x5) {
            strProductID = "MS-W158(4)4";
            fMaxRange = 1.0f;
            metal_ac_detector_decode_w158();
        } else if (byteOriData[3] == 0xE && byteOriData[4] == 0x6) {
            strProductID = "MS-W158(7)";
            fMaxRange = 1.0f;
            metal_ac_detector_decode_w158();
        }
    }

    /**
     * Reads elements 5, 6, 8 and 10..15 of byteOriData and writes the reading, its text, the range
     * text, the battery image, the mode label and the hold image.
     */
    private void metal_ac_detector_decode_w158() {
        // Byte 15, decimal digits
        switch (byteOriData[15]) {
            // fRange00 runs inverse to the decimal count, so code 0 gives 1000 and code 3 gives 1.
            // Any code outside 0..3, including 4, falls back to 1.
            case 0x0:
                fRange00 = 1000.0f;
                break;
            case 0x1:
                fRange00 = 100.0f;
                break;
            case 0x2:
                fRange00 = 10.0f;
                break;
            case 0x3:
                fRange00 = 1.0f;
                break;
            default:
                fRange00 = 1.0f;
                break;
        }
        // Bytes 10..14 hold the reading as ASCII digits
        if ((byteOriData[10] >= 48 && byteOriData[10] <= 57) &&
                (byteOriData[11] >= 48 && byteOriData[11] <= 57) &&
                (byteOriData[12] >= 48 && byteOriData[12] <= 57) &&
                (byteOriData[13] >= 48 && byteOriData[13] <= 57) &&
                (byteOriData[14] >= 48 && byteOriData[14] <= 57) &&
                (byteOriData[15] >= 0 && byteOriData[15] <= 4)) {
            // Example: bytes "01234" with byte 15 = 2 give nReading 1234, fValue00 12.34 and
            // strValue00 "12.34".
            int nReading = (byteOriData[10] - 48) * 10000 + (byteOriData[11] - 48) * 1000 + (byteOriData[12] - 48) * 100
                    + (byteOriData[13] - 48) * 10 + (byteOriData[14] - 48) * 1;
            // The decimal count sets the divisor and the text format. Code 0 keeps an integer
            // string, codes 1..3 use %.1f to %.3f, and code 4, which the digit check accepts, is
            // handled like 3.
            switch (byteOriData[15]) {
                case 0x0:
                    fValue00 = nReading / 1.0f;
                    strValue00 = Integer.toString((int) fValue00);
                    break;
                case 0x1:
                    fValue00 = nReading / 10.0f;
                    strValue00 = floatFormat2String(fValue00, "%.1f");
                    break;
                case 0x2:
                    fValue00 = nReading / 100.0f;
                    strValue00 = floatFormat2String(fValue00, "%.2f");
                    break;
                case 0x3:
                    fValue00 = nReading / 1000.0f;
                    strValue00 = floatFormat2String(fValue00, "%.3f");
                    break;
                default:
                    fValue00 = nReading / 1000.0f;
                    strValue00 = floatFormat2String(fValue00, "%.3f");
                    break;
            }
        } else if ((byteOriData[10] == 48 && byteOriData[11] == 58) &&
                (byteOriData[12] == 48 && byteOriData[13] == 59) &&
                (byteOriData[14] == 58)) {
            // "0L" display pattern
            switch (byteOriData[15]) {
                // The decimal code only moves the dot in the text. fValue00 is VALUE_IS_0L for
                // every variant, and codes of 4 or above give ".0L" like code 3.
                case 0x0:
                    strValue00 = "0L";
                    break;
                case 0x1:
                    strValue00 = "0L.";
                    break;
                case 0x2:
                    strValue00 = "0.L";
                    break;
                case 0x3:
                    strValue00 = ".0L";
                    break;
                default:
                    strValue00 = ".0L";
                    break;
            }
            fValue00 = VALUE_IS_0L;
        } else {
            // Reached by valid digits whose decimal code is above 4, and by any other pattern.
            // Both show "--.-".
            strValue00 = "--.-";
            fValue00 = VALUE_IS_NONE;
        }
        // Built after every branch, so "--.-" and "0L" frames also get range text. For example,
        // decimal code 2 gives fRange00 10 and "x10".
        strRange00 = new StringBuffer("x").append(Integer.toString((int) fRange00)).toString();
        /* Battery Image */
        if (byteOriData[5] == 0) {
            strImage06 = null;
        } else if (byteOriData[5] <= 20) {
            strImage06 = "img_bat00";
        } else if (byteOriData[5] <= 40) {
            strImage06 = "img_bat01";
        } else if (byteOriData[5] <= 50) {
            strImage06 = "img_bat02";
        } else {
            strImage06 = "img_bat03";
        }
        /* Mode label and Metal/AC Image */
        if ((byteOriData[6] & 0xc) == 0x4) {
            strLabel01 = "STUD";
        } else if ((byteOriData[6] & 0xc) == 0x8) {
            strLabel01 = "REL";
        } else {
            strLabel01 = null;
        }
        if ((byteOriData[6] & 0x3) == 0x01) {
            strImage03 = "metal";
        } else if ((byteOriData[6] & 0x3) == 0x02) {
            strImage03 = "ac";
        } else {
            strImage03 = null;
        }
        /* Hold Image */
        if ((byteOriData[8] & 0x80) == 0x80) {
            strImage05 = "hold";
        } else {
            strImage05 = null;
        }
    }

    /**
     * Locale.ENGLISH makes the decimal separator a dot whatever the default locale. For example,
     * 12.34f with "%.2f" gives "12.34".
     */
    private String floatFormat2String(float inValue, String sFormat) {
        Object[] parameters = new Object[1];
        parameters[0] = Float.valueOf(inValue);
        return String.format(Locale.ENGLISH, sFormat, parameters);
    }
}
