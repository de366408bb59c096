// Stand-in for ShowcaseView (the served 5.4.3 lacks what the app calls): a dimmed overlay over the activity, with the target drawn clear by its drawer, that the app adds its own views to; shown once per single-shot id, hidden on touch.
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class ShowcaseView extends RelativeLayout {
    private static final String PREFS = "showcase_internal";
    private static final int DIM_COLOUR = 0xB3000000;

    private StandardShowcaseDrawer drawer;
    private ViewTarget target;
    private boolean hideOnTouch;
    private long shotId = -1;
    private Bitmap buffer;

    private ShowcaseView(Context context) {
        super(context);
        drawer = new StandardShowcaseDrawer(context.getResources(), context.getTheme());
    }

    /** The view the showcase points at. */
    public View currentTarget() {
        return target.getView();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private boolean hasShot() {
        return shotId != -1 && prefs().getBoolean("hasShot" + shotId, false);
    }

    public void hide() {
        if (shotId != -1) {
            prefs().edit().putBoolean("hasShot" + shotId, true).apply();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hideOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0 && target != null && target.getView() != null) {
            if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
                buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            buffer.eraseColor(DIM_COLOUR);
            int[] own = new int[2];
            getLocationInWindow(own);
            Point p = target.getPoint();
            drawer.drawShowcase(buffer, p.x - own[0], p.y - own[1], 1f);
            canvas.drawBitmap(buffer, 0, 0, null);
        }
        super.dispatchDraw(canvas);
    }

    public static class Builder {
        private final Activity activity;
        private final ShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new ShowcaseView(activity);
        }

        public Builder withShadowShowcase() {
            showcaseView.drawer = new ShadowShowcaseDrawer(showcaseView, activity.getResources(), activity.getTheme());
            return this;
        }

        public Builder setTarget(ViewTarget target) {
            showcaseView.target = target;
            return this;
        }

        /** The overlay takes no attributes from the style. */
        public Builder setStyle(int theme) {
            return this;
        }

        /** The overlay has no button of its own. */
        public Builder hideButton() {
            return this;
        }

        public Builder hideOnTouche() {
            showcaseView.hideOnTouch = true;
            return this;
        }

        public Builder singleShot(long shotId) {
            showcaseView.shotId = shotId;
            return this;
        }

        /** Puts the overlay over the whole window, unless its single-shot id has been shown before. */
        public ShowcaseView build() {
            if (!showcaseView.hasShot()) {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return showcaseView;
        }
    }
}
