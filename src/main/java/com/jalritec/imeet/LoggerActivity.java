package com.jalritec.imeet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalritec.BleDriver.BLEDeviceObject;
import com.jalritec.FileAdapter.LoggerDataAdapter;
import com.jalritec.FileAdapter.LoggerDataInfo;
import com.jalritec.FileAdapter.LoggerFileAdapter;
import com.jalritec.FileAdapter.LoggerFileInfo;
import com.jalritec.UserDefine.DiskProgressBar;
import com.jalritec.iProtocol.iProtocol;
import com.jalritec.wheel.OnWheelChangedListener;
import com.jalritec.wheel.OnWheelScrollListener;
import com.jalritec.wheel.WheelAdapter;
import com.jalritec.wheel.WheelView;

import java.util.Calendar;

/**
 * The logger of the selected meter: its task (shown, set with the wheels, started and stopped),
 * its files, and the records of a tapped file, which can be saved to .xls. It asks the task info
 * first, then opens the logger, asks the file count and each file's info in turn. The main
 * activity hands it the meter's logger replies while it is open; Exit (or back) closes the
 * logger and, once the meter confirms, the screen.
 */
public class LoggerActivity extends Activity implements View.OnClickListener {
    private Meet_Start_MainActivity mainActivity = null;
    private BLEDeviceObject pDeviceDetailObj = null;

    private TextView tvLoggerTask;
    private TextView tvLoggerPick;
    private WheelView wvLoggerMode;
    private WheelView wvLoggerSampling;
    private WheelView wvLoggerLimit;
    private Button btLoggerSet;
    private Button btLoggerStart;

    private LoggerFileAdapter pLoggerFileAdapter;
    private LoggerDataAdapter pLoggerDataAdapter;
    private DiskProgressBar pDiskProgressBar;

    private int nReadFileNo = -1;// the file whose records are listed, 1-based
    private int nReadCount = 0;// the records its read range holds

    /**
     * Sampling item i means i+1 seconds, so the wheel offers 1 to 60 seconds.
     */
    private static final int MAX_SAMPLING = 60;// seconds
    /**
     * The limit wheel holds 0 to MAX_LIMIT, which is 101 items.
     */
    private static final int MAX_LIMIT = 100;

