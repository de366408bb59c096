// Stand-in for ShowcaseView's StandardShowcaseDrawer: clears a circle around the target out of the dimmed overlay.
package com.github.amlcurran.showcaseview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class StandardShowcaseDrawer {
    protected final Paint eraserPaint;
    private final float radius;

    public StandardShowcaseDrawer(Resources resources, Resources.Theme theme) {
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        radius = resources.getDisplayMetrics().density * 48;
    }

    /**
     * The colour is ignored here, unlike ShowcaseView's drawer, which tints its showcase image
     * with it.
     */
    public void setShowcaseColour(int showcaseColour) {
    }

    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
        new Canvas(buffer).drawCircle(x, y, getBlockedRadius() * scaleMultiplier, eraserPaint);
    }

    public int getShowcaseWidth() {
        return (int) (2 * radius);
    }

    public int getShowcaseHeight() {
        return (int) (2 * radius);
    }

    public float getBlockedRadius() {
        return radius;
    }
}
