/*
 * Decodes frames received from a connected meter into public fields that the caller reads back.
 * The caller places the frame as unsigned byte values (0 to 255) in byteFFF0Rx and its length in
 * nFFF0RxSize. decodeFFF0RxData picks a frame family by length, header byte and marker bytes, then
 * checks an 8-bit additive checksum. Meter readings go to a per-device decoder that is created on
 * first use, and setCommonData copies that decoder's outputs into the shared strLogger, button and
 * device-type fields; logger, file, version, alarm and locker replies are parsed in place. The
 * outcome lands in nDecodeStatus as a RET_ or ERR_ code, and the read counters carry over between
 * calls, so frames must reach one instance in arrival order. getDevImage then maps the decoded
 * device type and product ID to an icon name and depends on a prior decode.
 */
package com.jalritec.iProtocol;

import com.jalritec.Devices.Meet_iDMMD;
import com.jalritec.Devices.Meet_iFCCS;
import com.jalritec.Devices.Meet_iGas;
import com.jalritec.Devices.Meet_iLocker;
import com.jalritec.Devices.Meet_iMetalAC;
import com.jalritec.Devices.Meet_iMoisture;
import com.jalritec.Devices.Meet_iNCCV;
import com.jalritec.Devices.Meet_iPBilling;
import com.jalritec.Devices.Meet_iRGB;
import com.jalritec.Devices.Meet_iThermo;
import com.jalritec.Devices.Meet_iThermoCouple;

import java.text.DecimalFormat;

/**
 * Every result is a public mutable field that persists between calls, so each decode overwrites
 * only the fields its frame family touches and leaves the rest from earlier frames.
 */
public class iProtocol	
{
    /**
     * Opcode that logger reply frames (header 0xB6) carry in byte 2; the decoder compares byte 2
     * against these LOGGER_CMD_ values to choose how to parse the rest.
     */
    public static final int LOGGER_CMD_GET_TASKINFO = 0x01;
    /**
     * The LOGGER_TASK_ALARM values are single-bit flags, one high bit and one low bit for each of
     * three alarm channels. The meter branches OR them into alarm_mode, which is then passed as
     * text into strLogger11.
     */
    public static final int LOGGER_TASK_NORMAL = 0x00;
    public static final int LOGGER_TASK_ALARM0_HI = 0x01;
    public static final int LOGGER_TASK_ALARM0_LO = 0x02;
    public static final int LOGGER_TASK_ALARM1_HI = 0x04;
    public static final int LOGGER_TASK_ALARM1_LO = 0x08;
    public static final int LOGGER_TASK_ALARM2_HI = 0x10;
    public static final int LOGGER_TASK_ALARM2_LO = 0x20;

    public static final int LOGGER_CMD_SET_TASKINFO = 0x12;
    public static final int LOGGER_CMD_SET_READRANGE = 0x13;
    public static final int LOGGER_CMD_SET_ERASEFLASH = 0x15;
    public static final int LOGGER_CMD_SET_TASKSTART = 0x16;

    public static final int LOGGER_CMD_GET_FILECOUNT = 0x1B;
    public static final int LOGGER_CMD_GET_FILEINFO = 0x1C;
    public static final int LOGGER_CMD_GET_FILEINFO_ACK = 0x1D;
    public static final int LOGGER_CMD_GET_DATETIME = 0x1E;
    public static final int LOGGER_CMD_SET_DATETIME = 0x1F;
    public static final int LOGGER_CMD_SET_EXITLOGGER = 0x17;
    public static final int LOGGER_CMD_SET_OPENLOGGER = 0x18;

    /**
     * Compared against byte 3 of 0xB5 reply frames, where they only select the matching
     * RET_REMOTE_PRESS_KEY acknowledgement.
     */
    public static final int REMOTE_CMD_KEY_PRESS0 = 0x60;
    public static final int REMOTE_CMD_KEY_PRESS1 = 0x61;

    /**
     * These APP2METER and SYSTEM opcodes are also compared against a fixed byte of a reply frame:
     * byte 3 for 0xB5 frames and byte 2 for 0xBD version frames.
     */
    public static final int APP2METER_CMD_SET_KEY = 0x00;
    public static final int APP2METER_CMD_SET_ALARM = 0x41;
    public static final int APP2METER_CMD_GET_ALARM = 0x42;
    public static final int SYSTEM_CMD_GET_VERSION = 0x31;


    /**
     * All RET_ codes, including those further down, are distinct, so a caller can switch on
     * nDecodeStatus after each decode to learn which kind of frame arrived.
     */
    public static final int RET_FILECOUNT_GET_ACK = 0x08;
    public static final int RET_FILEINFO_GET_ACK = 0x09;
    public static final int RET_BLE_VER_GET_ACK = 0x0A;

    public static final int RET_METER_ALARM_GET_ACK = 0x0B;
    public static final int RET_METER_ALARM_SET_ACK = 0x0C;


    public static final int RET_LOGGER_EXIT_ACK = 0x07;
    public static final int RET_LOGGER_OPEN_ACK = 0x06;
    /**
     * RET_LOGGER_DATA_PKG0 marks a logger read-range record (timestamp plus index), and
     * RET_LOGGER_DATA_PKG1 marks a good meter reading taken while isOpenLogger is true.
     */
    public static final int RET_LOGGER_DATA_PKG0 = 0x05;
    public static final int RET_LOGGER_DATA_PKG1 = 0x01;

    /**
     * RET_METER_NORMAL_DATA is a good meter reading with the logger closed. The negative ERR_
     * codes cannot collide with any RET_ value; ERR_DECODE_DATA_PROTOCOL is also the starting
     * value of each decode and stays put when no frame family matches.
     */
    public static final int RET_METER_NORMAL_DATA = 0x00;
    public static final int ERR_METER_NORMAL_DATA = -1;
    public static final int ERR_LOGGER_DATA_PKG1 = -2;
    public static final int ERR_LOGGER_DATA_PROTOCOL = -3;
    public static final int ERR_DECODE_DATA_PROTOCOL = -4;

    public static final int RET_TASK_INFO_GET_ACK = 0x02;
    public static final int RET_TASK_INFO_SET_ACK = 0x03;
    public static final int RET_TASK_START_SET_ACK = 0x04;
    public static final int RET_REMOTE_PRESS_KEY0_ACK = 0x14;
    public static final int RET_REMOTE_PRESS_KEY1_ACK = 0x15;

    /**
     * Set and cleared only by the open-logger and exit-logger replies, and then read at the end of
     * every meter decode to choose between the logger and the normal status codes.
     */
    public boolean isOpenLogger = false;
    public boolean isGetEnoughInfo = false;

    /**
     * Text timestamps built from six consecutive frame bytes as year+2000/MM/DD HH:MM:SS, with
     * each part after the year padded to two digits.
     */
    public String strTaskDataTime;
    public String strFileDateTimeStart;
    public String strFileDateTimeEnd;

    /**
     * Index of the last accepted logger record. -1 means no record has been accepted yet, so the
     * first read-range reply seeds it, and after that it only moves up one step at a time.
     */
    public int nLoggerCurReadCount = -1;
    /**
     * Record indexes read from a file-info reply as big-endian 16-bit values from two consecutive
     * bytes.
     */
    public int nFileDataStart = -1;
    public int nFileDataEnd = -1;
    /**
     * Index of the current file during a file listing. -1 lets the next file-info reply seed it; a
     * file-count reply resets it to -1 and stores the total in nFileMaxReadCount.
     */
    public int nFileCurReadCount = -1;
    public int nFileMaxReadCount = -1;
    /**
     * Two-bit mode taken from the top bits of byte 17 of a file-info reply, so its range is 0 to
     * 3.
     */
    public int nFileMode = -1;
    /**
     * Task settings from a get-task-info reply. When the reply reports no flash, they are reset to
     * -1 or 0 and isHaveFlash becomes false.
     */
    public int nTaskMode;
    public int nTaskSampling;
    public int nTaskLimit;
    public int nTaskCount;
    public int nTaskMaxCount;
    public boolean isTaskStart;
    public boolean isHaveFlash;

    /**
     * Input of decodeFFF0RxData. The caller writes the frame length here and the frame bytes into
     * byteFFF0Rx before each call. Each element is expected to be an unsigned byte value, because
     * the header tests compare against constants such as 0xB4.
     */
    public int nFFF0RxSize;
    public int byteFFF0Rx[] = new int[40];

    /**
     * Product and module bytes of the last recognised frame. Most families copy them from bytes 3
     * and 4, the 0xB5 replies from bytes 1 and 2, and two families assign fixed values instead.
     */
    public int byteProductID;
    public int byteModuleID;

    /**
     * Display strings shared by all device types. 00 to 02 come from logger read-range records, 03
     * to 11 from setCommonData, and 11 carries the alarm or max/min code as decimal text.
     */
    public String strLogger00;
    public String strLogger01;
    public String strLogger02;
    public String strLogger03;
    public String strLogger04;
    public String strLogger05;
    public String strLogger06;
    public String strLogger07;
    public String strLogger08;
    public String strLogger09;
    public String strLogger10;
    public String strLogger11;
    /**
     * Button titles and tags copied from the active device decoder. A single space and 0xFF are
     * their starting values, and the iPBilling branch sets them back to these values.
     */
    public String strBtnTitle01 = " ";
    public String strBtnTitle02 = " ";
    public String strBtnTitle03 = " ";
    public String strBtnTitle04 = " ";
    public String strBtnTitle05 = " ";

    public int nBtnTag01 = 0xFF;
    public int nBtnTag02 = 0xFF;
    public int nBtnTag03 = 0xFF;
    public int nBtnTag04 = 0xFF;
    public int nBtnTag05 = 0xFF;

