/*
 * Decodes frames from a locker device into public fields that the caller reads after each decode
 * call. decodeProtocolData resets the display fields through initParameters and decodes only an
 * 8-element frame whose elements 3 and 4 match the one known ID; it then fills the product ID, a
 * reading from element 5 and the button set. Each decodeLocker* method handles one frame kind,
 * checks elements 1 and 2 instead, and resets and refills only its own fields, so mode, user and
 * log values survive other decodes. decodeLockerMode and decodeLockerOpen both write nLockerOpen,
 * so whichever runs later sets it. Every decode stores the caller's array in byteOriData, and the
 * private helpers read from that field.
 */
package com.jalritec.Devices;

public class Meet_iLocker {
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
     * Restores the display defaults before a protocol decode: numbers go to neutral values,
     * strings to null or a single space, and all five button tags to 0xff. fValue01, fValue02,
     * strRange00, strLabel01Old and the locker mode, user and log fields are not touched, so they
     * keep their last values.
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
    }

    public int[] byteOriData;

    public Meet_iLocker() {
        initParameters();
    }

    /**
     * inLen selects the layout and only 8 triggers decoding; any other length leaves the defaults
     * and a null strProductID, so the button lookup is skipped.
     */
    public void decodeProtocolData(int[] inBuf, int inLen ){
        initParameters();
        // Keeps a reference to the caller's array, not a copy. With inLen 8 the helpers read
        // elements 3 to 5.
        byteOriData = inBuf;
        if( inLen == 8 ) {
            decodeDataWith8Byte();
        }
        // strProductID is set only when a frame matched, so a frame from an unknown device leaves
        // the reset button defaults as they are.
        if( strProductID != null ) {
            getButtonTitle(strProductID);
        }
    }

    /*
    *   All button tags stay at the default 0xff
    */
    public void getButtonTitle(String sKeyproductID){
        if( sKeyproductID == "MS-BLK00" ) {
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
     * The product is recognised only when elements 3 and 4 are 0x02 and 0x00. Any other pair
     * leaves strProductID null and fValue00 at 0.
     */
    private void decodeDataWith8Byte() {
        if (byteOriData[3] == 0x02 && byteOriData[4] == 0x00) {
            strProductID = "MS-BLK00";
            fMaxRange = 30.0f;
            iLocker_decode_00();
        }
    }

    /**
     * The reading is the plain integer in element 5 with a fixed x1 range. For example, element 5
     * = 17 gives fValue00 17.0, strValue00 "17" and strRange00 "x1".
     */
    private void iLocker_decode_00(){
        fRange00 = 1.0f;
        fValue00 = byteOriData[5];
        strValue00 = Integer.toString((int) fValue00);
        strRange00 = new StringBuffer("x").append(Integer.toString((int) fRange00)).toString();
        strUnit00 = "";
    }
    // Locker Mode
    public int nLockerSet;
    public int nLockerMode;
    public int nLockerOpen;

    /**
     * All three fields drop to 0xff first, so a frame whose elements 1 and 2 are not 0x02 and 0x00
     * reports 0xff for each. The array needs at least 3 elements, or 7 when the header matches.
     */
    public void decodeLockerMode(int[] inBuf, int inLen ){
        byteOriData = inBuf;
        nLockerSet = 0xff;
        nLockerMode = 0xff;
        nLockerOpen = 0xff;
        if( byteOriData[1] == 0x02 && byteOriData[2] == 0x00 ) {
            decodeLockerMode_00();
        }
    }
    private void decodeLockerMode_00(){
        nLockerSet = byteOriData[4];
        nLockerMode = byteOriData[5];
        nLockerOpen = byteOriData[6];
    }

    // Locker Open
    public void decodeLockerOpen(int[] inBuf, int inLen ){
        // Only nLockerOpen is reset here and, on a matching header, refilled from element 4.
        // nLockerSet and nLockerMode keep the values from the last decodeLockerMode.
        byteOriData = inBuf;
        nLockerOpen = 0xff;
        if( byteOriData[1] == 0x02 && byteOriData[2] == 0x00 ) {
            decodeLockerOpen_00();
        }
    }
    private void decodeLockerOpen_00(){
        nLockerOpen = byteOriData[4];
    }
    // Locker User
    public String strLockerUser1;
    public String strLockerPswd1;

    public void decodeLockerUser1(int[] inBuf, int inLen){
        byteOriData = inBuf;
        // Both strings start empty, so a non-matching header yields "" instead of the previous
        // user.
        strLockerUser1 = "";
        strLockerPswd1 = "";
        if( byteOriData[1] == 0x02 && byteOriData[2] == 0x00 ) {
            decodeLockerUser1_00();
        }
    }

    /**
     * The user name comes from elements 4..12 and the password from 13..17, one char per element,
     * so the array needs at least 18 elements. Zero elements are skipped wherever they occur, not
     * treated as an end. For example, 'A', 'B', 0, 'C' gives "ABC".
     */
    private void decodeLockerUser1_00(){
        for(int i=4; i<=12; i++)
            if(byteOriData[i] != 0)
                strLockerUser1 += (char)byteOriData[i];
        for(int i=13; i<=17; i++)
            if(byteOriData[i] != 0)
                strLockerPswd1 += (char)byteOriData[i];
    }
    // Locker User
    public String strLockerUser2;
    public String strLockerPswd2;
    /**
     * Uses the same layout and header check as decodeLockerUser1, but fills the second user slot.
     */
    public void decodeLockerUser2(int[] inBuf, int inLen){
        byteOriData = inBuf;
        strLockerUser2 = "";
        strLockerPswd2 = "";
        if( byteOriData[1] == 0x02 && byteOriData[2] == 0x00 ) {
            decodeLockerUser2_00();
        }
    }

    private void decodeLockerUser2_00(){
        for(int i=4; i<=12; i++)
            if(byteOriData[i] != 0)
                strLockerUser2 += (char)byteOriData[i];
        for(int i=13; i<=17; i++)
            if(byteOriData[i] != 0)
                strLockerPswd2 += (char)byteOriData[i];
    }
    // Locker strLockerLog0
    public String strLockerLog0;

    public void decodeLockerLog0(int[] inBuf, int inLen){
        byteOriData = inBuf;
        strLockerLog0 = "";
        if( byteOriData[1] == 0x02 && byteOriData[2] == 0x00 ) {
            decodeLockerLog0_00();
        }
    }

    /**
     * Joins elements 4..15 into one string and skips zeros, so the array needs at least 16
     * elements. decodeLockerLog0 empties the field first, so each matching frame replaces the
     * previous log instead of adding to it.
     */
    private void decodeLockerLog0_00(){
        for(int i=4; i<=15; i++) {
            if (byteOriData[i] != 0)
                strLockerLog0 += (char) byteOriData[i];
        }
    }
}
