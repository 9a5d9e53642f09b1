/*
 * Fills the curve screen's value, label and icon widgets held by CurvsActivity, picking each
 * widget by a slot number and showing or hiding it by whether the passed text or name is null.
 * Callers set the public fValue and level fields before calling setValueOnPos, which uses them to
 * color the main value.
 */
package com.jalritec.CurvsActivity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalritec.imeet.Meet_Start_MainActivity;

public class CurvsView {

	private CurvsActivity devSuperActivity = null;
	private Meet_Start_MainActivity mainActivity = null;
	
	// 屏幕信息
	public String strProductID;
	public float fValue;
	public float fRange;
	public float fMaxRange;
	
	// 设定值
	public float fLevel00;
	public float fLevel01;
	public float fLevel02;

	/***************************************************************************************
	 * 函数功能 : 初始化主进程变量
	 *
	 * 输入参数 : @superActivity, 曲线界面，@mainActivity 主界面
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	public CurvsView(CurvsActivity superActivity, Meet_Start_MainActivity mainActivity) {
		devSuperActivity = superActivity;
		this.mainActivity = mainActivity;
	}
	
	/***************************************************************************************
	 * 函数功能 : 设置显示数据
	 *
	 * 输入参数 : @pos, 要显示的数据控件号，@value_data 数值，@unit_data 单位，@color 文字颜色
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	public void setValueOnPos(int pos, String value_data, String unit_data, int color) {
		
		TextView tv_value = null;
		TextView tv_unit = null;
		
		// Slots 0 to 2 map to value/unit pairs; any other slot changes nothing.
		if(pos == 0) {
			tv_value = devSuperActivity.tvCurvsValue00;
			tv_unit = devSuperActivity.tvCurvsUnit00; 
		} else if(pos == 1) {
			tv_value = devSuperActivity.tvCurvsValue01;
			tv_unit = devSuperActivity.tvCurvsUnit01; 
		} else if(pos == 2) {
			tv_value = devSuperActivity.tvCurvsValue02;
			tv_unit = devSuperActivity.tvCurvsUnit02; 
		} else {
			return; 
		}
		
		// Both strings are needed to show the pair; either null hides both.
		if(value_data != null && unit_data != null) {
			tv_value.setVisibility(View.VISIBLE);
			tv_unit.setVisibility(View.VISIBLE);
			
			tv_value.setText(value_data);
			tv_unit.setText(unit_data);
			
			tv_value.setTextColor(color);
			tv_unit.setTextColor(color);
		} else {
			tv_value.setVisibility(View.GONE);
			tv_unit.setVisibility(View.GONE);
		}
		
		// 仅对主参改色
		if(pos == 0 && color == Color.WHITE && value_data != null && unit_data != null) {
			int text_color = 0;
			
			if(fValue <= fLevel00) { 	// 低数值蓝
				text_color = Color.BLUE;
			} else {
				if(fValue > fLevel02) { 	// 高数值红
					text_color = Color.RED;
				} else { 					// 正常数值白
					text_color = Color.WHITE;
				}	
			}
			
			tv_value.setTextColor(text_color);
			tv_unit.setTextColor(text_color);
		}
		
		// 改变颜色
		if(value_data != null && value_data.contains("EF") && unit_data == null) {
				tv_value.setVisibility(View.VISIBLE);
				tv_unit.setVisibility(View.GONE);
				
				tv_value.setText(value_data);
				tv_value.setTextColor(Color.RED);
		}
	}
	
	/***************************************************************************************
	 * 函数功能 : 设置显示文字
	 *
	 * 输入参数 : @pos, 要显示的文字控件号，@text 文字，@color 文字颜色，@isFlash 是否闪烁
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	public void setTextOnPos(int pos, String text, int color, boolean isFlash) {
		
		TextView tv = null;
		
		// Slots 1 to 4 map to labels; any other slot does nothing.
		if(pos == 1) {
			tv = devSuperActivity.tvCurvsLab1;
		} else if(pos == 2) {
			tv = devSuperActivity.tvCurvsLab2;
		} else if(pos == 3) {
			tv = devSuperActivity.tvCurvsLab3;
		} else if(pos == 4) {
			tv = devSuperActivity.tvCurvsLab4;
		} else {
			return;
		}
		
		if(text != null) {
			tv.setTextColor(color);
			tv.setVisibility(View.VISIBLE);
			
			// Flashing alternates between the text and a single space on each call, so the blink
			// rate equals how often the caller repeats the call.
			if(isFlash) {
				if(tv.getText().toString().compareToIgnoreCase(" ") == 0) {
					tv.setText(text); 
				} else {
					tv.setText(" ");
				}
			} else {
				tv.setText(text);
			}
		} else {
			// Null text blanks the label and removes it from the layout.
			tv.setText(null);
			tv.setVisibility(View.GONE);
		}
	}
	
	/***************************************************************************************
	 * 函数功能 : 设置显示图片
	 *
	 * 输入参数 : @pos, 要显示的图标控件号，@image_name 图标名
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	public void setImageOnPos(int pos, String image_name) {
		
		ImageView iv = null;

		// Slots 1 to 6 map to icons; any other slot does nothing, and a null name hides the icon.
		if(pos == 1) {
			iv = devSuperActivity.ivCurvsIcon1;
		} else if(pos == 2) {
			iv = devSuperActivity.ivCurvsIcon2;
		} else if(pos == 3) {
			iv = devSuperActivity.ivCurvsIcon3;
		} else if(pos == 4) {
			iv = devSuperActivity.ivCurvsIcon4;
		} else if(pos == 5) {
			iv = devSuperActivity.ivCurvsIcon5;
		} else if(pos == 6) {
			iv = devSuperActivity.ivCurvsIcon6;
		} else {
			return;
		}
		
		int id = 0;
		if(image_name != null) {
			iv.setVisibility(View.VISIBLE);
			// The image is looked up by drawable name in the com.jalritec.imeet package. An unknown
			// name yields id 0.
			id = devSuperActivity.getResources().getIdentifier(image_name, "drawable", "com.jalritec.imeet");
			iv.setImageResource(id);
		} else {
			iv.setVisibility(View.GONE);
		}
	}
}
