/*
 * Turns one raw meter frame, passed in as an int array, into display-ready public fields: the
 * reading as a float and as text, a range multiplier, unit, mode, flag texts, a function code and
 * button layout. decodeProtocolData first resets the per-frame fields through initParameters and
 * stores the array in byteOriData. It then picks one of five private decoders by the frame size,
 * and for 15-entry frames also by a fixed trailer, and finally calls getButtonTitle with the
 * decoded model string. Every decoder ends in calcMaxMinReading once it has accepted the frame.
 * That method keeps a running minimum and maximum in fields that persist from call to call, so
 * each instance follows one stream of frames. Callers read all results from the public fields
 * after each call returns.
 */
package com.jalritec.Devices;

import java.util.Locale;

public class Meet_iDMMD {

    /**
     * Function codes. The 20-byte decoder copies byte 10 straight into nFunPos and looks it up in
     * TAB_FUN. The 16-, 15- and 12-byte decoders instead derive one of these codes from the unit
     * and mode they decode. Codes 0 to 47 have no gaps, and each equals its own index in TAB_FUN
     * and STR_FUN. No constant has the value 48 or 49, and the codes 50 to 54 are in neither
     * table.
     */
    private static final int FUN_DCV = 0; // 0
    private static final int FUN_ACV = 1;
    private static final int FUN_OHM = 2;
    private static final int FUN_CONT = 3;
    private static final int FUN_DIODE = 4; // 4
    private static final int FUN_CAP = 5;
    private static final int FUN_DCUA = 6;
    private static final int FUN_ACUA = 7;
    private static final int FUN_DCMA = 8; // 8
    private static final int FUN_ACMA = 9;
    private static final int FUN_HZ = 10;
    private static final int FUN_DUTY = 11;
    private static final int FUN_TEMPC = 12; // 12
    private static final int FUN_TEMPF = 13;
    private static final int FUN_NCVD = 14;
    private static final int FUN_NCCD = 15;
    private static final int FUN_DC3000A = 16; // 16
    private static final int FUN_AC3000A = 17;
    private static final int FUN_AV_HZ = 18;
    private static final int FUN_AV_DUTY = 19;
    private static final int FUN_DC10A = 20; // 20
    private static final int FUN_AC10A = 21;
    private static final int FUN_ACUA_HZ = 22;
    private static final int FUN_ACUA_DUTY = 23;
    private static final int FUN_ACMA_HZ = 24; // 24
    private static final int FUN_ACMA_DUTY = 25;
    private static final int FUN_AC10A_HZ = 26;
    private static final int FUN_AC10A_DUTY = 27;
    private static final int FUN_AC3000A_HZ = 28; // 28
    private static final int FUN_AC3000A_DUTY = 29;
    private static final int FUN_AC600A_HZ = 30;
    private static final int FUN_AC600A_DUTY = 31;
    private static final int FUN_AC1000A_HZ = 32; // 32
    private static final int FUN_AC1000A_DUTY = 33;
    private static final int FUN_NCF = 34;
    private static final int FUN_SPT = 35;
    private static final int FUN_DC600A = 36; // 36
    private static final int FUN_AC600A = 37;
    private static final int FUN_DC1000A = 38;
    private static final int FUN_AC1000A = 39;
    private static final int FUN_OUTPUT_V = 40; // 40
    private static final int FUN_OUTPUT_MV = 41;
    private static final int FUN_OUTPUT_MA = 42;
    private static final int FUN_OUTPUT_MAP = 43;
    private static final int FUN_INPUT_V = 44; // 44
    private static final int FUN_INPUT_MV = 45;
    private static final int FUN_INPUT_MA = 46;
    private static final int FUN_INPUT_MAP = 47;
    private static final int FUN_ADCV = 50; // 50
    private static final int FUN_ADCUA = 51;
    private static final int FUN_ADCMA = 52;
    private static final int FUN_ADC10A = 53;
    private static final int FUN_ADC600A = 54; // 54

    // byte00
    private static final int P15_B00_b0_AC = 1 << 0;
    /**
     * Masks for byte 0 of a 15-byte frame. decodeDataWith15Byte masks the byte with 3 and compares
     * the result against a single bit, so a value with both bits set counts as neither AC nor DC.
     * Bit 2 drives the AUTO text.
     */
    private static final int P15_B00_b1_DC = 1 << 1;
    private static final int P15_B00_b2_AUTO = 1 << 2;

    // byte01
    private static final int P15_B01_b0_NEG = 1 << 0;

    //byte03
    private static final int P15_B03_b0_P1 = 1 << 0;

    //byte05
    private static final int P15_B05_b0_P2 = 1 << 0;

    //byte07
    private static final int P15_B07_b0_P3 = 1 << 0;

    //byte09
    private static final int P15_B09_b0_u = 1 << 0;
    /**
     * In the 15-byte decoder, bit 3 of byte 9 is checked for diode mode only when continuity, bit
     * 3 of byte 10, is clear. Continuity wins when both bits are set.
     */
    private static final int P15_B09_b1_n = 1 << 1;
    private static final int P15_B09_b2_k = 1 << 2;
    private static final int P15_B09_b3_DIODE = 1 << 3;

    //byte10
    private static final int P15_B10_b0_m = 1 << 0;
    /**
     * The byte 10 masks share their positions with the unit bits that the 15-byte decoder tests
     * through literal masks. Bit 0 selects the m prefix, bit 1 percent, bit 2 the M prefix and bit
     * 3 continuity.
     */
    private static final int P15_B10_b1_PER = 1 << 1;
    private static final int P15_B10_b2_M = 1 << 2;
    private static final int P15_B10_b3_CONT = 1 << 3;

    //byte11
    private static final int P15_B11_b0_F = 1 << 0;
    /**
     * Bits 2 and 3 of byte 11 give the adj and hold texts in the 15-byte decoder. The 16-byte
     * decoder tests the same two positions with literal masks 4 and 8.
     */
    private static final int P15_B11_b1_OMG = 1 << 1;
    private static final int P15_B11_b2_ADJ = 1 << 2;
    private static final int P15_B11_b3_HOLD = 1 << 3;

    //byte12
    private static final int P15_B12_b0_A = 1 << 0;
    private static final int P15_B12_b1_V = 1 << 1;
    private static final int P15_B12_b2_HZ = 1 << 2;

    //byte13
    private static final int P15_B13_b0_OF = 1 << 0;
    private static final int P15_B13_b1_OC = 1 << 1;
    private static final int P15_B13_b2_hFE = 1 << 2;
    private static final int P15_B13_b3_NCV = 1 << 3;

    //byte14
    private static final int P15_B14_b1_MIN = 1 << 1;
    private static final int P15_B14_b2_DASH = 1 << 2;
    private static final int P15_B14_b3_MAX = 1 << 3;

    /**
     * Mode codes carried in byte 11 of a 20-byte frame. TAB_SIGN lists them as 1, 2, 3, 4, so that
     * each code lines up with its text dc, ac, cont or diode in STR_SIGN.
     */
    private static final int SIGN_AC = 2;
    private static final int SIGN_CONT = 3;
    private static final int SIGN_DC = 1;
    private static final int SIGN_DIODE = 4;

    /**
     * Masks for byte 7 of a 20-byte frame. Bits 4 to 6 are read together as one field, so MAX and
     * MIN are only set when exactly one of those three bits is on. Any combination of two or more
     * of them sets neither.
     */
    private static final int P20_B07_b0_AUTO = 1 << 0;
    private static final int P20_B07_b1_HOLD = 1 << 1;
    private static final int P20_B07_b2_ADJ = 1 << 2;
    private static final int P20_B07_b3_BUZ = 1 << 3;
    private static final int P20_B07_b4_MAX = 1 << 4;
    private static final int P20_B07_b5_MIN = 1 << 5;
    private static final int P20_B07_b6_MAXMIN = 1 << 6;
    private static final int P20_B07_b7_PEAK = 1 << 7;

    /**
     * Masks for byte 8 of a 20-byte frame. Bit 0 gives the inrush text, bits 4 and 5 give the
     * alarm labels strLabel03 and strLabel04, and bits 6 and 7 set the two flash booleans. Bits 1
     * to 3 are not read.
     */
    private static final int P20_B08_b0_INRUSH = 1 << 0;
    private static final int P20_B08_b4_AHI = 1 << 4;
    private static final int P20_B08_b5_ALO = 1 << 5;
    private static final int P20_B08_b6_FHI = 1 << 6;
    private static final int P20_B08_b7_FLO = 1 << 7;

    /**
     * Unit codes carried in byte 12 of a 20-byte frame. Their values run from 0 to 19, and
     * TAB_UNIT lists them in exactly that numeric order, so each code equals its index in
     * STR_UNIT. A code above 19 matches nothing and leaves strUnit00 null.
     */
    private static final int UNIT_A = 4;
    private static final int UNIT_HZ = 5;
    private static final int UNIT_KHZ = 6;
    private static final int UNIT_KOMG = 10;
    private static final int UNIT_MA = 3;
    private static final int UNIT_MAP = 19;
    private static final int UNIT_MF = 14;
    private static final int UNIT_MHZ = 7;
    private static final int UNIT_MOMG = 11;
    private static final int UNIT_MV = 0;
    private static final int UNIT_NCC = 18;
    private static final int UNIT_NCV = 17;
    private static final int UNIT_NF = 12;
    private static final int UNIT_OC = 15;
    private static final int UNIT_OF = 16;
    private static final int UNIT_OMG = 9;
    private static final int UNIT_PER = 8;
    private static final int UNIT_UA = 2;
    private static final int UNIT_UF = 13;
    private static final int UNIT_V = 1;

    /**
     * Marks "no function" in nFunPos and "no button" in the five button tags. Its value of 255
     * differs from every function code above.
     */
    private static final int FUN_NONE = 255;

    //Global Constant
    public static final float VALUE_IS_NONE = 10000;
    /**
     * Sentinels written into fValue00 in place of a measurement. VALUE_IS_NONE stands for blank or
     * dashed displays, VALUE_IS_0L for the 0L texts, and VALUE_IS_EF and VALUE_IS_ERR for the EF
     * and ER texts. calcMaxMinReading compares fValue00 with all four exactly and empties both
     * min/max slots on a match. A computed reading that happens to equal one of them is therefore
     * handled the same way.
     */
    public static final float VALUE_IS_0L = -10000;
    public static final float VALUE_IS_ERR = 10001;
    public static final float VALUE_IS_EF = -10001;

    // Global
    public float fMaxRange;
    /**
     * Range multiplier chosen from the decimal position: 1000 with no decimals, then 100, 10 or 1
     * for one, two or three decimals. strRange00 holds its text with an x prefix, for example
     * "x10".
     */
    public float fRange00;
    /**
     * Current reading, already divided by its decimal scale, or one of the VALUE_IS_ sentinels.
     * strValue00 holds the matching display text and strUnit00 its unit.
     */
    public float fValue00;
    /**
     * fValue01, strValue01 and strUnit01 form the minimum slot; fValue02, strValue02 and strUnit02
     * form the maximum slot. initParameters never touches these six fields, so they carry over
     * from one decodeProtocolData call to the next. Only the constructor and calcMaxMinReading
     * write them.
     */
    public float fValue01;
    public float fValue02;
    /**
     * Set from bits 6 and 7 of byte 8 in a 20-byte frame. initParameters returns both to false
     * before every decode.
     */
    public boolean isAHFlash;
    public boolean isALFlash;
    /**
     * initParameters resets both to 0xFF, and none of the decoders in this class writes them.
     */
    public int nAlarmHi;
    public int nAlarmLo;
    /**
     * Each tag holds a FUN_ code that getButtonTitle chooses per model, paired by number with
     * strButtonTitle01 to 05. The tags do not depend on the decoded function. FUN_NONE together
     * with a single-space title marks an unused position.
     */
    public int nButtonTag01;
    public int nButtonTag02;
    public int nButtonTag03;
    public int nButtonTag04;
    public int nButtonTag05;
    /**
     * Function code of the last accepted frame. It is the raw byte 10 for 20-byte frames, even
     * when that code is not in TAB_FUN, FUN_NONE for 18-byte frames, and a code derived from unit
     * and mode for the others. initParameters does not reset it, so a segment frame rejected for
     * its decimal flags leaves the previous value in place.
     */
    public int nFunPos;
    public String strAdj;
    public String strAuto;
    public String strButtonTitle01;
    public String strButtonTitle02;
    public String strButtonTitle03;
    public String strButtonTitle04;
    public String strButtonTitle05;
    public String strBuz;
    /**
     * Mode text. The segment decoders write dc, ac, ac_dc, cont or diode here, and the 20-byte
     * decoder writes an STR_SIGN entry. The 18-byte decoder stores "audible" in this field
     * instead.
     */
    public String strDfs;
    public String strFun;
    public String strHold;
    public String strInRush;
    public String strLabel03;
    public String strLabel04;
    public String strMax;
    public String strMin;
    public String strNeg;
    public String strPeak;
    /**
     * Model string from the decoders. decodeProtocolData passes it to getButtonTitle only when it
     * is non-null. When it is null, the blank button layout that initParameters set up stays in
     * place.
     */
    public String strProductID;
    /**
     * initParameters does not clear this text. Each decoder rewrites it, except for 16-, 15- or
     * 12-byte frames that have more than one decimal flag, which keep the previous text.
     */
    public String strRange00;
    /**
     * Unit text, taken from STR_UNIT or from literals such as "SPT", "A", "hFE" or a single space.
     * calcMaxMinReading and the function mapping compare the exact padded spellings, for example "
     * V " and "mV ". A new spelling must therefore be added there as well before it is scaled or
     * mapped.
     */
    public String strUnit00;
    public String strValue00;
    /**
     * Lookup tables for the 20-byte decoder, searched linearly; the first match wins. A code
     * missing from a table leaves the matching text field null.
     */
    private int[] TAB_FUN;
    private int[] TAB_SIGN = new int[]{SIGN_DC, SIGN_AC, SIGN_CONT, SIGN_DIODE};
    private int[] TAB_UNIT;
    private String[] STR_FUN;
    private String[] STR_SIGN;
    private String[] STR_UNIT;
    /**
     * Holds the caller's array itself, not a copy, so the decoders read whatever it contains at
     * that moment. It needs at least 18 entries for 20-byte frames, 16 for 18- and 16-byte frames,
     * and 15 for the two 15-entry layouts.
     */
    public int[] byteOriData;
    public String strValue01;
    public String strValue02;
    public String strUnit01;
    public String strUnit02;
    public String strUnitOld;

