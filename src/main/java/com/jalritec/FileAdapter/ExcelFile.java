/*
 * Writes logger records to an old-format Excel workbook with Apache POI. A create call opens the
 * output file and builds the header row, each write call appends one row of text cells, and a save
 * call writes the whole workbook at once and may rename the file by its alarm state. On one
 * instance the calls must come in that order, because the sheet, stream, path and alarm summary
 * are held in fields between them. Alarm bits from every row are merged into nLoggerMode, which
 * decides the suffix added to the file name on save.
 */
package com.jalritec.FileAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelFile 
{

	/**
	 * The workbook is built in memory and reaches the file only when it is saved through the
	 * stream opened at creation.
	 */
	private HSSFWorkbook	mLoggerWorkbook;
	private HSSFSheet		mLoggerSheet = null;
	private FileOutputStream	mLoggerFileOut;
	private int				nLoggerRowNum = 0;
	/**
	 * Alarm summary: bit 1 is set once any row has a high alarm and bit 2 once any row has a low
	 * one, so it holds 0 to 3.
	 */
	private int				nLoggerMode	  = 0;
	private String			strFilePath   = null;
	
	/**
	 * Status flags read from each row: 1, 4 and 16 count as high alarms, and 2, 8 and 32 as low
	 * ones.
	 */
	private static final int	LOGGER_MODE_NORMAL     = 0;
	private static final int	LOGGER_MODE_ALARMH_0   = 1;
	private static final int	LOGGER_MODE_ALARMH_1   = 4;
	private static final int	LOGGER_MODE_ALARMH_2   = 16;
	private static final int	LOGGER_MODE_ALARML_0   = 2;
	private static final int	LOGGER_MODE_ALARML_1   = 8;
	private static final int	LOGGER_MODE_ALARML_2   = 32;
	
	public void CreateLoggerRecordExcelFile(String path)
	{
		try
		{			
			mLoggerWorkbook = new HSSFWorkbook();
			// Opening the stream creates or truncates the file at once, so the existence check in
			// the write method passes before anything is saved; if opening fails, the catch below
			// prints the error and mLoggerFileOut keeps its earlier value.
			mLoggerFileOut  = new FileOutputStream(path);

			mLoggerSheet    = mLoggerWorkbook.createSheet("LOGGER_DATA_RECORD");
			
			// POI column widths are in 1/256 of a character, so 5120 gives each of the 12 columns
			// about 20 characters.
			mLoggerSheet.setColumnWidth(0, 5120);
			mLoggerSheet.setColumnWidth(1, 5120);
			mLoggerSheet.setColumnWidth(2, 5120);
			mLoggerSheet.setColumnWidth(3, 5120);
			mLoggerSheet.setColumnWidth(4, 5120);
			mLoggerSheet.setColumnWidth(5, 5120);
			mLoggerSheet.setColumnWidth(6, 5120);
			mLoggerSheet.setColumnWidth(7, 5120);
			mLoggerSheet.setColumnWidth(8, 5120);
			mLoggerSheet.setColumnWidth(9, 5120);
			mLoggerSheet.setColumnWidth(10, 5120);
			mLoggerSheet.setColumnWidth(11, 5120);

			HSSFCellStyle style = mLoggerWorkbook.createCellStyle();
			style.setAlignment(HSSFCellStyle.ALIGN_CENTER); 			
						
			// Title Row
			HSSFRow 	mTitleRow 		= mLoggerSheet.createRow(0);
			HSSFCell 	mTitleCell00	= mTitleRow.createCell(0, HSSFCell.CELL_TYPE_STRING);
			mTitleCell00.setCellValue("No.");
			mTitleCell00.setCellStyle(style);
			
			HSSFCell 	mTitleCell01	= mTitleRow.createCell(1, HSSFCell.CELL_TYPE_STRING);
			mTitleCell01.setCellValue("Date");
			mTitleCell01.setCellStyle(style);
			
			HSSFCell 	mTitleCell02	= mTitleRow.createCell(2, HSSFCell.CELL_TYPE_STRING);
			mTitleCell02.setCellValue("Time");
			mTitleCell02.setCellStyle(style);
			
			HSSFCell 	mTitleCell03	= mTitleRow.createCell(3, HSSFCell.CELL_TYPE_STRING);
			mTitleCell03.setCellValue("Data00");
			mTitleCell03.setCellStyle(style);
			
			HSSFCell 	mTitleCell04	= mTitleRow.createCell(4, HSSFCell.CELL_TYPE_STRING);
			mTitleCell04.setCellValue("Unit00");
			mTitleCell04.setCellStyle(style);
			
			HSSFCell 	mTitleCell05	= mTitleRow.createCell(5, HSSFCell.CELL_TYPE_STRING);
			mTitleCell05.setCellValue("Data01");
			mTitleCell05.setCellStyle(style);
			
			HSSFCell 	mTitleCell06	= mTitleRow.createCell(6, HSSFCell.CELL_TYPE_STRING);
			mTitleCell06.setCellValue("Unit01");
			mTitleCell06.setCellStyle(style);
			
			HSSFCell 	mTitleCell07	= mTitleRow.createCell(7, HSSFCell.CELL_TYPE_STRING);
			mTitleCell07.setCellValue("Data02");
			mTitleCell07.setCellStyle(style);
			
			HSSFCell 	mTitleCell08	= mTitleRow.createCell(8, HSSFCell.CELL_TYPE_STRING);
			mTitleCell08.setCellValue("Unit02");
			mTitleCell08.setCellStyle(style);
			
			HSSFCell 	mTitleCell09	= mTitleRow.createCell(9, HSSFCell.CELL_TYPE_STRING);
			mTitleCell09.setCellValue("Mode");
			mTitleCell09.setCellStyle(style);
			
			HSSFCell 	mTitleCell10	= mTitleRow.createCell(10, HSSFCell.CELL_TYPE_STRING);
			mTitleCell10.setCellValue("ID");
			mTitleCell10.setCellStyle(style);
			
			HSSFCell 	mTitleCell11	= mTitleRow.createCell(11, HSSFCell.CELL_TYPE_STRING);
			mTitleCell11.setCellValue("Alarm Status");
			mTitleCell11.setCellStyle(style);
									
			// A new file starts with no alarms recorded.
			nLoggerMode	  = LOGGER_MODE_NORMAL;
			strFilePath   = path; 
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
			System.out.println("io erorr : " + e1.getMessage());
		}
	}
	
	public void WriteLoggerRecordExcelFile(String path, LoggerDataInfo data)
	{
		File file = new File(path);
		// A record is added only while a file exists at path; otherwise it is dropped without
		// notice.
		if(file.exists())
		{						
			// With only the header present getLastRowNum returns 0, so the first record goes to
			// row 1, the next to row 2.
			nLoggerRowNum = mLoggerSheet.getLastRowNum();		
			
			HSSFRow  mDataRow 		= mLoggerSheet.createRow(nLoggerRowNum+1);
			
			HSSFCell mDataCell00	= mDataRow.createCell(0, HSSFCell.CELL_TYPE_STRING);
			mDataCell00.setCellValue(data.strCount);
			
			HSSFCell mDataCell01	= mDataRow.createCell(1, HSSFCell.CELL_TYPE_STRING);
			mDataCell01.setCellValue(data.strDate);
			
			HSSFCell mDataCell02	= mDataRow.createCell(2, HSSFCell.CELL_TYPE_STRING);
			mDataCell02.setCellValue(data.strTime);
			
			HSSFCell mDataCell03	= mDataRow.createCell(3, HSSFCell.CELL_TYPE_STRING);
			mDataCell03.setCellValue(data.strValue00);
			
			HSSFCell mDataCell04	= mDataRow.createCell(4, HSSFCell.CELL_TYPE_STRING);
			mDataCell04.setCellValue(data.strUnit00);
			
			HSSFCell mDataCell05	= mDataRow.createCell(5, HSSFCell.CELL_TYPE_STRING);
			mDataCell05.setCellValue(data.strValue01);
			
			HSSFCell mDataCell06	= mDataRow.createCell(6, HSSFCell.CELL_TYPE_STRING);
			mDataCell06.setCellValue(data.strUnit01);
			
			HSSFCell mDataCell07	= mDataRow.createCell(7, HSSFCell.CELL_TYPE_STRING);
			mDataCell07.setCellValue(data.strValue02);
			
			HSSFCell mDataCell08	= mDataRow.createCell(8, HSSFCell.CELL_TYPE_STRING);
			mDataCell08.setCellValue(data.strUnit02);
			
			HSSFCell mDataCell09	= mDataRow.createCell(9, HSSFCell.CELL_TYPE_STRING);
			mDataCell09.setCellValue(data.strMode);
			
			HSSFCell mDataCell10	= mDataRow.createCell(10, HSSFCell.CELL_TYPE_STRING);
			mDataCell10.setCellValue(data.strProductID);
				
			HSSFCell mDataCell11	= mDataRow.createCell(11, HSSFCell.CELL_TYPE_STRING);
			// A blank status has no alarm.
			if(data.strAlarmStatus != null && data.strAlarmStatus.trim().length() > 0)
			{
				// The status is parsed as a decimal int, and non-numeric text throws
				// NumberFormatException out of this method. Example: "12" is 8 + 4, a low and a
				// high flag, so nLoggerMode becomes 3.
				int alarm_s = Integer.valueOf(data.strAlarmStatus.trim());
				if(((alarm_s & LOGGER_MODE_ALARMH_0) == LOGGER_MODE_ALARMH_0) || ((alarm_s & LOGGER_MODE_ALARMH_1) == LOGGER_MODE_ALARMH_1) || ((alarm_s & LOGGER_MODE_ALARMH_2) == LOGGER_MODE_ALARMH_2))
				{
					nLoggerMode |= LOGGER_MODE_ALARMH_0;
				}
				if(((alarm_s & LOGGER_MODE_ALARML_0) == LOGGER_MODE_ALARML_0) || ((alarm_s & LOGGER_MODE_ALARML_1) == LOGGER_MODE_ALARML_1) || ((alarm_s & LOGGER_MODE_ALARML_2) == LOGGER_MODE_ALARML_2))
				{
					nLoggerMode |= LOGGER_MODE_ALARML_0;
				}
			}
			// The raw status text is stored whether or not it held any alarm bits.
			mDataCell11.setCellValue(data.strAlarmStatus);
		}
	}
	
	public void SaveLoggerRecordExcelFile()
	{
		// A file that could not be opened has nothing to save.
		if (mLoggerFileOut == null)
			return;
		try 
		{										
			// The whole workbook is written once and the stream is closed, so records written
			// after this stay in memory only.
			mLoggerWorkbook.write(mLoggerFileOut);
				
			mLoggerFileOut.flush();		
			mLoggerFileOut.close();
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
			System.out.println("io erorr : " + e1.getMessage());
		}
		
		// 파일 이름 생성 -> .xls 부분만 변경하여 생성
		int pos = strFilePath.lastIndexOf(".xls");
		String new_path = strFilePath.substring( 0, pos );
		
		// Mode 1 adds "_AH", 2 adds "_AL" and 3 adds "_HL"; with no alarms the file keeps its
		// name.
		if(nLoggerMode == LOGGER_MODE_ALARMH_0)
		{		
			new_path = new_path + "_AH.xls";
			
			File file = new File(strFilePath);
			file.renameTo(new File(new_path));
		}
		else if(nLoggerMode == LOGGER_MODE_ALARML_0)
		{
			new_path = new_path + "_AL.xls";
			
			File file = new File(strFilePath);
			file.renameTo(new File(new_path));
		}
		else if(nLoggerMode == 3) //AH + AL
		{
			new_path = new_path + "_HL.xls";
			
			File file = new File(strFilePath);
			file.renameTo(new File(new_path));
		}
	}
}
