/*
 * Gives typed access to six views of the view_player_txplay layout: an ImageView, two
 * LinearLayouts, an IconFontTextView and two TextViews. inflate builds the layout and passes its
 * root to bind, which may also bind a root inflated elsewhere. bind checks each id in a fixed
 * order, throws a NullPointerException naming the first absent one and otherwise returns an
 * instance whose getRoot yields the root ConstraintLayout.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.calvevia.play.weight.IconFontTextView;

public final class ViewPlayerTxplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconSpeed;

  @NonNull
  public final LinearLayout layoutSpeed;

  @NonNull
  public final LinearLayout layoutTitle;

  /**
   * Must be an IconFontTextView or a subclass; a plain TextView under id toBack would make the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final IconFontTextView toBack;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTitleTop;

  private ViewPlayerTxplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconSpeed, @NonNull LinearLayout layoutSpeed,
      @NonNull LinearLayout layoutTitle, @NonNull IconFontTextView toBack,
      @NonNull TextView tvSpeed, @NonNull TextView tvTitleTop) {
    this.rootView = rootView;
    this.iconSpeed = iconSpeed;
    this.layoutSpeed = layoutSpeed;
    this.layoutTitle = layoutTitle;
    this.toBack = toBack;
    this.tvSpeed = tvSpeed;
    this.tvTitleTop = tvTitleTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerTxplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerTxplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params while the
    // root itself goes to bind. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.view_player_txplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerTxplayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // The underscore ids icon_speed, layout_speed, layout_title, tv_speed and tv_title_top fill
      // camel-case fields of matching names. If icon_speed is present but layout_speed is absent,
      // id is left at R.id.layout_speed and no later view is looked up.
      id = R.id.icon_speed;
      ImageView iconSpeed = ViewBindings.findChildViewById(rootView, id);
      if (iconSpeed == null) {
        break missingId;
      }

      id = R.id.layout_speed;
      LinearLayout layoutSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.toBack;
      IconFontTextView toBack = ViewBindings.findChildViewById(rootView, id);
      if (toBack == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_title_top;
      TextView tvTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTop == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or ClassCastException is thrown after all six lookups
      // pass.
      return new ViewPlayerTxplayBinding((ConstraintLayout) rootView, iconSpeed, layoutSpeed,
          layoutTitle, toBack, tvSpeed, tvTitleTop);
    }
    // The missing view's id, still held in id, is turned into its package:type/entry name and
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
