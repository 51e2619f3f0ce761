/*
 * Wires StarSeaFragment's view fields to the views in the source layout and routes clicks on four
 * views to the fragment's onViewClicked(View). That one method must tell the four apart by view
 * id. unbind undoes all of it: it nulls every field and clears every listener it set, and it may
 * run only once.
 */
package com.brarolix.meisi.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

import me.haowen.soulplanet.view.SoulPlanetsView;

/**
 * Binds StarSeaFragment's @BindView fields and routes its four @OnClick views to onViewClicked.
 * scan_tv has no field, so only its View is kept here to clear its listener in unbind.
 */
public class StarSeaFragment_ViewBinding implements Unbinder {
  private StarSeaFragment target;

  /**
   * The four click views are kept apart from the fragment's fields so unbind can still reach them
   * and clear their listeners.
   */
  private View viewLookStarSeaTv;

  private View viewRandomOpenTv;

  private View viewChooseSexTv;

  private View viewScanTv;

  @UiThread
  public StarSeaFragment_ViewBinding(final StarSeaFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has a different type.
    // The quoted text names the field in that error message.
    target.data1 = Utils.findRequiredViewAsType(source, R.id.data_1, "field 'data1'", TextView.class);
    target.data2 = Utils.findRequiredViewAsType(source, R.id.data_2, "field 'data2'", TextView.class);
    target.data3 = Utils.findRequiredViewAsType(source, R.id.data_3, "field 'data3'", TextView.class);
    target.soulPlanetView = Utils.findRequiredViewAsType(source, R.id.soulPlanetsView, "field 'soulPlanetView'", SoulPlanetsView.class);
    target.shoppingCarIm = Utils.findRequiredViewAsType(source, R.id.shopping_car_im, "field 'shoppingCarIm'", ImageView.class);
    // The view is fetched untyped first because it is used twice: as a field, after castView, and
    // as a click source.
    view = Utils.findRequiredView(source, R.id.look_star_sea_tv, "field 'lookStarSeaTv' and method 'onViewClicked'");
    target.lookStarSeaTv = Utils.castView(view, R.id.look_star_sea_tv, "field 'lookStarSeaTv'", TextView.class);
    viewLookStarSeaTv = view;
    // DebouncingOnClickListener drops a repeated click until the current one has been handled on
    // the main thread, so a double tap opens a screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_open_tv, "field 'randomOpenTv' and method 'onViewClicked'");
    target.randomOpenTv = Utils.castView(view, R.id.random_open_tv, "field 'randomOpenTv'", TextView.class);
    viewRandomOpenTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.animImg = Utils.findRequiredViewAsType(source, R.id.anim_img, "field 'animImg'", ImageView.class);
    target.animImg1 = Utils.findRequiredViewAsType(source, R.id.anim_img1, "field 'animImg1'", ImageView.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", ImageView.class);
    target.sendAnimIm = Utils.findRequiredViewAsType(source, R.id.send_anim_im, "field 'sendAnimIm'", ImageView.class);
    target.meetNumberTv = Utils.findRequiredViewAsType(source, R.id.meet_number_tv, "field 'meetNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_sex_tv, "field 'chooseSexTv' and method 'onViewClicked'");
    target.chooseSexTv = Utils.castView(view, R.id.choose_sex_tv, "field 'chooseSexTv'", TextView.class);
    viewChooseSexTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // scan_tv has no fragment field, so only the listener is wired and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.scan_tv, "method 'onViewClicked'");
    viewScanTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StarSeaFragment target = this.target;
    // A second unbind fails loudly rather than acting on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding no longer keeps the fragment alive.
    this.target = null;

    target.data1 = null;
    target.data2 = null;
    target.data3 = null;
    target.soulPlanetView = null;
    target.shoppingCarIm = null;
    target.lookStarSeaTv = null;
    target.randomOpenTv = null;
    target.animImg = null;
    target.animImg1 = null;
    target.logoImg = null;
    target.sendAnimIm = null;
    target.meetNumberTv = null;
    target.chooseSexTv = null;

    // Clearing the listeners drops the anonymous click classes, each of which holds the fragment.
    viewLookStarSeaTv.setOnClickListener(null);
    viewLookStarSeaTv = null;
    viewRandomOpenTv.setOnClickListener(null);
    viewRandomOpenTv = null;
    viewChooseSexTv.setOnClickListener(null);
    viewChooseSexTv = null;
    viewScanTv.setOnClickListener(null);
    viewScanTv = null;
  }
}
