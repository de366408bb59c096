/*
 * Lets the user pan and pinch-zoom a bitmap behind a fixed crop square, then cuts out the part of
 * the bitmap that lies under that square. refresh() needs the view size, which onSizeChanged
 * stores through setWH, to place the crop rectangle, pick a scale at which the image covers it and
 * install the touch listener. onDraw, the touch handler and getResult all read and write the same
 * Config, so the image offset and scale they use always agree. Mouse carries gesture state from
 * one touch event to the next.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalrerix.hiparty.R;

public class HeadCutOutView extends View
{
    /**
     * Margin in view pixels kept between every view edge and the largest crop rectangle that fits
     * inside it.
     */
    private final int CROP_RECT_PADDING = 100;
    private Config config;

    private Mouse mouse;

    /**
     * Frame bitmap stretched over the crop rectangle; cutBgRect is built by refresh once the view
     * has a size.
     */
    private Bitmap cutBgBit;
    private Rect cutBgRect;


    private PorterDuffXfermode modeClear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private PorterDuffXfermode modeSrcOver = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    private PorterDuffXfermode modeDstOver = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);


    private Paint paint;

    private Bitmap imageBitmap;

    private void init()
    {
        config = new Config();
        mouse = new Mouse();
        paint = new Paint();

        // Decoded once per view instance and reused on every draw.
        cutBgBit = BitmapFactory.decodeResource(getResources(), R.mipmap.qujingkuang);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Re-running refresh with the stored bitmap lays out a bitmap that was handed in before
        // the view had a size, when canvasWidth was still 0.
        setWH(w, h);
        refresh(imageBitmap);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (imageBitmap == null)
            return;

        // Drawing order matters: clear everything, dim with a translucent fill, punch a
        // transparent hole at the crop rectangle, then draw the image with DST_OVER so it lands
        // only under what is already there: fully visible through the hole, darkened under the
        // overlay.
        paint.setXfermode(modeClear);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, config.canvasWidth, config.canvasHeight, paint);
        canvas.drawColor(Color.argb(180, 0, 0, 0));
        paint.setXfermode(modeClear);
        canvas.drawRect(config.cropFixX, config.cropFixY, config.cropFixX + config.cropFixW, config.cropFixY
                + config.cropFixH, paint);

        paint.setXfermode(modeDstOver);
        // Source is the whole bitmap; the destination starts at onCvsX/onCvsY and is imgW×imgH
        // multiplied by scale.
        canvas.drawBitmap(imageBitmap, new Rect(0, 0, (int) config.imgW, (int) config.imgH), new Rect(
                (int) config.onCvsX, (int) config.onCvsY, (int) (config.onCvsX + config.imgW * config.scale),
                (int) (config.onCvsY + config.imgH * config.scale)), paint);

        paint.setXfermode(modeSrcOver);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setARGB(255, 0, 0, 0);
        // The frame is drawn last with SRC_OVER so it sits on top of the image.
        canvas.drawBitmap(cutBgBit, null, cutBgRect, paint);
    }

    public void refresh(Bitmap bt)
    {
        // The bitmap is kept even when the view is not ready yet, so onSizeChanged can finish the
        // layout later.
        imageBitmap = bt;
        if (config.canvasWidth == 0 || bt == null)
        {
            Log.d("HeadCutOutView", "view not ready");
            return;
        }
        config.imgW = bt.getWidth();
        config.imgH = bt.getHeight();
        float cvfixW = config.canvasWidth - CROP_RECT_PADDING * 2;
        float cvfixH = config.canvasHeight - CROP_RECT_PADDING * 2;
        // Fits the largest rectangle of cropAspectRatio into the padded area and centres it; e.g.
        // a 1080×1920 view leaves 880×1720, the ratio 0.51 is below 1, so the crop is 880×880 at
        // x=100, y=(1720-880)/2+100=520.
        if (cvfixW / cvfixH > config.cropAspectRatio)
        {
            config.cropFixH = cvfixH;
            config.cropFixW = config.cropFixH * config.cropAspectRatio;
            config.cropFixY = CROP_RECT_PADDING;
            config.cropFixX = (cvfixW - config.cropFixW) / 2 + CROP_RECT_PADDING;
        }
        else
        {
            config.cropFixW = cvfixW;
            config.cropFixH = config.cropFixW / config.cropAspectRatio;
            config.cropFixX = CROP_RECT_PADDING;
            config.cropFixY = (cvfixH - config.cropFixH) / 2 + CROP_RECT_PADDING;
        }



        // Picks the larger of the two fitting scales so the image covers the crop; e.g. crop
        // 880×880 and image 2000×1000: 1 > 2 is false, scale = 880/1000 = 0.88, giving 1760×880.
        // That scale becomes minScale so pinching can never leave a gap.
        if (config.cropFixW / config.cropFixH > config.imgW / config.imgH)
        {
            config.scale = config.cropFixW / config.imgW;
        }
        else
        {
            config.scale = config.cropFixH / config.imgH;
        }
        config.minScale = config.scale;
        config.onCvsX = config.cropFixX;
        config.onCvsY = config.cropFixY;

        cutBgRect = new Rect((int) config.cropFixX, (int) config.cropFixY, (int) (config.cropFixX + config.cropFixW),
                (int) (config.cropFixY + config.cropFixH));
        // The listener is replaced on every refresh; gesture state lives in mouse, not in the
        // listener.
        this.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                float newX = event.getX(0);
                float newY = event.getY(0);
                float newDist = 0;
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        mouse.doubleDown = false;
                        mouse.posX = newX;
                        mouse.posY = newY;
                        mouse.dist = 0;
                        break;
                    // Second finger: record the baseline spread and midpoint; doubleDown switches
                    // MOVE from panning to zooming.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        mouse.dist = getDist(event);
                        mouse.CenterX = (event.getX(0) + event.getX(1)) / 2;
                        mouse.CenterY = (event.getY(0) + event.getY(1)) / 2;
                        mouse.doubleDown = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        mouse.doubleDown = false;
                        break;
                    // doubleDown stays true after a finger lifts, so later one-pointer MOVE events
                    // hit the pointer-count break and do nothing until ACTION_UP.
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mouse.doubleDown)
                        {
                            if (event.getPointerCount() < 2)
                            {
                                break;
                            }
                            newDist = getDist(event);
                            mouse.CenterX = (event.getX(0) + event.getX(1)) / 2;
                            mouse.CenterY = (event.getY(0) + event.getY(1)) / 2;
                        }
                        // posX/posY follow pointer 0 even while zooming, so panning after a zoom
                        // starts without a jump.
                        float diffX = newX - mouse.posX;
                        float diffY = newY - mouse.posY;
                        mouse.posX = newX;
                        mouse.posY = newY;
                        if (newDist > 0)
                        {
                            // r is the spread ratio since the last event; the offset update keeps
                            // the point under the midpoint fixed, e.g. onCvsX=100, centre 500,
                            // r=1.5 gives 100-0.5·400=-100. When the scale is clamped to minScale,
                            // r is recomputed so the shift matches the clamped scale.
                            float r = newDist / mouse.dist;
                            float tScale = config.scale * r;
                            if (tScale < config.minScale)
                            {
                                r = config.minScale / config.scale;
                                config.scale = config.minScale;
                            }
                            else
                            {
                                config.scale = tScale;
                            }
                            mouse.dist = newDist;
                            config.onCvsX = config.onCvsX - (r - 1) * (mouse.CenterX - config.onCvsX);
                            config.onCvsY = config.onCvsY - (r - 1) * (mouse.CenterY - config.onCvsY);
                        }
                        else
                        {
                            config.onCvsX += diffX;
                            config.onCvsY += diffY;
                        }
                        // otRIGHT/otBOTTOM are the smallest allowed offsets; together with the
                        // crop's top-left they keep every image edge at or outside the crop
                        // rectangle.
                        float otRIGHT = config.cropFixX + config.cropFixW - config.imgW * config.scale;
                        float otBOTTOM = config.cropFixY + config.cropFixH - config.imgH * config.scale;
                        if (config.onCvsX > config.cropFixX)
                        {
                            config.onCvsX = config.cropFixX;
                        }
                        else if (config.onCvsX < otRIGHT)
                        {
                            config.onCvsX = otRIGHT;
                        }
                        if (config.onCvsY > config.cropFixY)
                        {
                            config.onCvsY = config.cropFixY;
                        }
                        else if (config.onCvsY < otBOTTOM)
                        {
                            config.onCvsY = otBOTTOM;
                        }
                        invalidate();
                        break;
                }
                return true;
            }
        });
        invalidate();
    }

    /**
     * Distance between the first two pointers; callers must ensure at least two pointers are down.
     */
    private float getDist(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Only stores the size; refresh must run afterwards to recompute the layout.
     */
    public void setWH(int w, int h)
    {
        config.canvasWidth = w;
        config.canvasHeight = h;
    }

    /**
     * Maps the crop rectangle back into bitmap pixels by undoing offset and scale, e.g.
     * cropFixX=100, onCvsX=-100, scale 0.88 gives x=227; values are truncated to int. Returns null
     * when no bitmap is set.
     */
    public Bitmap getResult()
    {
        Bitmap bitmap = null;
        if (imageBitmap != null)
        {
            float x = (config.cropFixX - config.onCvsX) / config.scale;
            float y = (config.cropFixY - config.onCvsY) / config.scale;
            float w = config.cropFixW / config.scale;
            float h = config.cropFixH / config.scale;
            bitmap = Bitmap.createBitmap(imageBitmap, (int) x, (int) y, (int) w, (int) h, null, false);
        }
        return bitmap;
    }

    public HeadCutOutView(Context context)
    {
        super(context);
        init();
    }

    public HeadCutOutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HeadCutOutView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Geometry shared by layout, drawing, touch and extraction: imgW/imgH are in bitmap pixels,
     * everything else in view pixels; onCvsX/onCvsY is where the bitmap's top-left is drawn.
     */
    class Config
    {
        float imgW;
        float imgH;

        float cropAspectRatio = 1;
        float cropFixW;
        float cropFixH;
        float cropFixX;
        float cropFixY;


        float canvasWidth;
        float canvasHeight;

        float scale = 1;
        float onCvsX = 0;
        float onCvsY = 0;
        float minScale = 1;
    }

    /**
     * Gesture state: the last pointer-0 position, the last two-finger spread and its midpoint.
     */
    class Mouse
    {
        boolean doubleDown = false;
        float posX = 0;
        float posY = 0;
        float dist = 0;
        float CenterX = 0;
        float CenterY = 0;
    }
}
