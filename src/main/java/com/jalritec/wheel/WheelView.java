package com.jalritec.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical picker: the items of a WheelAdapter in rows, the current one in the middle band in
 * black and bold, its neighbours above and below in grey. Dragging turns it one item for every
 * row height the finger moves (down shows the earlier items).
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 3;

    private WheelAdapter pWheelAdapter = null;
    private int nCurrentItem = 0;
    private float fItemHeight;
    private float fLastY = 0;
    // Drag distance not yet turned into items, kept within half a row.
    private float fScrollY = 0;
    private Paint pTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ArrayList<OnWheelChangedListener> listChangedListener = new ArrayList<OnWheelChangedListener>();
    private ArrayList<OnWheelScrollListener> listScrollListener = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        pTextPaint.setTextAlign(Paint.Align.CENTER);
        // Rows are 1.8 text heights: at scaledDensity 2 the text is 32 px, a row 57.6 px and the
        // wanted view height 172 px after truncation.
        fItemHeight = pTextPaint.getTextSize() * 1.8f;
    }

    public void setAdapter(WheelAdapter adapter){
        pWheelAdapter = adapter;
        // Goes back to the first item without calling the changed listeners, since nCurrentItem is
        // set directly.
        nCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem(){
        return nCurrentItem;
    }

    /**
     * An index outside the adapter's items is ignored; a change is reported to the changed
     * listeners.
     */
    public void setCurrentItem(int index){
        if(pWheelAdapter == null || index < 0 || index >= pWheelAdapter.getItemsCount() || index == nCurrentItem){
            return;
        }
        int old = nCurrentItem;
        nCurrentItem = index;
        // Listeners run synchronously, once per MOVE event that changes the item, even when it
        // jumps several items.
        for(OnWheelChangedListener listener : listChangedListener){
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangedListener(OnWheelChangedListener listener){
        listChangedListener.add(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener){
        listScrollListener.add(listener);
    }

    /**
     * Three rows high; as wide as the adapter's longest item in digits, or 100dp when it gives -1.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float fWidth = 100 * getResources().getDisplayMetrics().density;
        if(pWheelAdapter != null && pWheelAdapter.getMaximumLength() != -1){
            // One width of "0" per character plus two for margins: a longest length of 4 gives six
            // widths.
            fWidth = pTextPaint.measureText("0") * (pWheelAdapter.getMaximumLength() + 2);
        }
        setMeasuredDimension(resolveSize((int)fWidth, widthMeasureSpec),
                resolveSize((int)(fItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fCenterY = getHeight() / 2f;
        Paint paint = new Paint();
        paint.setColor(0xFFDDEEFF);
        canvas.drawRect(0, fCenterY - fItemHeight / 2, getWidth(), fCenterY + fItemHeight / 2, paint);
        if(pWheelAdapter == null){
            return;
        }
        // One row more on each side, so a row being dragged in is drawn too.
        for(int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++){
            int index = nCurrentItem + i;
            if(index < 0 || index >= pWheelAdapter.getItemsCount()){
                continue;
            }
            pTextPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            pTextPaint.setFakeBoldText(i == 0);
            // Subtracting half of ascent plus descent centres the glyphs on the row's middle
            // instead of sitting them on it.
            float fY = fCenterY + i * fItemHeight + fScrollY - (pTextPaint.ascent() + pTextPaint.descent()) / 2;
            canvas.drawText(pWheelAdapter.getItem(index), getWidth() / 2f, fY, pTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter the touch is not consumed, so no drag starts.
        if(pWheelAdapter == null){
            return false;
        }
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                fLastY = event.getY();
                fScrollY = 0;
                // the list or scroll view around the wheel must not take the drag over
                getParent().requestDisallowInterceptTouchEvent(true);
                for(OnWheelScrollListener listener : listScrollListener){
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                fScrollY += event.getY() - fLastY;
                fLastY = event.getY();
                // Whole rows of drag become items, rounded: with 50 px rows, fScrollY 60 turns one
                // item back and leaves 10.
                int index = nCurrentItem - Math.round(fScrollY / fItemHeight);
                // With an empty adapter this gives 0, which setCurrentItem then ignores.
                index = Math.max(0, Math.min(pWheelAdapter.getItemsCount() - 1, index));
                // Must read nCurrentItem before setCurrentItem changes it; only the rows actually
                // turned, after clamping, come off fScrollY.
                fScrollY -= (nCurrentItem - index) * fItemHeight;
                setCurrentItem(index);
                // at the first or the last item the rows stop following the finger
                fScrollY = Math.max(-fItemHeight / 2, Math.min(fItemHeight / 2, fScrollY));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The part row left over is dropped on release, so the current item snaps into the
                // middle band.
                fScrollY = 0;
                invalidate();
                for(OnWheelScrollListener listener : listScrollListener){
                    listener.onScrollingFinished(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
