/*
 * Builds the list rows for a directory of spreadsheet files. initFiles reads the directory and
 * sorts the entries newest first. It derives a logger mode from "_AH", "_AL" or "_HL" in each name
 * and fills listExcelFiles. getView then picks an icon from that mode and shows the name with its
 * extension and mode tag cut off. Selection is kept in two places: the isSelected flag on each
 * ExcelFileInfo and the position list listSelected, which initSelected rebuilds from the flags and
 * clearSelected resets together with them.
 */
package com.jalritec.FileAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalritec.imeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ExcelFileAdapter extends BaseAdapter
{
	/**
	 * Applied to every row by getView; initFiles sets it after a successful load and clear resets
	 * it to false.
	 */
	public boolean 						isShowCheckBox = false; 		// 是否显示复选框
	/**
	 * Null until the first initFiles call that can list its directory. getCount treats null as
	 * empty, but getView, getFile, clearSelected, initSelected and Remove use it directly.
	 */
	public ArrayList<ExcelFileInfo> 	listExcelFiles; 				// 文件列表
	/**
	 * Holds row positions, not file objects, so its entries match the order of listExcelFiles at
	 * the time initSelected ran.
	 */
	public ArrayList<Integer> 			listSelected; 					// 选择列表

	private LayoutInflater 				mInflater; 						// 视图容器

	public ExcelFileAdapter(Context context)
	{
		this.mInflater = LayoutInflater.from(context); 					// 创建视图容器并设置上下文
	}

	@Override
	public int getCount()
	{
		return (listExcelFiles != null) ? listExcelFiles.size() : 0; 	// 返回文件的数目
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so callers reach entries
	 * through getFile.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A row view is inflated, and its child lookups cached in a ViewHolder tag, only when no
		// recycled view is passed in.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_filelist_excel, null);
			holder.cbSelect 			= (CheckBox) convertView.findViewById(R.id.cb);
			holder.ivImage 				= (ImageView) convertView.findViewById(R.id.img);
			holder.tvName 				= (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ExcelFileInfo excel = listExcelFiles.get(position);

		// Visibility and checked state are both set on every call so a recycled row never keeps
		// the previous file's checkbox.
		if (isShowCheckBox)
			holder.cbSelect.setVisibility(View.VISIBLE);
		else
			holder.cbSelect.setVisibility(View.GONE);
		holder.cbSelect.setChecked(excel.isSelected);

		// 根据记录模式选择图标
		if (excel.strLoggerMode.equalsIgnoreCase("1"))
		{
			holder.ivImage.setImageResource(R.drawable.icon_excel_ah);
			holder.tvName.setTextColor(Color.BLACK);
		}
		else if (excel.strLoggerMode.equalsIgnoreCase("2"))
		{
			holder.ivImage.setImageResource(R.drawable.icon_excel_al);
			holder.tvName.setTextColor(Color.BLACK);
		}
		else if (excel.strLoggerMode.equalsIgnoreCase("3"))
		{
			holder.ivImage.setImageResource(R.drawable.icon_excel_hl);
			holder.tvName.setTextColor(Color.BLACK);
		}
		else
		{
			holder.ivImage.setImageResource(R.drawable.icon_excel);
			holder.tvName.setTextColor(Color.BLACK);
		}
		
		// 去除文件后缀名及模式标记
		String file_name = excel.strFileName;
		// initFiles does not filter names, so a name without ".xls" is shown whole.
		int nCutPos = file_name.lastIndexOf(".xls");
		// Each tag is cut at its last occurrence, in the order .xls, _AH, _AL, _HL, and everything
		// after it is dropped. For example "T01_AH.xls" becomes "T01_AH" and then "T01". "a.xlsx"
		// becomes "a" because ".xls" also matches inside ".xlsx".
		if (nCutPos != -1)
		{
			file_name = file_name.substring(0, nCutPos);
		}
		nCutPos = file_name.lastIndexOf("_AH");
		if (nCutPos != -1)
		{
			file_name = file_name.substring(0, nCutPos);
		}
		nCutPos = file_name.lastIndexOf("_AL");
		if (nCutPos != -1)
		{
			file_name = file_name.substring(0, nCutPos);
		}
		nCutPos = file_name.lastIndexOf("_HL");
		if (nCutPos != -1)
		{
			file_name = file_name.substring(0, nCutPos);
		}
		holder.tvName.setText(file_name);

		return convertView;
	}

	/**************************************************************************
	 * Method:			clear
	 * Description:		重置适配器
	 ***************************************************************************/
	public void clear()
	{
		// Does not call notifyDataSetChanged, so the owning view has to be refreshed separately.
		isShowCheckBox = false;
		if (listExcelFiles != null)
			listExcelFiles.clear();
		if (listSelected != null)
			listSelected.clear();
	}

	/**************************************************************************
	 * Method:			getFile
	 * Description:		获取文件对象
	 ***************************************************************************/
	public ExcelFileInfo getFile(int nIndex)
	{
		return listExcelFiles.get(nIndex);
	}

	/**************************************************************************
	 * Method:			clearSelected
	 * Description:		清除选择
	 ***************************************************************************/
	public void clearSelected()
	{
		// Needs both lists created by initFiles; it clears the position list and the per-file
		// flags together so the two stay consistent.
		listSelected.clear();
		int nSize = listExcelFiles.size();
		for (int i = 0; i < nSize; i++)
		{
			listExcelFiles.get(i).isSelected = false;
		}
	}

	/**************************************************************************
	 * Method:			initSelected
	 * Description:		重新初始化选择列表
	 ***************************************************************************/
	public void initSelected()
	{
		// Collects the flagged positions in list order; flags set on rows 0 and 3 give [0, 3].
		listSelected.clear();
		int nSize = listExcelFiles.size();
		for (int i = 0; i < nSize; i++)
		{
			if (listExcelFiles.get(i).isSelected)
				listSelected.add(i);
		}
	}

	/**************************************************************************
	 * Method:			initFiles
	 * Description:		从目录加载文件列表
	 ***************************************************************************/
	public void initFiles(String strPath, boolean boolShowCheckBox)
	{
		File f = new File(strPath);
		// listFiles returns null when the path cannot be listed; then nothing below runs, and the
		// previous list and checkbox setting stay as they were.
		File[] files = f.listFiles();
		if (files != null)
		{
			ArrayList<ExcelFileInfo> listFileTemp = new ArrayList<ExcelFileInfo>();
			int nCount = files.length;
			for (int i = 0; i < nCount; i++)
			{
				File file = files[i];
				ExcelFileInfo excel_info = new ExcelFileInfo();
				excel_info.strFileName = file.getName();
				excel_info.strFilePath = file.getPath();
				excel_info.nLastModified = file.lastModified();
				listFileTemp.add(excel_info);
			}

			// Comparator 时间日期降序
			Collections.sort(listFileTemp, new Comparator<ExcelFileInfo>() {
				// Swapping the arguments to Long.compare gives descending order: a file modified
				// at 2000 ms sorts before one modified at 1000 ms.
				@Override
				public int compare(ExcelFileInfo arg0, ExcelFileInfo arg1)
				{
					// Newest first; equal times compare as equal.
					return Long.compare(arg1.nLastModified, arg0.nLastModified);
				}
			});

			// Existing lists are cleared and refilled, not replaced, so outside references to
			// listExcelFiles or listSelected see the new contents.
			if (listExcelFiles == null)
				listExcelFiles = new ArrayList<ExcelFileInfo>();
			else
				listExcelFiles.clear();
			if (listSelected == null)
				listSelected = new ArrayList<Integer>();
			else
				listSelected.clear();

			nCount = listFileTemp.size();
			for (int j = 0; j < nCount; j++)
			{
				ExcelFileInfo excel_info = listFileTemp.get(j);
				// The tags are tested in this order and the first match wins, so "run_AL_AH.xls"
				// gets mode "1". getView matches these mode strings to pick the icon; "0" gets the
				// default icon.
				if (excel_info.strFileName.contains("_AH"))
				{
					excel_info.strLoggerMode = "1";
				}
				else if (excel_info.strFileName.contains("_AL"))
				{
					excel_info.strLoggerMode = "2";
				}
				else if (excel_info.strFileName.contains("_HL"))
				{
					excel_info.strLoggerMode = "3";
				}
				else
				{
					excel_info.strLoggerMode = "0";
				}
				if (excel_info.strFileName.endsWith("xls"))
				{
					excel_info.isExcelFile = true;
				}
				excel_info.isSelected = false;
				listExcelFiles.add(excel_info);
			}
			// Set only after the list is rebuilt; notifyDataSetChanged is not called here.
			isShowCheckBox = boolShowCheckBox;
		}
	}

	public void Remove(int nIndex)
	{
		// Out-of-range indexes are ignored. listSelected is left as it is, so its stored positions
		// still refer to the order before the removal.
		if (nIndex >= listExcelFiles.size() || nIndex < 0)
			return;

		listExcelFiles.remove(nIndex);
		notifyDataSetChanged();
	}

	// 单个文件视图
	public final class ViewHolder
	{
		public CheckBox cbSelect;
		public ImageView ivImage;
		public TextView tvName;
	}
}
