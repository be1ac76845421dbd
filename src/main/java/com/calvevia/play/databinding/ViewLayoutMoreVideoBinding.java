/*
 * Wraps the view_layout_more_video layout, a ConstraintLayout root holding a RecyclerView and a
 * TextView, in typed fields. inflate builds the tree and calls bind. bind takes conslayout
 * straight from the root and looks up recyView and titleText by id. It returns the binding only
 * when both children exist, and otherwise throws a NullPointerException naming the first missing
 * id.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

public final class ViewLayoutMoreVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout conslayout;

  @NonNull
  public final RecyclerView recyView;

  @NonNull
  public final TextView titleText;

  private ViewLayoutMoreVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conslayout, @NonNull RecyclerView recyView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.conslayout = conslayout;
    this.recyView = recyView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLayoutMoreVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_* attributes unapplied until a container adopts it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLayoutMoreVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach and only uses the parent for LayoutParams. The addView
    // below attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_layout_more_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLayoutMoreVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // conslayout is not searched for. It is the root itself cast to ConstraintLayout, so it and
      // getRoot() return the same object, and this cast fails first if the root has another type.
      ConstraintLayout conslayout = (ConstraintLayout) rootView;

      // Only the two children are looked up, in this order. A layout missing both reports
      // recyView.
      id = R.id.recyView;
      RecyclerView recyView = ViewBindings.findChildViewById(rootView, id);
      if (recyView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once through conslayout, both referring to
      // the same view.
      return new ViewLayoutMoreVideoBinding((ConstraintLayout) rootView, conslayout, recyView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