    /**
     * The text tables must keep matching lengths and order with their code arrays, since
     * the decoders use one index for both.
     */
    public Meet_iDMMD() {
        // Order dc, ac, cont, diode, to match TAB_SIGN's codes 1 to 4.
        STR_SIGN = new String[]{"dc", "ac", "cont", "diode"};
        STR_UNIT = new String[]{"mV ", " V ", "\u03bcA ", "mA ", " A ", " Hz", "kHz", "MHz", " % ", " \u03a9 ", "k\u03a9 ", "M\u03a9 ", "nF ", "\u03bcF ", "mF ", "\u00b0C ", "\u00b0F ", "NCVD", "NCCD", "mA%"};
        // Codes 0 to 19 in ascending order, so a unit code indexes STR_UNIT directly. Most texts
        // are padded to three characters, and calcMaxMinReading depends on those exact strings.
        TAB_UNIT = new int[]{UNIT_MV, UNIT_V, UNIT_UA, UNIT_MA, UNIT_A, UNIT_HZ, UNIT_KHZ, UNIT_MHZ, UNIT_PER, UNIT_OMG, UNIT_KOMG, UNIT_MOMG, UNIT_NF, UNIT_UF, UNIT_MF, UNIT_OC, UNIT_OF, UNIT_NCV, UNIT_NCC, UNIT_MAP};
        STR_FUN = new String[]{"DCV", "ACV", "OHM", "CONT", "DIODE", "CAP", "DCUA", "ACUA", "DCMA", "ACMA", "HZ", "DUTY", "T.C", "T.F", "NCVD", "NCCD", "DC3000A", "AC3000A", "AV_HZ", "AV_DUTY", "DC10A", "AC10A", "ACUA_HZ", "ACUA_DUTY", "ACMA_HZ", "ACMA_DUTY", "AC10A_HZ", "AC10A_DUTY", "AC3000A_HZ", "AC3000A_DUTY", "AC600A_HZ", "AC600A_DUTY", "AC1000A_HZ", "AC1000A_DUTY", "NCF", "SPT", "DC600A", "AC600A", "DC1000A", "AC1000A", "OUTPUT_V", "OUTPUT_MV", "OUTPUT_MA", "OUTPUT_MA%", "INPUT_V", "INPUT_MV", "INPUT_MA", "INPUT_MA%"};
        // 48 codes, 0 to 47 in order, matching the 48 names in STR_FUN entry for entry.
        TAB_FUN = new int[]{FUN_DCV, FUN_ACV, FUN_OHM, FUN_CONT, FUN_DIODE, FUN_CAP, FUN_DCUA, FUN_ACUA, FUN_DCMA, FUN_ACMA, FUN_HZ, FUN_DUTY, FUN_TEMPC, FUN_TEMPF, FUN_NCVD, FUN_NCCD, FUN_DC3000A, FUN_AC3000A, FUN_AV_HZ, FUN_AV_DUTY, FUN_DC10A, FUN_AC10A, FUN_ACUA_HZ, FUN_ACUA_DUTY, FUN_ACMA_HZ, FUN_ACMA_DUTY, FUN_AC10A_HZ, FUN_AC10A_DUTY, FUN_AC3000A_HZ, FUN_AC3000A_DUTY, FUN_AC600A_HZ, FUN_AC600A_DUTY, FUN_AC1000A_HZ, FUN_AC1000A_DUTY, FUN_NCF, FUN_SPT, FUN_DC600A, FUN_AC600A, FUN_DC1000A, FUN_AC1000A, FUN_OUTPUT_V, FUN_OUTPUT_MV, FUN_OUTPUT_MA, FUN_OUTPUT_MAP, FUN_INPUT_V, FUN_INPUT_MV, FUN_INPUT_MA, FUN_INPUT_MAP};

        // The min/max slots start empty here, and nothing outside calcMaxMinReading empties them
        // again. The first valid reading with a unit therefore seeds both slots.
        strValue01 = null;
        strValue02 = null;
        strUnit01 = null;
        strUnit02 = null;

        strUnitOld = null;

        // Puts the per-frame defaults in place, so the public fields are readable before the first
        // frame arrives.
        initParameters();
    }

    /**
     * Clears the per-frame display fields. decodeProtocolData calls this before every decode,
     * because the decoders only set a flag text when its bit is present. Without this reset, a
     * flag such as strHold would stay set after its bit cleared. The min/max slots, strRange00,
     * nFunPos and byteOriData are left untouched.
     */
    public void initParameters() {
        // fMaxRange is set to 6 here and no decoder changes it. fRange00 starts at 1000, the value
        // used for a reading with no decimals.
        fMaxRange = 6.0F;
        fRange00 = 1000.0F;
        fValue00 = 0;

        isAHFlash = false;
        isALFlash = false;

        strAuto = null;
        strHold = null;
        strAdj = null;
        strBuz = null;

        strMax = null;
        strMin = null;
        strPeak = null;
        strInRush = null;

        strDfs = null;
        strFun = null;
        strUnit00 = null;

        strProductID = null;
        strValue00 = null;
        strLabel03 = null;
        strLabel04 = null;

        // Titles stay single spaces and tags stay FUN_NONE until getButtonTitle recognises a
        // model.
        strButtonTitle01 = " ";
        strButtonTitle02 = " ";
        strButtonTitle03 = " ";
        strButtonTitle04 = " ";
        strButtonTitle05 = " ";

        // FUN_NONE marks each position as unused.
        nButtonTag01 = FUN_NONE;
        nButtonTag02 = FUN_NONE;
        nButtonTag03 = FUN_NONE;
        nButtonTag04 = FUN_NONE;
        nButtonTag05 = FUN_NONE;

        // 0xFF is the only value these two fields ever take in this class.
        nAlarmHi = 0xFF;
        nAlarmLo = 0xFF;
    }

    /**
     * Sets all five button titles and tags from a model string. decodeProtocolData calls it after
     * decoding, passing strProductID. Each branch writes every one of the ten fields, so no title
     * or tag from an earlier model survives a change of model.
     */
    public void getButtonTitle(String strModelName) {
        // Six model strings share this layout. The tags are fixed FUN_ codes for each position and
        // do not depend on the meter's current function.
        if (strModelName == "MS-W5DMMD20" || strModelName == "MS-W5DMMD21" || strModelName == "MS-W5DMMD22" || strModelName == "MS-W5DMMD23" || strModelName == "MS-W5DMMD24" || strModelName == "MS-W5DMMD32") {
            strButtonTitle01 = "Select";
            strButtonTitle02 = "Range";
            strButtonTitle03 = "Power";
            strButtonTitle04 = "Adj.Zero";
            strButtonTitle05 = "Hold";
            nButtonTag01 = FUN_AV_HZ;
            nButtonTag02 = FUN_DC3000A;
            nButtonTag03 = FUN_AV_DUTY;
            nButtonTag04 = FUN_AC3000A;
            nButtonTag05 = FUN_DC10A;
        } else if (strModelName == "MS-W376DFT") {
            strButtonTitle01 = "Select";
            strButtonTitle02 = "Range";
            strButtonTitle03 = "Hz/%";
            strButtonTitle04 = "Rel./Tx.";
            strButtonTitle05 = "Hold";
            nButtonTag01 = FUN_AV_HZ;
            nButtonTag02 = FUN_DC3000A;
            nButtonTag03 = FUN_AV_DUTY;
            nButtonTag04 = FUN_AC3000A;
            nButtonTag05 = FUN_DC10A;
        } else if (strModelName == "MS-WFCCS18") {
            strButtonTitle01 = " ";
            strButtonTitle02 = "Power";
            strButtonTitle03 = " ";
            strButtonTitle04 = "Hold";
            strButtonTitle05 = " ";
            nButtonTag01 = FUN_NONE;
            nButtonTag02 = FUN_AV_HZ;
            nButtonTag03 = FUN_NONE;
            nButtonTag04 = FUN_AC3000A;
            nButtonTag05 = FUN_NONE;
        } else {
            // Every string not matched above gets the blank layout. This includes the generic
            // string that the 16-, 15- and 12-byte decoders assign.
            strButtonTitle01 = " ";
            strButtonTitle02 = " ";
            strButtonTitle03 = " ";
            strButtonTitle04 = " ";
            strButtonTitle05 = " ";
            nButtonTag01 = FUN_NONE;
            nButtonTag02 = FUN_NONE;
            nButtonTag03 = FUN_NONE;
            nButtonTag04 = FUN_NONE;
            nButtonTag05 = FUN_NONE;
        }
    }

