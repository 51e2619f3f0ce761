/*
 * Finds each view by id, stores it in the activity's bound fields, and sends clicks on the music
 * row, photos row and delete-music button to onViewClicked. unbind clears those fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.brarolix.meisi.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class AddCircleNewActivity_ViewBinding implements Unbinder {
  private AddCircleNewActivity target;

  private View musicConView;
  private View photosConView;
  private View delMusicView;

  @UiThread
  public AddCircleNewActivity_ViewBinding(AddCircleNewActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCircleNewActivity_ViewBinding(final AddCircleNewActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequired helpers throw if a view is missing or has the wrong type, so a
    // layout without one of these ids fails here.
    target.pageTitleHint = Utils.findRequiredViewAsType(source, R.id.page_title_hint, "field 'pageTitleHint'", TextView.class);
    target.circleTitleEdit = Utils.findRequiredViewAsType(source, R.id.circle_title_edit, "field 'circleTitleEdit'", EditText.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.circleContentEdit = Utils.findRequiredViewAsType(source, R.id.circle_content_edit, "field 'circleContentEdit'", EditText.class);
    target.musicNameCon = Utils.findRequiredViewAsType(source, R.id.music_name_con, "field 'musicNameCon'", ConstraintLayout.class);
    target.musicContentCon = Utils.findRequiredViewAsType(source, R.id.music_content_con, "field 'musicContentCon'", ConstraintLayout.class);
    target.choosePhotoRv = Utils.findRequiredViewAsType(source, R.id.choose_photo_rv, "field 'choosePhotoRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.music_con, "field 'musicCon' and method 'onViewClicked'");
    target.musicCon = Utils.castView(view, R.id.music_con, "field 'musicCon'", ConstraintLayout.class);
    musicConView = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been dispatched, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photos_con, "field 'photosCon' and method 'onViewClicked'");
    target.photosCon = Utils.castView(view, R.id.photos_con, "field 'photosCon'", ConstraintLayout.class);
    photosConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.musicImg = Utils.findRequiredViewAsType(source, R.id.music_img, "field 'musicImg'", ImageView.class);
    target.musicNameTv = Utils.findRequiredViewAsType(source, R.id.music_name_tv, "field 'musicNameTv'", TextView.class);
    // del_music has no field, only a listener, so the view is kept in delMusicView just to clear
    // it in unbind.
    view = Utils.findRequiredView(source, R.id.del_music, "method 'onViewClicked'");
    delMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCircleNewActivity target = this.target;
    // target doubles as the bound flag: null means already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitleHint = null;
    target.circleTitleEdit = null;
    target.line = null;
    target.circleContentEdit = null;
    target.musicNameCon = null;
    target.musicContentCon = null;
    target.choosePhotoRv = null;
    target.musicCon = null;
    target.photosCon = null;
    target.musicImg = null;
    target.musicNameTv = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    musicConView.setOnClickListener(null);
    musicConView = null;
    photosConView.setOnClickListener(null);
    photosConView = null;
    delMusicView.setOnClickListener(null);
    delMusicView = null;
  }
}
