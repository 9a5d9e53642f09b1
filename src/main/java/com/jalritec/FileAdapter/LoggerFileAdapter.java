/*
 * Lists logger file records, one LoggerFileInfo per row, showing the record's number, start and
 * end times, and first and last data numbers. strFileMode is parsed as a bit mask whose 0x1 bit
 * marks a high alarm and 0x2 a low alarm. getView shows an alarm image for each bit that is set.
 * List changes go through the adapter's own methods, each of which calls notifyDataSetChanged.
 */
package com.jalritec.FileAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalritec.imeet.R;

import java.util.ArrayList;

public class LoggerFileAdapter extends BaseAdapter
{
	public ArrayList<LoggerFileInfo> 	listFiles;

	private LayoutInflater 				mInflater;

	private final static int LOGGER_MODE_NORMAL		= 0x0000; // 普通模式
	private final static int LOGGER_MODE_ALARMH		= 0x0001; // 超过上限报警
	private final static int LOGGER_MODE_ALARML		= 0x0002; // 超过下限报警

	public LoggerFileAdapter(Context context)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listFiles = new ArrayList<LoggerFileInfo>();
	}

	public void clear()
	{
		listFiles.clear();
		notifyDataSetChanged();
	}

	public void removeIndex(int position)
	{
		// A position outside the list throws IndexOutOfBoundsException.
		listFiles.remove(position);
		notifyDataSetChanged();
	}

	public void removeObject(LoggerFileInfo obj)
	{
		// Matches by equals; LoggerFileInfo does not override it, so only the same instance is
		// removed.
		listFiles.remove(obj);
		notifyDataSetChanged();
	}

	public void addOneFile(LoggerFileInfo obj)
	{
		listFiles.add(obj);
		notifyDataSetChanged();
	}

	public LoggerFileInfo get(int nIndex)
	{
		return listFiles.get(nIndex);
	}

	@Override
	public int getCount()
	{
		return listFiles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listFiles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Shared across getView calls; it is reassigned on every call and refers to the row being
	 * bound only during that call.
	 */
	private ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// A recycled view without a tag is treated like no view, and a fresh row is inflated.
		if (v == null || (v != null && v.getTag() == null))
		{
			v = mInflater.inflate(R.layout.layout_loggerfile, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}
		
		LoggerFileInfo info = listFiles.get(position);
		if (info != null)
		{
			String strFileNo 		= info.strFileCount;
			String strDateTimeStart = info.strFileOpenTime;
			String strDateTimeEnd 	= info.strFileSaveTime;
			String strDataStart 	= info.strFileBeginCount;
			String strDataEnd 		= info.strFileEndCount;
			// strFileMode must be decimal integer text; null or other text throws
			// NumberFormatException here, before any text is set.
			int nFileMode 			= Integer.valueOf(info.strFileMode);

			boolean bAlarmL 		= false;
			boolean bAlarmH 		= false;

			holder.tvFileCount.setText(strFileNo);
			holder.tvFileDTStart.setText(strDateTimeStart);
			holder.tvFileDTEnd.setText(strDateTimeEnd);
			holder.tvFileDataStart.setText(strDataStart);
			holder.tvFileDataEnd.setText(strDataEnd);

			// Mode "3" sets both bits and shows both images; "2" shows only the low image; "0"
			// clears both. Each branch sets both images so a recycled row drops old icons.
			if ((nFileMode & LOGGER_MODE_ALARML) == LOGGER_MODE_ALARML)
			{
				bAlarmL = true;
			}
			if ((nFileMode & LOGGER_MODE_ALARMH) == LOGGER_MODE_ALARMH)
			{
				bAlarmH = true;
			}
			if (bAlarmL || bAlarmH)
			{
				if (bAlarmL && !bAlarmH)
				{
					holder.ivFileModeHi.setBackgroundColor(0xFFFFFF);
					holder.ivFileModeLo.setBackgroundResource(R.drawable.file_alarm_l);
				}
				else if (!bAlarmL && bAlarmH)
				{
					holder.ivFileModeHi.setBackgroundResource(R.drawable.file_alarm_h);
					holder.ivFileModeLo.setBackgroundColor(0xFFFFFF);
				}
				else if (bAlarmL && bAlarmH)
				{
					holder.ivFileModeHi.setBackgroundResource(R.drawable.file_alarm_h);
					holder.ivFileModeLo.setBackgroundResource(R.drawable.file_alarm_l);
				}
				else
				{
					holder.ivFileModeHi.setBackgroundColor(0xFFFFFF);
					holder.ivFileModeLo.setBackgroundColor(0xFFFFFF);
				}
			}
			else
			{
				holder.ivFileModeHi.setBackgroundColor(0xFFFFFF);
				holder.ivFileModeLo.setBackgroundColor(0xFFFFFF);
			}
		}
		return v;
	}

	public final class ViewHolder
	{
		TextView  tvFileCount;
		TextView  tvFileDTStart;
		TextView  tvFileDTEnd;
		TextView  tvFileDataStart;
		TextView  tvFileDataEnd;

		ImageView ivFileModeHi;
		ImageView ivFileModeLo;

		public ViewHolder(View v)
		{
			tvFileCount 		= ((TextView) v.findViewById(R.id.tv_file_num));
			tvFileDTStart 		= ((TextView) v.findViewById(R.id.tv_file_date_start));
			tvFileDTEnd 		= ((TextView) v.findViewById(R.id.tv_file_date_end));
			tvFileDataStart 	= ((TextView) v.findViewById(R.id.tv_file_number_start));
			tvFileDataEnd 		= ((TextView) v.findViewById(R.id.tv_file_number_end));
			ivFileModeHi 		= (ImageView) v.findViewById(R.id.iv_file_mode_hi);
			ivFileModeLo 		= (ImageView) v.findViewById(R.id.iv_file_mode_lo);
		}
	}
}
