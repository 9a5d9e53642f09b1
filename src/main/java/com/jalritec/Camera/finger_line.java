/*
 * Holds a line segment's two endpoints, status, inner and outer colours and title, defaulting to a
 * zero-length red line titled "1".
 */
package com.jalritec.Camera;

import android.graphics.Color;

class finger_line{
	float x1, y1, x2, y2;
	int nStatus;
	int nColorInner;
	int nColorOuter;
	String strTitle;
	
	public finger_line(){
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
		nStatus = 0;
		nColorInner = Color.RED;
		nColorOuter = Color.WHITE;
		strTitle = "1";
	}
}