    /**
     * Result code of the last decodeFFF0RxData call, set to one of the RET_ or ERR_ constants.
     */
    public int nDecodeStatus = -1;
    /**
     * Device type name written by setCommonData. getDevImage uses it to choose which decoder
     * object to read.
     */
    public String strDevType;
    public String strDevImageName = null;
    /**
     * Updated only by a 5-byte 0xB8 frame with a valid checksum, from whether byte 2 is zero.
     */
    public boolean isSocketEnable = false;
    /**
     * Big-endian 16-bit version taken from bytes 3 and 4 of a 0xBD version reply.
     */
    public int nVersionNumber = -1;
    public int nFunPos = -1;

    /**
     * Alarm configuration copied by setAlarmData from the device decoder after an alarm query
     * reply; -1 and null mean no reply has been decoded yet.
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

    public float fAlarm0L = -1.0f;
    public float fAlarm0H = -1.0f;
    public float fAlarm1L = -1.0f;
    public float fAlarm1H = -1.0f;
    public float fAlarm2L = -1.0f;
    public float fAlarm2H = -1.0f;

    /**
     * Alarm limits and which channels can be set, copied by setAlarmAdvanceSet from the thermo,
     * gas, thermocouple and FCCS decoders after each of their readings.
     */
    public boolean isAlarm0CanSet = false;
    public boolean isAlarm1CanSet = false;
    public boolean isAlarm2CanSet = false;
    public float fAlarm0Min = 0.0f;
    public float fAlarm0Max = 0.0f;
    public float fAlarm1Min = 0.0f;
    public float fAlarm1Max = 0.0f;
    public float fAlarm2Min = 0.0f;
    public float fAlarm2Max = 0.0f;

    /**
     * One decoder object per device family. Each is created the first time a matching frame
     * arrives and reused afterwards, so any state it keeps between frames carries over.
     */
    public Meet_iDMMD iDMMD_t;
    public Meet_iMoisture iMoisture_t;
    public Meet_iMetalAC iMetalAC_t;
    public Meet_iThermo iThermo_t;
    public Meet_iGas iGas_t;
    public Meet_iThermoCouple iThermoCouple_t;
    public Meet_iRGB iRGB_t;
    public Meet_iNCCV iNCCV_t;
    public Meet_iFCCS iFCCS_t;
    public Meet_iPBilling iPBilling_t;
    public Meet_iLocker iLocker_t;

    /**
     * Does nothing; every field starts at its declared value, and each device decoder is created
     * later, the first time its frame family is seen.
     */
    public iProtocol()
    {
    }

    /**
     * Locker opcodes compared against byte 3 of 0xB5 reply frames; the GET variants also pass the
     * frame to an iLocker decoder method.
     */
    public static final int LOCKER_CMD_GET_MODE = 0x50;
    public static final int LOCKER_CMD_GET_USER1 = 0x51;
    public static final int LOCKER_CMD_GET_USER2 = 0x52;
    public static final int LOCKER_CMD_SET_OPEN = 0x53;
    public static final int LOCKER_CMD_GET_OPEN = 0x54;
    public static final int LOCKER_CMD_SET_USER1 = 0x55;
    public static final int LOCKER_CMD_SET_USER2 = 0x56;
    public static final int LOCKER_CMD_SET_ALARM = 0x57;
    public static final int LOCKER_CMD_GET_LOG0 = 0x58;

    /**
     * Acknowledgement codes stored in nDecodeStatus for the locker opcodes above, one for each
     * opcode.
     */
    public static final int RET_LOCKER_MODE_GET_ACK = 0x0D;
    public static final int RET_LOCKER_USER1_GET_ACK = 0x0E;
    public static final int RET_LOCKER_USER2_GET_ACK = 0x0F;
    public static final int RET_LOCKER_OPEN_SET_ACK = 0x10;
    public static final int RET_LOCKER_OPEN_GET_ACK = 0x11;
    public static final int RET_LOCKER_USER1_SET_ACK = 0x12;
    public static final int RET_LOCKER_USER2_SET_ACK = 0x13;
    public static final int RET_LOCKER_ALARM_SET_ACK = 0x16;
    public static final int RET_LOCKER_LOG0_GET_ACK = 0x17;

    /**
     * Copies one decoder's outputs into the shared fields in a fixed position order: device type,
     * then strLogger03 to strLogger11, then five titles and five tags. Each caller passes its
     * decoder's fields in that order, with null for display slots its device does not fill.
     */
    private void setCommonData( String dt,
                                String v03,String v04,String v05,String v06,String v07,String v08,String v09,String v10,String v11,
                                String btn01,String btn02,String btn03,String btn04,String btn05,
                                int btn_tag01 ,int btn_tag02,int btn_tag03,int btn_tag04,int btn_tag05){
        strDevType = dt;

        strLogger03 = v03;
        strLogger04 = v04;
        strLogger05 = v05;
        strLogger06 = v06;
        strLogger07 = v07;
        strLogger08 = v08;
        strLogger09 = v09;
        strLogger10 = v10;
        strLogger11 = v11;

        strBtnTitle01 = btn01;
        strBtnTitle02 = btn02;
        strBtnTitle03 = btn03;
        strBtnTitle04 = btn04;
        strBtnTitle05 = btn05;

        nBtnTag01 = btn_tag01;
        nBtnTag02 = btn_tag02;
        nBtnTag03 = btn_tag03;
        nBtnTag04 = btn_tag04;
        nBtnTag05 = btn_tag05;
    }

    /**
     * Copies the three-channel alarm settings decoded from an alarm query reply into the shared
     * alarm fields. Arguments are grouped by kind (mode name, mode number, low flag, high flag,
     * low value, high value), with channels 0, 1 and 2 inside each group.
     */
    private void setAlarmData( String am0,String am1,String am2 ,
                               int am0_t,int am1_t,int am2_t,
                               boolean am0_l,boolean am1_l,boolean am2_l,
                               boolean am0_h,boolean am1_h,boolean am2_h ,
                               float f0l,float f1l,float f2l,
                               float f0h,float f1h,float f2h){
        strAlarm0Mode = am0;
        strAlarm1Mode = am1;
        strAlarm2Mode = am2;

        nAlarm0Mode = am0_t;
        nAlarm1Mode = am1_t;
        nAlarm2Mode = am2_t;

        isAlarm0L = am0_l;
        isAlarm1L = am1_l;
        isAlarm2L = am2_l;

        isAlarm0H = am0_h;
        isAlarm1H = am1_h;
        isAlarm2H = am2_h;

        fAlarm0L = f0l;
        fAlarm1L = f1l;
        fAlarm2L = f2l;

        fAlarm0H = f0h;
        fAlarm1H = f1h;
        fAlarm2H = f2h;
    }

    /**
     * Copies which alarm channels can be set and each channel's allowed minimum and maximum into
     * the shared fields, in the order channel 0 min/max, channel 1, channel 2.
     */
    private void setAlarmAdvanceSet(boolean a0, boolean a1, boolean a2,
                                    float f0_min,float f0_max,float f1_min,float f1_max,float f2_min,float f2_max){
        isAlarm0CanSet = a0;
        isAlarm1CanSet = a1;
        isAlarm2CanSet = a2;
        fAlarm0Min = f0_min;
        fAlarm0Max = f0_max;
        fAlarm1Min = f1_min;
        fAlarm1Max = f1_max;
        fAlarm2Min = f2_min;
        fAlarm2Max = f2_max;
    }