    /**
     * Updates the minimum slot (fValue01, strValue01, strUnit01) and the maximum slot (the 02
     * fields) from the current reading. A sentinel reading empties both slots. Otherwise each slot
     * is seeded from the first reading that has a unit. After that, a smaller reading replaces the
     * minimum and a larger one the maximum, comparing in common sub-units when the two units
     * belong to the same family. A unit from another family overwrites the slot, so a change of
     * function restarts min and max.
     */
    private void calcMaxMinReading() {
        // check if value is valid
        if (fValue00 == VALUE_IS_0L || fValue00 == VALUE_IS_NONE || fValue00 == VALUE_IS_EF || fValue00 == VALUE_IS_ERR) {
            // Both slots become empty, so the next valid reading reseeds them through the seeding
            // checks below.
            fValue01 = 0.0f;
            strValue01 = null;
            strUnit01 = null;
            fValue02 = 0.0f;
            strValue02 = null;
            strUnit02 = null;
        } else {
            // Scaled values used only for the comparisons. A unit spelling that no branch below
            // lists leaves its value at 0.
            float fMinScaled = 0;
            float fCurScaled = 0;
            float fMaxScaled = 0;

            // first time min/max has no value
            if (strUnit01 == null && strUnit00 != null) {
                // Seeding: with no stored unit, the reading is copied in. The comparison below
                // then sees equal units and equal values, so nothing else changes on this call.
                // When strUnit00 is null, no slot is seeded or updated.
                fValue01 = fValue00;
                strUnit01 = strUnit00;
                strValue01 = strValue00;
            }
            if (strUnit02 == null && strUnit00 != null) {
                fValue02 = fValue00;
                strUnit02 = strUnit00;
                strValue02 = strValue00;
            }

            // Minimum slot. This step is skipped entirely while the current unit is null.
            if ((strUnit01 != null) && (strUnit00 != null)) { // minimum
                // Units that are equal, ignoring case, skip scaling and compare the raw floats.
                // Different units go through the family test first.
                if (strUnit00.equalsIgnoreCase(strUnit01) == false) {
                    // Both unit strings must contain the same marker: V for voltage, A for
                    // current, Ω for resistance, F for capacitance. Any other pairing goes to the
                    // else branch, which replaces the stored minimum with the current reading.
                    if ((strUnit00.contains("V") && strUnit01.contains("V")) ||
                            (strUnit00.contains("A") && strUnit01.contains("A")) ||
                            (strUnit00.contains("\u03a9") && strUnit01.contains("\u03a9")) ||
                            (strUnit00.contains("F") && strUnit01.contains("F"))) {
                        // Voltage is compared in millivolts: " V " values are multiplied by 1000
                        // and "mV " values are used as they are. For example, a current 1.2 V
                        // becomes 1200 against a stored 950 mV, so 1200 < 950 fails and the
                        // minimum stays at 950 mV.
                        if (strUnit00.contains("V") && strUnit01.contains("V")) {
                            if (strUnit00.equalsIgnoreCase(strUnit01) == false) {
                                if (strUnit00 == " V ") {
                                    fCurScaled = fValue00 * 1000;
                                } else if (strUnit00 == "mV ") {
                                    fCurScaled = fValue00;
                                }

                                if (strUnit01 == " V ") {
                                    fMinScaled = fValue01 * 1000;
                                } else if (strUnit01 == "mV ") {
                                    fMinScaled = fValue01;
                                }
                            } else {
                                fCurScaled = fValue00;
                                fMinScaled = fValue01;
                            }
                        }
                        // Current is compared in milliamps: amps times 1000, milliamps as they
                        // are, microamps divided by 1000. For example, 500 μA becomes 0.5 against
                        // a stored 0.8 mA, so the 500 μA reading, with its own unit text, becomes
                        // the minimum.
                        if (strUnit00.contains("A") && strUnit01.contains("A")) {
                            if (strUnit00.equalsIgnoreCase(strUnit01) == false) {
                                if (strUnit00 == " A ") {
                                    fCurScaled = fValue00 * 1000;
                                } else if (strUnit00 == "mA ") {
                                    fCurScaled = fValue00;
                                } else if (strUnit00 == "\u03bcA ") {
                                    fCurScaled = fValue00 / 1000;
                                }

                                if (strUnit01 == " A ") {
                                    fMinScaled = fValue01 * 1000;
                                } else if (strUnit01 == "mA ") {
                                    fMinScaled = fValue01;
                                } else if (strUnit01 == "\u03bcA ") {
                                    fMinScaled = fValue01 / 1000;
                                }
                            } else {
                                fCurScaled = fValue00;
                                fMinScaled = fValue01;
                            }
                        }
                        // Resistance is compared in kilohms: MΩ times 1000, kΩ as it is, Ω divided
                        // by 1000. For example, 2.2 MΩ becomes 2200 against a stored 680 kΩ, so
                        // the minimum is kept.
                        if (strUnit00.contains("\u03a9") && strUnit01.contains("\u03a9")) {
                            if (strUnit00.equalsIgnoreCase(strUnit01) == false) {
                                if (strUnit00 == "M\u03a9 ") {
                                    fCurScaled = fValue00 * 1000;
                                } else if (strUnit00 == "k\u03a9 ") {
                                    fCurScaled = fValue00;
                                } else if (strUnit00 == " \u03a9 ") {
                                    fCurScaled = fValue00 / 1000;
                                }

                                if (strUnit01 == "M\u03a9 ") {
                                    fMinScaled = fValue01 * 1000;
                                } else if (strUnit01 == "k\u03a9 ") {
                                    fMinScaled = fValue01;
                                } else if (strUnit01 == " \u03a9 ") {
                                    fMinScaled = fValue01 / 1000;
                                }
                            } else {
                                fCurScaled = fValue00;
                                fMinScaled = fValue01;
                            }
                        }
                        // Capacitance is compared in microfarads: mF times 1000, μF as it is, nF
                        // divided by 1000. For example, 470 nF becomes 0.47 and replaces a stored
                        // 1 μF minimum.
                        if (strUnit00.contains("F") && strUnit01.contains("F")) {
                            if (strUnit00.equalsIgnoreCase(strUnit01) == false) {
                                if (strUnit00 == "mF ") {
                                    fCurScaled = fValue00 * 1000;
                                } else if (strUnit00 == "\u03bcF ") {
                                    fCurScaled = fValue00;
                                } else if (strUnit00 == "nF ") {
                                    fCurScaled = fValue00 / 1000;
                                }

                                if (strUnit01 == "mF ") {
                                    fMinScaled = fValue01 * 1000;
                                } else if (strUnit01 == "\u03bcF ") {
                                    fMinScaled = fValue01;
                                } else if (strUnit01 == "nF ") {
                                    fMinScaled = fValue01 / 1000;
                                }
                            } else {
                                fCurScaled = fValue00;
                                fMinScaled = fValue01;
                            }
                        }
                    } else {
                        // Units from different families: the stored minimum is replaced outright.
                        // Both scaled values stay 0 here, so the less-than test below cannot fire
                        // as well.
                        fValue01 = fValue00;
                        strUnit01 = strUnit00;
                        strValue01 = strValue00;
                    }
                } else {
                    // Same unit: the raw readings are compared without scaling.
                    fCurScaled = fValue00;
                    fMinScaled = fValue01;
                }

                // The test is strictly less-than, so a reading equal to the stored minimum keeps
                // the earlier text and unit.
                if (fCurScaled < fMinScaled) {
                    fValue01 = fValue00;
                    strUnit01 = strUnit00;
                    strValue01 = strValue00;
                }
            }

            // Maximum slot, mirroring the minimum logic above with fMaxScaled as the stored value.
            if ((strUnit02 != null) && (strUnit00 != null)) { // maximum
                // Seeding above guarantees that both units are non-null whenever this branch is
                // reached with a valid reading.
                if (strUnit00.equalsIgnoreCase(strUnit02) == false) {
                    if ((strUnit00.contains("V") && strUnit02.contains("V")) ||
                            (strUnit00.contains("A") && strUnit02.contains("A")) ||
                            (strUnit00.contains("\u03a9") && strUnit02.contains("\u03a9")) ||
                            (strUnit00.contains("F") && strUnit02.contains("F"))) {
                        if (strUnit00.contains("V") && strUnit02.contains("V")) {
                            if (strUnit00.equalsIgnoreCase(strUnit02) == false) {
                                if (strUnit00 == " V ") {
                                    fCurScaled = fValue00 * 1000;
                                } else if (strUnit00 == "mV ") {
                                    fCurScaled = fValue00;
                                }

                                if (strUnit02 == " V ") {
                                    fMaxScaled = fValue02 * 1000;
                                } else if (strUnit02 == "mV ") {
                                    fMaxScaled = fValue02;
                                }
                            } else {
                                fCurScaled = fValue00;
                                fMaxScaled = fValue02;
                            }
                        }
                        if (strUnit00.contains("A") && strUnit02.contains("A")) {
                            if (strUnit00.equalsIgnoreCase(strUnit02) == false) {
                                if (strUnit00 == " A ") {
                                    fCurScaled = fValue00 * 1000;
                                } else if (strUnit00 == "mA ") {
                                    fCurScaled = fValue00;
                                } else if (strUnit00 == "\u03bcA ") {
                                    fCurScaled = fValue00 / 1000;
                                }

                                if (strUnit02 == " A ") {
                                    fMaxScaled = fValue02 * 1000;
                                } else if (strUnit02 == "mA ") {
                                    fMaxScaled = fValue02;
                                } else if (strUnit02 == "\u03bcA ") {
                                    fMaxScaled = fValue02 / 1000;
                                }
                            } else {
                                fCurScaled = fValue00;
                                fMaxScaled = fValue02;
                            }
                        }
                        if (strUnit00.contains("\u03a9") && strUnit02.contains("\u03a9")) {
                            if (strUnit00.equalsIgnoreCase(strUnit02) == false) {
                                if (strUnit00 == "M\u03a9 ") {
                                    fCurScaled = fValue00 * 1000;
                                } else if (strUnit00 == "k\u03a9 ") {
                                    fCurScaled = fValue00;
                                } else if (strUnit00 == " \u03a9 ") {
                                    fCurScaled = fValue00 / 1000;
                                }

                                if (strUnit02 == "M\u03a9 ") {
                                    fMaxScaled = fValue02 * 1000;
                                } else if (strUnit02 == "k\u03a9 ") {
                                    fMaxScaled = fValue02;
                                } else if (strUnit02 == " \u03a9 ") {
                                    fMaxScaled = fValue02 / 1000;
                                }
                            } else {
                                fCurScaled = fValue00;
                                fMaxScaled = fValue02;
                            }
                        }
                        if (strUnit00.contains("F") && strUnit02.contains("F")) {
                            if (strUnit00.equalsIgnoreCase(strUnit02) == false) {
                                if (strUnit00 == "mF ") {
                                    fCurScaled = fValue00 * 1000;
                                } else if (strUnit00 == "\u03bcF ") {
                                    fCurScaled = fValue00;
                                } else if (strUnit00 == "nF ") {
                                    fCurScaled = fValue00 / 1000;
                                }

                                if (strUnit02 == "mF ") {
                                    fMaxScaled = fValue02 * 1000;
                                } else if (strUnit02 == "\u03bcF ") {
                                    fMaxScaled = fValue02;
                                } else if (strUnit02 == "nF ") {
                                    fMaxScaled = fValue02 / 1000;
                                }
                            } else {
                                fCurScaled = fValue00;
                                fMaxScaled = fValue02;
                            }
                        }
                    } else {
                        // A unit from another family replaces the stored maximum outright, so
                        // switching, say, from volts to ohms restarts the maximum at the first ohm
                        // reading.
                        fValue02 = fValue00;
                        strUnit02 = strUnit00;
                        strValue02 = strValue00;
                    }
                } else {
                    fCurScaled = fValue00;
                    fMaxScaled = fValue02;
                }

                // The test is strictly greater-than. Example: a stored maximum of 0.8 " V " scales
                // to 800 and a current 1200 "mV " stays 1200, so the maximum becomes the 1200 mV
                // reading with its own unit text.
                if (fCurScaled > fMaxScaled) {
                    fValue02 = fValue00;
                    strUnit02 = strUnit00;
                    strValue02 = strValue00;
                }
            }
        }
    }

    /**
     * Entry point for one frame. data holds one byte value per entry and size selects the layout;
     * size must not exceed what data holds. Results are read from the public fields afterwards,
     * and the array is kept as byteOriData.
     */
    public void decodeProtocolData(int[] data, int size) {
        // The reset must come first. The decoders only write the flags that are present, so texts
        // from the previous frame would otherwise survive.
        initParameters();
        // Stored before dispatch, because every decoder reads the frame from this field rather
        // than from a parameter.
        byteOriData = data;

        // 20 entries: binary layout with a product code, a 32-bit value and coded function, mode
        // and unit bytes.
        if (size == 20) {
            decodeDataWith20Byte();
        }
        else if (size == 18) {
            // 18 entries: the value arrives as five ASCII digits in bytes 10 to 14.
            decodeDataWith18Byte();
        }
        else if (size == 15 &&
                ((data[12] == 0xDD) && (data[13] == 0xEE) && (data[14] == 0xFF))) {
            // A 15-entry frame whose indices 12 to 14 hold 0xDD, 0xEE, 0xFF goes to the 12-byte
            // decoder, which uses indices 0 to 11. This test must stay before the plain size-15
            // case, which would otherwise take these frames.
            decodeDataWith12Byte();
        }
        else if (size == 15) {
            // Any other 15-entry frame uses the segment layout with the P15 flag masks.
            decodeDataWith15Byte();
        } else {
            // Every remaining size lands here, including sizes below 15. This decoder reads
            // indices up to 15, so an array with fewer than 16 entries throws
            // ArrayIndexOutOfBoundsException.
            decodeDataWith16Byte();
        }

        // strProductID is null only when a 20-byte frame has an unlisted product byte or an
        // 18-byte frame lacks its product pattern. In that case the blank layout from
        // initParameters stays.
        if (strProductID != null) {
            getButtonTitle(strProductID);
        }
    }

