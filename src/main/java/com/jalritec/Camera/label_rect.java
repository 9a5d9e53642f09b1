/*
 * Holds a labelled rectangle's position, size, value, unit, title, status and background colour,
 * defaulting to a black 220x50 box at (660, 30).
 */
package com.jalritec.Camera;

import android.graphics.Color;

class label_rect{
	float x, y, w, h, value;
	int nStatus;
	int nColorBG;
	String strUnit;
	String strTitle;

	
	public label_rect(){
		x = 660;
		y = 30;
		w = 220;
		h = 50;
		value = 0;
		nStatus = 0;
		nColorBG = Color.BLACK;
		strUnit = "";
		strTitle = "";
	}
}