    /**
     * Classifies the frame in byteFFF0Rx by size, header and trailer bytes through one long
     * if/else chain in which the first match wins, then decodes it. Meter families record their
     * result in protocol_decode_status (0 ok, 1 checksum error), which the block at the end turns
     * into nDecodeStatus. Reply families set nDecodeStatus directly, so that end block is skipped
     * for them.
     */
    public void decodeFFF0RxData(){
        int i;
        byte cs;
        int tmp;
        int alarm_mode;
        // Starting from the error code means any frame that matches no family, or a reply whose
        // checksum fails, leaves nDecodeStatus at ERR_DECODE_DATA_PROTOCOL.
        nDecodeStatus = ERR_DECODE_DATA_PROTOCOL;
        //0: meter data decoded, 1: checksum error
        int protocol_decode_status = ERR_DECODE_DATA_PROTOCOL;
        // Accepts five DMMD layouts: framed 20- and 18-byte forms with header 0xB4, and 15- and
        // 16-byte forms recognised only by the high nibbles of their first, middle and last bytes.
        if((nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xB4 && byteFFF0Rx[1] == 0x10 && byteFFF0Rx[4] == 0x01 && byteFFF0Rx[19] == 0xFF)||
                (nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 && byteFFF0Rx[1] == 0x12 && byteFFF0Rx[3] == 0x10 && byteFFF0Rx[17] == 0xFF)||
                (nFFF0RxSize == 15 && (byteFFF0Rx[0] & 0xF0) == 0x10 && (byteFFF0Rx[7] & 0xF0) == 0x80 && (byteFFF0Rx[14] & 0xF0) == 0xF0)||
                (nFFF0RxSize == 16 && (byteFFF0Rx[0] & 0xF0) == 0x00 && (byteFFF0Rx[7] & 0xF0) == 0x70 && (byteFFF0Rx[15] & 0xF0) == 0xF0)||
                (nFFF0RxSize == 15 && (byteFFF0Rx[0] & 0xF0) == 0x10 && (byteFFF0Rx[7] & 0xF0) == 0x80 && byteFFF0Rx[12] == 0xDD &&  byteFFF0Rx[13] == 0xEE && byteFFF0Rx[14] == 0xFF)){

            // The decoder is created on first use so that later frames reuse any state it keeps.
            if( iDMMD_t == null ){
                iDMMD_t = new Meet_iDMMD();
            }
            // cs is a byte, so each addition wraps modulo 256. For example, bytes summing to 0x1A3
            // leave cs at 0xA3 (-93 as a signed byte), and the stored checksum is cast to byte
            // too, so both sides compare as -93.
            cs = 0;
            if(nFFF0RxSize == 20 ){
                byteProductID = byteFFF0Rx[4];
                byteModuleID = byteFFF0Rx[5];
                // The 20-byte layout sums bytes 1 to 17 and leaves out the 0xB4 header, unlike the
                // 18-byte layout, which sums from byte 0; the checksum sits in byte 18.
                for(i = 1 ; i < 18 ; i++)
                { cs += byteFFF0Rx[i]; }
                // The frame reaches the device decoder only if its checksum matches; on a mismatch
                // the shared display fields keep their old values until the end block writes the
                // checksum-error text.
                if(cs == (byte)byteFFF0Rx[18])
                {
                    iDMMD_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                    // The fixed "0" in the last display slot means no alarm or max/min code for
                    // these layouts.
                    setCommonData("iDMMD" ,
                            iDMMD_t.strFun,iDMMD_t.strValue00,iDMMD_t.strUnit00,iDMMD_t.strProductID,iDMMD_t.strValue01,
                            iDMMD_t.strUnit01,iDMMD_t.strValue02,iDMMD_t.strUnit02,"0",
                            iDMMD_t.strButtonTitle01,iDMMD_t.strButtonTitle02,iDMMD_t.strButtonTitle03,iDMMD_t.strButtonTitle04,iDMMD_t.strButtonTitle05,
                            iDMMD_t.nButtonTag01,iDMMD_t.nButtonTag02,iDMMD_t.nButtonTag03,iDMMD_t.nButtonTag04,iDMMD_t.nButtonTag05);
                    protocol_decode_status = 0;
                }else {
                    protocol_decode_status = 1;
                }
            }else if(nFFF0RxSize == 18 ){
                // The 18-byte layout puts the product and module bytes one position earlier than
                // the 20-byte layout, and its checksum in byte 16.
                byteProductID = byteFFF0Rx[3];
                byteModuleID = byteFFF0Rx[4];
                for(i = 0 ; i < 16 ; i++)
                { cs += byteFFF0Rx[i]; }
                if(cs == (byte)byteFFF0Rx[16])
                {
                    iDMMD_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                    setCommonData("iDMMD" ,
                            iDMMD_t.strFun,iDMMD_t.strValue00,iDMMD_t.strUnit00,iDMMD_t.strProductID,iDMMD_t.strValue01,
                            iDMMD_t.strUnit01,iDMMD_t.strValue02,iDMMD_t.strUnit02,"0",
                            iDMMD_t.strButtonTitle01,iDMMD_t.strButtonTitle02,iDMMD_t.strButtonTitle03,iDMMD_t.strButtonTitle04,iDMMD_t.strButtonTitle05,
                            iDMMD_t.nButtonTag01,iDMMD_t.nButtonTag02,iDMMD_t.nButtonTag03,iDMMD_t.nButtonTag04,iDMMD_t.nButtonTag05);
                    protocol_decode_status = 0;
                }else {
                    protocol_decode_status = 1;
                }
            }else if(nFFF0RxSize == 15 || nFFF0RxSize == 16 ){
                //app append module/product id manually
                byteProductID = 1;//DMMD
                byteModuleID = 255;//meter
                // These short formats carry no checksum, so they are decoded unconditionally and
                // always end with protocol_decode_status 0.
                iDMMD_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                //add max/min
                if(iDMMD_t.strMax != null && iDMMD_t.strMax == "MAX" && iDMMD_t.strMin == null ){
                    // Encodes the max/min indicator as 1 when only MAX is set, 2 when only MIN is
                    // set, and 0 otherwise; the result is passed as text into strLogger11.
                    tmp = 1;
                }else if(iDMMD_t.strMin != null && iDMMD_t.strMin == "MIN" && iDMMD_t.strMax == null ){
                    tmp = 2;
                }else{
                    tmp = 0;
                }

                setCommonData("iDMMD" ,
                        iDMMD_t.strFun,iDMMD_t.strValue00,iDMMD_t.strUnit00,iDMMD_t.strProductID,iDMMD_t.strValue01,
                        iDMMD_t.strUnit01,iDMMD_t.strValue02,iDMMD_t.strUnit02,Integer.toString(tmp),
                        iDMMD_t.strButtonTitle01,iDMMD_t.strButtonTitle02,iDMMD_t.strButtonTitle03,iDMMD_t.strButtonTitle04,iDMMD_t.strButtonTitle05,
                        iDMMD_t.nButtonTag01,iDMMD_t.nButtonTag02,iDMMD_t.nButtonTag03,iDMMD_t.nButtonTag04,iDMMD_t.nButtonTag05);
                protocol_decode_status = 0;
            }
        }else if((nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 &&
                byteFFF0Rx[1] == 0x12 && byteFFF0Rx[3] == 0x0F && byteFFF0Rx[17] == 0xFF)||
                (nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x0B && byteFFF0Rx[3] == 0x0F && byteFFF0Rx[17] == 0xFF)||
                (nFFF0RxSize == 9 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x05 && byteFFF0Rx[3] == 0x0F && byteFFF0Rx[8] == 0xFF)||
                (nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x14 && byteFFF0Rx[3] == 0x0F && byteFFF0Rx[19] == 0xFF) ){

            // The four moisture layouts (18, 18, 9 and 20 bytes) all have header 0xB4, 0x0F in
            // byte 3 and 0xFF as the last byte.
            if( iMoisture_t == null ){
                iMoisture_t = new Meet_iMoisture();
            }
            cs = 0;
            // In the 9-byte layout the checksum covers bytes 0 to 6 and sits in byte 7.
            if(nFFF0RxSize == 9  ){
                byteProductID = byteFFF0Rx[3];
                byteModuleID = byteFFF0Rx[4];
                for(i = 0 ; i < 7 ; i++)
                { cs += byteFFF0Rx[i]; }
                if(cs == (byte)byteFFF0Rx[7])
                {
                    iMoisture_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                    setCommonData("iMoisture" ,
                            iMoisture_t.strLabel01,iMoisture_t.strValue00,iMoisture_t.strUnit00,iMoisture_t.strProductID,iMoisture_t.strValue01,
                            iMoisture_t.strUnit01,iMoisture_t.strValue02,iMoisture_t.strUnit02,"0",
                            iMoisture_t.strButtonTitle01,iMoisture_t.strButtonTitle02,iMoisture_t.strButtonTitle03,iMoisture_t.strButtonTitle04,iMoisture_t.strButtonTitle05,
                            iMoisture_t.nButtonTag01,iMoisture_t.nButtonTag02,iMoisture_t.nButtonTag03,iMoisture_t.nButtonTag04,iMoisture_t.nButtonTag05);
                    protocol_decode_status = 0;
                }else {
                    protocol_decode_status = 1;
                }
            }else{
                byteProductID = byteFFF0Rx[3];
                byteModuleID = byteFFF0Rx[4];
                // For the longer layouts the checksum is the byte just before the 0xFF trailer and
                // covers everything before it; for an 18-byte frame that is bytes 0 to 15, checked
                // against byte 16.
                for(i = 0 ; i < nFFF0RxSize - 2; i++)
                { cs += byteFFF0Rx[i]; }
                if(cs == (byte)byteFFF0Rx[nFFF0RxSize - 2])
                {
                    iMoisture_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                    //add alarm high/low
                    if(iMoisture_t.isAHFlash == true && iMoisture_t.isALFlash == false ){
                        // Only the longer layouts report alarm state: 1 when only the high-alarm
                        // flag is set, 2 when only the low-alarm flag is set, and 0 when neither
                        // or both are set.
                        tmp = 1;
                    }else if(iMoisture_t.isAHFlash == false && iMoisture_t.isALFlash == true ){
                        tmp = 2;
                    }else{
                        tmp = 0;
                    }
                    setCommonData("iMoisture" ,
                            iMoisture_t.strLabel01,iMoisture_t.strValue00,iMoisture_t.strUnit00,iMoisture_t.strProductID,iMoisture_t.strValue01,
                            iMoisture_t.strUnit01,iMoisture_t.strValue02,iMoisture_t.strUnit02,Integer.toString(tmp),
                            iMoisture_t.strButtonTitle01,iMoisture_t.strButtonTitle02,iMoisture_t.strButtonTitle03,iMoisture_t.strButtonTitle04,iMoisture_t.strButtonTitle05,
                            iMoisture_t.nButtonTag01,iMoisture_t.nButtonTag02,iMoisture_t.nButtonTag03,iMoisture_t.nButtonTag04,iMoisture_t.nButtonTag05);
                    protocol_decode_status = 0;
                }else {
                    protocol_decode_status = 1;
                }
            }

        }else if( (nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 &&
                byteFFF0Rx[1] == 0x12 && byteFFF0Rx[3] == 0x0E && byteFFF0Rx[17] == 0xFF)){
            // Single 18-byte layout with 0x0E in byte 3. This family fills only the label, the
            // first value, its unit and the product ID; the other display slots become null.
            if( iMetalAC_t == null ){
                iMetalAC_t = new Meet_iMetalAC();
            }
            cs = 0;
            byteProductID = byteFFF0Rx[3];
            byteModuleID = byteFFF0Rx[4];
            // Bytes 0 to 15 are summed and compared with byte 16.
            for(i = 0 ; i < 16 ; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[16])
            {
                iMetalAC_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                setCommonData("iMetal&AC" ,
                        iMetalAC_t.strImage03,iMetalAC_t.strValue00,iMetalAC_t.strUnit00,iMetalAC_t.strProductID,null,
                        null,null,null,"0",
                        iMetalAC_t.strButtonTitle01,iMetalAC_t.strButtonTitle02,iMetalAC_t.strButtonTitle03,iMetalAC_t.strButtonTitle04,iMetalAC_t.strButtonTitle05,
                        iMetalAC_t.nButtonTag01,iMetalAC_t.nButtonTag02,iMetalAC_t.nButtonTag03,iMetalAC_t.nButtonTag04,iMetalAC_t.nButtonTag05);
                protocol_decode_status = 0;
            }else {
                protocol_decode_status = 1;
            }
        }else if((nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x0B && byteFFF0Rx[3] == 0x12 && byteFFF0Rx[17] == 0xFF)||
                (nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x0B && byteFFF0Rx[3] == 0x13 && byteFFF0Rx[17] == 0xFF)||
                (nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x0B && byteFFF0Rx[3] == 0x20 && byteFFF0Rx[17] == 0xFF)||
                (nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x0B && byteFFF0Rx[3] == 0x16 && byteFFF0Rx[17] == 0xFF)||
                (nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x0D && byteFFF0Rx[3] == 0x12 && byteFFF0Rx[19] == 0xFF) ){
            // Thermo covers four 18-byte layouts with byte 1 of 0x0B and one 20-byte layout with
            // byte 1 of 0x0D, told apart by byte 3. After this decode, setAlarmAdvanceSet copies
            // the decoder's alarm limits whether or not the checksum matched, so on a mismatch it
            // copies the values from the last good frame.
            if( iThermo_t == null ){
                iThermo_t = new Meet_iThermo();
            }
            cs = 0;
            byteProductID = byteFFF0Rx[3];
            byteModuleID = byteFFF0Rx[4];
            // Using nFFF0RxSize - 2 lets one loop serve both frame lengths: 18-byte frames check
            // byte 16, and 20-byte frames check byte 18.
            for(i = 0 ; i < nFFF0RxSize - 2; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[nFFF0RxSize - 2])
            {
                iThermo_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                //add alarm high/low
                alarm_mode = 0;
                if(iThermo_t.isAlarm0LF == true && iThermo_t.isAlarm0HF == false ){
                    alarm_mode |=  LOGGER_TASK_ALARM0_LO;            //alarm0 l
                }else if(iThermo_t.isAlarm0LF == false && iThermo_t.isAlarm0HF == true){
                    alarm_mode |= LOGGER_TASK_ALARM0_HI;            //alarm0 h
                }
                if(iThermo_t.isAlarm1LF == true && iThermo_t.isAlarm1HF == false ){
                    alarm_mode |=  LOGGER_TASK_ALARM1_LO;            //alarm1 l
                }else if(iThermo_t.isAlarm1LF == false && iThermo_t.isAlarm1HF == true ){
                    alarm_mode |= LOGGER_TASK_ALARM1_HI;            //alarm1 h
                }
                if(iThermo_t.isAlarm2LF == true && iThermo_t.isAlarm2HF == false ){
                    alarm_mode |=  LOGGER_TASK_ALARM2_LO;            //alarm2 l
                }else if(iThermo_t.isAlarm2LF == false && iThermo_t.isAlarm2HF == true ){
                    alarm_mode |=  LOGGER_TASK_ALARM2_HI;          //alarm2 h
                }
                // Unlike most families, the last display slot here receives the alarm bit mask as
                // decimal text instead of a fixed "0".
                setCommonData("iThermo" ,
                        iThermo_t.strLabel01,iThermo_t.strValue00,iThermo_t.strUnit00,iThermo_t.strProductID,iThermo_t.strValue01,
                        iThermo_t.strUnit01,iThermo_t.strValue02,iThermo_t.strUnit02,Integer.toString(alarm_mode),
                        iThermo_t.strButtonTitle01,iThermo_t.strButtonTitle02,iThermo_t.strButtonTitle03,iThermo_t.strButtonTitle04,iThermo_t.strButtonTitle05,
                        iThermo_t.nButtonTag01,iThermo_t.nButtonTag02,iThermo_t.nButtonTag03,iThermo_t.nButtonTag04,iThermo_t.nButtonTag05);
                protocol_decode_status = 0;
            }else {
                protocol_decode_status = 1;
            }
            //add alarm advance set
            setAlarmAdvanceSet(iThermo_t.isAlarm0CanSet,iThermo_t.isAlarm1CanSet,iThermo_t.isAlarm2CanSet,
                    iThermo_t.fAlarm0Min,iThermo_t.fAlarm0Max,iThermo_t.fAlarm1Min,iThermo_t.fAlarm1Max,
                    iThermo_t.fAlarm2Min,iThermo_t.fAlarm2Max);
        }else if((nFFF0RxSize == 16 && byteFFF0Rx[0] == 0xB4 &&
                byteFFF0Rx[1] == 0x0C && byteFFF0Rx[3] == 0x11 && byteFFF0Rx[15] == 0xFF)||
                (nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x0B && byteFFF0Rx[3] == 0x11 && byteFFF0Rx[17] == 0xFF)||
                (nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xB4 &&
                        byteFFF0Rx[1] == 0x0D && byteFFF0Rx[3] == 0x30 && byteFFF0Rx[19] == 0xFF) ){

            // The 16-byte layout carries no alarm flags; its checksum covers bytes 0 to 13 and
            // sits in byte 14. The 18- and 20-byte layouts build an alarm mask. Both paths end
            // with setAlarmAdvanceSet on the same iGas decoder.
            if(nFFF0RxSize == 16  ){//iGas
                if( iGas_t == null ){
                    iGas_t = new Meet_iGas();
                }
                cs = 0;
                byteProductID = byteFFF0Rx[3];
                byteModuleID = byteFFF0Rx[4];
                for(i = 0 ; i < 14; i++)
                { cs += byteFFF0Rx[i]; }
                if(cs == (byte)byteFFF0Rx[14])
                {
                    iGas_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                    setCommonData("iGas" ,
                            iGas_t.strLabel01,iGas_t.strValue00,iGas_t.strUnit00,iGas_t.strProductID,iGas_t.strValue01,
                            iGas_t.strUnit01,iGas_t.strValue02,iGas_t.strUnit02,"0",
                            iGas_t.strButtonTitle01,iGas_t.strButtonTitle02,iGas_t.strButtonTitle03,iGas_t.strButtonTitle04,iGas_t.strButtonTitle05,
                            iGas_t.nButtonTag01,iGas_t.nButtonTag02,iGas_t.nButtonTag03,iGas_t.nButtonTag04,iGas_t.nButtonTag05);
                    protocol_decode_status = 0;
                }else {
                    protocol_decode_status = 1;
                }

            }else{
                //add alarm high/low
                if( iGas_t == null ){
                    // Both paths create the decoder before use because setAlarmAdvanceSet below
                    // reads it whichever path ran.
                    iGas_t = new Meet_iGas();
                }
                cs = 0;
                byteProductID = byteFFF0Rx[3];
                byteModuleID = byteFFF0Rx[4];
                // Same length-relative checksum rule as the thermo family: bytes 0 to size-3,
                // checked against byte size-2.
                for(i = 0 ; i < nFFF0RxSize - 2; i++)
                { cs += byteFFF0Rx[i]; }
                if(cs == (byte)byteFFF0Rx[nFFF0RxSize - 2])
                {
                    iGas_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                    //add alarm high/low
                    alarm_mode = 0;
                    // Same alarm mask rule as the thermo branch: a channel adds a bit only when
                    // exactly one of its low and high flags is set.
                    if(iGas_t.isAlarm0LF == true && iGas_t.isAlarm0HF == false ){
                        alarm_mode |=  LOGGER_TASK_ALARM0_LO;            //alarm0 l
                    }else if(iGas_t.isAlarm0LF == false && iGas_t.isAlarm0HF == true){
                        alarm_mode |= LOGGER_TASK_ALARM0_HI;            //alarm0 h
                    }
                    if(iGas_t.isAlarm1LF == true && iGas_t.isAlarm1HF == false ){
                        alarm_mode |=  LOGGER_TASK_ALARM1_LO;            //alarm1 l
                    }else if(iGas_t.isAlarm1LF == false && iGas_t.isAlarm1HF == true ){
                        alarm_mode |= LOGGER_TASK_ALARM1_HI;            //alarm1 h
                    }
                    if(iGas_t.isAlarm2LF == true && iGas_t.isAlarm2HF == false ){
                        alarm_mode |=  LOGGER_TASK_ALARM2_LO;            //alarm2 l
                    }else if(iGas_t.isAlarm2LF == false && iGas_t.isAlarm2HF == true ){
                        alarm_mode |=  LOGGER_TASK_ALARM2_HI;          //alarm2 h
                    }
                    setCommonData("iGas" ,
                            iGas_t.strLabel01,iGas_t.strValue00,iGas_t.strUnit00,iGas_t.strProductID,iGas_t.strValue01,
                            iGas_t.strUnit01,iGas_t.strValue02,iGas_t.strUnit02,Integer.toString(alarm_mode),
                            iGas_t.strButtonTitle01,iGas_t.strButtonTitle02,iGas_t.strButtonTitle03,iGas_t.strButtonTitle04,iGas_t.strButtonTitle05,
                            iGas_t.nButtonTag01,iGas_t.nButtonTag02,iGas_t.nButtonTag03,iGas_t.nButtonTag04,iGas_t.nButtonTag05);
                    protocol_decode_status = 0;
                }else {
                    protocol_decode_status = 1;
                }
            }
            //add alarm advance set
            setAlarmAdvanceSet(iGas_t.isAlarm0CanSet,iGas_t.isAlarm1CanSet,iGas_t.isAlarm2CanSet,
                    iGas_t.fAlarm0Min,iGas_t.fAlarm0Max,iGas_t.fAlarm1Min,iGas_t.fAlarm1Max,
                    iGas_t.fAlarm2Min,iGas_t.fAlarm2Max);
        }else if((nFFF0RxSize == 18 && byteFFF0Rx[0] == 0xB4 &&
                byteFFF0Rx[1] == 0x0B && byteFFF0Rx[3] == 0x15 && byteFFF0Rx[17] == 0xFF) ){
            // Single 18-byte layout with 0x15 in byte 3. Only the label, the first value, its unit
            // and the product ID are filled; the second and third value slots are null, and the
            // last slot carries the alarm mask.
            if( iThermoCouple_t == null ){
                iThermoCouple_t = new Meet_iThermoCouple();
            }
            cs = 0;
            byteProductID = byteFFF0Rx[3];
            byteModuleID = byteFFF0Rx[4];
            // Bytes 0 to 15 are summed and compared with byte 16.
            for(i = 0 ; i < 16; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[16])
            {
                iThermoCouple_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                //add alarm high/low
                alarm_mode = 0;
                // A channel with both flags set, or neither, contributes no bit, so the mask
                // cannot hold both the low and the high bit of one channel.
                if(iThermoCouple_t.isAlarm0LF == true && iThermoCouple_t.isAlarm0HF == false ){
                    alarm_mode |=  LOGGER_TASK_ALARM0_LO;            //alarm0 l
                }else if(iThermoCouple_t.isAlarm0LF == false && iThermoCouple_t.isAlarm0HF == true){
                    alarm_mode |= LOGGER_TASK_ALARM0_HI;            //alarm0 h
                }
                if(iThermoCouple_t.isAlarm1LF == true && iThermoCouple_t.isAlarm1HF == false ){
                    alarm_mode |=  LOGGER_TASK_ALARM1_LO;            //alarm1 l
                }else if(iThermoCouple_t.isAlarm1LF == false && iThermoCouple_t.isAlarm1HF == true ){
                    alarm_mode |= LOGGER_TASK_ALARM1_HI;            //alarm1 h
                }
                if(iThermoCouple_t.isAlarm2LF == true && iThermoCouple_t.isAlarm2HF == false ){
                    alarm_mode |=  LOGGER_TASK_ALARM2_LO;            //alarm2 l
                }else if(iThermoCouple_t.isAlarm2LF == false && iThermoCouple_t.isAlarm2HF == true ){
                    alarm_mode |=  LOGGER_TASK_ALARM2_HI;          //alarm2 h
                }
                setCommonData("iThermoCouple" ,
                        iThermoCouple_t.strLabel01,iThermoCouple_t.strValue00,iThermoCouple_t.strUnit00,iThermoCouple_t.strProductID,null,
                        null,null,null,Integer.toString(alarm_mode),
                        iThermoCouple_t.strButtonTitle01,iThermoCouple_t.strButtonTitle02,iThermoCouple_t.strButtonTitle03,iThermoCouple_t.strButtonTitle04,iThermoCouple_t.strButtonTitle05,
                        iThermoCouple_t.nButtonTag01,iThermoCouple_t.nButtonTag02,iThermoCouple_t.nButtonTag03,iThermoCouple_t.nButtonTag04,iThermoCouple_t.nButtonTag05);
                protocol_decode_status = 0;
            }else {
                protocol_decode_status = 1;
            }
            //add alarm advance set
            setAlarmAdvanceSet(iThermoCouple_t.isAlarm0CanSet,iThermoCouple_t.isAlarm1CanSet,iThermoCouple_t.isAlarm2CanSet,
                    iThermoCouple_t.fAlarm0Min,iThermoCouple_t.fAlarm0Max,iThermoCouple_t.fAlarm1Min,iThermoCouple_t.fAlarm1Max,
                    iThermoCouple_t.fAlarm2Min,iThermoCouple_t.fAlarm2Max);
        }else if((nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xB4 &&
                byteFFF0Rx[1] == 0x0D && byteFFF0Rx[3] == 0x17 && byteFFF0Rx[19] == 0xFF) ){
            // Single 20-byte RGB layout with 0x17 in byte 3. Bytes 0 to 17 are summed and checked
            // against byte 18, and no alarm mask is built.
            if( iRGB_t == null ){
                iRGB_t = new Meet_iRGB();
            }
            cs = 0;
            byteProductID = byteFFF0Rx[3];
            byteModuleID = byteFFF0Rx[4];
            for(i = 0 ; i < 18; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[18])
            {
                iRGB_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                setCommonData("iRGB" ,
                        iRGB_t.strLabel01,iRGB_t.strValue00,iRGB_t.strUnit00,iRGB_t.strProductID,iRGB_t.strValue01,
                        iRGB_t.strUnit01,iRGB_t.strValue02,iRGB_t.strUnit02,"0",
                        iRGB_t.strButtonTitle01,iRGB_t.strButtonTitle02,iRGB_t.strButtonTitle03,iRGB_t.strButtonTitle04,iRGB_t.strButtonTitle05,
                        iRGB_t.nButtonTag01,iRGB_t.nButtonTag02,iRGB_t.nButtonTag03,iRGB_t.nButtonTag04,iRGB_t.nButtonTag05);
                protocol_decode_status = 0;
            }else {
                protocol_decode_status = 1;
            }
        }else if((nFFF0RxSize == 12 && byteFFF0Rx[0] == 0xB4 &&
                byteFFF0Rx[1] == 0x08 && byteFFF0Rx[3] == 0x18 && byteFFF0Rx[11] == 0xFF) ){
            // Single 12-byte layout with 0x18 in byte 3. Bytes 0 to 9 are summed and checked
            // against byte 10.
            if( iNCCV_t == null ){
                iNCCV_t = new Meet_iNCCV();
            }
            cs = 0;
            byteProductID = byteFFF0Rx[3];
            byteModuleID = byteFFF0Rx[4];
            for(i = 0 ; i < 10; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[10])
            {
                iNCCV_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                setCommonData("iNCCV" ,
                        iNCCV_t.strLabel01,iNCCV_t.strValue00,iNCCV_t.strUnit00,iNCCV_t.strProductID,iNCCV_t.strValue01,
                        iNCCV_t.strUnit01,iNCCV_t.strValue02,iNCCV_t.strUnit02,"0",
                        iNCCV_t.strButtonTitle01,iNCCV_t.strButtonTitle02,iNCCV_t.strButtonTitle03,iNCCV_t.strButtonTitle04,iNCCV_t.strButtonTitle05,
                        iNCCV_t.nButtonTag01,iNCCV_t.nButtonTag02,iNCCV_t.nButtonTag03,iNCCV_t.nButtonTag04,iNCCV_t.nButtonTag05);
                protocol_decode_status = 0;
            }else {
                protocol_decode_status = 1;
            }
        }else if((nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xB4 &&
                byteFFF0Rx[1] == 0x14 && byteFFF0Rx[3] == 0x19 && byteFFF0Rx[19] == 0xFF) ){
            // Single 20-byte layout with 0x19 in byte 3. Bytes 0 to 17 are summed and checked
            // against byte 18, and the second and third value slots are left null.
            if( iFCCS_t == null ){
                iFCCS_t = new Meet_iFCCS();
            }
            cs = 0;
            byteProductID = byteFFF0Rx[3];
            byteModuleID = byteFFF0Rx[4];
            for(i = 0 ; i < 18; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[18])
            {
                iFCCS_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                //add alarm high/low
                alarm_mode = 0;
                // Same per-channel mask rule as the thermo branch, giving a value from 0 to 0x3F.
                if(iFCCS_t.isAlarm0LF == true && iFCCS_t.isAlarm0HF == false ){
                    alarm_mode |=  LOGGER_TASK_ALARM0_LO;            //alarm0 l
                }else if(iFCCS_t.isAlarm0LF == false && iFCCS_t.isAlarm0HF == true){
                    alarm_mode |= LOGGER_TASK_ALARM0_HI;            //alarm0 h
                }
                if(iFCCS_t.isAlarm1LF == true && iFCCS_t.isAlarm1HF == false ){
                    alarm_mode |=  LOGGER_TASK_ALARM1_LO;            //alarm1 l
                }else if(iFCCS_t.isAlarm1LF == false && iFCCS_t.isAlarm1HF == true ){
                    alarm_mode |= LOGGER_TASK_ALARM1_HI;            //alarm1 h
                }
                if(iFCCS_t.isAlarm2LF == true && iFCCS_t.isAlarm2HF == false ){
                    alarm_mode |=  LOGGER_TASK_ALARM2_LO;            //alarm2 l
                }else if(iFCCS_t.isAlarm2LF == false && iFCCS_t.isAlarm2HF == true ){
                    alarm_mode |=  LOGGER_TASK_ALARM2_HI;          //alarm2 h
                }
                setCommonData("iFCCS" ,
                        iFCCS_t.strLabel01,iFCCS_t.strValue00,iFCCS_t.strUnit00,iFCCS_t.strProductID,null,
                        null,null,null,Integer.toString(alarm_mode),
                        iFCCS_t.strButtonTitle01,iFCCS_t.strButtonTitle02,iFCCS_t.strButtonTitle03,iFCCS_t.strButtonTitle04,iFCCS_t.strButtonTitle05,
                        iFCCS_t.nButtonTag01,iFCCS_t.nButtonTag02,iFCCS_t.nButtonTag03,iFCCS_t.nButtonTag04,iFCCS_t.nButtonTag05);
                protocol_decode_status = 0;
            }else {
                protocol_decode_status = 1;
            }
            //add alarm advance set
            setAlarmAdvanceSet(iFCCS_t.isAlarm0CanSet,iFCCS_t.isAlarm1CanSet,iFCCS_t.isAlarm2CanSet,
                    iFCCS_t.fAlarm0Min,iFCCS_t.fAlarm0Max,iFCCS_t.fAlarm1Min,iFCCS_t.fAlarm1Max,
                    iFCCS_t.fAlarm2Min,iFCCS_t.fAlarm2Max);
        }else if((nFFF0RxSize == 8 && byteFFF0Rx[0] == 0xB4 &&
                byteFFF0Rx[1] == 0x08 && byteFFF0Rx[3] == 0x02 && byteFFF0Rx[7] == 0xFF) ){
            // Single 8-byte layout with 0x02 in byte 3. Bytes 0 to 5 are summed and checked
            // against byte 6, in front of the 0xFF trailer.
            if( iLocker_t == null ){
                iLocker_t = new Meet_iLocker();
            }
            cs = 0;
            byteProductID = byteFFF0Rx[3];
            byteModuleID = byteFFF0Rx[4];
            for(i = 0 ; i < nFFF0RxSize - 2; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[nFFF0RxSize - 2])
            {
                iLocker_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                setCommonData("iLocker" ,
                        iLocker_t.strLabel01,iLocker_t.strValue00,iLocker_t.strUnit00,iLocker_t.strProductID,iLocker_t.strValue01,
                        iLocker_t.strUnit01,iLocker_t.strValue02,iLocker_t.strUnit02,"0",
                        iLocker_t.strButtonTitle01,iLocker_t.strButtonTitle02,iLocker_t.strButtonTitle03,iLocker_t.strButtonTitle04,iLocker_t.strButtonTitle05,
                        iLocker_t.nButtonTag01,iLocker_t.nButtonTag02,iLocker_t.nButtonTag03,iLocker_t.nButtonTag04,iLocker_t.nButtonTag05);
                protocol_decode_status = 0;
            }else {
                protocol_decode_status = 1;
            }
        }else if((nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xFE &&
                byteFFF0Rx[1] == 0x68 && byteFFF0Rx[19] == 0x16) ){//DataFormat_iPBilling
            // This layout is framed differently from the others: 0xFE then 0x68 at the start and
            // 0x16 as the trailer. The product and module bytes are therefore fixed here instead
            // of read from the frame.
            if( iPBilling_t == null ){
                iPBilling_t = new Meet_iPBilling();
            }
            cs = 0;
            byteProductID = 3;
            byteModuleID = 0;//sub id
            // Bytes 0 to 17 are summed and checked against byte 18.
            for(i = 0 ; i < nFFF0RxSize - 2; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[nFFF0RxSize - 2])
            {
                iPBilling_t.decodeProtocolData(byteFFF0Rx , nFFF0RxSize);
                // There are no buttons for this device, so the titles are blank and every tag is
                // 255. The nine logger strings end with the alarm status, which this meter has none of.
                setCommonData("iPBilling",
                        iPBilling_t.strPowerHeatCur,iPBilling_t.strFlowHeatAll,iPBilling_t.strTempCOut,iPBilling_t.strTempCIn,iPBilling_t.strTimeAll,
                        iPBilling_t.strStatus00,iPBilling_t.strStatus10,iPBilling_t.strStatus11,"0",
                        " " , " " ," " ," " ," " ,
                        255,255,255,255,255);
                protocol_decode_status = 0;
            }else {
                protocol_decode_status = 1;
            }
        }else if((nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xB8 && byteFFF0Rx[1] == 0x14 &&  byteFFF0Rx[19] == 0xFF )){//logger protocol error
            // A logger error frame has no checksum. It blanks the display slots strLogger03 to
            // strLogger10, leaves strLogger11 unchanged, and sets nDecodeStatus directly, which
            // skips the end-of-method mapping.
            strLogger03 = null; strLogger04 = null; strLogger05 = null; strLogger06 = null; strLogger07 = null;
            strLogger08 = null; strLogger09 = null; strLogger10 = null;
            nDecodeStatus = iProtocol.ERR_LOGGER_DATA_PROTOCOL;

        }else if((nFFF0RxSize == 20 && byteFFF0Rx[0] == 0x1B ) ){//LOGGER_CMD_GET_FILEINFO_REPLY
            // This file-info reply is recognised only by size 20 and a first byte of 0x1B. Its
            // checksum covers bytes 0 to 18 and sits in byte 19, with no 0xFF trailer. On a
            // mismatch nothing is updated and nDecodeStatus stays at the starting error code.
            cs = 0;
            for(i = 0 ; i < 19 ; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[19])
            {
                // Bytes 17 and 18 hold a big-endian word whose low 14 bits are the file index and
                // whose top two bits are the file mode. For example, 0x81 and 0x05 give index
                // 0x0105 = 261 and mode 2.
                tmp = (byteFFF0Rx[17] << 8) + byteFFF0Rx[18];
                tmp = tmp & 0x3FFF;

                // The first reply seeds the index. After that a reply is accepted only if its
                // index is one below the current one, so the file list is expected to count down
                // and any other index leaves nFileCurReadCount unchanged.
                if(nFileCurReadCount == -1 )
                { nFileCurReadCount = tmp; }
                else if(nFileCurReadCount == tmp + 1 )
                { nFileCurReadCount = tmp; }

                // Byte 1 is a year offset from 2000, and each later field is padded to two digits,
                // so a month byte of 3 becomes "03".
                strFileDateTimeStart = Integer.toString(byteFFF0Rx[1] + 2000) + "/" +
                        (new DecimalFormat("00").format(byteFFF0Rx[2])) + "/"+
                        (new DecimalFormat("00").format(byteFFF0Rx[3])) + " " +
                        (new DecimalFormat("00").format(byteFFF0Rx[4])) + ":" +
                        (new DecimalFormat("00").format(byteFFF0Rx[5])) + ":" +
                        (new DecimalFormat("00").format(byteFFF0Rx[6]));

                // Big-endian 16-bit record index from bytes 7 and 8; byte 7 is not masked, so its
                // full range shifts into the high byte.
                nFileDataStart  = (byteFFF0Rx[7] << 8) + byteFFF0Rx[8];

                strFileDateTimeEnd = Integer.toString(byteFFF0Rx[9] + 2000) + "/" +
                        (new DecimalFormat("00").format(byteFFF0Rx[10])) + "/"+
                        (new DecimalFormat("00").format(byteFFF0Rx[11])) + " " +
                        (new DecimalFormat("00").format(byteFFF0Rx[12])) + ":" +
                        (new DecimalFormat("00").format(byteFFF0Rx[13])) + ":" +
                        (new DecimalFormat("00").format(byteFFF0Rx[14]));

                // Bytes 15 and 16 form the end index in the same way; the mode then comes from the
                // same byte 17 that supplied the top bits of the masked file index.
                nFileDataEnd  = (byteFFF0Rx[15] << 8) + byteFFF0Rx[16];
                nFileMode = (byteFFF0Rx[17] & 0xC0)>>6;
                nDecodeStatus = iProtocol.RET_FILEINFO_GET_ACK;
            }
        }else if((nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xB6 && byteFFF0Rx[1] == 0x14 &&  byteFFF0Rx[19] == 0xFF ) ){//logger replies
            // Logger replies sum bytes 0 to 17 and check byte 18 against the sum, before the 0xFF
            // trailer. Byte 2 echoes the opcode, and opcodes not listed here leave nDecodeStatus
            // at its starting error code.
            cs = 0;
            for(i = 0 ; i < 18 ; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[18])
            {
                if(byteFFF0Rx[2] == iProtocol.LOGGER_CMD_GET_TASKINFO){

                    // Byte 17 doubles as the flash-present flag. When it is zero, the other task
                    // fields in the frame are ignored and reset to placeholder values.
                    if(byteFFF0Rx[17] != 0 ){
                        strTaskDataTime = Integer.toString(byteFFF0Rx[3] + 2000) + "/" +
                                (new DecimalFormat("00").format(byteFFF0Rx[4])) + "/"+
                                (new DecimalFormat("00").format(byteFFF0Rx[5])) + " " +
                                (new DecimalFormat("00").format(byteFFF0Rx[6])) + ":" +
                                (new DecimalFormat("00").format(byteFFF0Rx[7])) + ":" +
                                (new DecimalFormat("00").format(byteFFF0Rx[8]));

                        nTaskMode = byteFFF0Rx[9];
                        nTaskSampling = byteFFF0Rx[10];
                        nTaskLimit = byteFFF0Rx[11];
                        // The count and maximum count are big-endian 16-bit values from bytes
                        // 12–13 and 14–15.
                        nTaskCount = (byteFFF0Rx[12] << 8) + byteFFF0Rx[13];
                        nTaskMaxCount = (byteFFF0Rx[14] << 8) + byteFFF0Rx[15];

                        if(byteFFF0Rx[16] != 0 ){isTaskStart = true;}
                        else{isTaskStart = false;}
                        if(byteFFF0Rx[17] != 0 ){isHaveFlash = true;}
                        else{isHaveFlash = false;}
                    }else{
                        strTaskDataTime = "";
                        nTaskMode = -1;
                        nTaskSampling = -1;
                        nTaskLimit = -1;
                        nTaskCount = 0;
                        nTaskMaxCount = 0;
                        isTaskStart = false;
                        isHaveFlash = false;
                    }
                    nDecodeStatus = iProtocol.RET_TASK_INFO_GET_ACK;
                }else if(byteFFF0Rx[2] == iProtocol.LOGGER_CMD_SET_TASKINFO){
                    nDecodeStatus = iProtocol.RET_TASK_INFO_SET_ACK;
                }else if(byteFFF0Rx[2] == iProtocol.LOGGER_CMD_SET_TASKSTART){
                    // Byte 3 of a task-start reply reports whether the task is now running, and
                    // isTaskStart is updated to match.
                    if(byteFFF0Rx[3] != 0 ){isTaskStart = true;}
                    else{isTaskStart = false;}
                    nDecodeStatus = iProtocol.RET_TASK_START_SET_ACK;
                }else if(byteFFF0Rx[2] == iProtocol.LOGGER_CMD_SET_READRANGE){
                    // The record index is the big-endian word in bytes 9 and 10, and bytes 3 to 8
                    // carry the record time.
                    tmp = (byteFFF0Rx[9] << 8) + byteFFF0Rx[10];

                    // Logger records are accepted counting up: after seeding, only tmp ==
                    // current+1 advances the count. For example, with a current value of 5, a
                    // record numbered 6 moves it to 6, while a record numbered 8 leaves it at 5.
                    if( nLoggerCurReadCount == -1 )
                    {  nLoggerCurReadCount = tmp;   }//for preload data
                    else if(nLoggerCurReadCount == tmp - 1 )
                    {  nLoggerCurReadCount = tmp;   }//for current data

                    // The formatted index is always the accepted count and not the received one,
                    // padded to four digits, so 5 becomes "0005".
                    strLogger00 = new DecimalFormat("0000").format(nLoggerCurReadCount);
                    strLogger01 = Integer.toString(byteFFF0Rx[3] + 2000) + "/" +
                            (new DecimalFormat("00").format(byteFFF0Rx[4])) + "/"+
                            (new DecimalFormat("00").format(byteFFF0Rx[5]));
                    strLogger02 = (new DecimalFormat("00").format(byteFFF0Rx[6])) + ":" +
                            (new DecimalFormat("00").format(byteFFF0Rx[7])) + ":" +
                            (new DecimalFormat("00").format(byteFFF0Rx[8]));
                    nDecodeStatus = iProtocol.RET_LOGGER_DATA_PKG0;
                }else if(byteFFF0Rx[2] == iProtocol.LOGGER_CMD_SET_OPENLOGGER){
                    // The open and exit replies both set isOpenLogger from byte 3 and differ only
                    // in the status code they report.
                    if(byteFFF0Rx[3] == 0){isOpenLogger = false;}
                    else{isOpenLogger = true;}
                    nDecodeStatus = iProtocol.RET_LOGGER_OPEN_ACK;
                }else if(byteFFF0Rx[2] == iProtocol.LOGGER_CMD_SET_EXITLOGGER){
                    if(byteFFF0Rx[3] == 0){isOpenLogger = false;}
                    else{isOpenLogger = true;}
                    nDecodeStatus = iProtocol.RET_LOGGER_EXIT_ACK;
                }else if(byteFFF0Rx[2] == iProtocol.LOGGER_CMD_GET_FILECOUNT){
                    // A new file count restarts the per-file index at the -1 seed, so the next
                    // file-info reply sets it.
                    nFileMaxReadCount = (byteFFF0Rx[3] << 8) + byteFFF0Rx[4];
                    // nFileMaxReadCount is a big-endian 16-bit total from bytes 3 and 4.
                    nFileCurReadCount = -1;
                    nDecodeStatus = iProtocol.RET_FILECOUNT_GET_ACK;
                }

            }
        }
        else if( nFFF0RxSize == 5 && byteFFF0Rx[0] == 0xB8 &&  byteFFF0Rx[1] == 0x05 && byteFFF0Rx[4] == 0xFF ){
            // This 5-byte status frame sums bytes 0 to 2 and checks byte 3. It updates only
            // isSocketEnable and never sets nDecodeStatus, so the call ends with
            // ERR_DECODE_DATA_PROTOCOL even when the frame is valid.
            cs = 0;
            for(i = 0 ; i < 3 ; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[3]) {
                if(byteFFF0Rx[2] == 0 ){ isSocketEnable = false; }
                else{ isSocketEnable = true; }
            }
        }
        else if( nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xBD &&  byteFFF0Rx[1] == 0x14 && byteFFF0Rx[19] == 0xFF ){
            // Version replies are checked over bytes 0 to 17 against byte 18, and a value is
            // stored only when byte 2 is the version opcode.
            cs = 0;
            for(i = 0 ; i < 18 ; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[18]) {
                if(byteFFF0Rx[2] == iProtocol.SYSTEM_CMD_GET_VERSION ){
                    // Big-endian combination of bytes 3 and 4; for example, 0x01 and 0x02 give
                    // 258.
                    nVersionNumber = (byteFFF0Rx[3] << 8) + byteFFF0Rx[4];
                    nDecodeStatus = iProtocol.RET_BLE_VER_GET_ACK;
                }
            }
        }
        else if( nFFF0RxSize == 20 && byteFFF0Rx[0] == 0xB5 ){
            // The product and module bytes are stored from bytes 1 and 2 before the checksum over
            // bytes 0 to 18 (stored in byte 19) is verified, so they change even when the checksum
            // fails.
            cs = 0;
            byteProductID = byteFFF0Rx[1];
            byteModuleID = byteFFF0Rx[2];
            for(i = 0 ; i < 19 ; i++)
            { cs += byteFFF0Rx[i]; }
            if(cs == (byte)byteFFF0Rx[19]) {
                // Byte 3 carries the opcode being answered. Each branch below either hands the
                // frame to the matching decoder or only records an acknowledgement code.
                if(byteFFF0Rx[3] == iProtocol.APP2METER_CMD_GET_ALARM ){
                    // An alarm reply is routed by its product byte (byte 1) and module byte (byte
                    // 2) to the thermo, thermocouple or FCCS decoder, which fills the shared alarm
                    // fields.
                    if(byteFFF0Rx[1] == 0x20 &&
                            (byteFFF0Rx[2] == 0x01 || byteFFF0Rx[2] == 0x03 || byteFFF0Rx[2] == 0x06 || byteFFF0Rx[2] == 0x07) ){
                        if( iThermo_t == null ){  iThermo_t = new Meet_iThermo();   }
                        iThermo_t.decodeAlarmData(byteFFF0Rx , nFFF0RxSize);
                        setAlarmData(iThermo_t.strAlarm0Mode,iThermo_t.strAlarm1Mode,iThermo_t.strAlarm2Mode,
                                iThermo_t.nAlarm0Mode,iThermo_t.nAlarm1Mode,iThermo_t.nAlarm2Mode,
                                iThermo_t.isAlarm0L,iThermo_t.isAlarm1L,iThermo_t.isAlarm2L,
                                iThermo_t.isAlarm0H,iThermo_t.isAlarm1H,iThermo_t.isAlarm2H,
                                iThermo_t.fAlarm0L,iThermo_t.fAlarm1L,iThermo_t.fAlarm2L,
                                iThermo_t.fAlarm0H,iThermo_t.fAlarm1H,iThermo_t.fAlarm2H);
                    }
                    else if(byteFFF0Rx[1] == 0x13 &&
                            (byteFFF0Rx[2] == 0x01 || byteFFF0Rx[2] == 0x02) ){
                        if( iThermo_t == null ){  iThermo_t = new Meet_iThermo();   }
                        iThermo_t.decodeAlarmData(byteFFF0Rx , nFFF0RxSize);
                        setAlarmData(iThermo_t.strAlarm0Mode,iThermo_t.strAlarm1Mode,iThermo_t.strAlarm2Mode,
                                iThermo_t.nAlarm0Mode,iThermo_t.nAlarm1Mode,iThermo_t.nAlarm2Mode,
                                iThermo_t.isAlarm0L,iThermo_t.isAlarm1L,iThermo_t.isAlarm2L,
                                iThermo_t.isAlarm0H,iThermo_t.isAlarm1H,iThermo_t.isAlarm2H,
                                iThermo_t.fAlarm0L,iThermo_t.fAlarm1L,iThermo_t.fAlarm2L,
                                iThermo_t.fAlarm0H,iThermo_t.fAlarm1H,iThermo_t.fAlarm2H);
                    }
                    else if(byteFFF0Rx[1] == 0x15 &&
                            (byteFFF0Rx[2] == 0x01 || byteFFF0Rx[2] == 0x02) ){
                        if( iThermoCouple_t == null ){  iThermoCouple_t = new Meet_iThermoCouple();   }
                        iThermoCouple_t.decodeAlarmData(byteFFF0Rx , nFFF0RxSize);
                        setAlarmData(iThermoCouple_t.strAlarm0Mode,iThermoCouple_t.strAlarm1Mode,iThermoCouple_t.strAlarm2Mode,
                                iThermoCouple_t.nAlarm0Mode,iThermoCouple_t.nAlarm1Mode,iThermoCouple_t.nAlarm2Mode,
                                iThermoCouple_t.isAlarm0L,iThermoCouple_t.isAlarm1L,iThermoCouple_t.isAlarm2L,
                                iThermoCouple_t.isAlarm0H,iThermoCouple_t.isAlarm1H,iThermoCouple_t.isAlarm2H,
                                iThermoCouple_t.fAlarm0L,iThermoCouple_t.fAlarm1L,iThermoCouple_t.fAlarm2L,
                                iThermoCouple_t.fAlarm0H,iThermoCouple_t.fAlarm1H,iThermoCouple_t.fAlarm2H);
                    }else if(byteFFF0Rx[1] == 0x19 &&
                            (byteFFF0Rx[2] == 0x00 || byteFFF0Rx[2] == 0x01 || byteFFF0Rx[2] == 0x10) ){
                        if( iFCCS_t == null ){  iFCCS_t = new Meet_iFCCS();   }
                        iFCCS_t.decodeAlarmData(byteFFF0Rx , nFFF0RxSize);
                        setAlarmData(iFCCS_t.strAlarm0Mode,iFCCS_t.strAlarm1Mode,iFCCS_t.strAlarm2Mode,
                                iFCCS_t.nAlarm0Mode,iFCCS_t.nAlarm1Mode,iFCCS_t.nAlarm2Mode,
                                iFCCS_t.isAlarm0L,iFCCS_t.isAlarm1L,iFCCS_t.isAlarm2L,
                                iFCCS_t.isAlarm0H,iFCCS_t.isAlarm1H,iFCCS_t.isAlarm2H,
                                iFCCS_t.fAlarm0L,iFCCS_t.fAlarm1L,iFCCS_t.fAlarm2L,
                                iFCCS_t.fAlarm0H,iFCCS_t.fAlarm1H,iFCCS_t.fAlarm2H);
                    }
                    // Set even when no product/module pair matched, in which case the shared alarm
                    // fields keep their earlier values.
                    nDecodeStatus = iProtocol.RET_METER_ALARM_GET_ACK;
                } else if(byteFFF0Rx[3] == iProtocol.APP2METER_CMD_SET_ALARM ){
                    nDecodeStatus = iProtocol.RET_METER_ALARM_SET_ACK;
                }else if(byteFFF0Rx[3] == iProtocol.LOCKER_CMD_GET_MODE ){
                    // The locker get-replies create the locker decoder if needed and pass it the
                    // whole frame, while the set-replies only record their acknowledgement code.
                    if( iLocker_t == null ){  iLocker_t = new Meet_iLocker();   }
                    iLocker_t.decodeLockerMode(byteFFF0Rx , nFFF0RxSize);
                    nDecodeStatus = iProtocol.RET_LOCKER_MODE_GET_ACK;
                } else if(byteFFF0Rx[3] == iProtocol.LOCKER_CMD_GET_USER1 ){
                    if( iLocker_t == null ){  iLocker_t = new Meet_iLocker();   }
                    iLocker_t.decodeLockerUser1(byteFFF0Rx , nFFF0RxSize);
                    nDecodeStatus = iProtocol.RET_LOCKER_USER1_GET_ACK;
                } else if(byteFFF0Rx[3] == iProtocol.LOCKER_CMD_GET_USER2 ){
                    if( iLocker_t == null ){  iLocker_t = new Meet_iLocker();   }
                    iLocker_t.decodeLockerUser2(byteFFF0Rx , nFFF0RxSize);
                    nDecodeStatus = iProtocol.RET_LOCKER_USER2_GET_ACK;
                } else if(byteFFF0Rx[3] == iProtocol.LOCKER_CMD_SET_OPEN ){
                    nDecodeStatus = iProtocol.RET_LOCKER_OPEN_SET_ACK;
                }  else if(byteFFF0Rx[3] == iProtocol.LOCKER_CMD_GET_OPEN){
                    if( iLocker_t == null ){  iLocker_t = new Meet_iLocker();   }
                    iLocker_t.decodeLockerOpen(byteFFF0Rx , nFFF0RxSize);
                    nDecodeStatus = iProtocol.RET_LOCKER_OPEN_GET_ACK;
                }  else if(byteFFF0Rx[3] == iProtocol.LOCKER_CMD_SET_USER1 ){
                    nDecodeStatus = iProtocol.RET_LOCKER_USER1_SET_ACK;
                }  else if(byteFFF0Rx[3] == iProtocol.LOCKER_CMD_SET_USER2 ){
                    nDecodeStatus = iProtocol.RET_LOCKER_USER2_SET_ACK;
                } else if(byteFFF0Rx[3] == iProtocol.LOCKER_CMD_SET_ALARM ){
                    nDecodeStatus = iProtocol.RET_LOCKER_ALARM_SET_ACK;
                }else if(byteFFF0Rx[3] == iProtocol.LOCKER_CMD_GET_LOG0 ){
                    if( iLocker_t == null ){  iLocker_t = new Meet_iLocker();   }
                    iLocker_t.decodeLockerLog0(byteFFF0Rx , nFFF0RxSize);
                    nDecodeStatus = iProtocol.RET_LOCKER_LOG0_GET_ACK;
                }
                else if(byteFFF0Rx[3] == iProtocol.REMOTE_CMD_KEY_PRESS0 ){
                    nDecodeStatus = iProtocol.RET_REMOTE_PRESS_KEY0_ACK;
                } else if(byteFFF0Rx[3] == iProtocol.REMOTE_CMD_KEY_PRESS1 ){
                    nDecodeStatus = iProtocol.RET_REMOTE_PRESS_KEY1_ACK;
                }
            }
        }


        // Runs only when a meter family was matched and nothing set nDecodeStatus directly.
        // Example: a good reading while isOpenLogger is true gives RET_LOGGER_DATA_PKG1 (1); a
        // checksum failure with the logger closed gives ERR_METER_NORMAL_DATA (-1).
        if(nDecodeStatus == iProtocol.ERR_DECODE_DATA_PROTOCOL && protocol_decode_status != iProtocol.ERR_DECODE_DATA_PROTOCOL){
            if(protocol_decode_status == 1 ){
                // A checksum failure shows "cs error" in the first display slot and clears the
                // rest, including strLogger11.
                strLogger03 = "cs error";
                strLogger04 = null;
                strLogger05 = null;
                strLogger06 = null;
                strLogger07 = null;
                strLogger08 = null;
                strLogger09 = null;
                strLogger10 = null;
                strLogger11 = null;
            }
            if(protocol_decode_status == 0){
                if(isOpenLogger ){ nDecodeStatus = iProtocol.RET_LOGGER_DATA_PKG1; }
                else{ nDecodeStatus = iProtocol.RET_METER_NORMAL_DATA; }
            }else {
                if(isOpenLogger ){ nDecodeStatus = iProtocol.ERR_LOGGER_DATA_PKG1; }
                else { nDecodeStatus = iProtocol.ERR_METER_NORMAL_DATA; }
            }
        }
    }  //end of decodeFFF0RxData