    /**
     * Decodes 20-entry frames. Byte 5 gives the product, byte 13 the decimal count, bytes 14 to 17
     * the value, bytes 7 and 8 the flags, and bytes 10 to 12 the coded function, mode and unit.
     * Every path through it ends in calcMaxMinReading.
     */
    private void decodeDataWith20Byte() {
        // An unlisted product code leaves strProductID null, so decodeProtocolData skips
        // getButtonTitle for this frame.
        switch (byteOriData[5]) {
            case 0: {
                strProductID = "MS-W5DMMD20";
                break;
            }
            case 1: {
                strProductID = "MS-W5DMMD21";
                break;
            }
            case 2: {
                strProductID = "MS-W5DMMD22";
                break;
            }
            case 4: {
                strProductID = "MS-W5DMMD31";
                break;
            }
            case 27: {
                strProductID = "MS-W376DFT";
                break;
            }
            case 28: {
                strProductID = "MS-W5DMMD23";
                break;
            }
            case 29: {
                strProductID = "MS-W5DMMD24";
                break;
            }
            case 31: {
                strProductID = "MS-WCVmA";
                break;
            }
            case 48: {
                strProductID = "MS-WFCCS18";
                break;
            }
            default: {
                break;
            }
        }

        // Byte 13 counts the digits after the point. 0 gives range 1000, 1 gives 100, 2 gives 10,
        // and 3 or any larger value gives 1. The same byte picks the divisor below, so the range
        // and the decimals always agree.
        switch (byteOriData[13]) {
            case 0: {
                fRange00 = 1;
                fRange00 *= 1000;
                break;
            }
            case 1: {
                fRange00 = 1;
                fRange00 *= 100;
                break;
            }
            case 2: {
                fRange00 = 1;
                fRange00 *= 10;
                break;
            }
            case 3: {
                fRange00 = 1;
                fRange00 *= 1;
                break;
            }
            default: {
                fRange00 = 1;
                fRange00 *= 1;
                break;
            }
        }

        // Little-endian 32-bit value, byte 14 lowest and byte 17 highest; each entry must lie in
        // 0..255 or the additions spill into the neighbouring bytes. Example: 0xD2, 0x04, 0x00,
        // 0x00 gives 1234, and 0x2E, 0xFB, 0xFF, 0xFF gives -1234 because byte 17 reaches the sign
        // bit.
        int data = (byteOriData[17] << 24) + (byteOriData[16] << 16) + (byteOriData[15] << 8) + byteOriData[14];

        // Integer.MAX_VALUE, that is 0xFF, 0xFF, 0xFF, 0x7F in bytes 14 to 17, stands for no
        // reading and yields dashes with VALUE_IS_NONE.
        if (data == Integer.MAX_VALUE) {
            strValue00 = "----";
            fValue00 = VALUE_IS_NONE;
        } else if (data == (Integer.MAX_VALUE - 2)) {
            // Integer.MAX_VALUE - 2 yields the 0L text, with its point placed by byte 13: 1 gives
            // "0L." and 2 gives "0.L".
            switch (byteOriData[13]) {
                case 0: {
                    strValue00 = "0L";
                    break;
                }
                case 1: {
                    strValue00 = "0L.";
                    break;
                }
                case 2: {
                    strValue00 = "0.L";
                    break;
                }
                case 3: {
                    strValue00 = ".0L";
                    break;
                }
                default: {
                    strValue00 = ".0L";
                    break;
                }
            }
            fValue00 = VALUE_IS_0L;
        } else if (data == (-Integer.MAX_VALUE + 2)) {
            // The negative counterpart gives "-0L." for every decimal count but the same
            // VALUE_IS_0L sentinel, so fValue00 carries no sign for it.
            strValue00 = "-0L.";
            fValue00 = VALUE_IS_0L;
        } else {
            // An ordinary value is divided by 10 to the power of the decimal count. For example,
            // 1234 with byte 13 = 2 gives 12.34 and the text "12.34", while with 0 the text is the
            // plain integer "1234".
            switch (byteOriData[13]) {
                case 0: {
                    fValue00 = data;
                    fValue00 /= 1;
                    strValue00 = Integer.toString((int) fValue00);
                    break;
                }
                case 1: {
                    fValue00 = data;
                    fValue00 /= 10;
                    strValue00 = floatFormat2String(fValue00, "%.1f");
                    break;
                }
                case 2: {
                    fValue00 = data;
                    fValue00 /= 100;
                    strValue00 = floatFormat2String(fValue00, "%.2f");
                    break;
                }
                case 3: {
                    fValue00 = data;
                    fValue00 /= 1000;
                    strValue00 = floatFormat2String(fValue00, "%.3f");
                    break;
                }
                default: {
                    fValue00 = data;
                    fValue00 /= 1000;
                    strValue00 = floatFormat2String(fValue00, "%.3f");
                    break;
                }
            }
        }
        // Built after the range switch, so the text follows byte 13: range 100 gives "x100".
        strRange00 = new StringBuffer("x").append(Integer.toString((int) fRange00)).toString();

        // Each flag text is set only when its bit is on; otherwise it keeps the null from
        // initParameters.
        if ((byteOriData[0x7] & P20_B07_b0_AUTO) == P20_B07_b0_AUTO) {
            strAuto = "AUTO";
        }
        if ((byteOriData[0x7] & P20_B07_b1_HOLD) == P20_B07_b1_HOLD) {
            strHold = "hold";
        }
        if ((byteOriData[0x7] & P20_B07_b2_ADJ) == P20_B07_b2_ADJ) {
            strAdj = "adj";
        }
        if ((byteOriData[0x7] & P20_B07_b3_BUZ) == P20_B07_b3_BUZ) {
            strBuz = "audible";
        }

        // Bits 4 to 6 compared as one field: 0x10 gives MAX, 0x20 gives MIN and 0x40 gives both.
        // 0x30 and every other combination give neither.
        if ((byteOriData[0x7] & 0x70) == P20_B07_b4_MAX) {
            strMax = "MAX";
        } else if ((byteOriData[0x7] & 0x70) == P20_B07_b5_MIN) {
            strMin = "MIN";
        } else if ((byteOriData[0x7] & 0x70) == P20_B07_b6_MAXMIN) {
            strMax = "MAX";
            strMin = "MIN";
        }

        // Bit 7 of byte 7 gives the peak text, independent of the MAX/MIN field above.
        if ((byteOriData[0x7] & P20_B07_b7_PEAK) == P20_B07_b7_PEAK) {
            strPeak = "peak";
        }

        // Bit 0 of byte 8 gives the inrush text.
        if ((byteOriData[0x8] & P20_B08_b0_INRUSH) == P20_B08_b0_INRUSH) {
            strInRush = "inrush";
        }

        // Bits 4 and 5 of byte 8 give the alarm labels, independent of the flash flags below.
        if ((byteOriData[0x8] & P20_B08_b4_AHI) == P20_B08_b4_AHI) {
            strLabel03 = "Alm.H";
        }
        if ((byteOriData[0x8] & P20_B08_b5_ALO) == P20_B08_b5_ALO) {
            strLabel04 = "Alm.L";
        }

        // Bits 6 and 7 of byte 8 set the two flash booleans, whether or not the alarm labels are
        // shown.
        if ((byteOriData[0x8] & P20_B08_b6_FHI) == P20_B08_b6_FHI) {
            isAHFlash = true;
        }
        if ((byteOriData[0x8] & P20_B08_b7_FLO) == P20_B08_b7_FLO) {
            isALFlash = true;
        }

        // The raw code is kept even when TAB_FUN has no entry for it. For example, 50 gives
        // nFunPos 50 with strFun left null.
        nFunPos = byteOriData[10];
        // Because TAB_FUN[i] equals i for 0 to 47, this search finds STR_FUN[code] for those
        // codes.
        for (int i = 0; i < TAB_FUN.length; i++) {
            if (byteOriData[10] == TAB_FUN[i]) {
                strFun = STR_FUN[i];
                break;
            }
        }
        // Byte 11 values 1 to 4 give dc, ac, cont or diode. A value of 0, or anything above 4,
        // leaves strDfs null.
        for (int i = 0; i < TAB_SIGN.length; i++) {
            if (byteOriData[11] == TAB_SIGN[i]) {
                strDfs = STR_SIGN[i];
                break;
            }
        }
        // Byte 12 values 0 to 19 give a padded unit text from STR_UNIT.
        for (int i = 0; i < TAB_UNIT.length; i++) {
            if (byteOriData[12] == TAB_UNIT[i]) {
                strUnit00 = STR_UNIT[i];
                break;
            }
        }
        // The SPT function replaces the looked-up unit with "SPT". That text contains none of the
        // family markers, so calcMaxMinReading restarts min/max when an SPT reading follows a
        // reading whose unit contains one.
        if (strFun == "SPT") {
            strUnit00 = "SPT";
        }

        // Runs on every 20-byte path, including sentinel readings, which empty the min/max slots.
        calcMaxMinReading();
    }

    /**
     * Decodes 18-entry frames, whose value arrives as ASCII digits. The function is fixed: strFun
     * is always AC3000A, strAuto is always AUTO and nFunPos is always FUN_NONE. Byte 5 is turned
     * into an image name that is stored in strInRush.
     */
    private void decodeDataWith18Byte() {
        // The model string is set only when byte 3 is 16 and byte 4 is 0. Otherwise it stays null
        // and no button layout is applied.
        if (byteOriData[3] == 16 && byteOriData[4] == 0) {
            strProductID = "MS-WFCCS18";
        }
        // Byte 15 serves as both decimal count and range selector, as in the 20-byte frame. This
        // switch runs before the validity check, so fRange00 and strRange00 are set even for
        // frames that are rejected below.
        switch (byteOriData[15]) {
            case 0: {
                fRange00 = 1;
                fRange00 *= 1000;
                break;
            }
            case 1: {
                fRange00 = 1;
                fRange00 *= 100;
                break;
            }
            case 2: {
                fRange00 = 1;
                fRange00 *= 10;
                break;
            }
            case 3: {
                fRange00 = 1;
                fRange00 *= 1;
                break;
            }
            default: {
                fRange00 = 1;
                fRange00 *= 1;
                break;
            }
        }

        // A frame is valid when bytes 10 to 14 are each 0x30..0x39 and byte 15 is in 0..4. The
        // value 4 passes this check and is treated like 3: three decimals, range 1.
        if (!(byteOriData[10] >= 0x30 && byteOriData[10] <= 0x39 && byteOriData[11] >= 0x30 && byteOriData[11] <= 0x39 && byteOriData[12] >= 0x30 && byteOriData[12] <= 0x39 && byteOriData[13] >= 0x30 &&
                byteOriData[13] <= 0x39 && byteOriData[14] >= 0x30 && byteOriData[14] <= 0x39 && byteOriData[15] >= 0x00 && byteOriData[15] <= 0x04)) {
            // One exact five-entry pattern in bytes 10 to 14 marks the 0L case among invalid
            // frames. Its point position comes from byte 15.
            if (byteOriData[10] == 0x30 && byteOriData[11] == 0x3A && byteOriData[12] == 0x30 && byteOriData[13] == 0x3B && byteOriData[14] == 0x3A) {
                switch (byteOriData[15]) {
                    case 0: {
                        strValue00 = "0L";
                        break;
                    }
                    case 1: {
                        strValue00 = "0L.";
                        break;
                    }
                    case 2: {
                        strValue00 = "0.L";
                        break;
                    }
                    case 3: {
                        strValue00 = ".0L";
                        break;
                    }
                    default: {
                        strValue00 = ".0L";
                        break;
                    }
                }

                fValue00 = VALUE_IS_0L;
            } else {
                // Any other invalid content shows "--.-" and VALUE_IS_NONE.
                strValue00 = "--.-";
                fValue00 = VALUE_IS_NONE;
            }
        } else {
            // This layout carries no sign, so readings decoded here are never negative.
            int data = 0;

            // Five ASCII digits, most significant first. For example, 0x30, 0x31, 0x32, 0x33, 0x34
            // gives 1234, and with byte 15 = 1 the reading becomes 123.4 with the range text
            // "x100". The largest value is 99999.
            data = (byteOriData[10 + 0] - 0x30) * 10000 + (byteOriData[10 + 1] - 0x30) * 1000 + (byteOriData[10 + 2] - 0x30) * 100 + (byteOriData[10 + 3] - 0x30) * 10 + (byteOriData[10 + 4] - 0x30) * 1;


            switch (byteOriData[15]) {
                case 0: {
                    fValue00 = data;
                    fValue00 /= 1;
                    strValue00 = Integer.toString((int) fValue00);
                    break;
                }
                case 1: {
                    fValue00 = data;
                    fValue00 /= 10;
                    strValue00 = floatFormat2String(fValue00, "%.1f");
                    break;
                }
                case 2: {
                    fValue00 = data;
                    fValue00 /= 100;
                    strValue00 = floatFormat2String(fValue00, "%.2f");
                    break;
                }
                case 3: {
                    fValue00 = data;
                    fValue00 /= 1000;
                    strValue00 = floatFormat2String(fValue00, "%.3f");
                    break;
                }
                default: {
                    fValue00 = data;
                    fValue00 /= 1000;
                    strValue00 = floatFormat2String(fValue00, "%.3f");
                    break;
                }
            }
        }
        // Range text, e.g. "x1000" for byte 15 = 0.
        strRange00 = new StringBuffer("x").append(Integer.toString((int) fRange00)).toString();

        // Byte 5 falls into bands: 0 gives null, 1 to 20 img_bat00, 21 to 40 img_bat01, 41 to 50
        // img_bat02, and anything above 50 img_bat03. The result goes into strInRush.
        if (byteOriData[0x5] == 0) {
            strInRush = null;
        } else if (byteOriData[0x5] <= 20) {
            strInRush = "img_bat00";
        } else if (byteOriData[0x5] <= 40) {
            strInRush = "img_bat01";
        } else if (byteOriData[0x5] <= 50) {
            strInRush = "img_bat02";
        } else {
            strInRush = "img_bat03";
        }

        // Bit 0 of byte 8 gives the hold text.
        if ((byteOriData[0x8] & 1) == 1) {
            strHold = "hold";
        }
        // Bit 4 of byte 7 writes "audible" into strDfs, the field that the other decoders use for
        // the mode.
        if ((byteOriData[0x7] & 0x10) == 0x10) {
            strDfs = "audible";
        }
        // Bit 7 of byte 8 is the only source of a unit in this layout. "A" without padding still
        // contains the A marker, so calcMaxMinReading compares two such readings as equal units.
        // When the bit is clear, strUnit00 stays null and min/max is not seeded or updated,
        // although a sentinel reading still empties it.
        if ((byteOriData[0x8] & 0x80) == 0x80) {
            strUnit00 = "A";
        }

        // These three values are fixed for this layout, whatever the frame contains.
        strFun = "AC3000A";
        strAuto = "AUTO";
        nFunPos = FUN_NONE;

        // Runs for valid and invalid frames alike.
        calcMaxMinReading();
    }

    /**
     * Decodes 16-entry segment frames. Four digit slots come from the byte pairs 1/2, 3/4, 5/6 and
     * 7/8. The decimal position comes from bit 0 of bytes 3, 5 and 7, and the sign from bit 0 of
     * byte 1. Flags, unit and function then come from single bits of bytes 0 and 9 to 15.
     */
    private void decodeDataWith16Byte() {
        // The same generic model string is assigned on every call, so getButtonTitle always
        // applies the blank layout afterwards.
        strProductID = "Meet Meter";

        // data[0] to data[3] receive ASCII codes per slot, and data[4] receives the decimal
        // position 0 to 3, or -1.
        int[] data = new int[5];

        // Each slot combines bits 1 to 3 of its odd byte, shifted into bits 5 to 7, with the low
        // nibble of the next byte. Bit 0 of the odd byte is left out because it carries the sign
        // or a decimal flag. For example, byte 1 = 0x0F and byte 2 = 0x0A give 0xE0 + 0x0A = 0xEA,
        // whether or not the sign bit is set.
        if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xEB) {
            data[0] = 0x30;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x0A) {
            data[0] = 0x31;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xAD) {
            data[0] = 0x32;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x8F) {
            data[0] = 0x33;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x4E) {
            data[0] = 0x34;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xC7) {
            data[0] = 0x35;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xE7) {
            data[0] = 0x36;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x8A) {
            data[0] = 0x37;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xEF) {
            data[0] = 0x38;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xCF) {
            data[0] = 0x39;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x04) {
            data[0] = 0x2D;
        }

