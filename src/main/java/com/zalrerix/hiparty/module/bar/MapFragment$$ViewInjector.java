/*
 * Binds the map view and the locate button of MapFragment's layout into its fields by id, and sets
 * both fields back to null on reset.
 */
package com.zalrerix.hiparty.module.bar;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.amap.api.maps.TextureMapView;
import com.zalrerix.hiparty.R;

public class MapFragment$$ViewInjector<T extends MapFragment> implements ButterKnife.Injector<T> {

  
  /**
   * findRequiredView fails with the given field description when the id is not found in the source
   * view, so a layout without either view stops injection.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (TextureMapView) finder.castView(view, R.id.map, "field 'mapView'");
    
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (Button) finder.castView(view, R.id.location, "field 'location'");
    
  }

  @Override public void reset(T target) {
    
    target.mapView = null;
    target.location = null;
    
  }
  
}
