/*
 * Adds a single TextView tip to the activity's content frame, each new tip replacing an older one.
 * A short tip removes itself after a delay, and a tip shown with a negative time waits for a tap.
 * While the tip shows, the BaseActivity flag is set. On removal the flag is cleared, and a
 * finish() that was deferred in the meantime is carried out.
 */
package com.zalrerix.hiparty.common.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.util.CommonMethod;

/**
 * Tip laid over the current screen, in its middle (or at its top after setTop). Levels as the
 * callers use them: 2 success, 3 warning or error, 4 information. While a tip shows, a BaseActivity
 * postpones finish() until the tip goes away.
 */
public class BannerTips {

    /**
     * Levels 2 and 3 get their own colours; colorOf gives level 4, and any other value, the info
     * colour.
     */
    private static final int LEVEL_SUCCESS = 2;
    private static final int LEVEL_WARN = 3;
    private static final int LEVEL_INFO = 4;

    /** How long a short tip stays, in milliseconds. */
    public static final int SHOW_TIME = 2000;

    private final Activity activity;
    private int gravity = Gravity.CENTER;

    /**
     * Needs a view tree to draw into. A null or finishing activity makes show do nothing.
     */
    public BannerTips(Activity activity) {
        this.activity = activity;
    }

    /** Shows the tip as a banner across the top instead of in the middle. */
    public void setTop() {
        gravity = Gravity.TOP;
    }

    public void show(String msg, int level) {
        show(msg, level, SHOW_TIME);
    }

    /**
     * The static helpers build a fresh BannerTips each time, so their tips are always centred;
     * setTop only affects an instance the caller keeps.
     */
    public static void info(Activity activity, String msg) {
        show(activity, msg, LEVEL_INFO);
    }

    public static void error(Activity activity, String msg) {
        show(activity, msg, LEVEL_WARN);
    }

    public static void show(Activity activity, String msg, int level) {
        show(activity, msg, level, SHOW_TIME);
    }

    public static void show(Activity activity, String msg, int level, long time) {
        new BannerTips(activity).show(msg, level, time);
    }

    /** Stays until it is tapped. */
    public static void showAlways(Activity activity, String msg, int level) {
        new BannerTips(activity).show(msg, level, -1);
    }

    /** A negative time keeps the tip until it is tapped. */
    private void show(String msg, int level, long time) {
        // A finishing activity gets no tip, since it would never be seen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // At most one tip exists at a time. The old view is removed without running its hide, so
        // it does not clear the flag set for the new tip just below.
        View old = content.findViewById(R.id.banner_tips);
        if (old != null) {
            content.removeView(old);
        }
        final TextView banner = new TextView(activity);
        banner.setId(R.id.banner_tips);
        banner.setText(msg);
        banner.setTextColor(activity.getResources().getColor(R.color.banner_text));
        banner.setBackgroundColor(activity.getResources().getColor(colorOf(level)));
        banner.setGravity(Gravity.CENTER);
        int padding = CommonMethod.dip2px(12);
        banner.setPadding(padding, padding, padding, padding);
        // A top banner spans the full width, while a centred tip wraps its text.
        content.addView(banner, new FrameLayout.LayoutParams(
                gravity == Gravity.TOP ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setShowingBannerTips(true);
        }
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                // The tip may already be gone, for example replaced by a newer one. Its timer then
                // returns here so it neither clears the newer tip's flag nor finishes the
                // activity.
                if (banner.getParent() == null) {
                    return;
                }
                content.removeView(banner);
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.setShowingBannerTips(false);
                    // A finish() requested while the tip showed was held back; it runs now that
                    // the tip is gone.
                    if (baseActivity.isNeedFinish()) {
                        baseActivity.finish();
                    }
                }
            }
        };
        if (time < 0) {
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide.run();
                }
            });
        } else {
            // The delay runs on the banner's own handler queue, in milliseconds, with SHOW_TIME as
            // the default.
            banner.postDelayed(hide, time);
        }
    }

    private static int colorOf(int level) {
        switch (level) {
            case LEVEL_SUCCESS:
                return R.color.banner_ok;
            case LEVEL_WARN:
                return R.color.banner_fail;
            default:
                return R.color.banner_info;
        }
    }
}
