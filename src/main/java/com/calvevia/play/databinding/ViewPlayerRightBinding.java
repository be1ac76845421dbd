/*
 * Gives typed access to seven views of the view_player_right layout: three IconFontTextViews, a
 * LinearLayout, a ParticleView and two RelativeLayouts. inflate creates the layout and hands its
 * root to bind, and bind can also be applied to a root inflated elsewhere. bind looks each view up
 * in a fixed order and stops at the first absent one with a NullPointerException naming its id.
 * Otherwise it returns an instance whose getRoot yields the root LinearLayout.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.calvevia.play.weight.IconFontTextView;
import com.calvevia.play.weight.ParticleView;

public final class ViewPlayerRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView icBinge;

  @NonNull
  public final IconFontTextView iconShare;

  @NonNull
  public final IconFontTextView ivLike;

  @NonNull
  public final LinearLayout layoutShare;

  /**
   * The view under id likeView must be a ParticleView or a subclass, or bind fails at assignment
   * with ClassCastException.
   */
  @NonNull
  public final ParticleView likeView;

  /**
   * Filled from the id reLayout_like; reLayoutShare below comes from reLayout_share in the same
   * way.
   */
  @NonNull
  public final RelativeLayout reLayoutLike;

  @NonNull
  public final RelativeLayout reLayoutShare;

  private ViewPlayerRightBinding(@NonNull LinearLayout rootView, @NonNull IconFontTextView icBinge,
      @NonNull IconFontTextView iconShare, @NonNull IconFontTextView ivLike,
      @NonNull LinearLayout layoutShare, @NonNull ParticleView likeView,
      @NonNull RelativeLayout reLayoutLike, @NonNull RelativeLayout reLayoutShare) {
    this.rootView = rootView;
    this.icBinge = icBinge;
    this.iconShare = iconShare;
    this.ivLike = ivLike;
    this.layoutShare = layoutShare;
    this.likeView = likeView;
    this.reLayoutLike = reLayoutLike;
    this.reLayoutShare = reLayoutShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params during inflation. Adding the root is done separately
    // so bind gets the root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_player_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerRightBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // Layout ids mix styles, so icon_share, layout_share, reLayout_like and reLayout_share fill
      // the camel-case fields iconShare, layoutShare, reLayoutLike and reLayoutShare. If icBinge
      // and icon_share are present but ivLike is absent, the message names ivLike.
      id = R.id.icBinge;
      IconFontTextView icBinge = ViewBindings.findChildViewById(rootView, id);
      if (icBinge == null) {
        break missingId;
      }

      id = R.id.icon_share;
      IconFontTextView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.ivLike;
      IconFontTextView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.layout_share;
      LinearLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.likeView;
      ParticleView likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.reLayout_like;
      RelativeLayout reLayoutLike = ViewBindings.findChildViewById(rootView, id);
      if (reLayoutLike == null) {
        break missingId;
      }

      id = R.id.reLayout_share;
      RelativeLayout reLayoutShare = ViewBindings.findChildViewById(rootView, id);
      if (reLayoutShare == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException after all seven
      // lookups pass.
      return new ViewPlayerRightBinding((LinearLayout) rootView, icBinge, iconShare, ivLike,
          layoutShare, likeView, reLayoutLike, reLayoutShare);
    }
    // id holds the last id assigned before the break, turned into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
