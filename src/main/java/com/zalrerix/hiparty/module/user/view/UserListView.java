/*
 * Operations a user-list screen exposes: rendering and refreshing its list of BarUserInfo rows,
 * finishing refresh and load-more states, switching between empty and result views, showing tips
 * or new messages, and opening actions such as space, gift, hi or like for a given user id.
 */
package com.zalrerix.hiparty.module.user.view;

import com.zalrerix.hiparty.entity.result.ListBarUserResult;

import java.util.List;

public interface UserListView {

   void notifyDataSetChanged(List<ListBarUserResult.BarUserInfo> userList);


   void sendHi(long userId);

   void sayHi(long likeId);

   /**
    * position identifies the row whose like state changed.
    */
   void likeUser(long likeId,int position);

   void toSpace(long userId);

   void toGift(long likeId);

   void toCreateHi(long likeId);


   void renderList(List<ListBarUserResult.BarUserInfo> userList);

   void notifyDataSetChanged();

   void notifyItemRangeInserted(int positionStart, int itemCount);

   void setMoreComplete();

   void setRefreshComplete();

   void showEmptyView();

   void showResultView();

   void hideMsg();

   /**
    * 初始化List控件
    */
   void initRecyclerView();

   void showBinnerTip(int type);


   void showNewMsg();

    void notifyItemChanged(int positon);
}
