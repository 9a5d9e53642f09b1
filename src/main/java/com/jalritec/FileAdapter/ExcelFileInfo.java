/*
 * Record for one directory entry, filled by ExcelFileAdapter.initFiles and read by its getView and
 * selection methods.
 */
package com.jalritec.FileAdapter;

public class ExcelFileInfo
{
	public String 	strFileName 	= null; 					// 文件名
	public String  	strLoggerMode  	= "0"; 					// 记录模式
	public boolean	isExcelFile		= true;									
	public boolean  isSelected 		= false; 					// 是否被选择
	public long  	nLastModified 	= 0; 						// 修改日期时间
	public String 	strFilePath 	= null; 					// 文件路径
}