        // Beyond digits and minus, this slot also accepts a code that becomes ASCII E, which the
        // EF check below looks for in this slot.
        if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xEB) {
            data[1] = 0x30;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x0A) {
            data[1] = 0x31;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xAD) {
            data[1] = 0x32;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x8F) {
            data[1] = 0x33;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x4E) {
            data[1] = 0x34;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xC7) {
            data[1] = 0x35;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xE7) {
            data[1] = 0x36;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x8A) {
            data[1] = 0x37;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xEF) {
            data[1] = 0x38;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xCF) {
            data[1] = 0x39;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x04) {
            data[1] = 0x2D;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xE5) {
            data[1] = 0x45;
        }

        // This slot alone also accepts the codes for ASCII L and F, which the 0L and EF checks
        // below look for in the third position.
        if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xEB) {
            data[2] = 0x30;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x0A) {
            data[2] = 0x31;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xAD) {
            data[2] = 0x32;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x8F) {
            data[2] = 0x33;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x4E) {
            data[2] = 0x34;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xC7) {
            data[2] = 0x35;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xE7) {
            data[2] = 0x36;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x8A) {
            data[2] = 0x37;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xEF) {
            data[2] = 0x38;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xCF) {
            data[2] = 0x39;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x04) {
            data[2] = 0x2D;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x61) {
            data[2] = 0x4C;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xE4) {
            data[2] = 0x46;
        }

        // The last slot accepts digits and minus only.
        if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xEB) {
            data[3] = 0x30;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x0A) {
            data[3] = 0x31;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xAD) {
            data[3] = 0x32;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x8F) {
            data[3] = 0x33;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x4E) {
            data[3] = 0x34;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xC7) {
            data[3] = 0x35;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xE7) {
            data[3] = 0x36;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x8A) {
            data[3] = 0x37;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xEF) {
            data[3] = 0x38;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xCF) {
            data[3] = 0x39;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x04) {
            data[3] = 0x2D;
        }

        // Decimal position: no flag gives 0, a flag on byte 7 alone gives 1, on byte 5 alone 2,
        // and on byte 3 alone 3. The number is the count of digits after the point, so digits 1,
        // 2, 3, 4 with the byte 5 flag read 12.34.
        if (((byteOriData[3] & 0x01) == 0) && ((byteOriData[5] & 0x01) == 0) && ((byteOriData[7] & 0x01) == 0)) {
            data[4] = 0;
        } else if (((byteOriData[3] & 0x01) == 0) && ((byteOriData[5] & 0x01) == 0) && ((byteOriData[7] & 0x01) == 1)) {
            data[4] = 1;
        } else if (((byteOriData[3] & 0x01) == 0) && ((byteOriData[5] & 0x01) == 1) && ((byteOriData[7] & 0x01) == 0)) {
            data[4] = 2;
        } else if (((byteOriData[3] & 0x01) == 1) && ((byteOriData[5] & 0x01) == 0) && ((byteOriData[7] & 0x01) == 0)) {
            data[4] = 3;
        } else {
            data[4] = -1;
        }

        // Everything below runs only for a frame with at most one decimal flag.
        if (data[4] != -1) {
            switch (data[4]) {
                case 0: {
                    fRange00 = 1;
                    fRange00 *= 1000;
                    break;
                }
                case 1: {
                    fRange00 = 1;
                    fRange00 *= 100;
                    break;
                }
                case 2: {
                    fRange00 = 1;
                    fRange00 *= 10;
                    break;
                }
                case 3: {
                    fRange00 = 1;
                    fRange00 *= 1;
                    break;
                }
                default: {
                    fRange00 = 1;
                    fRange00 *= 1;
                    break;
                }
            }
            // Range text, for example "x10" for a flag on byte 5.
            strRange00 = new StringBuffer("x").append(Integer.toString((int) fRange00)).toString();

            // a digit left at 0 is a blank segment
            if (!(data[0] >= 0x30 && data[0] <= 0x39 && data[1] >= 0x30 && data[1] <= 0x39 && data[2] >= 0x30 && data[2] <= 0x39 && data[3] >= 0x30 && data[3] <= 0x39)) {
                // With leading slots blank, only the lit digits are combined and the decimal
                // position is not applied. For example, blank, blank, blank, 7 gives 7, or -7 with
                // the sign bit set.
                if (data[0] == 0 && data[1] == 0 && data[2] == 0 && (data[3] >= 0x30 && data[3] <= 0x39)) {
                    int temp = 0;
                    temp = data[3] - 0x30;
                    if ((byteOriData[1] & 1) == 1) {
                        temp = 0 - temp;
                    }
                    fValue00 = temp;
                    fValue00 /= 1;
                    strValue00 = Integer.toString((int) fValue00);
                } else if (data[0] == 0 && data[1] == 0 && (data[2] >= 0x30 && data[2] <= 0x39) && (data[3] >= 0x30 && data[3] <= 0x39)) {
                    // Two lit digits: blank, blank, 4, 2 gives 42.
                    int temp = 0;

                    temp = (data[2] - 0x30) * 10 + (data[3] - 0x30) * 1;

                    if ((byteOriData[1] & 1) == 1) {
                        temp = 0 - temp;
                    }

                    fValue00 = temp;
                    fValue00 /= 1;
                    strValue00 = Integer.toString((int) fValue00);
                } else if (data[0] == 0 && (data[1] >= 0x30 && data[1] <= 0x39) && (data[2] >= 0x30 && data[2] <= 0x39) && (data[3] >= 0x30 && data[3] <= 0x39)) {
                    // Three lit digits: blank, 1, 2, 3 gives 123, still without the decimal
                    // position.
                    int temp = 0;

                    temp = (data[1] - 0x30) * 100 + (data[2] - 0x30) * 10 + (data[3] - 0x30) * 1;

                    if ((byteOriData[1] & 1) == 1) {
                        temp = 0 - temp;
                    }

                    fValue00 = temp;
                    fValue00 /= 1;
                    strValue00 = Integer.toString((int) fValue00);
                } else if (data[0] == 0 && data[1] == 0x30 && data[2] == 0x4C && data[3] == 0) {
                    // Blank, 0, L, blank gives the 0L text, with its point placed by data[4], and
                    // VALUE_IS_0L.
                    switch (data[4]) {
                        case 0: {
                            strValue00 = "0L";
                            break;
                        }
                        case 1: {
                            strValue00 = "0L.";
                            break;
                        }
                        case 2: {
                            strValue00 = "0.L";
                            break;
                        }
                        case 3: {
                            strValue00 = ".0L";
                            break;
                        }
                        default: {
                            strValue00 = ".0L";
                            break;
                        }
                    }

                    fValue00 = VALUE_IS_0L;
                } else if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0) {
                    // All four slots blank means no reading. The text is spaces with a dot placed
                    // by the decimal position, so the layout of the display is kept.
                    fValue00 = VALUE_IS_NONE;

                    switch (data[4]) {
                        case 0: {
                            strValue00 = "   . ";
                            break;
                        }
                        case 1: {
                            strValue00 = "  .  ";
                            break;
                        }
                        case 2: {
                            strValue00 = " .   ";
                            break;
                        }
                        case 3: {
                            strValue00 = "    ";
                            break;
                        }
                        default: {
                            strValue00 = "    ";
                            break;
                        }
                    }
                } else if (data[0] == 0x2D && data[1] == 0x2D && data[2] == 0x2D && data[3] == 0x2D) {
                    // Dash patterns, either all four slots or right-aligned after blanks, give
                    // VALUE_IS_NONE with a text of the same shape.
                    fValue00 = VALUE_IS_NONE;
                    strValue00 = "----";
                } else if (data[0] == 0 && data[1] == 0x2D && data[2] == 0x2D && data[3] == 0x2D) {
                    fValue00 = VALUE_IS_NONE;
                    strValue00 = " ---";
                } else if (data[0] == 0 && data[1] == 0 && data[2] == 0x2D && data[3] == 0x2D) {
                    fValue00 = VALUE_IS_NONE;
                    strValue00 = "  --";
                } else if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0x2D) {
                    fValue00 = VALUE_IS_NONE;
                    strValue00 = "   -";
                } else if (data[0] == 0 && data[1] == 0x45 && data[2] == 0x46 && data[3] == 0) {
                    // Blank, E, F, blank gives the EF sentinel.
                    fValue00 = VALUE_IS_EF;
                    strValue00 = " EF ";
                } else {
                    // Any other mix, such as a digit next to a dash or an unmatched slot between
                    // lit ones, gives ER.
                    fValue00 = VALUE_IS_ERR;
                    strValue00 = " ER ";
                }

            } else {

                // All four slots hold digits here, so the decimal position applies.
                int temp = 0;

                // For example, 0, 5, 0, 0 gives 500. With the byte 3 flag it becomes 500 / 1000 =
                // 0.5, shown as "0.500", or -0.500 with the sign bit set.
                temp = (data[0] - 0x30) * 1000 + (data[1] - 0x30) * 100 + (data[2] - 0x30) * 10 + (data[3] - 0x30) * 1;

                if ((byteOriData[1] & 1) == 1) {
                    temp = 0 - temp;
                }

                // Same divisor rule as the range switch: position 1 divides by 10, 2 by 100, 3 by
                // 1000.
                switch (data[4]) {
                    case 0: {
                        fValue00 = temp;
                        fValue00 /= 1;
                        strValue00 = Integer.toString((int) fValue00);
                        break;
                    }
                    case 1: {
                        fValue00 = temp;
                        fValue00 /= 10;
                        strValue00 = floatFormat2String(fValue00, "%.1f");
                        break;
                    }
                    case 2: {
                        fValue00 = temp;
                        fValue00 /= 100;
                        strValue00 = floatFormat2String(fValue00, "%.2f");
                        break;
                    }
                    case 3: {
                        fValue00 = temp;
                        fValue00 /= 1000;
                        strValue00 = floatFormat2String(fValue00, "%.3f");
                        break;
                    }
                    default: {
                        fValue00 = temp;
                        fValue00 /= 1000;
                        strValue00 = floatFormat2String(fValue00, "%.3f");
                        break;
                    }
                }
            }


            // Bit 2 of byte 0 gives AUTO, and bits 3 and 2 of byte 11 give hold and adj.
            if ((byteOriData[0x0] & 4) == 4) {
                strAuto = "AUTO";
            }
            if ((byteOriData[0xB] & 8) == 8) {
                strHold = "hold";
            }
            if ((byteOriData[0xB] & 4) == 4) {
                strAdj = "adj";
            }

            // Bits 1 and 3 of byte 14, masked with 0xA: both set gives MAX and MIN, bit 3 alone
            // gives MAX, bit 1 alone gives MIN.
            if (((byteOriData[0xE] & 0xA) == 0xA)) {
                strMax = "MAX";
                strMin = "MIN";
            } else if ((byteOriData[0xE] & 0xA) == 8) {
                strMax = "MAX";
            } else if ((byteOriData[0xE] & 0xA) == 2) {
                strMin = "MIN";
            }

            // Bits 2 and 3 of byte 15 are read as one value: 4 gives peak, 8 gives inrush, and
            // both set gives neither.
            if ((byteOriData[0xF] & 0xC) == 4) {
                strPeak = "peak";
            }

            if ((byteOriData[0xF] & 0xC) == 8) {
                strInRush = "inrush";
            }

            // Bits 0 and 1 of byte 0: 3 gives ac_dc, 2 gives dc, 1 gives ac, and 0 leaves strDfs
            // null.
            if ((byteOriData[0x0] & 3) == 3) {
                strDfs = "ac_dc";
            } else if ((byteOriData[0x0] & 3) == 2) {
                strDfs = "dc";
            } else if ((byteOriData[0x0] & 3) == 1) {
                strDfs = "ac";
            }


            // Continuity and diode overwrite the AC/DC mode. Continuity wins when both bits are
            // set.
            if ((byteOriData[0xa] & 8) == 8) {
                strDfs = "cont";
            } else if ((byteOriData[0x9] & 8) == 8) {
                strDfs = "diode";
            }


            // The unit rules are separate if statements applied in order, so a later match
            // overwrites an earlier one. Percent overrides volts and amps, and the Ω, capacitance,
            // temperature and NCVD rules, with the literal pattern at the end, override everything
            // before them. Here bit 1 of byte 12 marks volts, and bit 0 of byte 10 selects mV.
            if (((byteOriData[0xa] & 1) == 1) && ((byteOriData[0xc] & 2) == 2)) {
                strUnit00 = "mV ";
            } else if (((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xc] & 2) == 2)) {
                strUnit00 = " V ";
            }
            // Bit 0 of byte 12 marks current. Bit 0 of byte 9 selects μ and bit 0 of byte 10
            // selects m; with both set, no current unit is assigned.
            if (((byteOriData[0x9] & 1) == 1) && ((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xc] & 1) == 1)) {
                strUnit00 = "\u03bcA ";
            } else if (((byteOriData[0x9] & 1) == 0) && ((byteOriData[0xa] & 1) == 1) && ((byteOriData[0xc] & 1) == 1)) {
                strUnit00 = "mA ";
            } else if (((byteOriData[0x9] & 1) == 0) && ((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xc] & 1) == 1)) {
                strUnit00 = " A ";
            }
            // Bit 2 of byte 12 marks frequency, with bit 2 of byte 9 selecting k and bit 2 of byte
            // 10 selecting M. With both prefix bits set, no frequency unit is assigned.
            if (((byteOriData[0x9] & 4) == 0) && ((byteOriData[0xa] & 4) == 0) && ((byteOriData[0xc] & 4) == 4)) {
                strUnit00 = " Hz";
            } else if (((byteOriData[0x9] & 4) == 4) && ((byteOriData[0xa] & 4) == 0) && ((byteOriData[0xc] & 4) == 4)) {
                strUnit00 = "kHz";
            } else if (((byteOriData[0x9] & 4) == 0) && ((byteOriData[0xa] & 4) == 4) && ((byteOriData[0xc] & 4) == 4)) {
                strUnit00 = "MHz";
            }
            // Bit 1 of byte 10 forces percent over any voltage, current or frequency unit chosen
            // above.
            if ((byteOriData[0xa] & 2) == 2) {
                strUnit00 = " % ";
            }
            // Bit 1 of byte 11 marks ohms, using the same k and M bits as frequency.
            if (((byteOriData[0x9] & 4) == 0) && ((byteOriData[0xa] & 4) == 0) && ((byteOriData[0xb] & 2) == 2)) {
                strUnit00 = " \u03a9 ";
            } else if (((byteOriData[0x9] & 4) == 4) && ((byteOriData[0xa] & 4) == 0) && ((byteOriData[0xb] & 2) == 2)) {
                strUnit00 = "k\u03a9 ";
            } else if (((byteOriData[0x9] & 4) == 0) && ((byteOriData[0xa] & 4) == 4) && ((byteOriData[0xb] & 2) == 2)) {
                strUnit00 = "M\u03a9 ";
            }
            // Bit 0 of byte 11 marks capacitance: bit 1 of byte 9 gives n, bit 0 of byte 9 gives
            // μ, and bit 0 of byte 10 gives m. Each prefix must be the only one set.
            if (((byteOriData[0x9] & 2) == 2) && ((byteOriData[0x9] & 1) == 0) && ((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xb] & 1) == 1)) {
                strUnit00 = "nF ";
            } else if (((byteOriData[0x9] & 2) == 0) && ((byteOriData[0x9] & 1) == 1) && ((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xb] & 1) == 1)) {
                strUnit00 = "\u03bcF ";
            } else if (((byteOriData[0x9] & 2) == 0) && ((byteOriData[0x9] & 1) == 0) && ((byteOriData[0xa] & 1) == 1) && ((byteOriData[0xb] & 1) == 1)) {
                strUnit00 = "mF ";
            }
            // Bits 1 and 0 of byte 13 give °C or °F; with both or neither set, no temperature unit
            // is assigned.
            if (((byteOriData[0xd] & 2) == 2) && ((byteOriData[0xd] & 1) == 0)) {
                strUnit00 = "\u00b0C ";
            } else if (((byteOriData[0xd] & 2) == 0) && ((byteOriData[0xd] & 1) == 1)) {
                strUnit00 = "\u00b0F ";
            }

            // Bit 0 of byte 15 gives NCVD, overriding every unit above.
            if ((byteOriData[0xf] & 1) == 1) {
                strUnit00 = "NCVD";
            }

            // Bit 3 of byte 13 sets a literal pattern as the unit, and that runs last. No function
            // check below matches it, so nFunPos stays FUN_NONE and strFun stays null.
            if ((byteOriData[0xd] & 8) == 8) {
                strUnit00 = "|`|_|`|";
            }

            // The function is derived from unit and mode through separate if statements, so the
            // last match wins. Units that none of them match, such as kHz, MHz or the literal
            // pattern, leave FUN_NONE and a null strFun.
            nFunPos = FUN_NONE;
            // Voltage needs a dc, ac or ac_dc mode. If the mode is cont or diode, the checks
            // further down overwrite the result.
            if (strUnit00 == "mV " || strUnit00 == " V ") {
                if (strDfs == "dc") {
                    strFun = "DCV";
                    nFunPos = FUN_DCV;
                } else if (strDfs == "ac") {
                    strFun = "ACV";
                    nFunPos = FUN_ACV;
                } else if (strDfs == "ac_dc") {
                    strFun = "ADCV";
                    nFunPos = FUN_ADCV;
                }
            }
            if (strUnit00 == " \u03a9 " || strUnit00 == "k\u03a9 " || strUnit00 == "M\u03a9 ") {
                strFun = "OHM";
                nFunPos = FUN_OHM;
            }
            // A cont or diode mode overrides whatever the unit chose above, for example an Ω unit
            // in continuity mode.
            if (strDfs == "cont") {
                strFun = "CONT";
                nFunPos = FUN_CONT;
            }
            if (strDfs == "diode") {
                strFun = "DIODE";
                nFunPos = FUN_DIODE;
            }

            if (strUnit00 == "nF " || strUnit00 == "\u03bcF " || strUnit00 == "mF ") {
                strFun = "CAP";
                nFunPos = FUN_CAP;
            }
            if (strUnit00 == "\u03bcA ") {
                if (strDfs == "dc") {
                    strFun = "DCUA";
                    nFunPos = FUN_DCUA;
                } else if (strDfs == "ac") {
                    strFun = "ACUA";
                    nFunPos = FUN_ACUA;
                } else if (strDfs == "ac_dc") {
                    strFun = "ADCUA";
                    nFunPos = FUN_ADCUA;
                }
            }
            if (strUnit00 == "mA ") {
                if (strDfs == "dc") {
                    strFun = "DCMA";
                    nFunPos = FUN_DCMA;
                } else if (strDfs == "ac") {
                    strFun = "ACMA";
                    nFunPos = FUN_ACMA;
                } else if (strDfs == "ac_dc") {
                    strFun = "ADCMA";
                    nFunPos = FUN_ADCMA;
                }
            }
            // The strFun texts DCA, ACA and ADCA do not appear in STR_FUN, while the codes used
            // are FUN_DC10A, FUN_AC10A and FUN_ADC10A.
            if (strUnit00 == " A ") {
                if (strDfs == "dc") {
                    strFun = "DCA";
                    nFunPos = FUN_DC10A;
                } else if (strDfs == "ac") {
                    strFun = "ACA";
                    nFunPos = FUN_AC10A;
                } else if (strDfs == "ac_dc") {
                    strFun = "ADCA";
                    nFunPos = FUN_ADC10A;
                }
            }
            // Only a plain Hz unit maps to HZ; kHz and MHz readings keep FUN_NONE.
            if (strUnit00 == " Hz") {
                strFun = "HZ";
                nFunPos = FUN_HZ;
            }
            if (strUnit00 == " % ") {
                strFun = "DUTY";
                nFunPos = FUN_DUTY;
            }
            if (strUnit00 == "\u00b0C ") {
                strFun = "T.C";
                nFunPos = FUN_TEMPC;
            }
            if (strUnit00 == "\u00b0F ") {
                strFun = "T.F";
                nFunPos = FUN_TEMPF;
            }
            if (strUnit00 == "NCVD") {
                strFun = "NCVD";
                nFunPos = FUN_NCVD;
            }

            // Reached only for frames that passed the decimal check; rejected frames leave min/max
            // unchanged.
            calcMaxMinReading();
        }
    }

    /**
     * Decodes 15-entry segment frames with the same slot, decimal and sign scheme as the 16-byte
     * layout, using the P15 masks. Only a full four-digit display produces a number. This layout
     * has no ac_dc mode and no peak or inrush flags, and byte 13 supplies the NCVD and hFE units.
     */
    private void decodeDataWith15Byte() {
        strProductID = "Meet Meter";

        // Slots start at 0, the blank value that the patterns below test for.
        int[] data = new int[5];

        // Same slot combination and the same code-to-ASCII lookup as the 16-byte decoder.
        if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xEB) {
            data[0] = 0x30;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x0A) {
            data[0] = 0x31;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xAD) {
            data[0] = 0x32;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x8F) {
            data[0] = 0x33;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x4E) {
            data[0] = 0x34;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xC7) {
            data[0] = 0x35;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xE7) {
            data[0] = 0x36;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x8A) {
            data[0] = 0x37;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xEF) {
            data[0] = 0x38;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0xCF) {
            data[0] = 0x39;
        } else if ((((byteOriData[1] & 0x0E) << 4) + (byteOriData[2] & 0x0F)) == 0x04) {
            data[0] = 0x2D;
        }

        if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xEB) {
            data[1] = 0x30;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x0A) {
            data[1] = 0x31;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xAD) {
            data[1] = 0x32;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x8F) {
            data[1] = 0x33;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x4E) {
            data[1] = 0x34;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xC7) {
            data[1] = 0x35;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xE7) {
            data[1] = 0x36;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x8A) {
            data[1] = 0x37;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xEF) {
            data[1] = 0x38;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xCF) {
            data[1] = 0x39;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0x04) {
            data[1] = 0x2D;
        } else if ((((byteOriData[3] & 0x0E) << 4) + (byteOriData[4] & 0x0F)) == 0xE5) {
            data[1] = 0x45;
        }

        if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xEB) {
            data[2] = 0x30;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x0A) {
            data[2] = 0x31;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xAD) {
            data[2] = 0x32;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x8F) {
            data[2] = 0x33;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x4E) {
            data[2] = 0x34;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xC7) {
            data[2] = 0x35;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xE7) {
            data[2] = 0x36;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x8A) {
            data[2] = 0x37;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xEF) {
            data[2] = 0x38;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xCF) {
            data[2] = 0x39;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x04) {
            data[2] = 0x2D;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0x61) {
            data[2] = 0x4C;
        } else if ((((byteOriData[5] & 0x0E) << 4) + (byteOriData[6] & 0x0F)) == 0xE4) {
            data[2] = 0x46;
        }

        if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xEB) {
            data[3] = 0x30;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x0A) {
            data[3] = 0x31;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xAD) {
            data[3] = 0x32;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x8F) {
            data[3] = 0x33;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x4E) {
            data[3] = 0x34;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xC7) {
            data[3] = 0x35;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xE7) {
            data[3] = 0x36;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x8A) {
            data[3] = 0x37;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xEF) {
            data[3] = 0x38;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0xCF) {
            data[3] = 0x39;
        } else if ((((byteOriData[7] & 0x0E) << 4) + (byteOriData[8] & 0x0F)) == 0x04) {
            data[3] = 0x2D;
        }

        // The P1 to P3 masks on bytes 3, 5 and 7 give positions 3, 2 and 1, with 0 when none is
        // set. Because each mask is 1, the masked values compare against 0 or 1 directly.
        if (((byteOriData[3] & P15_B03_b0_P1) == 0) && ((byteOriData[5] & P15_B05_b0_P2) == 0) && ((byteOriData[7] & P15_B07_b0_P3) == 0)) {
            data[4] = 0;
        } else if (((byteOriData[3] & P15_B03_b0_P1) == 0) && ((byteOriData[5] & P15_B05_b0_P2) == 0) && ((byteOriData[7] & P15_B07_b0_P3) == 1)) {
            data[4] = 1;
        } else if (((byteOriData[3] & P15_B03_b0_P1) == 0) && ((byteOriData[5] & P15_B05_b0_P2) == 1) && ((byteOriData[7] & P15_B07_b0_P3) == 0)) {
            data[4] = 2;
        } else if (((byteOriData[3] & P15_B03_b0_P1) == 1) && ((byteOriData[5] & P15_B05_b0_P2) == 0) && ((byteOriData[7] & P15_B07_b0_P3) == 0)) {
            data[4] = 3;
        } else {
            // With more than one decimal flag set, the whole remaining decode is skipped, as in
            // the 16-byte layout.
            data[4] = -1;
        }

        // Everything below runs only for a frame with at most one decimal flag.
        if (data[4] != -1) {
            switch (data[4]) {
                case 0: {
                    fRange00 = 1;
                    fRange00 *= 1000;
                    break;
                }
                case 1: {
                    fRange00 = 1;
                    fRange00 *= 100;
                    break;
                }
                case 2: {
                    fRange00 = 1;
                    fRange00 *= 10;
                    break;
                }
                case 3: {
                    fRange00 = 1;
                    fRange00 *= 1;
                    break;
                }
                default: {
                    fRange00 = 1;
                    fRange00 *= 1;
                    break;
                }
            }
            strRange00 = new StringBuffer("x").append(Integer.toString((int) fRange00)).toString();

            // A number is computed only when all four slots hold digits. A partly blank display
            // such as blank, 1, 2, 3 matches none of the patterns below and ends up as ER.
            if (data[0] >= 0x30 && data[0] <= 0x39 && data[1] >= 0x30 && data[1] <= 0x39 && data[2] >= 0x30 && data[2] <= 0x39 && data[3] >= 0x30 && data[3] <= 0x39) {
                int temp = 0;

                // For example, 1, 2, 3, 4 with the P2 flag gives 1234, which the switch below
                // turns into 12.34.
                temp = (data[0] - 0x30) * 1000 + (data[1] - 0x30) * 100 + (data[2] - 0x30) * 10 + (data[3] - 0x30) * 1;

                // Bit 0 of byte 1 negates the value before scaling.
                if ((byteOriData[1] & P15_B01_b0_NEG) == P15_B01_b0_NEG) {
                    temp = 0 - temp;
                }

                switch (data[4]) {
                    case 0: {
                        fValue00 = temp;
                        fValue00 /= 1;
                        strValue00 = Integer.toString((int) fValue00);
                        break;
                    }
                    case 1: {
                        fValue00 = temp;
                        fValue00 /= 10;
                        strValue00 = floatFormat2String(fValue00, "%.1f");
                        break;
                    }
                    case 2: {
                        fValue00 = temp;
                        fValue00 /= 100;
                        strValue00 = floatFormat2String(fValue00, "%.2f");
                        break;
                    }
                    case 3: {
                        fValue00 = temp;
                        fValue00 /= 1000;
                        strValue00 = floatFormat2String(fValue00, "%.3f");
                        break;
                    }
                    default: {
                        fValue00 = temp;
                        fValue00 /= 1000;
                        strValue00 = floatFormat2String(fValue00, "%.3f");
                        break;
                    }
                }
            } else if (data[0] == 0 && data[1] == 0x30 && data[2] == 0x4C && data[3] == 0) {
                // Blank, 0, L, blank gives the 0L text placed by the decimal position, with
                // VALUE_IS_0L.
                switch (data[4]) {
                    case 0: {
                        strValue00 = "0L";
                        break;
                    }
                    case 1: {
                        strValue00 = "0L.";
                        break;
                    }
                    case 2: {
                        strValue00 = "0.L";
                        break;
                    }
                    case 3: {
                        strValue00 = ".0L";
                        break;
                    }
                    default: {
                        strValue00 = ".0L";
                        break;
                    }
                }

                fValue00 = VALUE_IS_0L;
            } else if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0) {
                // All slots blank: VALUE_IS_NONE, with a spacing text that keeps the dot position.
                fValue00 = VALUE_IS_NONE;

                switch (data[4]) {
                    case 0: {
                        strValue00 = "   . ";
                        break;
                    }
                    case 1: {
                        strValue00 = "  .  ";
                        break;
                    }
                    case 2: {
                        strValue00 = " .   ";
                        break;
                    }
                    case 3: {
                        strValue00 = "    ";
                        break;
                    }
                    default: {
                        strValue00 = "    ";
                        break;
                    }
                }
            } else if (data[0] == 0x2D && data[1] == 0x2D && data[2] == 0x2D && data[3] == 0x2D) {
                // Dash patterns give VALUE_IS_NONE and a text of the same shape.
                fValue00 = VALUE_IS_NONE;
                strValue00 = "----";
            } else if (data[0] == 0 && data[1] == 0x2D && data[2] == 0x2D && data[3] == 0x2D) {
                fValue00 = VALUE_IS_NONE;
                strValue00 = " ---";
            } else if (data[0] == 0 && data[1] == 0 && data[2] == 0x2D && data[3] == 0x2D) {
                fValue00 = VALUE_IS_NONE;
                strValue00 = "  --";
            } else if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0x2D) {
                fValue00 = VALUE_IS_NONE;
                strValue00 = "   -";
            } else if (data[0] == 0 && data[1] == 0x45 && data[2] == 0x46 && data[3] == 0) {
                // Blank, E, F, blank gives the EF sentinel.
                fValue00 = VALUE_IS_EF;
                strValue00 = " EF ";
            } else {
                // Everything else, partial digit displays included, gives ER.
                fValue00 = VALUE_IS_ERR;
                strValue00 = " ER ";
            }

            // Bit 2 of byte 0 gives AUTO, and bits 3 and 2 of byte 11 give hold and adj.
            if ((byteOriData[0] & P15_B00_b2_AUTO) == P15_B00_b2_AUTO) {
                strAuto = "AUTO";
            }

            if ((byteOriData[0xB] & P15_B11_b3_HOLD) == P15_B11_b3_HOLD) {
                strHold = "hold";
            }

            if ((byteOriData[0xB] & P15_B11_b2_ADJ) == P15_B11_b2_ADJ) {
                strAdj = "adj";
            }

            // Bits 1 to 3 of byte 14 are read as one field: 0x8 gives MAX, 0xE gives both, and 0x2
            // gives MIN. Other combinations such as 0xA or 0x4 give neither.
            if ((byteOriData[0xE] & 0xE) == 0x8) {
                strMax = "MAX";
            } else if ((byteOriData[0xE] & 0xE) == 0xE) {
                strMax = "MAX";
                strMin = "MIN";
            } else if ((byteOriData[0xE] & 0xE) == 0x2) {
                strMin = "MIN";
            }

            // Bits 0 and 1 of byte 0: a value of 2 gives dc and 1 gives ac. A value of 3 or 0
            // leaves strDfs null, so volts and amps then get no function.
            if ((byteOriData[0x0] & 3) == P15_B00_b1_DC) {
                strDfs = "dc";
            } else if ((byteOriData[0x0] & 3) == P15_B00_b0_AC) {
                strDfs = "ac";
            }

            // Continuity overrides the AC/DC mode, and diode applies only when continuity is
            // clear.
            if ((byteOriData[0xa] & P15_B10_b3_CONT) == P15_B10_b3_CONT) {
                strDfs = "cont";
            } else if ((byteOriData[0x9] & P15_B09_b3_DIODE) == P15_B09_b3_DIODE) {
                strDfs = "diode";
            }


            // The unit bits sit in the same positions as in the 16-byte layout, and later matches
            // overwrite earlier ones.
            if (((byteOriData[0xa] & 1) == 1) && ((byteOriData[0xc] & 2) == 2)) {
                strUnit00 = "mV ";
            } else if (((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xc] & 2) == 2)) {
                strUnit00 = " V ";
            }
            if (((byteOriData[0x9] & 1) == 1) && ((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xc] & 1) == 1)) {
                strUnit00 = "\u03bcA ";
            } else if (((byteOriData[0x9] & 1) == 0) && ((byteOriData[0xa] & 1) == 1) && ((byteOriData[0xc] & 1) == 1)) {
                strUnit00 = "mA ";
            } else if (((byteOriData[0x9] & 1) == 0) && ((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xc] & 1) == 1)) {
                strUnit00 = " A ";
            }
            if (((byteOriData[0x9] & 4) == 0) && ((byteOriData[0xa] & 4) == 0) && ((byteOriData[0xc] & 4) == 4)) {
                strUnit00 = " Hz";
            } else if (((byteOriData[0x9] & 4) == 4) && ((byteOriData[0xa] & 4) == 0) && ((byteOriData[0xc] & 4) == 4)) {
                strUnit00 = "kHz";
            } else if (((byteOriData[0x9] & 4) == 0) && ((byteOriData[0xa] & 4) == 4) && ((byteOriData[0xc] & 4) == 4)) {
                strUnit00 = "MHz";
            }
            if ((byteOriData[0xa] & 2) == 2) {
                strUnit00 = " % ";
            }
            if (((byteOriData[0x9] & 4) == 0) && ((byteOriData[0xa] & 4) == 0) && ((byteOriData[0xb] & 2) == 2)) {
                strUnit00 = " \u03a9 ";
            } else if (((byteOriData[0x9] & 4) == 4) && ((byteOriData[0xa] & 4) == 0) && ((byteOriData[0xb] & 2) == 2)) {
                strUnit00 = "k\u03a9 ";
            } else if (((byteOriData[0x9] & 4) == 0) && ((byteOriData[0xa] & 4) == 4) && ((byteOriData[0xb] & 2) == 2)) {
                strUnit00 = "M\u03a9 ";
            }
            if (((byteOriData[0x9] & 2) == 2) && ((byteOriData[0x9] & 1) == 0) && ((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xb] & 1) == 1)) {
                strUnit00 = "nF ";
            } else if (((byteOriData[0x9] & 2) == 0) && ((byteOriData[0x9] & 1) == 1) && ((byteOriData[0xa] & 1) == 0) && ((byteOriData[0xb] & 1) == 1)) {
                strUnit00 = "\u03bcF ";
            } else if (((byteOriData[0x9] & 2) == 0) && ((byteOriData[0x9] & 1) == 0) && ((byteOriData[0xa] & 1) == 1) && ((byteOriData[0xb] & 1) == 1)) {
                strUnit00 = "mF ";
            }
            if (((byteOriData[0xd] & 2) == 2) && ((byteOriData[0xd] & 1) == 0)) {
                strUnit00 = "\u00b0C ";
            } else if (((byteOriData[0xd] & 2) == 0) && ((byteOriData[0xd] & 1) == 1)) {
                strUnit00 = "\u00b0F ";
            }

            // NCVD comes from bit 3 of byte 13 here, not from byte 15 as in the 16-byte layout.
            if ((byteOriData[0xd] & 8) == 8) {
                strUnit00 = "NCVD";
            }
            // hFE is checked after NCVD and therefore wins. No function check matches it, so
            // nFunPos stays FUN_NONE.
            if ((byteOriData[0xd] & 4) == 4) {
                strUnit00 = "hFE";
            }

            // Same mapping order as the 16-byte decoder, but without the ac_dc cases.
            nFunPos = FUN_NONE;
            if (strUnit00 == "mV " || strUnit00 == " V ") {
                if (strDfs == "dc") {
                    strFun = "DCV";
                    nFunPos = FUN_DCV;
                } else if (strDfs == "ac") {
                    strFun = "ACV";
                    nFunPos = FUN_ACV;
                }
            }
            if (strUnit00 == " \u03a9 " || strUnit00 == "k\u03a9 " || strUnit00 == "M\u03a9 ") {
                strFun = "OHM";
                nFunPos = FUN_OHM;
            }
            if (strDfs == "cont") {
                strFun = "CONT";
                nFunPos = FUN_CONT;
            }
            if (strDfs == "diode") {
                strFun = "DIODE";
                nFunPos = FUN_DIODE;
            }
            if (strUnit00 == "nF " || strUnit00 == "\u03bcF " || strUnit00 == "mF ") {
                strFun = "CAP";
                nFunPos = FUN_CAP;
            }
            if (strUnit00 == "\u03bcA ") {
                if (strDfs == "dc") {
                    strFun = "DCUA";
                    nFunPos = FUN_DCUA;
                } else if (strDfs == "ac") {
                    strFun = "ACUA";
                    nFunPos = FUN_ACUA;
                }
            }
            if (strUnit00 == "mA ") {
                if (strDfs == "dc") {
                    strFun = "DCMA";
                    nFunPos = FUN_DCMA;
                } else if (strDfs == "ac") {
                    strFun = "ACMA";
                    nFunPos = FUN_ACMA;
                }
            }
            // Amp readings get the texts DCA or ACA with the 10A function codes.
            if (strUnit00 == " A ") {
                if (strDfs == "dc") {
                    strFun = "DCA";
                    nFunPos = FUN_DC10A;
                } else if (strDfs == "ac") {
                    strFun = "ACA";
                    nFunPos = FUN_AC10A;
                }
            }
            if (strUnit00 == " Hz") {
                strFun = "HZ";
                nFunPos = FUN_HZ;
            }
            if (strUnit00 == " % ") {
                strFun = "DUTY";
                nFunPos = FUN_DUTY;
            }
            if (strUnit00 == "\u00b0C ") {
                strFun = "T.C";
                nFunPos = FUN_TEMPC;
            }
            if (strUnit00 == "\u00b0F ") {
                strFun = "T.F";
                nFunPos = FUN_TEMPF;
            }
            if (strUnit00 == "NCVD") {
                strFun = "NCVD";
                nFunPos = FUN_NCVD;
            }

            // Reached only for frames that passed the decimal check.
            calcMaxMinReading();
        }
    }

    /**
     * Decodes 15-entry frames whose indices 12 to 14 hold 0xDD, 0xEE, 0xFF, reading only indices 0
     * to 11. Digit slots are gathered from bits spread over several bytes. Unlike the other
     * segment decoders, a slot that matches no pattern reads as ASCII 0, so a blank digit counts
     * as zero. Bit 0 of bytes 1, 5, 9 and 10 carries flags and bit 3 of bytes 7 to 10 carries unit
     * bits.
     */
    private void decodeDataWith12Byte() {
        strProductID = "Meet Meter";

        int[] data = new int[5];

        // Defaulting each slot to ASCII 0 is why the patterns below test 0x30 where the other
        // decoders test 0.
        data[0] = 0x30;
        data[1] = 0x30;
        data[2] = 0x30;
        data[3] = 0x30;

        // The first slot can only become 1, 2 or 3, built from bit 3 of byte 0, bit 2 of byte 10
        // and bits 2 to 3 of byte 11. For example, byte 0 = 0x08, byte 10 = 0 and byte 11 = 0x08
        // give 0x80 + 0x08 = 0x88, which yields ASCII 1.
        if (((((byteOriData[0] & 8) << 4)  + ((byteOriData[10] & 4) << 4) + (byteOriData[11] & 0xC)) == 0x88)) {
            data[0] = 0x31;
        } else if (((((byteOriData[0] & 8) << 4)  + ((byteOriData[10] & 4) << 4) + (byteOriData[11] & 0xC)) == 0xC4)) {
            data[0] = 0x32;
        } else if (((((byteOriData[0] & 8) << 4)  + ((byteOriData[10] & 4) << 4) + (byteOriData[11] & 0xC)) == 0x8C)) {
            data[0] = 0x33;
        }

        // The second slot combines bits 1 to 2 of byte 1 (into bits 5 to 6), bit 1 of byte 3 (into
        // bit 4) and the low nibble of byte 2. It accepts digits, minus, E, L and F.
        if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x7D) {
            data[1] = 0x30;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x14) {
            data[1] = 0x31;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x5B) {
            data[1] = 0x32;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x1F) {
            data[1] = 0x33;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x36) {
            data[1] = 0x34;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x2F) {
            data[1] = 0x35;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x6F) {
            data[1] = 0x36;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x15) {
            data[1] = 0x37;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x7F) {
            data[1] = 0x38;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x3F) {
            data[1] = 0x39;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x02) {
            data[1] = 0x2D;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x6B) {
            data[1] = 0x45;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x68) {
            data[1] = 0x4C;
        } else if ((((byteOriData[1] & 6) << 4) + ((byteOriData[3] & 2) << 3) + (byteOriData[2] & 0x0F)) == 0x63) {
            data[1] = 0x46;
        }

        // The third slot combines bit 2 of byte 3 (into bit 6), bits 1 to 2 of byte 5 (into bits 4
        // to 5) and the low nibble of byte 4.
        if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x7B) {
            data[2] = 0x30;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x30) {
            data[2] = 0x31;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x5D) {
            data[2] = 0x32;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x3D) {
            data[2] = 0x33;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x36) {
            data[2] = 0x34;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x2F) {
            data[2] = 0x35;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x6F) {
            data[2] = 0x36;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x31) {
            data[2] = 0x37;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x7F) {
            data[2] = 0x38;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x3F) {
            data[2] = 0x39;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x04) {
            data[2] = 0x2D;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x4F) {
            data[2] = 0x45;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x4A) {
            data[2] = 0x4C;
        } else if ((((byteOriData[3] & 4) << 4) + ((byteOriData[5] & 6) << 3) + (byteOriData[4] & 0x0F)) == 0x47) {
            data[2] = 0x46;
        }

        // The fourth slot combines bits 1 to 3 of byte 6 (into bits 5 to 7), bit 1 of byte 8 (into
        // bit 4) and only the low three bits of byte 7. Bit 3 of byte 7 is left out because the
        // unit checks below read it.
        if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0xF5) {
            data[3] = 0x30;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0x14) {
            data[3] = 0x31;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0xD3) {
            data[3] = 0x32;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0x97) {
            data[3] = 0x33;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0x36) {
            data[3] = 0x34;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0xA7) {
            data[3] = 0x35;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0xE7) {
            data[3] = 0x36;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0x15) {
            data[3] = 0x37;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0xF7) {
            data[3] = 0x38;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0xB7) {
            data[3] = 0x39;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0x02) {
            data[3] = 0x2D;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0xE3) {
            data[3] = 0x45;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0xE0) {
            data[3] = 0x4C;
        } else if ((((byteOriData[6] & 14) << 4) + ((byteOriData[8] & 2) << 3) + (byteOriData[7] & 0x07)) == 0x63) {
            data[3] = 0x46;
        }

        // The decimal flags are bit 3 of bytes 1, 3 and 5: a flag on byte 5 alone gives position
        // 1, on byte 3 alone 2, on byte 1 alone 3, and no flag gives 0.
        if (((byteOriData[1] & 0x08) == 0) && ((byteOriData[3] & 0x08) == 0x00) && ((byteOriData[5] & 0x08) == 0x00)) {
            data[4] = 0;
        } else if (((byteOriData[1] & 0x08) == 0) && ((byteOriData[3] & 0x08) == 0x00) && ((byteOriData[5] & 0x08) == 0x08)) {
            data[4] = 1;
        } else if (((byteOriData[1] & 0x08) == 0) && ((byteOriData[3] & 0x08) == 0x08) && ((byteOriData[5] & 0x08) == 0x00)) {
            data[4] = 2;
        } else if (((byteOriData[1] & 0x08) == 0x08) && ((byteOriData[3] & 0x08) == 0x00) && ((byteOriData[5] & 0x08) == 0x00)) {
            data[4] = 3;
        } else {
            // Several decimal flags give -1 and skip everything below, leaving the defaults in
            // place and min/max untouched.
            data[4] = -1;
        }

        // Everything below runs only for a frame with at most one decimal flag.
        if (data[4] != -1) {
            switch (data[4]) {
                case 0: {
                    fRange00 = 1;
                    fRange00 *= 1000;
                    break;
                }
                case 1: {
                    fRange00 = 1;
                    fRange00 *= 100;
                    break;
                }
                case 2: {
                    fRange00 = 1;
                    fRange00 *= 10;
                    break;
                }
                case 3: {
                    fRange00 = 1;
                    fRange00 *= 1;
                    break;
                }
                default: {
                    fRange00 = 1;
                    fRange00 *= 1;
                    break;
                }
            }

            // Range text, for example "x1" for a flag on byte 1.
            strRange00 = new StringBuffer("x").append(Integer.toString((int) fRange00)).toString();

            // Blank slots already read as 0, so a partly lit display also passes this digit test.
            if (data[0] >= 0x30 && data[0] <= 0x39 && data[1] >= 0x30 && data[1] <= 0x39 && data[2] >= 0x30 && data[2] <= 0x39 && data[3] >= 0x30 && data[3] <= 0x39) {
                int temp = 0;

                // For example, slots 0, 1, 2, 3 with the byte 3 flag give 123 / 100 = 1.23.
                temp = (data[0] - 0x30) * 1000 + (data[1] - 0x30) * 100 + (data[2] - 0x30) * 10 + (data[3] - 0x30) * 1;

                // The sign comes from bit 2 of byte 0, not from byte 1 as in the other segment
                // layouts.
                if ((byteOriData[0] & 4) == 4) {
                    temp = 0 - temp;
                }

                switch (data[4]) {
                    case 0: {
                        fValue00 = temp;
                        fValue00 /= 1;
                        strValue00 = Integer.toString((int) fValue00);
                        break;
                    }
                    case 1: {
                        fValue00 = temp;
                        fValue00 /= 10;
                        strValue00 = floatFormat2String(fValue00, "%.1f");
                        break;
                    }
                    case 2: {
                        fValue00 = temp;
                        fValue00 /= 100;
                        strValue00 = floatFormat2String(fValue00, "%.2f");
                        break;
                    }
                    case 3: {
                        fValue00 = temp;
                        fValue00 /= 1000;
                        strValue00 = floatFormat2String(fValue00, "%.3f");
                        break;
                    }
                    default: {
                        fValue00 = temp;
                        fValue00 /= 1000;
                        strValue00 = floatFormat2String(fValue00, "%.3f");
                        break;
                    }
                }
            } else if (data[0] == 0x30 && data[1] == 0x30 && data[2] == 0x4C && data[3] == 0x30) {
                // 0, 0, L, 0 gives the 0L text placed by the decimal position, with VALUE_IS_0L.
                switch (data[4]) {
                    case 0: {
                        strValue00 = "0L";
                        break;
                    }
                    case 1: {
                        strValue00 = "0L.";
                        break;
                    }
                    case 2: {
                        strValue00 = "0.L";
                        break;
                    }
                    case 3: {
                        strValue00 = ".0L";
                        break;
                    }
                    default: {
                        strValue00 = ".0L";
                        break;
                    }
                }

                fValue00 = VALUE_IS_0L;
            } else if (data[0] == 0x30 && data[1] == 0x30 && data[2] == 0x30 && data[3] == 0x30) {
                fValue00 = VALUE_IS_NONE;

                switch (data[4]) {
                    case 0: {
                        strValue00 = "   . ";
                        break;
                    }
                    case 1: {
                        strValue00 = "  .  ";
                        break;
                    }
                    case 2: {
                        strValue00 = " .   ";
                        break;
                    }
                    case 3: {
                        strValue00 = "    ";
                        break;
                    }
                    default: {
                        strValue00 = "    ";
                        break;
                    }
                }
            } else if (data[0] == 0x2D && data[1] == 0x2D && data[2] == 0x2D && data[3] == 0x2D) {
                // Dash patterns give VALUE_IS_NONE; the shorter ones expect ASCII 0 in the leading
                // slots.
                fValue00 = VALUE_IS_NONE;
                strValue00 = "----";
            } else if (data[0] == 0x30 && data[1] == 0x2D && data[2] == 0x2D && data[3] == 0x2D) {
                fValue00 = VALUE_IS_NONE;
                strValue00 = " ---";
            } else if (data[0] == 0x30 && data[1] == 0x30 && data[2] == 0x2D && data[3] == 0x2D) {
                fValue00 = VALUE_IS_NONE;
                strValue00 = "  --";
            } else if (data[0] == 0x30 && data[1] == 0x30 && data[2] == 0x30 && data[3] == 0x2D) {
                fValue00 = VALUE_IS_NONE;
                strValue00 = "   -";
            } else if (data[0] == 0x30 && data[1] == 0x45 && data[2] == 0x46 && data[3] == 0x30) {
                // 0, E, F, 0 gives the EF sentinel.
                fValue00 = VALUE_IS_EF;
                strValue00 = " EF ";
            } else {
                // Any other mix gives ER.
                fValue00 = VALUE_IS_ERR;
                strValue00 = " ER ";
            }

            // Bit 0 of byte 1 gives AUTO; it is also the neighbour of the decimal flag in bit 3 of
            // the same byte.
            if ((byteOriData[1] & 0x1) == 0x1) {
                strAuto = "AUTO";
            }

            // Bit 0 of byte 10 puts "tx" rather than "hold" into strHold.
            if ((byteOriData[10] & 0x1) == 0x1) {
                strHold = "tx";
            }

            // Bit 0 of byte 9 gives the adj text.
            if ((byteOriData[9] & 0x1) == 0x1) {
                strAdj = "adj";
            }

            // Bit 0 of bytes 6, 11 and 8: byte 6 alone gives MAX, all three give both, and byte 11
            // alone gives MIN. Other combinations give neither.
            if (((byteOriData[6] & 0x1) == 0x1) && ((byteOriData[11] & 0x1) == 0x0) && ((byteOriData[8] & 0x1) == 0x0)) {
                strMax = "MAX";
            } else if (((byteOriData[6] & 0x1) == 0x1) && ((byteOriData[11] & 0x1) == 0x1) && ((byteOriData[8] & 0x1) == 0x1)) {
                strMax = "MAX";
                strMin = "MIN";
            } else if ((byteOriData[6] & 0x1) == 0x0 && ((byteOriData[11] & 0x1) == 0x1) && ((byteOriData[8] & 0x1) == 0x0)) {
                strMin = "MIN";
            }

            // Bits 0 and 1 of byte 0: 1 gives dc and 2 gives ac, the reverse of the assignment in
            // the 15-byte decoder.
            if ((byteOriData[0] & 3) == 1) {
                strDfs = "dc";
            } else if ((byteOriData[0] & 3) == 2) {
                strDfs = "ac";
            }

            // Bit 0 of byte 5 gives continuity, which overrides the AC/DC mode. Bit 0 of byte 3
            // gives diode only when continuity is clear.
            if ((byteOriData[5] & 1) == 1) {
                strDfs = "cont";
            } else if ((byteOriData[3] & 1) == 1) {
                strDfs = "diode";
            }

            // Bit 3 of byte 9 marks volts, and bit 3 of byte 7 selects mV.
            if (((byteOriData[7] & 8) == 8) && ((byteOriData[9] & 8) == 8)) {
                strUnit00 = "mV ";
            } else if (((byteOriData[7] & 8) == 0) && ((byteOriData[9] & 8) == 8)) {
                strUnit00 = " V ";
            }
            // Bit 3 of byte 10 marks current. Bit 3 of byte 8 selects μ and bit 3 of byte 7
            // selects m; with both set, no current unit is assigned.
            if (((byteOriData[7] & 8) == 0) && ((byteOriData[8] & 8) == 8) && ((byteOriData[10] & 8) == 8)) {
                strUnit00 = "\u03bcA ";
            } else if (((byteOriData[7] & 8) == 8) && ((byteOriData[8] & 8) == 0) && ((byteOriData[10] & 8) == 8)) {
                strUnit00 = "mA ";
            } else if (((byteOriData[7] & 8) == 0) && ((byteOriData[8] & 8) == 0) && ((byteOriData[10] & 8) == 8)) {
                strUnit00 = " A ";
            }
            // Resistance prefix: byte 11 bit 1 marks ohms, then byte 9 bit 1 gives kΩ, byte 10 bit
            // 1 gives MΩ, neither gives Ω; both set assigns no ohm unit.
            if ((byteOriData[9] & 2) == 0) {
                if ((byteOriData[10] & 2) == 0) {
                    if ((byteOriData[11] & 2) == 2) {
                        strUnit00 = " \u03a9 ";
                    }
                } else if ((byteOriData[11] & 2) == 2) {
                    strUnit00 = "M\u03a9 ";
                }
            } else if ((byteOriData[9] & 2) == 2) {
                if ((byteOriData[10] & 2) == 0) {
                    if ((byteOriData[11] & 2) == 2) {
                        strUnit00 = "k\u03a9 ";
                    }
                }
            }

            // Bit 2 of byte 8 alone gives °C and bit 2 of byte 9 alone gives °F; these overwrite
            // any unit chosen above.
            if ((byteOriData[8] & 4) == 4) {
                if ((byteOriData[9] & 4) == 0) {
                    strUnit00 = "\u00b0C ";
                }
            } else if ((byteOriData[8] & 4) == 0) {
                if ((byteOriData[9] & 4) == 4) {
                    strUnit00 = "\u00b0F ";
                }
            }

            // AC mode with no decimal flag (range 1000), no AUTO and no unit turns the unit into a
            // single space, which the last function check maps to NCVD. Example: byte 0 bits 0 to
            // 1 = 2, no decimal flags, bit 0 of byte 1 clear and no unit bits give strFun NCVD and
            // nFunPos FUN_NCVD.
            if (strDfs == "ac") {
                if (fRange00 == 1000) {
                    if (strAuto == null) {
                        if (strUnit00 == null) {
                            strUnit00 = " ";
                        }
                    }
                }
            }

            // Same mapping order as the 15-byte decoder: separate if statements, last match wins,
            // and dc or ac only.
            nFunPos = FUN_NONE;
            if (strUnit00 == "mV " || strUnit00 == " V ") {
                if (strDfs == "dc") {
                    strFun = "DCV";
                    nFunPos = FUN_DCV;
                } else if (strDfs == "ac") {
                    strFun = "ACV";
                    nFunPos = FUN_ACV;
                }
            }
            if (strUnit00 == " \u03a9 " || strUnit00 == "k\u03a9 " || strUnit00 == "M\u03a9 ") {
                strFun = "OHM";
                nFunPos = FUN_OHM;
            }
            if (strDfs == "cont") {
                strFun = "CONT";
                nFunPos = FUN_CONT;
            }
            if (strDfs == "diode") {
                strFun = "DIODE";
                nFunPos = FUN_DIODE;
            }
            if (strUnit00 == "nF " || strUnit00 == "\u03bcF " || strUnit00 == "mF ") {
                strFun = "CAP";
                nFunPos = FUN_CAP;
            }
            if (strUnit00 == "\u03bcA ") {
                if (strDfs == "dc") {
                    strFun = "DCUA";
                    nFunPos = FUN_DCUA;
                } else if (strDfs == "ac") {
                    strFun = "ACUA";
                    nFunPos = FUN_ACUA;
                }
            }
            if (strUnit00 == "mA ") {
                if (strDfs == "dc") {
                    strFun = "DCMA";
                    nFunPos = FUN_DCMA;
                } else if (strDfs == "ac") {
                    strFun = "ACMA";
                    nFunPos = FUN_ACMA;
                }
            }
            if (strUnit00 == " A ") {
                if (strDfs == "dc") {
                    strFun = "DCA";
                    nFunPos = FUN_DC10A;
                } else if (strDfs == "ac") {
                    strFun = "ACA";
                    nFunPos = FUN_AC10A;
                }
            }
            if (strUnit00 == " Hz") {
                strFun = "HZ";
                nFunPos = FUN_HZ;
            }
            if (strUnit00 == " % ") {
                strFun = "DUTY";
                nFunPos = FUN_DUTY;
            }
            if (strUnit00 == "\u00b0C ") {
                strFun = "T.C";
                nFunPos = FUN_TEMPC;
            }
            if (strUnit00 == "\u00b0F ") {
                strFun = "T.F";
                nFunPos = FUN_TEMPF;
            }
            // Only the single-space unit set by the AC rule above reaches this branch.
            if (strUnit00 == " ") {
                strFun = "NCVD";
                nFunPos = FUN_NCVD;
            }

            // Reached only for frames that passed the decimal check.
            calcMaxMinReading();
        }
    }

    /**
     * float按pattern格式转换成字符串
     */
    private String floatFormat2String(float value, String pattern) {
        // Locale.ENGLISH keeps the decimal separator a point whatever the device's default locale
        // is. The decoders pass "%.1f", "%.2f" or "%.3f", so 1.5f with "%.3f" gives "1.500".
        return String.format(Locale.ENGLISH, pattern, value);
    }
}
