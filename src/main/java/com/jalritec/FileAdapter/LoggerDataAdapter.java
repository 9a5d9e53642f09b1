/*
 * Shows recorded logger readings, one LoggerDataInfo per row, with value and unit text for three
 * channels. Rows are added, removed or cleared only through the adapter's own methods, each of
 * which calls notifyDataSetChanged. getView parses each row's alarm status as a bit mask. It
 * colours each channel's value and unit red for a high alarm, blue for a low alarm and black
 * otherwise.
 */
package com.jalritec.FileAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalritec.imeet.R;

import java.util.ArrayList;

public class LoggerDataAdapter extends BaseAdapter
{
	/**
	 * Created empty by the constructor; public, so callers may also fill it directly, but then
	 * they must notify the view themselves.
	 */
	public ArrayList<LoggerDataInfo> listData;
	private LayoutInflater mInflater;

	private final static int LOGGER_MODE_NORMAL			= 0x0000; // 普通模式
	/**
	 * Each channel uses two bits, high alarm in the lower bit of the pair: channel 0 uses 0x1/0x2,
	 * channel 1 0x4/0x8, channel 2 0x10/0x20.
	 */
	private final static int LOGGER_MODE_ALARMH_0		= 0x0001; // 第一通道超过上限报警
	private final static int LOGGER_MODE_ALARMH_1		= 0x0004; // 第二通道超过上限报警
	private final static int LOGGER_MODE_ALARMH_2		= 0x0010; // 第三通道超过上限报警
	
	private final static int LOGGER_MODE_ALARML_0		= 0x0002; // 第一通道超过下限报警
	private final static int LOGGER_MODE_ALARML_1		= 0x0008; // 第二通道超过下限报警
	private final static int LOGGER_MODE_ALARML_2		= 0x0020; // 第三通道超过下限报警

	public LoggerDataAdapter(Context context)
	{
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listData = new ArrayList<LoggerDataInfo>();
	}

	@Override
	public int getCount()
	{
		return listData.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Items and ids map directly to list positions.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A row is inflated only when there is no recycled view; the ViewHolder constructor does
		// the child lookups once per inflated row.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.layout_loggerdata, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		LoggerDataInfo data = listData.get(position);
		if (data != null)
		{
			holder.tvCount.setText(data.strCount);
			holder.tvDate.setText(data.strDate);
			holder.tvTime.setText(data.strTime);
			holder.tvMode.setText(data.strMode);
			holder.tvProductID.setText(data.strProductID);
			holder.tvValue00.setText(data.strValue00);
			holder.tvValue01.setText(data.strValue01);
			holder.tvValue02.setText(data.strValue02);
			holder.tvUnit00.setText(data.strUnit00);
			holder.tvUnit01.setText(data.strUnit01);
			holder.tvUnit02.setText(data.strUnit02);

			// Reset to black first because a recycled row may still carry red or blue from an
			// earlier alarm row.
			holder.tvValue00.setTextColor(Color.BLACK);
			holder.tvValue01.setTextColor(Color.BLACK);
			holder.tvValue02.setTextColor(Color.BLACK);
			holder.tvUnit00.setTextColor(Color.BLACK);
			holder.tvUnit01.setTextColor(Color.BLACK);
			holder.tvUnit02.setTextColor(Color.BLACK);

			int nDataAlarm = 0;
			if (data.strAlarmStatus != null)
			{
				// "Alarm Status" is the header text, and a blank field has no alarm; such a row
				// keeps black text instead of failing to parse.
				if (!data.strAlarmStatus.equalsIgnoreCase("Alarm Status") && data.strAlarmStatus.trim().length() > 0)
				{
					// Any other non-numeric text throws NumberFormatException. Status "6" is 0x4 |
					// 0x2, so channel 0 turns blue, channel 1 red, and channel 2 stays black.
					nDataAlarm = Integer.valueOf(data.strAlarmStatus.trim());
					// 设置第一通道的字体颜色
					int nColor00 = Color.BLACK;
					// High is tested before low, so a channel with both bits set shows red; status
					// "3" colours channel 0 red.
					if ((nDataAlarm & LOGGER_MODE_ALARMH_0) == LOGGER_MODE_ALARMH_0)
					{
						nColor00 = Color.RED;
					}
					else if ((nDataAlarm & LOGGER_MODE_ALARML_0) == LOGGER_MODE_ALARML_0)
					{
						nColor00 = Color.BLUE;
					}
					holder.tvValue00.setTextColor(nColor00);
					holder.tvUnit00.setTextColor(nColor00);

					// 设置第二通道的字体颜色
					int nColor01 = Color.BLACK;
					if ((nDataAlarm & LOGGER_MODE_ALARMH_1) == LOGGER_MODE_ALARMH_1)
					{
						nColor01 = Color.RED;
					}
					else if ((nDataAlarm & LOGGER_MODE_ALARML_1) == LOGGER_MODE_ALARML_1)
					{
						nColor01 = Color.BLUE;
					}
					holder.tvValue01.setTextColor(nColor01);
					holder.tvUnit01.setTextColor(nColor01);

					// 设置第三通道的字体颜色
					int nColor02 = Color.BLACK;
					if ((nDataAlarm & LOGGER_MODE_ALARMH_2) == LOGGER_MODE_ALARMH_2)
					{
						nColor02 = Color.RED;
					}
					else if ((nDataAlarm & LOGGER_MODE_ALARML_2) == LOGGER_MODE_ALARML_2)
					{
						nColor02 = Color.BLUE;
					}
					holder.tvValue02.setTextColor(nColor02);
					holder.tvUnit02.setTextColor(nColor02);
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches the eleven TextView lookups of one inflated row.
	 */
	public final class ViewHolder
	{
		TextView tvCount;
		TextView tvDate;
		TextView tvTime;
		TextView tvValue00;
		TextView tvUnit00;
		TextView tvValue01;
		TextView tvUnit01;
		TextView tvValue02;
		TextView tvUnit02;
		TextView tvMode;
		TextView tvProductID;

		public ViewHolder(View view)
		{
			tvCount = ((TextView) view.findViewById(R.id.tv_list_num));
			tvDate = ((TextView) view.findViewById(R.id.tv_record_date));
			tvTime = ((TextView) view.findViewById(R.id.tv_record_time));
			tvValue00 = ((TextView) view.findViewById(R.id.tv_record_value));
			tvUnit00 = ((TextView) view.findViewById(R.id.tv_record_unit));
			tvValue01 = ((TextView) view.findViewById(R.id.tv_record_value01));
			tvUnit01 = ((TextView) view.findViewById(R.id.tv_record_unit01));
			tvValue02 = ((TextView) view.findViewById(R.id.tv_record_value02));
			tvUnit02 = ((TextView) view.findViewById(R.id.tv_record_unit02));
			tvMode = ((TextView) view.findViewById(R.id.tv_record_mode));
			tvProductID = ((TextView) view.findViewById(R.id.tv_record_productid));
		}
	}

	public void clear()
	{
		listData.clear();
		notifyDataSetChanged();
	}

	public void removeIndex(int position)
	{
		// A position outside the list throws IndexOutOfBoundsException.
		listData.remove(position);
		notifyDataSetChanged();
	}

	public void removeObject(LoggerDataInfo obj)
	{
		// Matches by equals; LoggerDataInfo does not override it, so only the same instance is
		// removed.
		listData.remove(obj);
		notifyDataSetChanged();
	}

	public void addOneData(LoggerDataInfo obj)
	{
		listData.add(obj);
		notifyDataSetChanged();
	}

	public LoggerDataInfo get(int nIndex)
	{
		return listData.get(nIndex);
	}
}
