/*
 * Draws a cursor image over a camera picture and lets the user move it by touch. A down event
 * starts tracking, move events follow the finger, and up or cancel stops tracking; each one sets
 * pMeasurePoint and triggers a redraw. onDraw paints only that cursor. The view also keeps a
 * background bitmap and two parallel lists of measurement lines and value labels, which
 * getBackgroundBmp composites into a new bitmap sized view_w by view_h, as chosen by
 * setScreenSize. The two lists share indexes: line i belongs to label i, a selection marks both,
 * and earseMeasureItem clears both together.
 */
package com.jalritec.Camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalritec.imeet.R;

import java.util.ArrayList;
import java.util.Locale;

public class CameraOverlayView extends View implements View.OnTouchListener {
    //----------------------------------------------------------------------------------------------
    private static final int DEVICE_SCREEN_800x480   = 0;
    /**
     * Screen classes passed to setScreenSize; they pick the composite size and the label text size
     * and offsets.
     */
    private static final int DEVICE_SCREEN_1024x600  = 1;
    private static final int DEVICE_SCREEN_1280x720  = 2;
    private static final int DEVICE_SCREEN_1280x800  = 3;
    private static final int DEVICE_SCREEN_1920x1080 = 4;
    private static final int DEVICE_SCREEN_1820x1080 = 5;
    private static final int DEVICE_SCREEN_2K        = 6;
    //----------------------------------------------------------------------------------------------
    private Bitmap bmpBG = null;
    //----------------------------------------------------------------------------------------------
    private boolean bFingerDown = false;
    /**
     * Line endpoints for drawOneFingerLine, which draws the line only when all four are non-zero.
     */
    private float fStartX = 0;
    private float fStartY = 0;
    private float fEndX   = 0;
    private float fEndY   = 0;
    //-----------------------------------------
    private ArrayList<finger_line> list_lines = new ArrayList<finger_line>();
    /**
     * Parallel to list_lines: both are read with the same index, so they must stay the same
     * length.
     */
    private ArrayList<label_rect>  list_rects = new ArrayList<label_rect>();
    //----------------------------------------------------------------------------------------------
    private OnCamDistanceListener mListener  = null;
    //----------------------------------------------------------------------------------------------
    public int view_w = 0;
    public int view_h = 0;
    //----------------------------------------------------------------------------------------------
    public Point pMeasurePoint = new Point(100, 100);
    //----------------------------------------------------------------------------------------------
    private int nScreenSize = DEVICE_SCREEN_2K;
    //----------------------------------------------------------------------------------------------
    public CameraOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view handles its own touches through onTouch.
        setOnTouchListener(this);
    }
    //==============================================================================================
    // Touch Handler
    //==============================================================================================
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getX and getY read the first pointer; extra fingers' pointer down and up actions are not
        // in the switch, so they do nothing.
        int currentaction = event.getActionMasked();
        switch (currentaction) {
            case  MotionEvent.ACTION_DOWN : {
                float x = event.getX();
                float y = event.getY();
                checkFingerDown(x, y);
            }
            break;
            //------------------------------------------------------------------------------------------
            case  MotionEvent.ACTION_CANCEL :
            case  MotionEvent.ACTION_UP : {
                float x = event.getX();
                float y = event.getY();
                checkFingerUp(x, y);
                // Redraws after the up handler, even when no finger was down.
                invalidate(); // reload paint
            }
            break;
            //------------------------------------------------------------------------------------------
            case  MotionEvent.ACTION_MOVE : {
                float x = event.getX();
                float y = event.getY();
                checkFingerMove(x, y);
            }
            break;
        }

        // Returns true for every event so the view keeps receiving the move and up events that
        // follow a down.
        return true;
    }
    //==============================================================================================
    // DownUpMove Handler
    //==============================================================================================
    private void checkFingerDown(float x, float y) {
        // always : one finger down
        if (bFingerDown == false) {
            // A second down while already tracking is ignored, so the cursor only jumps on the
            // first touch.
            bFingerDown = true;
            pMeasurePoint = new Point((int)x, (int)y);
            invalidate();
        }
    }
    //----------------------------------------------------------------------------------------------
    private void checkFingerUp(float x, float y) {
        if (bFingerDown == true) {
            bFingerDown = false;
            // The lift position becomes the final cursor point.
            pMeasurePoint = new Point((int)x, (int)y);
            invalidate();
        }
    }
    //----------------------------------------------------------------------------------------------
    private void checkFingerMove(float x, float y) {
        // Moves with no earlier down are ignored.
        if (bFingerDown == true) {
            pMeasurePoint = new Point((int)x, (int)y);
            invalidate();
        }
    }
    //----------------------------------------------------------------------------------------------
    private void checkAllLabelSelected(float x, float y) {
        int nSize = list_rects.size();

        // Tests every label. If the point lies in several, each hit notifies the listener and the
        // last one stays selected.
        for (int nIndex=0; nIndex<nSize; nIndex++) {
            checkOneLabelSelected(x, y, nIndex);
        }
    }
    //----------------------------------------------------------------------------------------------
    private void checkOneLabelSelected(float x, float y, int index) {
        int    nSize = list_rects.size();
        label_rect rect = list_rects.get(index);

        // The hit test includes the edges: a label at x 10 with width 100 accepts x from 10 to
        // 110.
        if (x >= rect.x && x <= (rect.x + rect.w) && y >= rect.y && y <= (rect.y + rect.h)) {
            // clear all rect
            for (int nIndex=0; nIndex<nSize; nIndex++) {
                // Reads list_lines with the label index, so list_lines needs at least as many
                // entries as list_rects.
                list_rects.get(nIndex).nStatus = 0;
                list_lines.get(nIndex).nStatus = 0;
            }

            // set selected rect
            list_rects.get(index).nStatus = 1;
            list_lines.get(index).nStatus = 1;

            if (mListener != null) {
                // The listener is optional and gets the index of the newly selected item.
                mListener.OnCamDistanceSub0ItemChanged(index);
            }
        }
    }
    //==============================================================================================
    // Draw Handler
    //==============================================================================================
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the cursor is drawn on screen; lines and labels go only into the bitmap from
        // getBackgroundBmp.
        drawMeasurePoint(canvas);   // draw measure point
    }
    //==============================================================================================
    // Draw Measure Point
    //==============================================================================================
    private void drawMeasurePoint(Canvas canvas) {
        // The cursor image is decoded from resources again on every draw.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), null, true);

        // Centers the image on the point: a 40x40 cursor at (100,100) is drawn from (80,80).
        int x = pMeasurePoint.x - bmp.getWidth()/2;
        int y = pMeasurePoint.y - bmp.getHeight()/2;

        canvas.drawBitmap(bmp, x, y, null);
    }
    //==============================================================================================
    // Get Background Bitmap : copy finger line(s) and label(s) to background
    //==============================================================================================
    private Bitmap handleBackgroundBmp() {
        Bitmap bmpSave = null;

        // Without a background bitmap the result is null.
        if (bmpBG != null) {
            int w = bmpBG.getWidth();
            int h = bmpBG.getHeight();

            // view_w and view_h stay zero until setScreenSize gives a size; until then there is
            // no composite (null), as Bitmap.createBitmap takes no zero size.
            if ((view_w != 0) && (view_h != 0)) {
                bmpSave = Bitmap.createBitmap(view_w, view_h, Bitmap.Config.ARGB_8888);
            }
            if (bmpSave != null) {
                Canvas canvas = new Canvas(bmpSave);
                // Stretches the whole background into the composite, scaling each axis on its own:
                // a 720x1280 image drawn into 1440x1660 does not keep its aspect ratio.
                canvas.drawBitmap(bmpBG, new Rect(0, 0, w, h), new Rect(0, 0, view_w, view_h), null);
                // The in-progress finger line is included only while a finger is down; saved
                // lines, labels and the logo follow in that order, so labels sit on top of lines.
                if (bFingerDown == true) {
                    drawOneFingerLine(canvas);
                }
                drawAllFingerLines (canvas);
                drawAllLabelMeasure(canvas);
                drawMeasureLogo(canvas);
                canvas.save();
                canvas.restore();
            }
        }

        // Returns a new bitmap on each call, or null.
        return bmpSave;
    }
    //==============================================================================================
    // Draw Background
    //==============================================================================================
    private void drawBackgroundBmp(Canvas canvas) {
        Bitmap tmp = null;

        if ((view_w != 0) && (view_h != 0)) {
            tmp = handleBackgroundBmp();
        }

        if (bmpBG != null && tmp != null) {
            canvas.drawBitmap(tmp, 0, 0, null);
        }
    }
    //==============================================================================================
    // Finger Line (Draw)
    //==============================================================================================
    private void drawOneFingerLine(Canvas canvas) {
        // A zero in any coordinate skips the line, so a line with an endpoint exactly on the left
        // or top edge is not drawn.
        if (fStartX != 0 && fStartY != 0 && fEndX != 0 && fEndY != 0) {
            Paint paint = new Paint();

            paint.setColor(0xFFFF0000);
            paint.setStrokeWidth(4.0f);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(fStartX, fStartY, fEndX, fEndY, paint);
        }
    }
    //==============================================================================================
    private void drawAllFingerLines(Canvas canvas) {
        int nSize = list_lines.size();

        Paint paint;
        Typeface font;
        paint = new Paint();
        font  = Typeface.create("System", Typeface.BOLD);

        // These are the sizes for screen classes other than 2K; 2K doubles the circle and font and
        // almost doubles the offsets.
        float circle_r = 20;
        float font_size = 28;
        float offset_x = 12;
        float offset_y = 30;
        if (nScreenSize == DEVICE_SCREEN_2K) {
            circle_r = 40;
            font_size = 56;
            offset_x = 22;
            offset_y = 60;
        }

        paint.setTypeface(font);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        for (int nIndex=0; nIndex<nSize; nIndex++) {
            // draw finger line
            paint.setStrokeWidth(7);
            paint.setColor(list_lines.get(nIndex).nColorOuter);
            canvas.drawLine(list_lines.get(nIndex).x1, list_lines.get(nIndex).y1, list_lines.get(nIndex).x2, list_lines.get(nIndex).y2, paint);

            paint.setStrokeWidth(5);
            paint.setColor(list_lines.get(nIndex).nColorInner);
            canvas.drawLine(list_lines.get(nIndex).x1, list_lines.get(nIndex).y1, list_lines.get(nIndex).x2, list_lines.get(nIndex).y2, paint);

            // draw center circle
            if (list_lines.get(nIndex).nStatus == 1) {
                // The midpoint marker is green for the selected line and black otherwise.
                paint.setColor(0xFF00FF00);
            }
            else {
                paint.setColor(0xFF000000);
            }
            paint.setStyle(Paint.Style.FILL);
            // Midpoint of the line: a line from (0,0) to (200,100) gets its marker at (100,50).
            float cx = (list_lines.get(nIndex).x1 + list_lines.get(nIndex).x2)/2;
            float cy = (list_lines.get(nIndex).y1 + list_lines.get(nIndex).y2)/2;
            canvas.drawCircle(cx, cy, circle_r, paint); // fill

            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(4);
            paint.setStyle(Paint.Style.STROKE);
            // A white ring 2 pixels outside the fill and a gray ring 4 pixels out frame the
            // marker.
            canvas.drawCircle(cx, cy, circle_r+2, paint); // circle outer

            paint.setColor(0xFF888888);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, circle_r+4, paint); // circle outer

            paint.setTypeface(font);
            paint.setTextSize(font_size);
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL);
            // Text is placed from the marker's top-left: with radius 20 and offsets 12 and 30, a
            // marker at (100,50) starts the text baseline at (92,60).
            canvas.drawText(list_lines.get(nIndex).strTitle, cx-circle_r+offset_x, cy-circle_r+offset_y, paint);
        }
    }

    //==============================================================================================
    // Label Measure (Draw)
    //==============================================================================================
    private void drawAllLabelMeasure(Canvas canvas) {
        // Loops over the size of list_lines but reads list_rects, so list_rects must have at least
        // that many entries.
        int nSize = list_lines.size();

        for (int nIndex=0; nIndex<nSize; nIndex++) {
            drawOneLabelMeasure(canvas, list_rects.get(nIndex));
        }
    }
    //----------------------------------------------------------------------------------------------
    private void drawOneLabelMeasure(Canvas canvas, label_rect distance) {
        Paint paint;
        Typeface font;
        paint = new Paint();
        font  = Typeface.create("System", Typeface.BOLD);

        float fPosXInterval = 0;
        float fPosXData     = 0;
        float fPosYStr      = 0;

        RectF rect = new RectF();
        rect.left   = distance.x;
        rect.right  = distance.x + distance.w;
        rect.top    = distance.y;
        rect.bottom = distance.y + distance.h;

        if (distance.nStatus == 1) {
            // A selected label is filled green; others use their own background color.
            paint.setColor(0xFF00FF00);
        }
        else {
            paint.setColor(distance.nColorBG);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, 10, 10, paint);

        paint.setColor(0xFF888888);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);

        // The outline is grown 2 pixels on each side, and the text positions below are measured
        // from this grown rectangle.
        rect.left   -= 2;
        rect.right  += 2;
        rect.top    -= 2;
        rect.bottom += 2;
        canvas.drawRoundRect(rect, 10, 10, paint);

        // For 800x480, 1024x600 and 1820x1080 no size or position is set, so the text is drawn at
        // the canvas origin at the default size.
        switch (nScreenSize) {
            case DEVICE_SCREEN_800x480 : {
            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_1024x600 : {
            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_1280x720 : {
                 paint.setTextSize(34);
                 fPosXInterval = rect.left + 42;
                 fPosXData     = rect.left + 10;
                 fPosYStr      = rect.top  + 34;
            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_1280x800 : {
                paint.setTextSize(34);
                fPosXInterval = rect.left + 42;
                fPosXData     = rect.left + 10;
                fPosYStr      = rect.top  + 34;
            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_1920x1080 : {
                paint.setTextSize(44);
                fPosXInterval = rect.left + 60;
                fPosXData     = rect.left + 20;
                fPosYStr      = rect.top  + 48;
            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_1820x1080 : {

            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_2K : {
                paint.setTextSize(66);
                // On 2K, a label at x 100, y 200 has its text start at x 114 with baseline y 264,
                // and its separator at x 182.
                fPosXInterval = rect.left + 84;
                fPosXData     = rect.left + 16;
                fPosYStr      = rect.top  + 66;
            }
            break;
            //-------------------------------
        }

        String strText = null;
        // Values of 10 and above get two decimals and smaller ones three: 12.3 gives 12.30 and 3.5
        // gives 3.500.
        if (distance.value >= 10) {
            strText = String.format(Locale.ENGLISH, "%2.2f", distance.value);
        }
        else {
            strText = String.format(Locale.ENGLISH, "%1.3f", distance.value);
        }
        // The text is the title, three spaces, the number, then the unit with no space: title D,
        // value 3.5 and unit m give "D   3.500m".
        strText = distance.strTitle + "   " + strText + distance.strUnit;

        paint.setTypeface(font);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        // The same text is drawn twice: a white fill, then a 1-pixel black stroke over it as an
        // outline.
        canvas.drawText(strText, fPosXData, fPosYStr, paint);

        paint.setStrokeWidth(1);
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawText(strText, fPosXData, fPosYStr, paint);

        paint.setStrokeWidth(4);
        paint.setColor(0xFFCCCCCC);
        paint.setStyle(Paint.Style.FILL);
        // Vertical separator that spans the grown rectangle minus 2 pixels at each end.
        canvas.drawLine(fPosXInterval, rect.top+2, fPosXInterval, rect.bottom-2, paint);
    }
    //==============================================================================================
    private void drawMeasureLogo(Canvas canvas) {

    }
    //==============================================================================================
    // public methods
    //==============================================================================================
    public void setBackgroundBmp(Bitmap bmp) {
        // Stored as given; later composites stretch it to view_w by view_h.
        bmpBG = bmp;
        invalidate();
    }
    //----------------------------------------------------------------------------------------------
    public void setOneMeasureLabelValue(float value, int index) {
        // Nothing happens with no labels; otherwise the index must be within the list, or get
        // throws IndexOutOfBoundsException.
        if (list_rects.size() == 0) {
        }
        else {
            if (list_rects.get(index) != null) {
                list_rects.get(index).value = value;
                invalidate();
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    public Bitmap getBackgroundBmp() {
        // Gives the same composite, which is null until both a background and a sized screen class
        // are set.
        return handleBackgroundBmp();
    }
    //----------------------------------------------------------------------------------------------
    public void earseMeasureItem() {
        // Both lists are cleared together so their indexes stay paired.
        list_lines.clear();
        list_rects.clear();
        invalidate();
    }
    //----------------------------------------------------------------------------------------------
    public void setScreenSize(int value) {
        nScreenSize = value;

        // 800x480 and 1024x600 leave view_w and view_h as they were (0 if never set), which turns
        // the composite off; the two 1280 classes share 720x860.
        switch (nScreenSize) {
            case DEVICE_SCREEN_1280x720 : {
                view_w = 720;
                view_h = 860;
            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_1280x800 : {
                view_w = 720;
                view_h = 860;
            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_1920x1080 : {
                view_w = 1080;
                view_h = 1290;
            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_1820x1080 : {
                view_w = 1080;
                view_h = 1190;
            }
            break;
            //-------------------------------
            case DEVICE_SCREEN_2K : {
                view_w = 1440;
                view_h = 1660;
            }
            break;
            //-------------------------------
        }
    }
    //----------------------------------------------------------------------------------------------
    public void setOnCamDistanceListener(OnCamDistanceListener listener) {
        // Only one listener is kept; passing null turns selection callbacks off.
        mListener = listener;
    }
    //----------------------------------------------------------------------------------------------
    public interface OnCamDistanceListener {
        /**
         * Receives the index shared by the selected line and label.
         */
        void OnCamDistanceSub0ItemChanged(int nResult);
    }
    //----------------------------------------------------------------------------------------------
}
