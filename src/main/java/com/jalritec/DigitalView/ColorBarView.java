/*
 * Draws a horizontal bar of equal cells in one of three modes, chosen by public flags that callers
 * set between draws: a 36-cell bar filled up to a count, a 40-cell bar in a single RGB color, or a
 * 40-cell level bar colored blue, white or red by thresholds. onDraw tests is148Bar before
 * isRGBBar. After each draw it calls invalidate, so the view keeps redrawing and shows new field
 * values without any further call. All modes share the same cell layout arithmetic and one Paint
 * whose style and color are set again for every cell.
 */
package com.jalritec.DigitalView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.jalritec.imeet.Meet_Start_MainActivity;
import com.jalritec.imeet.SuperApplication;

public class ColorBarView extends View {
	private Paint 					draw_paint 	= null;
	
	/**
	 * In the level bar, fMaxRange times fRange spans the 40 cells, fValue marks how far the bar is
	 * filled, values below fLevel00 are blue and values from fLevel02 up are red; in the 36-cell
	 * mode fValue times six is the number of filled cells.
	 */
	public float 					fValue		= 0.0f;
	public float 					fMaxRange	= 0.0f;
	public float 					fRange		= 0.0f;
	public float 					fLevel00	= 0.0f;
	public float 					fLevel01	= 0.0f;
	public float 					fLevel02	= 0.0f;
	
	public boolean					isRGBBar	= false;
	public int 						nRed		= 0;
	public int 						nGreen		= 0;
	public int 						nBlue		= 0;
	
	public boolean					is148Bar	= false;
	public int 						nColor		= Color.WHITE;
	
	public Meet_Start_MainActivity 	superActivity = null;
	
	public ColorBarView(Context context) 
	{
		super(context);
		// This single Paint is reused by every draw method, which is why each one sets style and
		// color again before every rectangle.
		this.draw_paint = new Paint();
		this.draw_paint.setAntiAlias(true);
		this.draw_paint.setColor(Color.BLUE);
		
		// The cast throws ClassCastException if the application's activity_main is not a
		// Meet_Start_MainActivity.
		this.superActivity = (Meet_Start_MainActivity) SuperApplication.app_getInstance().activity_main;
	}
	
	@Override 
	protected void onDraw(Canvas paint_canvas) 
	{
		if(is148Bar)
		{
			Draw148Bar(paint_canvas);
			invalidate();
		}
		else if(isRGBBar)
		{
			DrawRGBBar(paint_canvas);
			invalidate();
		}
		else
		{
			DrawDataBar(paint_canvas);
			invalidate();
		}
	}
	
	// 메인데이터바 그려주는 함수.
	public void DrawDataBar(Canvas paint_canvas)
	{
		int bar_width  = this.getWidth();
		int bar_height = this.getHeight();
		
		// The gap is a fraction of the width cut to whole pixels, and the cell width uses integer
		// division: with width 1000 the gap is 5, cells are (1000 - 195) / 40 = 20 wide, and
		// bar_x_off centres the 5 spare pixels as 2.5 on each side.
		int 	rect_x_off 		= (int) (bar_width * 0.0057803467f);
		int  	rect_count 		= 40;
		// Outline cells are stroked at 1/60 of the bar height.
		float 	line_w 			= bar_height / 60.0f;

		// 1개의 셀에 해당하는 데이터의 수값.
		float   cell_value 			= (fMaxRange * fRange) / rect_count;
		
		// 셀 하나의 넓이.
		float 	rect_w 			= (bar_width - (rect_x_off * (rect_count - 1))) / rect_count;
		
		// X축 오프셋. 셀들이 바의 정중앙에 위치하도록 좌표계산.
		float 	bar_x_off 		= ( ( bar_width - ( rect_w * rect_count ) ) - ( rect_x_off * (rect_count - 1))) / 2.0f;
		
		boolean last_bar 		= false;
		
		// 셀 갯수만큼 루프돌면서 그려준다.
		for(int n=0; n<rect_count; n++)
		{
			float fX1 = bar_x_off + ( n * ( rect_x_off + rect_w ) );
			float fY1 = 0.0f;
			float fX2 = fX1 + rect_w;
			float fY2 = bar_height;
			
			draw_paint.setStyle(Paint.Style.FILL);
			
			// A cell's band is chosen by its starting value n * cell_value, so the colors step at
			// fLevel00 and fLevel02.
			if(n * cell_value < fLevel00)
			{
				draw_paint.setColor(Color.BLUE);
			}
			else if(n * cell_value < fLevel02)
			{
				draw_paint.setColor(Color.WHITE);
			}
			else
			{
				draw_paint.setColor(Color.RED);
			}
			
			// Example: fMaxRange 100 and fRange 1 give cell_value 2.5; with fValue 10, cells 0 to
			// 3 fill by band, cell 4 (10 >= 10) fills in fValue's own band, and cells 5 to 39
			// become outlines.
			if(n * cell_value >= fValue)
			{
				// 1개셀에 해당하는 범위내에 fValue가 포함된 셀.
				if(last_bar == false)
				{
					last_bar = true;
					draw_paint.setStyle(Paint.Style.FILL);
					
					if(fValue < fLevel00)
					{
						draw_paint.setColor(Color.BLUE);
					}
					else if(fValue < fLevel02)
					{
						draw_paint.setColor(Color.WHITE);
					}
					else
					{
						draw_paint.setColor(Color.RED);				
					}
				}
				else
				{
					// Every cell after the one holding fValue is drawn as an empty black outline.
					draw_paint.setStyle(Paint.Style.STROKE);
					draw_paint.setColor(Color.BLACK);
					draw_paint.setStrokeWidth(line_w);
				}
			}
			
			paint_canvas.drawRect(new RectF(fX1, fY1, fX2, fY2), draw_paint);
		}
	}
	
