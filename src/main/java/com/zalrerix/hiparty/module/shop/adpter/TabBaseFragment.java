/*
 * Fragment base that adds public tab fields for size, icon ids, colors and title.
 */
package com.zalrerix.hiparty.module.shop.adpter;

import com.zalrerix.hiparty.base.BaseFragment;

import java.util.List;

public class TabBaseFragment extends BaseFragment {
    public int size;
    public List<Integer> inconIds;
    public List<Integer> colors;
    public String titleValue;
}
