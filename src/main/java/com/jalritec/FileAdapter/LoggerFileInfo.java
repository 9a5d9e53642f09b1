/*
 * One logger file record held as strings, filled directly or parsed from a comma-separated line.
 * LoggerFileAdapter displays it and parses strFileMode.
 */
package com.jalritec.FileAdapter;

public class LoggerFileInfo
{
	public String strFileCount 		= null; // 文件序号
	public String strFileOpenTime 	= null; // 开始时间
	public String strFileSaveTime 	= null; // 结束时间
	public String strFileBeginCount = null; // 起始数据序号
	public String strFileEndCount 	= null; // 结束数据序号
	public String strFileMode 		= null; // 文件模式

	public LoggerFileInfo()
	{
		strFileCount = null;
		strFileOpenTime = null;
		strFileSaveTime = null;
		strFileBeginCount = null;
		strFileEndCount = null;
		strFileMode = null;
	}
	/**
	 * Fields map in line order: number, open time, begin count, save time, end count, mode. With
	 * fewer than six comma-separated fields, all fields stay null.
	 */
	public LoggerFileInfo(String obj_str)
	{
		String[] obj = obj_str.split(",");
		if (obj.length < 6)
			new LoggerFileInfo();
		else
		{
			strFileCount 		= obj[0];
			strFileOpenTime 	= obj[1];
			strFileBeginCount 	= obj[2];
			strFileSaveTime 	= obj[3];
			strFileEndCount 	= obj[4];
			strFileMode 		= obj[5];
		}
	}
}
