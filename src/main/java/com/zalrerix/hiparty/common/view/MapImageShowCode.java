/*
 * Shows round images popping up at points around a centre. init precomputes a 6×3 table of
 * absolute positions and sizes: six directions spaced 60 degrees apart, with three distances each.
 * start picks a free direction and a random distance, builds a round image there and animates it
 * in and out. Views are added and removed, and images loaded, through two Handlers, so those steps
 * run later on the handler's thread rather than inside start. Directions move between a free pool
 * and a used queue; initRandom resets that pool, and setImageURL supplies the URLs, otherwise a
 * default image is shown.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * 地图图片展示View
 */
public class MapImageShowCode extends AbsoluteLayout {
    private AbsoluteLayout absLayout;
    private List<String> imageURL;
    /**
     * Precomputed layout per direction (first index 0–5) and distance level (second index 0–2);
     * start only reads it.
     */
    private LayoutParams[][] paramses;
    /**
     * Free directions that start may still pick; init and initRandom fill it with 0 to 5.
     */
    private Vector<Integer> arrayList;
    /**
     * Directions in use, in the order start took them, so index 0 is the oldest.
     */
    private Vector<Integer> arrayListTwo;
    private UriHandler uriHandler;       //下载图片handler
    private AddHandler addHandler;       //添加view handler

    /**
     * Each constructor must create the vectors and handlers before init, because init appends to
     * arrayList.
     */
    public MapImageShowCode(Context context) {
        super(context);
        paramses = new LayoutParams[6][3];
        arrayList = new Vector<>();
        arrayListTwo = new Vector<>();
        uriHandler = new UriHandler(this);
        addHandler = new AddHandler(this);
        init();
    }

