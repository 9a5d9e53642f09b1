/*
 * One logger reading held as display strings, either filled field by field or parsed from one
 * comma-separated line. LoggerDataAdapter reads strAlarmStatus as an integer bit mask.
 */
package com.jalritec.FileAdapter;

public class LoggerDataInfo
{
	// 标签的内容
	public String strCount 		= null; // 序号
	public String strDate 		= null; // 日期yy/MM/dd
	public String strTime 		= null; // 时间hh:mm:ss
	public String strValue00 	= null; // 第一通道记录读数
	public String strUnit00 	= null; // 第一通道记录单位
	public String strValue01 	= null; // 第二通道记录读数
	public String strUnit01 	= null; // 第二通道记录单位
	public String strValue02 	= null; // 第三通道记录读数
	public String strUnit02 	= null; // 第三通道记录单位
	public String strMode 		= null; // 记录模式
	public String strProductID 	= null; // 产品ID
	/**
	 * Decimal text of the alarm bit mask, or the text "Alarm Status" on a header line.
	 */
	public String strAlarmStatus= null; // 报警状态

	public LoggerDataInfo()
	{
		strCount = null;
		strDate = null;
		strTime = null;
		strValue00 = null;
		strUnit00 = null;
		strValue01 = null;
		strUnit01 = null;
		strValue02 = null;
		strUnit02 = null;
		strMode = null;
		strProductID = null;
		strAlarmStatus = null;
	}
	/**
	 * Every "null" in the line becomes a space before splitting. Fields map in line order: count,
	 * date, time, mode, value00, unit00, product ID, then two value/unit pairs, then alarm status.
	 * With fewer than 12 fields nothing is assigned; split drops trailing empty fields, so a line
	 * ending in ",," loses them.
	 */
	public LoggerDataInfo(String obj_str)
	{
		String strTmp = obj_str.replace("null", " ");
		String[] obj = strTmp.split(",");
		if (obj.length < 12)
			new LoggerFileInfo();
		else
		{
			strCount 		= obj[0];
			strDate 		= obj[1];
			strTime 		= obj[2];
			strMode 		= obj[3];
			strValue00		= obj[4];
			strUnit00 		= obj[5];
			strProductID 	= obj[6];
			strValue01 		= obj[7];
			strUnit01 		= obj[8];
			strValue02 		= obj[9];
			strUnit02 		= obj[10];
			strAlarmStatus 	= obj[11];
		}
	}
}