    private void ui_initTask(){
        tvLoggerTask = (TextView) findViewById(R.id.tv_logger_task);
        tvLoggerPick = (TextView) findViewById(R.id.tv_logger_pick);
        wvLoggerMode = (WheelView) findViewById(R.id.wheel_logger_mode);
        wvLoggerSampling = (WheelView) findViewById(R.id.wheel_logger_sampling);
        wvLoggerLimit = (WheelView) findViewById(R.id.wheel_logger_limit);
        btLoggerSet = (Button) findViewById(R.id.bt_logger_set);
        btLoggerStart = (Button) findViewById(R.id.bt_logger_start);

        // mode item n is the mode n: normal, or the high and/or low alarm of the first channel
        String[] strMode = new String[4];
        String[] strSampling = new String[MAX_SAMPLING];
        String[] strLimit = new String[MAX_LIMIT + 1];
        // Modes 0 to 3 use only bits 0 and 1, so the wheel offers nothing beyond H1 and L1.
        for(int i=0;i<strMode.length;i++){strMode[i] = ui_getTaskModeText(i);}
        for(int i=0;i<strSampling.length;i++){strSampling[i] = getString(R.string.logger_seconds, i+1);}
        for(int i=0;i<strLimit.length;i++){strLimit[i] = Integer.toString(i);}
        wvLoggerMode.setAdapter(ui_getWheelAdapter(strMode));
        wvLoggerSampling.setAdapter(ui_getWheelAdapter(strSampling));
        wvLoggerLimit.setAdapter(ui_getWheelAdapter(strLimit));

        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                ui_showPick();
            }
        };
        // A task is not set while a wheel is still turning.
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                btLoggerSet.setEnabled(false);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                btLoggerSet.setEnabled(true);
            }
        };
        WheelView[] wheels = {wvLoggerMode, wvLoggerSampling, wvLoggerLimit};
        for(WheelView wheel : wheels){
            wheel.addChangedListener(changedListener);
            wheel.addScrollListener(scrollListener);
        }
        // Shows the wheels' starting items until the first task info turns them.
        ui_showPick();

        btLoggerSet.setOnClickListener(this);
        btLoggerStart.setOnClickListener(this);
        findViewById(R.id.bt_logger_save).setOnClickListener(this);
        findViewById(R.id.bt_logger_exit).setOnClickListener(this);
    }

    private void ui_initList(){
        ListView lvFiles = (ListView) findViewById(R.id.lv_logger_files);
        pLoggerFileAdapter = new LoggerFileAdapter(this);
        lvFiles.setAdapter(pLoggerFileAdapter);
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btn_FileClick(position);
            }
        });

        ListView lvData = (ListView) findViewById(R.id.lv_logger_data);
        pLoggerDataAdapter = new LoggerDataAdapter(this);
        lvData.setAdapter(pLoggerDataAdapter);

        pDiskProgressBar = new DiskProgressBar(this);
        ((RelativeLayout) findViewById(R.id.layout_logger_progress)).addView(pDiskProgressBar);
    }

    private WheelAdapter ui_getWheelAdapter(final String[] items){
        return new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.length;
            }

            @Override
            public String getItem(int index) {
                return items[index];
            }

            @Override
            public int getMaximumLength() {
                return -1;
            }
        };
    }

    /**
     * "Normal", or the alarms the mode's bits switch on: H1/L1 high/low of the first channel,
     * then H2/L2, H3/L3.
     */
    private String ui_getTaskModeText(int mode){
        String[] STR_TASK_ALARM = {"H1", "L1", "H2", "L2", "H3", "L3"};
        String str = "";
        for(int i=0;i<STR_TASK_ALARM.length;i++){
            // Bit i names alarm i. For example, mode 3 gives "H1 L1" and mode 5 gives "H1 H2".
            if((mode & (1 << i)) != 0){
                str += STR_TASK_ALARM[i] + " ";
            }
        }
        // The NORMAL mode shows the normal text whatever its bits are. A mode without bits that is
        // not NORMAL gives an empty string.
        return mode == iProtocol.LOGGER_TASK_NORMAL ? getString(R.string.logger_normal) : str.trim();
    }

    private void ui_showPick(){
        // Sampling is shown as the item plus 1 second, and the limit as the item itself.
        tvLoggerPick.setText(getString(R.string.logger_pick, ui_getTaskModeText(wvLoggerMode.getCurrentItem()),
                wvLoggerSampling.getCurrentItem() + 1, wvLoggerLimit.getCurrentItem()));
    }

    private void system_sendLoggerCmd(int cmd, int[] params){
        // The result of writeData is not checked. Nothing goes out while the meter is not
        // connected.
        mainActivity.mBT4Base.writeData(pDeviceDetailObj, mainActivity.system_getLoggerCmd(cmd, params));
    }

    /**
     * Asks the info of file nFileIndex (0-based) while there is one. The decoder only takes the
     * next lower file index after the one it saw, so it is set to seed from this reply.
     */
    private void system_getFileInfo(int nFileIndex){
        // The chain of file info requests ends when the index reaches the count the meter
        // reported.
        if(nFileIndex >= pDeviceDetailObj.pMeetProtocol.nFileMaxReadCount){
            return;
        }
        pDeviceDetailObj.pMeetProtocol.nFileCurReadCount = -1;
        // The index is sent high byte first. For example, 300 goes as {1, 44}.
        system_sendLoggerCmd(iProtocol.LOGGER_CMD_GET_FILEINFO, new int[]{nFileIndex >> 8, nFileIndex & 0xFF});
    }

    /**
     * Reads the records of the tapped file: the read range holds its first and last record
     * (0-based, high byte first). The decoder only counts up from the record it saw last, so
     * it is set to seed from this file's first record.
     */
    private void btn_FileClick(int position){
        LoggerFileInfo info = pLoggerFileAdapter.get(position);
        // A file with records 1 to 250 gives the range 0 to 249, sent as {0, 0, 0, 249}, and
        // nReadCount 250.
        int nStart = Integer.valueOf(info.strFileBeginCount) - 1;
        int nEnd = Integer.valueOf(info.strFileEndCount) - 1;
        nReadFileNo = Integer.valueOf(info.strFileCount);
        nReadCount = nEnd - nStart + 1;
        pLoggerDataAdapter.clear();
        pDiskProgressBar.SetDiskProgress("0/" + nReadCount, 0);
        pDeviceDetailObj.pMeetProtocol.nLoggerCurReadCount = -1;
        system_sendLoggerCmd(iProtocol.LOGGER_CMD_SET_READRANGE, new int[]{nStart >> 8, nStart & 0xFF, nEnd >> 8, nEnd & 0xFF});
    }

    /**
     * The task starts now, with the mode, sampling and limit picked on the wheels.
     */
    private void btn_SetTaskClick(){
        Calendar c = Calendar.getInstance();
        system_sendLoggerCmd(iProtocol.LOGGER_CMD_SET_TASKINFO, new int[]{
                c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
                wvLoggerMode.getCurrentItem(), wvLoggerSampling.getCurrentItem() + 1, wvLoggerLimit.getCurrentItem()});
    }

    /**
     * Writes the listed records to a new .xls named after their file.
     */
    private void btn_SaveClick(){
        mainActivity.file_openLoggerDataFile(nReadFileNo, mainActivity.file_getFileName(true));
        for(int i=0;i<pLoggerDataAdapter.getCount();i++){
            mainActivity.mExcelFile.WriteLoggerRecordExcelFile(mainActivity.strLoggerDataFilePath, pLoggerDataAdapter.get(i));
        }
        mainActivity.file_saveLoggerDataFile();
        mainActivity.ui_showText(getResources().getString(R.string.data_save));
    }

    /**
     * Closes the meter's logger; the screen closes when the meter confirms, or at once if the
     * logger never opened.
     */
    private void btn_ExitClick(){
        if(pDeviceDetailObj.pMeetProtocol.isOpenLogger == false){
            finish();
            return;
        }
        system_sendLoggerCmd(iProtocol.LOGGER_CMD_SET_EXITLOGGER, new int[]{0});
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bt_logger_set){
            btn_SetTaskClick();
        } else if(v.getId() == R.id.bt_logger_start){
            // Sends 0 to stop a running task and 1 to start a stopped one.
            system_sendLoggerCmd(iProtocol.LOGGER_CMD_SET_TASKSTART, new int[]{pDeviceDetailObj.pMeetProtocol.isTaskStart ? 0 : 1});
        } else if(v.getId() == R.id.bt_logger_save){
            btn_SaveClick();
        } else if(v.getId() == R.id.bt_logger_exit){
            btn_ExitClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through Exit so that the logger is closed first. The screen stays until the
        // meter confirms.
        btn_ExitClick();
    }

    /**
     * Shows the task, turns the wheels to it, and lets the other screens show the red dot while
     * it runs. The logger is opened after the first one.
     */
    public void deviceDidGetTaskInfo(){
        iProtocol p = pDeviceDetailObj.pMeetProtocol;
        tvLoggerTask.setText(getString(R.string.logger_task, p.strTaskDataTime, ui_getTaskModeText(p.nTaskMode),
                p.nTaskSampling, p.nTaskLimit, p.nTaskCount, p.nTaskMaxCount,
                getString(p.isTaskStart ? R.string.logger_running : R.string.logger_stopped)));
        wvLoggerMode.setCurrentItem(p.nTaskMode);
        // The meter's sampling of 1 to 60 seconds maps back to wheel items 0 to 59.
        wvLoggerSampling.setCurrentItem(p.nTaskSampling - 1);
        wvLoggerLimit.setCurrentItem(p.nTaskLimit);
        mainActivity.isDeviceDetailRec = p.isTaskStart;
        btLoggerStart.setText(p.isTaskStart ? R.string.stop : R.string.start);
        // Opened only once, since every confirmed set or start reads the task info again.
        if(p.isOpenLogger == false){
            system_sendLoggerCmd(iProtocol.LOGGER_CMD_SET_OPENLOGGER, new int[]{1});
        }
    }

    // A set task or start is confirmed: the task is read again to show it.
    public void deviceDidSetTaskInfo(){
        system_sendLoggerCmd(iProtocol.LOGGER_CMD_GET_TASKINFO, new int[]{});
    }

    public void deviceDidSetTaskStart(){
        system_sendLoggerCmd(iProtocol.LOGGER_CMD_GET_TASKINFO, new int[]{});
    }

    public void deviceDidOpenLogger(){
        // Each confirmation asks for the next step: the file count, then file 0, 1, and so on,
        // each reply asking for the next.
        system_sendLoggerCmd(iProtocol.LOGGER_CMD_GET_FILECOUNT, new int[]{});
    }

    public void deviceDidGetFileCount(){
        // The list is cleared so that a repeated count lists the files from file 0 again.
        pLoggerFileAdapter.clear();
        system_getFileInfo(0);
    }

    /**
     * Lists the file and asks the next one; strfNo, strdStart and strdEnd are 1-based.
     */
    public void deviceDidGetFileInfo(String strsYear, String strsMonth, String strsDay, String strsTime,
                                     String streYear, String streMonth, String streDay, String streTime,
                                     String strfNo, String strdStart, String strdEnd, String strMode){
        pLoggerFileAdapter.addOneFile(new LoggerFileInfo(strfNo + ","
                + strsYear + "/" + strsMonth + "/" + strsDay + " " + strsTime + "," + strdStart + ","
                + streYear + "/" + streMonth + "/" + streDay + " " + streTime + "," + strdEnd + "," + strMode));
        // After the add, the count equals the next index. After the first file the count is 1, so
        // index 1 is asked for.
        system_getFileInfo(pLoggerFileAdapter.getCount());
    }

    /**
     * The record's reading has come; its number, date and time follow.
     */
    public void deviceDidGetStepOneData(){
        // Only the text changes here; the bar keeps its current fraction.
        pDiskProgressBar.SetDiskProgress(getString(R.string.logger_reading, pLoggerDataAdapter.getCount() + 1, nReadCount), pDiskProgressBar.fValue);
    }

    /**
     * One record: strRecordNo is its number and strTime its time, strDataValue its mode,
     * reading, unit, product id, second and third reading and unit, and alarm status.
     */
    public void deviceDidReadOneData(String strYear, String strMonth, String strDay, String strRecordNo, String strTime, String strDataValue){
        pLoggerDataAdapter.addOneData(new LoggerDataInfo(strRecordNo + "," + strYear + "/" + strMonth + "/" + strDay + ","
                + strTime + "," + strDataValue));
        int n = pLoggerDataAdapter.getCount();
        // For example, 50 of 200 records sets the bar to 0.25.
        pDiskProgressBar.SetDiskProgress(n + "/" + nReadCount, (float)n / nReadCount);
    }

    public void deviceDidExitLogger(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loggerview);

        mainActivity = (Meet_Start_MainActivity) SuperApplication.app_getInstance().activity_main;
        pDeviceDetailObj = mainActivity.pDeviceDetailObj;
        // While registered, the main activity forwards the meter's logger replies here.
        mainActivity.pLoggerActivity = this;

        ui_initTask();

        ui_initList();

        // The task info request starts the whole chain.
        system_sendLoggerCmd(iProtocol.LOGGER_CMD_GET_TASKINFO, new int[]{});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so that later replies do not reach a closed screen.
        mainActivity.pLoggerActivity = null;
    }
}
