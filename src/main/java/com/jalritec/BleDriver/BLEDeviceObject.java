/*
 * Holds the state of one Bluetooth LE meter and turns its received FFF0 values into listener
 * callbacks. A caller fills byteFFF0Rx and nFFF0RxSize, then calls decodeFFF0RxData. That method
 * copies the values into the iProtocol object, lets it decode them, and dispatches on the
 * resulting decode status to at most one OnBLEDeviceObjectListener method, passing nDevPos. A
 * logger record spans two packets: values from a PKG1 packet are joined into strLogger, and a
 * later PKG0 packet reports them with the date, time and record number. A one-second Timer,
 * started by the constructor, periodically clears the parsed logger fields, resets per-type
 * parameters and fires deviceDidUpdateAuto until closeTimer stops it.
 */
package com.jalritec.BleDriver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;

import com.jalritec.iProtocol.iProtocol;

import java.util.Timer;
import java.util.TimerTask;

//==================================================================================================
public class BLEDeviceObject {
    //----------------------------------------------------------------------------------------------
    public BluetoothDevice tagDevice     = null;
    public BluetoothGatt   tagGatt       = null;
    /**
     * Set from the protocol's strDevType on every decode and read by getDevInfoImage and the timer
     * reset; it stays null until the first decode.
     */
    public String          tagType       = null;
    /**
     * Holds one of the TAG_STATUS_ constants; getDevInfoImage uses a device image only while it
     * equals TAG_STATUS_CONNECTED.
     */
    public int             tagStatus     = TAG_STATUS_DISCONNECTED;
    /**
     * Drawable name for the device, put back to img_bt00 by getDevInfoImage whenever the device is
     * not connected.
     */
    public String          tagImageID    = "img_bt00";
    public String          tagName       = "---";                   // Bluetooth device name
    public String          tagAddress    = "---";                   // Bluetooth device MAC
    public String          tagDisplayName = "---";                  // DisplayName : NickName(MAC addr)

    public boolean         tagAddCalc    = false;                   // Bluetooth device is calculated (true/false)
    /**
     * Stays -1 until assigned; it is passed unchanged as the position argument of the listener
     * callbacks so the listener can tell devices apart.
     */
    public int             nDevPos       = -1;                      // Bluetooth device is position in List [nDevice]
    //----------------------------------------------------------------------------------------------
    public int             nFFF0RxSize = 0;                         // FFF0 received data size  (0 ~ )
    /**
     * Raw received values, one byte per int; nFFF0RxSize says how many leading slots are valid and
     * must not exceed the 40 slots here.
     */
    public int []          byteFFF0Rx = new int[40];                // FFF0 receive data
    //----------------------------------------------------------------------------------------------
    private Timer          pSystemTimer = null;
    private TimerTask      pSystemTimerTask = null;
    private Handler        pSystemTimerHandler = null;
    /**
     * Ticks counted by the timer task; it is public so other code can set it, and otherwise it
     * wraps to 0 every fourth tick.
     */
    public int             nUpdateDataCount = 0;
    /**
     * The timer sends its message on the tick that pushes the count above this value; with 3 that
     * is the 4th, 8th, 12th tick and so on.
     */
    private int            nMaxUpdateDataCount = 3;
    //----------------------------------------------------------------------------------------------
    public iProtocol       pMeetProtocol = new iProtocol();
    //----------------------------------------------------------------------------------------------
    private String         strLogger = "";
    //----------------------------------------------------------------------------------------------
    public String          strSecurityCode = "1234";
    //----------------------------------------------------------------------------------------------
    private OnBLEDeviceObjectListener mListener = null;
    //----------------------------------------------------------------------------------------------
    public static final int    TAG_STATUS_NONE          = 0;
    /**
     * Connection states for tagStatus; a new object starts at TAG_STATUS_DISCONNECTED.
     */
    public static final int    TAG_STATUS_DISCONNECTED  = 1;
    public static final int    TAG_STATUS_CONNECTED     = 2;
    public static final int    TAG_STATUS_DISCONNECTING = 3;
    public static final int    TAG_STATUS_CONNECTING    = 4;
    //==============================================================================================
    public interface OnBLEDeviceObjectListener {
        /**
         * Callbacks from decodeFFF0RxData run on whichever thread calls it, while
         * deviceDidUpdateAuto runs on the thread of the timer's Handler.
         */
        void deviceDidGetMeasurement(int nDevPostion);
        void deviceDidGetStepOneData(int nDevPostion);
        void deviceDidGetStepTwoData();

