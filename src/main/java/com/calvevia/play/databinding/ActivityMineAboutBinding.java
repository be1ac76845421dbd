/*
 * Wraps the about page's layout, giving one typed field per row plus the back icon. bind looks up
 * the eight ids in alphabetical order of field name. It either returns the full set or throws,
 * naming the first id it could not find. inflate only builds the tree for bind.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.activity_mine_about: one clickable row per legal page.
 */
public final class ActivityMineAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each row field is typed LinearLayout, so the layout must declare this id on a LinearLayout or
   * a subclass for bind to succeed.
   */
  @NonNull
  public final LinearLayout appLayout;

  @NonNull
  public final LinearLayout ertongLayout;

  @NonNull
  public final LinearLayout gerenLayout;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final LinearLayout sanfangLayout;

  @NonNull
  public final LinearLayout shaonianLayout;

  @NonNull
  public final LinearLayout yinsiLayout;

  @NonNull
  public final LinearLayout yonghuLayout;

  private ActivityMineAboutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appLayout,
      @NonNull LinearLayout ertongLayout, @NonNull LinearLayout gerenLayout,
      @NonNull ImageView iconBack, @NonNull LinearLayout sanfangLayout,
      @NonNull LinearLayout shaonianLayout, @NonNull LinearLayout yinsiLayout,
      @NonNull LinearLayout yonghuLayout) {
    this.rootView = rootView;
    this.appLayout = appLayout;
    this.ertongLayout = ertongLayout;
    this.gerenLayout = gerenLayout;
    this.iconBack = iconBack;
    this.sanfangLayout = sanfangLayout;
    this.shaonianLayout = shaonianLayout;
    this.yinsiLayout = yinsiLayout;
    this.yonghuLayout = yonghuLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are not applied as LayoutParams.
   */
  @NonNull
  public static ActivityMineAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is added to the parent only after a successful inflate, and
   * before bind checks the ids.
   */
  @NonNull
  public static ActivityMineAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mine_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is searched below rootView. A view with the right id but of another class fails with
   * ClassCastException, not the missing-view NullPointerException. Example: if appLayout through
   * gerenLayout are found but icon_back is absent, id is R.id.icon_back when the block is left.
   */
  @NonNull
  public static ActivityMineAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appLayout;
      LinearLayout appLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLayout == null) {
        break missingId;
      }

      id = R.id.ertongLayout;
      LinearLayout ertongLayout = ViewBindings.findChildViewById(rootView, id);
      if (ertongLayout == null) {
        break missingId;
      }

      id = R.id.gerenLayout;
      LinearLayout gerenLayout = ViewBindings.findChildViewById(rootView, id);
      if (gerenLayout == null) {
        break missingId;
      }

      // The layout id is icon_back while the field is iconBack, so a search for this view must use
      // the underscore form.
      id = R.id.icon_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.sanfangLayout;
      LinearLayout sanfangLayout = ViewBindings.findChildViewById(rootView, id);
      if (sanfangLayout == null) {
        break missingId;
      }

      id = R.id.shaonianLayout;
      LinearLayout shaonianLayout = ViewBindings.findChildViewById(rootView, id);
      if (shaonianLayout == null) {
        break missingId;
      }

      id = R.id.yinsiLayout;
      LinearLayout yinsiLayout = ViewBindings.findChildViewById(rootView, id);
      if (yinsiLayout == null) {
        break missingId;
      }

      id = R.id.yonghuLayout;
      LinearLayout yonghuLayout = ViewBindings.findChildViewById(rootView, id);
      if (yonghuLayout == null) {
        break missingId;
      }

      // The root itself is cast, not looked up. The row ids must sit below it, and the root must
      // be a LinearLayout.
      return new ActivityMineAboutBinding((LinearLayout) rootView, appLayout, ertongLayout,
          gerenLayout, iconBack, sanfangLayout, shaonianLayout, yinsiLayout, yonghuLayout);
    }
    // Names the id left in id by the break, so the message points at the first absent row in the
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