	//  RGB값 그려주는 바.
	public void DrawRGBBar(Canvas paint_canvas)
	{
		int bar_width  = this.getWidth();
		int bar_height = this.getHeight();
		
		int 	rect_x_off 	= (int) (bar_width * 0.0057803467f);
		int 	rect_count = 40;
		
		float 	rect_w 		= (bar_width - (rect_x_off * (rect_count - 1))) / rect_count;
		float 	bar_x_off 	= ( ( bar_width - ( rect_w * rect_count ) ) - ( rect_x_off * (rect_count - 1))) / 2.0f;
	
		for(int n=0; n<rect_count; n++)
		{
			float fX1 = bar_x_off + ( n * ( rect_x_off + rect_w ) );
			float fY1 = 0.0f;
			float fX2 = fX1 + rect_w;
			float fY2 = bar_height;
			
			draw_paint.setStyle(Paint.Style.FILL);
			
			// Every cell gets the same color; Color.rgb takes components from 0 to 255.
			draw_paint.setColor(Color.rgb(nRed, nGreen, nBlue));
			
			paint_canvas.drawRect(new RectF(fX1, fY1, fX2, fY2), draw_paint);
		}
	}
	
	// 36개 셀로 나눈 Bar.
	public void Draw148Bar(Canvas paint_canvas)
	{
		int bar_width  = this.getWidth();
		int bar_height = this.getHeight();
		
		int 	rect_x_off 		= (int) (bar_width * 0.0057803467f);
		int  	rect_count 		= 36;
		float 	line_w 			= bar_height / 60.0f;
		
		float 	rect_w 			= (bar_width - (rect_x_off * (rect_count - 1))) / rect_count;
		float 	bar_x_off 		= ( ( bar_width - ( rect_w * rect_count ) ) - ( rect_x_off * (rect_count - 1))) / 2.0f;
		
		for(int n=0; n<rect_count; n++)
		{
			float fX1 = bar_x_off + ( n * ( rect_x_off + rect_w ) );
			float fY1 = 0.0f;
			float fX2 = fX1 + rect_w;
			float fY2 = bar_height;
			
			// Example: fValue 3 fills cells 0 to 17, half of the 36, and fValue 6 or more fills
			// them all.
			if(n < (fValue * 6.0f))
			{
				draw_paint.setStyle(Paint.Style.FILL);
				draw_paint.setColor(nColor);
			}
			else
			{
				draw_paint.setStyle(Paint.Style.STROKE);
				draw_paint.setColor(Color.BLACK);
				draw_paint.setStrokeWidth(line_w);
			}
			
			paint_canvas.drawRect(new RectF(fX1, fY1, fX2, fY2), draw_paint);
		}
	}
}
