/*
 * Holds one node's record as public fields: Bluetooth address, mark number, names, a time string,
 * and map latitude, longitude and alarm as strings. The constructor sets every string empty and
 * nMarkNum to -1, and does not read the context.
 */
package com.jalritec.UserDefine;

import android.content.Context;

public class ObjectInfoSave {
    public String  strBtAdder;			//蓝牙地址
    public int     nMarkNum;			//(标识数值)
    public String  strRelName;			//(地址表名字)
    public String  strDisName;			//(节点在显示列表中的位置 显示名称未定)
    public String  strDataTime;
    public String  strMapLat;
    public String  strMapLon;
    public String  strMapAlarm;
    public ObjectInfoSave(Context context)
    {
        strBtAdder = "";
        nMarkNum = -1;
        strRelName = "";
        strDisName = "";
        strDataTime = "";
        strMapLat = "";
        strMapLon = "";
        strMapAlarm = "";
    }
}
