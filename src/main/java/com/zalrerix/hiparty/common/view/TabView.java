/*
 * Builds a tab strip over a ViewPager from one layout: a row of title items, a sliding indicator
 * view and the pager, stacked by RelativeLayout rules. setPageView must run before the other tab
 * methods. It stores the fragment list, reads the screen width, fills the per-tab text, image and
 * dot lists, and wires up clicks and page changes. Clicks, swipes and setCurrentItem all go
 * through setViewTabe, which syncs the pager, slides the indicator, recolors the titles and
 * notifies the optional ViewPageMove listener.
 */
package com.zalrerix.hiparty.common.view;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.shop.adpter.TabBaseFragment;
import com.zalrerix.hiparty.module.shop.adpter.TabViewAdapter;
import com.zalrerix.hiparty.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

public class TabView extends RelativeLayout {
    private LayoutInflater inflater;
    private ViewPager tab_view_page;
    public LinearLayout tab_view_title;
    private View view_move;
    private ViewPageMove viewPageMove;
    private List<TabBaseFragment> fragments;
    private int width;
    /**
     * textViews, imageViews and dots each hold one entry per tab in fragment order, so a tab
     * position indexes them directly.
     */
    private List<TextView> textViews = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private List<TextView> dots = new ArrayList<>();
    /**
     * Holds the title items and the dividers between them, interleaved. For three tabs it has five
     * entries (item, divider, item, divider, item), so its indices do not match tab positions.
     */
    private List<View> titleViews = new ArrayList<>();
    private Context context;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then added as the only child, so the layout
        // rules set later act on the children of that inflated root.
        View view = inflater.inflate(R.layout.tab_view, null);
        tab_view_title = (LinearLayout) view.findViewById(R.id.tab_view_title);
        tab_view_page = (ViewPager) view.findViewById(R.id.tab_view_page);
        view_move = view.findViewById(R.id.view_move);
        addView(view);
    }

    /**
     * @param visiable View.VISIBLE;View.INVISIBLE
     */
    public void setTabViewTitleVisiable(final int visiable) {
        tab_view_title.setVisibility(visiable);
    }

    /**
     * @param visiable View.VISIBLE;View.INVISIBLE
     */
    public void setMoveViewVisable(final int visiable) {
        view_move.setVisibility(visiable);
    }

    public ViewPager getViewPager() {
        return tab_view_page;
    }

    /**
     * Moves the strip to the bottom: a 45dp title row aligned to the parent bottom, the indicator
     * above it, and the pager filling the space above the indicator.
     */
    public void setBottomView() {
        LayoutParams topParams = new LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonMethod.dip2px(45));
        topParams.addRule(ALIGN_PARENT_BOTTOM);
        tab_view_title.setLayoutParams(topParams);

        LayoutParams moveParms = (LayoutParams) view_move.getLayoutParams();
        // A BELOW rule with anchor 0 removes any earlier BELOW rule, which would otherwise
        // conflict with the new ABOVE rule.
        moveParms.addRule(RelativeLayout.BELOW, 0);
        moveParms.addRule(RelativeLayout.ABOVE, tab_view_title.getId());
        view_move.setLayoutParams(moveParms);

        LayoutParams viewPageParams = new LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPageParams.addRule(RelativeLayout.ABOVE, view_move.getId());
        tab_view_page.setLayoutParams(viewPageParams);

    }

    /**
     * Puts the title row at the top, the indicator below it and the pager below that, then builds
     * one title item per fragment. The list must not be empty, because the indicator width is
     * divided by its size.
     */
    public void setPageView(FragmentManager fragmentManager, List<TabBaseFragment> fragments) {
        LayoutParams topParams = (LayoutParams) tab_view_title.getLayoutParams();
        topParams.addRule(ALIGN_PARENT_TOP);
        tab_view_title.setLayoutParams(topParams);

        LayoutParams moveParms = (LayoutParams) view_move.getLayoutParams();
        moveParms.addRule(RelativeLayout.BELOW, tab_view_title.getId());
        view_move.setLayoutParams(moveParms);

        LayoutParams viewPageParams = (LayoutParams) tab_view_page.getLayoutParams();
        viewPageParams.addRule(RelativeLayout.BELOW, view_move.getId());
        tab_view_page.setLayoutParams(viewPageParams);

        this.fragments = fragments;
        width = CommonMethod.getWidthPixels((Activity) context);

        LayoutParams params = (LayoutParams) view_move.getLayoutParams();
        // The indicator is one tab slot wide: on a 1080-pixel screen with three fragments it is
        // 360 pixels.
        params.width = width / fragments.size();
        view_move.setLayoutParams(params);
        TabViewAdapter tabViewAdapter = new TabViewAdapter(fragmentManager, fragments);
        tab_view_page.setAdapter(tabViewAdapter);
        for (int i = 0; i < fragments.size(); i++) {
            View view = inflater.inflate(R.layout.tab_view_title, null);
            TabBaseFragment tabBaseFragment = fragments.get(i);

            LinearLayout.LayoutParams itemtParam = new LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT, CommonMethod.dip2px(45));
            // With weight 1, every title item takes an equal share of the row width.
            itemtParam.weight = 1;
            view.setLayoutParams(itemtParam);
            View viewline = new View(context);
            // Only the gaps between items get a divider, 1dp by 25dp with 10dp margins above and
            // below. The divider view created for the last item is never added.
            if (i != fragments.size() - 1) {
                LinearLayout.LayoutParams viewLinePrams = new LinearLayout.LayoutParams(CommonMethod.dip2px(1),
                        CommonMethod.dip2px(25));
                viewLinePrams.topMargin = CommonMethod.dip2px(10);
                viewLinePrams.bottomMargin = CommonMethod.dip2px(10);
                viewline.setBackgroundResource(R.color.black_6);
                viewline.setLayoutParams(viewLinePrams);
            }
            TextView title_value = (TextView) view.findViewById(R.id.title_value);
            ImageView title_image = (ImageView) view.findViewById(R.id.title_image);
            TextView title_dot = (TextView) view.findViewById(R.id.title_dot);
            title_value.setTextAppearance(context, R.style.font_blue_16);
            textViews.add(title_value);
            imageViews.add(title_image);
            dots.add(title_dot);
            // A null or empty titleValue leaves the inflated layout's default text in place.
            if (tabBaseFragment.titleValue != null && !"".equals(tabBaseFragment.titleValue)) {
                title_value.setText(tabBaseFragment.titleValue);
            }
            tab_view_title.addView(view);
            // Each listener captures its tab position i, not its child index in the title row,
            // which also contains dividers.
            view.setOnClickListener(new ViewClick(i));
            titleViews.add(view);
            if (i != fragments.size() - 1) {
                tab_view_title.addView(viewline);
                titleViews.add(viewline);
            }
        }
        // Marks the first tab as selected without animating, since the pager starts at item 0.
        setViewValue(0);
        tab_view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                setViewTabe(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Each value in tabs must be a valid tab position; an out-of-range value throws from the list
     * lookup.
     */
    public void showDots(int[] tabs) {
        for (int i = 0; i < tabs.length; i++) {
            dots.get(tabs[i]).setVisibility(View.VISIBLE);
        }
    }

    public void showDot(int tab) {
        dots.get(tab).setVisibility(View.VISIBLE);
    }

    public void hideDot(int tab) {
        dots.get(tab).setVisibility(View.GONE);
    }

    public void setViewTabe(int tag) {
        if (tab_view_page.getCurrentItem() != tag) {
            // onPageSelected calls back into this method with the new position.
            tab_view_page.setCurrentItem(tag);
            return;
        }
        // The indicator's x is the slot width times the position, with the integer division done
        // first. For example, 1000 pixels over 3 tabs gives 333, so tab 2 lands at 666.
        moveView((width / fragments.size()) * tag);
        setViewValue(tag);
        // The listener is optional and hears a position only after the pager already shows it.
        if (viewPageMove != null) {
            viewPageMove.getViewPageMove(tag);
        }
    }

    /**
     * Recolors every title for the chosen tab. The colors and inconIds lists keep the unselected
     * value at index 0 and the selected value at index 1.
     */
    public void setViewValue(int chooseIndex) {
        for (int i = 0; i < fragments.size(); i++) {
            TabBaseFragment tabBaseFragment = fragments.get(i);
            ImageView title_image = imageViews.get(i);
            TextView title_value = textViews.get(i);
            // Tabs without colors keep the text visibility and color from their layout.
            if (tabBaseFragment.colors != null && tabBaseFragment.colors.size() > 0) {
                title_value.setVisibility(View.VISIBLE);
                if (chooseIndex == i) {
                    title_value.setTextColor(tabBaseFragment.colors.get(1));
                } else {
                    title_value.setTextColor(tabBaseFragment.colors.get(0));
                }
            }
            // A size of 0 keeps the text size from the font_blue_16 appearance.
            if (tabBaseFragment.size != 0) {
                title_value.setTextSize(tabBaseFragment.size);
            }
            if (tabBaseFragment.inconIds != null && tabBaseFragment.inconIds.size() > 0) {
                title_image.setVisibility(View.VISIBLE);
                if (chooseIndex == i) {
                    title_image.setImageResource(tabBaseFragment.inconIds.get(1));
                } else {
                    title_image.setImageResource(tabBaseFragment.inconIds.get(0));
                }
            }
        }
    }

    /***
     * view移动的方法
     * 
     * @param width
     */
    private void moveView(int width) {
        // The parameter is the indicator's target x in pixels, not a tab width. The 100 ms linear
        // animation moves the indicator there from wherever it currently sits.
        view_move.animate()
                .setDuration(100l)
                .setInterpolator(new LinearInterpolator())
                .x(width)
                .setListener(new AnimatorListenerAdapter() {
                });

    }

    /**
     * Click handler bound to the tab position it was constructed with.
     */
    public class ViewClick implements OnClickListener {

        public int tag;

        public ViewClick(int i) {
            tag = i;
        }

        @Override
        public void onClick(View v) {
            setViewTabe(tag);
        }

    }

    /**
     * Called from setViewTabe with the selected position, after the indicator animation starts and
     * the titles are recolored.
     */
    public interface ViewPageMove {
        public void getViewPageMove(int position);
    }

    /**
     * 为tabView添加滑动监听
     * 
     * @param viewPageMove
     */
    public void setViewPageMove(ViewPageMove viewPageMove) {
        this.viewPageMove = viewPageMove;
    }

    /**
     * Takes the same path as a tab click: it moves the pager first if needed, then updates the
     * strip.
     */
    public void setCurrentItem(int position) {
        setViewTabe(position);

    }

    /**
     * Takes a resource id, unlike setMoveViewcolor, which takes a color value.
     */
    public void setTabViewTitleColor(int color) {
        tab_view_title.setBackgroundResource(color);
    }

    public void setViewPageColor(int color) {
        tab_view_page.setBackgroundResource(color);
    }

    public void setMoveViewcolor(int color) {
        view_move.setBackgroundColor(color);
    }

    /**
     * Colors the dividers as well as the title items, since titleViews holds both.
     */
    public void setTitleItemColor(int color) {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setBackgroundColor(color);
        }
    }

}
