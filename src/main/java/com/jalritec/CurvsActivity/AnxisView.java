/*
 * Plots up to three live data series as scrolling line curves over a dashed grid, and lets a tap
 * pause the plot so the user can drag back through older samples. setCurvesData appends each
 * sample to short per-series lists that hold one screen (nDataXPoints + 1 points) and to
 * listCache, a comma-joined record history capped at CACHE_MAX. onDraw lays out the axes once
 * through initFrame, then drawAxis and drawCurves map the live lists to pixels using each series'
 * min, max and units-per-pixel values, set through setAxisInfo or setDataRange. While paused, new
 * samples are dropped, and moveLeft, moveRight and resumeCurvesData rebuild the live lists from
 * the cache window ending at nCurRightData.
 */
package com.jalritec.CurvsActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.MotionEvent;
import android.view.View;

import com.jalritec.iProtocol.iProtocol;
import com.jalritec.imeet.R;
import com.jalritec.imeet.SuperApplication;

import java.util.ArrayList;

public class AnxisView extends View implements View.OnTouchListener {

	public CurvsActivity superActivity = null;
	private Paint draw_paint = null;

	/**
	 * Live per-series value strings, index 0 oldest; setCurvesData trims them to at most
	 * nDataXPoints + 1 entries, one per plotted point. listAlarm holds the matching alarm bitmask
	 * for each index and is shared by all three series.
	 */
	private ArrayList<String> listData1 = new ArrayList<String>();
	private ArrayList<String> listData2 = new ArrayList<String>();
	private ArrayList<String> listData3 = new ArrayList<String>();
	private ArrayList<Integer> listAlarm = new ArrayList<Integer>();
	
	/**
	 * Record of every sample received while not paused, as
	 * "date,time,data1,unit1,data2,unit2,data3,unit3,label,productId,alarm"; the move and resume
	 * methods read fields 2, 4, 6 and 10 back by position.
	 */
	public ArrayList<String> listCache = new ArrayList<String>();
	/**
	 * Index into listCache of the sample shown at the right edge; each new sample sets it to the
	 * newest index, and drags move it while paused.
	 */
	private int nCurRightData 	= 0;           // 当前显示的最右的数据x号
	public boolean isPause 		= false; 
	private View viewTouch 		= null;
	/**
	 * Selected curve number read by getCurvesColor; 1 to 3 pick a series color.
	 */
	private int nCurvePos		= 0;
	
	// View布局参数
	private int nAxisW			= 0;		// 坐标轴宽度
	private int nAxisH			= 0;		// 坐标轴高度
	
	private static final int nAxisXPoints = 10;
	private static final int nAxisYPoints = 10;
	private static final int nDataXGapPx  = 4;				// 数据X坐标间距(px)
	
	private double dAxisXGapPx 	= 0.0;		// 轴线间X方向间隔
	private double dAxisYGapPx 	= 0.0;		// 轴线间Y方向间隔
	
	private int nAxisOriX		= 0;		// X坐标原点在屏幕上的X位置
	private int nAxisOriY		= 0;		// Y坐标原点在屏幕上的Y位置
	
	private int nCurvesCount 	= 1;		// 几条曲线 
	/**
	 * Starting value only; initFrame replaces it with nAxisW / nDataXGapPx, e.g. 1186 / 4 = 296
	 * points.
	 */
	private int nDataXPoints 	= 30;		// 一屏显示的数据点
	/**
	 * -1 means not yet computed; once set it holds data units per pixel, (max - min) / nAxisH.
	 */
	private double dData1YGapPx = -1;		// 数据Y像素间隔值
	private double dData1YLabGap= 0;		// 坐标轴标注递增单位值
	/**
	 * Max and min both at -1 means no range has been set yet; setAxisInfo only applies its bounds
	 * in that state.
	 */
	public  double dData1YMax 	= -1;		// 数据Y方向最大值
	public  double dData1YMin 	= -1;		// 数据Y方向最小值
	private double dData1YRange = 0;		// 数据Y方向范围
	private int nData1Color 	= Color.BLUE;
	private String strUnit1 	= "";
	private double dData2YGapPx = -1;
	private double dData2YLabGap= 0;
	public  double dData2YMax 	= -1;
	public  double dData2YMin 	= -1;
	private double dData2YRange = 0;
	private int nData2Color 	= Color.rgb(255, 128, 0);
	private double dData3YGapPx = -1;
	private double dData3YLabGap= 0;
	public  double dData3YMax 	= -1;
	public  double dData3YMin 	= -1;
	private double dData3YRange = 0;
	private int nData3Color 	= Color.GREEN;
	
