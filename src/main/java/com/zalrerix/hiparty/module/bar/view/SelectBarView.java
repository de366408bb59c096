/*
 * Vertical LinearLayout that shows a list of cities as a grid of TextView cells, three per row,
 * and highlights the city whose id matches a given one. Each addCityList call appends rows built
 * from the list it is given. setOnCityClickListener must be called before addCityList, because the
 * listener is attached to cells only when they are built. Every filled cell carries its city's id
 * as its tag, which a click handler can read back from the clicked view. The colours and
 * backgrounds depend on isRunBarCity and on whether select_type is "theme_type".
 */
package com.zalrerix.hiparty.module.bar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.RunCityResult;
import com.zalrerix.hiparty.util.CommonMethod;

import java.util.List;

public class SelectBarView extends LinearLayout {

    /**
     * Attached to filled cells at build time, so replacing it later does not change cells that
     * were already added.
     */
    private View.OnClickListener onClickListener;
    /**
     * Holds the list last passed to addCityList; the reference is stored, not copied.
     */
    List<RunCityResult.RunBarCity> runBarCities;

    public SelectBarView(Context context) {
        super(context);
        init();
    }

    public SelectBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the rows added later stack from top to bottom.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * runBarCities must not be null, and an empty list adds no rows.
     */
    public void addCityList(List<RunCityResult.RunBarCity> runBarCities, int cityId,
            boolean isRunBarCity, String select_type) {
        this.runBarCities = runBarCities;
        int size = runBarCities.size();
        // Ceiling division by three: 7 cities give 7/3 + 1 = 3 rows, while 6 cities give exactly
        // 2.
        int rowCount = size % 3 == 0 ? size / 3 : size / 3 + 1;
        int margin = CommonMethod.dip2px(6);
        int height = CommonMethod.dip2px(36);
        // Default look for every cell that is not the selected city, picked from the four
        // combinations of isRunBarCity and select_type. Any select_type other than "theme_type",
        // null included, gets the non-theme look.
        int backId = 0;
        int textColor = 0;
        if (isRunBarCity) {
            if ("theme_type".equals(select_type)) {
                backId = R.drawable.theme_city_box_drawable;
                textColor = getResources().getColor(R.color.color_3);
            } else {
                backId = R.drawable.gray_box_drawable;
                textColor = getResources().getColor(R.color.text_3);
            }
        } else {
            if ("theme_type".equals(select_type)) {
                backId = R.drawable.theme_city_box_drawable1;
                textColor = getResources().getColor(R.color.gray_c);
            } else {
                backId = R.drawable.black_box_drawable;
                textColor = getResources().getColor(R.color.text_6);
            }
        }
        for (int i = 0; i < rowCount; i++) {
            LinearLayout layout1 = new LinearLayout(getContext());
            layout1.setOrientation(LinearLayout.HORIZONTAL);
            layout1.setWeightSum(3);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            params.setMargins(margin, 0, margin, 0);
            layout1.setLayoutParams(params);
            // Every row always gets three cells of weight 1 out of weightSum 3, so the last row
            // lines up with the others. Cells past the end of the list stay blank, untagged and
            // without the click listener.
            for (int j = 0; j < 3; j++) {
                TextView textView = new TextView(getContext());
                // Position of this cell in the list: row 2, column 1 gives index 2*3+1 = 7.
                int index = i * 3 + j;
                LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                        height - 2 * margin);
                params1.setMargins(margin, margin, margin, margin);
                params1.gravity = Gravity.CENTER_VERTICAL;
                params1.weight = 1;
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params1);
                if (index < runBarCities.size()) {
                    if (onClickListener != null)
                        textView.setOnClickListener(onClickListener);
                    RunCityResult.RunBarCity bean = runBarCities.get(index);
                    // A click handler identifies the city through this tag, not through the
                    // displayed name.
                    textView.setTag(bean.cityId);
                    textView.setText(bean.cityName);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    // The matching city gets a highlight instead of backId and textColor. For a
                    // non-run-bar list that highlight is gray_box_drawable with text_3, the same
                    // as the default look of a non-theme run-bar list.
                    if (bean.cityId == cityId) {
                        if (isRunBarCity) {
                            textView.setBackgroundResource(R.drawable.blue_box_drawable);
                            textView.setTextColor(getResources().getColor(R.color.text_9));
                        } else {
                            textView.setBackgroundResource(R.drawable.gray_box_drawable);
                            textView.setTextColor(getResources().getColor(R.color.text_3));
                        }
                    } else {
                        textView.setBackgroundResource(backId);
                        textView.setTextColor(textColor);
                    }

                }
                layout1.addView(textView);
            }

            // Rows go after any children already present; the layout is never cleared here, so a
            // second call adds another grid below the first.
            addView(layout1);
        }
    }

    public void setOnCityClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