    /**
     * Starts from the default icon name and replaces it only when both the device type and its
     * decoder's product ID match a known entry. Unknown product IDs, and a null strDevType, leave
     * the default in place.
     */
    public void getDevImage(){ //Must be called after decodeFFF0RxData();
        strDevImageName = "ms_xxx_icon";//default

        // strDevType is null until the first successful meter decode, and setCommonData is reached
        // only after the matching decoder object exists, so each branch below reads a decoder that
        // has already been created.
        if(strDevType != null){
            String str_pid;
            // strDevType is compared against the same literal names that decodeFFF0RxData passes
            // to setCommonData.
            if(strDevType == "iDMMD"){
                str_pid = iDMMD_t.strProductID;
                // Each device family maps one or more product ID strings to one icon name. Several
                // families reuse names such as ms_wtpm1_icon and ms_wfccs18_icon.
                if(str_pid == "MS-W376DFT"){
                    strDevImageName = "ms_w376dft_icon";
                }else if(str_pid == "MS-WFCCS18" ){
                    strDevImageName = "ms_wfccs18_icon";
                }else if(str_pid == "MS-W5DMMD20" || str_pid == "MS-W5DMMD21" || str_pid == "MS-W5DMMD22" ||
                        str_pid == "MS-W5DMMD23" || str_pid == "MS-W5DMMD24" || str_pid == "MS-W5DMMD31" ||
                        str_pid == "Meet Meter" || str_pid == "MS-WCVmA"){
                    strDevImageName = "ms_w5dmmd_icon";
                }
            }else if(strDevType == "iMoisture"){
                str_pid = iMoisture_t.strProductID;
                if(str_pid == "MS-W98U3" ){
                    strDevImageName = "ms_w98u3_icon";
                }else if(str_pid == "MS-W98U4" ){
                    strDevImageName = "ms_w98u4_icon";
                }else if(str_pid == "MS-W98V1" || str_pid == "MS-W98V1S" || str_pid == "MS-W98V2S" ){
                    strDevImageName = "ms_w98v1_icon";
                }else if(str_pid == "MS-W98WPL" ){
                    strDevImageName = "ms_w98wpl_icon";
                }else if(str_pid == "MS-W98Q" ){
                    strDevImageName = "ms_w98q_icon";
                }else if(str_pid == "MS-W98T" ){
                    strDevImageName = "ms_w98t_icon";
                }
            }else if(strDevType == "iMetal&AC"){
                str_pid = iMetalAC_t.strProductID;
                if(str_pid == "MS-W158(4)3" || str_pid == "MS-W158(4)4" ){
                    strDevImageName = "ms_w158_4_icon";
                }else if(str_pid == "MS-W68(11A)" || str_pid == "MS-W68(11B)" ){
                    strDevImageName = "ms_w68_11_icon";
                }else if(str_pid == "MS-W158CS" || str_pid == "MS-W158CS" ){
                    strDevImageName = "ms_w158c_icon";
                }else if(str_pid == "MS-W158(7)" ){
                    strDevImageName = "ms_w158_7_icon";
                }
            }else if(strDevType == "iThermo"){
                str_pid = iThermo_t.strProductID;
                if(str_pid == "MS-WIT02" || str_pid == "MS-WIT02K" || str_pid == "MS-WIT022" ||
                        str_pid == "MS-WIT022K" || str_pid == "MS-WIT01" || str_pid == "MS-WIFT01"
                        ||  str_pid == "MS-WIFT01B" ||  str_pid == "MS-WIT03" ||  str_pid == "MS-WITC1S"){
                    strDevImageName = "ms_wit02_icon";
                }else if(str_pid == "MS-WTPT9283" || str_pid == "MS-WT" || str_pid == "MS-WTP2" ||
                        str_pid == "MS-WH" ||  str_pid == "MS-WLDM1"){
                    strDevImageName = "ms_wtpm1_icon";
                }else if(str_pid == "MS-WKPD1" || str_pid == "MS-WKTD1" ||  str_pid == "MS-WKTHD1"){
                    strDevImageName = "ms_wkthd1_icon";
                }
            }else if(strDevType == "iGas"){
                str_pid = iGas_t.strProductID;
                if(str_pid == "MS-WGDM222" ){
                    strDevImageName = "ms_wgdm222_icon";
                }else if(str_pid == "MS-WFD"){
                    strDevImageName = "ms_wtpm1_icon";
                }else if(str_pid == "MS-WRLD"){
                    strDevImageName = "ms_wrld_icon";
                }
            }else if(strDevType == "iThermoCouple"){
                str_pid = iThermoCouple_t.strProductID;
                if(str_pid == "MS-WTCT4" || str_pid == "MS-WTCT2" ){
                    strDevImageName = "ms_wtpm1_icon";
                }else if(str_pid == "MS-NTC"){
                    strDevImageName = "ms_bottlecap_icon";
                }
            }
            else if(strDevType == "iRGB"){
                if(iRGB_t.strProductID == "MS-WRGBD" ){
                    strDevImageName = "ms_wrgbd_icon";
                }
            }
            else if(strDevType == "iNCCV"){
                if(iNCCV_t.strProductID == "MS-B148(32)C" ){
                    strDevImageName = "ms_b148_icon";
                }
            }
            else if(strDevType == "iFCCS"){
                str_pid = iFCCS_t.strProductID;
                if(str_pid == "MS-WFCCS18" || str_pid == "MS-WVD" ){
                    strDevImageName = "ms_wfccs18_icon";
                }
            }
            else if(strDevType == "iLocker"){
                if(iLocker_t.strProductID == "MS-BLK00" ){
                    // Only the MS-BLK00 product gets a locker icon, and which of the two icons is
                    // chosen depends on nLockerOpen, so the name can change between calls as that
                    // state changes.
                    if(iLocker_t.nLockerOpen == 1){
                        strDevImageName = "ms_locker_icon_1";//open, ms_locker_open
                    }else{
                        strDevImageName = "ms_locker_icon_0";//close, ms_locker_close
                    }
                }
            }else if(strDevType == "iPBilling"){
                // iPBilling has a single icon and ignores the product ID, since its decoder is
                // never queried here.
                strDevImageName = "ms_pbilling_icon";
            }
        }
    }
}