	private float fDownX		= 0.0f;
	private float fDownY		= 0.0f;
	private boolean isTouchDown = false;
	
	/**
	 * Once listCache holds this many records, each new record drops the oldest one.
	 */
	private static final int CACHE_MAX = 1000;
	
	/**
	 * Starting margins; initFrame overwrites all four from the view size on first layout.
	 */
	private int nAxisXSpaceL 	= 80;
	private int nAxisXSpaceR 	= 15;
	private int nAxisYSpaceB 	= 15;
	private int nAxisYSpaceT 	= 15;
	
	// 自定义事件监听回调
    public interface OnGraphListener {
        void graphDidPause(boolean isPaused);
    }
    private OnGraphListener mListener = null;

	/***************************************************************************************
	 * 函数功能 : 初始化变量
	 *
	 * 输入参数 : @context, 上下文
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	public AnxisView(Context context) {
		super(context);
		draw_paint = new Paint();  
		draw_paint.setAntiAlias(true);												// 抗锯齿 
		draw_paint.setColor(Color.BLUE); // 设置颜色   
		
		// The activity comes from the application singleton and is cast to CurvsActivity, so that
		// activity must be registered there before this view is built.
		superActivity = (CurvsActivity)SuperApplication.app_getInstance().activity_curvs;
		// Touch input comes from a separate overlay view in the activity, not from this view, so
		// the overlay must already be in the activity's layout.
		viewTouch = superActivity.findViewById(R.id.iv_curvs_touch);
		viewTouch.setOnTouchListener(this);
	}
	
	/***************************************************************************************
	 * 函数功能 : 初始化坐标轴布局参数
	 *
	 * 输入参数 : 无
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	private void initFrame() {
		
		// These gap checks run before the layout block below, so on the first draw nAxisH is still
		// 0 and the gaps are filled on a later draw or by setDataRange once the height is known.
		if(dData1YGapPx == -1 && nAxisH != 0) {
			dData1YGapPx = (dData1YMax-dData1YMin)/nAxisH;
		}
		
		if(nCurvesCount > 1 && dData2YGapPx == -1 && nAxisH != 0) {
			dData2YGapPx = (dData2YMax-dData2YMin)/nAxisH;
		}
		
		if(nCurvesCount > 2 && dData3YGapPx == -1 && nAxisH != 0) {
			dData3YGapPx = (dData3YMax-dData3YMin)/nAxisH;
		}
		
		// Layout is computed once: when both sizes are non-zero this block is skipped, so later
		// size changes keep the first layout.
		if((nAxisW == 0 || nAxisH == 0)) {
			int screen_w = getWidth();	// 整个View宽度
			int screen_h = getHeight();	// 整个View高度
			
			// Margins scale with the view: for 1280 × 800, left = (int)(0.0625 × 1280) = 80, right
			// = 14, top and bottom = 20, giving an axis area of 1186 × 760.
			nAxisXSpaceL = (int)(0.0625f*screen_w);
			nAxisXSpaceR = (int)(0.0117f*screen_w);
			nAxisYSpaceB = (int)(0.0251f*screen_h);
			nAxisYSpaceT = (int)(0.0251f*screen_h);
			
			nAxisW = screen_w - nAxisXSpaceL - nAxisXSpaceR;      // 坐标轴宽度
			nAxisH = screen_h - nAxisYSpaceT - nAxisYSpaceB;      // 坐标轴高度
			
			// Integer division happens before widening to double: 1186 / 10 gives 118.0, not
			// 118.6.
			dAxisXGapPx = nAxisW/nAxisXPoints;
			dAxisYGapPx = nAxisH/nAxisYPoints;
			
			nAxisOriX = nAxisXSpaceL;
			// Screen y grows downward, so the origin is the bottom of the axis area and higher
			// values get smaller y.
			nAxisOriY = screen_h - nAxisYSpaceB;
			
			// One data point every 4 px: 1186 / 4 = 296 points per screen.
			nDataXPoints = (nAxisW)/nDataXGapPx;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Layout must run before both draw passes, since they use the origin and sizes it sets.
		initFrame();
		
		// 绘制坐标轴		
		drawAxis(canvas);
		
		// 绘制曲线数据
		drawCurves(canvas);
	}
	
	/***************************************************************************************
	 * 函数功能 : 绘制坐标轴
	 *
	 * 输入参数 : @canvas_axis, 画布
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	private void drawAxis(Canvas canvas_axis) {
		draw_paint.setColor(Color.BLACK);
		draw_paint.setStrokeWidth(1);             // 设置线宽度
		
		draw_paint.setTextSize(nAxisH*0.04f);    // 设置坐标轴标注字体大小
		draw_paint.setFakeBoldText(false);         // 加粗字体
		
		int i = 0;
		// 画横坐标轴线
		for(i=0; i<=nAxisXPoints; i++) {
			float x1 = nAxisOriX;
			float y1 = (float)(nAxisOriY - i*dAxisYGapPx);
			float x2 = x1 + nAxisW;
			float y2 = y1;
			
			drawDashLine(canvas_axis, x1, y1, x2, y2);   // 画虚线
		}
		// 画纵坐标轴线
		for(i=0; i<=nAxisYPoints; i++) {
			float x1 = (float)(nAxisOriX + i*dAxisXGapPx);
			float y1 = nAxisYSpaceB;
			float x2 = x1;
			float y2 = nAxisOriY;
			
			drawDashLine(canvas_axis, x1, y1, x2, y2);	// 画虚线
		}

	}
	
	/***************************************************************************************
	 * 函数功能 : 绘制曲线
	 *
	 * 输入参数 : @canvas_axis, 画布
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	private void drawCurves(Canvas canvas_axis) {
		
		double d_data_1 	= 0.0;
		double x1 			= 0.0f;
		double y1 			= 0.0f;
		double d_data_2 	= 0.0;	
		double x2 			= 0.0f;
		double y2 			= 0.0f;
		
		int i = 0;
		Paint paint = new Paint();
		int nAlarm1 = 0;
		int nAlarm2 = 0;
		
		// Each pass draws the segment from point i to i + 1, so n points give n - 1 segments and
		// an empty or one-point list draws nothing. Point i sits at x = origin + 4·i, so list
		// position, not time, sets the spacing.
		for(i=0; i<listData1.size()-1; i++) {
			d_data_1 = getDataBySetPos(1, i);								// 获取第1 数据
			if(d_data_1 > dData1YMax) {									// 取出数据理论上已处理好，可不处理
				d_data_1 = dData1YMax;
			} else if(d_data_1 < dData1YMin) {
				d_data_1 = dData1YMin;
			}
			x1 = nAxisOriX + (double)i*nDataXGapPx;
			// Height above the origin is the value offset divided by units per pixel: range 0..100
			// on a 760 px axis gives 0.1316 units/px, so 50 maps 380 px up, y = 780 - 380 = 400.
			y1 = ((double)nAxisOriY - (d_data_1-dData1YMin)/dData1YGapPx);
			
			d_data_2 = getDataBySetPos(1, i+1);								// 获取第2个数据
			if(d_data_2 > dData1YMax) {
				d_data_2 = dData1YMax;
			} else if(d_data_2 < dData1YMin){
				d_data_2 = dData1YMin;
			}
			x2 = nAxisOriX + (double)(i+1)*nDataXGapPx;
			y2 = ((double)nAxisOriY - (d_data_2-dData1YMin)/dData1YGapPx);
			
			
			paint.setStrokeWidth(4);
			paint.setColor(nData1Color);
			
			// 相邻两点报警标志相同时改变曲线颜色
			nAlarm1 = listAlarm.get(i);
			// Alarm masks are read at the same index as the data, which works because
			// setCurvesData appends to all four lists together.
			nAlarm2 = listAlarm.get(i+1);
			// A segment turns red only when both of its end samples carry the series-1 high alarm
			// bit (0x01), and white only when both carry the low alarm bit (0x02). High is checked
			// first.
			if((nAlarm1&iProtocol.LOGGER_TASK_ALARM0_HI)!=0 && (nAlarm2&iProtocol.LOGGER_TASK_ALARM0_HI)!=0) {			// High 红色
				paint.setColor(Color.RED);
			} else if((nAlarm1&iProtocol.LOGGER_TASK_ALARM0_LO)!=0 && (nAlarm2&iProtocol.LOGGER_TASK_ALARM0_LO)!=0) {		// Low 白色
				paint.setColor(Color.WHITE);
			}
			canvas_axis.drawLine((float)x1, (float)y1, (float)x2, (float)y2, paint);
			
		}
		
		// Series 2 is drawn only for counts above 1, and series 3 is nested inside, so it needs 3
		// or more; each series uses its own min, max and gap but the same x spacing and alarm
		// list.
		if(nCurvesCount > 1) {
			for(i=0; i<listData2.size()-1; i++) {
				d_data_1 = getDataBySetPos(2, i);								// 获取第一个数据
				if(d_data_1 > dData2YMax) {										// 取出数据理论上已处理好，可不处理
					d_data_1 = dData2YMax;
				} else if(d_data_1 < dData2YMin) {
					d_data_1 = dData2YMin;
				}
				x1 	= nAxisOriX + (double)i*nDataXGapPx;
				y1 	= ((double)nAxisOriY - (d_data_1-dData2YMin)/dData2YGapPx);
				
				d_data_2 = getDataBySetPos(2, i+1);								// 获取第2个数据
				if(d_data_2 > dData2YMax) {
					d_data_2 = dData2YMax;
				} else if(d_data_2 < dData2YMin) {
					d_data_2 = dData2YMin;
				}
				x2 	= nAxisOriX + (double)(i+1)*nDataXGapPx;
				y2 	= ((double)nAxisOriY - (d_data_2-dData2YMin)/dData2YGapPx);
				
				
				paint.setStrokeWidth(4);
				paint.setColor(nData2Color);
				
				// 相邻两点报警标志相同时改变曲线颜色
				nAlarm1 = listAlarm.get(i);
				nAlarm2 = listAlarm.get(i+1);
				// Series 2 uses alarm bits 0x04 (high) and 0x08 (low).
				if((nAlarm1&iProtocol.LOGGER_TASK_ALARM1_HI)!=0 && (nAlarm2&iProtocol.LOGGER_TASK_ALARM1_HI)!=0) {			// High 红色
					paint.setColor(Color.RED);
				} else if((nAlarm1&iProtocol.LOGGER_TASK_ALARM1_LO)!=0 && (nAlarm2&iProtocol.LOGGER_TASK_ALARM1_LO)!=0) {		// Low 白色
					paint.setColor(Color.WHITE);
				}
				
				canvas_axis.drawLine((float)x1, (float)y1, (float)x2, (float)y2, paint);
			}
			
			if(nCurvesCount > 2) {
				for(i=0; i<listData3.size()-1; i++) {
					d_data_1 = getDataBySetPos(3, i);								// 获取第一个数据
					if(d_data_1 > dData3YMax) {										// 取出数据理论上已处理好，可不处理
						d_data_1 = dData3YMax;
					} else if(d_data_1 < dData3YMin) {
						d_data_1 = dData3YMin;
					}
					x1 	= (double)nAxisOriX + (double)i*nDataXGapPx;
					y1 	= ((double)nAxisOriY - (d_data_1-dData3YMin)/dData3YGapPx);
					
					d_data_2 = getDataBySetPos(3, i+1);								// 获取第2个数据
					if(d_data_2 > dData3YMax) {
						d_data_2 = dData3YMax;
					} else if(d_data_2 < dData3YMin) {
						d_data_2 = dData3YMin;
					}
					x2 	= (double)nAxisOriX + (double)(i+1)*nDataXGapPx;
					y2 	= ((double)nAxisOriY - (d_data_2-dData3YMin)/dData3YGapPx);
					
					
					paint.setStrokeWidth(4);
					paint.setColor(nData3Color);
					
					// 相邻两点报警标志相同时改变曲线颜色
					nAlarm1 = listAlarm.get(i);
					nAlarm2 = listAlarm.get(i+1);
					// Series 3 uses alarm bits 0x10 (high) and 0x20 (low).
					if((nAlarm1&iProtocol.LOGGER_TASK_ALARM2_HI)!=0 && (nAlarm2&iProtocol.LOGGER_TASK_ALARM2_HI)!=0) {			// High 红色
						paint.setColor(Color.RED);
					} else if((nAlarm1&iProtocol.LOGGER_TASK_ALARM2_LO)!=0 && (nAlarm2&iProtocol.LOGGER_TASK_ALARM2_LO)!=0) {		// Low 白色
						paint.setColor(Color.WHITE);
					}
					
					canvas_axis.drawLine((float)x1, (float)y1, (float)x2, (float)y2, paint);
				}
			}
		}
	}
	
	/***************************************************************************************
	 * 函数功能 : 绘制虚线
	 *
	 * 输入参数 : @canvas_axis, 画布，@x1, y1, x2, y2 起止坐标
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
    private void drawDashLine(Canvas canvas_axis, float x1, float y1, float x2, float y2)
    {
		// A new Paint, Path and dash effect are built for every grid line: 5 px on, 5 px off,
		// phase 1.
		Paint paint_axis = new Paint();
		
		paint_axis.setStyle(Paint.Style.STROKE); // 画笔为空心  
		paint_axis.setColor(Color.DKGRAY); // 设置颜色  
		
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		PathEffect effects = new DashPathEffect(new float[] { 5, 5,5, 5 },1);
		paint_axis.setPathEffect(effects);
		canvas_axis.drawPath(path, paint_axis);
    }
    
	/***************************************************************************************
	 * 函数功能 : 响应触摸事件
	 *
	 * 输入参数 : @v, 触摸的控件，@event 触摸事件
	 *
	 * 返回参数 : true
	 ***************************************************************************************/
    @Override
	public boolean onTouch(View v, MotionEvent event) {
    	// 响应多指触控
    	switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				checkTouchDown(event.getX(), event.getY());
				break;
				
			case MotionEvent.ACTION_MOVE:
				checkTouchMove(event.getX(), event.getY());
				break;
				
			// A second finger lifting is handled like a full release; getX()/getY() without an
			// index report pointer 0.
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				checkTouchUp(event.getX(), event.getY());
				break;
				
			default:
				break;
		}

