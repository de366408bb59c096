/*
 * Binds MainFrameActivity's view fields to the views of its inflated layout, and clears them
 * again. The activity's ButterKnife.inject(this) call in onCreate reaches inject, which resolves
 * every id through the supplied Finder against source. reset undoes this by nulling the same
 * fields. Both methods touch the same 28 fields, so a field added to the activity with @InjectView
 * needs a matching lookup in inject and a matching null in reset.
 */
package com.zalrerix.hiparty.module.main;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseTitleView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed on T so the same injector can fill the fields of MainFrameActivity or of a subclass. The
 * fields are assigned directly, which needs them to be visible from this package, so they cannot
 * be private.
 */
public class MainFrameActivity$$ViewInjector<T extends MainFrameActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids stops
   * injection with an error that carries the quoted description. The descriptions name the field,
   * not the id, which matters where the two differ: titleView comes from mainFrametitle, QRCode
   * from ll_qr_code and leftMenu from include_menu.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields declared with a concrete widget type go through castView, which checks the found view
    // against that type before assigning it. Fields typed as plain View, such as myCardLayout
    // below, take the found view as it is.
    view = finder.findRequiredView(source, R.id.mainTabLayout, "field 'mainTabLayout'");
    target.mainTabLayout = finder.castView(view, R.id.mainTabLayout, "field 'mainTabLayout'");
    view = finder.findRequiredView(source, R.id.mainFrameLayout, "field 'mainFrameLayout'");
    target.mainFrameLayout = finder.castView(view, R.id.mainFrameLayout, "field 'mainFrameLayout'");
    view = finder.findRequiredView(source, R.id.mainFrametitle, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.mainFrametitle, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.myCardLayout, "field 'myCardLayout'");
    target.myCardLayout = view;
    view = finder.findRequiredView(source, R.id.memberLayout, "field 'memberLayout'");
    target.memberLayout = view;
    view = finder.findRequiredView(source, R.id.myGiftLayout, "field 'myGiftLayout'");
    target.myGiftLayout = view;
    view = finder.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.shareLayout = view;
    view = finder.findRequiredView(source, R.id.storeLayout, "field 'storeLayout'");
    target.storeLayout = view;
    view = finder.findRequiredView(source, R.id.quanmingduobaoLayout, "field 'quanmingduobaoLayout'");
    target.quanmingduobaoLayout = view;
    // Both dot views are held as plain View because the activity only reads and changes their
    // visibility.
    view = finder.findRequiredView(source, R.id.tv_kaquan_dot, "field 'tv_kaquan_dot'");
    target.tv_kaquan_dot = view;
    view = finder.findRequiredView(source, R.id.tv_game_dot, "field 'tv_game_dot'");
    target.tv_game_dot = view;
    view = finder.findRequiredView(source, R.id.settingLayout, "field 'settingLayout'");
    target.settingLayout = view;
    view = finder.findRequiredView(source, R.id.ll_qr_code, "field 'QRCode'");
    target.QRCode = view;
    view = finder.findRequiredView(source, R.id.helpLayout, "field 'helpLayout'");
    target.helpLayout = view;
    view = finder.findRequiredView(source, R.id.userLayout, "field 'userLayout'");
    target.userLayout = view;
    view = finder.findRequiredView(source, R.id.handImage, "field 'handImage'");
    target.handImage = finder.castView(view, R.id.handImage, "field 'handImage'");
    view = finder.findRequiredView(source, R.id.markerConnText, "field 'markerConnText'");
    target.markerConnText = finder.castView(view, R.id.markerConnText, "field 'markerConnText'");
    view = finder.findRequiredView(source, R.id.markerConnLayout, "field 'markerConnLayout'");
    target.markerConnLayout = view;
    view = finder.findRequiredView(source, R.id.markerNickName, "field 'markerNickName'");
    target.markerNickName = finder.castView(view, R.id.markerNickName, "field 'markerNickName'");
    view = finder.findRequiredView(source, R.id.tv_one_yin_wen, "field 'tvOneYinWen'");
    target.tvOneYinWen = finder.castView(view, R.id.tv_one_yin_wen, "field 'tvOneYinWen'");
    view = finder.findRequiredView(source, R.id.tv_two_yin_wen, "field 'tvTwoYinWen'");
    target.tvTwoYinWen = finder.castView(view, R.id.tv_two_yin_wen, "field 'tvTwoYinWen'");
    view = finder.findRequiredView(source, R.id.tv_three_yin_wen, "field 'tvThreeYinWen'");
    target.tvThreeYinWen = finder.castView(view, R.id.tv_three_yin_wen, "field 'tvThreeYinWen'");
    view = finder.findRequiredView(source, R.id.tv_game_txt, "field 'tvGameTxt'");
    target.tvGameTxt = finder.castView(view, R.id.tv_game_txt, "field 'tvGameTxt'");
    view = finder.findRequiredView(source, R.id.tv_seven_yin_wen, "field 'tv_seven_yin_wen'");
    target.tv_seven_yin_wen = finder.castView(view, R.id.tv_seven_yin_wen, "field 'tv_seven_yin_wen'");
    view = finder.findRequiredView(source, R.id.tv_four_yin_wen, "field 'tvFourYinWen'");
    target.tvFourYinWen = finder.castView(view, R.id.tv_four_yin_wen, "field 'tvFourYinWen'");
    // The activity later calls drawerLayout.openDrawer(leftMenu), so the view bound to
    // include_menu must be a drawer child of this DrawerLayout for that call to work.
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.include_menu, "field 'leftMenu'");
    target.leftMenu = view;
    view = finder.findRequiredView(source, R.id.setRedDot, "field 'setRedDot'");
    target.setRedDot = view;
  }

  /**
   * Nulls each of the 28 fields that inject set, so the activity stops holding its views. Any
   * later use of those fields in the activity would hit null, so this belongs after the activity
   * is done with its layout.
   */
  @Override public void reset(T target) {
    target.mainTabLayout = null;
    target.mainFrameLayout = null;
    target.titleView = null;
    target.myCardLayout = null;
    target.memberLayout = null;
    target.myGiftLayout = null;
    target.shareLayout = null;
    target.storeLayout = null;
    target.quanmingduobaoLayout = null;
    target.tv_kaquan_dot = null;
    target.tv_game_dot = null;
    target.settingLayout = null;
    target.QRCode = null;
    target.helpLayout = null;
    target.userLayout = null;
    target.handImage = null;
    target.markerConnText = null;
    target.markerConnLayout = null;
    target.markerNickName = null;
    target.tvOneYinWen = null;
    target.tvTwoYinWen = null;
    target.tvThreeYinWen = null;
    target.tvGameTxt = null;
    target.tv_seven_yin_wen = null;
    target.tvFourYinWen = null;
    target.drawerLayout = null;
    target.leftMenu = null;
    target.setRedDot = null;
  }
}
