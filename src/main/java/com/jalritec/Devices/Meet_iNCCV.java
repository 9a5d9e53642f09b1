/*
 * Decodes 12-element frames from one tester model into display fields and keeps a running maximum
 * and minimum of the reading across calls. decodeProtocolData resets the display fields and
 * decodes only when inLen is 12 and elements 3 and 4 match the model. It then applies that model's
 * button titles and tags. fValue01, fValue02 and strLabel01Old are not reset by initParameters, so
 * the max/min history persists between frames and restarts only when the mode label changes.
 */
package com.jalritec.Devices;

public class Meet_iNCCV {
    public float fValue00;
    public float fRange00;
    public float fRange01;
    public float fRange02;
    public float fMaxRange;
    public String strValue00;
    public String strRange00;
    public float fValue01 = -65535;
    public float fValue02 = 65535;
    public String strValue01;
    public String strValue02;
    public String strUnit00;
    public String strUnit01;
    public String strUnit02;

    /**
     * Raw copies of elements 6 and 7 from the last matching frame; initParameters sets both to
     * zero.
     */
    public int nLedPos;
    public int nBatPos;

    /**
     * Nulls strValue01 and strValue02 but not fValue01 and fValue02. The max/min text is therefore
     * absent after a reset until a matching decode rebuilds it from the retained values.
     */
    public void initParameters() {
        fValue00 = 0.0f;
        fRange00 = 1.0f;
        fRange01 = 1.0f;
        fRange02 = 1.0f;
        fMaxRange = 2.0f;
        strValue00 = null;
        strValue01 = null;
        strValue02 = null;
        strUnit00 = " ";
        strUnit01 = " ";
        strUnit02 = " ";

        strProductID = null;
        strLabel01 = null;
        strLabel02 = null;
        strLabel03 = null;
        strLabel04 = null;
        strLabel05 = null;
        strLabel06 = null;

        strImage01 = null;
        strImage02 = null;
        strImage03 = null;
        strImage04 = null;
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
        nLedPos = 0;
        nBatPos = 0;

    }

    public int[] byteOriData;

    public Meet_iNCCV() {
        initParameters();
    }

    public void decodeProtocolData(int[] inBuf, int inLen) {
        initParameters();
        byteOriData = inBuf;
        // Any length other than 12 skips decoding, which leaves strProductID null and the buttons
        // at their defaults.
        if (inLen == 12) {
            decodeDataWith12Byte();
        }
        if (strProductID != null) {
            getButtonTitle(strProductID);
        }
    }

    /*
    *   nButtonTag01 : default 0xff
    *   nButtonTag02 : 0x10 -> Off (MS-B148(32)C)
    *   nButtonTag03 : 0x11 -> Rel. (MS-B148(32)C)
    *   nButtonTag04 : 0x12 -> Mode (MS-B148(32)C)
    *   nButtonTag05 : default 0xff
    */
    public void getButtonTitle(String sKeyproductID){
        if( sKeyproductID == "MS-B148(32)C" ) {
                strButtonTitle01 = " ";
                strButtonTitle02 = "Off";
                strButtonTitle03 = "Rel.";
                strButtonTitle04 = "Mode";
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
    public String strLabel01Old;
    public String strLabel02;
    public String strLabel03;
    public String strLabel04;
    public String strLabel05;
    public String strLabel06;

    public String strImage01;
    public String strImage02;
    public String strImage03;
    public String strImage04;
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

    /**
     * Elements 3 and 4 must be 0x18 and 0x01; any other frame keeps the reset defaults.
     */
    private void decodeDataWith12Byte() {
        if( byteOriData[3] == 0x18 && byteOriData[4] == 0x01 ) {
            strProductID =  "MS-B148(32)C";
            fMaxRange = 30.0f;
            inccv_decode_b148_32();
        }
    }

    private void inccv_decode_b148_32(){
        // Element 5 chooses the mode label. Values other than 0 and 1 leave strLabel01 null, which
        // also leaves the max/min history untouched below.
        if( byteOriData[5] == 0 ) {
            strLabel01 = "NCV";
        } else if( byteOriData[5] == 1 ) {
            strLabel01 = "NCC";
        }
        nLedPos = byteOriData[6];
        nBatPos = byteOriData[7];

        // Uses strict less-than, so 0..19 gives img_bat00, 20..39 img_bat01, 40..79 img_bat02 and
        // 80 or more img_bat03. Even 0 still shows an image.
        if( nBatPos < 20 ) {
            strImage06 = "img_bat00";
        } else if( nBatPos < 40 ) {
            strImage06 = "img_bat01";
        } else if( nBatPos < 80 ) {
            strImage06 = "img_bat02";
        } else {
            strImage06 = "img_bat03";
        }

        fRange00 = 1000.0f;
        // The reading is big-endian over elements 8 and 9; for example, 0x01 and 0x2C give 256 +
        // 44 = 300. This assumes each element holds 0..255.
        fValue00 = (byteOriData[8]<<8) + byteOriData[9];
        strValue00 = Integer.toString((int) fValue00);
        strRange00 = new StringBuffer("x").append(Integer.toString((int) fRange00)).toString();
        // Reset max/min tracking when the mode label changes
        if( (strLabel01Old == null && strLabel01 != null) || (strLabel01Old != null && strLabel01 != null && !strLabel01Old.equalsIgnoreCase(strLabel01)) ) {
            strLabel01Old = strLabel01;
            fValue01 = -65535;
            fValue02 = 65535;
        }
        // Runs after the possible reset, so the first reading in a mode becomes both minimum and
        // maximum. For example, readings 300 and then 120 give a maximum of 300 and a minimum of
        // 120.
        if( fValue00 < fValue02 ) {
            fValue02 = fValue00;
        }
        if( fValue00 > fValue01 ) {
            fValue01 = fValue00;
        }
        // The sentinel checks keep each text null until a reading has moved that bound off its
        // starting value.
        if( fValue01 != -65535 ) {
            strValue01 = Integer.toString((int) fValue01);
        }
        if( fValue02 != 65535 ) {
            strValue02 = Integer.toString((int) fValue02);
        }
    }
}
