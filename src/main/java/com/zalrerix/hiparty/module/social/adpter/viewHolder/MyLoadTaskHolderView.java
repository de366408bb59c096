/*
 * Row of MyHiAdapter that binds no data; a tap on it calls AddHistory on the given
 * MyHiAdapterView.
 */
package com.zalrerix.hiparty.module.social.adpter.viewHolder;

import android.view.View;

import com.zalrerix.hiparty.module.social.adpter.MyTaskData;
import com.zalrerix.hiparty.module.social.viewInterface.MyHiAdapterView;

public class MyLoadTaskHolderView extends MyHiBaseHolderView {

    public MyLoadTaskHolderView(View itemView, final MyHiAdapterView view) {
        super(itemView);
        // The listener is set in the constructor, so taps work even though initView does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.AddHistory();
            }
        });
    }

    @Override
    public void showData(MyTaskData data) {

    }

    @Override
    public void initView() {

    }


}