    public MapImageShowCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        paramses = new LayoutParams[6][3];
        arrayList = new Vector<>();
        arrayListTwo = new Vector<>();
        uriHandler = new UriHandler(this);
        addHandler = new AddHandler(this);
        init();
    }

    public MapImageShowCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paramses = new LayoutParams[6][3];
        arrayList = new Vector<>();
        arrayListTwo = new Vector<>();
        uriHandler = new UriHandler(this);
        addHandler = new AddHandler(this);
        init();
    }

    private void init() {
        // Inflates into this view itself; the absLayout found here is the container every image is
        // added to and removed from.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.map_image_show, this);
        absLayout = (AbsoluteLayout) view.findViewById(R.id.absLayout);
        // 图片路径
        imageURL = new ArrayList<String>();

        //边框宽
        int width = 31;
        //边框长
        int side = 23;
        // moveLength is carried across loop iterations: the horizontal sides reset it to 31 dp,
        // while the diagonal sides add 5 dp to whatever value the previous side left before
        // computing their first level.
        int moveLength = CommonMethod.dip2px(width);
        int sideLength = CommonMethod.dip2px(side);
        //中心点
        float centerPointX = CommonMethod.dip2px(125.0F);
        float centerPointY = CommonMethod.dip2px(95.0F);
        int x;
        int y;
        // 60度
        float cosDeg = (float) Math.cos(1.0471975511965976);
        float sinDeg = (float) Math.sin(1.0471975511965976);
        // 上边左坐标
        int leftTopX;
        int leftTopY;
        // 外边框长宽
        int childWidth;
        int childHeight;
        //六边
        for (int i = 1; i <= 6; i++) {
            //1-3级
            for (int j = 1; j <= 3; j++) {
                //判断是否是上下两边
                if (i == 3 || i == 4) {
                    moveLength = CommonMethod.dip2px(width);
                    // The horizontal sides (i 3 and 4) share one row at four times the 23 dp side
                    // length, stepping 31 dp per level left or right of the centre.
                    y = sideLength * 4;
                    //左侧边
                    if (i == 3) {
                        x = (int) (centerPointX - j * moveLength);
                    } else {
                        x = (int) (j * moveLength + centerPointX);
                    }
                } else {
                    if (j == 1) {
                        moveLength += CommonMethod.dip2px(5.0F);
                    } else {
                        // Levels 2 and 3 of a diagonal step a quarter of the distance from the
                        // centre to the top edge along the 60 degree line: 95 / 0.866 ≈ 110 dp, so
                        // about 27 dp per level.
                        moveLength = (int) (centerPointY / sinDeg) / 4;
                    }
                    //中心点Y
                    if (i == 1 || i == 2) {
                        // Sides 1 and 2 go up and 5 and 6 go down; below, 1 and 5 go left and 2
                        // and 6 go right, so the sides are upper-left, upper-right, left, right,
                        // lower-left and lower-right.
                        y = (int) (centerPointY - moveLength * j * sinDeg);
                    } else {
                        y = (int) (moveLength * j * sinDeg + centerPointY);
                    }
                    //X轴距离
                    if (i == 1 || i == 5) {
                        x = (int) (centerPointX - moveLength * j * cosDeg);
                    } else {
                        x = (int) (moveLength * j * cosDeg + centerPointX);
                    }
                }
                //第一级
                if (j == 1) {
                    // Each box is square and centred on (x, y) by subtracting half its size: level
                    // 1 is 30 dp, level 2 is 50 dp and level 3 is 40 dp, so the middle level is
                    // the largest.
                    childWidth = CommonMethod.dip2px(30.0F);
                    childHeight = CommonMethod.dip2px(30.0F);
                    leftTopX = x - CommonMethod.dip2px(15.0F);
                    leftTopY = y - CommonMethod.dip2px(15.0F);
                }//第二级
                else if (j == 2) {
                    childWidth = CommonMethod.dip2px(50.0F);
                    childHeight = CommonMethod.dip2px(50.0F);
                    leftTopX = x - CommonMethod.dip2px(25.0F);
                    leftTopY = y - CommonMethod.dip2px(25.0F);
                }//第三级
                else {
                    childWidth = CommonMethod.dip2px(40.0F);
                    childHeight = CommonMethod.dip2px(40.0F);
                    leftTopX = x - CommonMethod.dip2px(20.0F);
                    leftTopY = y - CommonMethod.dip2px(20.0F);
                }
                LayoutParams layoutParams = new LayoutParams(childWidth, childHeight, leftTopX, leftTopY);
                paramses[i - 1][j - 1] = layoutParams;
            }
            // After the loop arrayList holds 0 to 5, so start works right after construction
            // without initRandom.
            arrayList.add(i - 1);
        }
    }

    /**
     * 启动动画
     */
    public synchronized void start() {
        // With all six directions in use, nothing is shown until an animation end returns one to
        // the pool or initRandom refills it.
        if (arrayList.size() == 0)
            return;
        Random random = new Random();
        // Truncating Math.random() * size gives an index from 0 to size - 1; the chosen direction
        // moves from the free pool to the end of the used queue.
        int randomNumd = (int) (Math.random() * arrayList.size());
        final int numd = arrayList.get(randomNumd);
        arrayList.remove(randomNumd);
        arrayListTwo.add(numd);
        //1-3级随机 第几级
        int third = (int) (Math.random() * 3);

        final CircleImageView imgView = new CircleImageView(getContext());
        imgView.setLayoutParams(paramses[numd][third]);
        // The set runs all three together: scale up from 20% and fade in during the first second,
        // then the delayed fade hides the image from 4 s to 5 s; fill-after keeps it hidden until
        // the view is removed.
        AnimationSet animation = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        //透明过度
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        scaleAnimation.setDuration(1000);
        alphaAnimation.setDuration(1000);
        //4秒之后淡出
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(1000);
        alphaAnimation2.setStartOffset(4000);

        animation.addAnimation(scaleAnimation);
        animation.addAnimation(alphaAnimation);
        animation.addAnimation(alphaAnimation2);
        animation.setFillAfter(true);

        imgView.setFocusable(false);
        if (imageURL.size() > 0) {
            int imagePosition = random.nextInt(imageURL.size());
            // The image index travels in what and the target view in obj; dowloadImg reads both
            // when the handler delivers the message.
            Message msg = new Message();
            msg.what = imagePosition;
            msg.obj = imgView;
            //进行网络图片加载
            uriHandler.sendMessage(msg);
        } else {
            imgView.setImageResource(R.mipmap.morentouxiang);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                absLayout.getChildCount();
                //删除view
                Message msg = new Message();
                msg.obj = imgView;
                msg.what = 2;

                addHandler.sendMessage(msg);
                // A side returns to the pool only when five or more are in use and at most one is
                // free, and it is always the oldest used side.
                if (arrayListTwo.size() >= 5 && arrayList.size() <= 1) {
                    Log.e("arraylistTow,size", arrayListTwo.size() + "");
                    Log.e("arraylist,size", arrayList.size() + "");
                    // For example, after five starts the used queue holds five and the pool one,
                    // so the first animation to end returns the oldest direction, leaving four
                    // used and two free.
                    arrayList.add(arrayListTwo.get(0));
                    arrayListTwo.remove(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //添加view
        Message msg = new Message();
        msg.obj = imgView;
        msg.what = 1;
        addHandler.sendMessage(msg);
        imgView.setAnimation(animation);
    }

    //随机初始化，图片
    public void initRandom() {
        // Clears every shown image and resets both direction lists so all six directions are free
        // again.
        if (absLayout.getChildCount() > 0) {
            absLayout.removeAllViews();
        }
        arrayList = new Vector<>();
        for (int k = 0; k < 6; k++) {
            arrayList.add(k);
        }
        arrayListTwo.clear();
    }

    /**
     * Removes the shown images only; the direction lists keep their state, so sides still marked
     * as used stay unavailable.
     */
    public void removeAllView() {
        if (absLayout.getChildCount() > 0) {
            absLayout.removeAllViews();
        }
    }

    public void dowloadImg(Message msg) {
        // msg.what must be a valid index into imageURL; the URL gets the suffix @80h_80w, and the
        // default avatar shows while loading and on error.
        Picasso.with(App.getInstance())
                .load(imageURL.get(msg.what) + "@80h_80w")
                .placeholder(R.mipmap.morentouxiang)
                .error(R.mipmap.morentouxiang)
                .tag(App.getInstance())
                .into((CircleImageView) msg.obj);
    }

    /**
     * Both handlers hold the view only through a WeakReference and forward each message to it on
     * the handler's thread.
     */
    private static class AddHandler extends Handler {
        private final WeakReference<MapImageShowCode> mView;

        public AddHandler(MapImageShowCode activity) {
            mView = new WeakReference<MapImageShowCode>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            mView.get().addhandler(msg);
        }
    }

    public void addhandler(Message msg) {
        // A what of 1 attaches the view in obj and 2 detaches it; any other code is ignored.
        if (msg.what == 1) {
            absLayout.addView((View) msg.obj);
        } else if (msg.what == 2) {
            absLayout.removeView((View) msg.obj);
        }
    }

    private static class UriHandler extends Handler {
        private final WeakReference<MapImageShowCode> mView;

        public UriHandler(MapImageShowCode activity) {
            mView = new WeakReference<MapImageShowCode>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            mView.get().dowloadImg(msg);
        }
    }

    /**
     * The list is stored as passed, not copied; start picks an index from its current size, and
     * the later download reads the same list.
     */
    public void setImageURL(List<String> imageURL) {
        this.imageURL = imageURL;
    }
}
