/*
 * A vertical wheel picker that draws a list of Pickers with the selected entry centred and its
 * neighbours above and below, shrinking and fading each row by its distance from the centre.
 * Dragging adds to moveOffset; once that passes half a row spacing, the list is rotated in place
 * (last to front or first to end) and the offset is wrapped by one spacing, so selectedIndex stays
 * fixed while the contents scroll endlessly. On release a Timer task posts a message every 10 ms
 * to scrollHandler, which steps moveOffset toward zero and then notifies the listener. Nothing is
 * drawn until onMeasure has derived the text sizes from the view height.
 */
package com.caldenex.khxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldenex.khxt.bean.Pickers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class PickerScrollView extends View {
    private Timer timer;
    // The running settle animation, or null when idle; each place that starts or ends the
    // animation cancels it and nulls this first.
    private ScrollTask scrollTask;
    private Paint paint;

    private int viewWidth, viewHeight;

    // These defaults are overwritten in onMeasure, so drawing only ever uses sizes derived from
    // the view height.
    private float maxTextSize = 20;
    private float minTextSize = 10;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private int selectedIndex;

    private int textColor = 0x333333;

    private List<Pickers> items;

    private float lastTouchY;
    // Vertical pixel shift of every row from its resting place, positive downward; onTouchMove
    // keeps it within half a row spacing either way.
    private float moveOffset = 0;

    private boolean measured = false;

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    private void notifySelected()
    {
        if(onSelectListener != null)
            onSelectListener.onSelected(items.get(selectedIndex));
    }


    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerScrollView(Context context) {
        super(context);
        init();
    }

    // The list is kept by reference and rotated in place while scrolling, so the caller sees its
    // order change; with 5 items the middle one, index 2, starts selected.
    public void setData(List<Pickers> items)
    {
        this.items = items;
        selectedIndex = (items.size() / 2);
        invalidate();
    }

    /**
     * 选中第几个
     * @param index
     */
    public void setSelected(int index)
    {
        // Rotates the list so the requested item lands at size/2, keeping the selection centred;
        // with 5 items and index 4, distance is 2-4=-2, so the first item moves to the end twice
        // and selectedIndex goes 4→3→2.
        selectedIndex = index;
        int distance = items.size() / 2 - selectedIndex;
        if(distance < 0)
        {
            for (int i = 0; i < -distance; i++) {
                moveFirstToEnd();
                selectedIndex --;
            }
        }else if(distance > 0)
        {
            for (int i = 0; i < distance; i++) {
                moveLastToFront();
                selectedIndex ++;
            }
        }
        invalidate();
    }

    /**
     * 选中
     * @param item String
     */
    public void setSelected(String item)
    {
        // Selects the first position whose element equals the argument; with no match the
        // selection is left unchanged.
        for (int i = 0; i < items.size(); i++) {
            Pickers kv = items.get(i);
            if(kv.equals(item))
            {
                setSelected(i);break;
            }
        }
    }

    private void moveFirstToEnd()
    {
        Pickers text = items.get(0);
        items.remove(0);
        items.add(text);
    }

    private void moveLastToFront()
    {
        Pickers text = items.get(items.size()-1);
        items.remove(items.size()-1);
        items.add(0,text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // A 400 px tall view gives a maximum size of 50 and a minimum of 25, which makes the row
        // spacing 25*2.8=70 px.
        maxTextSize = viewHeight / 8.0f ;
        minTextSize = maxTextSize / 2f;
        measured = true;
        invalidate();
    }

    private void init()
    {
        timer = new Timer();
        items = new ArrayList<Pickers>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!measured) return;

        drawCenterItem(canvas);

        // Every item above and below is drawn; rows more than a quarter of the height from the
        // centre get scale 0, so they appear at minimum size and alpha.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i,-1);
        }

        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas,i,1);
        }
    }

    private void drawCenterItem(Canvas canvas)
    {
        // Scale falls off as 1-(d/maxY)² and is clamped at 0; with height 400 (maxY 100) and
        // offset 35 it is 0.8775, giving size ≈46.9 and alpha ≈238.
        float scale = computeScale(viewHeight / 4.0f,moveOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha(
                (int) ((maxAlpha - minAlpha) * scale + minAlpha)
        );

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + moveOffset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the midpoint of top and bottom from y places the glyphs' vertical centre on
        // y rather than their baseline.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex).getShowConetnt(), x, baseline, paint);
    }

    private void drawItem(Canvas canvas,int indexOffset,int direction)
    {
        float offset = 2.8f;
        // Distance from the centre: direction is -1 for rows above, so dragging down brings those
        // rows closer; row 1 above at rest is 70 px away, scale 0.51, size ≈37.8, drawn at y=130.
        float y = minTextSize * offset * indexOffset + moveOffset * direction;
        float scale = computeScale(viewHeight / 4.0f,y);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha(
                (int) ((maxAlpha - minAlpha) * scale + minAlpha)
        );

        y = (float) (viewHeight / 2.0 + y * direction);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex + indexOffset * direction).getShowConetnt(), viewWidth / 2.0f, baseline, paint);
    }

    private float computeScale(float maxY,float y)
    {
        float scale = (float) (1 - Math.pow(y / maxY,2));
        if(scale < 0) scale = 0;
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                onTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                onTouchMove(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                onTouchUp(event);
                break;
            }
        }
        // Returning true claims the gesture, so the move, up and cancel events also reach this
        // view.
        return true;
    }

    private void onTouchDown(MotionEvent event)
    {
        // Stops any settle animation so the finger continues from the current offset.
        if(scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY =  event.getY();
    }

    private void onTouchMove(MotionEvent event)
    {
        moveOffset += event.getY() - lastTouchY;
        // Past half a spacing (35 px in the 400 px example) the neighbour takes the centre: an
        // offset of 36 after moveLastToFront becomes -34, so the text does not jump on screen.
        if(moveOffset > minTextSize * 2.8f / 2)
        {
            moveLastToFront();
            moveOffset -= minTextSize * 2.8f;
        }else if(moveOffset < -minTextSize * 2.8f / 2)
        {
            moveFirstToEnd();
            moveOffset += minTextSize * 2.8f;
        }
        lastTouchY =  event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event)
    {
        // A tap with no drag starts no animation and sends no notification.
        if(Math.abs(moveOffset) < 0.0001)
        {
            moveOffset = 0;return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // Runs immediately and then every 10 ms on the Timer's thread until the handler cancels
        // it.
        timer.schedule(scrollTask, 0, 10);
    }

    // The no-argument Handler binds to the looper of the thread that builds the view, so offset
    // changes and invalidate run there, not on the Timer thread.
    Handler scrollHandler = new Handler()
    {
        public void handleMessage(Message msg) {
            // Each tick moves 2 px toward zero and snaps below 2: 7→5→3→1→0; notification happens
            // once, only while a task is still set.
            if (Math.abs(moveOffset) < 2) {
                moveOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                moveOffset = (float) (moveOffset - moveOffset / Math.abs(moveOffset) * 2);
            }
            invalidate();
        }

    };

    public interface OnSelectListener {
        void onSelected(Pickers selectedItem);
    }

    class ScrollTask extends TimerTask
    {
        Handler handler;

        public ScrollTask(Handler handler)
        {
            this.handler = handler;
        }

        /**
         * Only posts an empty message; all state changes happen in scrollHandler.
         */
        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

}
