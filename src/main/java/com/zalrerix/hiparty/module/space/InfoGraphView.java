/*
 * Draws a four-axis diamond chart (charm right, wealth up, activity left, credit down) and
 * animates it growing outward. setValues stores capped levels and labels, and showAni builds the
 * paints and starts a background thread. That thread steps four shared animation fields and posts
 * one message per step to a Handler that calls invalidate. onDraw then reads those fields to place
 * the axis lines, triangles and text. setValues should run before showAni, because the thread
 * reads the levels once when it starts.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Global;
import com.zalrerix.hiparty.util.CommonMethod;

public class InfoGraphView extends View {

    /**
     * Message code that the draw thread sends; myHandler calls invalidate only for this value.
     */
    private final int GUIUPDATEIDENTIFIER = 1;    //刷新界面的消息标识
    private final float MAX_CHARM_VALUE = 50000;    //最大值
    private final float MAX_WEALTH_VALUE = 12000;    //最大值
    private final float MAX_ACTIVITY_DEGREE = 12000;    //最大值
    private final float MAX_CREDIT_DEGREE = 12000;    //最大值

    private Thread threadDraw;
    private Paint paintLine, paintCircle, paintClear, paintTriangle, paintCircleStroke;
    private Paint paintLabelName, paintLabelValue;
    private int paddingWidth = CommonMethod.dip2px(68);    //边距
    private int widthGrap = 0;    //图形大小
    private int widthGraphHarf = 0;    //图形一半大小
    private float radius = 0; //圆的半径
    private float charmLevel, wealthLevel, activityLevel, creditLevel;    //动画完后显示的级别，即设置的实际值的比例值(不超过scaleMax的0.4)
    private int STEPS = 50;    //动画的次数
    private float scaleMax = 100;    //控制级别，就是缩小到一定比例的最大值

    private float charmAnim = 0, wealthAnim = 0, activityAnim = 0, creditAnim = 0; //动画的实时变化值
    private String label1, label2, label3, label4;

    public InfoGraphView(Context context) {
        super(context);
    }

    public InfoGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width feeds the layout; the vertical positions in onDraw are also derived from
        // it.
        init(w);
    }

    /**
     * Converts each raw value to a percentage of its maximum, then caps it at 40% of scaleMax,
     * which is 40. For example, charm 10000 gives 10000*100/50000 = 20 and is kept, while wealth
     * 6000 gives 6000*100/12000 = 50 and is clamped to 40.
     */
    public void setValues(final float charmValue, final float wealthValue, final float activityDegree, final float creditDegree,String label1,String label2,String label3,String label4) {
        final float charmLevelRaw, wealthLevelRaw, activityLevelRaw, creditLevelRaw;
        charmLevelRaw = charmValue * 100 / MAX_CHARM_VALUE;
        wealthLevelRaw = wealthValue * 100 / MAX_WEALTH_VALUE;
        activityLevelRaw = activityDegree * 100 / MAX_ACTIVITY_DEGREE;
        creditLevelRaw = creditDegree * 100 / MAX_CREDIT_DEGREE;
        charmLevel = charmLevelRaw > scaleMax * 0.4 ? (int) (scaleMax * 0.4) : charmLevelRaw;
        wealthLevel = wealthLevelRaw > scaleMax * 0.4 ? (int) (scaleMax * 0.4) : wealthLevelRaw;
        activityLevel = activityLevelRaw > scaleMax * 0.4 ? (int) (scaleMax * 0.4) : activityLevelRaw;
        creditLevel = creditLevelRaw > scaleMax * 0.4 ? (int) (scaleMax * 0.4) : creditLevelRaw;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    /**
     * Calls made while a run is still alive do nothing; a call after the run has finished restarts
     * the animation from the base value 15.
     */
    public void showAni() {
        startDrawThread();
    }

    /**
     * The paints are created here rather than in a constructor, so the threadDraw != null check in
     * onDraw also guarantees that the paints exist.
     */
    private void startDrawThread() {
        //绘图的线程
        if (threadDraw == null || !threadDraw.isAlive()) {
            //绘制轴线的画笔
            paintLine = new Paint();
            paintLine.setStrokeWidth(1f);
            paintLine.setColor(getResources().getColor(R.color.info_graph_line_inner));

            //实时变化的绿色三角形
            paintTriangle = new Paint();
            paintTriangle.setColor(Color.argb(50, 38, 236, 171));
            paintTriangle.setStyle(Paint.Style.FILL);

            //绘制中间灰色实心圆画笔
            paintCircle = new Paint();
            paintCircle.setColor(getResources().getColor(R.color.black_5));
            paintCircle.setStyle(Paint.Style.FILL);

            paintCircleStroke = new Paint();
            paintCircleStroke.setColor(getResources().getColor(R.color.info_graph_line_inner));
            paintCircleStroke.setStyle(Paint.Style.STROKE);

            //去锯齿
            paintCircle.setAntiAlias(true);
            paintLine.setAntiAlias(true);
            paintTriangle.setAntiAlias(true);
            paintCircleStroke.setAntiAlias(true);

            paintClear = new Paint();
            paintClear.setAlpha(0);

            //label的字体画笔
            paintLabelName = new Paint();
            paintLabelName.setColor(Color.rgb(84, 84, 96));
            paintLabelName.setTextSize(CommonMethod.sp2px(12));

            //values的字体画笔
            paintLabelValue = new Paint();
            paintLabelValue.setColor(Color.rgb(38, 236, 171));
            paintLabelValue.setTextSize(CommonMethod.sp2px(10));
            paintLabelValue.setTypeface(Global.typefaceTitle);
            paintLabelValue.setTextAlign(Paint.Align.CENTER);

            threadDraw = new Thread(new ThreadDraw());
            threadDraw.start();
        }
    }


    /**
     * Reserves paddingWidth on each side. For example, w = 1000 and a padding of 200 px give
     * widthGrap 600, widthGraphHarf 300 (the centre coordinate after translation) and radius 150.
     * Integer division rounds odd sizes down.
     */
    private void init(int w) {
        this.widthGrap = w - paddingWidth * 2;
        this.widthGraphHarf = widthGrap / 2;
        this.radius = widthGraphHarf / 2;
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws nothing until showAni has run, because the paints are created there.
        if (threadDraw != null) {
            canvas.drawPaint(paintClear);
            // Moves the origin so the chart centre sits at (widthGraphHarf, widthGraphHarf). The
            // line array below holds four segments of four floats each. The left and top axes
            // start 20 px in from the edge and stop 20 px short of their diamond tip. The right
            // and bottom axes run from their tip out to widthGrap.
            canvas.translate(paddingWidth, paddingWidth);

            //中间轴线的端点
            float[] line = {20, widthGraphHarf, widthGraphHarf - widthGraphHarf * activityAnim / scaleMax - 20, widthGraphHarf,
                    widthGraphHarf * charmAnim / scaleMax + widthGraphHarf, widthGraphHarf, widthGrap, widthGraphHarf, widthGraphHarf, 20,
                    widthGraphHarf, widthGraphHarf - widthGraphHarf * wealthAnim / scaleMax - 20, widthGraphHarf,
                    widthGraphHarf + widthGraphHarf * creditAnim / scaleMax, widthGraphHarf, widthGrap};

            //绘制灰色的圆
            canvas.drawCircle(widthGraphHarf, widthGraphHarf, radius, paintCircle);
            // One stroke paint is shared by both rings, so its width is set before each: 3 px at
            // radius+3, then 2 px at radius+10, around the filled disc of radius.
            paintCircleStroke.setStrokeWidth(3);
            canvas.drawCircle(widthGraphHarf, widthGraphHarf, radius + 3, paintCircleStroke);
            paintCircleStroke.setStrokeWidth(2);
            canvas.drawCircle(widthGraphHarf, widthGraphHarf, radius + 10, paintCircleStroke);

            //绘制轴线
            canvas.drawLines(line, paintLine);

            //绘制中间三角形
            Path path = new Path();
            // Each of the four triangles joins the centre to two neighbouring axis tips, and
            // together they form the diamond. A tip lies widthGraphHarf*anim/scaleMax from the
            // centre, so with a half width of 300 and charmAnim 35 it is 300*35/100 = 105 px out.
            path.moveTo(widthGraphHarf * charmAnim / scaleMax + widthGraphHarf, widthGraphHarf);
            path.lineTo(widthGraphHarf, widthGraphHarf);
            path.lineTo(widthGraphHarf, widthGraphHarf - widthGraphHarf * wealthAnim / scaleMax);
            path.close();
            canvas.drawPath(path, paintTriangle);

            path.reset();
            path.moveTo(widthGraphHarf, widthGraphHarf - widthGraphHarf * wealthAnim / scaleMax);
            path.lineTo(widthGraphHarf, widthGraphHarf);
            path.lineTo(widthGraphHarf - widthGraphHarf * activityAnim / scaleMax, widthGraphHarf);
            path.close();
            canvas.drawPath(path, paintTriangle);

            path.reset();
            path.moveTo(widthGraphHarf - widthGraphHarf * activityAnim / scaleMax, widthGraphHarf);
            path.lineTo(widthGraphHarf, widthGraphHarf);
            path.lineTo(widthGraphHarf, widthGraphHarf + widthGraphHarf * creditAnim / scaleMax);
            path.close();
            canvas.drawPath(path, paintTriangle);

            path.reset();
            path.moveTo(widthGraphHarf, widthGraphHarf + widthGraphHarf * creditAnim / scaleMax);
            path.lineTo(widthGraphHarf, widthGraphHarf);
            path.lineTo(widthGraphHarf * charmAnim / scaleMax + widthGraphHarf, widthGraphHarf);
            path.close();
            canvas.drawPath(path, paintTriangle);
            //绘制名称
            canvas.translate(-paddingWidth, -paddingWidth);
            // Undoes the translation so the labels below use view coordinates. Each axis name is
            // placed just outside the padding at fixed dp offsets.
            canvas.drawText("魅力值", widthGrap + paddingWidth - CommonMethod.dip2px(12),
                    widthGraphHarf + paddingWidth + CommonMethod.dip2px(8), paintLabelName);
            canvas.drawText("财富值", widthGraphHarf + paddingWidth - CommonMethod.dip2px(18), paddingWidth
                    + CommonMethod.dip2px(16), paintLabelName);
            canvas.drawText("活跃值", CommonMethod.dip2px(32), widthGraphHarf + paddingWidth + CommonMethod.dip2px(8),
                    paintLabelName);
            canvas.drawText("信用值", widthGraphHarf + paddingWidth - CommonMethod.dip2px(18), widthGraphHarf * 2
                    + +paddingWidth + CommonMethod.dip2px(6), paintLabelName);
            //绘制各属性当前值
            canvas.drawText(label1, widthGrap + paddingWidth + CommonMethod.dip2px(5),
                    widthGraphHarf + paddingWidth - CommonMethod.dip2px(5), paintLabelValue);
            canvas.drawText(label2, widthGraphHarf + paddingWidth, paddingWidth + CommonMethod.dip2px(2),
                    paintLabelValue);
            canvas.drawText(label3, CommonMethod.dip2px(50), widthGraphHarf + paddingWidth - CommonMethod.dip2px(5),
                    paintLabelValue);
            canvas.drawText(label4, widthGraphHarf + paddingWidth, widthGraphHarf * 2 + paddingWidth
                            - CommonMethod.dip2px(8),
                    paintLabelValue);
        }
    }

    /*动画的逻辑处理*/
    class ThreadDraw implements Runnable {

        /**
         * Starts every axis at 15 and adds level/STEPS on each step. After STEPS (50) steps each
         * value reaches 15 plus its level, at most 55. For example, a charm level of 20 adds 0.4
         * per step and ends at 35.
         */
        @Override
        public void run() {
            charmAnim = 15;
            wealthAnim = 15;
            activityAnim = 15;
            creditAnim = 15;
            //把每次增加的值求好
            int times = STEPS;
            float charmPer = 0, wealthPer = 0, activityPer = 0, creditPer = 0;
            charmPer = charmLevel / STEPS;
            wealthPer = wealthLevel / STEPS;
            activityPer = activityLevel / STEPS;
            creditPer = creditLevel / STEPS;
            // Each step sends one redraw message and sleeps 30 ms, so a full run takes about 1.5
            // seconds. The interrupt flag is checked before each step.
            while (times-- > 0 && !Thread.currentThread().isInterrupted()) {
                charmAnim += charmPer;
                wealthAnim += wealthPer;
                activityAnim += activityPer;
                creditAnim += creditPer;
                Message message = new Message();
                message.what = GUIUPDATEIDENTIFIER;
                myHandler.sendMessage(message);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Created while the view is constructed, so it runs on that thread's looper, normally the UI
     * thread. There, invalidate schedules onDraw with the latest animation values.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GUIUPDATEIDENTIFIER:
                    invalidate();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
