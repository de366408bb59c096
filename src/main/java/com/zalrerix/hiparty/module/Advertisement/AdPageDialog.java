/*
 * Full-screen dialog that shows ads in an auto-scrolling pager with a dot indicator and a close
 * button. initDialog looks up views with findViewById, so it must run after onCreate has set the
 * layout. The context must be an Activity, because screen sizes are read through a cast. Closing
 * through the button adds a play to AdProvider's shared list before dismissing.
 */
package com.zalrerix.hiparty.module.Advertisement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

public class AdPageDialog extends Dialog {

    private Context mContext;

    private List<AdItem> mAdList = new ArrayList<AdItem>();
    private AutoScrollViewPager viewPager;
    private CirclePageIndicator mCirclePageIndicator;
    private ImageView mCloseImageview;

    public AdPageDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
    }

    public void initDialog(List<AdItem> adList) {
        mAdList = adList;
        viewPager = (AutoScrollViewPager) findViewById(R.id.asvp_ad);

        // The cast requires the pager's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();

        // The pager is 75% of the screen width and 1.3 times that tall; on a 1080-pixel-wide
        // screen this gives 810 by 1053.
        linearParams.width = (int) (CommonMethod.getWidthPixels((Activity) mContext) * 0.75);
        linearParams.height = (int) (linearParams.width * 1.3);
        viewPager.setLayoutParams(linearParams);

        // The adapter and indicator work on the same list passed in, starting on page 0.
        viewPager.setAdapter(new ImagePagerAdapter(mContext, mAdList));

        mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.cp_dian);
        mCirclePageIndicator.setViewPager(viewPager, 0);
        // Advances to the next ad every 5000 ms.
        viewPager.setInterval(5000);
        viewPager.startAutoScroll();
        viewPager.setCurrentItem(0);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_list);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        mCloseImageview = (ImageView) findViewById(R.id.iv_close);
        mCloseImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one play to every cached ad and saves the list, so each close of the dialog
                // counts for all ads.
                AdProvider.addPlayCount();
                AdPageDialog.this.dismiss();
            }
        });

    }

    /**
     * Runs after super.show(), so onCreate has set the layout. It then removes the decor padding
     * and sizes the window to the full screen width and height in pixels.
     */
    public void show() {
        super.show();

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = CommonMethod.getWidthPixels((Activity) mContext);
        lp.height = CommonMethod.getHeightPixels((Activity) mContext);
        getWindow().setAttributes(lp);
    }

}