        void deviceDidGetTaskInfo(int nDevPostion);
        void deviceDidSetTaskInfo(int nDevPostion);
        void deviceDidSetTaskStart(int nDevPostion);

        void deviceDidOpenLogger(int nDevPostion);
        void deviceDidExitLogger(int nDevPostion);
        /**
         * Gets the record date split into year, month and day, the record number and time as
         * decoded, and the joined strLogger value string.
         */
        void deviceDidReadOneData(int nDevPostion, String strYear, String strMonth, String strDay, String strRecordNo, String strTime, String strDataValue);

        void deviceDidGetFileCount(int nDevPostion);
        /**
         * Start and end date-times come split into parts; the file number and data start/end are
         * 1-based strings, and the mode is the raw number as text.
         */
        void deviceDidGetFileInfo(int nDevPostion, String strsYear, String strsMonth, String strsDay, String strsTime,
                                                   String streYear, String streMonth, String streDay, String streTime,
                                                   String strfNo, String strdStart, String strdEnd, String strMode);

        /**
         * Called after the timer message has reset the parsed state, about every four seconds
         * while the timer runs.
         */
        void deviceDidUpdateAuto(int nDevPostion);

        void meterDidGetAlarmSettings(int nDevPostion);
        void meterDidSetAlarmSettings(int nDevPostion);
    }
    //==============================================================================================
    public BLEDeviceObject() {
        // The timer starts at once. The Handler created inside binds to the calling thread's
        // Looper, so the object must be built on a thread that has one, such as the main thread.
        system_initTimer();
    }
    //==============================================================================================
    public void decodeFFF0RxData() {
        // With no protocol object, nothing is decoded or reported.
        if (pMeetProtocol != null) {
            pMeetProtocol.nFFF0RxSize = nFFF0RxSize;
            // Copies only the first nFFF0RxSize values, so the protocol's own buffer must hold at
            // least that many.
            for (int nIndex=0; nIndex<nFFF0RxSize; nIndex++) {
                pMeetProtocol.byteFFF0Rx[nIndex] = byteFFF0Rx[nIndex];
            }

            // strDevType and nDecodeStatus are read from the protocol only after it has processed
            // the new values.
            pMeetProtocol.decodeFFF0RxData();
            pMeetProtocol.getDevImage();
            tagType = pMeetProtocol.strDevType;

            // Each decode status leads to at most one listener call; RET_BLE_VER_GET_ACK and any
            // status not listed produce none.
            if (pMeetProtocol.nDecodeStatus == iProtocol.RET_METER_NORMAL_DATA) {
                // A plain measurement clears the protocol's open-logger flag.
                if (pMeetProtocol.isOpenLogger == true) {
                    pMeetProtocol.isOpenLogger = false;
                }

                // mListener must already be set through setOnBLEDeviceObjectListener, since every
                // reporting branch calls it directly.
                mListener.deviceDidGetMeasurement(nDevPos);
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_LOGGER_DATA_PKG1) {
                // This is the first half of a logger record: its value fields are held in
                // strLogger until the matching PKG0 packet arrives.
                mListener.deviceDidGetStepOneData(nDevPos);

                // For iDMMD, fields 07 to 10 are not used; the concatenation writes them as the
                // literal text null, so both layouts keep nine comma-separated fields.
                if (pMeetProtocol.strDevType.equalsIgnoreCase("iDMMD") == true) {
                    strLogger = pMeetProtocol.strLogger03 + "," + pMeetProtocol.strLogger04 + "," + pMeetProtocol.strLogger05 + "," + pMeetProtocol.strLogger06 + "," +
                            null + "," + null + "," + null + "," + null + "," + pMeetProtocol.strLogger11;
                }
                else {
                    strLogger = pMeetProtocol.strLogger03 + "," + pMeetProtocol.strLogger04 + "," + pMeetProtocol.strLogger05 + "," + pMeetProtocol.strLogger06 + "," +
                            pMeetProtocol.strLogger07 + "," + pMeetProtocol.strLogger08 + "," + pMeetProtocol.strLogger09 + "," + pMeetProtocol.strLogger10 + "," + pMeetProtocol.strLogger11;
                }
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.ERR_LOGGER_DATA_PROTOCOL) {
                mListener.deviceDidGetStepOneData(nDevPos);
                // Keeps the same nine-field shape: eight error markers followed by 0 in the last
                // field.
                strLogger = "error,error,error,error,error,error,error,error,0";
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_TASK_INFO_GET_ACK) {
                mListener.deviceDidGetTaskInfo(nDevPos);
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_TASK_INFO_SET_ACK) {
                mListener.deviceDidSetTaskInfo(nDevPos);
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_TASK_START_SET_ACK) {
                mListener.deviceDidSetTaskStart(nDevPos);
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_LOGGER_DATA_PKG0) {
                String strYear = "";
                String strMonth = "";
                String strDay = "";
                // strLogger01 must hold a date with the year at positions 0-3, month at 5-6 and
                // day at 8-9, so it needs at least ten characters; a missing date shows four
                // dashes in each part.
                if (pMeetProtocol.strLogger01 != null) {
                    strYear = pMeetProtocol.strLogger01.substring(0, 4);
                    strMonth = pMeetProtocol.strLogger01.substring(5, 7);
                    strDay = pMeetProtocol.strLogger01.substring(8, 10);
                }
                else {
                    strYear = "----";
                    strMonth = "----";
                    strDay = "----";
                }
                String strRecordNo = pMeetProtocol.strLogger00;
                String strTime = pMeetProtocol.strLogger02;
                // The value comes from the earlier PKG1 or error packet, so PKG0 must arrive after
                // it for a record to be complete.
                String strValue = strLogger;

                mListener.deviceDidReadOneData(nDevPos, strYear, strMonth, strDay, strRecordNo, strTime, strValue);
                // Clears the protocol's parsed logger fields so the next record starts empty;
                // strLogger itself keeps its text.
                initLoggerString();
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_LOGGER_OPEN_ACK) {
                mListener.deviceDidOpenLogger(nDevPos);
                // Opening the logger also clears any logger fields left over from earlier packets.
                initLoggerString();
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_LOGGER_EXIT_ACK) {
                mListener.deviceDidExitLogger(nDevPos);
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_FILECOUNT_GET_ACK) {
                mListener.deviceDidGetFileCount(nDevPos);
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_FILEINFO_GET_ACK) { // file numbers are reported 1-based
                // Both date-time strings need the same date layout as the logger date, followed by
                // a time from index 11 to the end; shorter strings throw
                // StringIndexOutOfBoundsException.
                String strsYear  = pMeetProtocol.strFileDateTimeStart.substring(0, 4);
                String strsMonth = pMeetProtocol.strFileDateTimeStart.substring(5, 7);
                String strsDay   = pMeetProtocol.strFileDateTimeStart.substring(8, 10);
                String strsTime  = pMeetProtocol.strFileDateTimeStart.substring(11);

                String streYear  = pMeetProtocol.strFileDateTimeEnd.substring(0, 4);
                String streMonth = pMeetProtocol.strFileDateTimeEnd.substring(5, 7);
                String streDay   = pMeetProtocol.strFileDateTimeEnd.substring(8, 10);
                String streTime  = pMeetProtocol.strFileDateTimeEnd.substring(11);

                String strfNo    = Integer.toString(pMeetProtocol.nFileCurReadCount+1);
                // Data start and end are shifted by one in the same way: raw values 0 and 99 are
                // reported as 1 and 100.
                String strdStart = Integer.toString(pMeetProtocol.nFileDataStart+1);
                String strdEnd   = Integer.toString(pMeetProtocol.nFileDataEnd+1);
                String strMode   = Integer.toString(pMeetProtocol.nFileMode);

                mListener.deviceDidGetFileInfo(nDevPos, strsYear, strsMonth, strsDay, strsTime, streYear, streMonth, streDay, streTime, strfNo, strdStart, strdEnd, strMode);
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_BLE_VER_GET_ACK) {
                // nothing to report
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_METER_ALARM_GET_ACK) {
                mListener.meterDidGetAlarmSettings(nDevPos);
            } else if (pMeetProtocol.nDecodeStatus == iProtocol.RET_METER_ALARM_SET_ACK) {
                mListener.meterDidSetAlarmSettings(nDevPos);
            }
        }
    }
    //==============================================================================================
    public void setOnBLEDeviceObjectListener(OnBLEDeviceObjectListener listener) {
        // Replaces any earlier listener, since only one is kept.
        mListener = listener;
    }
    //==============================================================================================
    public void getDevInfoImage() {
        // Connected with no decoded type gives ms_xxx_icon, connected with a type gives the
        // protocol's image name, and any other status gives img_bt00.
        if (tagStatus == TAG_STATUS_CONNECTED) {
            if (tagType == null) {
                tagImageID = "ms_xxx_icon";
            } else {
                tagImageID = pMeetProtocol.strDevImageName;
            }
        }
        else {
            tagImageID = "img_bt00";
        }
    }
    //==============================================================================================
    // system lifetime timer
    //==============================================================================================
    private void system_initTimer() {
        // Runs on the Timer's own thread; it only counts ticks and posts a message, and all resets
        // happen in the Handler.
        pSystemTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                nUpdateDataCount++;

                // With a maximum of 3 the count goes 1, 2, 3, 4, then resets to 0 and sends
                // message 0, so a message goes out every fourth second.
                if (nUpdateDataCount > nMaxUpdateDataCount)
                {
                    nUpdateDataCount = 0;

                    msg.what = 0;
                    pSystemTimerHandler.sendMessage(msg);
                }
            }
        };
        //------------------------------------------------------------------------------------------
        pSystemTimerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 is the only one sent. It clears the parsed logger fields, resets the
                // parameters of one device-type sub-object chosen by tagType, then notifies the
                // listener.
                if (msg.what == 0) {
                    initLoggerString();

                    if (tagType == "iDMMD") {
                        pMeetProtocol.iDMMD_t.initParameters();
                    }
                    else if (tagType == "iMoisture") {
                        pMeetProtocol.iMoisture_t.initParameters();
                    }
                    else if (tagType == "iMetal&AC") {
                        pMeetProtocol.iMetalAC_t.initParameters();
                    }
                    else if (tagType == "iGas") {
                        pMeetProtocol.iGas_t.initParameters();
                    }
                    else if (tagType == "iThermo") {
                        pMeetProtocol.iThermo_t.initParameters();
                    }
                    else if (tagType == "iThermoCouple") {
                        pMeetProtocol.iThermoCouple_t.initParameters();
                    }
                    else if (tagType == "iRGB") {
                        pMeetProtocol.iRGB_t.initParameters();
                    }
                    else if (tagType == "iNCCV") {
                        pMeetProtocol.iNCCV_t.initParameters();
                    }
                    else if (tagType == "iFCCS") {
                        pMeetProtocol.iFCCS_t.initParameters();
                    }

                    // The callback fires even when no type branch was taken and only the logger
                    // fields were cleared.
                    mListener.deviceDidUpdateAuto(nDevPos);
                }
            }
        };
        //------------------------------------------------------------------------------------------
        pSystemTimer = new Timer();
        // The first tick comes one second after construction, then one every second until
        // closeTimer is called.
        pSystemTimer.schedule(pSystemTimerTask, 1000, 1000);
    }
    //==============================================================================================
    public void closeTimer() {
        // After cancel no more ticks are counted, and a cancelled Timer cannot be scheduled again,
        // so this object gets no further automatic updates; a message already posted may still be
        // handled.
        pSystemTimer.cancel();
    }
    //==============================================================================================
    private void initLoggerString() {
        // Only the protocol's twelve logger strings are set to null; strLogger and the other
        // decoded fields keep their values.
        pMeetProtocol.strLogger00 = null;
        pMeetProtocol.strLogger01 = null;
        pMeetProtocol.strLogger02 = null;
        pMeetProtocol.strLogger03 = null;
        pMeetProtocol.strLogger04 = null;
        pMeetProtocol.strLogger05 = null;
        pMeetProtocol.strLogger06 = null;
        pMeetProtocol.strLogger07 = null;
        pMeetProtocol.strLogger08 = null;
        pMeetProtocol.strLogger09 = null;
        pMeetProtocol.strLogger10 = null;
        pMeetProtocol.strLogger11 = null;
    }
    //==============================================================================================
}
//==================================================================================================
