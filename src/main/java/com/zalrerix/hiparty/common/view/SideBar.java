/*
 * Divides the view's height into 27 equal bands and draws one letter in each. onTouchEvent turns
 * the finger's Y into a band index and stores it in choose. The listener is called only when the
 * finger enters a different valid band. onDraw reads choose to colour that letter, and lifting or
 * cancelling the touch resets it to -1, so no letter stays highlighted.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalrerix.hiparty.util.CommonMethod;

/**
 * Vertical index of letters A-Z and "#". Touching or sliding over it reports the letter under the
 * finger, which is highlighted while touched.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int noSelectColor = Color.GRAY;
    private int selectColor = Color.rgb(0x33, 0x99, 0xFF);
    /**
     * Index of the highlighted letter, or -1 while the bar is not being touched.
     */
    private int choose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(CommonMethod.sp2px(12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Repaints at once so the new colour shows without waiting for a touch.
     */
    public void setNoSelectCoror(int color) {
        noSelectColor = color;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets height/27 pixels, and its baseline sits a quarter band above the band's
        // bottom. For example, with a height of 540 each band is 20, so "A" is drawn at y 15 and
        // "B" at y 35.
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? selectColor : noSelectColor);
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This inverts the band maths. With a height of 540, y 130 gives 130/540*27 = 6.5, which
        // truncates to 6, "G". A zero height yields -1 and skips the division. A y at or past the
        // bottom gives 27 or more, which the range check drops.
        int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of band fires the listener, so sliding within one letter reports
                // it once.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing the touch clears the highlight but does not notify the listener.
                choose = -1;
                invalidate();
                return true;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }
}
