/*
 * Draws the showcase as a white glowing ring around the ShowcaseView's current target. Width and
 * height are the target's size plus padding, getBlockedRadius takes half the larger, and
 * drawShowcase paints that circle, then overdraws a smaller one with the inherited eraser paint.
 */
package com.github.amlcurran.showcaseview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ShadowShowcaseDrawer extends StandardShowcaseDrawer {

    private ShowcaseView mShowcaseView;

    public ShadowShowcaseDrawer(ShowcaseView showcaseView, Resources resources, Resources.Theme theme) {
        super(resources, theme);
        mShowcaseView = showcaseView;
    }

    @Override
    public void setShowcaseColour(int showcaseColour) {
        eraserPaint.setColor(showcaseColour);
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
        Canvas bufferCanvas = new Canvas(buffer);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(60, 0, 0, Color.WHITE);
        paint.setStrokeWidth(10f);

        // white glowing ring, with the inside cleared by the eraser paint
        int outerRadius = (int) getBlockedRadius();
        // Leaves an 8-pixel ring: a 100x40 target gives width 166, height 106, outer radius 83,
        // inner radius 75.
        int innerRadius = outerRadius - 8;
        bufferCanvas.drawCircle(x, y, outerRadius, paint);
        eraserPaint.setAlpha(0);
        bufferCanvas.drawCircle(x, y, innerRadius, eraserPaint);
    }

    @Override
    public int getShowcaseWidth() {
        return mShowcaseView.currentTarget().getWidth() + 66;
    }

    @Override
    public int getShowcaseHeight() {
        return mShowcaseView.currentTarget().getHeight() + 66;
    }

    @Override
    public float getBlockedRadius() {
        // Integer division runs before the float conversion, so an odd size such as 167 gives 83,
        // not 83.5.
        return Math.max(getShowcaseHeight(), getShowcaseWidth()) / 2;
    }
}
