/*
 * Callbacks a community item list implements to refresh all items or one position.
 */
package com.zalrerix.hiparty.module.Community.view;

public interface CommunityItemView {
    void notifyDataSetChanged();

    void notifyItemChanged(int position);
}
