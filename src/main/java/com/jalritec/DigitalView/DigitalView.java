/*
 * Fills the main activity's middle digital display: value and unit text in three slots, label text
 * and icons in six slots, and the settings of its ColorBarView. Each setter maps a slot number to
 * the activity's widgets and returns without effect for any other number. Callers set the
 * threshold fields, which are copied into the bar on every setColorBarStatus call. fValue also
 * picks the text color in slot 0, so these fields must be current before those calls.
 */
package com.jalritec.DigitalView;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalritec.imeet.Meet_Start_MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DigitalView {

	public Meet_Start_MainActivity mainActivity = null;

	private Timer pUpdatetTimer;
	private TimerTask pUpdateTimerTask;
	private Handler pUpdateTimerHandler;

	public String strProductID;

	/**
	 * Level inputs that are copied into the color bar and that also decide slot 0's text color.
	 */
	public float fValue;
	public float fMaxRange;
	public float fRange;
	public float fLevel00;
	public float fLevel01;
	public float fLevel02;

	public DigitalView(Meet_Start_MainActivity activity)
	{
		mainActivity = activity;
	}

	public void setValueOnPos(int pos, String value, String unit, int tc)
	{
		TextView tv_value = null;
		TextView tv_unit = null;

		// Only slots 0 to 2 exist for values; any other pos is ignored.
		if (pos == 0)
		{
			tv_value = mainActivity.tvMidDigitalValue00;
			tv_unit = mainActivity.tvMidDigitalUnit00;
		} else if (pos == 1) {
			tv_value = mainActivity.tvMidDigitalValue01;
			tv_unit = mainActivity.tvMidDigitalUnit01;
		} else if (pos == 2) {
			tv_value = mainActivity.tvMidDigitalValue02;
			tv_unit = mainActivity.tvMidDigitalUnit02;
		} else {
			return;
		}

		// 값과 단위가 모두 있으면 표시, 아니면 숨김

		if (value != null && unit != null) {
			tv_value.setVisibility(View.VISIBLE);
			tv_unit.setVisibility(View.VISIBLE);

			// NCVD, NCCD, SPT 단위는 소수점 이하를 잘라낸다.
			if (unit.contains("NCVD")
					|| unit.contains("NCCD")
					|| unit.contains("SPT")) {
				// This truncates rather than rounds: "12.7" becomes "12", and a value with no dot
				// is shown unchanged.
				int nDotPos = value.indexOf(".");
				if (nDotPos != -1) {
					value = value.substring(0, nDotPos);
				}
			}

			tv_value.setText(value);
			tv_value.setTextColor(tc);
			tv_unit.setText(unit);
			tv_unit.setTextColor(tc);
		} else
		{
			tv_value.setVisibility(View.GONE);
			tv_unit.setVisibility(View.GONE);
		}

		// White text in slot 0 is recolored from fValue, not from the value string: fValue equal
		// to fLevel00 is blue, above fLevel02 is red, and anything between, including exactly
		// fLevel02, stays white.
		if (pos == 0 && tc == Color.WHITE && value != null && unit != null)
		{
			int nColor = 0;
			if (fValue <= fLevel00) 
			{
				nColor = Color.BLUE;
			}
			else
			{
				if (fValue > fLevel02) {
					nColor = Color.RED;
				} else {
					nColor = Color.WHITE;
				}
			}

			tv_value.setTextColor(nColor);
			tv_unit.setTextColor(nColor);
		}

		// 단위 없이 EF 값이 들어오면 빨간색으로 표시
		if (value != null && value.contains("EF")
				&& unit == null)
		{
			// This runs after the hide branch, so it shows the value view again while the unit
			// stays hidden.
			tv_value.setVisibility(View.VISIBLE);
			tv_unit.setVisibility(View.GONE);

			tv_value.setText(value);
			tv_value.setTextColor(Color.RED);
		}
	}

	public void setTextOnPos(int pos, String text, int tc, boolean flash)
	{
		TextView tv = null;

		// Labels use slots 1 to 6; pos 0 or any other number is ignored.
		if (pos == 1)
		{
			tv = mainActivity.tvMidDigitalLab1;
		} else if (pos == 2) {
			tv = mainActivity.tvMidDigitalLab2;
		} else if (pos == 3) {
			tv = mainActivity.tvMidDigitalLab3;
		} else if (pos == 4) {
			tv = mainActivity.tvMidDigitalLab4;
		} else if (pos == 5) {
			tv = mainActivity.tvMidDigitalLab5;
		} else if (pos == 6) {
			tv = mainActivity.tvMidDigitalLab6;
		} else {
			return;
		}

		if (text != null) {
			tv.setTextColor(tc);
			tv.setVisibility(View.VISIBLE);

			// With flash set, each call swaps the label between the text and a single space, so
			// repeated calls make it blink.
			if (flash == true) {
				if (tv.getText().toString()
						.compareToIgnoreCase(" ") == 0) {
					tv.setText(text);
				} else {
					tv.setText(" ");
				}
			} else {
				tv.setText(text);
			}
		} else {
			// A null text clears the label and removes it from layout.
			tv.setText(null);
			tv.setVisibility(View.GONE);
		}
	}

	// Device ICON 을 표시해주는 함수.
	public void setImageOnPos(int pos, String name) {
		// img 안에 백그라운드 이미지 또는 그림을 표시
		ImageView iv = null;

		// Icons use slots 1 to 6 like the labels.
		if (pos == 1) {
			iv = mainActivity.ivMidDigitalIcon1;
		} else if (pos == 2) {
			iv = mainActivity.ivMidDigitalIcon2;
		} else if (pos == 3) {
			iv = mainActivity.ivMidDigitalIcon3;
		} else if (pos == 4) {
			iv = mainActivity.ivMidDigitalIcon4;
		} else if (pos == 5) {
			iv = mainActivity.ivMidDigitalIcon5;
		} else if (pos == 6) {
			iv = mainActivity.ivMidDigitalIcon6;
		} else {
			return;
		}

		if (name != null) {
			iv.setVisibility(View.VISIBLE);
			// The name is looked up as a drawable in the com.jalritec.imeet package, and getIdentifier
			// returns 0 when no such resource exists.
			int id = mainActivity.getResources().getIdentifier(name,
					"drawable", "com.jalritec.imeet");
			iv.setImageResource(id);
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	// 콘트롤 값 으로 일반 데이터바
	public void setColorBarStatus(boolean status, float data) {

		// The flag only toggles the bar's container; the values below are copied in either case.
		if (status == true) {
			mainActivity.layoutMidDigitalColorBar.setVisibility(View.VISIBLE);
		} else {
			mainActivity.layoutMidDigitalColorBar.setVisibility(View.GONE);
		}

		// is148Bar is left as it is, and since onDraw checks it before isRGBBar, this call shows
		// the level bar only while is148Bar is false.
		mainActivity.pColorBarView.fValue = data;
		mainActivity.pColorBarView.isRGBBar = false;
		mainActivity.pColorBarView.fMaxRange = fMaxRange;
		mainActivity.pColorBarView.fRange = fRange;
		mainActivity.pColorBarView.fLevel00 = fLevel00;
		mainActivity.pColorBarView.fLevel01 = fLevel01;
		mainActivity.pColorBarView.fLevel02 = fLevel02;
	}

	// RGB값으로 들어왔을때 RGB컬러 보여주기.
	public void setColorBarStatus(boolean status, int red, int green, int blue) {

		if (status == true) {
			mainActivity.layoutMidDigitalColorBar.setVisibility(View.VISIBLE);
		} else {
			mainActivity.layoutMidDigitalColorBar.setVisibility(View.GONE);
		}

		// Setting isRGBBar makes the bar a solid color on the next draw, unless is148Bar is set.
		mainActivity.pColorBarView.nRed = red;
		mainActivity.pColorBarView.nGreen = green;
		mainActivity.pColorBarView.nBlue = blue;
		mainActivity.pColorBarView.isRGBBar = true;
		mainActivity.pColorBarView.fMaxRange = fMaxRange;
		mainActivity.pColorBarView.fRange = fRange;
		mainActivity.pColorBarView.fLevel00 = fLevel00;
		mainActivity.pColorBarView.fLevel01 = fLevel01;
		mainActivity.pColorBarView.fLevel02 = fLevel02;
	}

	// 36개 셀로 나눈 별도의 바를 사용한다.
	public void setColorBarStatus(boolean status, int data, int color) {
		if (status == true) {
			mainActivity.layoutMidDigitalColorBar.setVisibility(View.VISIBLE);
		} else {
			mainActivity.layoutMidDigitalColorBar.setVisibility(View.GONE);
		}

		// The count becomes fValue, so data 4 fills 24 of the 36 cells and any value of 6 or more
		// fills them all.
		mainActivity.pColorBarView.fValue = data;
		mainActivity.pColorBarView.is148Bar = true;
		mainActivity.pColorBarView.nColor = color;
		mainActivity.pColorBarView.fMaxRange = fMaxRange;
		mainActivity.pColorBarView.fRange = fRange;
		mainActivity.pColorBarView.fLevel00 = fLevel00;
		mainActivity.pColorBarView.fLevel01 = fLevel01;
		mainActivity.pColorBarView.fLevel02 = fLevel02;
	}
}
