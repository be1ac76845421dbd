/*
 * Wraps the view_layout_vip_ layout, a ConstraintLayout root holding a LinearLayout, a TextView
 * and a RecyclerView, in typed fields. inflate creates the tree and passes it to bind. bind uses
 * the root itself as the layout field and looks up vipLayout, vipMoreBtn and vipRecview by id in
 * that order. It returns a binding only if every child is found, and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

public final class ViewLayoutVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LinearLayout vipLayout;

  @NonNull
  public final TextView vipMoreBtn;

  @NonNull
  public final RecyclerView vipRecview;

  private ViewLayoutVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull LinearLayout vipLayout,
      @NonNull TextView vipMoreBtn, @NonNull RecyclerView vipRecview) {
    this.rootView = rootView;
    this.layout = layout;
    this.vipLayout = vipLayout;
    this.vipMoreBtn = vipMoreBtn;
    this.vipRecview = vipRecview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLayoutVipBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes are not applied, so sizing depends on how
    // the caller later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLayoutVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here and uses the parent only for LayoutParams. The addView
    // below attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_layout_vip_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLayoutVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // layout is the root view cast, not a looked-up child, so layout and getRoot() are the same
      // object. A non-ConstraintLayout root fails at this cast before any id is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Children are checked in this order. If vipMoreBtn and vipRecview are both missing, only
      // vipMoreBtn is reported.
      id = R.id.vipLayout;
      LinearLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.vipMoreBtn;
      TextView vipMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (vipMoreBtn == null) {
        break missingId;
      }

      id = R.id.vipRecview;
      RecyclerView vipRecview = ViewBindings.findChildViewById(rootView, id);
      if (vipRecview == null) {
        break missingId;
      }

      // The root appears twice in the constructor call, as rootView and as layout.
      return new ViewLayoutVipBinding((ConstraintLayout) rootView, layout, vipLayout, vipMoreBtn,
          vipRecview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