        // Returning true for every event keeps the overlay receiving MOVE and UP after DOWN.
        return true;
    }

    /***************************************************************************************
     * 函数功能 : 响应触摸按下事件
     *
     * 输入参数 : @x, y, 触摸坐标
     *
     * 返回参数 : 无
     ***************************************************************************************/
	private void checkTouchDown(float x, float y) {
		
		// Armed here; checkTouchUp counts the gesture as a tap only while this is still true.
		isTouchDown = true;
		// 记录坐标
		fDownX = x;
		fDownY = y;
	}
	
  	/***************************************************************************************
  	 * 函数功能 : 响应触摸抬起事件
  	 *
  	 * 输入参数 : @x, y, 触摸坐标
  	 *
  	 * 返回参数 : 无
  	 ***************************************************************************************/
	private void checkTouchUp(float x, float y) {
		
		// A drag that scrolled clears isTouchDown, so a scroll gesture never also toggles pause.
		if(isTouchDown) {
			float fOffsetX = Math.abs(x - fDownX);
			float fOffsetY = Math.abs(y - fDownY);
			
			// 移动距离小于阈值为单点
			if((fOffsetY < 10) && (fOffsetX < 10)) {
				// Movement under 10 px both ways is a tap: down at (100,200) and up at (106,195)
				// toggles pause, up at (115,200) does not.
				isPause = !isPause;
				if(!isPause) {
					// Leaving pause jumps back to the newest cached sample before new data is
					// accepted again.
					resumeCurvesData(); 					// 初始状态
				}
				
				if (mListener != null) {
					mListener.graphDidPause(isPause);
				}
			}
		}
		
		// Reset on every release, tap or not, so the next gesture starts from fresh coordinates.
		isTouchDown = false;
		fDownX = 0.0f;
		fDownY = 0.0f;
	}

  	/***************************************************************************************
  	 * 函数功能 : 响应触摸移动事件
  	 *
  	 * 输入参数 : @x, y, 触摸坐标
  	 *
  	 * 返回参数 : 无
  	 ***************************************************************************************/
	private void checkTouchMove(float x, float y) {
		// Scrolling only works while paused; otherwise moves are ignored and only tap detection
		// applies.
		if(isPause) {
			float fOffsetX = x - fDownX;
			float fOffsetY = y - fDownY;
			
			// y方向移动应限定范围
			if((fOffsetY > -20) && (fOffsetY < 20)) {
				// The threshold is 5 × 4 × 2 = 40 px: a drag right by more than 40 px inside a ±20
				// px vertical band shows older data (moveRight), a drag left shows newer data.
				if(fOffsetX > 5*nDataXGapPx*2) { 			// 手指向右移
					moveRight(nDataXGapPx);
					
					// Moving the baseline to the finger makes each further 40 px of drag step
					// another 4 samples.
					fDownX = x;
					isTouchDown = false;					// Touch up时，不响应
				} else if(fOffsetX < -5*nDataXGapPx*2) { 	// 手指向左移
					moveLeft(nDataXGapPx);
					
					fDownX = x;
					isTouchDown = false;					// Touch up时，不响应
				}
				
				// The vertical baseline follows the finger while it stays in the band, so slow
				// vertical drift does not stop scrolling; a single jump of 20 px or more from the
				// last baseline is ignored.
				fDownY = y;
			}
		}
	}
	
	/***************************************************************************************
	 * 函数功能 : 坐标轴数据向左移动
	 *
	 * 输入参数 : @move, 移动的数据点数 
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	private void moveLeft(int move)
	{
		int size = listCache.size();
		
		// Shifting only happens when the cache holds more than a screen's worth of samples and the
		// window stays inside it. The loop rewrites nDataXPoints + 1 slots, so the live lists must
		// be that long: after a change of unit they fill up again first.
		if(size > nDataXPoints+move && listData1.size() > nDataXPoints) {
			// Advancing stops at the newest record: with 500 records and nCurRightData 497, a move
			// of 4 would reach 501 and is refused.
			if(nCurRightData+move < size) {
				nCurRightData += move;
				
				int i;
				int nAlarm = 0;
				// Fills slots nDataXPoints down to 0 from records nCurRightData down to
				// nCurRightData - nDataXPoints, e.g. slots 296..0 from records 500..204, so the
				// live lists stay oldest-first. Field indices 2, 4, 6 and 10 follow the record
				// layout built in setCurvesData.
				for(i=0; i<nDataXPoints+1; i++) {
					String[] str_data = listCache.get(nCurRightData-i).split(",");
					
					listData1.set(nDataXPoints-i, str_data[2]);
					listData2.set(nDataXPoints-i, str_data[4]);
					listData3.set(nDataXPoints-i, str_data[6]);
					
					nAlarm = Integer.valueOf(str_data[10]);
					listAlarm.set(nDataXPoints-i, nAlarm);
				}
				
				// Redraws only after a shift; a refused move leaves the screen as it was.
				invalidate();
			}
		}
	}
	
	/***************************************************************************************
	 * 函数功能 : 坐标轴数据右移动
	 *
	 * 输入参数 : @move, 移动的数据点数 
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	private void moveRight(int move)
	{
		int size = listCache.size();
		if(size > nDataXPoints+move && listData1.size() > nDataXPoints) {
			// Stepping back stops where the window would start before record 0: nCurRightData -
			// move must stay at least nDataXPoints, so the lowest record read is index 0.
			if(nCurRightData-move >= nDataXPoints) {
				nCurRightData -= move;
					
				int i;
				int nAlarm = 0;
				for(i=0; i<nDataXPoints+1; i++) {
					String[] str_data = listCache.get(nCurRightData-i).split(",");
					
					listData1.set(nDataXPoints-i, str_data[2]);
					listData2.set(nDataXPoints-i, str_data[4]);
					listData3.set(nDataXPoints-i, str_data[6]);
					
					nAlarm = Integer.valueOf(str_data[10]);
					listAlarm.set(nDataXPoints-i, nAlarm);
				}
				
				invalidate();
			}
		}
	}
	
    /**************************************************************************************
     * 函数功能 : 恢复显示最新数据
     *
     * 输入参数 : 无
     *
     * 返回参数 : 无
     ***************************************************************************************/
	private void resumeCurvesData() {
	 	 
    	int size = listCache.size();
    	
    	// Jumps back to the newest cached sample. With fewer cached or live samples, the lists keep
    	// whatever window they showed while paused.
    	if(size > nDataXPoints+1 && listData1.size() > nDataXPoints) {
    		// The right edge becomes the newest record, the same index setCurvesData leaves after
    		// each append.
    		nCurRightData = size-1;
    		int nAlarm = 0;
    		
    		for(int i=0; i<nDataXPoints+1; i++) {
    			String[] str_data = listCache.get(nCurRightData-i).split(",");
    			
    			listData1.set(nDataXPoints-i, str_data[2]);
				listData2.set(nDataXPoints-i, str_data[4]);
				listData3.set(nDataXPoints-i, str_data[6]);
				
				nAlarm = Integer.valueOf(str_data[10]);
				listAlarm.set(nDataXPoints-i, nAlarm);
    		}
    	}
	}
   
    /**
     * Empties the live lists and resets the right edge but keeps listCache, so records from before
     * the unit change can still be reached by scrolling. Also blanks the activity's three range
     * labels.
     */
    private void clearCurvesData() {
    	 
    	if(listData1 != null) {
    		listData1.clear();
        	listData2.clear();
        	listData3.clear();
        	listAlarm.clear();
        	
        	nCurRightData = 0;
        	
        	superActivity.tvCurvsRange1.setText("");
            superActivity.tvCurvsRange2.setText("");
            superActivity.tvCurvsRange3.setText("");
    	} 
	}
    
	/***************************************************************************************
	 * 函数功能 : 根据存储的点位置获取数据
	 *
	 * 输入参数 : @set 数据组号，@pos 点位置 
	 *
	 * 返回参数 : 数据
	 ***************************************************************************************/
	private double getDataBySetPos(int set, int pos) {
		
		String str_data = null;
		double dMax = 0.0f;
		
		// Any set other than 1 or 2 reads series 3.
		if(set == 1) {
			str_data = listData1.get(pos);
			// Spaces are stripped before all checks, so " 12.5 " parses as 12.5.
			str_data = str_data.replace(" ", "");
			dMax = dData1YMax;
		} else if(set == 2) {
			str_data = listData2.get(pos);
			str_data = str_data.replace(" ", "");
			dMax = dData2YMax;
		} else {
			str_data = listData3.get(pos);
			str_data = str_data.replace(" ", "");
			dMax = dData3YMax;
		}
		
		double d_data = 0.0f;
		// Text with L, EF or ER anywhere, and the placeholders in the next check (".", empty, one
		// to four dashes), plot at the series maximum, along the top of the axis.
		if(str_data.indexOf("L") != -1 || str_data.indexOf("EF")!= -1 || str_data.indexOf("ER")!= -1) {
			d_data = dMax;
		} else {
			if((str_data.compareTo(".") == 0) || (str_data.compareTo("EF") == 0)
					|| (str_data.length() == 0)
					|| (str_data.compareTo("-") == 0)
					|| (str_data.compareTo("--") == 0)
					|| (str_data.compareTo("---") == 0)
					|| (str_data.compareTo("----") == 0)) {
				d_data = dMax;
			} else {
				// A minus sign anywhere marks a negative value: all dashes are removed and the
				// result negated, so "-12.5" gives -12.5. Any other non-numeric text makes
				// Double.parseDouble throw NumberFormatException, which reaches onDraw.
				if(str_data.indexOf("-") != -1) { // 负数
					d_data = - Double.parseDouble(str_data.replace("-", "")); 
				} else {
					d_data = Double.parseDouble(str_data);
				}
			}
		}
		
		return d_data;
	}
	
	/***************************************************************************************
	 * 函数功能 : 设置范围值
	 *
	 * 输入参数 : @set, 第几组范围数据，@range 范围值
	 *         @max, min, 最大最小值
	 *         @color 曲线颜色
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	public void setAxisInfo(int set, float range, double max, double min, int color) {
		
		// Color and range are stored on every call, but the axis bounds only while still unset;
		// e.g. max 1.0, min 0.0, range 50 gives bounds 0..50.
		if(set == 1) {
			dData1YRange = range;
			nData1Color = color;
			
			// The axis range is only applied when it is still at its initial -1/-1: full scale, max × range.
			if(dData1YMax == -1 && dData1YMin == -1) {
				setDataRange(1, max * range, min * range);
			}
		} else if(set == 2) {
			dData2YRange = range;
			nData2Color = color;
			
			if(dData2YMax == -1 && dData2YMin == -1) {
				setDataRange(2, max * range, min * range);
			}
		} else {
			dData3YRange = range;
			nData3Color = color;
			
			if(dData3YMax == -1 && dData3YMin == -1) {
				setDataRange(3, max * range, min * range);
			}
		}
	}
	
	/***************************************************************************************
	 * 函数功能 : 更新新数据到暂存队列中
	 *
	 * 输入参数 : @str_data1, 要插入的数据1
	 *         @str_unit1, 数据1单位
	 *         @str_data2, 数据2
	 *         @str_data3, 数据3
	 *         @sAlarm, 报警标志， 可能为Null
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	public void setCurvesData(String sDate, String sTime, String str_data1, String str_unit1, String str_label, String str_product_id,
	                          String str_data2, String str_unit2, String str_data3, String str_unit3, String sAlarm) {
		
		// While paused each sample is dropped, not queued: it never reaches listCache, so it
		// cannot be scrolled to after resuming.
		if(!isPause) {
			// A null unit for series 1 discards the whole sample.
			if(str_unit1 != null) {
				
				// A non-empty unit that differs from the last one clears the live lists (not the
				// cache), so the plot restarts from this sample; an empty unit keeps the current
				// one.
				if(str_unit1.length() > 0 && strUnit1.compareTo(str_unit1) != 0) {
					strUnit1 = str_unit1;
					
					if(listData1.size() > 0) {
						clearCurvesData();
					}
				}

				// Drops the oldest entry before appending once one screen is full. Before layout
				// nDataXPoints is 30, so the lists reach the real screen width only after
				// initFrame has run.
				if(listData1.size() >= nDataXPoints + 1) {
					listData1.remove(0);
					listData2.remove(0);
					listData3.remove(0);
					listAlarm.remove(0);
				}
				
				listData1.add(str_data1);
				listData2.add(str_data2);
				listData3.add(str_data3);
				// A null alarm counts as no alarm bits; a non-numeric one makes Integer.valueOf
				// throw NumberFormatException.
				if(sAlarm == null) {
					sAlarm = "0";
				}
				listAlarm.add(Integer.valueOf(sAlarm));
				
				// This field order fixes the split indices read back in moveLeft, moveRight and
				// resumeCurvesData.
				String str_cache = sDate + "," + sTime + "," + str_data1 + "," + str_unit1+ "," + str_data2 + "," 
				                           + str_unit2 + "," + str_data3 + "," + str_unit3 + "," + str_label + "," + str_product_id + "," + sAlarm;
				
				if(listCache.size() >= CACHE_MAX) {
					listCache.remove(0);
					listCache.add(str_cache);
				} else {
					listCache.add(str_cache);
				}
				
				// Points the right edge at the newest record, where resumeCurvesData also returns.
				nCurRightData = listCache.size()-1;
				
				invalidate();
			}
		}
	}
	
	/***************************************************************************************
	 * 函数功能 : 设置数据范围
	 *
	 * 输入参数 : @set, 要插入的数据组号，@max 数据Y方向最大值，@min 数据Y方向最小值
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
    public void setDataRange(int set, double max, double min) {
    	
    	// The label step splits the range into 10 grid bands, and units per pixel is recomputed
    	// only once the axis height is known: max 50, min 0 on a 760 px axis gives a step of 5 and
    	// 50 / 760 ≈ 0.0658 units/px.
    	if(set == 1) {
    		dData1YMax = max;
        	dData1YMin = min;
        	dData1YLabGap = (dData1YMax-dData1YMin)/nAxisYPoints;
        	
        	if(nAxisH != 0) {
        		dData1YGapPx = (dData1YMax-dData1YMin)/nAxisH;
        	}
    	} else if(set == 2) {
    		dData2YMax = max;
        	dData2YMin = min;
        	dData2YLabGap = (dData2YMax-dData2YMin)/nAxisYPoints;
        	
        	if(nAxisH != 0) {
        		dData2YGapPx = (dData2YMax-dData2YMin)/nAxisH;
        	}
    	} else {
    		dData3YMax = max;
        	dData3YMin = min;
        	dData3YLabGap = (dData3YMax-dData3YMin)/nAxisYPoints;
        	
        	if(nAxisH != 0) {
        		dData3YGapPx = (dData3YMax-dData3YMin)/nAxisH;
        	}
    	}
	}
    
	/***************************************************************************************
	 * 函数功能 : 设置曲线 
	 *
	 * 输入参数 : @counts, 几条曲线（1-3）
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	public void setCurvesCount(int counts) {
		// drawCurves draws series 2 for counts above 1 and series 3 for counts above 2; any lower
		// count draws series 1 alone.
		nCurvesCount = counts;
	}
	public int getCurvesCount() {
		return nCurvesCount;
	}
	
	/***************************************************************************************
	 * 函数功能 : 获取当前曲线颜色 
	 *
	 * 输入参数 : 无
	 *
	 * 返回参数 : 曲线颜色
	 ***************************************************************************************/
	public int getCurvesColor() {
		// Curve numbers 1 to 3 return that series' color; any other value, including the starting
		// 0, returns white.
		return (nCurvePos == 1) ? nData1Color
				: ((nCurvePos == 2) ? nData2Color : (nCurvePos == 3 ? nData3Color : Color.WHITE));
	}

	/**************************************************************************************
	 * 函数功能 : 设置当前曲线位置
	 *
	 * 输入参数 : @pos, 曲线号
	 *
	 * 返回参数 : 无
	 ***************************************************************************************/
	public void setCurvePos(int pos) {
		nCurvePos = pos;
	}
	public int getCurvePos() {
		return nCurvePos;
	}

	// 注册监听器，对外可见
    public void setOnGraphListener(OnGraphListener listener) {
        // Only one listener is kept; a new call replaces it, and null stops notifications.
        mListener = listener;
    }
}
